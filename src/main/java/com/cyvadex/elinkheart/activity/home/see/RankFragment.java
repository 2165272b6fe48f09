/*
 * Shows a ranking screen: the requesting user's own name, rank, member count and score at the top,
 * a podium for the first three entries, and the whole current page in a list. initView binds the
 * views, builds the adapter around the shared rankListItemList and then requests page pageIndex
 * from the ranking service. The reply arrives in onStateChanged as a Message whose bundle holds a
 * RankListRetInfo under "list". That handler fills the header, refills the list, then calls
 * setAwards and refreshes the adapter. A what value of 2 sends the same request again.
 */
package com.cyvadex.elinkheart.activity.home.see;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.XCRoundImageView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.RankListItem;
import com.cyvadex.common.ui.webapi.vo.RankListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.mine.MineIntergralActivity;
import com.cyvadex.elinkheart.adapter.home.RankListAdapter;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 排名界面
 */
public class RankFragment extends BaseFragment {

    private View rootView;
    /**
     * Taken from the application in initView before the first request, because getRenkList sends
     * its username with every call.
     */
    private UserVo curUser;

    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    /**
     * img_header also opens MineIntergralActivity when tapped.
     */
    private XCRoundImageView img_header;
    private ImageView img_role;
    private TextView txt_name;
    private TextView txt_rank;
    private TextView txt_num;
    private TextView txt_score;
    /**
     * Podium slots: the two, one and three groups are filled by setAwards from list positions 1, 0
     * and 2.
     */
    private XCRoundImageView img_two_header;
    private ImageView img_two_role;
    private TextView txt_two_name;
    private TextView txt_two_score;
    private XCRoundImageView img_one_header;
    private ImageView img_one_role;
    private TextView txt_one_name;
    private TextView txt_one_score;
    private XCRoundImageView img_three_header;
    private ImageView img_three_role;
    private TextView txt_three_name;
    private TextView txt_three_score;
    private MyListView my_listview;

    private RankListAdapter rankListAdapter;
    /**
     * A single list instance shared with rankListAdapter. It is cleared and refilled in place on
     * each successful reply rather than replaced, so the adapter keeps holding the same object.
     */
    private List<RankListItem> rankListItemList;
    /**
     * 1-based page number sent as pageindex. It starts at 1 and is only raised by the
     * pull-to-refresh listener.
     */
    private int pageIndex = 1;

