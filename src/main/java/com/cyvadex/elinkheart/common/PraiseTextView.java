/*
 * Shows the people who liked a post as one wrapping line of names, each wrapped in a
 * ClickableSpan, with a separator string between them. Each setter that changes the text (data,
 * name color, separator) rebuilds the whole spannable. Setting the listener does not rebuild it,
 * because the spans read mListener only when they are clicked. Touches go only to a
 * GestureDetector: on a tap it finds the span under the finger through CommentTextView.spanAt and
 * runs it, or otherwise calls onOtherClick.
 */
package com.cyvadex.elinkheart.common;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.FriendCircleZanInfo;
import com.cyvadex.elinkheart.component.CommentTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈的点赞人：名字以分隔符连成一行（可折行），点名字回调 onClick，点其余地方回调 onOtherClick
 */
public class PraiseTextView extends TextView {

    /**
     * Starts empty, so showNames works before setData is called. setData stores the caller's list
     * itself and expects it to be non-null.
     */
    private List<FriendCircleZanInfo> praiseList = new ArrayList<>();
    private int nameTextColor = Color.BLUE;
    private String middleStr = ",";
    private onPraiseClickListener mListener;
    private final GestureDetector gestureDetector;

    public PraiseTextView(Context context) {
        this(context, null);
    }

    public PraiseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector receiving the rest of the gesture,
                // which it needs before it can report onSingleTapUp.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                ClickableSpan span = CommentTextView.spanAt(PraiseTextView.this, e);
                if (span != null) {
                    span.onClick(PraiseTextView.this);
                } else if (mListener != null) {
                    mListener.onOtherClick();
                }
                return true;
            }
        });
    }

    public void setData(List<FriendCircleZanInfo> list) {
        praiseList = list;
        showNames();
    }

    public void setNameTextColor(int color) {
        nameTextColor = color;
        showNames();
    }

    public void setMiddleStr(String middleStr) {
        this.middleStr = middleStr;
        showNames();
    }

    public void setonPraiseListener(onPraiseClickListener listener) {
        this.mListener = listener;
    }

    private void showNames() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < praiseList.size(); i++) {
            // Final copies let each span report its own entry. The separator goes only before the
            // second and later names, so A, B and C with ',' give 'A,B,C'.
            final int position = i;
            final FriendCircleZanInfo info = praiseList.get(i);
            if (i > 0) {
                builder.append(middleStr);
            }
            // A null name gives a zero-length span, so that entry cannot be tapped, but its
            // separator still shows.
            String name = info.getRealname() == null ? "" : info.getRealname();
            int start = builder.length();
            builder.append(name);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mListener != null) {
                        mListener.onClick(position, info);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(nameTextColor);
                    ds.setUnderlineText(false);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public interface onPraiseClickListener {
        void onClick(int position, FriendCircleZanInfo info);

        void onOtherClick();
    }
}
