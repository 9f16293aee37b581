/*
 * Finds the project root as the part of loadPath.txt's absolute path that comes before "430code",
 * creating that file first if it does not exist.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class LoadPath {

    private File load;
    private String path;

    public LoadPath(String filename) throws FileNotFoundException {
        try {
            load = new File(filename);
            if (!load.exists()) {
                load.createNewFile();
            }

            path = load.getAbsolutePath();
            // For /work/430code/tools/loadPath.txt this gives "/work/"; if "430code" is not in the
            // path, indexOf returns -1 and substring throws.
            path = path.substring(0, path.indexOf("430code"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getPath() {
        return path;
    }
}
