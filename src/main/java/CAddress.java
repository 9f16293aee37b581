/*
 * Holds one program section: its address text and the byte strings that follow it, in file order.
 */
import java.util.ArrayList;

public class CAddress 
{
    private String addName;
    private ArrayList<String> memLocations;
    /**
     * Counts the bytes added so far, so after every addLocation call it equals the size of
     * memLocations.
     */
    private int index;
    
    public CAddress(String name)
    {
        addName = name;
        memLocations = new ArrayList<>();
        index = 0;
    }
    
    public void addLocation(String loc)
    {
        memLocations.add(loc);
        index++;
    }

    /**
     * @return the addName
     */
    public String getName() {
        return addName;
    }
    
    public String getLocation(int idx)
    {
        return memLocations.get(idx);
    }
    
    /**
     * Returns the internal list itself, not a copy.
     */
    public ArrayList<String> getMemList()
    {
        return memLocations;
    }
    
    public int getMemSize()
    {
        return index;
    }
}
