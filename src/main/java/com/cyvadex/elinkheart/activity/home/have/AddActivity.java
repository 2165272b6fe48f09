/*
 * A form for creating an activity, with title, address, organizer, content, and start and end
 * times picked from two HaveCheckTimePopup windows. Tapping the top bar's right text validates the
 * fields in a fixed order. If all pass, it posts them with the current user to the addactivitynew
 * endpoint through BaseAsyncTask, and onAsyncTaskResult matches the reply by that same URL.
 * Leaving by the back key or the top-left image goes through showAlert. An untouched form finishes
 * at once; otherwise an AlertPopup asks for confirmation, and its OK finishes the page.
 */
package com.cyvadex.elinkheart.activity.home.have;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.DateUtil;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.component.HaveCheckTimePopup;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加活动
 */
public class AddActivity extends BaseActivity {

    private EditText txt_title;
    private EditText txt_address;
    private EditText txt_user;
    private EditText txt_content;
    private Button btn_time;
    private Button btn_end_time;

    private HaveCheckTimePopup popup;
    private HaveCheckTimePopup endPopup;
    private AlertPopup alertPopup;

    /**
     * These hold the value strings from the time popups, while the buttons show the display text.
     * They stay null until a time is picked, and TextUtils.isEmpty treats null as empty.
     */
    private String startTime;
    private String endTime;

