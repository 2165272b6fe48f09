/*
 * Collects the operator's name, password and contact number to complete a company registration
 * whose earlier fields arrive as a serialized RegisterCompanyInfo under the "REQUEST" extra. On
 * submit, validated input is written into that object, and each license image is recompressed into
 * the app image directory on a background thread before PostFileAsyncTask uploads it. The upload
 * response's message becomes the license value of the registration request, and a successful
 * registration opens RegisterSuccActivity. Both network results come back through
 * onAsyncTaskResult, told apart by URL, and the progress dialog shown before the image work is
 * dismissed only there. A RESULT_OK from the success page is passed up so the flow finishes.
 */
package com.cyvadex.elinkheart.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.FileOperation;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.PictureUtil;
import com.cyvadex.common.library.util.RegularValidUtil;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.RegisterCompanyInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.PostFileAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Description: 用户注册输入个人信息页
 */
public class RegisterOperatorActivity extends BaseActivity {

    /**
     * Registration data from the previous step; register() adds operator name, phone and password
     * to it, and sendRegisterInfo reads every request field from it.
     */
    private RegisterCompanyInfo currInfo;

    /**
     * Each row layout's selected state mirrors whether its EditText has focus; the phone row gets
     * no focus listener.
     */
    private LinearLayout linear_tele;
    /**
     * Prefilled from currInfo's mobile; its text is never read back, since the request takes the
     * mobile from currInfo.
     */
    private EditText edit_tele;

    private LinearLayout linear_name;
    private EditText edit_name;

    private LinearLayout linear_pwd;
    private EditText edit_pwd;

    private LinearLayout linear_confim;
    private EditText edit_confim;

    private LinearLayout linear_num;
    private EditText edit_num;

    private Button btn_register;


