/*
 * Loads one help article by id and shows it as HTML in a WebView, with an optional night-mode
 * colour rewrite. The id comes from the REQUEST intent extra, defaulting to 2, and also picks the
 * title. getNight runs before getDetail starts the request, so isNight and CSS_STYLE are set by
 * the time onAsyncTaskResult reads them.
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
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**帮助、帮助详情
 * 
 *
 */
public class HelpDetailActivity extends BaseActivity {

    private WebView webview;
    private WebSettings webSettings;
    
    private int helpId = 2;
    private boolean isNight;
    /**
     * Empty by default; in night mode it holds a rule colouring all text grey, and it is placed
     * before everything else on the page.
     */
    private String CSS_STYLE = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        initView();
    }

    private void initView() {
        helpId = getIntent().getIntExtra("REQUEST", 2);
        topBar = new TopBarViewHolder(this);

        // Id 2, including the default when no extra is given, gets the mine_des title; every other
        // id gets the detail title.
        if (helpId == 2) {
            topBar.setTitleContent(R.string.mine_des);
        } else {
            topBar.setTitleContent(R.string.detail_info_title);
        }

        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        webview = (WebView)findViewById(R.id.webview);
        webview.setBackgroundColor(Color.TRANSPARENT);
        webSettings = webview.getSettings();
        // JavaScript is on, file access is off, and the cache is skipped, so each visit loads the
        // article from the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);// 设置不允许访问文件数据
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        getNight();
        getDetail();
    }
    
    /**
     * 获取夜间模式
     */
    private void getNight(){
        isNight = util.getBooleanValue("night_model");
        if(isNight){
            CSS_STYLE = "<style>* { color:#959799;}</style>";
        }
    }
    
    /**
     * 获取帮助详情
     */
    private void getDetail() {
        List<NameValuePair> valuePairList = new ArrayList<NameValuePair>();
        valuePairList.add(new BasicNameValuePair("id", helpId + ""));
        new BaseAsyncTask(this, valuePairList, true).execute(new String[]{"http://www.server.example/interface/interface_public.asmx/gethelpinfo"});
    }
    
    @Override
    public void onAsyncTaskResult(String url, String jsonResult) {
        super.onAsyncTaskResult(url, jsonResult);
        if ("http://www.server.example/interface/interface_public.asmx/gethelpinfo".equals(url)) {
            HelpDetailRetInfo retInfo = JsonUtil.readObjectFromJson(jsonResult, HelpDetailRetInfo.class);

            if (retInfo != null && retInfo.isSucc()) {

                // Relative /UploadFiles paths in the content become absolute addresses on the
                // server host, since the page is loaded with an about:blank base.
                String content = retInfo.getContent().replace("/UploadFiles", "http://www.server.example/UploadFiles");

                if(isNight){
                    // 夜间模式下把正文中的 rgb/十六进制颜色统一替换为灰色
                    String colorInfo = "color:#959799;";
                    // Matches color: followed by rgb(r, g, b) with each value 0 to 255, or by #
                    // with 6 or 3 hex digits, in any letter case, plus any trailing semicolons;
                    // spaces are allowed before rgb but not before #. For example, color:rgb(255,
                    // 0, 0); and COLOR:#FFF;; both become color:#959799;.
                    String regex = "[cC][oO][lL][oO][rR]:(\\s*[rR][gG][Bb]\\((25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9]),\\s*(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9]),\\s*(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9])\\)|#([0-9a-fA-F]{6}|[0-9a-fA-F]{3}));*";
                    content = content.replaceAll(regex, colorInfo);
                }
                // Limits images to the view width with proportional height; the final page is
                // CSS_STYLE, then this style, then the content.
                String style = "<style> * img{ max-width:100%; height:auto;} </style>";
                content = style+content;
                webview.loadDataWithBaseURL("about:blank", CSS_STYLE+content, "text/html", "utf-8", null);
            } else if (retInfo != null) {
                CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
            }
        }

    }

    /** 顶部监听事件 */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            doFinish();
        }

        @Override
        public void onRightTextClicked() {
        }

        @Override
        public void onRightImgClicked() {

        }
    };

    @Override
    protected void initMessageHandler() {

    }
}
