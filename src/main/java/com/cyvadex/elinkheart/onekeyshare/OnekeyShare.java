/*
 * Collects share fields into a map through its setters, then shows a dialog of four platforms.
 * Picking one looks up that platform, attaches the callback and shares the map. The setters can
 * run in any order before show. The same map is reused if show is called again, so earlier values
 * stay unless they are overwritten.
 */
package com.cyvadex.elinkheart.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 一键分享：弹出平台列表，把设置的分享内容交给选中的平台，分享结果由平台回调 PlatformActionListener。
 */
public class OnekeyShare {

    /**
     * 平台名（Platform.get 的参数）与显示名
     */
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "SinaWeibo"};
    /**
     * Must stay index-aligned with PLATFORMS, because the dialog's 'which' picks the display name
     * here and the lookup name there; the second entry, for example, shares to WechatMoments.
     */
    private static final String[] PLATFORM_NAMES = {"微信好友", "微信朋友圈", "QQ", "新浪微博"};

    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;

    /**
     * 授权时不使用客户端（SSO）授权。这里的分享不经授权，无需设置。
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * 弹出分享平台列表
     */
    public void show(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(PLATFORM_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Platform platform = Platform.get(context, PLATFORMS[which]);
                        // callback is read at tap time, so a setCallback made after show but
                        // before the tap still takes effect.
                        platform.setPlatformActionListener(callback);
                        platform.share(params);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
