/*
 * Shows a banner and a paged list of reading items, and opens their detail screens. A pull refresh
 * sets pageIndex and stateRefresh, then getReadingNewsList registers the fragment with the host
 * activity and asks NewsInfoManager for a page. The manager fills newsList and the adapter, and
 * the result comes back through onStateChanged: message 1 carries the response and yields the
 * banner item, message 9 means failure, and message 10 reloads only when the list is empty. A tap
 * on the banner or a list item tags the item with table name "KS_U_tns" and opens a detail
 * activity.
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
import android.widget.Button;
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
import com.cyvadex.elinkheart.activity.home.instant.NewsInfoManager;
import com.cyvadex.elinkheart.adapter.home.InstantListAdapter;
import com.cyvadex.rongcloud.chat.base.BaseFragment;
import com.cyvadex.rongcloud.chat.base.BaseFregmentActivity;

import java.util.ArrayList;
import java.util.List;

public class ReadingFragment extends BaseFragment {
    private View rootView;
    private PullToRefreshScrollView pullToRefreshLayout;
    private MyListView my_listview;
    private RelativeLayout linear_top;  //轮播图点击区
    private ImageView img_picture;      //轮播图
    private TextView txt_top;           //轮播图标题
    private Button btn_add;             //自由朗读

    /**
     * Pull from start resets this to 1 and pull from end increments it; it is stepped back if the
     * append request fails.
     */
    private int pageIndex = 1;
    private ScrollView scrollLayout;    //滚动容器

    /**
     * Passed to the manager so it knows whether to replace or append the page it receives.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;

    private List<NewsItemInfo> newsList;
    private InstantListAdapter adapter;
    private NewsInfoManager manager;

    private RequestManager glideMng;

    /**
     * Banner item returned by the manager; while it is null, banner taps do nothing.
     */
    private NewsItemInfo topData;   //轮播图详细数据

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_suggestion, container, false);

        initView();
        return rootView;
    }

    private void initView(){
        // Glide requests are bound to the host activity.
        glideMng = Glide.with(mActivity.get());

        pullToRefreshLayout = (PullToRefreshScrollView)rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);

        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = (MyListView)rootView.findViewById(R.id.my_listview);
        linear_top = (RelativeLayout)rootView.findViewById(R.id.linear_top);
        img_picture = (ImageView)rootView.findViewById(R.id.img_picture);
        txt_top = (TextView)rootView.findViewById(R.id.txt_top);
        btn_add = (Button)rootView.findViewById(R.id.btn_add);
        btn_add.setText(R.string.reading_auto_btn);

        WindowManager wm = (WindowManager)mActivity.get().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The banner height is 9/20 of the screen width, using integer math with the division
        // first. Example: 1080 / 20 = 54, times 9 gives 486; a width of 1090 also gives 486.
        int height = width/20*9;
        linear_top.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        newsList = new ArrayList<>();
        adapter = new InstantListAdapter(mActivity.get(), newsList, true);
        adapter.setOnInstantListListener(onInstantListListener);
        my_listview.setAdapter(adapter);

        img_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(topData != null){
                    // The table name is set before the item is passed on, so the detail screen's
                    // request uses it.
                    topData.setTablename("KS_U_tns");
                    mActivity.get().doStartActivity(mActivity.get(), ReadBannerDetailActivity.class,"newsInfo",topData);
                }
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.get().doStartActivity(mActivity.get(), FreeReadingActivity.class);
            }
        });

        manager = new NewsInfoManager(mActivity.get(), adapter, newsList);

        if(scrollLayout != null){
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    @Override
    protected void initMessageHandler() {

    }

    //获取朗读列表数据
    private void getReadingNewsList(boolean isNewTask){
        ((BaseFregmentActivity) mActivity.get()).addRequester(this);
        manager.getNewsList(isNewTask, pageIndex, "KS_U_tns", "9", 14);
    }

    @Override
    public void onStateChanged(Message msg) {
        if(msg != null){
            if(msg.what == 1){
                Bundle data = msg.getData();
                String result = data.getString("news_result");
                // The manager applies the response according to the direction and page; when it
                // returns null, the banner keeps its previous picture and title.
                topData = manager.getNewsListSuccess(result, stateRefresh, pageIndex);
                if(topData != null){
                    String defaultpic = topData.getDefaultpic();
                    String url;
                    // Only paths that start with "/UploadFiles" get the server base; any other
                    // value, including empty or null, goes to Glide unchanged.
                    if(!TextUtils.isEmpty(defaultpic) && defaultpic.indexOf("/UploadFiles") == 0){
                        url = "http://news.example"+defaultpic;
                    }else{
                        url = defaultpic;
                    }

                    glideMng.load(url)
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.mipmap.news_default_img)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(img_picture);

                    txt_top.setText(topData.getTitle());

                }
                // The spinner stops even when no banner item came back.
                pullToRefreshLayout.onRefreshComplete();
            }else if(msg.what == 9){
                // A failed append steps the page back so the same page is requested on the next
                // pull-up.
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) {
                    pageIndex--;
                }
                pullToRefreshLayout.onRefreshComplete();
            }else if(msg.what == 10){ //列表为空时重新加载
                // Reloads as a new task only when nothing is listed yet.
                if(newsList.size() == 0){
                    getReadingNewsList(true);
                }
            }
        }
    }

    //事件
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            }else{
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }
            getReadingNewsList(false);
        }
    };

    private InstantListAdapter.OnInstantListListener onInstantListListener = new InstantListAdapter.OnInstantListListener() {
        @Override
        public void onItemClick(NewsItemInfo data, int position) {
            // Tags the item with the reading table name, which ReadingDetailActivity sends as
            // "tablename".
            data.setTablename("KS_U_tns");
            mActivity.get().doStartActivity(mActivity.get(), ReadingDetailActivity.class,"newsInfo",data);
        }
    };
}
