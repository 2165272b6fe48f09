/*
 * Form for posting a new question in one of two modes chosen by the "PARAM" intent extra: a title
 * and content form when the extra is empty, or a single text field when it is set. askPost checks
 * the inputs and sends them with the current user's details through BaseAsyncTask, and
 * onAsyncTaskResult shows the server message and closes the screen on success. Leaving through the
 * back key or the top-left image goes through showAlert. That method closes the screen at once
 * when nothing has been typed and otherwise asks for confirmation in a popup.
 */
package com.cyvadex.elinkheart.activity.home.ask;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 发表提问 / 邀请 */
public class AskPostActivity extends BaseActivity {
    private LinearLayout linear_post; // 提问 / 邀请父布局
    private EditText txt_title, txt_content; // 标题, 内容
    private EditText edit_content; // 评论
    private AlertPopup popup;
    private UserVo curUser;
    /**
     * Read from the "REQUEST" extra and sent as askuserid; it stays 0 when the extra is absent.
     */
    private int askId = 0; // 请求号
    /**
     * Any non-empty "PARAM" value switches to single-field mode; its content is never examined.
     */
    private String flag; // 区别 提问 / 邀请

    @Override
    protected void initMessageHandler() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_post);
        initView();
    }

    private void initView() {
        curUser = eaApp.getCurUser();
        askId = getIntent().getIntExtra("REQUEST", 0);
        flag = getIntent().getStringExtra("PARAM");

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.ask_list_btn_txt);
        topBar.setRightTxtVisibility(View.VISIBLE);
        topBar.setRightTextContent(R.string.add_activity_right);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        linear_post = (LinearLayout) findViewById(R.id.linear_post);

        txt_title = (EditText) findViewById(R.id.txt_title);
        txt_content = (EditText) findViewById(R.id.txt_content);

        edit_content = (EditText) findViewById(R.id.edit_content);

        popup = new AlertPopup(this);
        popup.setOnAlertListener(onAlertListener);
        popup.setOnDismissListener(onDismissListener);

        // Single-field mode hides the title and content form and shows edit_content in its place.
        if (!TextUtils.isEmpty(flag)) {
            linear_post.setVisibility(View.GONE);
            edit_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs when the right text button is tapped; it returns early with a hint toast at the first
     * empty field, so no request is sent for incomplete input.
     */
    private void askPost() {
        String txTitle = txt_title.getText().toString();
        String txContent = txt_content.getText().toString();

        // In single-field mode the one field fills both title and content, so the title and
        // content checks below test the same text again.
        if (!TextUtils.isEmpty(flag)) { // 邀请
            txTitle = edit_content.getText().toString();
            txContent = edit_content.getText().toString();
            if (TextUtils.isEmpty(txContent)) { // 提问 / 邀请中不为空
                CommonUtils.showToast(this, getResources().getString(R.string.ask_post_content_hint), Toast.LENGTH_SHORT);
                return;
            }
        }

        if (TextUtils.isEmpty(txTitle)) { // 提问 / 邀请中不为空
            CommonUtils.showToast(this, getResources().getString(R.string.ask_post_title_hint), Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(txContent)) { // 提问 / 邀请中不为空
            CommonUtils.showToast(this, getResources().getString(R.string.ask_post_content_hint), Toast.LENGTH_SHORT);
            return;
        }

        // The posted fields mix fixed values, the current user's id and name, and the typed text;
        // curUser must be non-null here.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("tabname", "KS_AskTopic"));
        list.add(new BasicNameValuePair("classid", "0"));
        list.add(new BasicNameValuePair("userid", curUser.getUserid() + ""));
        list.add(new BasicNameValuePair("username", curUser.getUsername()));
        list.add(new BasicNameValuePair("userip", eaApp.getPhoneInfo().getmMacAddress()));
        list.add(new BasicNameValuePair("title", txTitle));
        list.add(new BasicNameValuePair("content", txContent));
        list.add(new BasicNameValuePair("askuserid", askId + ""));

        BaseAsyncTask bat = new BaseAsyncTask(this, list, true);
        bat.execute("http://www.api.example/interface/interface_public.asmx/addasktopic");
    }

    /**
     * Only a successful response closes the screen; a failure shows the server message and keeps
     * the typed text, and an unreadable response shows nothing.
     */
    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);
        if ("http://www.api.example/interface/interface_public.asmx/addasktopic".equals(url)) {
            CommonAsyncTaskRetInfoVO commonAsyncTaskRetInfoVO = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
            if (null != commonAsyncTaskRetInfoVO && commonAsyncTaskRetInfoVO.isSucc()) {
                CommonUtils.showToast(AskPostActivity.this, commonAsyncTaskRetInfoVO.getMsg(), Toast.LENGTH_LONG);
                doFinish();
            } else if (null != commonAsyncTaskRetInfoVO) {
                CommonUtils.showToast(AskPostActivity.this, commonAsyncTaskRetInfoVO.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onBackPressed() {
        showAlert();
    }

    /**
     * It reads the same fields as askPost for the current mode; if both are empty it finishes at
     * once, otherwise it shows the confirm popup.
     */
    private void showAlert() {
        String txTitle = txt_title.getText().toString();
        String txContent = txt_content.getText().toString();
        if (!TextUtils.isEmpty(flag)) { // 邀请
            txTitle = edit_content.getText().toString();
            txContent = edit_content.getText().toString();
        }

        if (TextUtils.isEmpty(txTitle) && TextUtils.isEmpty(txContent)) {
            doFinish();
        } else {
            // Dims the window behind the popup while it is shown.
            setWindowAlpha(0.5F);
            popup.setValue(getResources().getString(R.string.dialog_content));
            popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        }
    }

    //--------------------------------------------------------------------------
    // 弹窗监听
    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {
        @Override
        public void onOk() {
            doFinish();
        }
    };

    // 顶部按钮
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            showAlert();
        }

        @Override
        public void onRightTextClicked() {
            // The right text button submits the form.
            askPost();
        }

        @Override
        public void onRightImgClicked() {

        }
    };
}
