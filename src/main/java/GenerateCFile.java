/*
 * Builds the input and output paths under the root found by LoadPath and runs BuildCFile on the
 * chosen board revision. It then writes the generated text to a header in the robot source tree,
 * overwriting any earlier content.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

class GenerateCFile {

    private String compileVersion;
    private LoadPath path;

    public GenerateCFile(String v) throws FileNotFoundException {
        compileVersion = v;
        // loadPath.txt is resolved relative to the working directory, and its location fixes the
        // root for every path used below.
        path = new LoadPath("loadPath.txt");
    }

    public void generate() throws FileNotFoundException {
        try {
            String boardFilename = path.getPath() + "430code/BottomBoard/RONE_V1" + compileVersion + "/BottomBoard.txt";
            String versionFile = path.getPath() + "430code/BottomBoard/src/VersionNumber.h";

            // The board data file goes first and VersionNumber.h second, matching BuildCFile's
            // parameter order. Both are parsed before the header file is created.
            BuildCFile makeFile = new BuildCFile(boardFilename, versionFile, compileVersion);

            // For compileVersion "2" the output file is msp430ProgramDataRoneV12.h.
            File file = new File(path.getPath() + "robotcode/ronelibs/roneos/src/System/msp430ProgramDataRoneV1" + compileVersion + ".h");
            if (!file.exists()) {
                file.createNewFile();
            }

            FileWriter fw = new FileWriter(file.getAbsoluteFile());
            BufferedWriter bw = new BufferedWriter(fw);

            bw.write(makeFile.getCFile());

            bw.close();

            System.out.println("Version: " + makeFile.getVersion());
            // The leading 1 rebuilds the board revision, so hardware "2" prints as 12.
            System.out.println("Hardware: 1" + makeFile.getHardware());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
