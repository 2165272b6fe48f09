/*
 * Static helpers that turn stored avatar paths into full addresses, map user group ids to badge
 * images, put a company mark beside a name in a TextView, and load bitmaps from assets. None of
 * them keeps state; each call works only from its arguments and the given Context.
 */
package com.cyvadex.elinkheart.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.cyvadex.elinkheart.R;

import java.io.InputStream;

/**
 * 图片地址与身份标识：头像完整地址、用户组角标、单位账号标识、assets 中的图片
 */
public class PictureDivisionUtil {

    /**
     * 头像所在的服务器
     */
    public static final String HEADER_HOST = "http://www.portal.example";

    /**
     * 只有文件名的头像所在目录
     */
    public static final String HEADER_DIR = HEADER_HOST + "/UploadFiles/avatar/";

    /**
     * 头像路径转为完整地址：http 地址原样返回，以 / 开头的站内路径加上服务器，只有文件名时加上头像目录；
     * 空值原样返回。
     */
    public static String getPictureHeaderDir(String userface) {
        // Anything that begins with http, including https, counts as already complete.
        if (TextUtils.isEmpty(userface) || userface.startsWith("http")) {
            return userface;
        }
        // A leading slash decides which prefix is used: '/UploadFiles/a.png' gets only the host in
        // front, while 'a.png' gets the whole avatar directory.
        if (userface.startsWith("/")) {
            return HEADER_HOST + userface;
        }
        return HEADER_DIR + userface;
    }

    /**
     * 用户组的角标图片；普通用户（及未知的组）没有角标，返回 -1
     */
    public static int getRoleImg(int groupid) {
        switch (groupid) {
            case 2:
                return R.mipmap.role_group2_img;
            case 3:
                return R.mipmap.role_group3_img;
            default:
                // Callers must check for -1 before they use the result as a resource id.
                return -1;
        }
    }

    /**
     * 单位账号（isuser 为 0）且已定级（companyclass 大于 0）时在名字右侧显示单位标识，否则不显示
     */
    public static void setCompanyLogo(Context context, TextView textView, int isuser, int companyclass) {
        Drawable logo = null;
        if (isuser == 0 && companyclass > 0) {
            logo = context.getResources().getDrawable(R.mipmap.company_logo_img);
            logo.setBounds(0, 0, logo.getIntrinsicWidth(), logo.getIntrinsicHeight());
        }
        // Passing a null logo clears any mark set earlier, so a TextView reused for a different
        // account loses a mark it showed before.
        textView.setCompoundDrawables(null, null, logo, null);
    }

    /**
     * 读取 assets 中的图片，读不到时返回 null
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            // decodeStream returns null for data it cannot decode, and a missing file throws, so
            // both cases end in null.
            is.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
