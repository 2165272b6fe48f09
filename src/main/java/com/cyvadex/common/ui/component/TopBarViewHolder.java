/*
 * Wraps an activity's included top bar. The constructor finds the left image, the text and image
 * titles, the right image, the right text and the unread badge, and sends clicks on the left
 * image, right image and right text to one shared listener. The two title setters switch between a
 * text title and an image title by hiding the other one. The drawable and right-text setters show
 * their view as they fill it. It must be built after the activity's content view is set so the
 * lookups find the bar.
 */
package com.cyvadex.common.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvadex.common.ui.R;

/**
 * 描述：通用标题栏（布局 common_top_bar，由页面布局 include）。
 * 左侧图片默认为返回，右侧图片、右侧文字和未读数默认隐藏。
 */
public class TopBarViewHolder {

    /**
     * The root is kept so show can reveal the whole bar at once.
     */
    private View topBar;
    private ImageView img_common_top_leftImg;
    private TextView txt_common_top_title;
    private ImageView img_common_top_title;
    private ImageView img_common_top_rightImg;
    private TextView txt_common_top_right;
    /**
     * No click listener is attached to the badge, so it never calls the listener.
     */
    private TextView txt_common_top_unread;

    private OnTopButtonClickedListener mListener;

    public TopBarViewHolder(Activity activity) {
        topBar = activity.findViewById(R.id.relative_common_top_bar);
        img_common_top_leftImg = (ImageView) topBar.findViewById(R.id.img_common_top_leftImg);
        txt_common_top_title = (TextView) topBar.findViewById(R.id.txt_common_top_title);
        img_common_top_title = (ImageView) topBar.findViewById(R.id.img_common_top_title);
        img_common_top_rightImg = (ImageView) topBar.findViewById(R.id.img_common_top_rightImg);
        txt_common_top_right = (TextView) topBar.findViewById(R.id.txt_common_top_right);
        txt_common_top_unread = (TextView) topBar.findViewById(R.id.txt_common_top_unread);

        img_common_top_leftImg.setOnClickListener(onClickListener);
        img_common_top_rightImg.setOnClickListener(onClickListener);
        txt_common_top_right.setOnClickListener(onClickListener);
    }

    /**
     * 显示标题栏（页面布局中同时include了两种标题栏并隐藏时使用）
     */
    public void show() {
        topBar.setVisibility(View.VISIBLE);
    }

    /**
     * 文字标题
     */
    public void setTitleContent(int resId) {
        txt_common_top_title.setText(resId);
        txt_common_top_title.setVisibility(View.VISIBLE);
        // Hiding the image title keeps a single title visible; setTitleImg does the reverse.
        img_common_top_title.setVisibility(View.GONE);
    }

    /**
     * 图片标题
     */
    public void setTitleImg(int resId) {
        img_common_top_title.setImageResource(resId);
        img_common_top_title.setVisibility(View.VISIBLE);
        txt_common_top_title.setVisibility(View.GONE);
    }

    /**
     * Unlike setLeftImgVisibility, this also forces the image visible, undoing an earlier GONE.
     */
    public void changeLeftImgDrawable(int resId) {
        img_common_top_leftImg.setImageResource(resId);
        img_common_top_leftImg.setVisibility(View.VISIBLE);
    }

    public void setLeftImgVisibility(int visibility) {
        img_common_top_leftImg.setVisibility(visibility);
    }

    /**
     * Showing the image here is required because the bar starts with the right image hidden.
     */
    public void changeRightImgDrawable(int resId) {
        img_common_top_rightImg.setImageResource(resId);
        img_common_top_rightImg.setVisibility(View.VISIBLE);
    }

    public void setRightImgVisibility(int visibility) {
        img_common_top_rightImg.setVisibility(visibility);
    }

    /**
     * Exposes the view itself, so callers can change it in ways these setters do not cover.
     */
    public ImageView getRightImg() {
        return img_common_top_rightImg;
    }

    public void setRightTextContent(int resId) {
        txt_common_top_right.setText(resId);
        txt_common_top_right.setVisibility(View.VISIBLE);
    }

    /**
     * The same as the resource version but for runtime text; both make the text visible.
     */
    public void setRightTextContent(String text) {
        txt_common_top_right.setText(text);
        txt_common_top_right.setVisibility(View.VISIBLE);
    }

    public void setRightTxtVisibility(int visibility) {
        txt_common_top_right.setVisibility(visibility);
    }

    /**
     * 右侧图片上的未读数，0及以下隐藏，超过99显示99+
     */
    public void setRightUnReader(int num) {
        // For example, 42 shows "42", 100 shows "99+", and 0 hides the badge.
        if (num > 0) {
            txt_common_top_unread.setText(num > 99 ? "99+" : String.valueOf(num));
            txt_common_top_unread.setVisibility(View.VISIBLE);
        } else {
            txt_common_top_unread.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only visibility and keeps the text, so showing it again displays the last number
     * set.
     */
    public void setRightUnReaderVisable(int visibility) {
        txt_common_top_unread.setVisibility(visibility);
    }

    /**
     * Initialized before the constructor body runs, so it is ready when the views are wired.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped until a listener is registered.
            if (mListener == null) {
                return;
            }
            int id = v.getId();
            if (id == R.id.img_common_top_leftImg) {
                mListener.onLeftImgClicked();
            } else if (id == R.id.img_common_top_rightImg) {
                mListener.onRightImgClicked();
            } else if (id == R.id.txt_common_top_right) {
                mListener.onRightTextClicked();
            }
        }
    };

    public void setOnTopButtonClickedListener(OnTopButtonClickedListener listener) {
        mListener = listener;
    }

    public interface OnTopButtonClickedListener {
        void onLeftImgClicked();

        void onRightImgClicked();

        void onRightTextClicked();
    }
}
