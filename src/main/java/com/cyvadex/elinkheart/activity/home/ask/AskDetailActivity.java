/*
 * Shows one expert's details and their paged list of answered questions. The expert comes from the
 * INFO intent extra, and the screen loads more ten-item pages when the user pulls up at the
 * bottom. initView wires the views and calls initData, which reads the expert and issues the first
 * request. The expertsasklist result comes back through onAsyncTaskResult or onAsyncTaskFail,
 * which merge the page into expertDetailItemRetInfoList and adjust pageIndex. The add button opens
 * AskPostActivity for this expert when the current user's isuser flag is non-zero.
 */
package com.cyvadex.elinkheart.activity.home.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.AskExpertListItemInfo;
import com.cyvadex.common.ui.webapi.vo.ExpertDetailItemRetInfo;
import com.cyvadex.common.ui.webapi.vo.ExpertDetailRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.home.ExpertDetailAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AskDetailActivity extends BaseActivity {
    public static final String INFO = "info";
    private TextView txt_title;
    private AskExpertListItemInfo itemInfo;

    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private MyListView my_listview;

    /**
     * The 1-based page number sent with the next request. It steps back by one whenever a page
     * comes back short, missing or failed, so the next pull asks for that same page again.
     */
    private int pageIndex = 1;

    private ExpertDetailAdapter adapter;
    private List<ExpertDetailItemRetInfo> expertDetailItemRetInfoList;

    private RequestManager glideMng;
    private ImageView img_header;
    private RelativeLayout linear_img;

    private Button btn_add;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_detail);
        initView();
    }
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // This only fires from a bottom pull, because the mode is PULL_FROM_END. The page
            // counter goes up before the request, and the result handlers undo that step when the
            // page turns out incomplete.
            pageIndex++;
            getExpertDetail(false);
        }
    };
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onLeftImgClicked() {
            AskDetailActivity.this.doFinish();
        }
    };

    private void initView() {
        //标题栏
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.ask_tabs_one);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Only pulling past the end of the list triggers loading, so there is no pull-down refresh
        // that would reset to page 1.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        my_listview = (MyListView) findViewById(R.id.my_listview);

        linear_img = (RelativeLayout) findViewById(R.id.linear_img);
        img_header = (ImageView) findViewById(R.id.img_header);
        txt_title = (TextView) findViewById(R.id.txt_title);
        btn_add = (Button)findViewById(R.id.btn_add);

        glideMng = Glide.with(this);

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A current user whose isuser value is 0 only gets the role hint toast and cannot
                // open the posting screen.
                if( eaApp.getCurUser().getIsuser() == 0){
                    CommonUtils.showToast(AskDetailActivity.this , AskDetailActivity.this.getResources().getString(R.string.company_role_hint) , Toast.LENGTH_SHORT);
                }else{
                    Intent intent = new Intent(AskDetailActivity.this, AskPostActivity.class);
                    intent.putExtra("REQUEST" , itemInfo.getZjid());
                    intent.putExtra("PARAM" , "one");
                    // The expert's zjid is passed both as the REQUEST extra and as the request
                    // code of the started activity.
                    AskDetailActivity.this.startActivityForResult(intent ,itemInfo.getZjid());
                    setAnim(8194);
                }
            }
        });

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        //图片区域按16:10的比例显示
        int height = width/16 * 10;
        // The height is 10/16 of the screen width, and the integer division runs first. For
        // example, a width of 1080 gives 1080/16 = 67, then 67*10 = 670.
        linear_img.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        initData();

        // This runs after initData so the scroll view starts at the top when the list above it is
        // filled.
        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    private void initData(){
        // itemInfo has to be read before getExpertDetail runs, because the request takes its zjid
        // from it.
        itemInfo  = (AskExpertListItemInfo) getIntent().getSerializableExtra(INFO);

        expertDetailItemRetInfoList = new ArrayList<ExpertDetailItemRetInfo>();
        adapter = new ExpertDetailAdapter(this ,expertDetailItemRetInfoList );
        my_listview.setAdapter(adapter);

        getExpertDetail(true);
    }

    /**
     * Requests page pageIndex with ten rows for this expert's zjid. isShowDialog is true only for
     * the first load, so pull-triggered loads show no dialog.
     */
    private void getExpertDetail(boolean isShowDialog) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageindex",pageIndex + ""));
        params.add(new BasicNameValuePair("pagesize","10"));
        params.add(new BasicNameValuePair("order",""));
        params.add(new BasicNameValuePair("adddatetype","20"));
        params.add(new BasicNameValuePair("adddatelen","10"));
        params.add(new BasicNameValuePair("zjid",itemInfo.getZjid() + ""));
        new BaseAsyncTask(AskDetailActivity.this, params, isShowDialog).execute("http://www.portal.example/interface/interface_public.asmx/expertsasklist");
    }

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);
        // The activity may receive results for other URLs, so only the expertsasklist response is
        // parsed here.
        if("http://www.portal.example/interface/interface_public.asmx/expertsasklist".equals(url)){
            ExpertDetailRetInfo expertDetailRetInfo = JsonUtil.readObjectFromJson(result,ExpertDetailRetInfo.class);
            if (expertDetailRetInfo !=  null) {
                txt_title.setText(expertDetailRetInfo.getIntro());


                String userface =  expertDetailRetInfo.getZjuserface();
                // Relative paths that begin with /UploadFiles get the site host prepended. Any
                // other value is passed to Glide unchanged.
                if(!TextUtils.isEmpty(userface) && userface.indexOf("/UploadFiles") == 0){
                    userface ="http://www.portal.example" + userface;
                }

                glideMng.load(userface).asBitmap().centerCrop().placeholder(R.mipmap.news_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_header);

                int count = expertDetailItemRetInfoList.size();
                int temp = expertDetailItemRetInfoList.size() % 10;
                // This drops the trailing partial page so the newly fetched page replaces it
                // rather than duplicating it. Example: with 13 rows, temp is 3, so indexes 12, 11
                // and 10 are removed, leaving 10 rows before the new rows are appended.
                if(temp >0){//去掉最后不满10个的一页，由本次结果重新补上
                    for(int i=1;i<=temp;i++){
                        expertDetailItemRetInfoList.remove(count - i) ;
                    }
                }

                // A short page means the last page has not filled yet, so the counter steps back.
                // Example: with pageIndex at 2 and 5 rows returned, it drops to 1, and the next
                // pull requests page 2 again.
                if(expertDetailRetInfo.getData().size() < 10){
                    pageIndex --;
                }
                expertDetailItemRetInfoList.addAll(expertDetailRetInfo.getData()) ;
            }else{
                // When the JSON cannot be parsed, the increment from the pull is undone.
                pageIndex --;
            }
            adapter.setData(expertDetailItemRetInfoList);
            pullToRefreshLayout.onRefreshComplete();

        }
    }

    @Override
    public void onAsyncTaskFail(String url, String result) {
        super.onAsyncTaskFail(url, result);
        if("http://www.portal.example/interface/interface_public.asmx/expertsasklist".equals(url)){
            // This also runs after a failed first load, which leaves pageIndex at 0 so the next
            // pull requests page 1.
            pageIndex --;
        }
        pullToRefreshLayout.onRefreshComplete();
    }

    @Override
    protected void initMessageHandler() {

    }
}
