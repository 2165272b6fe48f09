/*
 * Acts as the app's launch screen. On a first run, when util.isWelcome() is false, it shows a
 * three-page guide whose last page's button opens LoginActivity. Otherwise it either opens a
 * campaign detail at once, when a deep-link infoid arrives while MainActivity is already open, or
 * shows the welcome layout, waits two seconds and tries an automatic login. Automatic login looks
 * up the user stored for the saved session id and username, resumes push and posts a device
 * registration; the reply to that request decides between connecting Rong IM and opening
 * MainActivity, or showing LoginActivity. loginPreferencesInfo and controller are set only in
 * initViewWelcome and read by autoLogin and the callbacks, so initViewWelcome must run before any
 * autoLogin call.
 */
package com.cyvadex.elinkheart.activity.login;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyvadex.common.library.util.ActivityContainer;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.library.vo.vo.base.UserLoginPreferencesInfo;
import com.cyvadex.common.ui.db.controller.UserController;
import com.cyvadex.common.ui.util.StatusBarUtil;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.PushRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangCampaignListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.MainActivity;
import com.cyvadex.elinkheart.activity.xigang.campaign.CampaignDetailActivity;
import com.cyvadex.elinkheart.adapter.CommonViewpagerAdapter;
import com.cyvadex.elinkheart.common.JpushUtil;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.SealUserInfoManager;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WelcomActivity extends BaseActivity {
    /**
     * Delay in milliseconds that the welcome screen waits before autoLogin starts: 2000 ms is two
     * seconds.
     */
    private static final int stopTime= 2000 ;
    private ViewPager viewpager;
    private ViewGroup contentView;
    private ArrayList<View> pageViews;
    /**
     * One indicator dot per guide page, with the same index as pageViews; onPageSelected swaps
     * their backgrounds.
     */
    private ImageView[] imageviews;
    private CommonViewpagerAdapter adapter;
    private GuidePageChangeListener guidePageChangeListener;
    /**
     * True once util.isWelcome() reports the guide as already seen; onCreate uses it to choose
     * between the guide flow and the welcome flow.
     */
    private boolean welcome;
    /**
     * Push payload taken from the "push" extra; it is forwarded to MainActivity after a successful
     * login and may be null.
     */
    private PushRetInfo pushInfo;
    /**
     * Campaign id from the launching Uri's infoid query parameter; it stays null when the intent
     * carries no data.
     */
    private String infoid;
    private UserController controller ;
    private UserLoginPreferencesInfo loginPreferencesInfo ;
    private UserVo curUser ;
    /**
     * 设置弹出框的背景
     */
    public PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
            autoLogin();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        welcome = util.isWelcome();
        if (!welcome) {
            setContentView(R.layout.activity_guide);
            initViewGuide();
        } else {
            Uri uri1 = this.getIntent().getData();
            if(uri1 != null){
                infoid = uri1.getQueryParameter("infoid");
            }
            // The shortcut applies only when an infoid is present and MainActivity is already held
            // by the ActivityContainer; the campaign detail then opens directly and this screen
            // finishes without logging in again.
            if(!TextUtils.isEmpty(infoid) && ActivityContainer.getInstance().selectActivity(MainActivity.class)){
                XigangCampaignListRetInfo.CampaignListItemInfo itemInfo = new XigangCampaignListRetInfo.CampaignListItemInfo() ;
                // parseInt needs a numeric id, for example "42" becomes campaign 42; a non-numeric
                // value such as "12a" throws NumberFormatException.
                itemInfo.setInfoid(Integer.parseInt(infoid));
                doStartActivity(this, CampaignDetailActivity.class, "itemInfo", itemInfo);
                doFinish();
            }else {
                setContentView(R.layout.activity_welcome);
                initViewWelcome();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViewWelcome() {
        pushInfo = (PushRetInfo) getIntent().getSerializableExtra("push");
        loginPreferencesInfo = util.getLoginInfo() ;
        controller = new UserController(this) ;
        // The sleep runs on a background thread so the UI stays responsive, and onPostExecute then
        // calls autoLogin on the main thread about two seconds later.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(stopTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                autoLogin();
            }
        }.execute();
    }

    private void autoLogin() {
        // The dialog stays up across the asynchronous registration request; it is dismissed in the
        // not-found branch below or later in onAsyncTaskResult.
        showProgressDialog("");
        String sessionID = loginPreferencesInfo.getSessionId() ;
        String username = loginPreferencesInfo.getUsername() ;
        // A local user record must match both the saved session id and the username; null means
        // there is no usable saved login, so the user is sent to LoginActivity.
        curUser = controller.selectUser(sessionID, username);
        if(curUser != null){
            eaApp.setCurUser(curUser);
            // ens is the push identification code; it resumes push locally and is also sent to the
            // server with the username.
            String ens = JpushUtil.getEns(this) ;
            JpushUtil.jpushResume(this, ens);
            jpushRegister(username, ens);
        }else {
            dismissProgressDialog("");
            doStartActivity(WelcomActivity.this,LoginActivity.class) ;
            WelcomActivity.this.doFinish();
        }
    }

    /**
     * Posts username, identification code, platform, model name and system version; the reply
     * comes back in onAsyncTaskResult or onAsyncTaskFail, matched by the same URL string.
     */
    private void jpushRegister(String username, String ens) {
        List<NameValuePair> postParameters = new ArrayList<>();
        postParameters.add(new BasicNameValuePair("username", username));
        postParameters.add(new BasicNameValuePair("identificationcode", ens));
        postParameters.add(new BasicNameValuePair("platform", "Android"));
        postParameters.add(new BasicNameValuePair("modelname", eaApp.getPhoneInfo().getModelname()));
        postParameters.add(new BasicNameValuePair("systemversion", eaApp.getPhoneInfo().getSystemversion()));

        String url = "http://www.portal.example/interface/interface_public.asmx/updateusercode";
        BaseAsyncTask asyncTask = new BaseAsyncTask(this, postParameters, true);
        asyncTask.execute(url);
    }

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);
        // Only the updateusercode reply is handled here, matched against the exact string used in
        // jpushRegister.
        if ("http://www.portal.example/interface/interface_public.asmx/updateusercode".equals(url)) {
            CommonAsyncTaskRetInfoVO mCommonAsyncTaskRetInfoVO = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
            // A null parse result or isSucc() false falls to the outer else branch, which opens
            // LoginActivity.
            if (null != mCommonAsyncTaskRetInfoVO && mCommonAsyncTaskRetInfoVO.isSucc()) {
                String loginToken = loginPreferencesInfo.getLoginToken() ;
                // With no stored login token there is nothing to connect Rong IM with, so the
                // login starts over in LoginActivity.
                if(!TextUtils.isEmpty(loginToken)){
                    // connect is asynchronous and each callback only dismisses the progress
                    // dialog; the navigation below runs without waiting for the connection result.
                    RongIM.connect(loginToken, new RongIMClient.ConnectCallback() {
                        /**
                         * Token 错误
                         */
                        @Override
                        public void onTokenIncorrect() {
                            dismissProgressDialog("");
                        }

                        /**
                         * 连接融云成功
                         * @param userid 当前用户 id
                         */
                        @Override
                        public void onSuccess(String userid) {
                            dismissProgressDialog("");
                        }

                        /**
                         * 连接融云失败
                         * @param errorCode 错误码
                         */
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            dismissProgressDialog("");
                        }
                    });
                    SealUserInfoManager.getInstance().openDB();
                    // Choice of extras: a deep-link infoid comes first, then a push payload, and
                    // otherwise MainActivity opens with no extra.
                    if (TextUtils.isEmpty(infoid)) {
                        if (pushInfo != null) {
                            doStartActivity(WelcomActivity.this, MainActivity.class,"push" ,pushInfo);
                        } else {
                            doStartActivity(WelcomActivity.this, MainActivity.class);
                        }

                    } else {
                        doStartActivity(WelcomActivity.this, MainActivity.class ,"infoid" ,infoid);
                    }
                    WelcomActivity.this.doFinish();
                }else {
                    dismissProgressDialog("");
                    doStartActivity(WelcomActivity.this, LoginActivity.class);
                    WelcomActivity.this.doFinish();
                }
            }else {
                doStartActivity(WelcomActivity.this, LoginActivity.class);
                WelcomActivity.this.doFinish();
            }
        }
    }

    @Override
    public void onAsyncTaskFail(String url, String result) {
        super.onAsyncTaskFail(url, result);
        // A failed version request is treated as no update and falls back to autoLogin; a failed
        // registration sends the user to LoginActivity.
        if ("http://www.portal.example/interface/interface_public.asmx/getversionsnew".equals(url)) {
            util.saveBooleanInfo("version_update" , false);
            autoLogin();
        }else if("http://www.portal.example/interface/interface_public.asmx/updateusercode".equals(url)){
            doStartActivity(WelcomActivity.this, LoginActivity.class);
            WelcomActivity.this.doFinish();
        }
    }

    @Override
    protected void initMessageHandler() {

    }

    /**
     * Builds three guide pages and a row of matching indicator dots in R.id.viewgroup, each dot
     * with a right margin of size_10; the first dot starts out selected.
     */
    private void initViewGuide() {
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup group = (ViewGroup) findViewById(R.id.viewgroup);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        contentView = (ViewGroup) findViewById(R.id.linear_guide);

        pageViews = new ArrayList<View>();
        View v1 = inflater.inflate(R.layout.activity_guide_one, viewpager, false);
        pageViews.add(v1);
        View v2 = inflater.inflate(R.layout.activity_guide_two, viewpager, false);
        pageViews.add(v2);
        View v3 = inflater.inflate(R.layout.activity_guide_three, viewpager, false);
        pageViews.add(v3);
        // The array length follows pageViews.size(), which is 3, so dot index i always matches
        // page i.
        imageviews = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imgparams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.size_10), 0);
            ImageView imageview = new ImageView(this);
            imageview.setLayoutParams(imgparams);
            imageviews[i] = imageview;
            if (i == 0) {
                //默认选中第一张图片
                imageviews[i].setBackgroundResource(R.mipmap.guide_selected_img);
            } else {
                imageviews[i].setBackgroundResource(R.mipmap.guide_unselected_img);
            }
            group.addView(imageviews[i]);
        }

        adapter = new CommonViewpagerAdapter(this, pageViews);
        viewpager.setAdapter(adapter);
        guidePageChangeListener = new GuidePageChangeListener();
        viewpager.addOnPageChangeListener(guidePageChangeListener);
        // Index 2 is the third and last guide page, which holds the start button.
        Button btnStart = (Button) pageViews.get(2).findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doStartActivity(WelcomActivity.this, LoginActivity.class);
                //判断是否 是第一次开启应用
                util.setFirstLogin();
                WelcomActivity.this.doFinish();
            }
        });
    }

    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int currentPage) {
            // Marks the dot for currentPage as selected and every other dot as unselected; for
            // example, currentPage 1 leaves dots 0 and 2 unselected.
            for (int i = 0; i < imageviews.length; i++) {
                //当前图片选中，其他图片取消选中状态
                imageviews[currentPage].setBackgroundResource(R.mipmap.guide_selected_img);
                if (currentPage != i) {
                    imageviews[i].setBackgroundResource(R.mipmap.guide_unselected_img);
                }
            }
        }
    }
}
