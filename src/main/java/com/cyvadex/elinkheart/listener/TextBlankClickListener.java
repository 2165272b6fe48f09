/*
 * Receives CommentTextView's taps off the name span and its long presses.
 */
package com.cyvadex.elinkheart.listener;

import android.view.View;

/**
 * 文本中非链接（空白）处的点击与长按
 */
public interface TextBlankClickListener {

    void onBlankClick(View v);

    void onLongClick(View v);
}
