/*
 * Shows the questionnaire list below a fixed-ratio banner inside a pull-to-refresh scroll view,
 * ten items per page. Pulling down reloads page 1 and pulling up asks for the next page.
 * getQuestionnaireList posts the request, and the reply comes back later through onStateChanged,
 * which replaces or appends items according to stateRefresh. Message code 2 loads only when the
 * list is empty, code 11 forces a reload from page 1, and code 9 ends the spinner after a failure.
 * Tapping an item opens QuestionDetailActivity for a result.
 */
package com.cyvadex.elinkheart.activity.home.see;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.QuestionItemInfo;
import com.cyvadex.common.ui.webapi.vo.QuestionListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.home.InvestigationListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InvestigationFragment extends BaseFragment {
    private PullToRefreshScrollView pullToRefreshLayout;
    private UserVo curUser;
    private View rootView;
    private ScrollView scrollLayout;
    private ImageView img_picture;
    private RelativeLayout linear_top;
    private TextView txt_top;
    private MyListView my_listview;

    private List<QuestionItemInfo> questionItemInfoList;
    private InvestigationListAdapter adapter;
    //PullToRefreshBase.Mode.PULL_FROM_START 刷新 PULL_FROM_END 加载更多
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
    /**
     * Page to request next, counted from 1. It is stepped back whenever a page comes back short,
     * empty or failed, so the next pull-up asks for that page again.
     */
    private int pageIndex = 1;//页码

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_space, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // BOTH allows pull-down refresh and pull-up load-more; onRefreshListener tells them apart
        // by the view's current mode.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);//两种加载
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = (MyListView) rootView.findViewById(R.id.my_listview);
        linear_top = (RelativeLayout) rootView.findViewById(R.id.linear_top);
        img_picture = (ImageView) rootView.findViewById(R.id.img_picture);
        txt_top = (TextView) rootView.findViewById(R.id.txt_top);
        WindowManager wm = (WindowManager) mActivity.get().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Integer division runs first, giving a 20:9 banner: a width of 1080 gives 54 * 9 = 486,
        // and 1085 also gives 486.
        int height = width / 20 * 9;
        linear_top.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        img_picture.setImageResource(R.mipmap.investigation_top_img);
        txt_top.setVisibility(View.GONE);
        questionItemInfoList = new ArrayList<>();

        adapter = new InvestigationListAdapter(mActivity.get(), questionItemInfoList);
        adapter.setOnInvestigationListListener(onInvestigationListListener);
        my_listview.setAdapter(adapter);

        // initData must run before any request, because getQuestionnaireList reads the user name
        // from curUser.
        initData();

        // Moves the scroll view back to its origin, both at once and with a smooth scroll.
        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    private void initData() {
        curUser = eaApp.getCurUser();
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                // A refresh always restarts at page 1.
                pageIndex = 1;
            } else {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                // Load-more advances the page before the request; the failure and empty-reply
                // paths undo this increment.
                pageIndex++;
            }

            getQuestionnaireList(false);
        }
    };

    private InvestigationListAdapter.OnInvestigationListListener onInvestigationListListener = new InvestigationListAdapter.OnInvestigationListListener() {
        @Override
        public void onItemClick(QuestionItemInfo itemInfo, int position) {
            // Passes the tapped item under QuestionDetailActivity.INFO with request code 103.
            mActivity.get().doStartActivityForResult(mActivity.get(), QuestionDetailActivity.class, 103, QuestionDetailActivity.INFO, itemInfo);
        }
    };

    /**
     * 功能描述： 获取调查问卷列表
     */
    private void getQuestionnaireList(boolean isProgress) {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("pageindex", "" + pageIndex));
        // The page size of 10 is the same number onStateChanged uses to spot a short last page and
        // to trim partial pages, so change them together.
        pairs.add(new BasicNameValuePair("pageSize", "10"));
        pairs.add(new BasicNameValuePair("titlelen", "0"));
        pairs.add(new BasicNameValuePair("Introlen", "1"));
        pairs.add(new BasicNameValuePair("time1", ""));
        pairs.add(new BasicNameValuePair("time2", ""));
        pairs.add(new BasicNameValuePair("adddatetype", "20"));
        pairs.add(new BasicNameValuePair("adddatelen", "10"));
        // curUser must already be set; initData fills it.
        pairs.add(new BasicNameValuePair("username", curUser.getUsername()));
        BaseAsyncTask asyncTask = new BaseAsyncTask(mActivity.get(), pairs, isProgress);
        asyncTask.execute("http://www.portal.example/interface/interface_public.asmx/GetQuestionnaireList");
    }

    @Override
    public void onStateChanged(Message msg) {
        if (msg != null) {
            if (msg.what == 1) {//成功返回数据
                Bundle data = msg.getData();
                // The payload is read as a serialized QuestionListRetInfo under the key list. A
                // missing entry leaves it null, which takes the same branch as an empty reply but
                // shows no toast.
                QuestionListRetInfo questionRetInfo = (QuestionListRetInfo) data.getSerializable("list");
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {//刷新
                    if (questionRetInfo != null && questionRetInfo.isSucc() && questionRetInfo.getData().size() > 0) {
                        questionItemInfoList.clear();

                        int dataSize = questionRetInfo.getData().size();
                        // A short page is the last one. Stepping pageIndex back makes the next
                        // pull-up fetch it again; for example, 1 becomes 0, so load-more asks for
                        // page 1 once more.
                        if (dataSize < 10) {//最后一页
                            pageIndex--;
                        }

                        questionItemInfoList.addAll(questionRetInfo.getData());
                    } else {
                        // A failed or empty refresh empties the list; a toast appears only when
                        // the server returned a reply object.
                        questionItemInfoList.clear();

                        if (questionRetInfo != null) {
                            CommonUtils.showToast(mActivity.get(), questionRetInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                } else {//加载更多
                    if (questionRetInfo != null && questionRetInfo.isSucc() && questionRetInfo.getData().size() > 0) {
                        int temSize = questionItemInfoList.size();
                        // Items beyond a multiple of 10 come from a short page that is about to
                        // arrive again in full, so they are dropped first. Example: with 23 items,
                        // pageIndex was stepped back to 2. A pull-up asks for page 3, removes the
                        // last 3 items to leave 20, then appends the new page 3.
                        int yu = questionItemInfoList.size() % 10;
                        if (yu > 0) {//移除错误加载的
                            for (int i = 1; i <= yu; i++) {
                                questionItemInfoList.remove(temSize - i);
                            }
                        }

                        int dataSize = questionRetInfo.getData().size();
                        if (dataSize < 10) {//最后一页
                            pageIndex--;
                        }
                        questionItemInfoList.addAll(questionRetInfo.getData());
                    } else {
                        // Nothing new arrived, so the increment made by the pull-up is undone.
                        pageIndex--;
                        if (questionRetInfo != null) {
                            CommonUtils.showToast(mActivity.get(), questionRetInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }

                adapter.setData(questionItemInfoList);
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 9) {//请求完成
                // On failure, only a load-more has a page increment to undo; a refresh stays on
                // page 1.
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) {
                    pageIndex--;
                }
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 2) {
                int curSize = questionItemInfoList.size();
                // Loads with a progress indicator only when nothing is shown yet, so repeated code
                // 2 messages do not fetch again.
                if (curSize == 0) {
                    getQuestionnaireList(true);
                }
            } else if (msg.what == 11) {
                // Drops the current items and reloads page 1 with a progress indicator.
                questionItemInfoList.clear();
                pageIndex = 1;
                getQuestionnaireList(true);
            }
        }
    }

    @Override
    protected void initMessageHandler() {

    }

}
