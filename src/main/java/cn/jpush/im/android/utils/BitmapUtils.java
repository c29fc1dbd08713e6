/*
 * Writes bitmaps to the app's private files directory as PNG files and computes a sampling factor
 * for decoding images at a size tied to screen density. Saved files go to
 * images/<folder>/<mediaId>, and the full path is returned or null when nothing was written.
 */
package cn.jpush.im.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import cn.jpush.android.util.q;
import cn.jpush.im.android.IMConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {
    /**
     * Both fields are set at class load, so IMConfig.context must be set before first use.
     */
    private static final String imagesDir = IMConfig.context.getFilesDir() + "/images";
    private static DisplayMetrics displayMetrics =  IMConfig.context.getApplicationContext().getResources().getDisplayMetrics();

    /**
     * Stores the bitmap under the thumbnails folder, using mediaId as the file name.
     */
    public static synchronized String saveThumbnail(Bitmap bitmap,
                                                    String mediaId) {
        return saveBitmap(bitmap, "thumbnails", mediaId);
    }

    /**
     * A null bitmap or any I/O failure yields null. Both methods are static synchronized, so they
     * lock on the class and writes do not overlap.
     */
    private static synchronized String saveBitmap(Bitmap bitmap,
                                                  String folderName, String mediaId) {
        String picPath = null;

        if (bitmap != null) {

            FileOutputStream out = null;

            try {
                File dir = new File(imagesDir + "/" + folderName);
                if (!dir.exists()) {
                    // mkdirs also creates missing parent folders such as images.
                    dir.mkdirs();
                }
                File file = new File(dir.getAbsoluteFile() + "/" + mediaId);
                // createNewFile just returns false when the file exists. Opening the
                // FileOutputStream truncates it, so an earlier file with the same mediaId is
                // overwritten.
                file.createNewFile();

                out = new FileOutputStream(file);

                // PNG is lossless, so Android ignores the quality value of 80 for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                out.flush();

                picPath = file.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return picPath;
    }
    /**
     * Needs outWidth and outHeight filled in, as from a bounds-only decode. Example: density 2.0
     * gives minSideLength 300 and maxNumOfPixels 90000. For a 1200x900 image, lowerBound is
     * ceil(sqrt(1080000/90000)) = ceil(3.46) = 4 and upperBound is min(4, 3) = 3. Since 3 < 4 the
     * size is 4, and rounding keeps it at 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options) {
        // The target side is 150 density-independent pixels converted to physical pixels.
        int minSideLength = (int) (150 * displayMetrics.density);
        final double w = options.outWidth;
        final double h = options.outHeight;

        q.b();

        int maxNumOfPixels = (int) Math.pow(minSideLength, 2);


        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        int roundedSize;
        if (upperBound < lowerBound) {
            // use the larger one when there is no overlapping zone.
            roundedSize = lowerBound;
        } else if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            roundedSize = 1;
        } else if (minSideLength == -1) {
            roundedSize = lowerBound;
        } else {
            roundedSize = upperBound;
        }

        // Sizes up to 8 round up to a power of two (3 becomes 4, 5 becomes 8). Larger sizes round
        // up to a multiple of 8 (9 becomes 16, 17 becomes 24).
        if (roundedSize <= 8) {
            int temp = 1;
            while (temp < roundedSize) {
                temp <<= 1;
            }
            return temp;
        } else {
            return ((roundedSize + 7) / 8) * 8;
        }
    }
}