    /**
     * Read once in initView. Its name and id are sent as the activity's creator.
     */
    private UserVo curUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_activity);

        initView();
    }

    @Override
    protected void initMessageHandler() {

    }

    private void initView() {
        curUser = eaApp.getCurUser();
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.have_activity_btn_txt);
        topBar.setRightTxtVisibility(View.VISIBLE);
        topBar.setRightTextContent(R.string.add_activity_right);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        txt_title = (EditText)findViewById(R.id.txt_title);
        txt_address = (EditText)findViewById(R.id.txt_address);
        txt_content = (EditText)findViewById(R.id.txt_content);
        txt_user = (EditText)findViewById(R.id.txt_user);
        btn_time = (Button)findViewById(R.id.btn_time);
        btn_end_time = (Button)findViewById(R.id.btn_end_time);

        popup = new HaveCheckTimePopup(this);
        popup.setOnCheckTimeListener(onCheckTimeListener);
        // All three popups share onDismissListener, and each is opened after the window is dimmed
        // to 0.5.
        popup.setOnDismissListener(onDismissListener);
        endPopup = new HaveCheckTimePopup(this);
        endPopup.setOnCheckTimeListener(onEndCheckTimeListener);
        endPopup.setOnDismissListener(onDismissListener);

        alertPopup = new AlertPopup(this);
        alertPopup.setOnAlertListener(onAlertListener);
        alertPopup.setOnDismissListener(onDismissListener);

        btn_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWindowAlpha(0.5f);
                popup.showAtLocation(mContentView, Gravity.BOTTOM, 0,0);
            }
        });

        btn_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWindowAlpha(0.5f);
                endPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0,0);
            }
        });
    }

    //顶部按钮的监听器
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            showAlert();
        }

        @Override
        public void onRightTextClicked() {
            sendActivity();
        }

        @Override
        public void onRightImgClicked() {
        }
    };

    private HaveCheckTimePopup.OnCheckTimeListener onCheckTimeListener = new HaveCheckTimePopup.OnCheckTimeListener() {
        @Override
        public void onSelected(String showTime, String value) {
            popup.dismiss();
            btn_time.setText(showTime);
            startTime = value;
        }
    };

    private HaveCheckTimePopup.OnCheckTimeListener onEndCheckTimeListener = new HaveCheckTimePopup.OnCheckTimeListener() {
        @Override
        public void onSelected(String showTime, String value) {
            endPopup.dismiss();
            btn_end_time.setText(showTime);
            endTime = value;
        }
    };

    private void sendActivity() {
        String title = txt_title.getText().toString();
        String address = txt_address.getText().toString();
        String content = txt_content.getText().toString();
        String user = txt_user.getText().toString();
        // The first empty field shows its hint and stops, so only one toast appears per tap. The
        // order is title, address, organizer, start, end, content. isEmpty does not trim, so a
        // field holding only spaces passes.
        if(TextUtils.isEmpty(title)) {
            CommonUtils.showToast(this, getString(R.string.add_activity_hint1), Toast.LENGTH_LONG);
            return;
        }
        if(TextUtils.isEmpty(address)) {
            CommonUtils.showToast(this,getString(R.string.add_activity_hint2), Toast.LENGTH_LONG);
            return;
        }
        if(TextUtils.isEmpty(user)) {
            CommonUtils.showToast(this,getString(R.string.add_activity_hint4), Toast.LENGTH_LONG);
            return;
        }
        if(TextUtils.isEmpty(startTime)) {
            CommonUtils.showToast(this,getString(R.string.add_activity_time_start_hint), Toast.LENGTH_LONG);
            return;
        }
        if(TextUtils.isEmpty(endTime)) {
            CommonUtils.showToast(this,getString(R.string.add_activity_time_end_hint), Toast.LENGTH_LONG);
            return;
        }
        if(TextUtils.isEmpty(content)) {
            CommonUtils.showToast(this, getString(R.string.add_activity_hint3), Toast.LENGTH_LONG);
            return;
        }
        // Only a positive result from compare_date rejects the times. Zero or negative lets the
        // request go out.
        int state = DateUtil.compare_date(startTime,endTime);

        if(state > 0) {
            CommonUtils.showToast(this,getString(R.string.add_activity_time_hint), Toast.LENGTH_LONG);
            return;
        }

        List<NameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("tabname", "KS_Activity"));
        values.add(new BasicNameValuePair("activityname", title));
        values.add(new BasicNameValuePair("activitydate", startTime));
        values.add(new BasicNameValuePair("activityenddate", endTime));
        values.add(new BasicNameValuePair("activityaddress", address));
        values.add(new BasicNameValuePair("activityadduser", curUser.getUsername()));
        // Concatenating with "" turns the numeric user id into the string the form value needs.
        values.add(new BasicNameValuePair("activityuserid","" + curUser.getUserid()));
        values.add(new BasicNameValuePair("activitycontent", content));
        // The organizer text from txt_user is sent as "zhuban".
        values.add(new BasicNameValuePair("zhuban", user));

        BaseAsyncTask task = new BaseAsyncTask(this, values, true);
        // This URL must equal the literal checked in onAsyncTaskResult, or the reply is never
        // handled.
        task.execute(new String[]{"http://portal.example/interface/interface_public.asmx/addactivitynew"});
    }

    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {
        @Override
        public void onOk() {
            // Finishes with the same setAnim call used when leaving an untouched form.
            finish();
            setAnim(8210);
        }
    };

    private void showAlert(){
        String title = txt_title.getText().toString();
        String address = txt_address.getText().toString();
        String content = txt_content.getText().toString();
        String user = txt_user.getText().toString();
        // All six inputs must be empty to skip the prompt. Picking only a start time is enough to
        // show the confirmation.
        if(TextUtils.isEmpty(title) && TextUtils.isEmpty(address) && TextUtils.isEmpty(content) && TextUtils.isEmpty(user)
                && TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            finish();
            setAnim(8210);
        }else{
            setWindowAlpha(0.5f);
            alertPopup.setValue(getResources().getString(R.string.dialog_content));
            alertPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // showAlert finishes the page itself or asks before discarding input
        showAlert();
    }

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url,result);

        if("http://portal.example/interface/interface_public.asmx/addactivitynew".equals(url)){
            CommonAsyncTaskRetInfoVO vo = JsonUtil.readObjectFromJson(result,CommonAsyncTaskRetInfoVO.class);
            // On success the server message is shown and the page closes. On failure the message
            // is shown and the form stays filled so it can be sent again. If vo is null, nothing
            // is shown and the page stays open.
            if(vo != null && vo.isSucc()){
                CommonUtils.showToast(this, vo.getMsg(), Toast.LENGTH_LONG);
                finish();
                setAnim(8210);
            }else if(vo != null) {
                CommonUtils.showToast(this, vo.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }
}
