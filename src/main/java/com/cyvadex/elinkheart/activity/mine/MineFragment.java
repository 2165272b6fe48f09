/*
 * Shows the signed-in user's profile summary and a menu of rows, each of which opens another
 * screen. onCreateView inflates the layout, and initView looks up every view, attaches one shared
 * click listener, and creates the Glide manager and preference helper. onResume then calls
 * setPersonInfo, which reads the current user from eaApp and fills in the name, department,
 * avatar, role badge and update badge. The click listener reads curUser, which only setPersonInfo
 * assigns, so clicks depend on onResume having run first.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.friend.PersonalDynamicActivity;
import com.cyvadex.elinkheart.activity.xigang.news.NewsListActivity;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;
import com.cyvadex.rongcloud.chat.base.BaseFragment;

/***************************************************************************
 * 描述：我的
 ***************************************************************************/
public class MineFragment extends BaseFragment {
    private View rootView;
    private RelativeLayout linear_mine;
    private XCRoundRectImageView img_header;
    private ImageView img_role, img_version_state;
    private TextView txt_name, txt_unit;
    private LinearLayout linear_collection, linear_activity, linear_suggestion, linear_reading,
            linear_integral, linear_commend, linear_study,
            linear_setting, linear_dynamic, linear_feedback;
    /**
     * Created once in initView from the hosting activity and reused by every later setPersonInfo
     * call.
     */
    private RequestManager glideMng;
    private PreferenceUtil util;
    /**
     * Replaced from eaApp on each resume, so the click handler always sees the user from the
     * latest resume.
     */
    private UserVo curUser;

