/*
 * Shows the registration result; leaving by the back key or the top-left button sets RESULT_OK
 * before finishing, and RegisterOperatorActivity and RegisterTypeActivity forward that result
 * upward to close the flow.
 */
package com.cyvadex.elinkheart.activity.login;

import android.os.Bundle;

import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.elinkheart.R;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

/**
 * Description: 用户注册显示结果状态页
 */
public class RegisterSuccActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_succ);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.register_success_title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
    }

    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing so the caller sees RESULT_OK.
        setResult(RESULT_OK);
        doFinish();
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }

        // Same exit as the back key, so both routes report RESULT_OK.
        @Override
        public void onLeftImgClicked() {
            setResult(RESULT_OK);
            doFinish();
        }
    };

}
