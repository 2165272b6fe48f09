/*
 * Top bar for the county pages. The constructor finds the left image, image title, right image and
 * right text, and routes their clicks to one listener. The title can come from a drawable resource
 * or from a URL loaded by Glide. For a bar that fades in, setNeedTranslucent clears the background
 * and hides the content. Callers then pass values from 0 to 255 to setTranslucentChanged and
 * recolor the root obtained from getTopBar.
 */
package com.cyvadex.common.ui.component;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.ui.R;

/**
 * 描述：区县（喜港）页面的标题栏（布局 xigang_top_bar，由页面布局 include）。
 * 标题为图片；右侧图片和右侧文字默认隐藏。
 */
public class XigangTopBarViewHolder {

    /**
     * Kept for Glide.with, which ties the image load to this activity's lifecycle.
     */
    private Activity mActivity;
    private View topBar;
    private ImageView img_xigang_top_leftImg;
    private ImageView img_xigang_top_title;
    private ImageView img_xigang_top_rightImg;
    private TextView txt_xigang_top_right;

    private OnXigangTopButtonClickedListener mListener;

    public XigangTopBarViewHolder(Activity activity) {
        this.mActivity = activity;
        topBar = activity.findViewById(R.id.relative_xigang_top_bar);
        img_xigang_top_leftImg = (ImageView) topBar.findViewById(R.id.img_xigang_top_leftImg);
        img_xigang_top_title = (ImageView) topBar.findViewById(R.id.img_xigang_top_title);
        img_xigang_top_rightImg = (ImageView) topBar.findViewById(R.id.img_xigang_top_rightImg);
        txt_xigang_top_right = (TextView) topBar.findViewById(R.id.txt_xigang_top_right);

        img_xigang_top_leftImg.setOnClickListener(onClickListener);
        img_xigang_top_rightImg.setOnClickListener(onClickListener);
        txt_xigang_top_right.setOnClickListener(onClickListener);
    }

    /**
     * 显示标题栏（页面布局中同时include了两种标题栏并隐藏时使用）
     */
    public void show() {
        topBar.setVisibility(View.VISIBLE);
    }

    /**
     * 标题栏根布局（渐变时改变其背景）
     */
    public View getTopBar() {
        return topBar;
    }

    /**
     * Sets only the drawable; the title image is never hidden or shown by this class.
     */
    public void setTitleImg(int resId) {
        img_xigang_top_title.setImageResource(resId);
    }

    /**
     * 网络标题图片
     *
     * @param url   图片地址
     * @param resId 加载前显示的图片
     */
    public void setTitleImg(String url, int resId) {
        // asBitmap decodes a still image, and fitCenter scales it to fit inside the view. SOURCE
        // caches the original download on disk, so later loads of the same URL skip the network.
        Glide.with(mActivity).load(url).asBitmap()
                .fitCenter()
                .placeholder(resId)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img_xigang_top_title);
    }

    public void changeRightImgDrawable(int resId) {
        img_xigang_top_rightImg.setImageResource(resId);
        // Showing it here matters because the right image starts hidden in the layout.
        img_xigang_top_rightImg.setVisibility(View.VISIBLE);
    }

    public void setRightTextContent(int resId) {
        txt_xigang_top_right.setText(resId);
        txt_xigang_top_right.setVisibility(View.VISIBLE);
    }

    /**
     * 标题栏开始时透明，随页面滚动渐显（见setTranslucentChanged）
     */
    public void setNeedTranslucent() {
        topBar.setBackgroundColor(Color.TRANSPARENT);
        // Passing 0 makes the content fully transparent too, matching the cleared background.
        setTranslucentChanged(0);
    }

    /**
     * 按透明度（0完全透明 - 255不透明）显示标题栏内容
     */
    public void setTranslucentChanged(int translucentValue) {
        // Clamps to 0 to 255 before scaling: 128 gives about 0.50, 300 gives 1.0, and -20 gives 0.
        float alpha = Math.max(0, Math.min(255, translucentValue)) / 255f;
        // Only the child views fade; the root's background is left to the caller through
        // getTopBar.
        img_xigang_top_leftImg.setAlpha(alpha);
        img_xigang_top_title.setAlpha(alpha);
        img_xigang_top_rightImg.setAlpha(alpha);
        txt_xigang_top_right.setAlpha(alpha);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener is registered, whatever the current alpha.
            if (mListener == null) {
                return;
            }
            int id = v.getId();
            if (id == R.id.img_xigang_top_leftImg) {
                mListener.onLeftImgClicked();
            } else if (id == R.id.img_xigang_top_rightImg) {
                mListener.onRightImgClicked();
            } else if (id == R.id.txt_xigang_top_right) {
                mListener.onRightTextClicked();
            }
        }
    };

    public void setOnXigangTopButtonClickedListener(OnXigangTopButtonClickedListener listener) {
        mListener = listener;
    }

    public interface OnXigangTopButtonClickedListener {
        void onLeftImgClicked();

        void onRightImgClicked();

        void onRightTextClicked();
    }
}
