/*
 * Shows one submitted suggestion: its title, text, any attached pictures and, if one exists, the
 * reply. It is opened with the list item under "itemInfo" and, optionally, a "PUSH_MESSAGE" int
 * that chooses which top bar is built. initView sets up the views and requests the details by the
 * item's infoid. onAsyncTaskResult fills the texts, builds full picture URLs for the grid adapter
 * and shows the reply section. Tapping a picture dims the window and opens it in PictureScanPopup.
 */
package com.cyvadex.elinkheart.activity.xigang.suggestion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.view.MyGridView;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangSuggestionDetailRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangSuggestionListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.xigang.SuggestionPictureDetailAdapter;
import com.cyvadex.elinkheart.component.PictureScanPopup;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的上报详情Activity
 */
public class SuggestionDetailActivity extends BaseActivity {

    private TextView txt_title;
    private TextView txt_content;
    private TextView txt_repeat;
    private MyGridView my_gridview;
    private LinearLayout linear_pic;
    private LinearLayout linear_repeat;

    private PictureScanPopup picturePopup;	//图片浏览弹出窗口

    /**
     * Read from the intent in initView; getSuggestionDetails needs it to be non-null, so this
     * screen must be launched with the "itemInfo" extra.
     */
    private XigangSuggestionListRetInfo.SuggestionListItemInfo itemInfo;

    /**
     * Full picture URLs; filled in onAsyncTaskResult and shared with the grid adapter.
     */
    private ArrayList<String> pictureList;
    private SuggestionPictureDetailAdapter adapter;

    /**
     * Defaults to 0 when the "PUSH_MESSAGE" extra is absent; it picks one of the two top bar
     * styles.
     */
    private int flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xigang_activity_suggestion_detail);

        initView();
    }

    private void initView() {

        itemInfo = (XigangSuggestionListRetInfo.SuggestionListItemInfo) getIntent().getSerializableExtra("itemInfo");
        flag = getIntent().getIntExtra("PUSH_MESSAGE", 0);

        // Opened from the list (flag 0) it uses the image-titled bar; any other value uses the
        // plain bar with a text title, each with its own back listener.
        if (flag == 0) {
            xigangTopBar = new XigangTopBarViewHolder(this);
            xigangTopBar.show();
            xigangTopBar.setTitleImg(R.mipmap.xigang_detail_title);
            xigangTopBar.setOnXigangTopButtonClickedListener(onXigangTopButtonClickedListener);
        } else {
            topBar = new TopBarViewHolder(this);
            topBar.show();
            topBar.setTitleContent(R.string.detail_info_title);
            topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        }

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_content = (TextView) findViewById(R.id.txt_content);
        linear_pic = (LinearLayout) findViewById(R.id.linear_pic);
        my_gridview = (MyGridView) findViewById(R.id.my_gridview);
        linear_repeat = (LinearLayout) findViewById(R.id.linear_repeat);
        txt_repeat = (TextView) findViewById(R.id.txt_repeat);

        picturePopup = new PictureScanPopup(this);
        // The popup gets a dismiss listener here, before any picture tap can show it.
        picturePopup.setOnDismissListener(onDismissListener);

        pictureList = new ArrayList<String>();
        adapter = new SuggestionPictureDetailAdapter(this, pictureList, 4);
        adapter.setOnSuggestionPictureListener(listener);
        my_gridview.setAdapter(adapter);

        // Runs after the adapter is attached, so the response can fill pictureList right away.
        getSuggestionDetails();
    }

    private void getSuggestionDetails() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The infoid from the list item is what selects the suggestion on the server.
        params.add(new BasicNameValuePair("infoid", "" + itemInfo.getInfoid()));
        params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, params, true);
        baseAsyncTask.execute("http://suggestions.example/service/EHeartService.asmx/state_getinfo");
    }

    /**
     * 图片点击
     */
    private SuggestionPictureDetailAdapter.OnSuggestionPictureListener listener = new SuggestionPictureDetailAdapter.OnSuggestionPictureListener() {
        @Override
        public void onItem(String picture) {

            // The window is dimmed to half opacity before the popup opens over the content view,
            // centred.
            setWindowAlpha(0.5f);
            picturePopup.setPicture(picture);
            picturePopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        }
    };

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);

        // Responses are matched by URL, the same one used in getSuggestionDetails.
        if ("http://suggestions.example/service/EHeartService.asmx/state_getinfo".equals(url)) {
            XigangSuggestionDetailRetInfo suggestionDetailRetInfo = JsonUtil.readObjectFromJson(result, XigangSuggestionDetailRetInfo.class);

            if (suggestionDetailRetInfo != null && suggestionDetailRetInfo.isSucc()) {
                txt_title.setText(suggestionDetailRetInfo.getTitle());
                txt_content.setText(suggestionDetailRetInfo.getContent());

                // The picture field holds paths joined by commas, e.g. "/a.jpg,/b.jpg", which
                // become two URLs with the host in front.
                String p = suggestionDetailRetInfo.getPics();
                // With no pictures, linear_pic keeps the visibility set in the layout.
                if (!TextUtils.isEmpty(p)) {
                    linear_pic.setVisibility(View.VISIBLE);
                    String[] stringArray = p.split(",");
                    for (int i = 0; i < stringArray.length; i++) {

                        String pic = "http://suggestions.example" + stringArray[i];
                        pictureList.add(pic);
                    }
                }
                // Called even when nothing was added, so the grid always reflects pictureList
                // after a successful load.
                adapter.setData(pictureList);

                // The reply section is shown only when the flag string is exactly "1".
                if (suggestionDetailRetInfo.getFlag().equals("1")) {
                    linear_repeat.setVisibility(View.VISIBLE);
                    txt_repeat.setText(suggestionDetailRetInfo.getRecontent());
                }
            } else if (suggestionDetailRetInfo != null) {
                CommonUtils.showToast(SuggestionDetailActivity.this, suggestionDetailRetInfo.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 返回点击
     */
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

    private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onXigangTopButtonClickedListener = new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {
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
    protected void initMessageHandler() {

    }
}
