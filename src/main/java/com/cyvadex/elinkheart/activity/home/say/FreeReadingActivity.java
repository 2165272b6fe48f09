/*
 * Collects a title and body typed by the user, checks them, and hands them to ReadingAloudActivity
 * as a new NewsDetailRetInfo under the "detailInfo" key with request code 100. Back and the
 * top-left button ask for confirmation through an AlertPopup when either field holds text, and
 * close at once otherwise. When the started screen returns RESULT_OK, this screen finishes too.
 */
package com.cyvadex.elinkheart.activity.home.say;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.NewsDetailRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

/**
 * 自由朗读
 *
 */
public class FreeReadingActivity extends BaseActivity {
    private EditText txt_title;
    private EditText txt_content;
    private Button btn_next;
    private AlertPopup popup;
    /**
     * Built fresh on each valid Next click; only the title and content are filled in.
     */
    private NewsDetailRetInfo detailInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_free);
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.reading_auto_btn);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        txt_title = (EditText) findViewById(R.id.txt_title);
        txt_content = (EditText) findViewById(R.id.txt_content);
        btn_next = (Button) findViewById(R.id.btn_next);
        popup = new AlertPopup(this);
        popup.setOnAlertListener(onAlertListener);
        popup.setOnDismissListener(onDismissListener);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = txt_title.getText().toString();
                String content = txt_content.getText().toString();
                // Checks run in order (title, then content, then length), and the first failure
                // shows its hint and stops.
                if (TextUtils.isEmpty(title)) {
                    CommonUtils.showToast(FreeReadingActivity.this, getResources().getString(R.string.reading_free_title_hint), Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    CommonUtils.showToast(FreeReadingActivity.this, getResources().getString(R.string.reading_free_content_hint), Toast.LENGTH_SHORT);
                    return;
                }
                // Length counts Java chars: 99 characters are rejected, 100 pass.
                if (content.length() < 100) {
                    CommonUtils.showToast(FreeReadingActivity.this, getResources().getString(R.string.reading_free_content_hint2), Toast.LENGTH_SHORT);
                    return;
                }
                detailInfo = new NewsDetailRetInfo();
                detailInfo.setTitle(title);
                detailInfo.setContent(content);
                doStartActivityForResult(FreeReadingActivity.this, ReadingAloudActivity.class, 100, "detailInfo", detailInfo);
            }
        });
    }

    /**
     * If either field is non-empty, the window is dimmed to half alpha and the discard prompt is
     * shown; if both are empty, the screen closes directly.
     */
    private void showAlert() {
        String title = txt_title.getText().toString();
        String content = txt_content.getText().toString();
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
            setWindowAlpha(0.5f);
            popup.setValue(getResources().getString(R.string.dialog_content));
            popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        } else {
            finish();
            setAnim(8210);
        }
    }

    /**
     * Back never closes the screen directly; it always goes through showAlert.
     */
    @Override
    public void onBackPressed() {
        showAlert();
    }

    /**
     * Only resultCode is checked, so RESULT_OK from any started screen finishes this one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                doFinish();
                break;
        }
    }

    /**
     * Confirming the prompt leaves without saving the typed text.
     */
    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {
        @Override
        public void onOk() {
            finish();
            setAnim(8210);
        }
    };

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            showAlert();
        }

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }
    };

    /**
     * This screen handles no messages.
     */
    @Override
    protected void initMessageHandler() {

    }
}
