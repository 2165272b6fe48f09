/*
 * Shows the newest-version description from the server in a WebView with scripts and file access
 * turned off. initView sets up the view, reads the night-mode flag and then requests version info.
 * onAsyncTaskResult makes relative upload paths absolute, prepends sizing styles for images, video
 * and audio, and in night mode replaces inline colours before loading the HTML. A failed reply
 * shows the server message as a toast.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.HelpDetailRetInfo;
import com.cyvadex.common.ui.webapi.vo.VersionRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 版本详情
 */
public class VersionDetailActivity extends BaseActivity {

    private WebSettings webSettings;
    private WebView webview;
    /**
     * Night-mode flag, read once in getNight; decides whether the reply is recoloured.
     */
    private boolean isNight;
    /**
     * Extra style prepended to the loaded HTML; stays empty unless night mode is on.
     */
    private String CSS_STYLE = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.mine_version_detail);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        webview = (WebView) findViewById(R.id.webview);
        // Transparent so that the layout background shows behind the page.
        webview.setBackgroundColor(Color.TRANSPARENT);
        webSettings = webview.getSettings();
        // Content is shown as static HTML with no scripts, no file access and no cache, so each
        // open shows the server's current text.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // getNight must run first so that isNight and CSS_STYLE are set before the reply is
        // rendered.
        getNight();
        getDetail();
    }

    private void getNight() {
        isNight = util.getBooleanValue("night_model");
        if (isNight) {
            CSS_STYLE = "<style>* { color:#959799;}</style>";
        }
    }

    private void getDetail() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, params, true);

        baseAsyncTask.execute("http://www.portal.example/interface/interface_public.asmx/getversionsnew");
    }

    @Override
    public void onAsyncTaskResult(String serviceId, String response) {
        super.onAsyncTaskResult(serviceId, response);
        if ("http://www.portal.example/interface/interface_public.asmx/gethelpinfo".equals(serviceId)) {
            HelpDetailRetInfo info = JsonUtil.readObjectFromJson(response, HelpDetailRetInfo.class);
            if (info != null) {
                if (info.isSucc()) {
                    String html = info.getContent();
                    html = html.replace("/UploadFiles", "http://www.portal.example/UploadFiles");
                    html = "<style> * img{ max-width:100%; height:auto;} </style>" + html;

                    if (isNight) {
                        html = html.replaceAll("[cC][oO][lL][oO][rR]:((\\s*[rR][gG][Bb]\\((25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9]),\\s*(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9]),\\s*(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9])\\))|(#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})));*", "color:#959799;");
                    }
                    String body = CSS_STYLE + html;
                    webview.loadDataWithBaseURL("about:blank", body, "text/html", "utf-8", null);

                } else
                    CommonUtils.showToast(VersionDetailActivity.this, info.getMsg(), Toast.LENGTH_LONG);
            }
        }
        // Same version request that SettingActivity makes, but here only the long content field is
        // used.
        if ("http://www.portal.example/interface/interface_public.asmx/getversionsnew".equals(serviceId)) {
            VersionRetInfo info = JsonUtil.readObjectFromJson(response, VersionRetInfo.class);
            if (info != null) {
                if (info.isSucc()) {
                    String content = info.getVersionscontent();
                    // The page loads with an about:blank base, so server-relative upload paths
                    // must be made absolute or their images would not resolve.
                    content = content.replace("/UploadFiles", "http://www.portal.example/UploadFiles");
                    // These rules keep images and videos within the view width and give audio
                    // controls a fixed height.
                    content = "<style> * img{ max-width:100%; height:auto;} </style>"
                            + "<style> * video{ width:100%; height:auto;} </style>"
                            + "<style> * audio{ width:100%; height:50px;} </style>" + content;
                    if (isNight) {
                        // Matches color: followed by rgb(r, g, b) with each channel from 0 to 255,
                        // or by a 3- or 6-digit hex value, plus any trailing semicolons. For
                        // example, color:rgb(10, 20, 30); and color:#FFF both become the fixed
                        // night colour, while channels above 255 do not match.
                        content = content.replaceAll("[cC][oO][lL][oO][rR]:((\\s*[rR][gG][Bb]\\((25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9]),\\s*(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9]),\\s*(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9])\\))|(#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})));*", "color:#959799;");
                    }
                    // The night style goes first, so colours written in the content would still
                    // override it; this is why inline colours were replaced above.
                    webview.loadDataWithBaseURL("about:blank", CSS_STYLE + content, "text/html", "utf-8", null);
                } else
                    CommonUtils.showToast(VersionDetailActivity.this, info.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        public void onLeftImgClicked() {
            doFinish();
        }

        public void onRightTextClicked() {
        }

        public void onRightImgClicked() {
        }
    };

    @Override
    protected void initMessageHandler() {
    }

}
