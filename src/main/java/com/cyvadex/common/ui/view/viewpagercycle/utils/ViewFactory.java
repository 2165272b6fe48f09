/*
 * Builds one banner page: it inflates the item layout, sets the title text and starts loading the
 * image from the given address with Glide, then returns the inflated view.
 */
package com.cyvadex.common.ui.view.viewpagercycle.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.ui.R;

/**
 * 描述：生成轮播图的一页（图片和标题）
 */
public class ViewFactory {

    /**
     * @param url   图片地址
     * @param title 标题
     */
    public static View getImageView(Context context, String url, String title) {
        // Inflated without a parent, so the root element's layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.commonui_cycle_viewpager_item, null);
        ImageView img_cycle_item = (ImageView) view.findViewById(R.id.img_cycle_item);
        TextView txt_cycle_item = (TextView) view.findViewById(R.id.txt_cycle_item);
        txt_cycle_item.setText(title);
        // Glide loads asynchronously, showing the placeholder until the center-cropped image
        // arrives, and caches the downloaded source data on disk.
        Glide.with(context).load(url)
                .centerCrop()
                .placeholder(R.mipmap.news_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img_cycle_item);
        return view;
    }
}
