/*
 * Parses a board data file of '@'-prefixed sections and a version header, then assembles the text
 * of a C header that embeds each section's bytes as an MSP430 program table. The constructor runs
 * both parsers and then calls buildFile. Each of buildFile's six steps appends to the single cFile
 * string in a fixed order: header guard, version define, hardware check, struct type, byte arrays,
 * and finally the table that points at those arrays. The guard opened in buildHeader is closed
 * only by the last step, so the steps must run in this order. Callers read the finished text
 * through getCFile or print it.
 */
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BuildCFile 
{
    /**
     * Accumulates the generated header text; it holds the full output only after buildFile has
     * run.
     */
    private String cFile;
    private ParseWithScanner parser;
    private ParseVersion version;
    private String hardware;
    
    public BuildCFile(String boardFilename, String versionFile, String hardwareNum) throws FileNotFoundException
    {
        parser = new ParseWithScanner(boardFilename);
        parser.processLineByLine();        
        version = new ParseVersion(versionFile);
        version.processLineByLine();
        // hardware must be set before buildFile runs, because buildHeader and buildHardware both
        // read this field.
        hardware = hardwareNum;
        buildFile();
    }
    
    public void buildFile()
    {
        // buildHeader assigns cFile rather than appending to it, so calling buildFile again
        // rebuilds the text from scratch instead of duplicating it.
        buildHeader();
        buildVersions(version.getVersion());
        buildHardware(hardware);
        buildSectionStructure();
        buildSectionDataArrays();
        buildSecDefinitions();
    }
    
    //build header info
    private void buildHeader()
    {
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        Date date = new Date();
        // The hardware number is appended to RONE_V1, so "2" names RONE_V12 and "1" names
        // RONE_V11, the same folder GenerateCFile reads the board file from.
        cFile = "/*\n*  ./../../../430code/BottomBoard/RONE_V1"+hardware+"/BottomBoard.txt";
        cFile = cFile+"\n*\n*  Auto-Generated On: "+ dateFormat.format(date)+"\n*  Authors: Dana & Quinn\n*/";
        cFile = cFile + "\n\n#ifndef MSP430_PROGRAM_DATA_H_";
        cFile = cFile + "\n#define MSP430_PROGRAM_DATA_H_";
    }
    
    //build versions numbers
    private void buildVersions(String fileVersionNumber)
    {
        cFile = cFile + "\n#define MSP430_PROGRAM_LOCAL_VERSION_NUMBER ";
        cFile = cFile + fileVersionNumber;
    }
    
    //build the lines that check hardware revision number
    private void buildHardware(String hardwareNumber)
    {
        cFile = cFile + "\n\n\n/*Make sure that the hardware version number is correct*/";
        cFile = cFile + "\n#define MSP430_HARDWARE_VERSION_NUMBER ";
        cFile = cFile + hardwareNumber;
        // The emitted preprocessor check stops the C build when RONE_V6 or RONE_V9 is defined with
        // a hardware number other than 1, or when RONE_12 is defined with a number other than 2.
        cFile = cFile + "\n#if (((defined(RONE_V6) || defined(RONE_V9)) && (MSP430_HARDWARE_VERSION_NUMBER != 1)) ";
        cFile = cFile + "|| (defined(RONE_12) && MSP430_HARDWARE_VERSION_NUMBER != 2))";
        cFile = cFile + "\n    #error \"Incorrect MSP430 Local Program Hardware Version\"";
        cFile = cFile + "\n#endif";
    }
    
    //build the section structure
    private void buildSectionStructure()
    {
        cFile = cFile + "\n\n\n/*Header Containing Section Structure*/";
        cFile = cFile + "\nstruct MSP430_PROGRAM_SECTION {";
        cFile = cFile + "\n    const uint16 MSP430_SECTION_ADDRESS;";
        cFile = cFile + "\n    const uint16 MSP430_SECTION_SIZE;";
        cFile = cFile + "\n    const unsigned char *MSP430_SECTION_DATA;";
        cFile = cFile + "\n};";
    }
    
    //build the section data info
    private void buildSectionDataArrays()
    {
        //build the section data arrays
        ArrayList<CAddress> addList = parser.getAddresses();
        cFile = cFile + "\n\n\n/*Section Data Arrays*/";
        cFile = cFile + "\n#define MSP430_PROGRAM_NUM_SECTIONS ";
        // getNumAdd equals addList.size(), since the parser increments its count each time it adds
        // a section.
        cFile = cFile + Integer.toString(parser.getNumAdd());
        
        // Each section i gets its own array; a section holding bytes "31" and "40" produces
        // MSP430_SECTION_DATA_ARRAY_0[2] = {0x31, 0x40}.
        for(int i =0; i<addList.size(); i++)
        {
            cFile = cFile + "\n const unsigned char MSP430_SECTION_DATA_ARRAY_";
            cFile = cFile + Integer.toString(i);
            cFile = cFile + "[";
            cFile = cFile + Integer.toString(addList.get(i).getMemSize());
            cFile = cFile + "] = {";
            for(int j = 0; j<addList.get(i).getMemSize(); j++)
            {
                cFile = cFile + "0x";
                cFile = cFile + addList.get(i).getLocation(j);
                // A separator follows every byte except the last; a section with no bytes yields
                // an empty initializer.
                if(j!=(addList.get(i).getMemSize()-1))
                    cFile = cFile + ", ";
            }
            cFile = cFile + "};";
        }
    }
    
    //build the section definitions
    private void buildSecDefinitions()
    {
        //create the structure
        ArrayList<CAddress> addList = parser.getAddresses();
        cFile = cFile + "\n\n\n/*Array and Section Definition*/";
        cFile = cFile + "\nconst struct MSP430_PROGRAM_SECTION MSP430_PROGRAM[MSP430_PROGRAM_NUM_SECTIONS] = {";
        // Entry i refers to MSP430_SECTION_DATA_ARRAY_i, so this loop must visit sections in the
        // same order as buildSectionDataArrays.
        for(int i = 0; i<parser.getNumAdd(); i++)
        {
            //Initial address of section
            cFile = cFile + "\n\t{";
            cFile = cFile + "\n\t\t0x";
            // The section name is the text after '@' in the board file, printed as a hex address,
            // so "@F000" becomes 0xF000.
            cFile = cFile + addList.get(i).getName();
            cFile = cFile + ", /*MSP430_SECTION_ADDRESS*/";
            
            //Section size
            cFile = cFile + "\n\t\t";  
            cFile = cFile + Integer.toString(addList.get(i).getMemSize());
            cFile = cFile + ", /*MSP430_SECTION_SIZE*/";

            //Section data.
            cFile = cFile + "\n\t\tMSP430_SECTION_DATA_ARRAY_";
            cFile = cFile + Integer.toString(i);
            cFile = cFile + " /*MSP430_SECTION_DATA*/";
            
            //close the section
            cFile = cFile + "\n\t}";
            
            //comma if needed
            if(i!=parser.getNumAdd()-1)
                cFile = cFile + ",";
        }
        
        //end structure
        cFile = cFile + "\n};";

        //final line
        cFile = cFile + "\n\n#endif /* MSP430_PROGRAM_DATA_H_ */";
    }

    /**
     * @return the cFile
     */
    public String getCFile() {
        return cFile;
    }

    /**
     * @return the hardware
     */
    public String getHardware() {
        return hardware;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        // Returns an empty string when the version file had no matching define line.
        return version.getVersion();
    }
    
    //print
    public void printCFile()
    {
        System.out.println(cFile);
    }
     
}
