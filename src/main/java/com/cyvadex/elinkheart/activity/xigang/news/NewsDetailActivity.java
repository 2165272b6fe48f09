/*
 * Shows one news item in a WebView. getNewsDetails posts the ids of the item passed in the intent,
 * and onAsyncTaskResult fills the page, the title block and the bottom menu from the reply. The
 * bottom menu and the top bar then send like, favorite and share requests through BaseAsyncTask.
 * Each reply comes back to onAsyncTaskResult keyed by the endpoint string the task was executed
 * with, so a request string and its matching branch must change together. newsInfo is shared
 * state: the detail reply overwrites its channel id, which later requests and the read-record
 * check use. onResume, onPause and onDestroy keep the WebView in step with the activity.
 */
package com.cyvadex.elinkheart.activity.xigang.news;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangNewsDetailRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangNewsListRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangUpvoteRetInfo;
import com.cyvadex.elinkheart.R;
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

public class NewsDetailActivity extends BaseActivity{
    /**
     * Intent extra key under which callers pass the serializable list item; the comment screen
     * opened from here is started with the same key.
     */
    public final static String NEWSINFO="xigang_newsInfo";

    /**
     * Item received through the intent; its infoid and channelid feed every request, and its flag
     * picks the top bar style.
     */
    private XigangNewsListRetInfo.NewsListItemInfo newsInfo;
    private UserVo curUser;
    private WebView webView;
    private WebSettings webSettings;

    private DetailBottomMenuHolder menuHolder;
    private DetailTitleHolder titleHolder;

