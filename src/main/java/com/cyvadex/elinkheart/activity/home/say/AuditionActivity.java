/*
 * Shows a text's title and HTML body in a WebView and streams one audio recording through a
 * MediaPlayer, with play/pause, a seek bar and time labels held by PlayVideoHolder. The intent
 * extras pick the mode: when flag is true an anchor record is also read, which turns on the share
 * icon, the follow (flower) counter, play counting and a RESULT_OK on exit once a play was
 * counted. initView prepares the player asynchronously, and onPrepared stores the duration in
 * alltime; play starts only once alltime is positive. Server calls go out through BaseAsyncTask
 * and come back to onAsyncTaskResult, which tells them apart by request URL. Playback pauses in
 * onPause, and the player is released in onDestroy.
 */
package com.cyvadex.elinkheart.activity.home.say;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.NewsDetailListItemInfo;
import com.cyvadex.common.ui.webapi.vo.NewsDetailRetInfo;
import com.cyvadex.common.ui.webapi.vo.SendFollowRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.component.PlayVideoHolder;
import com.cyvadex.elinkheart.onekeyshare.OnekeyShare;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 配音试听界面
 *
 */
public class AuditionActivity extends BaseActivity {
    /**
     * Article taken from the "newsInfo" extra; it supplies the title, HTML content and the
     * channel/info/class ids sent to the server.
     */
    private NewsDetailRetInfo detailInfo;
    /**
     * Audio source taken from the "REQUEST" extra and handed to playUrl.
     */
    private String videoDir;
    private TextView txt_title;
    private MediaPlayer mediaPlayer = null;
    private WebSettings webSettings;
    private PlayVideoHolder videoHolder;
    /**
     * In milliseconds as returned by getDuration. It stays 0 until onPrepared runs, and play() and
     * onVideoClick treat 0 as not yet ready.
     */
    private int alltime;//音频总时长
    /**
     * Read from the "anchor" extra only when flag is true; its id is sent with play counts,
     * flowers and the share link.
     */
    private NewsDetailListItemInfo anchorInfo;
    private boolean flag = false;
    /**
     * Also set to true as soon as a play-count request is sent, so repeated plays send only one;
     * the server reply then confirms it or resets it.
     */
    private boolean isRead = false;//是否播放过
    private boolean isNight;

