/*
 * Shows a collapsible month calendar above a paged list of activities for the selected date. The
 * activitylist request asks for pages of 10 for the date in selectData; pulling from the end asks
 * for the next page, and picking a date clears the list and starts again at page 1. The
 * ishaveactivity reply marks each returned date on the calendar through the shared json object.
 * pendingListRequests and staleListResponses work together so that list replies still arriving for
 * a previously selected date are dropped rather than mixed into the new list. Tapping a list item
 * opens HaveDetailActivity with that item.
 */
package com.cyvadex.elinkheart.activity.home.have;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.calendar.CollapseCalendarView;
import com.cyvadex.common.ui.view.calendar.manager.CalendarManager;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.ActivityInfo;
import com.cyvadex.common.ui.webapi.vo.ActivityListRetInfo;
import com.cyvadex.common.ui.webapi.vo.CalendarSelectedItemInfo;
import com.cyvadex.common.ui.webapi.vo.CalendarSelectedRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.home.HaveActivityListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaveCalendarActivity extends BaseActivity {
    private UserVo curUser;
    private CollapseCalendarView calendarView;
    private CalendarManager mManager;
    private SimpleDateFormat sdf;
    private MyListView my_listview;
    private List<ActivityInfo> activityInfoList;
    private HaveActivityListAdapter haveActivityListAdapter;
    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    /**
     * Number of the last requested page, starting at 1; it steps back when a page fails, comes
     * back short or empty, so the next pull asks for that page again.
     */
    private int pageIndex = 1;
    // Page requests not yet answered, and how many of those were for an earlier date.
    private int pendingListRequests = 0;
    private int staleListResponses = 0;
    /**
     * Maps each date string to an object holding an empty "selected" array; the calendar reads it
     * through setArrayData.
     */
    private JSONObject json;
    /**
     * Date sent as nowdate, in yyyy-MM-dd form.
     */
    private String selectData = "";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_calendar);
        initView();
    }

    private void initView() {
        curUser = eaApp.getCurUser();
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.calendar_title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = (MyListView) findViewById(R.id.my_listview);
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        calendarView = (CollapseCalendarView) findViewById(R.id.calendar);
        // The selectable range runs from today's month and day in the year 100 to the same day 100
        // years from now.
        mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, LocalDate.now().withYear(100), LocalDate.now().plusYears(100));
        calendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date) {
                // LocalDate.toString gives ISO yyyy-MM-dd, the same form sdf produces, so nowdate
                // has one shape whether it comes from a tap or from start-up.
                selectData = date.toString();
                activityInfoList.clear();
                pageIndex = 1;
                // Every request still in flight was for the old date. With two pages pending,
                // staleListResponses becomes 2, the new request raises pending to 3, and the next
                // two list replies are dropped.
                staleListResponses = pendingListRequests;
                getActivityList(true);
            }
        });

        json = new JSONObject();
        // The calendar starts with an empty map; the ishaveactivity reply fills the same object
        // and hands it over again.
        calendarView.setArrayData(json);
        calendarView.init(mManager);

        activityInfoList = new ArrayList<>();
        haveActivityListAdapter = new HaveActivityListAdapter(this, activityInfoList);
        haveActivityListAdapter.setOnHaveListListener(onHaveListListener);
        my_listview.setAdapter(haveActivityListAdapter);

        selectData = sdf.format(new Date());
        getActivityList(true);
        getSelectedData();
        // Starts the pull-to-refresh view at the top after the list adapter has been attached.
        if(scrollLayout != null){
            scrollLayout.scrollTo(0,0);
            scrollLayout.smoothScrollTo(0,0);
        }
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            HaveCalendarActivity.this.doFinish();
        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onRightTextClicked() {

        }
    };

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // The page number is raised before the request; the reply handlers lower it again if
            // that page turns out short, empty or failed.
            pageIndex++;
            getActivityList(false);
        }
    };

    private void getActivityList(boolean isProgress){
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("tabname", "KS_Activity"));
        // The page size of 10 must match the % 10 and < 10 checks in onAsyncTaskResult.
        nvps.add(new BasicNameValuePair("pageSize", "10"));
        nvps.add(new BasicNameValuePair("pageindex", "" + pageIndex));
        nvps.add(new BasicNameValuePair("order", ""));
        nvps.add(new BasicNameValuePair("adddatetype", "20"));
        nvps.add(new BasicNameValuePair("adddatelen", "10"));
        nvps.add(new BasicNameValuePair("state", "3"));
        nvps.add(new BasicNameValuePair("nowdate", selectData));
        nvps.add(new BasicNameValuePair("userid", "" + curUser.getUserid()));
        // Counted before the task starts, so the reply, success or failure, always finds it
        // counted.
        pendingListRequests++;
        BaseAsyncTask task = new BaseAsyncTask(this, nvps, isProgress);
        task.execute(new String[]{"http://www.portal.example/interface/interface_public.asmx/activitylist"});
    }

    private void getSelectedData() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // Sent with no parameters.
        BaseAsyncTask task = new BaseAsyncTask(this, nvps, true);
        task.execute(new String[]{"http://www.portal.example/interface/interface_public.asmx/ishaveactivity"});
    }

    @Override
    public void onAsyncTaskFail(String url, String result) {
        super.onAsyncTaskFail(url, result);
        // A failed page request is answered too, so it no longer counts as pending. A failed
        // pull for the next page is retried on the next pull, and the pull indicator stops.
        if ("http://www.portal.example/interface/interface_public.asmx/activitylist".equals(url)) {
            if (pendingListRequests > 0) pendingListRequests--;
            // A stale failure leaves pageIndex alone, because pageIndex was already reset to 1 for
            // the new date.
            if (staleListResponses > 0) staleListResponses--;
            else if (pageIndex > 1) pageIndex--;
            pullToRefreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);
        String activitylist = "http://www.portal.example/interface/interface_public.asmx/activitylist";
        String ishaveactivity = "http://www.portal.example/interface/interface_public.asmx/ishaveactivity";
        if(activitylist.equals(url)){
            if (pendingListRequests > 0) pendingListRequests--;
            if (staleListResponses > 0) {
                // Answer to a request for a previously selected date; not for this list.
                staleListResponses--;
                pullToRefreshLayout.onRefreshComplete();
                return;
            }
            ActivityListRetInfo ret= com.cyvadex.common.library.util.JsonUtil.readObjectFromJson(result,ActivityListRetInfo.class);
            if(ret != null && ret.isSucc() && ret.getData().size() > 0) {
                // Drop the trailing partial page; it is reloaded with this response
                int count1 = activityInfoList.size();
                // With 23 entries loaded, count2 is 3, so indices 22, 21 and 20 are removed,
                // leaving two full pages of 20 before this reply's page is added.
                int count2 = activityInfoList.size() % 10;
                if (count2 > 0) {
                    for (int i = 1; i <= count2; i++) {
                        activityInfoList.remove(count1 - i);
                    }
                }
                // A short page means the end of the data was reached; e.g. page 3 returning 5
                // items sets pageIndex to 2, so the next pull asks for page 3 again and picks up
                // any new entries.
                if(ret.getData().size() < 10)
                    pageIndex--;
                activityInfoList.addAll(ret.getData());
            }else if(ret != null) {
                // Failure or an empty page steps the page back and shows the server's message.
                pageIndex--;
                CommonUtils.showToast(HaveCalendarActivity.this, ret.getMsg(), Toast.LENGTH_LONG);
            }
            // The adapter is refreshed with the same list object on each path, including when
            // nothing was added.
            haveActivityListAdapter.setData(activityInfoList);
            pullToRefreshLayout.onRefreshComplete();
        } else if(ishaveactivity.equals(url)){
            CalendarSelectedRetInfo ret = com.cyvadex.common.library.util.JsonUtil.readObjectFromJson(result, CalendarSelectedRetInfo.class);
            if (ret != null && ret.isSucc()) {
                if(ret.getData().size() > 0) {
                    for (CalendarSelectedItemInfo item : ret.getData()) {
                        try {
                            // Each returned date becomes a key with an empty "selected" array;
                            // JSONObject.put replaces an existing key, so a repeated date leaves
                            // one entry.
                            JSONArray jsonarray = new JSONArray();
                            JSONObject jsonobject = new JSONObject();
                            jsonobject.put("selected", jsonarray);
                            json.put(item.getActivitydate(), jsonobject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The calendar is only redrawn when at least one date came back.
                    calendarView.setArrayData(json);
                }
            }
        }
    }

    private HaveActivityListAdapter.OnHaveListListener onHaveListListener = new HaveActivityListAdapter.OnHaveListListener() {
        @Override
        public void onItemClick(ActivityInfo item, int position) {
            // The clicked ActivityInfo is passed to HaveDetailActivity under the key
            // "activity_item".
            doStartActivity(HaveCalendarActivity.this, HaveDetailActivity.class, "activity_item", item);
        }
    };

    @Override
    protected void initMessageHandler() {

    }
}
