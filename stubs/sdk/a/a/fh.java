// Stand-in for Umeng's internal file helper a.a.fh: writes bytes to a file.
package a.a;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class fh {
    public static void a(File file, byte[] data) throws IOException {
        Files.write(file.toPath(), data);
    }
}
