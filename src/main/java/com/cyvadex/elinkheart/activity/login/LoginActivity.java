/*
 * Signs a user in, either with a phone number and password or through a third-party platform
 * login, then runs the steps that follow a successful sign-in as a chain of requests. Each request
 * goes through BaseAsyncTask, and its reply comes back to onAsyncTaskResult, which picks the next
 * step by comparing the request URL. A successful login reply goes to loginSuccess, which caches
 * the user and registers the push code. That reply triggers loginChat, which connects RongIM and
 * asks for the friend list, whose reply goes to ChatLoginSuccessAsyncTask. Registration, password
 * recovery and account binding are opened for a result, and onActivityResult resumes login from
 * what they return.
 */
package com.cyvadex.elinkheart.activity.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.RegularValidUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.library.vo.vo.base.UserLoginPreferencesInfo;
import com.cyvadex.common.ui.db.controller.UserController;
import com.cyvadex.common.ui.util.PermissionsChecker;
import com.cyvadex.common.ui.util.StatusBarUtil;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.LoginRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.MainActivity;
import com.cyvadex.elinkheart.common.JpushUtil;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;
import com.cyvadex.elinkheart.thirdlogin.LoginApi;
import com.cyvadex.elinkheart.thirdlogin.OnLoginListener;
import com.cyvadex.elinkheart.thirdlogin.UserInfo;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.WebMethodUtil;
import com.cyvadex.rongcloud.chat.SealUserInfoManager;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends BaseActivity {

    private ImageView img_wechat;
    private ImageView img_qq;
    private ImageView img_sina;

    private EditText edit_user,edit_pwd;
    private TextView txt_forget,txt_register;
    private Button btn_login;


    /**
     * userName is cleared by otherLogin, so a later loginSuccess falls back to the server's
     * username. pwd is set only in login(), so the third-party path leaves whatever it held
     * before.
     */
    private String userName;
    private String pwd ;

    /**
     * Both fields are filled by the third-party login callback and read by otherLogin, on the
     * first attempt and again on the retry after the bind screen returns with request code 2.
     */
    private String threetype="";
    private String openid ="";

    private PermissionsChecker mPermissionsChecker; // 权限检测器

    /**
     * The editor on the private "config" preferences is created once in initView and written only
     * in loginSuccess.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    /**
     * Loaded in initView and updated and saved in loginSuccess, so initView must have run before
     * any login reply arrives.
     */
    private UserLoginPreferencesInfo loginPreferencesInfo;

    @Override
    protected void initMessageHandler() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setTransparent(this);
        initView();

    }



    private void initView(){
        edit_user=(EditText)findViewById(R.id.edit_user);
        edit_pwd=(EditText)findViewById(R.id.edit_pwd);
        btn_login=(Button)findViewById(R.id.btn_login);
        txt_forget=(TextView)findViewById(R.id.txt_forget);
        txt_register=(TextView)findViewById(R.id.txt_register);

        img_wechat=(ImageView)findViewById(R.id.img_wechat);
        img_qq=(ImageView)findViewById(R.id.img_qq);
        img_sina=(ImageView)findViewById(R.id.img_sina);

        btn_login.setOnClickListener(myOnClickListener);
        txt_forget.setOnClickListener(myOnClickListener);
        txt_register.setOnClickListener(myOnClickListener);

        img_wechat.setOnClickListener(myOnClickListener);
        img_qq.setOnClickListener(myOnClickListener);
        img_sina.setOnClickListener(myOnClickListener);

        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = sp.edit();
        // The saved username is always filled in.
        loginPreferencesInfo= util.getLoginInfo();
        edit_user.setText(loginPreferencesInfo.getUsername());
        // The password is filled in only when a session id was saved. loginSuccess sets that id to
        // the user id, so a password appears only after an earlier successful login.
        if (!TextUtils.isEmpty(loginPreferencesInfo.getSessionId())) {
            edit_pwd.setText(loginPreferencesInfo.getPassword());
        }

        // The caller sets this extra to show a notice layout whose ok view only cancels the
        // dialog.
        if (this.getIntent().getBooleanExtra("kickedByOtherClient", false)) {
            final AlertDialog dlg = new AlertDialog.Builder(LoginActivity.this).create();
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(R.layout.other_devices);
            TextView ok = (TextView) window.findViewById(R.id.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.cancel();
                }
            });
        }
        mPermissionsChecker = new PermissionsChecker(this); // 缺少权限时, 进入权限配置页面
        String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
        // If READ_PHONE_STATE is missing, the permissions screen is opened before the user can do
        // anything else.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)){
            startPermissionsActivity(PERMISSIONS);
        }
    }


    private View.OnClickListener myOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btn_login:
                    login();
                    break;
                case R.id.txt_forget:
                    // Request code 0 is for the forgot-password screen, and onActivityResult
                    // ignores its result. Request code 1 is for registration, and its result
                    // drives an automatic login.
                    doStartActivityForResult(LoginActivity.this, ForgetPhoneActivity.class, 0, WebMethodUtil.FORGET_TYPE);
                    break;
                case R.id.txt_register:
                    doStartActivityForResult(LoginActivity.this, RegisterTypeActivity.class, 1);
                    break;
                case  R.id.img_wechat:
                    thirdLogin("Wechat");
                    break;
                case R.id.img_qq:
                    thirdLogin("QQ");
                    break;
                case  R.id.img_sina:
                    thirdLogin("SinaWeibo");
                    break;

            }
        }
    };


    /**
     * 提交登录
     */
    private void login(){
        userName=edit_user.getText().toString();
        pwd=edit_pwd.getText().toString();

        // The checks run in this order: empty username, empty password, then mobile-number format.
        // The first check that fails shows a toast and returns, so no request is sent.
        if (TextUtils.isEmpty(userName)) {
            CommonUtils.showToast(this,getResources().getString(R.string.login_user_text), Toast.LENGTH_LONG);
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            CommonUtils.showToast(this,getResources().getString(R.string.login_pwd_text),Toast.LENGTH_LONG);
            return;
        }
        if(!RegularValidUtil.isMobileNO(userName)){
            CommonUtils.showToast(this,getResources().getString(R.string.forget_phone_edit_error), Toast.LENGTH_LONG);
            return ;
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userName",userName));
        params.add(new BasicNameValuePair("passWord", pwd));

        // The reply comes back asynchronously through onAsyncTaskResult, keyed by the URL passed
        // to execute.
        BaseAsyncTask task = new BaseAsyncTask(LoginActivity.this, params, true);

        task.execute("http://www.service.example/interface/interface_public.asmx/CheckLogin");
    }

    /**
     * 其他登录
     */
    private void otherLogin(){
        // Clearing userName makes loginSuccess and jpushRegister use the username returned by the
        // server instead of a number typed earlier.
        userName = null;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("openid",openid));
        params.add(new BasicNameValuePair("threetype",threetype));
        params.add(new BasicNameValuePair("tokenstring", ""));

        BaseAsyncTask task = new BaseAsyncTask(LoginActivity.this, params, true);

        task.execute("http://www.service.example/interface/interface_public.asmx/threelogin");
    }

    /**
     * 异步请求获取返回数据
     * @param url
     * @param result
     */
    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);
        // Replies are matched by exact URL string, so each URL here must be identical to the one
        // passed to execute.
        if("http://www.service.example/interface/interface_public.asmx/CheckLogin".equals(url)) {
            LoginRetInfo info =JsonUtil.readObjectFromJson(result,LoginRetInfo.class);
            // There are three outcomes: a parsed success signs in, a parsed failure shows the
            // server's message, and an unparsable reply (null) shows a network-error toast.
            if(info!=null&&info.isSucc()) {
                loginSuccess(info);
            } else if(info!=null&&!info.isSucc()){
                CommonUtils.showToast(this,info.getMsg(),Toast.LENGTH_LONG);
            }else{
                CommonUtils.showToast(this,"接口调用异常，请检查您的网络状况",Toast.LENGTH_LONG);
            }
        } else if("http://www.service.example/interface/interface_public.asmx/updateusercode".equals(url)){
            CommonAsyncTaskRetInfoVO info =JsonUtil.readObjectFromJson(result,CommonAsyncTaskRetInfoVO.class);
            // Only a parsed failure stops the chain here. A null (unparsable) reply still goes on
            // to loginChat.
            if(info!=null&&!info.isSucc()) {
                CommonUtils.showToast(this,info.getMsg(),Toast.LENGTH_LONG);
            } else {
                loginChat(eaApp.getCurUser());
            }
        } else if("http://portal.example/interface/interface_rcd.asmx/rcd_friend_myfriends".equals(url)){
            // The friend-list reply is handed unparsed to ChatLoginSuccessAsyncTask.
            new ChatLoginSuccessAsyncTask(this).execute(result);
        }else if("http://www.service.example/interface/interface_public.asmx/threelogin".equals(url)){
            LoginRetInfo info =JsonUtil.readObjectFromJson(result,LoginRetInfo.class);
            if(info!=null&&info.isSucc()) {
                loginSuccess(info);
            } else {
                Intent intent= new Intent(this, ForgetPhoneActivity.class);
                intent.putExtra("REQUEST",WebMethodUtil.BIND_TYPE);
                intent.putExtra("openid",openid);
                intent.putExtra("threetype",threetype);
                startActivityForResult(intent, 2);
                setAnim(8194);
            }
        }
    }

    /**
     * 网络请求失败返回
     * @param requestUrl
     * @param resultCode
     */
    @Override
    public void onAsyncTaskFail(String requestUrl, String resultCode) {
        super.onAsyncTaskFail(requestUrl, resultCode);
    }

    /**
     * 用户登录成功后缓存基础参数
     * @param info
     */
    private void loginSuccess(LoginRetInfo info) {
        // The same code from JpushUtil both resumes push and is sent to the server in
        // jpushRegister.
        String ens=JpushUtil.getEns(this);
        JpushUtil.jpushResume(this,ens);

        UserVo curUser = new UserVo();
        curUser.setUserid(info.getUserid());
        curUser.setUsername(info.getUsername());
        curUser.setUserface(info.getUserface());
        curUser.setGroupid(info.getGroupid());
        curUser.setDepart(info.getDepart());
        curUser.setMobile(info.getMobile());
        curUser.setRealname(info.getRealname());
        curUser.setTokenstring(info.getTokenstring());
        curUser.setSex(info.getSex());
        curUser.setBirthday(info.getBirthday());
        curUser.setDanwei(info.getDanwei());
        curUser.setZhiwu(info.getZhiwu());
        curUser.setDangpai(info.getDangpai());
        curUser.setTuisongflag(info.getTuisongflag());
        curUser.setToken(info.getToken());
        curUser.setIsuser(info.getIsuser());
        curUser.setCompanyclass(info.getCompanyclass());

        // The current user must be set before jpushRegister, because the handler for the
        // updateusercode reply passes eaApp.getCurUser() to loginChat.
        eaApp.setCurUser(curUser);
        loginPreferencesInfo.setUsername(info.getUsername());
        // The password saved is whatever pwd holds, which is the value last read by login().
        loginPreferencesInfo.setPassword(pwd);
        // The user id is stored as a string, for example 42 becomes "42". Because it is not empty,
        // initView will prefill the password next time.
        loginPreferencesInfo.setSessionId(info.getUserid()+"");
        loginPreferencesInfo.setLoginToken(info.getToken());
        //把用户信息保存至SharedPreferences
        util.save(loginPreferencesInfo);

        editor.putString("loginphone", info.getMobile());
        editor.putString("loginid", info.getUsername());
        editor.putString("loginnickname", info.getRealname());
        // The saved portrait is the path PictureDivisionUtil derives from userface, not the raw
        // value.
        editor.putString("loginPortrait",
                PictureDivisionUtil.getPictureHeaderDir(info.getUserface()));
        editor.apply();

        //用户信息入库
        UserController userController = new UserController(this);
        userController.insertOrUpdateInfo(curUser);
        // For a password login the typed number is used. After a third-party login userName is
        // null, so the server's username is used.
        jpushRegister(TextUtils.isEmpty(userName) ? info.getUsername() : userName,ens);
    }

    private void jpushRegister(String name,String co){
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("username",name));
        params.add(new BasicNameValuePair("identificationcode",co));
        // The platform is always sent as "Android", along with the model and system version taken
        // from eaApp's phone info.
        params.add(new BasicNameValuePair("platform", "Android"));
        params.add(new BasicNameValuePair("modelname", eaApp.getPhoneInfo().getModelname()));
        params.add(new BasicNameValuePair("systemversion", eaApp.getPhoneInfo().getSystemversion()));

        BaseAsyncTask task = new BaseAsyncTask(LoginActivity.this, params, true);
        task.execute("http://www.service.example/interface/interface_public.asmx/updateusercode");
    }

    /**
     * 登录聊天模块
     * @param user
     */
    private void loginChat(UserVo user){
        showProgressDialog("");
        // The connection uses the token returned by the login reply. Every callback closes the
        // progress dialog.
        RongIM.connect(user.getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                dismissProgressDialog("");
            }
            @Override
            public void onSuccess(String s) {
                dismissProgressDialog("");
                //好友列表存入本地联系人数据库（ChatLoginSuccessAsyncTask）
                List<NameValuePair> params = new ArrayList<>();
                // This request is sent only after a successful connect, and its reply is handled
                // in onAsyncTaskResult.
                params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
                new BaseAsyncTask(LoginActivity.this, params, false).execute("http://portal.example/interface/interface_rcd.asmx/rcd_friend_myfriends");
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                dismissProgressDialog("");
            }
        });
        // These steps run right after connect is started, not in its callbacks. The main screen
        // therefore opens and this activity finishes without waiting for the chat connection.
        SealUserInfoManager.getInstance().openDB();
        //跳转至主页
        doStartActivity(this, MainActivity.class);
        doFinish();
    }

    /**
     * 第三方登录接口
     * @param type
     */
    private void thirdLogin(String type){
        LoginApi api = new LoginApi();
        //设置登陆的平台后执行登陆的方法
        api.setPlatform(type);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(Platform platform, HashMap<String, Object> res) {
                // Here the platform name is used, not a person's name. It decides the threetype
                // sent to the server.
                String userName = platform.getName();
                PlatformDb platformDb = platform.getDb();//获取平台数据DB
                platformDb.getToken();//获取授权token

                String userId = platformDb.getUserId();
                threetype="";
                openid=userId;
                // The name maps to the server code: "QQ" gives "qq", "SinaWeibo" gives "sina", and
                // any other name gives "weixin". The platform's user id becomes openid in every
                // case.
                if(userName.equals("QQ")){
                    threetype = "qq";
                    openid=userId;
                }else if (userName.equals("SinaWeibo")){
                    threetype = "sina";
                    openid=userId;
                }else{
                    threetype = "weixin";
                    openid=userId;
                }
                // Both fields are set before otherLogin runs, because it reads them.
                otherLogin();
                return true;
            }

            @Override
            public boolean onRegister(UserInfo info) {
                return true;
            }
        });

        // Starts the platform login. onLogin is called with the platform once it succeeds.
        api.login(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on. Results for request code 0 are never handled.
        if(resultCode == RESULT_OK){
            // Registration returns the phone number and password. They are written into the fields
            // because login() reads its input from the fields, so the user is signed in without
            // pressing the button.
            if (requestCode == 1 && data != null) {
                String photo = data.getStringExtra("photo");
                String pwd = data.getStringExtra("pwd");
                edit_user.setText(photo);
                edit_pwd.setText(pwd);
                login();
            }else if(requestCode ==2){
                // After the bind screen succeeds, the third-party login is resent with the openid
                // and threetype kept from before.
                otherLogin();
            }
        }

    }

}
