/*
 * Collects a display name and a password twice for a phone number handed in by the caller, checks
 * them locally and posts a registration request. On success it returns the phone and password to
 * the caller with RESULT_OK and closes; LoginActivity then fills its fields from them and signs
 * in. Leaving by the back key or the top-bar back button closes at once only if all three fields
 * are empty. Otherwise a popup asks first, and its ok action finishes the screen.
 */
package com.cyvadex.elinkheart.activity.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class RegisterActivity extends BaseActivity {
    private EditText edit_phone,edit_name,edit_pwd,edit_repwd;
    private Button btn_register;
    private TextView txt_agreement;
    private LinearLayout linear_agreement;

    /**
     * phone comes from the intent's "REQUEST" extra and is what gets registered. pwd keeps the
     * validated password so the success handler can return it.
     */
    private String phone="";
    private String pwd="";

    private AlertPopup popup;

    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView(){
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.login_register);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        phone= getIntent().getStringExtra("REQUEST");

        edit_phone=(EditText)findViewById(R.id.edit_phone);
        edit_name=(EditText)findViewById(R.id.edit_name);
        edit_pwd=(EditText)findViewById(R.id.edit_pwd);
        edit_repwd=(EditText)findViewById(R.id.edit_repwd);
        btn_register=(Button)findViewById(R.id.btn_register);
        linear_agreement=(LinearLayout)findViewById(R.id.linear_agreement);
        txt_agreement=(TextView)findViewById(R.id.txt_agreement);

        txt_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        txt_agreement.getPaint().setAntiAlias(true);//抗锯齿

        btn_register.setOnClickListener(myOnClickListener);
        linear_agreement.setOnClickListener(myOnClickListener);

        // The field only shows the number. register() sends the phone field, so edits to this text
        // are not sent.
        edit_phone.setText(phone);

        popup = new AlertPopup(this);
        popup.setOnAlertListener(onAlertListener);
        popup.setOnDismissListener(onDismissListener);

    }


    private View.OnClickListener myOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the register button is handled here. Clicks from other views that share this
            // listener fall through.
            switch (view.getId()){
                case R.id.btn_register:
                    register();
                    break;
            }
        }
    };


    /**
     * 提交注册
     */
    private void register(){
        String name=edit_name.getText().toString();
        pwd=edit_pwd.getText().toString();
        String repwd=edit_repwd.getText().toString();

        // The checks run in this order: name present, password present, password length,
        // confirmation present, confirmation matches. The first one that fails shows a toast and
        // sends nothing.
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToast(this,getResources().getString(R.string.register_name_hint),Toast.LENGTH_LONG);
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            CommonUtils.showToast(this,getResources().getString(R.string.register_pwd_hint),Toast.LENGTH_LONG);
            return;
        } else  if (pwd.length() < 6|| pwd.length() > 16) {
            CommonUtils.showToast(this,getResources().getString(R.string.register_pwd_length_hint),Toast.LENGTH_LONG);
            return;
        }

        if (TextUtils.isEmpty(repwd)) {
            CommonUtils.showToast(this,getResources().getString(R.string.register_repwd_hint),Toast.LENGTH_LONG);
            return;
        }else if(!pwd.equals(repwd)){
            CommonUtils.showToast(this,getResources().getString(R.string.forget_pwd_hint3),Toast.LENGTH_LONG);
            return;
        }

        // The area department id is sent only when the app holds that info. Otherwise an empty
        // string is sent.
        String str="";
        if(eaApp.getAreaDepartInfo()!=null){
            str=eaApp.getAreaDepartInfo().getAreadepartid();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("username",phone));
        params.add(new BasicNameValuePair("realname", name));
        params.add(new BasicNameValuePair("password", pwd));
        params.add(new BasicNameValuePair("areadepartid",str));
        params.add(new BasicNameValuePair("tokenstring", ""));

        BaseAsyncTask task = new BaseAsyncTask(RegisterActivity.this, params, true);

        task.execute("http://www.service.example/interface/interface_public.asmx/regisuser");
    }


    /**
     * 网络请求成功返回
     * @param requestUrl
     * @param result
     */
    @Override
    public void onAsyncTaskResult(String requestUrl, String result) {
        super.onAsyncTaskResult(requestUrl, result);

        if("http://www.service.example/interface/interface_public.asmx/regisuser".equals(requestUrl)) {
            CommonAsyncTaskRetInfoVO info =JsonUtil.readObjectFromJson(result,CommonAsyncTaskRetInfoVO.class);
            // The result extras "photo" and "pwd" are what LoginActivity reads for request code 1.
            // An unparsable reply (null) shows nothing and leaves the screen open.
            if(info!=null&&info.isSucc()) {
                Intent intent = new Intent();
                intent.putExtra("photo",phone);
                intent.putExtra("pwd",pwd);
                setResult(RESULT_OK, intent);
                doFinish();
            } else if(info!=null) {
                CommonUtils.showToast(this,info.getMsg(),Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 重写手机返回键事件提示
     */
    @Override
    public void onBackPressed() {
        // Back is routed through the same check as the top-bar back button instead of closing
        // straight away.
        showAlert();
    }

    /**
     * 选择是否退出
     */
    private AlertPopup.OnAlertListener onAlertListener=new AlertPopup.OnAlertListener() {
        @Override
        public void onOk() {
            // The popup is dismissed before finishing. Only confirming closes the screen;
            // dismissing it keeps the user here.
            popup.dismiss();
            doFinish();
        }
    };


    private void showAlert(){
        String name=edit_name.getText().toString();
        // This read also overwrites the pwd field with the current text.
        pwd=edit_pwd.getText().toString();
        String repwd=edit_repwd.getText().toString();
        // When nothing was typed, the screen closes without asking. Any text in the name or either
        // password field brings up the dimmed confirmation popup.
        if (TextUtils.isEmpty(name)&&TextUtils.isEmpty(pwd)&&TextUtils.isEmpty(repwd)) {
            doFinish();
        }else{
            //设置背景色
            setWindowAlpha(0.5f);
            // 设置提示内容
            popup.setValue(getResources().getString(R.string.dialog_content));
            //显示提示对话框
            popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        }
    }


    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener=new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            showAlert();
        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onRightTextClicked() {

        }
    };
}
