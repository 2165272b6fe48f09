/*
 * Renders one friend-circle comment as the commenter's name, a full-width colon, then the message,
 * with only the name clickable. All touches go through a GestureDetector. A tap on the name runs
 * its span, which passes the commenter's username to OnUsernameListener. A tap anywhere else goes
 * to onBlankClick, and a long press goes to onLongClick. The static spanAt does the hit test and
 * is shared with PraiseTextView.
 */
package com.cyvadex.elinkheart.component;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.GetFriendCommentItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.listener.TextBlankClickListener;

/**
 * 朋友圈的一条评论：“评论人：内容”。点评论人的名字回调 OnUsernameListener（传评论人的 username），
 * 点其余地方（空白处）或长按回调 TextBlankClickListener。
 */
public class CommentTextView extends TextView {

    private TextBlankClickListener mListener;
    private OnUsernameListener mUsernameListener;
    private final GestureDetector gestureDetector;

    public CommentTextView(Context context) {
        this(context, null);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector receiving the rest of the gesture,
                // which onSingleTapUp and onLongPress depend on.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                ClickableSpan span = spanAt(CommentTextView.this, e);
                if (span != null) {
                    span.onClick(CommentTextView.this);
                } else if (mListener != null) {
                    mListener.onBlankClick(CommentTextView.this);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null) {
                    mListener.onLongClick(CommentTextView.this);
                }
            }
        });
    }

    /**
     * 显示一条评论
     */
    public void setReply(final GetFriendCommentItemInfo info) {
        // A null real name becomes empty, which gives a zero-length span. The colon and message
        // still show, but nothing is tappable as the name.
        final String creator = info.getRealname() == null ? "" : info.getRealname();
        SpannableStringBuilder builder = new SpannableStringBuilder(creator);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mUsernameListener != null) {
                    mUsernameListener.onCommentNameClick(info.getUsername());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.bg_theme));
                ds.setUnderlineText(false);
            }
        }, 0, creator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("：");
        if (info.getMsg() != null) {
            builder.append(info.getMsg());
        }
        setText(builder);
    }

    /**
     * 触点下的 ClickableSpan（行尾以外的空白处没有）
     */
    public static ClickableSpan spanAt(TextView view, MotionEvent e) {
        Layout layout = view.getLayout();
        if (layout == null || !(view.getText() instanceof Spanned)) {
            return null;
        }
        // Moves the touch into the layout's coordinates by taking off the total padding (which
        // includes compound drawables) and adding the scroll. For example, a tap at x=50 with 16
        // pixels of left padding and no scroll becomes x=34.
        int x = (int) e.getX() - view.getTotalPaddingLeft() + view.getScrollX();
        int y = (int) e.getY() - view.getTotalPaddingTop() + view.getScrollY();
        int line = layout.getLineForVertical(y);
        // Taps left of a line's text or past its end count as blank, so tapping beyond a short
        // line does not map to that line's last character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        // An empty range at the offset finds the spans that reach it; if several overlap, the
        // first one returned is used.
        ClickableSpan[] spans = ((Spanned) view.getText()).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void setListener(TextBlankClickListener listener) {
        this.mListener = listener;
    }

    public void setOnUsernameListener(OnUsernameListener listener) {
        this.mUsernameListener = listener;
    }

    public interface OnUsernameListener {
        void onCommentNameClick(String creator);
    }
}