    /**
     * Last HTML handed to the WebView, built in onAsyncTaskResult from the detail reply.
     */
    private String urlContent="";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xigang_activity_news_detail);
        initView();
    }

    /**
     * 初始化方法
     */
    private void initView(){
        curUser=eaApp.getCurUser();
        // Precondition: callers put the item under NEWSINFO, since its flag and channel id are
        // read right away.
        newsInfo= (XigangNewsListRetInfo.NewsListItemInfo) getIntent().getSerializableExtra(NEWSINFO);
        // Flag 1 selects the plain bar with a text title; any other value selects the image bar,
        // whose right image opens sharing. Both bar fields are inherited, and only the one chosen
        // here is created.
        if (newsInfo.getFlag()==1){
            topBar = new TopBarViewHolder(this);
            topBar.show();
            topBar.setTitleContent(R.string.detail_info_title);
            topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        }else {
            xigangTopBar = new XigangTopBarViewHolder(this);
            xigangTopBar.show();
            xigangTopBar.setTitleImg(R.mipmap.xigang_detail_title);
            xigangTopBar.setOnXigangTopButtonClickedListener(onXigangTopButtonClickedListener);
        }

        webView=(WebView)findViewById(R.id.webview_wechat);

        titleHolder=new DetailTitleHolder(NewsDetailActivity.this);

        menuHolder=new DetailBottomMenuHolder(NewsDetailActivity.this);
        menuHolder.setOnMenuButtonClickedListener(menuButtonClickedListener);
        // For channel 1000001 the bottom menu is hidden, and on the image bar the right icon is
        // swapped for a share icon; equals is called on the channel id, so it must not be null.
        if(newsInfo.getChannelid().equals("1000001")){
            menuHolder.setVisable(View.GONE);
            if (xigangTopBar != null) {
                xigangTopBar.changeRightImgDrawable(R.mipmap.xigang_service_wall_right_share_img);
            }
        }
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);         //支持javascript
        webSettings.setAllowFileAccess(false);          //不允许file://协议方式访问 文件系统
        // Narrow columns with overview mode fit the server HTML to the screen width; LOAD_NO_CACHE
        // makes each visit fetch fresh content.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Links tapped in the article open in this same WebView, which builds the history that
        // onKeyDown walks back through.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 使用当前WebView处理跳转
                return true;//true表示此事件在此处被处理
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //加载失败

            }
        });

        // 设置setWebChromeClient对象
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    return;
                }
            }

        });
        // Runs last so the title holder, menu holder and WebView all exist before the reply can
        // arrive.
        getNewsDetails();
    }

    /**
     * 获取新闻详情
     */
    private void getNewsDetails(){
        // Posts infoid, username and channelid; the reply is handled in the first branch of
        // onAsyncTaskResult.
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("infoid", newsInfo.getInfoid()));
        paramsList.add(new BasicNameValuePair("username",curUser.getUsername()));
        paramsList.add(new BasicNameValuePair("channelid",newsInfo.getChannelid()));
        BaseAsyncTask task=new BaseAsyncTask(NewsDetailActivity.this,paramsList,true);
        task.execute("http://eheart.example/service/EHeartService.asmx/quji_getinfo");
    }

    /**
     * 点赞或取消点赞
     * @param runType
     * 操作标识。add添加；del取消
     */
    private void addAppRoval(String runType) {
        // Sends every id the like endpoint takes, with an empty userip; runType is add or del as
        // chosen in onLikeClicked, and the reply updates the like count and state.
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
        paramsList.add(new BasicNameValuePair("channelid", newsInfo.getChannelid() + ""));
        paramsList.add(new BasicNameValuePair("classid", newsInfo.getClassid() + ""));
        paramsList.add(new BasicNameValuePair("infoid", newsInfo.getInfoid() + ""));
        paramsList.add(new BasicNameValuePair("username", curUser.getUsername()));
        paramsList.add(new BasicNameValuePair("userid", curUser.getUserid() + ""));
        paramsList.add(new BasicNameValuePair("userip", ""));
        paramsList.add(new BasicNameValuePair("runtype", runType));
        BaseAsyncTask task = new BaseAsyncTask(NewsDetailActivity.this, paramsList, true);
        task.execute("http://eheart.example/service/EHeartService.asmx/upvote_setinfo");
    }

    /**
     * 收藏或取消收藏
     * @param runType
     * 操作标识。add添加；del取消
     */
    private void addCollection(String runType) {
        // Same pattern as the like request with fewer fields; the reply only changes the favorite
        // state of the menu.
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
        paramsList.add(new BasicNameValuePair("channelid", newsInfo.getChannelid() + ""));
        paramsList.add(new BasicNameValuePair("infoid", newsInfo.getInfoid() + ""));
        paramsList.add(new BasicNameValuePair("username", curUser.getUsername()));
        paramsList.add(new BasicNameValuePair("runtype", runType));
        BaseAsyncTask task = new BaseAsyncTask(NewsDetailActivity.this, paramsList, true);
        task.execute("http://eheart.example/service/EHeartService.asmx/favorite_setinfo");
    }

    /**
     * 分享成功后上报得分
     */
    private void addScore(){
        // Called only from the share callback's onComplete, so a score is reported just for
        // finished shares; a failure reply shows a toast, and success is silent.
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        BaseAsyncTask task = new BaseAsyncTask(NewsDetailActivity.this, paramsList, true);
        paramsList.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        paramsList.add(new BasicNameValuePair("areadepartid",eaApp.getDepartmentInfo().getAreadepartid()));
        paramsList.add(new BasicNameValuePair("channelid",newsInfo.getChannelid()+""));
        paramsList.add(new BasicNameValuePair("infoid",newsInfo.getInfoid()+""));

        task.execute("http://eheart.example/service/EHeartService.asmx/share_setinfo");
    }

    private void showShare() {
        // The portal link is built from channel id and info id and is reused as the title URL, the
        // content URL and the site URL.
        String shareUrl="http://portal.example/page/view.aspx?m_id="+newsInfo.getChannelid()+"&id="+newsInfo.getInfoid();
        String imageUrl;
        // A relative picture path from the item gets the server host prepended, so a pic of /a.jpg
        // becomes the host followed by /a.jpg; an empty or null path falls back to the portal's
        // default news image.
        if(!TextUtils.isEmpty(newsInfo.getPic())){
            imageUrl="http://eheart.example"+newsInfo.getPic();
        }else {
            imageUrl="http://portal.example/images/news_default_img.png";
        }

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(newsInfo.getTitle());
        oks.setTitleUrl(shareUrl);
        // The item's source, not its body, is used as the share text.
        oks.setText(newsInfo.getSource());
        oks.setImageUrl(imageUrl);
        oks.setUrl(shareUrl);
        oks.setSite(getResources().getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);
        // Only a completed share reports a score; errors and cancels do nothing.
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
     * 各菜单按钮监听类
     */
    private DetailBottomMenuHolder.OnMenuButtonClickedListener menuButtonClickedListener=new DetailBottomMenuHolder.OnMenuButtonClickedListener() {
        @Override
        public void onCommentClicked() {//评论跳转
            // The comment list gets the same item under NEWSINFO, carrying the channel id as
            // updated by the detail reply.
            doStartActivity(NewsDetailActivity.this, XigangCommentListActivity.class, NEWSINFO, newsInfo);
        }

        @Override
        public void onLikeClicked(boolean isChecked) {//点赞事件
            // isChecked is the state before the tap: an item already liked sends del, otherwise
            // add. The menu changes its like state only after the server replies.
            if (isChecked){
                addAppRoval("del");
            }else {
                addAppRoval("add");
            }
        }

        @Override
        public void onCollectionClicked(boolean isChecked) {//收藏
            // Same rule as likes: checked means already favorited, so del is sent; otherwise add.
            if (isChecked){
                addCollection("del");
            }else {
                addCollection("add");
            }
        }

        @Override
        public void onShareClicked() {//分享
            showShare();
        }

    };

    /**
     * 退出页面
     */
    private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onXigangTopButtonClickedListener=new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            doFinish();
        }

        @Override
        public void onRightImgClicked() {
            // On the image bar the right image is a second way into sharing; the plain bar's right
            // image does nothing.
            showShare();
        }

        @Override
        public void onRightTextClicked() {

        }
    };

    /**
     * 退出页面
     */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener=new TopBarViewHolder.OnTopButtonClickedListener() {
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

    @Override
    public void onAsyncTaskResult(String returnFlag, String strRet) {
        super.onAsyncTaskResult(returnFlag, strRet);
        // returnFlag is the endpoint string the task was executed with, so each branch matches the
        // request that produced the reply.
        if ("http://eheart.example/service/EHeartService.asmx/quji_getinfo".equals(returnFlag)){
            XigangNewsDetailRetInfo retInfo= JsonUtil.readObjectFromJson(strRet, XigangNewsDetailRetInfo.class);
            // A reply that cannot be parsed shows nothing; a parsed failure shows the server
            // message.
            if (retInfo==null || !retInfo.isSucc()){
                if (retInfo!=null){
                    CommonUtils.showToast(NewsDetailActivity.this,retInfo.getMsg(),Toast.LENGTH_LONG);
                }
            }else {
                // The content gets a CSS prefix that caps images at the screen width and stretches
                // video and audio to full width. Relative /UploadFiles paths are made absolute on
                // the server host, and preload=none becomes preload=auto. When the reply has a
                // picture, every <video tag gets it as its poster, e.g. <video src=x> becomes
                // <video poster=(host)(pic) src=x>.
                urlContent ="<style> * img{ max-width:100%; height:auto;} </style>"+
                        "<style> * video{ width:100%; height:auto;} </style>"+
                        "<style> * audio{ width:100%; height:50px;} </style>"+
                        retInfo.getContent().replace("/UploadFiles", "http://eheart.example/UploadFiles")
                                .replace("preload=none","preload=auto")
                                .replace("<video",TextUtils.isEmpty(retInfo.getPic()) ? "<video" : "<video poster=http://eheart.example"+retInfo.getPic());
                // The base URL is about:blank, so relative paths would not reach the server; that
                // is why upload paths are rewritten above.
                webView.loadDataWithBaseURL("about:blank", urlContent, "text/html", "utf-8", null);

                titleHolder.setTitle(retInfo.getTitle());
                titleHolder.setUnit(retInfo.getSource());
                titleHolder.setTime(retInfo.getCreatedate());
                titleHolder.setScan(retInfo.getHits());

                // Overwrites the item's channel id with the server's value; the read-record check
                // below and later like, favorite, share and comment actions all use it.
                newsInfo.setChannelid(retInfo.getChannelid());
                menuHolder.setCommentNum(retInfo.getCommentnum());
                menuHolder.setLikeNum(retInfo.getUpvotenum());

                int upVote=retInfo.getUpvote();//是否点赞
                int favorite=retInfo.getFavorite();//是否收藏

                // Any positive upvote or favorite value counts as set.
                menuHolder.setLikeState(upVote>0);
                menuHolder.setCollectionState(favorite>0);

                //记录阅读
                if (newsInfo.getChannelid().equals("1000003")){
                    // Only channel 1000003 reports a read, using the readid from the reply; that
                    // request's reply matches no branch in this method.
                    List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
                    paramsList.add(new BasicNameValuePair("readid", retInfo.getReadid()+""));
                    BaseAsyncTask task= new BaseAsyncTask(NewsDetailActivity.this,paramsList,true);
                    task.execute("http://eheart.example/service/EHeartService.asmx/classroom_setreadinfo");
                }
            }
        }else if ("http://eheart.example/service/EHeartService.asmx/upvote_setinfo".equals(returnFlag)){
            // Like replies carry the new count. On success the count is shown and the holder's
            // no-argument setLikeState is called; on failure the server message is shown.
            XigangUpvoteRetInfo retInfo  = JsonUtil.readObjectFromJson(strRet, XigangUpvoteRetInfo.class);
            if (retInfo!=null && retInfo.isSucc()){
                menuHolder.setLikeNum(retInfo.getUpvotenum());
                menuHolder.setLikeState();
            }else if (retInfo!=null){
                CommonUtils.showToast(NewsDetailActivity.this,retInfo.getMsg(),Toast.LENGTH_LONG);
            }
        }else if ("http://eheart.example/service/EHeartService.asmx/favorite_setinfo".equals(returnFlag)){
            // Favorite replies are parsed with the like reply type, and only a success touches the
            // menu state.
            XigangUpvoteRetInfo retInfo  = JsonUtil.readObjectFromJson(strRet, XigangUpvoteRetInfo.class);
            if (retInfo!=null && retInfo.isSucc()){
                menuHolder.setCollectionState();
            }else if (retInfo!=null){
                CommonUtils.showToast(NewsDetailActivity.this,retInfo.getMsg(),Toast.LENGTH_LONG);
            }
        }else if ("http://eheart.example/service/EHeartService.asmx/share_setinfo".equals(returnFlag)){
            CommonAsyncTaskRetInfoVO retInfo  = JsonUtil.readObjectFromJson(strRet, CommonAsyncTaskRetInfoVO.class);
            // Share scoring stays silent on success and on a reply that cannot be parsed.
            if (retInfo!=null && !retInfo.isSucc()){
                CommonUtils.showToast(NewsDetailActivity.this,retInfo.getMsg(),Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pauseTimers in onPause must be paired with resumeTimers here, or timers and media stay
        // stopped when the page comes back.
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers(); //暂停Timer
    }

    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The blank page and stopLoading end any running content, and both clients are detached,
        // so no page callback reaches this activity while destroy releases the view.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    /**
     * 按返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView's own history first, built up by links loaded in place; only on
        // the first page does it fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
