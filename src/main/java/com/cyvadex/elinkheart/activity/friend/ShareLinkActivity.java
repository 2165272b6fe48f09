/*
 * Posts a text-and-link entry to the friend circle. The top bar's right text calls sendMsg, which
 * refuses when both fields are empty and otherwise sends one request. onAsyncTaskResult closes the
 * screen with RESULT_OK when the server reports success. Leaving through the back key or the left
 * button finishes at once when both fields are empty and otherwise asks through the popup first.
 */
package com.cyvadex.elinkheart.activity.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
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

public class ShareLinkActivity extends BaseActivity {
    private EditText edit_content, edit_link;
    private AlertPopup popup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_link);

        initView();
    }

    /**
     * Results arrive through onAsyncTaskResult, so no message handler is needed.
     */
    @Override
    protected void initMessageHandler() {
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.share_link_title);
        topBar.setRightTxtVisibility(View.VISIBLE);
        topBar.setRightTextContent(R.string.comment_ok);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        edit_content = (EditText) findViewById(R.id.edit_content);
        edit_link = (EditText) findViewById(R.id.edit_link);

        //提示框
        popup = new AlertPopup(this);
        popup.setOnAlertListener(onAlertListener);
        popup.setOnDismissListener(onDismissListener);
    }

    private void sendMsg() {
        String content = edit_content.getText().toString();
        String link = edit_link.getText().toString();

        // Either field alone is enough: empty text with a link still posts, with msg sent as an
        // empty value.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(link)) {
            CommonUtils.showToast(this, getResources().getString(R.string.circle_friend_send_empty), Toast.LENGTH_LONG);
        } else {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // The picture and video fields are sent empty, so only the message and url carry
            // content.
            NameValuePair valuePair = new BasicNameValuePair("msg", content);
            NameValuePair picPair = new BasicNameValuePair("pic", "");
            NameValuePair videoPair = new BasicNameValuePair("video", "");
            NameValuePair thumbPair = new BasicNameValuePair("videopic", "");
            NameValuePair urlPair = new BasicNameValuePair("url", link);
            NameValuePair usernamePair = new BasicNameValuePair("username", eaApp.getCurUser().getUsername());

            params.add(valuePair);
            params.add(picPair);
            params.add(videoPair);
            params.add(thumbPair);
            params.add(urlPair);
            params.add(usernamePair);

            new BaseAsyncTask(this, params, true).execute("http://www.portal.example/interface/interface_public.asmx/addfriendcircle");
        }
    }

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);
        if ("http://www.portal.example/interface/interface_public.asmx/addfriendcircle".equals(url)) {
            CommonAsyncTaskRetInfoVO info = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
            // On failure the screen stays open and shows the server's message, so the user can
            // edit and send again; a reply that cannot be parsed shows nothing.
            if (info != null && info.isSucc()) {
                CommonUtils.showToast(this, info.getMsg(), Toast.LENGTH_LONG);

                setResult(RESULT_OK);
                doFinish();
            } else if (info != null) {
                CommonUtils.showToast(this, info.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Reached only through showAlert when something was typed; confirming drops the draft and
     * finishes.
     */
    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {
        @Override
        public void onOk() {
            popup.dismiss();
            doFinish();
        }
    };

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            showAlert();
        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onRightTextClicked() {
            sendMsg();
        }
    };

    @Override
    public void onBackPressed() {
        showAlert();
    }

    private void showAlert() {
        String content = edit_content.getText().toString();
        String link = edit_link.getText().toString();

        // Nothing typed means nothing to lose, so the screen closes without asking.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(link)) {
            doFinish();
        } else {
            // Dims the screen behind the confirmation popup.
            setWindowAlpha(0.5f);
            popup.setValue(getResources().getString(R.string.dialog_content));
            popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        }
    }
}
