/*
 * Shows a list of scoring rules that is fetched once. initView builds the adapter over ruleList
 * and calls getScoreList, which sends a request with no parameters. The reply comes back through
 * onAsyncTaskResult, which fills ruleList and hands it to the adapter.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.os.Bundle;
import android.widget.ListView;

import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.IntegralRuleItemInfo;
import com.cyvadex.common.ui.webapi.vo.IntegralRuleRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.mine.MineRuleListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class IntegralRuleActivity extends BaseActivity {
    private List<IntegralRuleItemInfo> ruleList;
    private MineRuleListAdapter adapter;
    private ListView my_listview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_rule);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.mine_rule_top_title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        my_listview = findViewById(R.id.my_listview);
        // ruleList stays the adapter's backing list; the result handler replaces its contents in
        // place.
        ruleList = new ArrayList<>();
        adapter = new MineRuleListAdapter(IntegralRuleActivity.this,ruleList);
        my_listview.setAdapter(adapter);

        getScoreList(true);
    }

    private void getScoreList(boolean isShow) {
        List<NameValuePair> parames = new ArrayList<>();
        BaseAsyncTask task = new BaseAsyncTask(IntegralRuleActivity.this, parames, isShow);
        // onAsyncTaskResult matches the reply to this request by comparing this same endpoint
        // string.
        task.execute(new String[]{"http://portal.example/interface/interface_public.asmx/scorelist"});
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onLeftImgClicked() {
            doFinish();
        }
    };

    @Override
    public void onAsyncTaskResult(String method, String response) {
        super.onAsyncTaskResult(method, response);
        if ("http://portal.example/interface/interface_public.asmx/scorelist".equals(method)) {
            IntegralRuleRetInfo retInfo = JsonUtil.readObjectFromJson(response, IntegralRuleRetInfo.class);
            // Only a successful reply with at least one rule replaces the list. A null, failed or
            // empty reply leaves the current rules on screen and shows no message.
            if (retInfo != null && retInfo.isSucc() && retInfo.getData().size() > 0) {
                ruleList.clear();
                ruleList.addAll(retInfo.getData());
                adapter.setData(ruleList);
            }
        }
    }

    @Override
    protected void initMessageHandler() {

    }
}
