/*
 * Rotating title banner: setTipList copies each item's title and shows the first one, and with
 * more than one title loopRunnable runs every 3 s. Each run puts the next title into the hidden
 * TextView and slides the shown view up while fading it out. At the same time it slides the hidden
 * view up from below while fading it in, then swaps the two references so their roles alternate.
 * The loop is cancelled on detach and rescheduled on attach and on each setTipList.
 */
package com.cyvadex.common.ui.view.textslide;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.HomeItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：滚动显示的公告，每隔一段时间由下向上切换到下一条标题
 */
public class LooperTextView extends FrameLayout {

    private static final int ANIM_DELAYED_MILLIS = 3000;
    private static final int ANIM_DURATION = 500;

    private List<String> tipList = new ArrayList<>();
    private int curTipIndex = 0;
    /**
     * tv_tip_out holds the shown title and tv_tip_in the next one; loopRunnable swaps which view
     * each name refers to.
     */
    private TextView tv_tip_out, tv_tip_in;
    private Animation anim_out, anim_in;

    public LooperTextView(Context context) {
        this(context, null);
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LooperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tv_tip_out = newTextView(context);
        tv_tip_in = newTextView(context);
        addView(tv_tip_in);
        addView(tv_tip_out);
        // Offsets are measured in the view's own height: out moves from 0 to one height up, and in
        // moves from one height below to 0.
        anim_out = newAnimation(0, -1);
        anim_in = newAnimation(1, 0);
    }

    private TextView newTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private Animation newAnimation(float fromYValue, float toYValue) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF, toYValue));
        // The target offset picks the fade: ending at 0 fades in, and anything else fades out;
        // fillAfter keeps the moved-out view hidden after the animation ends.
        set.addAnimation(new AlphaAnimation(toYValue == 0 ? 0f : 1f, toYValue == 0 ? 1f : 0f));
        set.setDuration(ANIM_DURATION);
        set.setFillAfter(true);
        return set;
    }

    /**
     * 设置公告列表，从第一条开始滚动显示标题
     */
    public void setTipList(List<HomeItemInfo> list) {
        tipList.clear();
        for (HomeItemInfo item : list) {
            tipList.add(item.getTitle());
        }
        curTipIndex = 0;
        removeCallbacks(loopRunnable);
        // Clearing the animations drops the kept end state of an earlier switch, and emptying the
        // incoming text keeps its old title from showing behind the first one.
        tv_tip_out.clearAnimation();
        tv_tip_in.clearAnimation();
        tv_tip_in.setText("");
        tv_tip_out.setText(tipList.isEmpty() ? "" : tipList.get(0));
        if (tipList.size() > 1) {
            postDelayed(loopRunnable, ANIM_DELAYED_MILLIS);
        }
    }

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps to the start, e.g. with three titles index 2 becomes 0; the loop is only
            // scheduled with at least two titles, so the size is not zero here.
            curTipIndex = (curTipIndex + 1) % tipList.size();
            // 当前标题移出，下一条移入，然后交换两个TextView
            tv_tip_in.setText(tipList.get(curTipIndex));
            tv_tip_out.startAnimation(anim_out);
            tv_tip_in.startAnimation(anim_in);
            TextView tmp = tv_tip_out;
            tv_tip_out = tv_tip_in;
            tv_tip_in = tmp;
            // The next switch is posted 3 s after this one starts, so the 500 ms animation falls
            // within that interval.
            postDelayed(this, ANIM_DELAYED_MILLIS);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(loopRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(loopRunnable);
        if (tipList.size() > 1) {
            postDelayed(loopRunnable, ANIM_DELAYED_MILLIS);
        }
    }
}
