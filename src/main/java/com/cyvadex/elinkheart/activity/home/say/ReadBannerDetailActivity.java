/*
 * Shows the full content of a news item passed in as the Serializable "newsInfo" extra. The
 * content is fetched by BaseAsyncTask and rendered as HTML in a WebView. getNight runs before
 * getDetail so the night-mode flag and CSS_STYLE are ready before any response arrives.
 * onAsyncTaskResult matches the response by request URL, rewrites relative upload paths to
 * absolute ones, caps image width, and in night mode repaints inline colors before loading the
 * page.
 */
package com.cyvadex.elinkheart.activity.home.say;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.NewsDetailRetInfo;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 侍读详情
 */
public class ReadBannerDetailActivity extends BaseActivity {
    private WebView webview;
    private WebSettings webSettings;
    private NewsItemInfo newsInfo;
    /**
     * CSS_STYLE stays empty unless night mode is on; onAsyncTaskResult always prepends it to the
     * page.
     */
    private String urlContent = "", CSS_STYLE = "";
    private boolean isNight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        initView();
    }

    private void initView() {
        // The extra must be present, because getDetail dereferences newsInfo without a check.
        newsInfo = (NewsItemInfo) getIntent().getSerializableExtra("newsInfo");
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.detail_info_title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        webview = (WebView) findViewById(R.id.webview);
        webview.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
        webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        getNight();
        getDetail();
    }


    private void getNight() {
        // Reads the "night_model" preference; when it is on, getNight sets a global grey text
        // color style.
        isNight = util.getBooleanValue("night_model");
        if (isNight) {
            CSS_STYLE = "<style>* { " +
                    "color:#959799;" +
                    "}</style>";
        }
    }

    private void getDetail() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pageSize", "10"));                           // 加载记录数	是
        params.add(new BasicNameValuePair("pageindex", "1"));                           // 加载页码	是	整数，1开始
        params.add(new BasicNameValuePair("adddatetype", "20"));                        // 加载时间的类别	是	10：年-2015，20：月-08，30：日-19
        params.add(new BasicNameValuePair("adddatelen", "10"));                         // 加载时间的长度	是	配类别，表示加载起止时间，从现在往前推移
        params.add(new BasicNameValuePair("tablename", newsInfo.getTablename()));       // 数据表名	是	参见参考数据
        params.add(new BasicNameValuePair("ChannelID", newsInfo.getChannelid() + ""));  // 频道ID	否	参见参考数据，0表示全站
        params.add(new BasicNameValuePair("ClassID", newsInfo.getClassid() + ""));      // 分类ID	否	参见参考数据，0表示不分类
        params.add(new BasicNameValuePair("InfoID", newsInfo.getInfoid() + ""));                              // InfoID	是	文章（通知、会议）的信息ID
        // Requires a current user, because getUsername is called on it directly.
        params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));       // 登陆用户名	是	验证用户的阅读权限

        BaseAsyncTask task = new BaseAsyncTask(ReadBannerDetailActivity.this, params, true);
        task.execute("http://www.portal.example/interface/interface_public.asmx/GetNewsDetailsTSNew");
    }

    @Override
    public void onAsyncTaskResult(String requestURL, String responseBody) {
        // The base class handles the result first, and then only the detail URL is processed here.
        // That string must stay identical to the one passed to execute in getDetail.
        super.onAsyncTaskResult(requestURL, responseBody);

        if ("http://www.portal.example/interface/interface_public.asmx/GetNewsDetailsTSNew".equals(requestURL)) {
            NewsDetailRetInfo info = JsonUtil.readObjectFromJson(responseBody, NewsDetailRetInfo.class);
            if (info != null && info.isSucc()) {
                urlContent = info.getContent();
                String name = "/UploadFiles";
                String replace = "http://www.portal.example" + name;
                if (urlContent.contains(name)) {
                    // String.replace rewrites every occurrence. For example,
                    // src="/UploadFiles/x.png" gets the site host prefixed so the WebView can
                    // resolve it against the about:blank base.
                    urlContent = urlContent.replace(name, replace);
                }
                // The image rule comes before the content so wide images scale down to the WebView
                // width.
                String css = "<style> * img{ max-width:100%; height:auto;} </style>";
                if (isNight) {
                    // Matches "color:" in any letter case, followed by either rgb(r,g,b) with each
                    // part from 0 to 255 or a 3- or 6-digit hex value, plus any trailing
                    // semicolons. For example, "COLOR: rgb(10, 20, 30);" or "color:#333" becomes
                    // "color:#959799;", while named colors such as "red" are left unchanged.
                    String regex = "[cC][oO][lL][oO][rR]:((\\s*[rR][gG][Bb]\\((25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9]),\\s*(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9]),\\s*(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9])\\))|(\\s*#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})));*";
                    String value = "color:#959799;";
                    String target = urlContent.replaceAll(regex, value);
                    css += target;
                } else {
                    css += urlContent;
                }
                // CSS_STYLE goes first, then the image rule, then the content.
                webview.loadDataWithBaseURL("about:blank", CSS_STYLE + css, "text/html", "utf-8", null);
            } else if (info != null) {
                CommonUtils.showToast(this, info.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 页面顶部按钮点击事件
     */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onLeftImgClicked() {
            // The left top-bar button closes the screen; the two right-side callbacks do nothing.
            doFinish();
        }
    };

    @Override
    protected void initMessageHandler() {

    }
}
