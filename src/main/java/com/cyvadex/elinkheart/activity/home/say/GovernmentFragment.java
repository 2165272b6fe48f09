/*
 * Shows a pull-to-refresh list of news items from the "KS_U_tns" table, with one featured item
 * shown above the list as a banner image and title. Pulling down resets to page 1 and pulling up
 * moves to the next page; either way getGovernmentNewsList asks NewsInfoManager for that page.
 * Results come back through onStateChanged. Message 1 parses the page and refreshes the banner,
 * message 9 undoes a pull-up's page increment, and message 10 starts the first load only while the
 * list is still empty. Tapping the banner or a list row opens InstantReportDetailActivity with
 * that item.
 */
package com.cyvadex.elinkheart.activity.home.say;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.instant.InstantReportDetailActivity;
import com.cyvadex.elinkheart.activity.home.instant.NewsInfoManager;
import com.cyvadex.elinkheart.adapter.home.InstantListAdapter;
import com.cyvadex.rongcloud.chat.base.BaseFragment;
import com.cyvadex.rongcloud.chat.base.BaseFregmentActivity;

import java.util.ArrayList;
import java.util.List;

public class GovernmentFragment extends BaseFragment {
    private View rootView;
    private RequestManager glideMng;
    private PullToRefreshScrollView pullToRefreshLayout; // 列表
    private ScrollView scrollLayout;
    private MyListView my_listview;
    private InstantListAdapter adapter;
    private List<NewsItemInfo> newsList;     //资讯列表数组
    private NewsItemInfo topData;
    private RelativeLayout linear_top;
    private ImageView img_picture; // 顶部图片
    private TextView txt_top;
    private NewsInfoManager manager;
    /**
     * Page to request next. The refresh listener sets it before each request, and onStateChanged
     * rolls it back when a pull-up load fails.
     */
    private int pageIndex = 1;                                                                  // 加载页码
    /**
     * Records which direction the last refresh came from. onStateChanged uses it to know whether a
     * page increment must be undone and passes it to the manager's parser.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;       // 刷新状态
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_space, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        glideMng = Glide.with(mActivity.get());
        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // BOTH enables pull-down and pull-up together; onRefresh tells them apart by the view's
        // current mode.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = (MyListView) rootView.findViewById(R.id.my_listview);
        linear_top = (RelativeLayout) rootView.findViewById(R.id.linear_top);
        img_picture = (ImageView) rootView.findViewById(R.id.img_picture);
        txt_top = (TextView) rootView.findViewById(R.id.txt_top);
        int screenWidth = ((WindowManager) mActivity.get().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(); // 屏幕宽度（像素）
        // Gives the banner a 20:9 width-to-height ratio. The division happens first in integer
        // math, so a 1080 px screen gives 54 * 9 = 486, and a 1079 px screen gives 53 * 9 = 477.
        int msgimgH = screenWidth / 20 * 9;                             // 资讯图片高度
        linear_top.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, msgimgH));
        newsList = new ArrayList<>();
        adapter = new InstantListAdapter(mActivity.get(), newsList, false);
        adapter.setOnInstantListListener(onInstantListListener);
        my_listview.setAdapter(adapter);

        // The manager gets the same adapter and newsList instances. onStateChanged checks that
        // same newsList for emptiness to decide whether to load.
        manager = new NewsInfoManager(mActivity.get(), adapter, newsList);

        img_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topData != null) {
                    // Stamps the same table name used in the list request before passing the item
                    // to the detail screen.
                    topData.setTablename("KS_U_tns");
                    mActivity.get().doStartActivity(mActivity.get(), InstantReportDetailActivity.class, "newsInfo", topData);
                }
            }
        });
        if (scrollLayout != null) {
            // Resets the scroll view to the top after setup.
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    private void getGovernmentNewsList(boolean isShowProgress) {
        ((BaseFregmentActivity) mActivity.get()).addRequester(this);
        manager.getNewsList(isShowProgress, pageIndex, "KS_U_tns", "9", 13);
    }
    @Override
    public void onStateChanged(Message msg) {
        if (msg != null) {
            if (msg.what == 1) {
                String result = msg.getData().getString("news_result");
                // topData is replaced on each successful result. If the manager returns null, the
                // banner keeps its previous image and title.
                topData = manager.getNewsListSuccess(result, stateRefresh, pageIndex);
                if (topData != null) {
                    String defaultPic = topData.getDefaultpic();
                    if (!TextUtils.isEmpty(defaultPic)) {
                        int index = defaultPic.indexOf("/UploadFiles");
                        // Only paths that start with "/UploadFiles" get the site host prefixed.
                        // For example, "/UploadFiles/a.jpg" becomes an absolute URL, while any
                        // other value is passed through unchanged.
                        if (index == 0) {
                            defaultPic = "http://www.portal.example" + defaultPic;
                        }
                    }
                    // DiskCacheStrategy.SOURCE keeps the original downloaded image on disk. The
                    // placeholder shows until the bitmap is ready.
                    glideMng.load(defaultPic).asBitmap().centerCrop().placeholder(R.mipmap.news_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_picture);
                    txt_top.setText(topData.getTitle());
                }
                // Ends the refresh indicator, whichever direction started it.
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 9) {
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // A pull-up already incremented pageIndex before its request. Undoing it here
                    // means the next pull-up retries the same page: page 3 fails, pageIndex goes
                    // back to 2, and the next pull-up requests 3 again.
                    pageIndex--;
                }
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 10) {
                // Loads with a progress indicator only when nothing has been loaded yet, so
                // repeated message 10s do not refetch a filled list.
                if (newsList.size() == 0) {
                    getGovernmentNewsList(true);
                }
            }
        }
    }
    @Override
    protected void initMessageHandler() {

    }
    /**
     * 资讯列表点击事件
     */
    private InstantListAdapter.OnInstantListListener onInstantListListener = new InstantListAdapter.OnInstantListListener() {
        @Override
        public void onItemClick(NewsItemInfo newsInfo, int nPos) {
            // Stamps the table name before opening the detail screen, matching the banner click
            // path.
            newsInfo.setTablename("KS_U_tns");
            mActivity.get().doStartActivity(mActivity.get(), InstantReportDetailActivity.class, "newsInfo", newsInfo);
        }
    };
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Only PULL_FROM_START counts as a refresh. Every other mode is treated as loading
            // more.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                // 下拉刷新
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            } else {
                // 上拉加载更多
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }
            getGovernmentNewsList(false);
        }
    };
}
