package com.cyvadex.elinkheart.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.BottomBarViewHolder;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.util.PermissionsChecker;
import com.cyvadex.common.ui.webapi.vo.GroupPullRetInfo;
import com.cyvadex.common.ui.webapi.vo.HomeRetInfo;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.common.ui.webapi.vo.PushRetInfo;
import com.cyvadex.common.ui.webapi.vo.VersionRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangCampaignListRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangDepartmentListRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangNewsListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.friend.FriendCircleActivity;
import com.cyvadex.elinkheart.activity.home.HomeFragment;
import com.cyvadex.elinkheart.activity.home.MoSaoActivity;
import com.cyvadex.elinkheart.activity.home.SystemNoticeActivity;
import com.cyvadex.elinkheart.activity.home.instant.InstantReportDetailActivity;
import com.cyvadex.elinkheart.activity.login.LoginActivity;
import com.cyvadex.elinkheart.activity.mine.MineFragment;
import com.cyvadex.elinkheart.activity.mine.PersonalActivity;
import com.cyvadex.elinkheart.activity.xigang.XigangMainActivity;
import com.cyvadex.elinkheart.activity.xigang.campaign.CampaignDetailActivity;
import com.cyvadex.elinkheart.activity.xigang.news.NewsDetailActivity;
import com.cyvadex.elinkheart.common.BadgeUtil;
import com.cyvadex.elinkheart.component.VersionUpdatePopup;
import com.cyvadex.elinkheart.component.xigang.ChangeCountyPopup;
import com.cyvadex.elinkheart.listener.ListenerManager;
import com.cyvadex.elinkheart.listener.UpdateUIListenner;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.cyvadex.rongcloud.chat.base.BaseFragment;
import com.cyvadex.rongcloud.chat.base.BaseFregmentActivity;
import com.cyvadex.rongcloud.chat.message.CustomerContactNotificationMessage;
import com.cyvadex.rongcloud.chat.server.widget.LoadDialog;
import com.cyvadex.rongcloud.chat.ui.activity.NewFriendListActivity;
import com.cyvadex.rongcloud.chat.ui.activity.SealSearchActivity;
import com.cyvadex.rongcloud.chat.ui.adapter.ConversationListAdapterEx;
import com.cyvadex.rongcloud.chat.ui.fragment.ContactsFragment;
import com.cyvadex.rongcloud.chat.ui.widget.MorePopWindow;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.push.RongPushClient;
import io.rong.push.common.RongException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends BaseFregmentActivity implements BaseFragment.CallBacks, IUnReadMessageObserver{
    private String TAG = "MainActivity";    private String systemnumber,versionsnumber,infoid;

    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    private List<Fragment> fragmentList = null;
    private ConversationListFragment mConversationListFragment = null;
    private Conversation.ConversationType[] mConversationsTypes = null;
    private BottomBarViewHolder bottomBarViewHolder;
    private int currentTabIndex = 0;
    private PushRetInfo pushInfo;
    private VersionUpdatePopup updatePopup;
    private VersionUpdatePopup.OnVersionUpdateListener onUpdateAlertListener = new VersionUpdatePopup.OnVersionUpdateListener() {

        @Override
        public void onOk() {
            showScore();
        }

        @Override
        public void onCancel() {
        }
    };

    private ChangeCountyPopup changeCountyPopup;
    private List<XigangDepartmentListRetInfo.DepartmentListItemInfo> departmentList;

    private PermissionsChecker mPermissionsChecker; // 权限检测器

    private UpdateUIListenner uiListenner = new UpdateUIListenner() {
        @Override
        public void notifyFriendActivity(String friendNumber) {
            int num = util.getIntegerValue("friend_comment_num");
            bottomBarViewHolder.setFriendNumber(num);
            BadgeUtil.setBadgeCount(getApplicationContext(),util.getBadgeNum(), R.mipmap.ic_launcher);
        }

        @Override
        public void notifyNightActivity() {
            Intent intent=getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);

        }

        @Override
        public void notifySystemActivity(String systemNumber) {
            int num = util.getIntegerValue("system_num");
            if(currentTabIndex == 0)
                topBar.setRightUnReader(num);
            bottomBarViewHolder.setHomeNumber(num);
            BadgeUtil.setBadgeCount(getApplicationContext(),util.getBadgeNum(), R.mipmap.ic_launcher);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();

        try {
            RongPushClient.checkManifest(this);
        } catch (RongException e) {
            e.printStackTrace();
            Log.d("TAG", e.toString());
        }
        systemnumber = getVersionName();
    }

    private void initView() {
        infoid = getIntent().getStringExtra("infoid");
        pushInfo = (PushRetInfo)getIntent().getSerializableExtra("push");
        topBar = new TopBarViewHolder(this);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        bottomBarViewHolder = new BottomBarViewHolder(this);
        bottomBarViewHolder.setOnBottomButtonClickedListener(bottomButtonClickedListener);
        bottomBarViewHolder.setSelectedTab(currentTabIndex);

        fragmentList = new ArrayList<>();
        homeFragment = new HomeFragment();
        Fragment conversationList = initConversationList();
        mineFragment = new MineFragment();

        fragmentList.add(homeFragment);
        fragmentList.add(conversationList);
        fragmentList.add(new ContactsFragment());
        fragmentList.add(mineFragment);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            transaction.add(R.id.content,fragment);
            transaction.hide(fragment);
        }

        transaction.show(fragmentList.get(currentTabIndex));
        transaction.commit();

        changeTitleState();

        util.saveBooleanInfo("isLogin", true);    //判断是否刚登录进来

        mPermissionsChecker = new PermissionsChecker(this);
        ListenerManager.getInstance().registerListtener(uiListenner);

        departmentList = new ArrayList<>();
        changeCountyPopup = new ChangeCountyPopup(this, departmentList);
        changeCountyPopup.setOnDismissListener(onDismissListener);
        changeCountyPopup.setOnCountyListener(countyListener);

        initData();
        String[] PERMISSIONS = new String[]{
                Manifest.permission.READ_PHONE_STATE
        };
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity(PERMISSIONS);
        }
        getDepartmentList();

        appAwaken();
        pushJump();
    }

    private void appAwaken() {
        if (!TextUtils.isEmpty(infoid)) {
            XigangCampaignListRetInfo.CampaignListItemInfo itemInfo = new XigangCampaignListRetInfo.CampaignListItemInfo();
            itemInfo.setInfoid(Integer.parseInt(infoid));
            doStartActivity(this, CampaignDetailActivity.class, "itemInfo", itemInfo);
        }
    }

    private void pushJump() {
        if (pushInfo != null) {
            if (pushInfo.getIslist() == 1) {
                doStartActivity(this, SystemNoticeActivity.class);
            } else if (pushInfo.getIslist() == 0) {
                if (pushInfo.getAreadepartid() == 0) {
                    NewsItemInfo itemInfo = new NewsItemInfo();
                    itemInfo.setChannelid(pushInfo.getChannelid());
                    itemInfo.setInfoid(pushInfo.getInfoid());
                    itemInfo.setTablename(pushInfo.getTablename());
                    itemInfo.setClassid(pushInfo.getClassid());
                    doStartActivity(this, InstantReportDetailActivity.class, "newsInfo", itemInfo);
                } else {
                    XigangNewsListRetInfo.NewsListItemInfo itemInfo = new XigangNewsListRetInfo.NewsListItemInfo();
                    itemInfo.setChannelid(pushInfo.getChannelid() + "");
                    itemInfo.setClassid(pushInfo.getClassid() + "");
                    itemInfo.setInfoid(pushInfo.getInfoid() + "");
                    itemInfo.setTitle(pushInfo.getTitle());
                    doStartActivity(this, NewsDetailActivity.class, "xigang_newsInfo", itemInfo);
                }
            }
        }
    }

    private void getServiceCode(boolean showpop) {
        List<NameValuePair> parms = new ArrayList<>();
        String versionUrl = "http://portal.example/interface/interface_public.asmx/getversionsnew";
        BaseAsyncTask asyncTask = new BaseAsyncTask(MainActivity.this, parms, showpop);
        asyncTask.execute(versionUrl);
    }

    private void getDepartmentList() {
        List<NameValuePair> params = new ArrayList<>();
        String departmentUrl = "http://xigang.example/service/EHeartService.asmx/index_departmentlist";
        BaseAsyncTask asyncTask = new BaseAsyncTask(this, params, false);
        params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        asyncTask.execute(departmentUrl);
    }

    /**
     *
     * @return 返回版本号
     */
    private String getVersionName() {
        String version = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {

        }
        return version;
    }


    /**
     * 比较版本号
     *
     * @param serverV
     *            服务器版本号
     * @param localV
     *            本地版本号
     * @return 服务器版本号大于本地版本号时返回true
     */
    public boolean comparisonVersion(String serverV, String localV) {
        boolean isV = false;
        try {
            String[] v = serverV.split("\\.");
            String[] nv = localV.split("\\.");
            int len = Math.max(v.length, nv.length);
            for (int i = 0; i < len; i++) {
                long nums = i < v.length ? Long.parseLong(v[i].trim()) : 0;
                long nnums = i < nv.length ? Long.parseLong(nv[i].trim()) : 0;
                if (nums != nnums) {
                    isV = nums > nnums;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return isV;
    }

    /**
     * 跳转应用市场
     */
    private void showScore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.showToast(MainActivity.this, "未发现应用市场，请先安装噢~", Toast.LENGTH_LONG);
        }
    }

    private void changeTitleState() {
        switch (currentTabIndex) {
            case 0:
                topBar.setTitleImg(R.mipmap.home_title_img);
                topBar.changeLeftImgDrawable(R.mipmap.xigang_menu_img);
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.HomeLeftImg, typedValue, true);
                topBar.changeRightImgDrawable(typedValue.resourceId);

                int sysNum = util.getIntegerValue("system_num");
                topBar.setRightUnReader(sysNum);
                bottomBarViewHolder.setHomeNumber(sysNum);
                break;
            case 1:
                topBar.setTitleContent(R.string.common_bottom_news);
                //设置左侧按钮样式
                TypedValue searchImg=new TypedValue();
                getTheme().resolveAttribute(R.attr.SearchImg,searchImg,true);
                topBar.changeLeftImgDrawable(searchImg.resourceId);
                //设置右侧按钮
                TypedValue addMoreImg = new TypedValue();
                getTheme().resolveAttribute(R.attr.AddMoreImg, addMoreImg, true);
                topBar.changeRightImgDrawable(addMoreImg.resourceId);

                topBar.setRightUnReaderVisable(View.GONE);

                mConversationListFragment.onRestoreUI();
                break;
            case 2:
                topBar.setTitleContent(R.string.common_bottom_contacts);
                topBar.setLeftImgVisibility(View.GONE);
                //设置右侧按钮
                TypedValue addMoreImg2 = new TypedValue();
                getTheme().resolveAttribute(R.attr.AddMoreImg, addMoreImg2, true);
                topBar.changeRightImgDrawable(addMoreImg2.resourceId);
                topBar.setRightUnReaderVisable(View.GONE);
                break;
            case 3:
                topBar.setTitleContent(R.string.common_bottom_mine);
                topBar.setLeftImgVisibility(View.GONE);
                topBar.setRightUnReaderVisable(View.GONE);
                if (eaApp.getCurUser().getIsuser() == 0) {
                    topBar.setRightImgVisibility(View.GONE);
                } else {
                    TypedValue QRcodeImg = new TypedValue();
                    getTheme().resolveAttribute(R.attr.QRcodeImg, QRcodeImg, true);
                    topBar.changeRightImgDrawable(QRcodeImg.resourceId);
                    topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
                    topBar.setLeftImgVisibility(View.GONE);
                    topBar.setRightTxtVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int num = util.getIntegerValue("friend_comment_num");
        bottomBarViewHolder.setFriendNumber(num);
        BadgeUtil.setBadgeCount(getApplicationContext(), util.getBadgeNum(), R.mipmap.ic_launcher);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListenerManager.getInstance().unRegisterListener(uiListenner);
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
    }

    private Fragment initConversationList() {
        if (mConversationListFragment == null) {
            ConversationListFragment listFragment = new ConversationListFragment();
            listFragment.setAdapter(new ConversationListAdapterEx(RongContext.getInstance()));
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist").appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私信非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//设置系统聚合显示
                    .build();
            mConversationsTypes = new Conversation.ConversationType[] {Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM};
            listFragment.setUri(uri);
            mConversationListFragment = listFragment;
            return mConversationListFragment;
        } else {
            mConversationListFragment.onRestoreUI();
            return mConversationListFragment;
        }
    }

    /**
     * 设置会话界面 ConversationList 相关操作
     */
    protected void initData() {
        Conversation.ConversationType[] conversationType = new Conversation.ConversationType[] {
                Conversation.ConversationType.PRIVATE, //单聊
                Conversation.ConversationType.GROUP, //群组
                Conversation.ConversationType.SYSTEM, //系统会话类型
                Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE,
        };

        RongIM.getInstance().addUnReadMessageCountChangedObserver(MainActivity.this, conversationType);

        getConversationPush();
        getPushMessage();
    }

    /**
     * 获取会话推送消息
     */
    private void getConversationPush() {
        if (getIntent() != null && getIntent().hasExtra("PUSH_CONVERSATIONTYPE") && getIntent().hasExtra("PUSH_TARGETID")) {

            final String conversationType = getIntent().getStringExtra("PUSH_CONVERSATIONTYPE");
            final String targetId = getIntent().getStringExtra("PUSH_TARGETID");

            RongIM.getInstance().getConversation(Conversation.ConversationType.valueOf(conversationType), targetId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }

                @Override
                public void onSuccess(Conversation conversation) {
                    if (conversation != null) {
                        Log.d("TAG", conversation.getConversationTitle());
                        if (conversation.getLatestMessage() instanceof CustomerContactNotificationMessage) {
                            startActivity(new Intent(MainActivity.this, NewFriendListActivity.class));
                        } else {
                            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                    .appendPath("conversation").appendPath(conversationType)
                                    .appendQueryParameter("targetId", targetId).build();
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    }
                }
            });

        }
    }

    /**
     * 获取推送消息，连接融云服务器 token
     */
    private void getPushMessage() {

        /**
         * 当按照正常方式进入会话列表时，检查连接状态，如果连接已断开则自动连接。
         */
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {

            /**
             * 路径包含 push_message 时，判断消息是 push 消息
             */
            if (intent.getData().getPath().contains("push_message")) {

                SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                String loginToken = sp.getString("loginToken", "");

                if (TextUtils.isEmpty(loginToken)) {
                    startActivity(new Intent(MainActivity.this,LoginActivity.class));
                } else if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                    LoadDialog.show(this);
                    RongIM.connect(loginToken, new RongIMClient.ConnectCallback() {
                        @Override
                        public void onTokenIncorrect() {
                            LoadDialog.dismiss(MainActivity.this);
                        }

                        @Override
                        public void onSuccess(String s) {
                            LoadDialog.dismiss(MainActivity.this);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            LoadDialog.dismiss(MainActivity.this);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCountChanged(int count) {
        bottomBarViewHolder.setNewsNumber(count);
        util.saveIntegerInfo("seal_num", count);
        BadgeUtil.setBadgeCount(getApplicationContext(), util.getBadgeNum(), R.mipmap.ic_launcher);
    }

    /**
     * 切换Fragment
     * @param currentTabIndex 当前的Tab下标
     */
    private void switchFragment(int currentTabIndex) {
        this.currentTabIndex = currentTabIndex;
        bottomBarViewHolder.setSelectedTab(this.currentTabIndex);
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if(i == currentTabIndex){
                transaction.show(fragment);
            }else{
                transaction.hide(fragment);
            }
        }

        transaction.commit();
        changeTitleState();
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {

        @Override
        public void onRightTextClicked() {
        }

        @Override
        public void onRightImgClicked() {
            switch (currentTabIndex) {
                case 0:
                    //系统公告设置
                    doStartActivity(MainActivity.this, SystemNoticeActivity.class);
                    break;
                case 1:
                    //添加好友群组
                    MorePopWindow morePopWindow=new MorePopWindow(MainActivity.this);
                    morePopWindow.showPopupWindow(topBar.getRightImg());
                    break;
                case 2:
                    MorePopWindow morePopWindow2=new MorePopWindow(MainActivity.this);
                    morePopWindow2.showPopupWindow(topBar.getRightImg());
                    break;
                case 3:
                    String[] PERMISSIONS = new String[]{
                            Manifest.permission.CAMERA
                    };
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity(PERMISSIONS);
                    } else {
                        doStartActivity(MainActivity.this, MoSaoActivity.class);
                    }
                    break;
            }
        }

        @Override
        public void onLeftImgClicked() {
            switch (currentTabIndex) {
                case 0:
                    if (departmentList.size() == 0) {
                        getDepartmentList();
                    }
                    setWindowAlpha(.5f);
                    changeCountyPopup.showAtLocation(mContentView, Gravity.LEFT, 0, 0);
                    break;
                case 1:
                    doStartActivity(MainActivity.this, SealSearchActivity.class);
                    break;
            }
        }
    };

    private BottomBarViewHolder.OnBottomButtonClickedListener bottomButtonClickedListener = new BottomBarViewHolder.OnBottomButtonClickedListener() {

        @Override
        public void onMineClicked() {
            currentTabIndex = 3;
            switchFragment(currentTabIndex);
        }

        @Override
        public void onHomeClicked() {
            currentTabIndex = 0;
            switchFragment(currentTabIndex);
        }

        @Override
        public void onContactsClicked() {
            currentTabIndex = 2;
            switchFragment(currentTabIndex);
        }

        @Override
        public void onNewsClicked() {
            currentTabIndex = 1;
            switchFragment(currentTabIndex);
        }

        @Override
        public void onFriendClicked() {
            doStartActivity(MainActivity.this, FriendCircleActivity.class, 8209);
        }
    };

    private ChangeCountyPopup.OnCountyListener countyListener = new ChangeCountyPopup.OnCountyListener() {
        @Override
        public void onCheck(XigangDepartmentListRetInfo.DepartmentListItemInfo department) {
            changeCountyPopup.dismiss();
            eaApp.setDepartmentInfo(department);
            doStartActivity(MainActivity.this, XigangMainActivity.class, "departmentInfo", department);
        }
    };

    @Override
    public void onBackPressed() {
        if (changeCountyPopup.isShowing()) {
            changeCountyPopup.dismiss();
        } else {
            exit();
        }
    }

    @Override
    protected void initMessageHandler() {
        m_handler = new BaseActivity.MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                msg.getData().getString("msg");
                if (msg.what == 36) {
                    isExit = false;
                }
            }
        };
    }

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);
        if ("http://portal.example/interface/interface_public.asmx/gettopbanner".equals(url)) {
            HomeRetInfo homeRetInfo = JsonUtil.readObjectFromJson(result, HomeRetInfo.class);
            if (homeRetInfo != null && homeRetInfo.isSucc()) {
                util.saveStringValue("home_news_list", result);
            }
            homeFragment.changeResult(homeRetInfo);
            getServiceCode(true);
        } else if ("http://portal.example/interface/interface_public.asmx/getversionsnew".equals(url)) {
            VersionRetInfo versionRetInfo = JsonUtil.readObjectFromJson(result, VersionRetInfo.class);
            if (versionRetInfo != null && versionRetInfo.isSucc()) {
                versionsnumber = versionRetInfo.getVersionsnumber();
                if (!TextUtils.isEmpty(versionsnumber)) {
                    if (comparisonVersion(versionsnumber, systemnumber)) {
                        util.saveBooleanInfo("version_update", true);
                        if (updatePopup == null) {
                            updatePopup = new VersionUpdatePopup(this);
                            updatePopup.setOnVersionUpdateListener(onUpdateAlertListener);
                            updatePopup.setOnDismissListener(onDismissListener);
                        }
                        setWindowAlpha(0.5f);
                        updatePopup.setValue(versionRetInfo.getVersionstitle(), versionRetInfo.getVersionsintro());
                        updatePopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                    } else {
                        if (util.getBooleanValue("isLogin")) {
                            util.saveBooleanInfo("isLogin", false);
                            showPersonalInfoDialog();
                        }
                    }
                }
            }
        } else if ("http://portal.example/interface/interface_rcd.asmx/rcd_group_pullingroup".equals(url)) {
            //获取云通会群组信息
            GroupPullRetInfo rootData = JsonUtil.readObjectFromJson(result, GroupPullRetInfo.class);
            if (rootData != null && rootData.isSucc()) {
                homeFragment.getPullGroup(rootData);
            }
        } else if ("http://xigang.example/service/EHeartService.asmx/index_departmentlist".equals(url)) {
            XigangDepartmentListRetInfo departmentListRetInfo = JsonUtil.readObjectFromJson(result, XigangDepartmentListRetInfo.class);
            if (departmentListRetInfo != null && departmentListRetInfo.isSucc()) {
                departmentList.clear();
                departmentList.addAll(departmentListRetInfo.getData());
                changeCountyPopup.setData(departmentList);
            }
        }
    }

    @Override
    public void onAsyncTaskFail(String url, String errMsg) {
        super.onAsyncTaskFail(url, errMsg);
        if ("http://portal.example/interface/interface_public.asmx/gettopbanner".equals(url)) {
            String result = TextUtils.isEmpty(util.getStringValue("home_news_list")) ? getResources().getString(R.string.default_news) :util.getStringValue("home_news_list");
            HomeRetInfo homeRetInfo = JsonUtil.readObjectFromJson(result, HomeRetInfo.class);
            homeFragment.changeResult(homeRetInfo);
        } else if ("http://portal.example/interface/interface_public.asmx/getversionsnew".equals(url)) {
            if (util.getBooleanValue("isLogin")) {
                util.saveBooleanInfo("isLogin", false);
                showPersonalInfoDialog();
            }
        }
    }

    private AlertPopup popup;
    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {
        @Override
        public void onOk() {
            popup.dismiss();
            doStartActivity(MainActivity.this, PersonalActivity.class);
        }
    };

    private void showPersonalInfoDialog() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                UserVo userVo = eaApp.getCurUser();
                if (userVo != null && userVo.getIsuser() == 1 &&
                        (TextUtils.isEmpty(userVo.getRealname()) || TextUtils.isEmpty(userVo.getMobile())
                                || TextUtils.isEmpty(userVo.getDanwei()))) {
                    if (popup == null) {
                        popup = new AlertPopup(MainActivity.this);
                        popup.setOnAlertListener(onAlertListener);
                        popup.setOnDismissListener(onDismissListener);
                    }
                    if (popup != null && !popup.isShowing()) {
                        setWindowAlpha(.5f);
                        popup.setValue(getResources().getString(R.string.login_info_error));
                        popup.showAtLocation((View) findViewById(R.id.content), Gravity.CENTER, 0, 0);
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onChanged(Message message) {
    }

}
