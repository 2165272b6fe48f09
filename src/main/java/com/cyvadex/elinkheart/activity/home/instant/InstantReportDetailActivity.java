/*
 * Shows one news item in full. It reads the item from the launching intent and asks the server for
 * its HTML. It rewrites that HTML with absolute upload paths, changed media tags, sizing rules
 * and, in night mode, a muted text colour, then loads it into an embedded WebView. Every request
 * runs through a BaseAsyncTask and returns in onAsyncTaskResult, which tells replies apart by the
 * endpoint string they were sent to. The like and collect buttons send add or del depending on
 * their current state, and a completed share sends a score request. initView fills curUser,
 * newsInfo and the view holders that every later step reads, so it must run first.
 */
package com.cyvadex.elinkheart.activity.home.instant;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.AddFavoriteRetInfo;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.NewsDetailRetInfo;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.comment.CommentListActivity;
import com.cyvadex.elinkheart.component.DetailBottomMenuHolder;
import com.cyvadex.elinkheart.component.DetailTitleHolder;
import com.cyvadex.elinkheart.onekeyshare.OnekeyShare;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 *        手机报详情
 */
public class InstantReportDetailActivity extends BaseActivity {
    /**
     * Intent extra key for the serializable NewsItemInfo this screen needs; the same key passes
     * the item on to the comment list.
     */
    public static final String NEWSINFO = "newsInfo";

