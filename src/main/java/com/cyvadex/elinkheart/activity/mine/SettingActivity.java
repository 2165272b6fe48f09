/*
 * Settings screen that sends taps on its rows to other screens or to confirmation popups, shows
 * the cache size and the installed version, and asks the server for the newest version when it
 * opens. initView wires the rows to one shared click listener, builds the popups, reads the cache
 * size and sends the version request. The reply arrives in onAsyncTaskResult, which sets isUpdate
 * and the version fields that the version row and update popup read later. A stored boolean flag
 * lets the update dot appear before that reply, and the reply rewrites the flag. A completed share
 * sends a score request, and logging out stops push, broadcasts an exit event and opens the login
 * screen.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cyvadex.common.library.util.ActivityContainer;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.PictureUtil;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.VersionRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.MainActivity;
import com.cyvadex.elinkheart.activity.login.ForgetPhoneActivity;
import com.cyvadex.elinkheart.activity.login.LoginActivity;
import com.cyvadex.elinkheart.common.DataCleanManager;
import com.cyvadex.elinkheart.common.JpushUtil;
import com.cyvadex.elinkheart.component.VersionUpdatePopup;
import com.cyvadex.elinkheart.listener.ListenerManager;
import com.cyvadex.elinkheart.listener.UpdateUIListenner;
import com.cyvadex.elinkheart.onekeyshare.OnekeyShare;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.WebMethodUtil;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.cyvadex.rongcloud.chat.server.broadcast.BroadcastManager;
import com.cyvadex.rongcloud.chat.ui.activity.BlackListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity{

    private Button btn_exit;
    private RelativeLayout linear_des, linear_pwd, linear_clear, linear_news, linear_about, linear_version, linear_recommend,
            linear_night, linear_black;
    private TextView txt_size, txt_version;
    /**
     * Last computed cache size text; starts empty and is refreshed in initView and again after a
     * clear.
     */
    private String cacheSize = "";
    /**
     * Confirmation popup for clearing the cache; its OK runs onAlertListener.
     */
    private AlertPopup popup;
    private ImageView img_version_state;
    /**
     * Confirmation popup for logging out; its OK runs onExitAlertListener.
     */
    private AlertPopup exitPopup;

    /**
     * systemnumber is the installed version name; the other three are filled from a successful
     * version reply and read by the version row and the update popup.
     */
    private String systemnumber, versionsnumber, versionContent, versionTitle;
    /**
     * Becomes true only after a version reply whose number is newer than systemnumber; decides
     * whether the version row shows the update popup or the detail screen.
     */
    private boolean isUpdate = false;
    private VersionUpdatePopup updatePopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    /**
     * Builds the top bar, binds every row and the exit button to the shared click listener,
     * creates the popups, then fills in cache size and version and starts the version request.
     */
    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.mine_setting);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        linear_pwd = (RelativeLayout) findViewById(R.id.linear_pwd);
        linear_clear = (RelativeLayout) findViewById(R.id.linear_clear);
        linear_version = (RelativeLayout) findViewById(R.id.linear_version);
        linear_about = (RelativeLayout) findViewById(R.id.linear_about);
        txt_size = (TextView) findViewById(R.id.txt_size);
        txt_version = (TextView) findViewById(R.id.txt_version);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        linear_news = (RelativeLayout) findViewById(R.id.linear_news);
        linear_des = (RelativeLayout) findViewById(R.id.linear_des);
        linear_recommend = (RelativeLayout) findViewById(R.id.linear_recommend);
        img_version_state = (ImageView) findViewById(R.id.img_version_state);
        linear_night = (RelativeLayout) findViewById(R.id.linear_night);
        linear_black = (RelativeLayout) findViewById(R.id.linear_black);

        linear_pwd.setOnClickListener(onClickListener);
        linear_clear.setOnClickListener(onClickListener);
        linear_version.setOnClickListener(onClickListener);
        linear_about.setOnClickListener(onClickListener);
        btn_exit.setOnClickListener(onClickListener);
        linear_des.setOnClickListener(onClickListener);
        linear_news.setOnClickListener(onClickListener);
        linear_recommend.setOnClickListener(onClickListener);
        linear_night.setOnClickListener(onClickListener);
        linear_black.setOnClickListener(onClickListener);

        popup = new AlertPopup(this);
        popup.setOnAlertListener(onAlertListener);
        popup.setOnDismissListener(onDismissListener);
        exitPopup = new AlertPopup(this);
        exitPopup.setOnAlertListener(onExitAlertListener);
        exitPopup.setOnDismissListener(onDismissListener);
        updatePopup = new VersionUpdatePopup(this);
        updatePopup.setOnVersionUpdateListener(onUpdateAlertListener);
        updatePopup.setOnDismissListener(onDismissListener);

        // Reading the size can throw; on failure the label keeps its layout text and setup
        // continues.
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(this, eaApp);
            txt_size.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getVersionName yields an empty string if the package lookup fails, and comparisonVersion
        // then returns false for any server number because the empty segment cannot be parsed.
        systemnumber = getVersionName();
        txt_version.setText(getResources().getString(R.string.mine_version_hint) + systemnumber);
        // The result comes back asynchronously through onAsyncTaskResult.
        getServiceCode(true);

        // The flag stored by the previous check shows the update dot at once; the reply to
        // getServiceCode later overwrites both the flag and the dot.
        if (util.getBooleanValue("version_update"))
            img_version_state.setVisibility(View.VISIBLE);
        else
            img_version_state.setVisibility(View.GONE);

        // Registered so that night-mode changes reach notifyNightActivity; removed again in
        // onDestroy.
        ListenerManager.getInstance().registerListtener(uiListenner);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the shared ListenerManager stops calling
        // into this screen after it is destroyed.
        ListenerManager.getInstance().unRegisterListener(uiListenner);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Dispatches on view id; each case starts another screen, shows a popup or opens
            // sharing.
            switch (v.getId()) {
                case R.id.linear_about:
                    doStartActivity(SettingActivity.this, AboutActivity.class);
                    break;
                case R.id.linear_clear:
                    // The window is dimmed to half opacity while a popup is up; all three popups
                    // share onDismissListener.
                    setWindowAlpha(0.5f);
                    popup.setValue(getResources().getString(R.string.mine_clear_dialog));
                    popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                    break;
                case R.id.btn_exit:
                    setWindowAlpha(0.5f);
                    exitPopup.setValue(getResources().getString(R.string.setting_exit));
                    exitPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                    break;
                case R.id.linear_des:
                    doStartActivityForResult(SettingActivity.this, HelpDetailActivity.class, 2);
                    break;
                case R.id.linear_news:
                    doStartActivity(SettingActivity.this, NewsToggleActivity.class);
                    break;
                case R.id.linear_version:
                    // isUpdate stays false until the version reply arrives, so an early tap opens
                    // the detail screen even when the stored flag already shows the dot.
                    if (isUpdate) {
                        setWindowAlpha(0.5f);
                        updatePopup.setValue(versionTitle, versionContent);
                        updatePopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                    } else
                        doStartActivity(SettingActivity.this, VersionDetailActivity.class);
                    break;
                case R.id.linear_pwd:
                    // Opens the phone-verification screen with request code 0, passing
                    // WebMethodUtil.UPDATE_TYPE.
                    doStartActivityForResult(SettingActivity.this, ForgetPhoneActivity.class, 0, WebMethodUtil.UPDATE_TYPE);
                    break;
                case R.id.linear_recommend:
                    showShare();
                    break;
                case R.id.linear_night:
                    doStartActivity(SettingActivity.this, NightToggleActivity.class);
                    break;
                case R.id.linear_black:
                    doStartActivity(SettingActivity.this, BlackListActivity.class);
                    break;
            }
        }
    };

    private UpdateUIListenner uiListenner = new UpdateUIListenner() {
        @Override
        public void notifyFriendActivity(String friendNumber) {

        }

        @Override
        public void notifySystemActivity(String systemNumber) {

        }

        // Recreates this screen by finishing it and restarting it with its own intent, with the
        // transition and the animation suppressed on both sides, so a night-mode change is redrawn
        // without a visible transition.
        @Override
        public void notifyNightActivity() {
            Intent intent = getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
        }

    };

    private AlertPopup.OnAlertListener onExitAlertListener = new AlertPopup.OnAlertListener() {
        @Override
        public void onOk() {
            // Push is stopped first. The rest runs on the UI thread in this order: broadcast the
            // exit event, call ActivityContainer.exit with MainActivity, run clear, and only then
            // open the login screen.
            JpushUtil.jpushStop(SettingActivity.this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BroadcastManager.getInstance(SettingActivity.this).sendBroadcast("ELINKHEART_EXIT");

                    ActivityContainer.getInstance().exit(MainActivity.class);
                    clear();
                    doStartActivity(SettingActivity.this, LoginActivity.class);
                }
            });
        }
    };

    private VersionUpdatePopup.OnVersionUpdateListener onUpdateAlertListener = new VersionUpdatePopup.OnVersionUpdateListener() {
        @Override
        public void onOk() {
            // OK on the update popup opens the app market page; cancel does nothing.
            showScore();
        }

        @Override
        public void onCancel() {

        }
    };

    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {
        @Override
        public void onOk() {
            // Clears the cache, then reads the size again so the label shows what remains; any
            // exception skips the success toast and leaves the old label.
            try {
                //清空缓存
                DataCleanManager.clearAllCache(SettingActivity.this, eaApp);
                cacheSize = DataCleanManager.getTotalCacheSize(SettingActivity.this, eaApp);
                txt_size.setText(cacheSize);
                CommonUtils.showToast(SettingActivity.this, getResources().getString(R.string.mine_clear_succ), Toast.LENGTH_LONG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        public void onLeftImgClicked() {
            doFinish();
        }

        public void onRightTextClicked() {
        }

        public void onRightImgClicked() {
        }
    };

    @Override
    protected void initMessageHandler() {
    }

    @Override
    public void onAsyncTaskResult(String serviceId, String response) {
        // Replies are told apart by serviceId, which is the same address string that was passed to
        // execute; a reply that parses to null is ignored.
        super.onAsyncTaskResult(serviceId, response);
        if ("http://www.portal.example/interface/interface_public.asmx/getversionsnew".equals(serviceId)) {
            VersionRetInfo info = JsonUtil.readObjectFromJson(response, VersionRetInfo.class);
            if (info != null) {
                if (info.isSucc()) {
                    versionsnumber = info.getVersionsnumber();
                    versionContent = info.getVersionsintro();
                    versionTitle = info.getVersionstitle();
                    if (!TextUtils.isEmpty(versionsnumber)) {
                        // Example: server 1.2.10 against installed 1.2.9 gives true, so the dot,
                        // the stored flag and the newer-version label are all set; an equal or
                        // older version resets all three.
                        isUpdate = comparisonVersion(versionsnumber, systemnumber);
                        if (isUpdate) {
                            img_version_state.setVisibility(View.VISIBLE);
                            util.saveBooleanInfo("version_update", true);
                            txt_version.setText(getResources().getString(R.string.mine_version_hint2) + versionsnumber);
                        } else {
                            img_version_state.setVisibility(View.GONE);
                            util.saveBooleanInfo("version_update", false);
                            txt_version.setText(getResources().getString(R.string.mine_version_hint) + systemnumber);
                        }
                    } else {
                        // An empty version number in a successful reply is treated as no update.
                        img_version_state.setVisibility(View.GONE);
                        util.saveBooleanInfo("version_update", false);
                        txt_version.setText(getResources().getString(R.string.mine_version_hint) + systemnumber);
                    }
                } else {
                    // On a failed reply the server message is shown, and isUpdate and the labels
                    // keep their previous state.
                    CommonUtils.showToast(SettingActivity.this, info.getMsg(), Toast.LENGTH_LONG);
                }
            }
        } else if ("http://www.portal.example/interface/interface_public.asmx/addscore".equals(serviceId)) {
            CommonAsyncTaskRetInfoVO commonVo = JsonUtil.readObjectFromJson(response, CommonAsyncTaskRetInfoVO.class);
            if (commonVo != null) {
                // Only a failed score request is reported; success stays silent.
                if (!commonVo.isSucc()) {
                    CommonUtils.showToast(this, commonVo.getMsg(), Toast.LENGTH_LONG);
                }
            }
        }
    }

    /**
     * Returns the manifest version name, or an empty string when the lookup throws.
     */
    private String getVersionName() {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * isShow is passed straight to BaseAsyncTask; the request carries no parameters.
     */
    private void getServiceCode(boolean isShow) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, params, isShow);
        baseAsyncTask.execute("http://www.portal.example/interface/interface_public.asmx/getversionsnew");
    }

    /**
     * 添加积分
     */
    private void addScore() {
        // Sends the current user name and the phone's MAC address with fixed values for channelid,
        // infoid, scoreid and inoroutflag; the reply is checked in onAsyncTaskResult.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, params, true);

        params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        params.add(new BasicNameValuePair("userip", eaApp.getPhoneInfo().getmMacAddress()));
        params.add(new BasicNameValuePair("channelid", "7000"));
        params.add(new BasicNameValuePair("infoid", 0 + ""));
        params.add(new BasicNameValuePair("scoreid", "11"));
        params.add(new BasicNameValuePair("inoroutflag", 1 + ""));

        baseAsyncTask.execute("http://www.portal.example/interface/interface_public.asmx/addscore");
    }

    /**
     * 比较版本大小
     *
     * @param versionXml 最新版本
     * @param version    当前版本
     */
    public boolean comparisonVersion(String versionXml, String version) {
        // Compares the dot-separated numeric segments from left to right, pads the shorter version
        // with zeros and stops at the first difference. For example, 2.0 against 1.9.9 gives true
        // at the first segment, while 1.2 against 1.2.0 compares 0 with 0 and gives false. A
        // segment that fails to parse before any difference is found makes the result false.
        boolean isUpdata = false;
        try {
            String[] versionsx = versionXml.split("\\.");
            String[] systemsx = version.split("\\.");
            int length = Math.max(versionsx.length, systemsx.length);
            for (int i = 0; i < length; i++) {
                // A missing segment counts as 0, and trim lets spaces around the dots parse.
                long version1 = i < versionsx.length ? Long.parseLong(versionsx[i].trim()) : 0;
                long version2 = i < systemsx.length ? Long.parseLong(systemsx[i].trim()) : 0;
                if (version1 != version2) {
                    isUpdata = version1 > version2;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return isUpdata;
    }

    /**
     * 打开指定路径下的文件
     */
    private void openFile(File file) {
        // Hands the file to any viewer registered for the package-archive MIME type, started in a
        // new task.
        Log.e("OpenFile", file.getName());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        // 安装包的MIME类型
        String type = "application/vnd.android.package-archive";
        // 设置intent的data和Type属性。
        intent.setDataAndType(Uri.fromFile(file), type);
        // 跳转
        startActivity(intent);
    }

    private void showShare() {
        // The launcher icon is saved as a PNG in the app image directory so the share sheet gets a
        // local image path.
        Bitmap logobBitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        String logoPathString = PictureUtil.saveFile(logobBitmap, eaApp.getImgDir(), "ic_launcher.png");

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(getResources().getString(R.string.mine_recommend_title));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://tu.360.cn/h6tYz");
        // text是分享文本
        oks.setText(getResources().getString(R.string.mine_recommend_content));
        // imagePath是图片的本地路径
        oks.setImagePath(logoPathString);
        // url链接
        oks.setUrl("http://tu.360.cn/h6tYz");
        // site是分享此内容的网站名称
        oks.setSite(getResources().getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://tu.360.cn/h6tYz");
        // Only a completed share awards score through addScore; errors and cancels are ignored.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                addScore();
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });

        oks.show(this);
    }

    /**
     * Opens this package's page in any app that handles market links; if none exists,
     * startActivity throws and a toast asks the user to install an app market.
     */
    private void showScore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.showToast(this, "未发现应用市场，请先安装噢~", Toast.LENGTH_LONG);
        }
    }

}
