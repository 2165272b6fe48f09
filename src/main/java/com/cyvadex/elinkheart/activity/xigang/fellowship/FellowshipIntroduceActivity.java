/*
 * Shows the fellowship introduction screen, a list of entries and an apply button.
 * getIntroduceList fetches the entries once, when the screen is set up. isJoin asks for the
 * current user's join status on every onResume, so the button reflects changes made on other
 * screens. Both replies are handled in onAsyncTaskResult, matched on their request URL. Tapping an
 * entry opens IntroduceDetailActivity, and the apply button starts ApplyFellowshipActivity for a
 * result, which closes this screen when it returns RESULT_OK.
 */
package com.cyvadex.elinkheart.activity.xigang.fellowship;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangFellowhipJoinRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangFellowshipIntroduceListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.xigang.FellowshipIntroduceListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FellowshipIntroduceActivity extends BaseActivity {

    private TextView txt_tele;

    private TextView txt_email;

    private Button btn_apply;

    private MyListView my_listview;

    /**
     * The adapter shares this list. It is cleared and refilled in place and never reassigned.
     */
    private List<XigangFellowshipIntroduceListRetInfo.FellowshipIntroduceListItemInfo> fellowshipIntroduceList;

    private FellowshipIntroduceListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xigang_activity_fellowship_introduce);
        initView();
    }

    private void initView() {
        xigangTopBar = new XigangTopBarViewHolder(this);
        xigangTopBar.setTitleImg(R.mipmap.xigang_fellowship_title);
        xigangTopBar.setOnXigangTopButtonClickedListener(onTopButtonClickedListener);

        txt_tele = (TextView) findViewById(R.id.txt_tele);
        txt_email = (TextView) findViewById(R.id.txt_email);
        btn_apply = (Button) findViewById(R.id.btn_apply);

        my_listview = (MyListView) findViewById(R.id.my_listview);
        // The list is created before the adapter so that both hold the same instance.
        fellowshipIntroduceList = new ArrayList<>();
        adapter = new FellowshipIntroduceListAdapter(FellowshipIntroduceActivity.this, fellowshipIntroduceList);
        adapter.setOnFellowshipIntroduceListListener(listListener);
        my_listview.setAdapter(adapter);

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is passed, but onActivityResult does not check the code.
                doStartActivityForResult(FellowshipIntroduceActivity.this, ApplyFellowshipActivity.class, 1);
            }
        });

        // Only the list is fetched here. The join status is left to onResume, which also runs
        // right after creation, so two requests go out on first start.
        getIntroduceList();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Running on every resume lets the apply button hide after an application is made on
        // another screen.
        isJoin();
    }

    private void getIntroduceList() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BaseAsyncTask asyncTask = new BaseAsyncTask(FellowshipIntroduceActivity.this, params, true);
        asyncTask.execute("http://app-service.example/service/EHeartService.asmx/news_getlist");
    }

    private void isJoin() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BaseAsyncTask asyncTask = new BaseAsyncTask(FellowshipIntroduceActivity.this, params, true);
        params.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
        params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        asyncTask.execute("http://app-service.example/service/EHeartService.asmx/news_isjoin");
    }

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);
        if ("http://app-service.example/service/EHeartService.asmx/news_getlist".equals(url)) {
            XigangFellowshipIntroduceListRetInfo jsonRet = JsonUtil.readObjectFromJson(result, XigangFellowshipIntroduceListRetInfo.class);
            if (jsonRet != null && jsonRet.isSucc()) {
                fellowshipIntroduceList.clear();
                // The contents are replaced rather than the list reassigned, which keeps the
                // adapter's reference valid before setData refreshes it.
                fellowshipIntroduceList.addAll(jsonRet.getData());
                adapter.setData(fellowshipIntroduceList);
            }
        } else if ("http://app-service.example/service/EHeartService.asmx/news_isjoin".equals(url)) {
            XigangFellowhipJoinRetInfo jsonRet = JsonUtil.readObjectFromJson(result, XigangFellowhipJoinRetInfo.class);
            if (jsonRet != null && jsonRet.isSucc()) {
                // A verify value of 0 shows the apply button and any other value hides it. A
                // failed or unparsable reply leaves the button as it was.
                if (jsonRet.getVerify() == 0)
                    btn_apply.setVisibility(View.VISIBLE);
                else
                    btn_apply.setVisibility(View.GONE);
            }
        }
    }

    private FellowshipIntroduceListAdapter.OnFellowshipIntroduceListListener listListener = new FellowshipIntroduceListAdapter.OnFellowshipIntroduceListListener() {
        @Override
        public void onItemClick(XigangFellowshipIntroduceListRetInfo.FellowshipIntroduceListItemInfo itemInfo) {
            // The tapped entry goes to the detail screen as the "itemInfo" extra.
            doStartActivity(FellowshipIntroduceActivity.this, IntroduceDetailActivity.class, "itemInfo", itemInfo);
        }
    };

    private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onTopButtonClickedListener = new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            doFinish();
        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onRightTextClicked() {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes this screen, whatever the request code.
        if (resultCode == RESULT_OK)
            doFinish();
    }

    @Override
    protected void initMessageHandler() {

    }
}