    private View line_activity, line_suggestion;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_mine, container, false);
        initView();
        return rootView;
    }

    /**
     * Runs from onCreateView, which comes before onResume, so every view field and util are
     * assigned before setPersonInfo writes to them.
     */
    private void initView() {
        util = new PreferenceUtil(mActivity.get());
        linear_mine = rootView.findViewById(R.id.linear_mine);
        img_header = rootView.findViewById(R.id.img_header);
        img_role = rootView.findViewById(R.id.img_role);
        txt_name = rootView.findViewById(R.id.txt_name);
        txt_unit = rootView.findViewById(R.id.txt_unit);
        linear_collection = rootView.findViewById(R.id.linear_collection);
        line_activity = rootView.findViewById(R.id.line_activity);
        // The field is named linear_activity but is bound to R.id.linear_have_activity, which is
        // the id the click switch matches for this row.
        linear_activity = rootView.findViewById(R.id.linear_have_activity);
        line_suggestion = rootView.findViewById(R.id.line_suggestion);
        linear_suggestion = rootView.findViewById(R.id.linear_suggestion);
        linear_reading = rootView.findViewById(R.id.linear_reading);
        linear_integral = rootView.findViewById(R.id.linear_integral);
        linear_commend = rootView.findViewById(R.id.linear_commend);
        linear_setting = rootView.findViewById(R.id.linear_setting);
        img_version_state = rootView.findViewById(R.id.img_version_state);
        linear_dynamic = rootView.findViewById(R.id.linear_dynamic);
        linear_feedback = rootView.findViewById(R.id.linear_feedback);
        linear_study = rootView.findViewById(R.id.linear_study);

        linear_mine.setOnClickListener(myOnClickListener);
        linear_collection.setOnClickListener(myOnClickListener);
        linear_activity.setOnClickListener(myOnClickListener);
        linear_suggestion.setOnClickListener(myOnClickListener);
        linear_reading.setOnClickListener(myOnClickListener);
        linear_integral.setOnClickListener(myOnClickListener);
        linear_commend.setOnClickListener(myOnClickListener);
        linear_setting.setOnClickListener(myOnClickListener);
        linear_dynamic.setOnClickListener(myOnClickListener);
        linear_feedback.setOnClickListener(myOnClickListener);
        linear_study.setOnClickListener(myOnClickListener);

        glideMng = Glide.with(mActivity.get());
    }

    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onStateChanged(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // setPersonInfo runs on every resume rather than once at creation, so the header shows
        // whatever eaApp.getCurUser returns each time this fragment comes back to the front.
        setPersonInfo();
    }

    private void setPersonInfo() {
        curUser = eaApp.getCurUser();
        String username = curUser.getRealname();
        txt_name.setText(username);
        PictureDivisionUtil.setCompanyLogo(mActivity.get(), txt_name, curUser.getIsuser(), curUser.getCompanyclass());
        txt_unit.setText(curUser.getDepart());

        int groupId = curUser.getGroupid();
        String imgUrl = curUser.getUserface();
        // Only a non-empty URL goes through getPictureHeaderDir; an empty or null one is handed to
        // Glide unchanged, and the placeholder fills the view while a load is pending.
        if (!TextUtils.isEmpty(imgUrl)) {
            imgUrl = PictureDivisionUtil.getPictureHeaderDir(imgUrl);
        }
        // centerCrop fills the rounded view, and DiskCacheStrategy.SOURCE caches the downloaded
        // original data rather than the cropped result.
        glideMng.load(imgUrl).asBitmap().centerCrop()
                .placeholder(R.mipmap.header_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_header);
        // The badge is reset to VISIBLE on every pass because this method runs on each resume: if
        // an earlier pass hid it, a later groupid that does have an image would otherwise stay
        // hidden.
        img_role.setVisibility(View.VISIBLE);
        // getRoleImg returns a drawable id, or -1 when there is no badge; -1 hides the view, and
        // any other value becomes its image.
        int role = PictureDivisionUtil.getRoleImg(groupId);
        if (role == -1)
            img_role.setVisibility(View.GONE);
        else
            img_role.setImageResource(role);
        // The "version_update" boolean preference is applied both ways on every resume, so the
        // badge always follows the stored flag.
        if (util.getBooleanValue("version_update"))
            img_version_state.setVisibility(View.VISIBLE);
        else
            img_version_state.setVisibility(View.GONE);

        // An isuser value of 0 hides the suggestion row together with its divider, and the same
        // value makes the header row open CompanyActivity instead of PersonalActivity.
        if (curUser.getIsuser() == 0) {
            line_suggestion.setVisibility(View.GONE);
            linear_suggestion.setVisibility(View.GONE);
        }

    }


    /**
     * One listener serves every row and tells them apart by the clicked view's id; each case
     * starts its screen through the activity held in mActivity.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linear_mine: {//个人信息
                    if (curUser.getIsuser() == 0) {
                        mActivity.get().doStartActivity(mActivity.get(), CompanyActivity.class);
                    } else
                        mActivity.get().doStartActivity(mActivity.get(), PersonalActivity.class);
                    break;
                }
                case R.id.linear_collection: {//我的收藏
                    mActivity.get().doStartActivity(mActivity.get(), CollectionActivity.class);
                    break;
                }
                case R.id.linear_have_activity: {//我的活动
                    mActivity.get().doStartActivity(mActivity.get(), MineHaveActivity.class);
                    break;
                }
                case R.id.linear_suggestion: {//投票建议
                    mActivity.get().doStartActivity(mActivity.get(), MineSuggestionActivity.class);
                    break;
                }
                case R.id.linear_reading: {
                    mActivity.get().doStartActivity(mActivity.get(), MineReadingActivity.class);
                    break;
                }
                case R.id.linear_integral: {//积分
                    mActivity.get().doStartActivity(mActivity.get(), MineIntergralActivity.class);
                    break;
                }
                case R.id.linear_commend: {//我的点评
                    mActivity.get().doStartActivity(mActivity.get(), MineCommentActivity.class);
                    break;

                }
                case R.id.linear_dynamic: {//动态
                    // The dynamic screen is started through doStartActivityForResult with
                    // curUser's username, so it relies on the curUser set by the last resume.
                    mActivity.get().doStartActivityForResult(mActivity.get(), PersonalDynamicActivity.class, 66, curUser.getUsername());
                    break;
                }
                case R.id.linear_setting: {//设置
                    mActivity.get().doStartActivity(mActivity.get(), SettingActivity.class);
                    break;
                }
                case R.id.linear_feedback: {//帮助
                    mActivity.get().doStartActivity(mActivity.get(), HelpActivity.class);
                    break;

                }

                case R.id.linear_study: {//组织学习
                    mActivity.get().doStartActivityForResult(mActivity.get(), NewsListActivity.class, 1, "1100000");
                    break;

                }
            }
        }
    };
}
