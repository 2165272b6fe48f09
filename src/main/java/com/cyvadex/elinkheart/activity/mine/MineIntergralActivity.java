/*
 * Shows the current user's score summary and a list of score entries, all fetched with one request
 * when the screen is created. initView binds the views, creates the adapter over an empty list and
 * starts the request. onAsyncTaskResult picks out this request's answer by its route and fills the
 * header and the list from it. Tapping the rule text opens IntegralRuleActivity, and the top bar's
 * left button finishes the screen.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.common.ui.webapi.vo.MineIntergralItemInfo;
import com.cyvadex.common.ui.webapi.vo.MineIntergralRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.mine.MineIntergralListAdapter;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MineIntergralActivity extends BaseActivity {
    private UserVo curUser;
    private XCRoundRectImageView img_header;
    private ImageView img_role;
    private TextView txt_name;
    private TextView txt_score;
    private TextView txt_rank;
    private TextView txt_all;
    private TextView txt_rule;
    private ListView my_listview;

    /**
     * Glide request manager tied to this activity; it is used only for the header image.
     */
    private RequestManager glideMng;

    private MineIntergralListAdapter adapter;
    private List<MineIntergralItemInfo> intergralItemInfoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_intergral);

        initView();
    }

    @Override
    protected void initMessageHandler() {

    }

    private void initView() {
        curUser = eaApp.getCurUser();

        topBar = new TopBarViewHolder(MineIntergralActivity.this);
        topBar.setTitleContent(R.string.mine_integral);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        img_header = (XCRoundRectImageView) findViewById(R.id.img_header);
        img_role = (ImageView) findViewById(R.id.img_role);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_score = (TextView) findViewById(R.id.txt_score);
        txt_rank = (TextView) findViewById(R.id.txt_rank);
        txt_all = (TextView) findViewById(R.id.txt_all);
        txt_rule = (TextView) findViewById(R.id.txt_rule);
        my_listview = (ListView) findViewById(R.id.my_listview);

        txt_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doStartActivity(MineIntergralActivity.this, IntegralRuleActivity.class);
            }
        });

        glideMng = Glide.with(MineIntergralActivity.this);

        // The adapter is built on this list instance, so later updates clear and refill it rather
        // than replacing it.
        intergralItemInfoList = new ArrayList<>();
        adapter = new MineIntergralListAdapter(MineIntergralActivity.this, intergralItemInfoList);
        my_listview.setAdapter(adapter);

        // The request starts only after the views and the adapter exist, because the result
        // handler writes into both.
        getIntergral();
    }

    private void getIntergral() {
        List<NameValuePair> rawParams = new ArrayList<NameValuePair>();
        rawParams.add(new BasicNameValuePair("username", curUser.getUsername()));
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(MineIntergralActivity.this, rawParams, true);
        baseAsyncTask.execute(new String[]{"http://interface.example/interface/interface_public.asmx/userscoreinfo"});
    }

    @Override
    public void onAsyncTaskResult(String url_route, String jsonData) {
        super.onAsyncTaskResult(url_route, jsonData);
        // Every finished task reports here, so the route string is compared to pick out the score
        // request; other routes get only the base handling.
        if("http://interface.example/interface/interface_public.asmx/userscoreinfo".equals(url_route)){
            MineIntergralRetInfo mineIntergralRetInfo = JsonUtil.readObjectFromJson(jsonData, MineIntergralRetInfo.class);
            if(mineIntergralRetInfo != null && mineIntergralRetInfo.isSucc()){
                // The header fields are filled only when the entry list is non-empty. A successful
                // answer with no entries leaves name, score, rank and total untouched and the list
                // empty.
                if(mineIntergralRetInfo.getData().size() > 0){
                    txt_name.setText(mineIntergralRetInfo.getRealname());
                    // The score is shown with the mine_rule_unite text appended; a score of 120,
                    // for example, becomes "120" followed by that text.
                    txt_score.setText(mineIntergralRetInfo.getScore() + getResources().getString(R.string.mine_rule_unite));
                    txt_rank.setText(mineIntergralRetInfo.getSort() + "");
                    // The %% marker in the mine_integral_all_txt string is replaced by the number
                    // taken from the response.
                    txt_all.setText(getResources().getString(R.string.mine_integral_all_txt).replace("%%", mineIntergralRetInfo.getNumber() + ""));

                    String imgUrl = mineIntergralRetInfo.getUserface();
                    // A non-empty face path is rewritten by
                    // PictureDivisionUtil.getPictureHeaderDir; an empty or null one goes to Glide
                    // unchanged.
                    if(!TextUtils.isEmpty(imgUrl)){
                        imgUrl = PictureDivisionUtil.getPictureHeaderDir(imgUrl);
                    }
                    // Loaded as a center-cropped bitmap. DiskCacheStrategy.SOURCE keeps the
                    // originally downloaded data in the disk cache.
                    glideMng.load(imgUrl).asBitmap().centerCrop().placeholder(R.mipmap.header_default_img)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_header);

                    // The role icon comes from the group id of the stored current user, not from
                    // the response. A result of -1 means no icon, so the view is hidden.
                    int roleImgRes = PictureDivisionUtil.getRoleImg(curUser.getGroupid());
                    if(roleImgRes == -1) {
                        img_role.setVisibility(View.GONE);
                    }else{
                        img_role.setImageResource(roleImgRes);
                    }

                    intergralItemInfoList.clear();
                    intergralItemInfoList.addAll(mineIntergralRetInfo.getData());
                    adapter.setData(intergralItemInfoList);
                }
            }
        }
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {

        @Override
        public void onLeftImgClicked() {
            // The top bar's left button closes the screen; the two right-side callbacks do
            // nothing.
            doFinish();
        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onRightTextClicked() {

        }
    };
}