    /**
     * Confirmation shown when leaving with typed input; OK dismisses it and finishes the page.
     */
    private AlertPopup popup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_operator);
        initView();
    }

    private void initView() {
        currInfo = (RegisterCompanyInfo) getIntent().getSerializableExtra("REQUEST");
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.register_operator_title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        linear_tele = (LinearLayout) findViewById(R.id.linear_tele);
        edit_tele = (EditText) findViewById(R.id.edit_tele);
        linear_name = (LinearLayout) findViewById(R.id.linear_name);
        edit_name = (EditText) findViewById(R.id.edit_name);
        linear_pwd = (LinearLayout) findViewById(R.id.linear_pwd);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        linear_confim = (LinearLayout) findViewById(R.id.linear_confim);
        edit_confim = (EditText) findViewById(R.id.edit_confim);
        linear_num = (LinearLayout) findViewById(R.id.linear_num);
        edit_num = (EditText) findViewById(R.id.edit_num);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        edit_tele.setText(currInfo.getMobile());
        // Must run after the views above are found, since the listeners capture those fields.
        setEditFourceListener();
        popup = new AlertPopup(this);
        // The dismiss listener is the inherited onDismissListener, not declared in this class.
        popup.setOnAlertListener(onAlertListener);
        popup.setOnDismissListener(onDismissListener);
    }

    /**
     * Ties each input row's selected state to its field's focus, true on gain and false on loss.
     */
    private void setEditFourceListener() {
        edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linear_name.setSelected(true);
                } else {
                    linear_name.setSelected(false);
                }
            }
        });

        edit_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linear_pwd.setSelected(true);
                } else {
                    linear_pwd.setSelected(false);
                }
            }
        });

        edit_confim.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linear_confim.setSelected(true);
                } else {
                    linear_confim.setSelected(false);
                }
            }
        });

        edit_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linear_num.setSelected(true);
                } else {
                    linear_num.setSelected(false);
                }
            }
        });

    }

    /**
     * 注册
     */
    private void register() {
        // Raw text is used untrimmed, so a value of only spaces passes the emptiness checks.
        String name = edit_name.getText().toString();
        String pwd = edit_pwd.getText().toString();
        String confirm = edit_confim.getText().toString();
        String num = edit_num.getText().toString();
        // Checks run in a fixed order and stop at the first failure with a toast: name, password
        // present, password length, confirmation present, match, number present, number format.
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToast(this, getResources().getString(R.string.register_operator_name_hint), Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            CommonUtils.showToast(this, getResources().getString(R.string.register_operator_pwd_hint), Toast.LENGTH_SHORT);
            return;
        }

        // Length must be 6 to 16 inclusive; for example "abc12" (5 chars) shows the length toast
        // and nothing is sent.
        if (pwd.length() < 6 || pwd.length() > 16) {
            CommonUtils.showToast(this, getResources().getString(R.string.register_pwd_length_hint), Toast.LENGTH_LONG);
            return;
        }

        if (TextUtils.isEmpty(confirm)) {
            CommonUtils.showToast(this, getResources().getString(R.string.forget_pwd_hint2), Toast.LENGTH_SHORT);
            return;
        }

        // Exact, case-sensitive comparison, so "Abc123" and "abc123" are rejected as different.
        if (!pwd.equals(confirm)) {
            CommonUtils.showToast(this, getResources().getString(R.string.forget_pwd_hint3), Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(num)) {
            CommonUtils.showToast(this, getResources().getString(R.string.register_operator_num_hint), Toast.LENGTH_SHORT);
            return;
        }

        if (!RegularValidUtil.isTele(num)) {
            CommonUtils.showToast(RegisterOperatorActivity.this, getResources().getString(R.string.register_operator_num_hint2), Toast.LENGTH_SHORT);
            return;
        }

        // The shared object is only changed once every check has passed, so a rejected attempt
        // leaves it untouched.
        currInfo.setOperatorname(name);//经办人姓名
        currInfo.setPhone(num);//经办人电话
        currInfo.setPassword(pwd);//登录密码

        // The images are uploaded first; the registration request waits for the upload response in
        // onAsyncTaskResult.
        sendPicture();
    }

    /**
     * 注册接口发送请求
     */
    private void sendRegisterInfo(String urls) {
        // Stays empty when no area was picked on RegisterTypeActivity, which clears the selection
        // on the application object.
        String departId = "";
        if (eaApp.getAreaDepartInfo() != null) {
            departId = eaApp.getAreaDepartInfo().getAreadepartid();
        }
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("username", currInfo.getUsername()));
        param.add(new BasicNameValuePair("realname", currInfo.getRealname()));
        param.add(new BasicNameValuePair("companyname", currInfo.getCompanyname()));
        param.add(new BasicNameValuePair("companyclass", currInfo.getCompanyclass()));
        param.add(new BasicNameValuePair("companyaddress", currInfo.getCompanyaddress()));
        // The value handed over from the upload response message, not the local file paths held in
        // currInfo.
        param.add(new BasicNameValuePair("license", urls));
        param.add(new BasicNameValuePair("companycode", currInfo.getCompanycode()));
        param.add(new BasicNameValuePair("companypeople", currInfo.getCompanypeople()));
        param.add(new BasicNameValuePair("operatorname", currInfo.getOperatorname()));
        param.add(new BasicNameValuePair("mobile", currInfo.getMobile()));
        param.add(new BasicNameValuePair("phone", currInfo.getPhone()));
        param.add(new BasicNameValuePair("password", currInfo.getPassword()));
        param.add(new BasicNameValuePair("areadepartid", departId));
        // The response arrives in onAsyncTaskResult under the registration URL.
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, param, true);
        baseAsyncTask.execute("http://www.portal.example/interface/interface_public.asmx/regiscompanyuser");
    }

    /**
     * 组织上传图片数据
     */
    private void sendPicture() {
        // Image decoding and saving run off the UI thread; only the file list reaches
        // onPostExecute.
        new AsyncTask<Void, List<File>, List<File>>() {
            @Override
            protected void onPreExecute() {
                // Shown before any work and dismissed only in onAsyncTaskResult, so it stays up
                // across both requests.
                showProgressDialog("");
                super.onPreExecute();
            }

            @Override
            protected List<File> doInBackground(Void... voids) {
                // Creates the image directory first so saveFile has a target.
                File dir = new File(eaApp.getImgDir());
                if (!dir.exists()) {
                    FileOperation.createDir(eaApp.getImgDir());
                }

                List<File> fileList = new ArrayList<>();
                // Each license entry is a source image path that is recompressed by PictureUtil
                // and saved under a millisecond timestamp name; entries whose save returns null
                // are dropped, so the list may be shorter than the input or empty.
                for (int i = 0; i < currInfo.getLicense().size(); i++) {
                    String photoName = (String) currInfo.getLicense().get(i);
                    Bitmap photo = PictureUtil.getimage(photoName);
                    long tempName = System.currentTimeMillis();
                    String fileName = PictureUtil.saveFile(photo, eaApp.getImgDir(), tempName + ".jpg");
                    if (fileName != null) {
                        File file = new File(fileName);
                        fileList.add(file);
                    }
                }

                return fileList;
            }

            @Override
            protected void onPostExecute(List<File> photoList) {
                // Runs on the UI thread and starts the upload; its response returns through
                // onAsyncTaskResult.
                new PostFileAsyncTask(RegisterOperatorActivity.this, photoList).execute();
                super.onPostExecute(photoList);
            }
        }.execute();
    }

    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onAsyncTaskResult(String url, String response) {
        // The base handling runs first, before the URL-specific branches.
        super.onAsyncTaskResult(url, response);
        if ("http://www.portal.example/interface/acceptimg.ashx".equals(url)) {
            CommonAsyncTaskRetInfoVO retInfoVO = JsonUtil.readObjectFromJson(response, CommonAsyncTaskRetInfoVO.class);
            // On success the message string is taken as the uploaded file reference and passed on
            // as the license value.
            if (retInfoVO != null && retInfoVO.isSucc()) {
                String urls = retInfoVO.getMsg();
                sendRegisterInfo(urls);
            } else {
                // On failure or an unparsable response the dialog closes with the server message,
                // or an empty one, and nothing is registered; a new tap repeats the image
                // processing.
                dismissProgressDialog(retInfoVO != null ? retInfoVO.getMsg() : "");
            }
        } else if ("http://www.portal.example/interface/interface_public.asmx/regiscompanyuser".equals(url)) {
            CommonAsyncTaskRetInfoVO retInfoVO = JsonUtil.readObjectFromJson(response, CommonAsyncTaskRetInfoVO.class);
            if (retInfoVO != null && retInfoVO.isSucc()) {
                dismissProgressDialog(retInfoVO.getMsg());
                // Request code 10; the success page's result comes back through onActivityResult.
                doStartActivityForResult(RegisterOperatorActivity.this, RegisterSuccActivity.class, 10);
            } else {
                dismissProgressDialog(retInfoVO != null ? retInfoVO.getMsg() : "");
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same leave check as the top-left button.
        showAlert();
    }

    private void showAlert() {
        String name = edit_name.getText().toString();
        String pwd = edit_pwd.getText().toString();
        String confirm = edit_confim.getText().toString();
        String num = edit_num.getText().toString();

        // Only when all four editable fields are empty does the page close without asking; the
        // prefilled phone field is not checked.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(pwd)
                && TextUtils.isEmpty(confirm) && TextUtils.isEmpty(num)) {
            doFinish();
        } else {
            // The window is dimmed to half opacity while the popup is shown.
            setWindowAlpha(0.5f);
            popup.setValue(getResources().getString(R.string.dialog_content));
            popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        }

    }

    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {
        @Override
        public void onOk() {
            popup.dismiss();
            doFinish();
        }
    };

    /**
     * Only the left button acts, sharing the back key's leave check.
     */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onLeftImgClicked() {
            showAlert();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the success page is forwarded with its data and this page finishes; any
        // other result keeps it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            doFinish();
        }
    }
}