    private RequestManager glideMng;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the container attaches the returned view
        // itself. initView must run after this, since it looks every view up in rootView.
        rootView = inflater.inflate(R.layout.activity_rank, container, false);
        initView();
        return rootView;
    }

    @Override
    protected void initMessageHandler() {

    }

    private void initView() {
        curUser = eaApp.getCurUser();

        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        img_header = (XCRoundImageView) rootView.findViewById(R.id.img_header);
        img_role = (ImageView) rootView.findViewById(R.id.img_role);
        txt_name = (TextView) rootView.findViewById(R.id.txt_name);
        txt_rank = (TextView) rootView.findViewById(R.id.txt_rank);
        txt_num = (TextView) rootView.findViewById(R.id.txt_num);
        txt_score = (TextView) rootView.findViewById(R.id.txt_score);
        img_two_header = (XCRoundImageView) rootView.findViewById(R.id.img_two_header);
        img_two_role = (ImageView) rootView.findViewById(R.id.img_two_role);
        txt_two_name = (TextView) rootView.findViewById(R.id.txt_two_name);
        txt_two_score = (TextView) rootView.findViewById(R.id.txt_two_score);
        img_one_header = (XCRoundImageView) rootView.findViewById(R.id.img_one_header);
        img_one_role = (ImageView) rootView.findViewById(R.id.img_one_role);
        txt_one_name = (TextView) rootView.findViewById(R.id.txt_one_name);
        txt_one_score = (TextView) rootView.findViewById(R.id.txt_one_score);
        img_three_header = (XCRoundImageView) rootView.findViewById(R.id.img_three_header);
        img_three_role = (ImageView) rootView.findViewById(R.id.img_three_role);
        txt_three_name = (TextView) rootView.findViewById(R.id.txt_three_name);
        txt_three_score = (TextView) rootView.findViewById(R.id.txt_three_score);
        my_listview = (MyListView) rootView.findViewById(R.id.my_listview);

        // The adapter wraps the empty list now and is filled later by onStateChanged. Both must
        // exist before the request at the end of this method, whose reply uses them.
        rankListItemList = new ArrayList<>();
        rankListAdapter = new RankListAdapter(mActivity.get(), rankListItemList);
        rankListAdapter.setOnRankListListener(onRankListListener);
        my_listview.setAdapter(rankListAdapter);

        // Created before getRenkList so that avatar loads in onStateChanged and setAwards have a
        // request manager.
        glideMng = Glide.with(mActivity.get());
        img_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.get().doStartActivity(mActivity.get(), MineIntergralActivity.class);
            }
        });

        // The first load asks for page 1 with the loading animation shown.
        getRenkList(true);

        // Resets the scroll position to the top. scrollLayout comes from the pull-to-refresh
        // wrapper and is checked for null before use.
        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    /**
     * 设置前三名
     */
    private void setAwards() {
        // All three podium slots need an entry. With 0 to 2 entries the podium is left untouched,
        // so whatever it showed before stays on screen.
        if (rankListItemList.size() < 3) {
            return;
        }

        RankListItem listItem1 = rankListItemList.get(0);
        txt_one_name.setText(listItem1.getRealname());
        // The score text is the localised prefix followed by the raw score, so a score of 120
        // shows as the prefix plus "120".
        txt_one_score.setText(getResources().getString(R.string.rank_score_txt)+listItem1.getScore());
        // The icon is made visible first so that an earlier GONE is undone. getRoleImg returns -1
        // for a group with no role icon, which hides it again.
        img_one_role.setVisibility(View.VISIBLE);
        int discrict = PictureDivisionUtil.getRoleImg(listItem1.getGroupid());
        if (discrict==-1){

            img_one_role.setVisibility(View.GONE);
        }else {

            img_one_role.setImageResource(discrict);
        }
        // Only a non-empty avatar value is turned into a path by getPictureHeaderDir, and an empty
        // one goes to Glide as is. The placeholder shows until an image loads, and SOURCE keeps
        // the downloaded original in the disk cache.
        String header = listItem1.getUserface();
        if (!TextUtils.isEmpty(header)) {
            header = PictureDivisionUtil.getPictureHeaderDir(header);
        }
        glideMng.load(header).placeholder(R.mipmap.header_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img_one_header);

        // Same steps as the first entry, shown in the "two" slot.
        RankListItem listItem2 = rankListItemList.get(1);
        txt_two_name.setText(listItem2.getRealname());
        txt_two_score.setText(getResources().getString(R.string.rank_score_txt)+listItem2.getScore());
        img_two_role.setVisibility(View.VISIBLE);
        int discrict2 = PictureDivisionUtil.getRoleImg(listItem2.getGroupid());
        if (discrict2==-1){

            img_two_role.setVisibility(View.GONE);
        }else {

            img_two_role.setImageResource(discrict2);
        }
        String header2 = listItem2.getUserface();
        if (!TextUtils.isEmpty(header2)) {
            header2 = PictureDivisionUtil.getPictureHeaderDir(header2);
        }
        glideMng.load(header2).placeholder(R.mipmap.header_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img_two_header);


        // Same steps again for the third entry, shown in the "three" slot.
        RankListItem listItem3 = rankListItemList.get(2);
        txt_three_name.setText(listItem3.getRealname());
        txt_three_score.setText(getResources().getString(R.string.rank_score_txt)+listItem3.getScore());
        img_three_role.setVisibility(View.VISIBLE);
        int discrict3 = PictureDivisionUtil.getRoleImg(listItem3.getGroupid());
        if (discrict3==-1){

            img_three_role.setVisibility(View.GONE);
        }else {

            img_three_role.setImageResource(discrict3);
        }
        String header3 = listItem3.getUserface();
        if (!TextUtils.isEmpty(header3)) {
            header3 = PictureDivisionUtil.getPictureHeaderDir(header3);
        }
        glideMng.load(header3).placeholder(R.mipmap.header_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img_three_header);
    }

    /**
     * 获取排名信息
     *
     * @param showAnimation
     */
    private void getRenkList(boolean showAnimation) {
        // Builds name/value pairs. pageindex is pageIndex as text (page 1 gives "1"), pagesize is
        // fixed at 10, and username comes from curUser.
        List params = new ArrayList<>();
        params.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        params.add(new BasicNameValuePair("pagesize", 10 + ""));
        params.add(new BasicNameValuePair("username", curUser.getUsername()));

        // SeeActivity matches this request's URL in its result and failure callbacks and forwards
        // them here as what 1 or what 9.
        BaseAsyncTask task = new BaseAsyncTask(mActivity.get(), params, showAnimation);
        task.execute("http://www.portal.example/interface/interface_public.asmx/getranking");
    }

    @Override
    public void onStateChanged(Message msg) {
        // A null message is ignored.
        if (msg == null) {
            return;
        }
        // what 1 carries the parsed reply, which may be null, in the bundle under "list". After
        // either branch, setAwards and setData always run, re-showing whatever the list currently
        // holds.
        if (msg.what == 1) {
            RankListRetInfo retInfo = (RankListRetInfo) msg.getData().getSerializable("list");
            // The header and list change only when the reply succeeded with at least one entry. A
            // failed or empty reply shows its message as a long toast instead, and a null reply
            // shows nothing.
            if (retInfo != null && retInfo.isSucc() && retInfo.getData().size() > 0) {
                txt_name.setText(retInfo.getRealname());
                // The member line is the prefix, then usercount, then a fixed suffix character.
                // The rank line is the prefix plus rownum.
                txt_num.setText(getResources().getString(R.string.rank_score_num) + retInfo.getUsercount()+"人");
                txt_rank.setText(getResources().getString(R.string.rank_txt) + retInfo.getRownum());
                txt_score.setText(getResources().getString(R.string.rank_score_txt) + retInfo.getScore());

                img_role.setVisibility(View.VISIBLE);
                //根据分组显示角色图标
                int discrict = PictureDivisionUtil.getRoleImg(retInfo.getGroupid());
                if (discrict==-1){

                    img_role.setVisibility(View.GONE);
                }else {
                    img_role.setImageResource(discrict);
                }
                String header = retInfo.getUserface();
                if (!TextUtils.isEmpty(header)) {
                    header = PictureDivisionUtil.getPictureHeaderDir(header);
                }
                glideMng.load(header).placeholder(R.mipmap.header_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(img_header);
                // Clear-then-add keeps only this page's entries, so the podium and list show the
                // latest page, not an accumulation of pages.
                rankListItemList.clear();
                rankListItemList.addAll(retInfo.getData());
            } else if (retInfo != null) {
                CommonUtils.showToast(mActivity.get(), retInfo.getMsg(), Toast.LENGTH_LONG);
            }
            //设置排名
            setAwards();
            // 列表
            rankListAdapter.setData(rankListItemList);
        } else if (msg.what == 2) {
            // SeeActivity sends what 2 when this tab becomes current. It re-requests the current
            // page with the loading animation. Other codes, such as 9 and 11, fall through and
            // change nothing.
            getRenkList(true);
        }
    }

    /**
     * Item taps from the list adapter are accepted and do nothing.
     */
    private RankListAdapter.OnRankListListener onRankListListener = new RankListAdapter.OnRankListListener() {
        @Override
        public void onItemClick(int position) {
        }
    };

    /**
     * Pull-to-refresh handler: it raises pageIndex first and then requests without the loading
     * animation, so the first pull asks for pageindex 2.
     */
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            pageIndex++;
            getRenkList(false);
        }
    };
}
