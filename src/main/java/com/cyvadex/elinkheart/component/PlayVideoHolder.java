/*
 * Binds the controls inside a voice playback bar, found by R.id.linear_voice in an Activity or a
 * View, and offers setters that a player uses to push progress, times, play state and a follow
 * count into it. Clicks flow the other way through OnVideoPlayListener: the play button reports
 * its selected state and the follow button reports a tap. The play button's selected state changes
 * only through setPlayState, so the caller must set it after handling onVideoClick to keep icon
 * and label in step. The setters assume the bar was found; otherwise every view field stays null.
 */
package com.cyvadex.elinkheart.component;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvadex.common.ui.view.EAGifView;
import com.cyvadex.common.ui.view.SingleButton;
import com.cyvadex.elinkheart.R;

/**
 * 描述： 播放音频的事件封装
 */
public class PlayVideoHolder {

    /**
     * Container looked up by both constructors; every other view field is a child of it.
     */
    private View videoBar;

    /**
     * 播放进度条
     */
    private SeekBar sb_play_progress;

    /**
     * 起始时间
     */
    private TextView txt_start;

    /**
     * 结束时间
     */
    private TextView txt_end;

    /**
     * 跟读区域
     */
    private LinearLayout linear_follow;

    /**
     * 跟读按钮
     */
    private ImageView btn_follow;

    /**
     * 跟读数量显示
     */
    private TextView txt_follow;

    /**
     * 开始-暂停 按钮
     */
    private ImageView btn_play;

    /**
     * 开始-暂停 文本
     */
    private TextView txt_play;

    /**
     * 闪动效果
     */
    private EAGifView gif;

    private EAGifView gif_two;

    private Activity mContent;

    private OnVideoPlayListener mListener;

    /**
     * Keeps the Activity in mContent, which the View constructor leaves null.
     */
    public PlayVideoHolder(Activity content) {
        this.mContent = content;
        videoBar = content.findViewById(R.id.linear_voice);
        if (videoBar != null) {
            initView();
        }
    }

    public PlayVideoHolder(View content) {
        videoBar = content.findViewById(R.id.linear_voice);
        if (videoBar != null) {
            initView();
        }
    }

    public SeekBar getSeekBar() {
        return sb_play_progress;
    }

    private void initView() {
        sb_play_progress = (SeekBar) videoBar.findViewById(R.id.sb_play_progress);
        txt_start = (TextView) videoBar.findViewById(R.id.txt_start);
        txt_end = (TextView) videoBar.findViewById(R.id.txt_end);
        linear_follow = (LinearLayout) videoBar.findViewById(R.id.linear_follow);
        btn_follow = (ImageView) videoBar.findViewById(R.id.btn_follow);
        txt_follow = (TextView) videoBar.findViewById(R.id.txt_follow);
        btn_play = (ImageView) videoBar.findViewById(R.id.btn_play);
        txt_play = (TextView) videoBar.findViewById(R.id.txt_play);
        gif = (EAGifView) videoBar.findViewById(R.id.gif);
        gif_two = (EAGifView) videoBar.findViewById(R.id.gif_two);

        btn_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener is registered, so the label does not change
                // either.
                if(mListener != null) {
                    // The state is read before anything changes it, so the listener gets the
                    // pre-click value, for example true when the button was showing as selected.
                    boolean selected = btn_play.isSelected();
                    if(selected) {
                        txt_play.setText(v.getContext().getResources().getString(R.string.upload_reading_txt2));
                    } else {
                        txt_play.setText(v.getContext().getResources().getString(R.string.upload_reading_txt3));
                    }
                    mListener.onVideoClick(selected);
                }

            }

        });

        btn_follow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    SingleButton.ondelay(view);
                    mListener.onFollowClick();
                }
            }
        });
    }

    /**
     * Hides or shows the follow area; showing it also resets both animations to the same resource,
     * paused and invisible, so gif holds the movie that getGifTime reads.
     */
    public void setFollowVisibilit(int visibility) {
        linear_follow.setVisibility(visibility);
        if(visibility == View.VISIBLE) {
            gif.setMovieResource(R.drawable.reading_follow_one_img);
            gif.setPaused(true);
            gif.setVisibility(View.INVISIBLE);

            gif_two.setMovieResource(R.drawable.reading_follow_one_img);
            gif_two.setPaused(true);
            gif_two.setVisibility(View.INVISIBLE);
        }
    }

    public int getGifTime() {
        // Twenty is taken off the animation duration, so a duration of 1000 gives 980.
        int time = gif.getMovie().duration() - 20;
        return time;
    }

    /**
     * true hides and pauses the first animation, false shows and resumes it; gif_two is left as it
     * is.
     */
    public void pasedFollow(boolean flag) {
        if(flag) {
            gif.setVisibility(View.INVISIBLE);
        } else {
            gif.setVisibility(View.VISIBLE);
        }
        gif.setPaused(flag);
    }

    public void setFollowNum(int num) {
        // Concatenation with an empty string turns the count into its decimal text, for example 12
        // becomes "12".
        txt_follow.setText(num+ "");
    }

    public void setPlayState(boolean value) {
        btn_play.setSelected(value);
    }

    /**
     * 设置播放进度
     *@param progress
     */
    public void setPlayProgress(int progress) {
        // Progress is in whatever units the caller used for setMaxProgress.
        sb_play_progress.setProgress(progress);
    }

    /**
     * 设置SeekBar最大值
     *@param progress
     */
    public void setMaxProgress(int progress) {
        sb_play_progress.setMax(progress);
    }

    /**
     * 设置最大时间显示
     */
    public void setMaxTime(int progress) {
        // Unlike the SeekBar setters, this value must be milliseconds because ShowTime divides by
        // 1000.
        txt_end.setText(ShowTime(progress));
    }

    /**
     * 设置当前时间
     */
    public void setCurrTime(int progress) {
        txt_start.setText(ShowTime(progress));
    }

    /**
     * 毫秒数转换成时间显示
     *@param time
     *@return
     */
    private String ShowTime(int time) {
        // Milliseconds become mm:ss with truncation: 125400 gives 125 seconds, minute 2, second 5,
        // so the text is "02:05".
        time /= 1000;
        int minute = time / 60;
        int hour = minute / 60;
        int second = time % 60;
        minute %= 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * 设置滚动条拖动事件监听
     *@param changed
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener changed) {
        sb_play_progress.setOnSeekBarChangeListener(changed);
    }

    /**
     * 播放事件监听接口
     *@param listener
     */
    public void setOnVideoPlayListener(OnVideoPlayListener listener) {
        mListener = listener;
    }

    public interface OnVideoPlayListener {
        void onVideoClick(boolean isSelected);

        void onFollowClick();
    }

}
