/*
 * Builds the home screen for one area department. It reads the department passed in the launching
 * intent to set the title and banner images. It then requests the home data and the user's join
 * status from the web service. Both replies come back through onAsyncTaskResult, which tells them
 * apart by request URL, refills the three backing lists and sets the join flag. Scrolling fades
 * the top bar and swaps the back and title images, and pulling the banner down re-requests the
 * home data. Taps on the notice, section headers, module grid and news rows open the matching
 * screens, with verify deciding which screen the society module opens.
 */
package com.cyvadex.elinkheart.activity.xigang;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.util.StatusBarUtil;
import com.cyvadex.common.ui.view.MyGridView;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.bar.TranslucentScrollView;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangDepartmentListRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangFellowhipJoinRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangMainRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangNewsListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.xigang.campaign.CampaignListActivity;
import com.cyvadex.elinkheart.activity.xigang.fellowship.FellowshipIntroduceActivity;
import com.cyvadex.elinkheart.activity.xigang.fellowship.FellowshipListActivity;
import com.cyvadex.elinkheart.activity.xigang.news.NewsDetailActivity;
import com.cyvadex.elinkheart.activity.xigang.news.NewsListActivity;
import com.cyvadex.elinkheart.activity.xigang.servicewall.ServiceWallListActivity;
import com.cyvadex.elinkheart.activity.xigang.suggestion.AddSuggestionActivity;
import com.cyvadex.elinkheart.adapter.xigang.MainModelListAdapter;
import com.cyvadex.elinkheart.adapter.xigang.NewsListAdpater;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 喜港项目首页
 */
public class XigangMainActivity extends BaseActivity implements TranslucentScrollView.TranslucentChangedListener{

    /**
     * Scroll view that fades the top bar, zooms the banner image when pulled and fires the refresh
     * listener.
     */
    private TranslucentScrollView translucentScrollView;
    private ImageView img_back,img_title,img_pic;
    private TextView txt_notice;
    private MyGridView gridview_model;
    private RelativeLayout linear_graceful, linear_e;
    private MyListView listview_graceful,listview_e;
    /**
     * Read from the "departmentInfo" intent extra in initView; initData reads its three image
     * paths, so it must be set before initData runs.
     */
    private XigangDepartmentListRetInfo.DepartmentListItemInfo departmentInfo;          //区域信息
    /**
     * Last parsed home reply, replaced on every index_getlist result even when that reply reports
     * failure.
     */
    private XigangMainRetInfo mainInfo;             //主页信息

