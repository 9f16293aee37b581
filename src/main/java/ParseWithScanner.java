import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Parse a file using the Scanner class. In this example, the file is assumed to
 * be no larger than can be handled gracefully by the JVM.
 */
public class ParseWithScanner 
{
    /**
     * Constructor sets the name of the file.
     */
    public ParseWithScanner(String aFileName) 
    {
        fFile = new File(aFileName);
        addressList = new ArrayList<>();
        index = 0;
    }
    /**
     * Sections are kept in file order, and index always equals addressList.size().
     */
    private ArrayList<CAddress> addressList;
    private int index;
    private final File fFile;
    
    public ArrayList<CAddress> getAddresses()
    {
        return addressList;
    }

    /**
     * Do the work.
     */
    public final void processLineByLine() throws FileNotFoundException 
    {
        Scanner scanner = new Scanner(new FileReader(fFile));
        try 
        {
          //first use a Scanner to get each line
          while ( scanner.hasNextLine() )
          {
            processLine( scanner.nextLine() );
          }
        }
        finally 
        {
          //ensure the underlying stream is always closed
          //this only has any effect if the item passed to the Scanner
          //constructor implements Closeable (which it does in this case).
          scanner.close();
        }
    }

    /**
     * Processes one line: a line starting with '@' begins a new section at
     * that address, other lines add their space-separated bytes to the
     * current section. Empty lines and "q" are skipped.
     */
    private void processLine(String aLine)
    {
        if(aLine.equals("") || aLine.equals("q")){
            return;
        } else if(aLine.charAt(0)=='@'){
            // The text after '@' is kept verbatim as the section name.
            addressList.add(new CAddress(aLine.substring(1)));
            index++;
        } else {
            // Splitting on a single space turns leading or doubled spaces into empty tokens, which
            // are stored like bytes. split drops trailing empty tokens.
            String allAdd[] = aLine.split(" ");
            for(int i =0; i<allAdd.length; i++){
                // A data line before the first '@' line makes index-1 equal -1 and throws
                // IndexOutOfBoundsException.
                addressList.get(index-1).addLocation(allAdd[i]);
            }
        }
    }
    
    public int getNumAdd()
    {
        return index;
    }
}
