/*
 * Lets the user pick an avatar from the camera or the gallery, center-crops it to a square JPEG
 * with sides of at most 480 pixels in the app image directory, and reports the file's Uri to a
 * listener. takePicture or selectPicture must first be called on the same instance, because they
 * record imgDir and, for the camera, the target file. The hosting Activity then forwards its
 * result to onActivityResult. A cancel, missing data or a decode failure ends in onPhotoCancel
 * instead.
 */
package com.cyvadex.rongcloud.chat.server.utils.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.cyvadex.rongcloud.chat.base.EAApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 头像选取：拍照或从相册选择，裁成居中的正方形后存入图片目录，再把文件交给监听者。
 * 界面在 onActivityResult 中把拍照（2）、相册（3）的请求码交给 {@link #onActivityResult}。
 */
public class PhotoUtils {

    public static final int INTENT_TAKE = 2;
    public static final int INTENT_SELECT = 3;

    /**
     * FileProvider authority used to share takeFile with the camera app; getUriForFile throws
     * IllegalArgumentException if that authority's configured paths do not cover the file.
     */
    private static final String AUTHORITY = "com.cyvadex.elinkheart.FileProvider";
    /**
     * Largest side length, in pixels, of the saved square.
     */
    private static final int MAX_SIZE = 480;

    private final OnPhotoResultListener mListener;
    /**
     * Only takePicture sets this; while it is null, a camera result is treated as cancelled.
     */
    private File takeFile;
    /**
     * Destination directory for the cropped output; null until takePicture or selectPicture runs.
     */
    private String imgDir;

    public PhotoUtils(OnPhotoResultListener listener) {
        mListener = listener;
    }

    /**
     * 拍照
     */
    public void takePicture(Activity activity, EAApplication eaApp) {
        imgDir = eaApp.getImgDir();
        takeFile = new File(imgDir, "take_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, AUTHORITY, takeFile);
        } else {
            uri = Uri.fromFile(takeFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the photo through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, INTENT_TAKE);
    }

    /**
     * 从相册选择
     */
    public void selectPicture(Activity activity, EAApplication eaApp) {
        imgDir = eaApp.getImgDir();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, INTENT_SELECT);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Checked before the request code, so any non-OK result forwarded here, whatever its code,
        // reports a cancel.
        if (resultCode != Activity.RESULT_OK) {
            mListener.onPhotoCancel();
            return;
        }
        Uri source = null;
        if (requestCode == INTENT_TAKE && takeFile != null) {
            // Reads the file the camera wrote; a file Uri is acceptable here because it is only
            // opened inside this app.
            source = Uri.fromFile(takeFile);
        } else if (requestCode == INTENT_SELECT && data != null) {
            source = data.getData();
        }
        // Cropping runs synchronously on the calling thread.
        File cropped = source == null ? null : crop(activity, source);
        if (cropped == null) {
            mListener.onPhotoCancel();
        } else {
            mListener.onPhotoResult(Uri.fromFile(cropped));
        }
    }

    /**
     * 裁成居中的正方形（边长不超过 MAX_SIZE），存为 JPEG
     */
    private File crop(Activity activity, Uri source) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(source);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles the sample while the shorter side would still be at least MAX_SIZE after one
            // more halving; for 3000x2000, 1000≥480 gives 2, 500≥480 gives 4, and 250 stops, so
            // the image decodes at 750x500.
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIZE) {
                sample *= 2;
            }
            // A fresh Options object leaves inJustDecodeBounds off so the second pass decodes
            // pixels, and the stream is reopened because the first pass consumed it.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = activity.getContentResolver().openInputStream(source);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Data that the decoder cannot read gives null, which onActivityResult reports as a
            // cancel.
            if (bitmap == null) {
                return null;
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // In the 750x500 example, side is 500 and the offsets are (750-500)/2=125 and 0, which
            // gives a centered 500x500 square.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side);
            // Only squares larger than MAX_SIZE are scaled, so the 500x500 example becomes
            // 480x480, while a 300x300 image keeps its size.
            if (side > MAX_SIZE) {
                square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
            }
            File out = new File(imgDir, "crop_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each onActivityResult call invokes exactly one of these two methods.
     */
    public interface OnPhotoResultListener {
        void onPhotoResult(Uri uri);

        void onPhotoCancel();
    }
}
