/*
 * Shows the home-page event picture full size. It reads the home data JSON stored under
 * home_news_list, parses it into HomeRetInfo and loads its picurl with Glide.
 */
package com.cyvadex.elinkheart.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.HomeRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

/**
 * 首页活动图片（pictype 为 1）打开的页面：整幅显示首页保存的活动图片（picurl）。
 */
public class NewYearActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_year);

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.new_year_title);
        topBar.setOnTopButtonClickedListener(new TopBarViewHolder.OnTopButtonClickedListener() {
            @Override
            public void onLeftImgClicked() {
                doFinish();
            }

            @Override
            public void onRightImgClicked() {
            }

            @Override
            public void onRightTextClicked() {
            }
        });

        // MainActivity 保存的首页数据中带有活动图片地址
        String home = util.getStringValue("home_news_list");
        // An empty or missing string skips parsing. If parsing gives null, or there is no picture
        // URL, the image view keeps the image from its layout.
        HomeRetInfo info = TextUtils.isEmpty(home) ? null : JsonUtil.readObjectFromJson(home, HomeRetInfo.class);
        if (info != null && !TextUtils.isEmpty(info.getPicurl())) {
            // The placeholder shows while the image loads; SOURCE keeps the downloaded original on
            // disk so it can be reused when the page is opened again.
            Glide.with(this).load(info.getPicurl())
                    .placeholder(R.mipmap.home_new_year_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into((ImageView) findViewById(R.id.img_new_year));
        }
    }

    @Override
    protected void initMessageHandler() {

    }
}
