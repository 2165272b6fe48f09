/*
 * Shows a home screen made of a banner carousel, a rolling notice line, three news lists and a row
 * of tiles that open other screens. On creation it seeds the lists from a cached JSON reply or a
 * bundled default, shows them at once, then starts a request for fresh content; pull-to-refresh
 * starts the same request. changeResult takes a HomeRetInfo, refills the fragment's lists in place
 * (falling back per section to the default), rebuilds the banner and pushes the lists into the
 * adapters. Banner and list clicks are copied into NewsItemInfo or VoteListItemInfo and open
 * detail screens. The optional header image either opens a screen or posts a group join request,
 * and getPullGroup opens a RongIM group chat.
 */
package com.cyvadex.elinkheart.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.view.textslide.LooperTextView;
import com.cyvadex.common.ui.view.viewpagercycle.CycleViewPager;
import com.cyvadex.common.ui.view.viewpagercycle.bean.ADInfo;
import com.cyvadex.common.ui.view.viewpagercycle.utils.ViewFactory;
import com.cyvadex.common.ui.webapi.vo.GroupPullRetInfo;
import com.cyvadex.common.ui.webapi.vo.HomeItemInfo;
import com.cyvadex.common.ui.webapi.vo.HomeRetInfo;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.common.ui.webapi.vo.VoteListItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.ask.AskListActivity;
import com.cyvadex.elinkheart.activity.home.estage.EStageActivity;
import com.cyvadex.elinkheart.activity.home.have.HaveActivity;
import com.cyvadex.elinkheart.activity.home.instant.InstantReportActivity;
import com.cyvadex.elinkheart.activity.home.instant.InstantReportDetailActivity;
import com.cyvadex.elinkheart.activity.home.join.JoinMeAgreementActivity;
import com.cyvadex.elinkheart.activity.home.micro.MicroMuActivity;
import com.cyvadex.elinkheart.activity.home.notice.NoticeListActivity;
import com.cyvadex.elinkheart.activity.home.say.YouSayActivity;
import com.cyvadex.elinkheart.activity.home.see.SeeActivity;
import com.cyvadex.elinkheart.activity.home.see.VoteDetailActivity;
import com.cyvadex.elinkheart.adapter.home.HomeDetailAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseFragment;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeFragment extends BaseFragment {

    private View rootView;
    private ScrollView scrollLayout;
    private LinearLayout linear_adv;

    private CycleViewPager cycleViewPager;
    private LinearLayout linear_home_notice;
    private LooperTextView looperview;
    private RelativeLayout linear_intant_report;
    private RelativeLayout linear_micro_mu;
    private RelativeLayout linear_e_stage;
    private RelativeLayout linear_you_say;
    private RelativeLayout linear_activity_title;
    private RelativeLayout linear_see;
    private RelativeLayout linear_ask_me;
    private RelativeLayout linear_join_me;

    private MyListView listview_instant;
    private MyListView listview_micro;
    private MyListView listview_estate;

    private ImageView img_new_year;

    /**
     * Banner page views built by setBannerData; it always holds two more entries than infos,
     * because the last and first images are added again at the ends.
     */
    private List<View> views = new ArrayList<>();
    /**
     * One ADInfo per banner item, in the same order as bannerdata; cleared and rebuilt on each
     * setBannerData call.
     */
    private List<ADInfo> infos = new ArrayList<>();

    private RequestManager glideMng;
    /**
     * 即时汇报数据
     */
    private List<HomeItemInfo> jsbdata;
    /**
     * 微吾门数据
     */
    private List<HomeItemInfo> wmkdata;
    /**
     * e帷幄数据
     */
    private List<HomeItemInfo> ewtdata;
    /**
     * 图片轮播
     */
    private List<HomeItemInfo> bannerdata;

    /**
     * Notice entries for the rolling text view; unlike the other sections it is not seeded from
     * defaultInfo, so it is filled only by changeResult.
     */
    private List<HomeItemInfo> noticedata;
    //默认内容
    private HomeRetInfo defaultInfo;
    //当前内容
    private HomeRetInfo currHomeInfo;

    /**
     * The three adapters are given the fragment's own list objects, which changeResult clears and
     * refills in place before calling setData with the same lists.
     */
    private HomeDetailAdapter jsbAdapter;
    private HomeDetailAdapter wmkAdapter;
    private HomeDetailAdapter ewtAdatper;

    private PreferenceUtil util;

    private PullToRefreshScrollView pullToRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated first because initView looks every child up through rootView.
        rootView = inflater.inflate(R.layout.activity_home, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        // The preference store is read once below to find the cached home content under the key
        // home_news_list.
        util = new PreferenceUtil(mActivity.get());
        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        //只启用下拉刷新
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        linear_adv = (LinearLayout) rootView.findViewById(R.id.linear_adv);
        WindowManager wm = (WindowManager) mActivity.get().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The banner area is sized to a 16:10 ratio of the screen width; integer division
        // truncates first, so a 1080-pixel width gives 1080 / 16 = 67, then 670 pixels high rather
        // than 675.
        int height = width / 16 * 10;
        LinearLayout.LayoutParams cycleViewParams = new LinearLayout.LayoutParams(
                width, height);
        linear_adv.setLayoutParams(cycleViewParams);

        // The carousel is a fragment found by id through the activity's FragmentManager, not
        // through rootView.
        cycleViewPager = (CycleViewPager) mActivity.get().getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);

        linear_home_notice = (LinearLayout) rootView.findViewById(R.id.linear_home_notice);
        looperview = (LooperTextView) rootView.findViewById(R.id.looperview);
        linear_intant_report = (RelativeLayout) rootView.findViewById(R.id.linear_intant_report);
        linear_micro_mu = (RelativeLayout) rootView.findViewById(R.id.linear_micro_mu);
        linear_e_stage = (RelativeLayout) rootView.findViewById(R.id.linear_e_stage);
        linear_you_say = (RelativeLayout) rootView.findViewById(R.id.linear_you_say);
        linear_activity_title = (RelativeLayout) rootView.findViewById(R.id.linear_activity_title);
        linear_see = (RelativeLayout) rootView.findViewById(R.id.linear_see);
        linear_ask_me = (RelativeLayout) rootView.findViewById(R.id.linear_ask_me);
        linear_join_me = (RelativeLayout) rootView.findViewById(R.id.linear_join_me);

        listview_instant = (MyListView) rootView.findViewById(R.id.listview_instant);
        listview_micro = (MyListView) rootView.findViewById(R.id.listview_micro);
        listview_estate = (MyListView) rootView.findViewById(R.id.listview_estate);
        img_new_year = (ImageView) rootView.findViewById(R.id.img_new_year);

        linear_home_notice.setOnClickListener(myOnClickListener);
        linear_intant_report.setOnClickListener(myOnClickListener);
        linear_micro_mu.setOnClickListener(myOnClickListener);
        linear_e_stage.setOnClickListener(myOnClickListener);
        linear_you_say.setOnClickListener(myOnClickListener);
        linear_activity_title.setOnClickListener(myOnClickListener);
        linear_see.setOnClickListener(myOnClickListener);
        linear_ask_me.setOnClickListener(myOnClickListener);
        linear_join_me.setOnClickListener(myOnClickListener);
        img_new_year.setOnClickListener(myOnClickListener);

        glideMng = Glide.with(mActivity.get());
        bannerdata = new ArrayList<>();
        jsbdata = new ArrayList<>();
        wmkdata = new ArrayList<>();
        ewtdata = new ArrayList<>();
        noticedata = new ArrayList<>();

        // A non-empty cached string under home_news_list is preferred; otherwise the bundled
        // default_news string resource is parsed, so defaultInfo is set either way before its
        // lists are read.
        if (TextUtils.isEmpty(util.getStringValue("home_news_list"))) {
            defaultInfo = JsonUtil.readObjectFromJson(getResources()
                    .getString(R.string.default_news), HomeRetInfo.class);
        } else {
            defaultInfo = JsonUtil.readObjectFromJson(util.getStringValue("home_news_list"), HomeRetInfo.class);
        }
        // The lists are copied into new ArrayLists, so the clear calls in changeResult empty only
        // the fragment's lists and leave defaultInfo's lists intact for later fallback.
        jsbdata = new ArrayList<>(defaultInfo.getJsbdata());
        wmkdata = new ArrayList<>(defaultInfo.getWmkdata());
        ewtdata = new ArrayList<>(defaultInfo.getEwtdata());
        bannerdata = new ArrayList<>(defaultInfo.getBannerdata());
        setBannerData();

        jsbAdapter = new HomeDetailAdapter(mActivity.get(), jsbdata);
        jsbAdapter.setOnHomeDetailListListener(onHomeDetailListListener);
        wmkAdapter = new HomeDetailAdapter(mActivity.get(), wmkdata);
        wmkAdapter.setOnHomeDetailListListener(onHomeDetailListListener);
        ewtAdatper = new HomeDetailAdapter(mActivity.get(), ewtdata);
        ewtAdatper.setOnHomeDetailListListener(onHomeDetailListListener);
        listview_instant.setAdapter(jsbAdapter);
        listview_micro.setAdapter(wmkAdapter);
        listview_estate.setAdapter(ewtAdatper);
        // The cached or default content is already on screen, so the fresh request only replaces
        // it when a reply arrives.
        getBanner();
    }

    /**
     * Rebuilds the carousel from bannerdata, hiding the banner area when there is nothing to show.
     */
    private void setBannerData() {
        infos.clear();
        views.clear();
        if (bannerdata.size() > 0) {
            linear_adv.setVisibility(View.VISIBLE);
            for (int i = 0; i < bannerdata.size(); i++) {
                HomeItemInfo item = bannerdata.get(i);
                ADInfo ad = new ADInfo();
                ad.setAuthor(item.getAuthor());
                ad.setChannelid(item.getChannelid());
                ad.setClassid(item.getClassid());
                String pic = item.getDefaultpic();
                // An index of 0 means the path starts with /UploadFiles, so it is a
                // server-relative path and gets the portal host prepended; any other value, such
                // as a full URL, is kept as is.
                if (pic.indexOf("/UploadFiles") == 0) {
                    pic = "http://www.portal.example" + pic;
                }
                ad.setDefaultpic(pic);
                ad.setInfoid(item.getInfoid());
                ad.setIntro(item.getIntro());
                ad.setTitle(item.getTitle());
                ad.setTablename(item.getTablename());
                infos.add(ad);
            }
            // 将最后一个ImageView添加进去
            views.add(ViewFactory.getImageView(mActivity.get(), infos.get(infos.size() - 1).getDefaultpic(),
                    infos.get(infos.size() - 1).getTitle()));
            for (int i = 0; i < infos.size(); i++) {
                views.add(ViewFactory.getImageView(mActivity.get(), infos.get(i).getDefaultpic(), infos.get(i).getTitle()));
            }
            // 将第一个ImageView添加进去
            views.add(ViewFactory.getImageView(mActivity.get(), infos.get(0).getDefaultpic(), infos.get(0).getTitle()));

            // 设置循环，在调用setData方法前调用
            cycleViewPager.setCycle(true);

            // 设置轮播数据
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
            //设置轮播
            cycleViewPager.setWheel(true);

            // 设置轮播时间
            cycleViewPager.setTime(15000);
            //设置圆点指示图标组居中显示
            cycleViewPager.setIndicatorCenter();
        } else {
            // With no banner items nothing is passed to the carousel, so it keeps whatever data it
            // had before while hidden.
            linear_adv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initMessageHandler() {

    }

    /**
     * 首页广告的点击事件
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // Clicks only act while the carousel is in cycle mode, which setBannerData always
            // turns on before setting data.
            if (cycleViewPager.isCycle()) {
                NewsItemInfo newsdata = new NewsItemInfo();
                newsdata.setTablename(info.getTablename());
                newsdata.setTitle(info.getTitle());
                newsdata.setChannelid(info.getChannelid());
                newsdata.setClassid(info.getClassid());
                newsdata.setDefaultpic(info.getDefaultpic());
                newsdata.setIntro(info.getIntro());
                newsdata.setInfoid(info.getInfoid());
                newsdata.setAuthor(info.getAuthor());
                // Channel id 333 opens the vote detail screen for a result with request code 0x67,
                // passing the ad's infoid as the vote id; every other channel id opens the news
                // detail screen with all copied fields.
                if (info.getChannelid() == 333) {
                    VoteListItemInfo voteInfo = new VoteListItemInfo();
                    voteInfo.setVoteid(info.getInfoid());
                    mActivity.get().doStartActivityForResult(mActivity.get(), VoteDetailActivity.class, 0x67,
                            "voteInfo", voteInfo);
                } else {
                    mActivity.get().doStartActivity(mActivity.get(), InstantReportDetailActivity.class,
                            "newsInfo", newsdata);
                }
            }
        }
    };

    /**
     * 下拉刷新局部监听事件
     */
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase pView) {
            // Refresh re-issues the same request used at startup; the spinner is stopped in
            // changeResult.
            getBanner(); //下拉刷新动作
        }
    };
    /**
     * 加载首页内容
     */
    private void getBanner() {
        // The request carries a single order parameter with an empty value.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("order", ""));
        new BaseAsyncTask(mActivity.get(), params, true)
                .execute("http://portal.example/interface/interface_public.asmx/gettopbanner");
    }

    /**
     * 获取数据后用于设置当前显示界面
     *
     * @param retInfo
     */
    public void changeResult(HomeRetInfo retInfo) {
        // Stored before any check, so currHomeInfo can become null or a failed reply; the header
        // image click and getPullGroup read it later.
        this.currHomeInfo = retInfo;
        if (retInfo != null && retInfo.isSucc()) {
            // The section lists are cleared only on a successful reply; on a null or failed reply
            // the current content stays on screen.
            bannerdata.clear();
            jsbdata.clear();
            wmkdata.clear();
            ewtdata.clear();
            noticedata.clear();
            if (retInfo != null && retInfo.isSucc()) {
                // A piccode of 1 shows the header image; any other value hides it.
                if (retInfo.getPiccode() == 1) {
                    img_new_year.setVisibility(View.VISIBLE);
                    // GIF URLs are cached with ALL, which keeps both the original and the
                    // transformed result on disk, while other images use SOURCE, which keeps only
                    // the original data.
                    if (retInfo.getPicurl().contains(".gif")) {
                        glideMng.load(retInfo.getPicurl())
                                .placeholder(R.mipmap.home_new_year_img)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img_new_year);
                    } else {
                        glideMng.load(retInfo.getPicurl())
                                .placeholder(R.mipmap.home_new_year_img)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(img_new_year);
                    }
                } else {
                    img_new_year.setVisibility(View.GONE);
                }

                // Each empty section in the reply is replaced by the matching defaultInfo list, so
                // a section never ends up empty just because the server sent none; the notice
                // section has no such fallback.
                if (retInfo.getBannerdata().size() == 0) {
                    retInfo.setBannerdata(defaultInfo.getBannerdata());
                }
                if (retInfo.getJsbdata().size() == 0) {
                    retInfo.setJsbdata(defaultInfo.getJsbdata());
                }
                if (retInfo.getEwtdata().size() == 0) {
                    retInfo.setEwtdata(defaultInfo.getEwtdata());
                }
                if (retInfo.getWmkdata().size() == 0) {
                    retInfo.setWmkdata(defaultInfo.getWmkdata());
                }
            } else {
                retInfo = defaultInfo;
            }
            // addAll copies the elements into the fragment's own lists, so later clears do not
            // touch retInfo or defaultInfo.
            bannerdata.addAll(retInfo.getBannerdata());
            jsbdata.addAll(retInfo.getJsbdata());
            wmkdata.addAll(retInfo.getWmkdata());
            ewtdata.addAll(retInfo.getEwtdata());
            noticedata.addAll(retInfo.getNoticedata());
            // The carousel is rebuilt only after bannerdata has been refilled, since setBannerData
            // reads it.
            setBannerData();
            // The notice row is shown only when the reply carries notices, and the looper text
            // view gets the full list.
            if (noticedata.size() > 0) {
                linear_home_notice.setVisibility(View.VISIBLE);
                looperview.setTipList(noticedata);
            } else {
                linear_home_notice.setVisibility(View.GONE);
            }
            jsbAdapter.setData(jsbdata);
            wmkAdapter.setData(wmkdata);
            ewtAdatper.setData(ewtdata);
        }
        // Called on every path, including a null or failed reply, so the pull-to-refresh indicator
        // always stops.
        pullToRefreshLayout.onRefreshComplete();
        if (scrollLayout != null) {
            // Both calls move the scroll view back to the top after new content is set.
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    /**
     * listview点击事件回调接口
     */
    private HomeDetailAdapter.OnHomeDetailListListener onHomeDetailListListener = new HomeDetailAdapter.OnHomeDetailListListener() {

        // List items from all three sections use this one listener and open the same news detail
        // screen with the fields copied into a NewsItemInfo.
        @Override
        public void onItemClick(HomeItemInfo info) {
            NewsItemInfo newsdata = new NewsItemInfo();
            newsdata.setTablename(info.getTablename());
            newsdata.setTitle(info.getTitle());
            newsdata.setChannelid(info.getChannelid());
            newsdata.setClassid(info.getClassid());
            newsdata.setDefaultpic(info.getDefaultpic());
            newsdata.setIntro(info.getIntro());
            newsdata.setInfoid(info.getInfoid());
            newsdata.setAuthor(info.getAuthor());
            mActivity.get().doStartActivity(mActivity.get(), InstantReportDetailActivity.class,
                    "newsInfo", newsdata);
        }
    };

    /**
     * 监听各个模块的点击事件
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each tile opens its own screen with no extra data; only the header image branch
            // depends on the current reply.
            switch (v.getId()) {
                case R.id.linear_home_notice://监听首页公告
                    mActivity.get().doStartActivity(mActivity.get(), NoticeListActivity.class);
                    break;
                case R.id.linear_intant_report://监听即时汇报
                    mActivity.get().doStartActivity(mActivity.get(), InstantReportActivity.class);
                    break;
                case R.id.linear_micro_mu://监听微吾门
                    mActivity.get().doStartActivity(mActivity.get(), MicroMuActivity.class);
                    break;
                case R.id.linear_e_stage://监听e帷幄
                    mActivity.get().doStartActivity(mActivity.get(), EStageActivity.class);
                    break;
                case R.id.linear_you_say://监听我为你说
                    mActivity.get().doStartActivity(mActivity.get(), YouSayActivity.class);
                    break;
                case R.id.linear_activity_title://监听有活动，找标题
                    mActivity.get().doStartActivity(mActivity.get(), HaveActivity.class);
                    break;
                case R.id.linear_see://监听有表决，快来投
                    mActivity.get().doStartActivity(mActivity.get(), SeeActivity.class);
                    break;
                case R.id.linear_ask_me://监听找我找问题的点击事件
                    mActivity.get().doStartActivity(mActivity.get(), AskListActivity.class);
                    break;
                case R.id.linear_join_me://监听加入点击事件
                    mActivity.get().doStartActivity(mActivity.get(), JoinMeAgreementActivity.class);
                    break;
                case R.id.img_new_year://新年图片的点击事件
                    // Pictype 1 opens the new-year screen; pictype 2 sends the current user's
                    // username and the reply's picgroupid to the group pull request; any other
                    // value does nothing.
                    if (currHomeInfo.getPictype().equals("1")) {
                        mActivity.get().doStartActivity(mActivity.get(), NewYearActivity.class);
                    } else if (currHomeInfo.getPictype().equals("2")){
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("usernamelist", eaApp.getCurUser().getUsername()));
                        params.add(new BasicNameValuePair("groupid", currHomeInfo.getPicgroupid()));
                        new BaseAsyncTask(mActivity.get(), params, true)
                                .execute("http://portal.example/interface/interface_rcd.asmx/rcd_group_pullingroup");
                    }
                    break;
            }
        }
    };

    /**
     * The group id comes from currHomeInfo at call time, while only the group name is taken from
     * the given GroupPullRetInfo.
     */
    public void getPullGroup(GroupPullRetInfo info) {
        RongIM.getInstance().startGroupChat(mActivity.get(), currHomeInfo.getPicgroupid(),
                info.getGroupname());
    }

    /**
     * Required by BaseFragment; no state change is handled here.
     */
    @Override
    public void onStateChanged(Message msg) {

    }
}
