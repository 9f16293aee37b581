/*
 * Scans a version header line by line and keeps, as the version, the text of the
 * PROGRAM_VERSION_NUMBER define from its first digit onward.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Scanner;

class ParseVersion {

    private String version;
    private final File file;

    public ParseVersion(String filename) {
        file = new File(filename);
        // The version stays empty if processLineByLine is never called or finds no matching line.
        version = "";
    }

    public final void processLineByLine() throws FileNotFoundException {
        Scanner scanner = new Scanner(new FileReader(file));
        try {
            while (scanner.hasNextLine()) {
                processLine(scanner.nextLine());
            }
        } finally {
            scanner.close();
        }
    }

    private void processLine(String aLine) {
        // The match requires a tab between #define and the name, so a line that uses spaces there
        // is ignored. Each matching line overwrites version, so the last one wins.
        if (aLine.contains("#define\tPROGRAM_VERSION_NUMBER")) {
            int index = -1;
            String v = "";
            for (int i = 0; i < aLine.length(); i++) {
                // Codes 48 to 57 are '0' to '9'. The value starts at the first such digit and
                // keeps the rest of the line, so "#define\tPROGRAM_VERSION_NUMBER\t23" yields
                // "23".
                if (aLine.charAt(i) <= 57 && aLine.charAt(i) >= 48) {
                    index = i;
                    break;
                }
            }
            // If a matching line has no digit, version is reset to an empty string.
            if (index != -1) {
                v = aLine.substring(index, aLine.length());
            }
            version = v;
        }
    }

    public String getVersion() {
        return version;
    }
}
