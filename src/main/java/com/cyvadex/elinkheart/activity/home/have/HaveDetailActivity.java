/*
 * Shows the details of one event, which the caller passes in as an ActivityInfo intent extra, and
 * lets the user join the event or cancel their place. initView builds the views and the
 * participant grid, then initData reads the current user and the extra and sends the detail
 * request. The join and cancel buttons open one shared AlertPopup, and alertState records which
 * action its OK button confirms. Every server reply comes back through onAsyncTaskResult, which
 * tells the three requests apart by URL. A successful join or cancel sets RESULT_OK and closes the
 * screen.
 */
package com.cyvadex.elinkheart.activity.home.have;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.DateUtil;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.ActivityInfo;
import com.cyvadex.common.ui.webapi.vo.ActivityInfoRetInfo;
import com.cyvadex.common.ui.webapi.vo.ActivityItemInfo;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.mine.PersonalActivity;
import com.cyvadex.elinkheart.adapter.home.HaveDetailAdapter;
import com.cyvadex.elinkheart.component.DetailTitleHolder;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HaveDetailActivity extends BaseActivity {
    /**
     * Intent extra key for the Serializable ActivityInfo that initData reads; HaveFragment uses
     * this key when it opens the screen from a list item.
     */
    public static final String ACTIVITY_ITEM = "activity_item";
    private LinearLayout linear_add;
    private Button btn_add;
    private TextView txt_ok;
    private TextView txt_user, txt_start, txt_end, txt_address, txt_content,
            txt_user_num;
    private DetailTitleHolder titleHolder;
    private GridView my_gridview;
    private UserVo curUser;
    private ActivityInfo info;
    private List<ActivityItemInfo> itemInfoList;
    private HaveDetailAdapter adapter;
    /**
     * Set just before the popup is shown and read in onOk. At the initial 0, OK only dismisses the
     * popup.
     */
    private int alertState = 0;// 1：完善资料；2：参加活动；3：取消参加
    private AlertPopup popup;
    /**
     * One popup serves three prompts, so OK branches on alertState: 1 opens PersonalActivity to
     * complete the profile, 2 sends the join request, 3 sends the cancel request. The popup is
     * dismissed before the action runs.
     */
    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {

        @Override
        public void onOk() {
            popup.dismiss();
            if (alertState == 1) {
                doStartActivity(HaveDetailActivity.this, PersonalActivity.class);
            } else if (alertState == 2) {
                joinActivity();
            } else if (alertState == 3) {
                deleteActivity();
            }
        }
    };

    /**
     * Only the left image is handled, and it closes the screen; the right text and right image do
     * nothing.
     */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            doFinish();
        }

        @Override
        public void onRightTextClicked() {
        }

        @Override
        public void onRightImgClicked() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        initView();
    }

    /**
     * The list and adapter are created before initData sends the detail request, so the reply
     * handler can fill them. The popup is only used from the click handlers, which can fire only
     * after initView returns.
     */
    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.activity_detail_title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        linear_add = findViewById(R.id.linear_add);
        btn_add = findViewById(R.id.btn_add);
        txt_ok = findViewById(R.id.txt_ok);
        txt_user = findViewById(R.id.txt_user);
        txt_start = findViewById(R.id.txt_start);
        txt_end = findViewById(R.id.txt_end);
        txt_address = findViewById(R.id.txt_address);
        txt_content = findViewById(R.id.txt_content);
        txt_user_num = findViewById(R.id.txt_user_num);
        my_gridview = findViewById(R.id.my_gridview);
        titleHolder = new DetailTitleHolder(this);
        // The adapter is given this same list object; the detail reply clears and refills it in
        // place instead of replacing it.
        itemInfoList = new ArrayList<>();
        adapter = new HaveDetailAdapter(this, itemInfoList);
        my_gridview.setAdapter(adapter);
        initData();

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user whose isuser is 0 gets a hint toast instead of the join prompt; the
                // cancel button below applies the same check.
                if (curUser.getIsuser() == 0) {
                    CommonUtils.showToast(HaveDetailActivity.this, getResources().getString(R.string.company_role_hint), Toast.LENGTH_SHORT);
                } else {
                    attendActivity();
                }
            }
        });

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curUser.getIsuser() == 0) {
                    CommonUtils.showToast(HaveDetailActivity.this, getResources().getString(R.string.company_role_hint), Toast.LENGTH_SHORT);
                } else {
                    cancelActivity();
                }
            }
        });

        popup = new AlertPopup(this);
        popup.setOnAlertListener(onAlertListener);
        popup.setOnDismissListener(onDismissListener);
    }

    private void initData() {
        curUser = eaApp.getCurUser();
        // The title comes from the list entry first and is overwritten when the detail reply
        // arrives.
        info = (ActivityInfo) getIntent().getSerializableExtra(ACTIVITY_ITEM);
        titleHolder.setScanVisable(View.GONE);
        titleHolder.setTitle(info.getActivityname());
        getActivityDetail();
    }

    // 参加活动
    private void attendActivity() {
        // Joining needs real name, mobile and danwei all non-empty. If any one is missing, state 1
        // is used and OK leads to PersonalActivity rather than a join request.
        if (!TextUtils.isEmpty(curUser.getRealname()) && !TextUtils.isEmpty(curUser.getMobile()) && !TextUtils.isEmpty(curUser.getDanwei())) {
            alertState = 2;
            setWindowAlpha(0.5f);
            popup.setValue(getResources().getString(R.string.activity_detail_dialog_txt));
            popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        } else {
            // 资料不全，提示补全资料
            alertState = 1;
            setWindowAlpha(0.5f);
            popup.setValue(getResources().getString(R.string.activity_detail_dialog_update_txt));
            popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        }
    }

    // 取消参加
    private void cancelActivity() {
        // Cancelling has no profile check; only the isuser check in the click handler guards it.
        alertState = 3;
        setWindowAlpha(0.5f);
        popup.setValue(getResources().getString(R.string.activity_detail_dialog_delete_txt));
        popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
    }

    // 获取活动详情
    private void getActivityDetail() {
        // The current user id is sent so that the reply's number field can drive the join/cancel
        // bar handled in onAsyncTaskResult.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("activityid", info.getActivityid() + ""));
        params.add(new BasicNameValuePair("userid", curUser.getUserid() + ""));
        params.add(new BasicNameValuePair("adddatetype", "20"));
        params.add(new BasicNameValuePair("adddatelen", "16"));

        BaseAsyncTask task = new BaseAsyncTask(this, params, true);
        task.execute(new String[]{"http://www.portal.example/interface/interface_public.asmx/getactivityInfo",});
    }

    // 参加活动请求
    private void joinActivity() {
        // Profile fields are copied from curUser as they are; joinmess is always sent empty.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tabname", "KS_ActivityJionP"));
        params.add(new BasicNameValuePair("activityid", info.getActivityid() + ""));
        params.add(new BasicNameValuePair("joinuserid", curUser.getUserid() + ""));
        params.add(new BasicNameValuePair("joinmess", ""));
        params.add(new BasicNameValuePair("realname", curUser.getRealname()));
        params.add(new BasicNameValuePair("sex", curUser.getSex()));
        params.add(new BasicNameValuePair("birthday", curUser.getBirthday()));
        params.add(new BasicNameValuePair("danwei", curUser.getDanwei()));
        params.add(new BasicNameValuePair("zhiwu", curUser.getZhiwu()));
        params.add(new BasicNameValuePair("dangpai", curUser.getDangpai()));

        BaseAsyncTask task = new BaseAsyncTask(this, params, true);
        task.execute(new String[]{"http://www.portal.example/interface/interface_public.asmx/joinactivitynew",});
    }

    // 取消参加请求
    private void deleteActivity() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("activityid", info.getActivityid() + ""));
        params.add(new BasicNameValuePair("joinuserid", curUser.getUserid() + ""));

        BaseAsyncTask task = new BaseAsyncTask(this, params, true);
        task.execute(new String[]{"http://www.portal.example/interface/interface_public.asmx/channelactivity",});
    }

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);
        if ("http://www.portal.example/interface/interface_public.asmx/getactivityInfo".equals(url)) {
            ActivityInfoRetInfo retInfo = JsonUtil.readObjectFromJson(result, ActivityInfoRetInfo.class);
            if (retInfo != null && retInfo.isSucc()) {
                titleHolder.setUnitHit(retInfo.getActivityhits());
                titleHolder.setTitle(retInfo.getActivityname());
                // Keeps the first 10 characters of createdate; a shorter string throws
                // StringIndexOutOfBoundsException.
                titleHolder.setTime(retInfo.getCreatedate().substring(0, 10));
                txt_user.setText(retInfo.getActivityzhuban());
                txt_start.setText(getTime(retInfo.getActivitydate()));
                txt_end.setText(getTime(retInfo.getActivityenddate()));
                txt_address.setText(retInfo.getActivityaddress());
                // number 0 shows the join button and number 1 shows the cancel text, but only when
                // the list entry's state is 0 or 1; otherwise the bar keeps its layout visibility.
                // Any other number hides the bar whatever the state.
                int number = retInfo.getNumber();
                if (number == 0) {
                    if (info.getState() == 0 || info.getState() == 1) {
                        linear_add.setVisibility(View.VISIBLE);
                        btn_add.setVisibility(View.VISIBLE);
                        txt_ok.setVisibility(View.GONE);
                    }
                } else if (number == 1) {
                    if (info.getState() == 0 || info.getState() == 1) {
                        linear_add.setVisibility(View.VISIBLE);
                        btn_add.setVisibility(View.GONE);
                        txt_ok.setVisibility(View.VISIBLE);
                    }
                } else {
                    linear_add.setVisibility(View.GONE);
                }
                // The content is rendered as HTML, not as plain text.
                txt_content.setText(Html.fromHtml(retInfo.getActivitycontent()));
                itemInfoList.clear();
                itemInfoList.addAll(retInfo.getData());
                adapter.setData(itemInfoList);
                int size = itemInfoList.size();
                // The "%%" placeholder in the resource becomes the participant count; for example,
                // 5 entries turn "%%" into "5".
                String txt = getResources().getString(R.string.activity_detail_txt).replace("%%",
                        size + "");
                txt_user_num.setText(txt);
            }
        } else if ("http://www.portal.example/interface/interface_public.asmx/joinactivitynew".equals(url)) {
            CommonAsyncTaskRetInfoVO retInfo = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
            if (retInfo != null && retInfo.isSucc()) {
                // The buttons are swapped, but the screen finishes straight away. RESULT_OK
                // reaches the caller, which in HaveFragment used request code 100.
                btn_add.setVisibility(View.GONE);
                txt_ok.setVisibility(View.VISIBLE);
                setResult(RESULT_OK);
                doFinish();
            } else if (retInfo != null) {
                CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
            }
        } else if ("http://www.portal.example/interface/interface_public.asmx/channelactivity".equals(url)) {
            CommonAsyncTaskRetInfoVO retInfo = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
            if (retInfo != null && retInfo.isSucc()) {
                // On success the whole bar is hidden, the result is set and the screen closes; on
                // failure only the server message is shown.
                linear_add.setVisibility(View.GONE);
                setResult(RESULT_OK);
                doFinish();
            } else if (retInfo != null) {
                CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void initMessageHandler() {

    }

    /**
     * Appends ":00" to the server string, parses it with DateUtil.getDate and reformats it with
     * getFormatDate6 for the start and end fields.
     */
    private String getTime(String time) {
        return DateUtil.getFormatDate6(DateUtil.getDate(time + ":00"));
    }
}
