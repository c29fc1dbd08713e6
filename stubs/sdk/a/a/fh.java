// Stand-in for Umeng's internal file helper a.a.fh: writes bytes to a file.
package a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class fh {
    public static void a(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
