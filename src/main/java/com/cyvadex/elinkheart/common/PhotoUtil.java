/*
 * Sizes square grid cells by splitting the screen width evenly among the columns, and lists the
 * file path of every image in the media store, newest first. The constructor fixes the cell size
 * once, and each listAlldir call runs a fresh query.
 */
package com.cyvadex.elinkheart.common;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格：按列数算出每格的宽高（正方形），列出手机里的图片
 */
public class PhotoUtil {

    private Context mContext;

    /**
     * 每格的宽、高（像素）
     */
    public int width;
    public int height;

    public PhotoUtil(Context context, int columnCount) {
        this.mContext = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Integer division drops the remainder: a 1080-pixel-wide screen with 4 columns gives 270,
        // and with 7 columns gives 154. columnCount must be nonzero.
        width = dm.widthPixels / columnCount;
        height = width;
    }

    /**
     * 手机里的全部图片的路径，新拍的在前
     */
    public List<String> listAlldir() {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor leaves the list empty. An exception while querying or reading is
            // printed, and the paths read before it are returned.
            while (cursor != null && cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
