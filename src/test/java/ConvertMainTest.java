/*
 * Checks a converter that turns a board text file into a C header. The board file holds "@address"
 * section lines, hex byte lines and a closing "q", and is paired with a version header. The
 * runConvert tests lay out a temporary tree, run the converter as a separate process and check
 * both its printed log and the header it writes. Other tests call LoadPath, ParseWithScanner,
 * ParseVersion and BuildCFile directly on small fixture files.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConvertMainTest {

    /**
     * The rule gives each test a new empty root and deletes it afterwards, so headers written by
     * one run never leak into another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Parent folders are created first because Files.writeString fails when the folder is missing;
     * the written path is returned.
     */
    private Path write(String name, String text) throws Exception {
        Path file = tmp.getRoot().toPath().resolve(name);
        Files.createDirectories(file.getParent());
        return Files.writeString(file, text);
    }

    // Makes a robot tree with the given board folder and runs ConvertMain in a child JVM from
    // inside 430code, as users start it; checks the exit code and returns what it prints.
    private String runConvert(String boardFolder, String arg, int exitCode) throws Exception {
        // Two sections: 0xC000 with four bytes and 0xFFFE with two, which the V12 test expects as
        // DATA_ARRAY_0[4] and DATA_ARRAY_1[2].
        write("430code/BottomBoard/" + boardFolder + "/BottomBoard.txt", "@C000\n31 40\n00 0A\n@FFFE\n00 C0\nq\n");
        write("430code/BottomBoard/src/VersionNumber.h", "#define\tPROGRAM_VERSION_NUMBER\t7\n");
        Files.createDirectories(tmp.getRoot().toPath().resolve("robotcode/ronelibs/roneos/src/System"));
        // The classpath is the folder or jar that holds the compiled ConvertMain, so the child JVM
        // loads the same classes as the test.
        String classes = new File(ConvertMain.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // Stderr is merged into stdout, so the error that names a missing board file lands in the
        // returned text.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes, "ConvertMain", arg)
                .directory(new File(tmp.getRoot(), "430code/BottomBoard")).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot stall on a full pipe; the text
        // also serves as the assertion message.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, exitCode, p.waitFor());
        return out;
    }

    private String header(String name) throws Exception {
        return Files.readString(tmp.getRoot().toPath().resolve("robotcode/ronelibs/roneos/src/System/" + name));
    }

    @Test
    public void convertsV12BoardImageIntoHeader() throws Exception {
        // Argument "12" picks the RONE_V12 folder and the V12 header; the log shows Hardware 12,
        // but the header defines 2.
        String out = runConvert("RONE_V12", "12", 0);
        assertTrue(out, out.contains("Version: 7") && out.contains("Hardware: 12") && out.contains("Done."));
        String h = header("msp430ProgramDataRoneV12.h");
        assertTrue(h, h.contains("#define MSP430_PROGRAM_LOCAL_VERSION_NUMBER 7\n"));
        assertTrue(h, h.contains("#define MSP430_HARDWARE_VERSION_NUMBER 2\n"));
        assertTrue(h, h.contains("#define MSP430_PROGRAM_NUM_SECTIONS 2\n"));
        assertTrue(h, h.contains("MSP430_SECTION_DATA_ARRAY_0[4] = {0x31, 0x40, 0x00, 0x0A};"));
        assertTrue(h, h.contains("MSP430_SECTION_DATA_ARRAY_1[2] = {0x00, 0xC0};"));
        assertTrue(h, h.contains("\t\t0xC000, /*MSP430_SECTION_ADDRESS*/\n\t\t4, /*MSP430_SECTION_SIZE*/"));
        assertTrue(h, h.contains("\t\t0xFFFE, /*MSP430_SECTION_ADDRESS*/\n\t\t2, /*MSP430_SECTION_SIZE*/"));
    }

    @Test
    public void anyOtherArgumentConvertsV11Board() throws Exception {
        // Only "11" is tried here; the check that no V12 header appears shows that the V12 branch
        // was not taken.
        String out = runConvert("RONE_V11", "11", 0);
        assertTrue(out, out.contains("Hardware: 11") && out.contains("Done."));
        assertTrue(header("msp430ProgramDataRoneV11.h").contains("#define MSP430_HARDWARE_VERSION_NUMBER 1\n"));
        assertFalse(new File(tmp.getRoot(), "robotcode/ronelibs/roneos/src/System/msp430ProgramDataRoneV12.h").exists());
    }

    @Test
    public void missingBoardImageFailsWithoutHeader() throws Exception {
        // Only a V11 board file exists, so asking for 12 must exit with 1, name the missing path,
        // skip "Done." and write no header.
        String out = runConvert("RONE_V11", "12", 1);
        assertTrue(out, out.contains("RONE_V12/BottomBoard.txt") && !out.contains("Done."));
        assertFalse(new File(tmp.getRoot(), "robotcode/ronelibs/roneos/src/System/msp430ProgramDataRoneV12.h").exists());
    }

    @Test
    public void loadPathRootIsAllBeforeFirst430code() throws Exception {
        // There are two nested 430code folders; the expected root cuts at the first one, giving
        // "<tmp>/a/".
        File dir = tmp.newFolder("a", "430code", "b", "430code");
        LoadPath path = new LoadPath(new File(dir, "loadPath.txt").getPath());
        assertEquals(tmp.getRoot().getAbsolutePath() + "/a/", path.getPath());
        // The test never writes loadPath.txt, so its existence must come from the LoadPath
        // constructor.
        assertTrue(new File(dir, "loadPath.txt").exists());
    }

    @Test
    public void scannerKeepsSectionsInOrderAndJoinsLines() throws Exception {
        // The blank line inside the first section is dropped, and its two byte lines join into one
        // four-item list.
        Path board = write("board.txt", "@C000\n31 40\n\n00 0A\n@1000\nFF\nq\n");
        ParseWithScanner parser = new ParseWithScanner(board.toString());
        parser.processLineByLine();
        ArrayList<CAddress> sections = parser.getAddresses();
        assertEquals(2, parser.getNumAdd());
        assertEquals("C000", sections.get(0).getName());
        assertEquals("[31, 40, 00, 0A]", sections.get(0).getMemList().toString());
        assertEquals("1000", sections.get(1).getName());
        assertEquals("[FF]", sections.get(1).getMemList().toString());
    }

    @Test
    public void versionComesFromLastTabSeparatedDefine() throws Exception {
        // Two tab-separated defines plus one with spaces; the expected "23" shows that the last
        // tab form wins and the space form is ignored.
        Path file = write("v.h", "#define\tPROGRAM_VERSION_NUMBER\t3\n#define\tPROGRAM_VERSION_NUMBER\t23\n#define PROGRAM_VERSION_NUMBER 5\n");
        ParseVersion version = new ParseVersion(file.toString());
        version.processLineByLine();
        assertEquals("23", version.getVersion());

        version = new ParseVersion(write("v9.h", "#define\tPROGRAM_VERSION_NUMBER\t9\n").toString());
        version.processLineByLine();
        assertEquals("9", version.getVersion());
    }

    @Test
    public void headerSeparatesEntriesAndHandlesEmptySection() throws Exception {
        // "@C000" is followed directly by "@D000", so the first section is empty and must come out
        // as "[0] = {}".
        Path board = write("board.txt", "@C000\n@D000\n01 02\nq\n");
        Path version = write("v.h", "#define\tPROGRAM_VERSION_NUMBER\t4\n");
        String h = new BuildCFile(board.toString(), version.toString(), "2").getCFile();
        assertTrue(h, h.contains("MSP430_SECTION_DATA_ARRAY_0[0] = {};"));
        assertTrue(h, h.contains("MSP430_SECTION_DATA_ARRAY_1[2] = {0x01, 0x02};"));
        assertTrue(h, h.contains("#define MSP430_HARDWARE_VERSION_NUMBER 2\n"));
        // Each match of "},\n\t{" separates two section entries, so two sections give one match;
        // the limit of -1 keeps trailing pieces so the count is exact.
        assertEquals(1, h.split("\t},\n\t\\{", -1).length - 1);
        // The last entry has no trailing comma, and the file ends at the guard's #endif without a
        // final newline.
        assertTrue(h, h.endsWith("DATA_ARRAY_1 /*MSP430_SECTION_DATA*/\n\t}\n};\n\n#endif /* MSP430_PROGRAM_DATA_H_ */"));
    }
}
