/*
 * Shrinks an image file to fit a desired width and height and returns the path to use. That is the
 * original path when the image already fits or any step fails, and otherwise the path of a
 * temporary file holding the scaled image.
 */
package ir.rennovan.www.other;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class rediuceSizeOfImage {
    /**
     * Decodes with ScalingUtilities in FIT mode. With an 800 by 800 target, a 2000 by 1000 decode
     * is scaled and written out. A 600 by 400 decode is recycled and the original path returned.
     */
    private String decodeFile(String path,int DESIREDWIDTH, int DESIREDHEIGHT) {
        String strMyImagePath = null;
        Bitmap scaledBitmap = null;

        try {
            // Part 1: Decode image
            Bitmap unscaledBitmap = ScalingUtilities.decodeFile(path, DESIREDWIDTH, DESIREDHEIGHT, ScalingUtilities.ScalingLogic.FIT);

            if (!(unscaledBitmap.getWidth() <= DESIREDWIDTH && unscaledBitmap.getHeight() <= DESIREDHEIGHT)) {
                // Part 2: Scale image
                scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, DESIREDWIDTH, DESIREDHEIGHT, ScalingUtilities.ScalingLogic.FIT);
            } else {
                unscaledBitmap.recycle();
                return path;
            }

            // Store to tmp file

            String extr = Environment.getExternalStorageDirectory().toString();
            // The same folder and file name are used on every call, so each scaled image
            // overwrites the one before.
            File mFolder = new File(extr + "/TMMFOLDER");
            if (!mFolder.exists()) {
                mFolder.mkdir();
            }

             File f = new File(mFolder.getAbsolutePath(), "tmp.png");

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                // The data is written as JPEG at quality 75, even though the file name ends in
                // .png.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                fos.flush();
                fos.close();
                // Only a written file stands for the image; otherwise the original path is returned.
                strMyImagePath = f.getAbsolutePath();

            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }

            scaledBitmap.recycle();
        } catch (Throwable e) {
        }

        // Still null after a failed write or any throwable from decoding or scaling, which the
        // outer catch swallows.
        if (strMyImagePath == null) {
            return path;
        }
        return strMyImagePath;

    }
}