    private WebView webview;
    private String urlContent = "";
    /**
     * Stays empty unless getNight finds night mode on.
     */
    private String CSS_STYLE = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_audition);
        initView();
    }

    /**
     * getNight must run before the content is built, because isNight decides whether colours in
     * the HTML are rewritten. The player listeners must be attached before playUrl calls
     * prepareAsync, or onPrepared would be missed.
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        detailInfo = (NewsDetailRetInfo) bundle.getSerializable("newsInfo");
        videoDir = bundle.getString("REQUEST");
        flag = bundle.getBoolean("flag");
        topBar = new TopBarViewHolder(this);
        if (flag) {
            anchorInfo = (NewsDetailListItemInfo) bundle.getSerializable("anchor");
            TypedValue typedValue = new TypedValue();
            // Resolves the ShareImg theme attribute to a drawable id, so the share icon follows
            // the current theme.
            getTheme().resolveAttribute(R.attr.ShareImg, typedValue, true);
            topBar.changeRightImgDrawable(typedValue.resourceId);
            topBar.setTitleContent(R.string.detail_info_title);
        } else {
            topBar.setTitleContent(R.string.reading_audition_title1);
        }
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        txt_title = (TextView) findViewById(R.id.txt_title);
        webview = (WebView) findViewById(R.id.webview);
        webview.setBackgroundColor(Color.TRANSPARENT);
        webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        videoHolder = new PlayVideoHolder(this);
        videoHolder.setOnSeekBarChangeListener(processBarListener);
        videoHolder.setOnVideoPlayListener(videoPlayListener);
        if (flag) {
            videoHolder.setFollowVisibilit(View.VISIBLE);
            videoHolder.setFollowNum(anchorInfo.getFlowernum());
        } else {
            videoHolder.setFollowVisibilit(View.GONE);
        }

        // Audio goes on the music stream; the buffering, prepared and completion listeners are the
        // only link from the player back to the UI.
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getNight();
        txt_title.setText(detailInfo.getTitle());
        // The page is loaded with an about:blank base, so relative /UploadFiles paths are made
        // absolute under the server host or their images would not load.
        urlContent = detailInfo.getContent().replace("/UploadFiles", "http://www.reading-portal.example/UploadFiles");
        String css = "<style> * img{ max-width:100%; height:auto;} </style>";
        // In night mode every inline colour given as rgb(...) or as 3- or 6-digit hex is forced to
        // grey. For example "color: rgb(255, 0, 0);" and "color:#F00" both become
        // "color:#959799;". The img rule keeps pictures within the view width.
        urlContent = css + (isNight ? urlContent.replaceAll("[cC][oO][lL][oO][rR]:((\\s*[rR][gG][Bb]\\((25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9]),\\s*(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9]),\\s*(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9])\\))|(#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})));*", "color:#959799;") : urlContent);
        webview.loadDataWithBaseURL("about:blank", CSS_STYLE + urlContent, "text/html", "utf-8", null);
        playUrl(videoDir);
    }

    private void getNight() {
        // Reads the night_model preference; when it is on, a global grey text rule is prepended to
        // the page.
        isNight = util.getBooleanValue("night_model");
        if (isNight) {
            CSS_STYLE = "<style>" +
                    "* { color:#959799;}" +
                    "</style>";
        }
    }

    private OnBufferingUpdateListener bufferingUpdateListener = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
        }
    };

    /**
     * Because the seek bar maximum is set to the duration, seek bar progress and player position
     * share one unit, milliseconds.
     */
    private OnPreparedListener preparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer arg0) {
            // 音频准备完以后，设置总时长和进度条最大值
            alltime = mediaPlayer.getDuration();
            videoHolder.setMaxTime(alltime);
            videoHolder.setMaxProgress(alltime);
        }
    };

    /**
     * Resets the holder's button to the paused state, so the next click goes through play() again
     * and the stream starts from the beginning.
     */
    private OnCompletionListener completionListener = new OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            pause();
            videoHolder.setPlayState(false);
        }
    };

    /**
     * Sends the anchor id to the play-count endpoint. isRead is set before the reply so further
     * plays do not send again meanwhile.
     */
    private void addPlayNum() {
        isRead = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", anchorInfo.getId() + ""));

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, params, true);
        baseAsyncTask.execute("http://www.reading-portal.example/interface/interface_public.asmx/addplaynum");
    }

    /**
     * Sends a flower for this anchor on this article, on behalf of the logged-in user; the reply
     * updates the counter in onAsyncTaskResult.
     */
    private void addFollowNum() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("infoid", detailInfo.getInfoid() + ""));
        params.add(new BasicNameValuePair("classid", detailInfo.getClassid() + ""));
        params.add(new BasicNameValuePair("channelid", detailInfo.getChannelid() + ""));
        params.add(new BasicNameValuePair("readid", anchorInfo.getId() + ""));
        params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, params, true);
        baseAsyncTask.execute("http://www.reading-portal.example/interface/interface_public.asmx/sendflower");
    }

    /**
     * Reached only from a completed share. It reports the user, the phone info's MAC address value
     * as userip, and the article ids with the fixed scoreid and inoroutflag values.
     */
    private void addScore() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BaseAsyncTask addScoreTask = new BaseAsyncTask(this, params, true);
        params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        params.add(new BasicNameValuePair("userip", eaApp.getPhoneInfo().getmMacAddress()));
        params.add(new BasicNameValuePair("channelid", detailInfo.getChannelid() + ""));
        params.add(new BasicNameValuePair("infoid", detailInfo.getInfoid() + ""));
        params.add(new BasicNameValuePair("scoreid", "11"));
        params.add(new BasicNameValuePair("inoroutflag", "1"));
        addScoreTask.execute(new String[]{"http://www.reading-portal.example/interface/interface_public.asmx/addscore"});
    }

    /**
     * reset() lets the player accept a new source from any state; preparation then finishes in
     * onPrepared. Only bad-argument and IO failures show the load-failed toast.
     */
    public void playUrl(String videoUrl) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            CommonUtils.showToast(AuditionActivity.this, "音频加载失败", Toast.LENGTH_SHORT);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            CommonUtils.showToast(AuditionActivity.this, "音频加载失败", Toast.LENGTH_SHORT);
        }
    }

    /**
     * In flag mode the first play sends a play count before playback starts.
     */
    public void play() {
        if (flag && !isRead) {
            addPlayNum();
        }
        if (mediaPlayer != null && alltime > 0) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Nulling the field makes every later null check skip the player, and it also stops the
     * progress runnable from re-posting itself.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
    }

    Handler handler = new Handler();
    /**
     * Polls the player every 100 ms while it exists and mirrors its position on the time label and
     * the bar. The bar value is capped at alltime: a position of 5010 with alltime 5000 draws
     * 5000.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                int currentPostion = mediaPlayer.getCurrentPosition();
                videoHolder.setCurrTime(currentPostion);
                if (currentPostion >= alltime) {
                    videoHolder.setPlayProgress(alltime);
                } else {
                    videoHolder.setPlayProgress(currentPostion);
                }
                handler.postDelayed(r, 100);
            }
        }
    };

    /**
     * Starts the polling loop in r.
     */
    public void strartbarUpdate() {
        handler.post(r);
    }

    private OnSeekBarChangeListener processBarListener = new OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only drags by the user seek; changes made by the polling loop are ignored, which
            // avoids a feedback loop.
            if (fromUser) {//是用户拉动进度条
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);//直接调用MediaPlayer.seekTo(),对视频进行拖拽播放
                    videoHolder.setCurrTime(progress);
                }
            }
        }
    };

    /**
     * Results are matched by request URL. addscore shows the server message only on failure.
     * addplaynum keeps isRead true only on success, so a failed count is retried on the next play.
     * sendflower on success starts the holder's animation, schedules message 2 after getGifTime to
     * end it, and shows the new count.
     */
    @Override
    public void onAsyncTaskResult(String serviceUrl, String resultData) {
        super.onAsyncTaskResult(serviceUrl, resultData);
        if ("http://www.reading-portal.example/interface/interface_public.asmx/addscore".equals(serviceUrl)) {
            CommonAsyncTaskRetInfoVO taskRetInfoVO = JsonUtil.readObjectFromJson(resultData, CommonAsyncTaskRetInfoVO.class);
            if (null != taskRetInfoVO && !taskRetInfoVO.isSucc()) {
                CommonUtils.showToast(this, taskRetInfoVO.getMsg(), Toast.LENGTH_LONG);
            }
        } else if ("http://www.reading-portal.example/interface/interface_public.asmx/addplaynum".equals(serviceUrl)) {
            CommonAsyncTaskRetInfoVO taskRetInfoVO = JsonUtil.readObjectFromJson(resultData, CommonAsyncTaskRetInfoVO.class);
            if (null != taskRetInfoVO && taskRetInfoVO.isSucc()) {
                isRead = true;
            } else {
                isRead = false;
            }
        } else if ("http://www.reading-portal.example/interface/interface_public.asmx/sendflower".equals(serviceUrl)) {
            SendFollowRetInfo followRetInfo = JsonUtil.readObjectFromJson(resultData, SendFollowRetInfo.class);
            if (null != followRetInfo) {
                if (followRetInfo.isSucc()) {
                    videoHolder.pasedFollow(false);
                    m_handler.sendEmptyMessageDelayed(2, videoHolder.getGifTime());
                    videoHolder.setFollowNum(followRetInfo.getNumber());
                } else if(!followRetInfo.isSucc()){
                    CommonUtils.showToast(this, followRetInfo.getMsg(), Toast.LENGTH_LONG);
                }
            }
        }
    }

    /**
     * isPlayState is the holder's state before the click. Starting is refused with a loading toast
     * until onPrepared has set alltime.
     */
    private PlayVideoHolder.OnVideoPlayListener videoPlayListener = new PlayVideoHolder.OnVideoPlayListener() {
        @Override
        public void onVideoClick(boolean isPlayState) {
            if (mediaPlayer != null) {
                if (isPlayState) {
                    pause();
                    videoHolder.setPlayState(false);
                } else {
                    if (alltime > 0) {
                        play();
                        videoHolder.setPlayState(true);
                        strartbarUpdate();
                    } else {
                        CommonUtils.showToast(AuditionActivity.this, "音频加载中...", Toast.LENGTH_SHORT);
                    }
                }
            }
        }

        @Override
        public void onFollowClick() {
            addFollowNum();
        }
    };

    /**
     * The left image behaves like back: RESULT_OK is returned only when a play was counted in flag
     * mode.
     */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            if (isRead && flag) {
                setResult(RESULT_OK);
            }
            doFinish();
        }

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {
            showShare();
        }
    };

    /**
     * The shared link combines channel id, info id and anchor id. A relative default picture is
     * put under the server host, and an empty one falls back to a stock image.
     */
    private void showShare() {
        String url = "http://www.reading-portal.example/page/view.aspx?m_id="
                + detailInfo.getChannelid() + "&id="
                + detailInfo.getInfoid() + "&readid="
                + anchorInfo.getId();
        String defaultpic = detailInfo.getDefaultpic();
        if (!TextUtils.isEmpty(defaultpic)) {
            defaultpic = "http://www.reading-portal.example" + defaultpic;
        } else {
            defaultpic = "http://www.reading-portal.example/images/news_default_img.png";
        }
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(detailInfo.getTitle());
        // titleUrl标题链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(detailInfo.getIntro());
        //imageUrl网络图片的url
        oks.setImageUrl(defaultpic);
        // url分享链接
        oks.setUrl(url);
        //site分享此内容的网站名称
        oks.setSite(getResources().getString(R.string.app_name));
        // siteUrl分享此内容的网站地址
        oks.setSiteUrl(url);

        // Only a completed share awards score; cancel and error do nothing.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                addScore();
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Message 2 comes from a successful sendflower after the animation length, and restores the
     * follow view.
     */
    @Override
    protected void initMessageHandler() {
        m_handler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    videoHolder.pasedFollow(true);
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        if (isRead && flag) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
        doFinish();
    }
}
