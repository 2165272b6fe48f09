/*
 * Shows the full text of one introduction entry. The entry passed in the itemInfo extra supplies
 * the title, shown at once, and the id sent to the detail service. The service's HTML content is
 * then rendered in an embedded WebView, whose timers are paused and resumed with the activity and
 * which is torn down in onDestroy.
 */
package com.cyvadex.elinkheart.activity.xigang.fellowship;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangFellowshipIntroduceListRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangIntroduceDetailRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 西岗区工委-爱心招待所-爱心招待所-主页-爱心内容列表-详情
 */
public class IntroduceDetailActivity extends BaseActivity {

    private WebView webView;
    private WebSettings webSettings;
    private TextView txt_title;

    private XigangFellowshipIntroduceListRetInfo.FellowshipIntroduceListItemInfo itemInfo;

    @Override
    protected void initMessageHandler() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xigang_activity_introduce_detail);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // The extra is required, because itemInfo is dereferenced below for the title and in
        // getDetail for the id.
        itemInfo = (XigangFellowshipIntroduceListRetInfo.FellowshipIntroduceListItemInfo) intent.getSerializableExtra("itemInfo");

        xigangTopBar = new XigangTopBarViewHolder(this);
        xigangTopBar.setTitleImg(R.mipmap.xigang_detail_title);
        xigangTopBar.setOnXigangTopButtonClickedListener(onTopButtonClickedListener);

        txt_title = (TextView) findViewById(R.id.txt_title);
        webView = (WebView) findViewById(R.id.webview_wechat);
        webView.setBackgroundColor(Color.TRANSPARENT);

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // JavaScript is on for the rendered HTML and file access is off; NARROW_COLUMNS with
        // overview mode fits the content to the screen width.
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);

        // Every load fetches from the network instead of using cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置加载模式

        //WebView加载web资源
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errCode, String description, String failingUrl) {

            }

            // Followed links load in this same WebView and are reported as handled, which keeps
            // them in its history for the back key.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                }
            }
        });

        // Shows the list title at once; a successful detail response replaces it with the title
        // from the service.
        txt_title.setText(itemInfo.getTitle());

        getDetail();
    }

    private void getDetail() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, nameValuePairs, true);
        nameValuePairs.add(new BasicNameValuePair("infoid", itemInfo.getInfoid() + ""));
        baseAsyncTask.execute("http://service.example/service/EHeartService.asmx/news_getinfo");
    }

    @Override
    public void onAsyncTaskResult(String url, String json) {
        super.onAsyncTaskResult(url, json);
        if ("http://service.example/service/EHeartService.asmx/news_getinfo".equals(url)) {
            XigangIntroduceDetailRetInfo xigangIntroduceDetailRetInfo = JsonUtil.readObjectFromJson(json, XigangIntroduceDetailRetInfo.class);
            // A failed or unsuccessful response leaves the list title and an empty page.
            if (xigangIntroduceDetailRetInfo != null && xigangIntroduceDetailRetInfo.isSucc()) {
                txt_title.setText(xigangIntroduceDetailRetInfo.getTitle());
                // The content is HTML text, so it is loaded as data with an about:blank base URL.
                webView.loadDataWithBaseURL("about:blank", xigangIntroduceDetailRetInfo.getContent()
                        , "text/html", "utf-8", null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers and resumeTimers follow the activity lifecycle, so page scripts stop running
        // while the screen is hidden.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Blanks and stops the page, detaches both clients and destroys the view; the field is
        // nulled so no later call reaches the destroyed WebView.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history of followed links; only when there is none does
        // the activity handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 顶部点击事件
     */
    private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onTopButtonClickedListener = new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {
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

}
