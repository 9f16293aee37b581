/*
 * Reads a board number from the first argument, maps "12" to hardware 2 and anything else to 1,
 * and writes the matching header.
 */
import java.io.FileNotFoundException;

class ConvertMain
{
    public static void main(String[] args) throws FileNotFoundException {
    String vString = "";
    if("12".equals(args[0])) vString = "2";
    else vString = "1";
    GenerateCFile file = new GenerateCFile(vString);
    file.generate();
    System.out.println("Done.");
  }
}
