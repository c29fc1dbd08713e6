/*
 * Reads whole files into byte arrays and writes byte arrays out to files. Failures show up as
 * printed stack traces and null or partial results, not as exceptions. It also holds two base
 * directory paths that are computed once, when the class is first initialised.
 */
package cn.jpush.im.android.utils;

import android.os.Environment;

import cn.jpush.im.android.IMConfig;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
    
    private static final String TAG = FileUtils.class.getSimpleName();
    
    public static final String filesDir;
    
    /**
     * Ends with a slash, so a file name can be appended directly; unlike filesDir it is not final
     * and can be reassigned.
     */
    public static String externalStorageDir;

    static {
        // IMConfig.context must be set before this class is first used; otherwise class
        // initialisation fails.
        filesDir = IMConfig.context.getFilesDir().getAbsolutePath();
        externalStorageDir = Environment.getExternalStorageDirectory() + "/";
    }
    
    /**
     * Returns null if the file is missing or a read fails; an empty file yields a zero-length
     * array instead.
     */
    public static byte[] readBytes(String path) {
        byte[] outByte = null;
        try {
            File inFile = new File(path);
            FileInputStream in = new FileInputStream(inFile);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len = 0;
            // Copies in chunks of at most 1024 bytes until read returns -1; a 2500-byte file is
            // read as 1024, 1024 and 452 bytes.
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            outByte = out.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outByte;
    }

    /**
     * Returns the File object even if writing threw, so callers cannot tell success from the
     * return value alone.
     */
    public static File writeFile(byte[] bfile, String filePath,
            String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            File dir = new File(filePath);
            // Creates any missing parent directories so the FileOutputStream below can open the
            // file.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(filePath + File.separator + fileName);
            file.createNewFile();
            // An existing file at this path is truncated and overwritten rather than appended to.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }
    
    private FileUtils() {
    }
}