    /**
     * The three backing lists are created once and kept: each successful reply clears and refills
     * them in place, so every adapter keeps working on the same list objects.
     */
    private List<XigangMainRetInfo.ModelListItemInfo> modelList;            //首页模块
    private MainModelListAdapter modelListAdapter;
    private List<XigangNewsListRetInfo.NewsListItemInfo> mienList;        //文华风采
    private NewsListAdpater gracefulAdapter;
    private List<XigangNewsListRetInfo.NewsListItemInfo> classroomList;          //课堂新闻
    private NewsListAdpater eAdapter;
    /**
     * 是否加入活动  0:未加入  1:加入
     */
    private int verify=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xigang_activity_main);

        initView();
    }

    /**
     * Order matters here: xigangTopBar is created before initData, which calls setTitleImg on it.
     * The backing lists exist before the adapters that wrap them, and the adapters exist before
     * the requests whose replies fill them.
     */
    private void initView() {
        StatusBarUtil.setTransparent(this);
        this.departmentInfo = (XigangDepartmentListRetInfo.DepartmentListItemInfo) getIntent().getSerializableExtra("departmentInfo");
        xigangTopBar = new XigangTopBarViewHolder(this);
        xigangTopBar.setOnXigangTopButtonClickedListener(onTopButtonClickedListener);
        xigangTopBar.setNeedTranslucent();

        img_back = (ImageView) this.findViewById(R.id.backImg);
        img_title = (ImageView) this.findViewById(R.id.img_title);
        img_back.setOnClickListener(onClickListener);

        translucentScrollView = (TranslucentScrollView) this.findViewById(R.id.pullzoom_scrollview);
        // 设置渐变事件监听
        translucentScrollView.setTranslucentChangedListener(this);
        // 设置渐变的view
        translucentScrollView.setTransView(xigangTopBar.getTopBar());
        // 设置渐变view的渐变颜色
        translucentScrollView.setTransColor(getResources().getColor(R.color.white));

        img_pic = (ImageView) this.findViewById(R.id.img_pic);
        // 设置要进行下拉的view
        translucentScrollView.setPullZoomView(img_pic);
        // A pull refresh calls getMainInfo(false), so it reloads the home data without a progress
        // dialog.
        translucentScrollView.setOnRefreshListener(onRefreshListener);

        txt_notice = (TextView) this.findViewById(R.id.txt_notice);
        gridview_model = (MyGridView) this.findViewById(R.id.gridview_model);
        linear_graceful = (RelativeLayout) this.findViewById(R.id.linear_graceful);
        listview_graceful = (MyListView) this.findViewById(R.id.listview_graceful);
        linear_e = (RelativeLayout) this.findViewById(R.id.linear_e);
        listview_e = (MyListView) this.findViewById(R.id.listview_e);

        initData();

        modelList = new ArrayList<XigangMainRetInfo.ModelListItemInfo>();
        mienList = new ArrayList<XigangNewsListRetInfo.NewsListItemInfo>();
        classroomList = new ArrayList<XigangNewsListRetInfo.NewsListItemInfo>();

        modelListAdapter = new MainModelListAdapter(this, modelList);
        modelListAdapter.setOnModelListListener(modelListListener);
        gridview_model.setAdapter(modelListAdapter);

        // Each news adapter gets the same string that the header tap for its section passes to
        // NewsListActivity, "1000002" for the graceful list and "1000003" for the e list.
        gracefulAdapter = new NewsListAdpater(this, mienList,"1000002");
        gracefulAdapter.setOnNewsListListener(gracefulListListener);
        listview_graceful.setAdapter(gracefulAdapter);

        eAdapter = new NewsListAdpater(this, classroomList, "1000003");
        eAdapter.setOnNewsListListener(eListListener);
        listview_e.setAdapter(eAdapter);

        txt_notice.setOnClickListener(onClickListener);
        linear_graceful.setOnClickListener(onClickListener);
        linear_e.setOnClickListener(onClickListener);

        // The two requests are matched to their replies by URL in onAsyncTaskResult, so their
        // handling does not depend on which reply arrives first.
        getMainInfo(true);
        isJoin();

        // Resets the scroll position to the top once the views and adapters are in place.
        if (translucentScrollView != null) {
            translucentScrollView.scrollTo(0, 0);
            translucentScrollView.smoothScrollTo(0, 0);
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A path that starts with "/UploadFiles" (indexOf returns 0) gets the service host put in
        // front of it. Any other path, such as "x/UploadFiles/a.png" where the text is not at the
        // start, is used unchanged.
        String navbluepic = departmentInfo.getNavbluepic();
        if (!TextUtils.isEmpty(navbluepic)) {
            if(navbluepic.indexOf("/UploadFiles")==0){
                navbluepic = "http://portal.example"+navbluepic;
            }
            // With a path, the top bar loads that image and uses the mipmap as its default; with
            // an empty path it shows only the mipmap.
            xigangTopBar.setTitleImg(navbluepic, R.mipmap.xigang_main_title_selected);
        }else{
            xigangTopBar.setTitleImg(R.mipmap.xigang_main_title_selected);
        }
        String navwhitepic = departmentInfo.getNavwhitepic();
        if (!TextUtils.isEmpty(navwhitepic)) {
            if (navwhitepic.indexOf("/UploadFiles") == 0) {
                navwhitepic = "http://portal.example" + navwhitepic;
            }
        }
        // Unlike the blue title picture, the white title and banner paths are handed to Glide even
        // when empty. The placeholder shows while loading, and SOURCE caches the downloaded
        // original data on disk rather than the fitted result.
        Glide.with(this).load(navwhitepic).asBitmap()
                .fitCenter()
                .placeholder(R.mipmap.xigang_main_title_unselected)//设置占位图
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img_title);

        String bannerpic = departmentInfo.getBannerpic();
        if (!TextUtils.isEmpty(bannerpic)) {
            if (bannerpic.indexOf("/UploadFiles") == 0) {
                bannerpic = "http://portal.example" + bannerpic;
            }
        }
        // Uses the same prefix rule as the title pictures, but center-crops the banner so it fills
        // img_pic, which is also the view the scroll view zooms on pull.
        Glide.with(this).load(bannerpic).asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.xigang_main_banner_img)//设置占位图
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img_pic);
    }

    /**
     * 取得主页数据
     */
    private void getMainInfo(boolean showProgress){
        // showProgress is true for the first load and false for pull refresh. The area id comes
        // from the app-wide department info, not from the intent extra read in initView.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        BaseAsyncTask task = new BaseAsyncTask(this, pairs,showProgress);
        pairs.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
        task.execute("http://portal.example/service/EHeartService.asmx/index_getlist");
    }

    /**
     * 是否加入活动  0:未加入  1:加入
     */
    private void isJoin(){
        // Always shows progress and sends the area id together with the current user's name; the
        // reply sets verify.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        BaseAsyncTask task = new BaseAsyncTask(this, pairs,true);
        pairs.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
        pairs.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        task.execute("http://portal.example/service/EHeartService.asmx/news_isjoin");
    }

    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onAsyncTaskResult(String request, String result) {
        super.onAsyncTaskResult(request, result);

        // Replies are routed by comparing the request string with the exact URL each method
        // executed, so a URL changed in one place and not the other would leave its reply
        // unhandled.
        if("http://portal.example/service/EHeartService.asmx/index_getlist".equals(request)){
            mainInfo = JsonUtil.readObjectFromJson(result,XigangMainRetInfo.class);
            // A reply that fails to parse or reports failure leaves the notice text and all three
            // lists as they were.
            if(mainInfo != null && mainInfo.isSucc()){
                txt_notice.setText(mainInfo.getNoticetitle());

                // Clearing before addAll replaces the content; without it, each refresh would
                // append a second copy of every row.
                modelList.clear();
                mienList.clear();
                classroomList.clear();

                modelList.addAll(mainInfo.getPicdata());
                mienList.addAll(mainInfo.getMiendata());
                classroomList.addAll(mainInfo.getClassroomdata());

                // Hands the adapters the same list objects they were built with, now holding the
                // new rows.
                gracefulAdapter.setData(mienList);
                eAdapter.setData(classroomList);
                modelListAdapter.setData(modelList);
            }
        }else if("http://portal.example/service/EHeartService.asmx/news_isjoin".equals(request)){
            XigangFellowhipJoinRetInfo info = JsonUtil.readObjectFromJson(result, XigangFellowhipJoinRetInfo.class);
            // On failure verify keeps its previous value, which starts at 0.
            if(info != null && info.isSucc()){
                this.verify = info.getVerify();
            }
        }
    }

    @Override
    public void onAsyncTaskFail(String request, String result) {
        super.onAsyncTaskFail(request, result);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The notice and both section headers open NewsListActivity with request code 0, each
            // with its own section string; the back image closes the screen.
            switch (v.getId()) {
                case R.id.backImg://返回
                    doFinish();
                    break;
                case R.id.txt_notice:
                    doStartActivityForResult(XigangMainActivity.this, NewsListActivity.class, 0, "1000001");
                    break;
                case R.id.linear_graceful:
                    doStartActivityForResult(XigangMainActivity.this, NewsListActivity.class, 0, "1000002");
                    break;
                case R.id.linear_e:
                    doStartActivityForResult(XigangMainActivity.this, NewsListActivity.class, 0, "1000003");
                    break;
            }
        }
    };

    private MainModelListAdapter.OnModelListListener modelListListener = new MainModelListAdapter.OnModelListListener() {
        @Override
        public void onItemClick(XigangMainRetInfo.ModelListItemInfo item) {
            // Dispatches on the module's menu key string; a key not listed here does nothing.
            switch (item.getMenukey()){
                case "menu_socials"://社团活动
                    // verify 1 opens the society list directly. verify 0 opens the introduction
                    // with request code 1, so onActivityResult re-checks the join state on return.
                    // Any other value opens the introduction without waiting for a result.
                    if(verify == 1){
                        doStartActivity(XigangMainActivity.this, FellowshipListActivity.class);
                    }else if(verify == 0){
                        doStartActivityForResult(XigangMainActivity.this, FellowshipIntroduceActivity.class, 1);
                    }else{
                        doStartActivity(XigangMainActivity.this, FellowshipIntroduceActivity.class);
                    }
                    break;
                case "menu_activity"://活动招募
                    doStartActivityForResult(XigangMainActivity.this, CampaignListActivity.class, 0);
                    break;
                case "menu_service"://服务之星
                    doStartActivity(XigangMainActivity.this, ServiceWallListActivity.class);
                    break;
                case "menu_miennews"://文华风采
                    doStartActivityForResult(XigangMainActivity.this, NewsListActivity.class, 0, "1000002");
                    break;
                case "menu_classroomnews"://课堂新闻
                    doStartActivityForResult(XigangMainActivity.this, NewsListActivity.class, 0, "1000003");
                    break;
                case "menu_advice"://建议留言
                    doStartActivity(XigangMainActivity.this, AddSuggestionActivity.class);
                    break;
            }
        }
    };

    /**
     * 文华风采监听
     */
    private NewsListAdpater.OnNewsListListener gracefulListListener = new NewsListAdpater.OnNewsListListener() {
        @Override
        public void onItemClick(XigangNewsListRetInfo.NewsListItemInfo newsInfo) {
            // Both news listeners open the same detail screen and pass the tapped item under the
            // key "xigang_newsInfo".
            doStartActivity(XigangMainActivity.this, NewsDetailActivity.class,"xigang_newsInfo",newsInfo);
        }
    };

    /**
     * 课堂新闻监听
     */
    private NewsListAdpater.OnNewsListListener eListListener = new NewsListAdpater.OnNewsListListener() {
        @Override
        public void onItemClick(XigangNewsListRetInfo.NewsListItemInfo newsInfo) {
            doStartActivity(XigangMainActivity.this, NewsDetailActivity.class,"xigang_newsInfo",newsInfo);
        }
    };

    /**
     * 平滑刷新
     */
    private TranslucentScrollView.OnRefreshListener onRefreshListener = new TranslucentScrollView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            getMainInfo(false);
        }
    };

    @Override
    public void onTranslucentChanged(int translucentValue) {
        // The value 48 is the switch point for the two images: at 30 the back and title images
        // both show, at 60 both are hidden. The top bar receives the value either way.
        if(translucentValue>48){
            img_back.setVisibility(View.GONE);
        }else{
            img_back.setVisibility(View.VISIBLE);
        }

        if(translucentValue<=48){
            img_title.setVisibility(View.VISIBLE);
        }else{
            img_title.setVisibility(View.GONE);
        }
        xigangTopBar.setTranslucentChanged(translucentValue);
    }
    /**
     * 标题页点击事件监听
     */
    private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onTopButtonClickedListener = new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {
        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onLeftImgClicked() {
            // The top bar's left image closes the screen the same way the back image does; the two
            // right-side callbacks do nothing.
            doFinish();
        }
    };

    /**
     * 页面跳转结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, from the society introduction, triggers a new join check. Code 0
        // returns from the news and campaign screens are ignored, and resultCode is not checked,
        // so any return from the introduction re-queries.
        if(requestCode == 1){
            //判断是否加入
            this.isJoin();
        }
    }
}
