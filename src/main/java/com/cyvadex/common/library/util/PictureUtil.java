package com.cyvadex.common.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures made ready for upload: read at a uniform size, then written as a file.
 */
public class PictureUtil {

    /** The largest size a picture is read at: longer side, shorter side. */
    private static final int MAX_LONG_SIDE = 800;
    private static final int MAX_SHORT_SIDE = 480;

    /**
     * The picture at srcPath, scaled down by a power of two until it fits 800 x 480 (either way
     * round); null when the file is not a picture.
     */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longSide / sampleSize > MAX_LONG_SIDE || shortSide / sampleSize > MAX_SHORT_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    /**
     * Writes bitmap to dir/fileName (PNG for a ".png" name, else JPEG at quality 80), making dir
     * when missing, and returns the file's path. When it can't be written, no file is there and
     * null is returned.
     */
    public static String saveFile(Bitmap bitmap, String dir, String fileName) {
        File file = new File(dir, fileName);
        FileOperation.createDir(dir);
        boolean png = fileName.toLowerCase().endsWith(".png");
        FileOutputStream out = null;
        boolean ok = false;
        try {
            out = new FileOutputStream(file);
            ok = bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ok = false;
                }
            }
        }
        if (!ok) {
            file.delete();
            return null;
        }
        return file.getPath();
    }
}
