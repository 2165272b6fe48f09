/*
 * Supplies drawables for img tags while Html.fromHtml builds text for one TextView. Each call
 * returns an empty placeholder at once and starts a Glide bitmap load. When the bitmap arrives,
 * the placeholder receives it, shrunk to the text width if needed, and the TextView's text is set
 * again so the layout uses the new size.
 */
package com.cyvadex.elinkheart.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Html.fromHtml 的网络图片：先占位，图片下载后按文本宽度缩放并刷新 TextView
 */
public class URLImageGetter implements Html.ImageGetter {

    private final Context mContext;
    private final TextView mTextView;

    public URLImageGetter(Context context, TextView textView) {
        this.mContext = context;
        this.mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The placeholder starts with empty bounds, so it takes no space until the image is ready.
        final URLDrawable urlDrawable = new URLDrawable();
        Glide.with(mContext).load(source).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                        int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Only shrinks, and keeps the aspect ratio: with 600 pixels of room, a
                        // 1200x800 image becomes 600x400. Before the view is measured, maxWidth is
                        // zero or less and the natural size is kept.
                        if (maxWidth > 0 && width > maxWidth) {
                            height = height * maxWidth / width;
                            width = maxWidth;
                        }
                        urlDrawable.drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                        urlDrawable.drawable.setBounds(0, 0, width, height);
                        urlDrawable.setBounds(0, 0, width, height);
                        // 重新设置文本，让 TextView 按图片的新尺寸排版
                        mTextView.setText(mTextView.getText());
                    }
                });
        return urlDrawable;
    }

    private static class URLDrawable extends BitmapDrawable {
        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