    private WebView webView;
    private WebSettings webSettings;
    private UserVo curUser = null;
    private NewsItemInfo newsInfo;
    /**
     * Style block plus rewritten article HTML from the last successful detail reply; it stays
     * empty until one arrives.
     */
    private String urlContent = "";
    /**
     * Extra CSS placed before the article when loading; it stays empty unless getNight finds night
     * mode on.
     */
    private String CSS_STYLE = "";
    private DetailTitleHolder titleHolder;
    private DetailBottomMenuHolder menuHolder;
    /**
     * Read once in getNight; it also decides whether inline colours inside the article are
     * rewritten.
     */
    private boolean isNight;

    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_report_detail);

        // initView looks up views and starts the detail request, so it must come after
        // setContentView has inflated the layout.
        initView();
    }

    //详情底部栏按钮事件
    private DetailBottomMenuHolder.OnMenuButtonClickedListener menuButtonClickedListener = new DetailBottomMenuHolder.OnMenuButtonClickedListener() {
        @Override
        public void onCommentClicked() {
            doStartActivity(InstantReportDetailActivity.this, CommentListActivity.class, NEWSINFO, newsInfo);
        }

        @Override
        public void onLikeClicked(boolean isLike) {
            // isLike is the current state, so a liked item sends del to undo the like and an
            // unliked one sends add.
            if (isLike) {
                addAppRoval("del");
            } else {
                addAppRoval("add");
            }
        }

        @Override
        public void onCollectionClicked(boolean isCollect) {
            // Same toggle rule as likes: an item already collected is removed with del, otherwise
            // it is added.
            if (isCollect) {
                addCollection("del");
            } else {
                addCollection("add");
            }
        }

        @Override
        public void onShareClicked() {
            showShare();
        }
    };

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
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
    };

    private void initView() {
        curUser = eaApp.getCurUser();
        // The screen must be started with this extra, because getNewsDetails, sharing and the menu
        // actions all read newsInfo directly.
        newsInfo = (NewsItemInfo) getIntent().getSerializableExtra(NEWSINFO);
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.detail_info_title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        webView = (WebView) findViewById(R.id.webview_wechat);
        titleHolder = new DetailTitleHolder(this);
        menuHolder = new DetailBottomMenuHolder(this);
        menuHolder.setOnMenuButtonClickedListener(menuButtonClickedListener);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webSettings = webView.getSettings();
        //Use WebView's JS Functions
        webSettings.setJavaScriptEnabled(true);
        //Disable File Access (default:enabled)
        webSettings.setAllowFileAccess(false);
        //缓存设置
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //Disable Content Provider Access (default:enabled)
        webSettings.setAllowContentAccess(false);
        webSettings.setAppCacheEnabled(true);
        // Universal access from file URLs is only available from API 16, hence the version check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            //解决js跨域问题
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        // Mixed content mode can only be set from API 21, hence the version check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            //允许https和http混合内容的加载
            webSettings.setMixedContentMode(0);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens inside this same WebView rather than in another app; returning
                // true marks the URL as handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {             //监听进度
                if (newProgress == 100) {
                    return;
                }
            }
        });

        // Night mode is read before the detail request is sent, so isNight and CSS_STYLE are
        // already set when the asynchronous reply is rendered.
        getNight();

        getNewsDetails();
    }

    private void getNight() {
        isNight = util.getBooleanValue("night_model");
        if(isNight){
            // Uses the same colour value that the night regex in onAsyncTaskResult writes into
            // inline styles, so page text and rewritten inline colours match.
            CSS_STYLE = "<style>* { color:#959799;}</style>";
        }
    }

    private void getNewsDetails() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("tablename", newsInfo.getTablename()));
        nameValuePairs.add(new BasicNameValuePair("ChannelID", newsInfo.getChannelid() + ""));
        nameValuePairs.add(new BasicNameValuePair("ClassID", newsInfo.getClassid() + ""));
        nameValuePairs.add(new BasicNameValuePair("InfoID", newsInfo.getInfoid() + ""));
        nameValuePairs.add(new BasicNameValuePair("username",curUser.getUsername()));
        // The third argument asks for a progress indicator; the reply comes back in
        // onAsyncTaskResult, matched by the URL given to execute.
        BaseAsyncTask asyncTask = new BaseAsyncTask(this, nameValuePairs, true);
        asyncTask.execute("http://www.portal.example/interface/interface_public.asmx/GetNewsDetails");
    }

    //获取积分
    private void addScore(){
        // Called only after a completed share; its reply goes to the addscore branch of
        // onAsyncTaskResult, which speaks up only on failure.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        BaseAsyncTask asyncTask=new BaseAsyncTask(this,nameValuePairs,true);
        nameValuePairs.add(new BasicNameValuePair("username",eaApp.getCurUser().getUsername()));
        nameValuePairs.add(new BasicNameValuePair("userip",eaApp.getPhoneInfo().getmMacAddress()));
        nameValuePairs.add(new BasicNameValuePair("channelid",newsInfo.getChannelid()+""));
        nameValuePairs.add(new BasicNameValuePair("infoid",newsInfo.getInfoid()+""));
        nameValuePairs.add(new BasicNameValuePair("scoreid","11"));
        nameValuePairs.add(new BasicNameValuePair("inoroutflag","1"));

        asyncTask.execute("http://www.portal.example/interface/interface_public.asmx/addscore");
    }

    private void showShare() {
        String check = "";
        String imgUrl = "";
        String urlShare = "";

        // The shared link points at the item's web page, built from its channel and info IDs.
        urlShare = "http://www.portal.example/page/view.aspx?m_id="+newsInfo.getChannelid()+"&id="+newsInfo.getInfoid();

        check = newsInfo.getDefaultpic();
        // defaultpic is a site-relative path, so it is prefixed with the site root; items without
        // one fall back to a fixed default image.
        if (!TextUtils.isEmpty(check)) {
            imgUrl = "http://www.portal.example"+check;
        }else{
            imgUrl = "http://www.portal.example/images/news_default_img.png";
        }


        OnekeyShare oks = new OnekeyShare();

        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(newsInfo.getTitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(urlShare);
        // text是分享文本
        oks.setText(newsInfo.getIntro());
        oks.setImageUrl(imgUrl);
        oks.setUrl(urlShare);
        // site是分享此内容的网站名称
        oks.setSite(getResources().getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，
        oks.setSiteUrl(urlShare);


        // Only a completed share earns score; errors and cancellations are ignored.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                addScore();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // 启动分享GUI
        oks.show(this);

    }

    /**
     * runType is add or del as chosen by onLikeClicked; UserIP and Content are sent empty, and the
     * reply updates the like count in onAsyncTaskResult.
     */
    private void addAppRoval(String runType) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("tabname", "KS_approval"));
        nameValuePairs.add(new BasicNameValuePair("ChannelID", newsInfo.getChannelid() + ""));
        nameValuePairs.add(new BasicNameValuePair("ClassID", newsInfo.getClassid() + ""));
        nameValuePairs.add(new BasicNameValuePair("InfoID", newsInfo.getInfoid() + ""));
        nameValuePairs.add(new BasicNameValuePair("username", curUser.getUsername()));
        nameValuePairs.add(new BasicNameValuePair("userid", curUser.getUserid() + ""));
        nameValuePairs.add(new BasicNameValuePair("UserIP", ""));
        nameValuePairs.add(new BasicNameValuePair("runtype", runType));
        nameValuePairs.add(new BasicNameValuePair("Content", ""));
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, nameValuePairs, true);
        baseAsyncTask.execute("http://www.portal.example/interface/interface_public.asmx/addapproval");
    }

    /**
     * Same shape as addAppRoval but against the favorite table with fewer fields; the reply only
     * switches the collection state.
     */
    private void addCollection(String runType) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("tabname", "KS_Favorite"));
        nameValuePairs.add(new BasicNameValuePair("ChannelID", newsInfo.getChannelid() + ""));
        nameValuePairs.add(new BasicNameValuePair("ClassID", newsInfo.getClassid() + ""));
        nameValuePairs.add(new BasicNameValuePair("InfoID", newsInfo.getInfoid() + ""));
        nameValuePairs.add(new BasicNameValuePair("username", curUser.getUsername()));
        nameValuePairs.add(new BasicNameValuePair("runtype", runType));
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, nameValuePairs, true);
        baseAsyncTask.execute("http://www.portal.example/interface/interface_public.asmx/addFavorite");
    }

    @Override
    public void onAsyncTaskResult(String url, String result){
        // Each branch compares against the exact string passed to execute, so an endpoint string
        // must be changed in both places; replies for any other URL are ignored here.
        super.onAsyncTaskResult(url, result);
        if("http://www.portal.example/interface/interface_public.asmx/GetNewsDetails".equals(url)) {
            final NewsDetailRetInfo baseInfo = JsonUtil.readObjectFromJson(result, NewsDetailRetInfo.class);
            if (baseInfo != null && baseInfo.isSucc()) {

                // If the detail reply has no picture, the list item's picture is used, so the
                // video poster below still gets a path.
                if(TextUtils.isEmpty(baseInfo.getDefaultpic())){
                    baseInfo.setDefaultpic(newsInfo.getDefaultpic());
                }

                String scHTML = "";
                // Both branches make /UploadFiles paths absolute. Class 58 content has every
                // occurrence of the text video replaced by audio, not only tags. Other content
                // switches preload from none to auto and gets a poster.
                if(baseInfo.getClassid() == 58){
                    scHTML = baseInfo.getContent().replace("/UploadFiles", "http://www.portal.example/UploadFiles").replace("video","audio");
                }else{
                    // The poster is inserted unquoted right after each opening video tag, e.g.
                    // <video src=a.mp4> becomes <video poster=<site root>/pic.jpg src=a.mp4>.
                    scHTML = baseInfo.getContent().replace("/UploadFiles", "http://www.portal.example/UploadFiles").replace("preload=none","preload=auto").replace("<video","<video poster=http://www.portal.example" + baseInfo.getDefaultpic());
                }


                // Caps images at the page width and stretches video and audio to full width, with
                // audio fixed at 50px high.
                String style = "<style>";
                style += " * img{ max-width:100%; height:auto;} ";
                style += "</style>";
                style += "<style>";
                style += " * video{ width:100%; height:auto;} ";
                style += "</style>";
                style += "<style>";
                style += " * audio{ width:100%; height:50px;} ";
                style += "</style>";

                //是否需要夜间模式替换，否：保持原样即可
                if(isNight){
                    // Case-insensitively matches color: followed by rgb(r,g,b) with each part 0 to
                    // 255 or by a 3- or 6-digit hex value, plus trailing semicolons. For example
                    // color:#FF0000; and color: rgb(12, 34, 56) both become the night colour. The
                    // match is not anchored, so background-color values are rewritten too. Spaces
                    // are allowed only before rgb, so color: #fff and named colours stay
                    // unchanged.
                    String regrex = "[cC][oO][lL][oO][rR]:((\\s*[rR][gG][Bb]\\((25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9]),\\s*(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9]),\\s*(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9])\\))|(#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})));*";
                    String replaceContent = "color:#959799;";
                    scHTML = scHTML.replaceAll(regrex, replaceContent);
                }

                urlContent = style + scHTML;


                // With about:blank as the base, relative paths would not resolve, which is why
                // upload paths were made absolute above; CSS_STYLE is placed before the article's
                // own styles.
                webView.loadDataWithBaseURL("about:blank", CSS_STYLE+urlContent,
                        "text/html", "UTF-8", null);

                titleHolder.setTitle(baseInfo.getTitle());
                titleHolder.setUnit(baseInfo.getCopyfrom());
                titleHolder.setTime(baseInfo.getAdddate());
                titleHolder.setScan(baseInfo.getHits()+"");

                // showShare takes its share text from newsInfo, so the intro from the detail reply
                // is stored there.
                newsInfo.setIntro(baseInfo.getIntro());

                menuHolder.setCommentNum(baseInfo.getCommentcount());
                menuHolder.setLikeNum(baseInfo.getDiggcount());
                int isLike = baseInfo.getDiggforme();
                int isCollect = baseInfo.getFavoritforme();
                // The server reports this user's like and favourite as numbers; any value above
                // zero shows the button as active.
                menuHolder.setLikeState(isLike > 0);
                menuHolder.setCollectionState(isCollect > 0);

            } else if (baseInfo != null) {
                CommonUtils.showToast(this, baseInfo.getMsg(), Toast.LENGTH_LONG);
            }
        }else if("http://www.portal.example/interface/interface_public.asmx/addapproval".equals(url)){
            final AddFavoriteRetInfo baseInfo = JsonUtil.readObjectFromJson(result, AddFavoriteRetInfo.class);
            if(baseInfo != null && baseInfo.isSucc()) {
                // On success the shown like count becomes the number the server returned, and the
                // like state is updated through the holder.
                menuHolder.setLikeNum(baseInfo.getReturnint());
                menuHolder.setLikeState();
            }else if (baseInfo != null) {
                CommonUtils.showToast(this, baseInfo.getMsg(), Toast.LENGTH_LONG);
            }
        }else if("http://www.portal.example/interface/interface_public.asmx/addFavorite".equals(url)){
            final AddFavoriteRetInfo baseInfo = JsonUtil.readObjectFromJson(result, AddFavoriteRetInfo.class);
            if(baseInfo != null && baseInfo.isSucc()) {
                // Favourite replies carry no count, so only the state changes.
                menuHolder.setCollectionState();
            }else if (baseInfo != null) {
                CommonUtils.showToast(this, baseInfo.getMsg(), Toast.LENGTH_LONG);
            }
        }else if("http://www.portal.example/interface/interface_public.asmx/addscore".equals(url)) {
            final CommonAsyncTaskRetInfoVO baseInfo = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
            // Score replies are silent on success; only a failure message is shown.
            if (baseInfo!=null && !baseInfo.isSucc()) {
                CommonUtils.showToast(this, baseInfo.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The WebView and its JavaScript timers pause and resume together with the activity, so
        // these two calls stay paired with those in onPause.
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading a blank page and detaching both clients before destroy keeps callbacks from
        // reaching this activity once it is gone; webView is null afterwards, so nothing may touch
        // it later.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    /**
     * 重写返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history, because links open inside it; the activity
        // handles the key only when that history is empty.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
