/*
 * Reply form for one question topic: the user types a single text, and it is posted with the topic
 * id and the current user's details. The topic id comes from the "REQUEST" intent extra; a request
 * is sent only when the text is non-empty. The response comes back through onAsyncTaskResult,
 * which shows the server message and closes the screen only on success.
 */
package com.cyvadex.elinkheart.activity.home.ask;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QuestionActivity extends BaseActivity {
    private EditText edit_content;
    private UserVo curUser;
    /**
     * Topic the reply belongs to; stays 0 if the "REQUEST" extra is missing.
     */
    private int topicid = 0;

    @Override
    protected void initMessageHandler() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        initView();
    }

    private void initView() {
        curUser = eaApp.getCurUser();
        // Read once here and used for every post from this screen.
        topicid = getIntent().getIntExtra("REQUEST", 0);

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.ask_detail_btn_txt);
        topBar.setRightTxtVisibility(View.VISIBLE);
        topBar.setRightTextContent(R.string.add_activity_right);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        edit_content = (EditText) findViewById(R.id.edit_content);
    }

    /**
     * Triggered by the right text button; an empty reply gives a hint toast and returns before any
     * request is built, and curUser must be non-null for the fields below.
     */
    private void questionPost() {
        String txContent = edit_content.getText().toString();

        if (TextUtils.isEmpty(txContent)) { // 回复中不为空
            CommonUtils.showToast(this, getResources().getString(R.string.ask_detail_edit_txt), Toast.LENGTH_LONG);
            return;
        }

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("tabname", "KS_AskPost"));
        list.add(new BasicNameValuePair("topicid", topicid + ""));
        list.add(new BasicNameValuePair("userid", curUser.getUserid() + ""));
        list.add(new BasicNameValuePair("username", curUser.getUsername()));
        list.add(new BasicNameValuePair("userip", eaApp.getPhoneInfo().getmMacAddress()));
        list.add(new BasicNameValuePair("content", txContent));
        list.add(new BasicNameValuePair("iszj", "0"));
        list.add(new BasicNameValuePair("zjid", ""));

        BaseAsyncTask bat = new BaseAsyncTask(this, list, true);
        bat.execute("http://www.api.example/interface/interface_public.asmx/answeraskpost");
    }

    /**
     * Matches on this screen's URL; success shows the message and finishes, failure keeps the
     * typed reply and shows the server message, and an unreadable response is ignored.
     */
    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);
        if ("http://www.api.example/interface/interface_public.asmx/answeraskpost".equals(url)) {
            CommonAsyncTaskRetInfoVO commonAsyncTaskRetInfoVO = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
            if (null != commonAsyncTaskRetInfoVO && commonAsyncTaskRetInfoVO.isSucc()) {
                CommonUtils.showToast(QuestionActivity.this, commonAsyncTaskRetInfoVO.getMsg(), Toast.LENGTH_LONG);
                doFinish();
            } else if (null != commonAsyncTaskRetInfoVO) {
                CommonUtils.showToast(QuestionActivity.this, commonAsyncTaskRetInfoVO.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }

    //--------------------------------------------------------------------------
    // 顶部按钮
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            // Unlike AskPostActivity, leaving discards any typed reply without a confirmation
            // prompt.
            doFinish();
        }

        @Override
        public void onRightTextClicked() {
            // The right text button submits the reply.
            questionPost();
        }

        @Override
        public void onRightImgClicked() {

        }
    };
}
