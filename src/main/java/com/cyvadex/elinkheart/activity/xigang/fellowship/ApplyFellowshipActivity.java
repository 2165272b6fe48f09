/*
 * Runs a membership application form screen. The user fills text fields and picks sex, nation,
 * birthday, education, political status and remark from popups; each popup's listener writes its
 * choice into the matching TextView. When the current user's isuser flag is 1, the server's user
 * record is requested at start-up and used to prefill the form, cache the user locally and refresh
 * stored login details. On submit, save() checks the fields in a fixed order, stops at the first
 * failure with a toast, and otherwise posts every field as name/value pairs. onAsyncTaskResult
 * tells the two replies apart by request URL, and both the back key and the top bar's left image
 * open a confirm popup whose OK closes the screen.
 */
package com.cyvadex.elinkheart.activity.xigang.fellowship;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.IDCard;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.RegularValidUtil;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.db.controller.UserController;
import com.cyvadex.common.ui.view.SingleButton;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.GetPersonalRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangFellowshipInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;
import com.cyvadex.elinkheart.component.BirthdayPopup;
import com.cyvadex.elinkheart.component.NativeListPopup;
import com.cyvadex.elinkheart.component.SexListPopup;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.SealUserInfoManager;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 入会申请
 */
public class ApplyFellowshipActivity extends BaseActivity {

    /**
     * 提交按钮
     */
    private Button btn_ok;
    /**
     * 姓名
     */
    private EditText edit_name;
    /**
     * 性别
     */
    private RelativeLayout linear_sex;
    /**
     * Holds the sex picked in sexListPopup or prefilled from the server; save() reads its text, so
     * an empty value blocks submission.
     */
    private TextView txt_sex;
    /**
     * 民族
     */
    private RelativeLayout linear_native;
    private TextView txt_native;
    /**
     * 生日
     */
    private RelativeLayout linear_birthday;
    private TextView txt_birthday;
    /**
     * 公民身份证号
     */
    private EditText edit_cardnum;
    /**
     * 学历
     */
    private RelativeLayout linear_education;
    private TextView txt_education;

    /**
     * 政治面貌
     */
    private RelativeLayout linear_political;
    private TextView txt_political;
    /**
     * 工作单位
     */
    private EditText edit_campany;
    /**
     * 职务
     */
    private EditText edit_job;
    /**
     * 手机号码
     */
    private EditText edit_phone;
    /**
     * 邮箱
     */
    private EditText edit_email;
    /**
     * 是否参加
     */
    private RelativeLayout linear_remark;
    private TextView txt_remark;
    /**
     * 加入宗旨
     */
    private TextView edit_remark2;
    /**
     * 工作经历
     */
    private EditText edit_work;

    /**
     * 自定义弹框
     **/
    private SexListPopup sexListPopup;
    /**
     * Education picker; it reuses the sex popup class with a different string array, so only its
     * listener and array tell it apart from sexListPopup.
     */
    private SexListPopup xueliListPopup;
    /**
     * Picker for the "whether to take part" answer, also built on the sex popup class; its choice
     * goes into txt_remark and is sent unchecked as qingkuang.
     */
    private SexListPopup remarkListPopup;
    /**
     * Nation picker, shown centred with a title, unlike the bottom-anchored list popups.
     */
    private NativeListPopup nativeListPopup;
    private BirthdayPopup birthdayPopup;

    /**
     * Persists the refreshed current-user record after the prefill reply arrives.
     */
    private UserController controller;
    /**
     * Confirm-exit popup shown by showDialg(); its OK handler finishes the activity.
     */
    private AlertPopup alertPopup;

    /**
     * Political status picker; it reuses the nation popup class with its own title and the party
     * array.
     */
    private NativeListPopup partyListPopup;

    /**
     * The "config" preferences, opened in initView(); the prefill reply stores login details here.
     */
    private SharedPreferences sp;

    /**
     * Single editor reused for the prefill write, which is committed with apply().
     */
    private SharedPreferences.Editor editor;
    /**
     * Left empty: this screen handles no messages through the base class handler hook.
     */
    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView() so that the findViewById lookups resolve.
        setContentView(R.layout.xigang_activity_apply_fellowship);
        initView();
    }

    /**
     * 初始化数据
     */
    private void initView() {
        // The top bar's left-image callback routes to showDialg(), so leaving by the bar asks for
        // confirmation just as the back key does.
        xigangTopBar = new XigangTopBarViewHolder(this);
        xigangTopBar.setTitleImg(R.mipmap.xigang_fellowship_apply_title);
        xigangTopBar.setOnXigangTopButtonClickedListener(onTopButtonClickedListener);
        edit_name = (EditText) findViewById(R.id.edit_name);
        txt_sex = (TextView) findViewById(R.id.txt_sex);
        linear_sex = (RelativeLayout) findViewById(R.id.linear_sex);
        txt_native = (TextView) findViewById(R.id.txt_native);
        linear_native = (RelativeLayout) findViewById(R.id.linear_native);
        txt_birthday = (TextView) findViewById(R.id.txt_birthday);
        linear_birthday = (RelativeLayout) findViewById(R.id.linear_birthday);
        edit_cardnum = (EditText) findViewById(R.id.edit_cardnum);
        txt_education = (TextView) findViewById(R.id.txt_education);
        linear_education = (RelativeLayout) findViewById(R.id.linear_education);
        txt_political = (TextView) findViewById(R.id.txt_political);
        linear_political = (RelativeLayout) findViewById(R.id.linear_political);
        edit_campany = (EditText) findViewById(R.id.edit_campany);
        edit_job = (EditText) findViewById(R.id.edit_job);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_email = (EditText) findViewById(R.id.edit_email);
        linear_remark = (RelativeLayout) findViewById(R.id.linear_remark);
        txt_remark = (TextView) findViewById(R.id.txt_remark);
        edit_remark2 = (EditText) findViewById(R.id.edit_remark2);
        edit_work = (EditText) findViewById(R.id.edit_work);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        // All six picker rows and the submit button share one listener, which switches on the view
        // id.
        linear_sex.setOnClickListener(myOnClickListener);
        linear_native.setOnClickListener(myOnClickListener);
        linear_birthday.setOnClickListener(myOnClickListener);
        linear_education.setOnClickListener(myOnClickListener);
        linear_political.setOnClickListener(myOnClickListener);
        linear_remark.setOnClickListener(myOnClickListener);
        btn_ok.setOnClickListener(myOnClickListener);
        // All seven popups share the same onDismissListener; each picker popup gets its own
        // selection listener that writes to one TextView.
        sexListPopup = new SexListPopup(this);
        sexListPopup.setOnSexListener(onSexListener);
        sexListPopup.setOnDismissListener(onDismissListener);
        xueliListPopup = new SexListPopup(this);
        xueliListPopup.setOnSexListener(onxueliListener);
        xueliListPopup.setOnDismissListener(onDismissListener);
        remarkListPopup = new SexListPopup(this);
        remarkListPopup.setOnSexListener(onremarkListener);
        remarkListPopup.setOnDismissListener(onDismissListener);
        nativeListPopup = new NativeListPopup(this);
        nativeListPopup.setOnMativeListener(onMativeListener);
        nativeListPopup.setOnDismissListener(onDismissListener);
        birthdayPopup = new BirthdayPopup(this);
        birthdayPopup.setOnBirthdayListener(onBirthdayListener);
        birthdayPopup.setOnDismissListener(onDismissListener);
        partyListPopup = new NativeListPopup(this);
        partyListPopup.setOnMativeListener(onPartyListener);
        partyListPopup.setOnDismissListener(onDismissListener);
        alertPopup = new AlertPopup(this);
        alertPopup.setOnAlertListener(onAlertListener);
        alertPopup.setOnDismissListener(onDismissListener);

        // The controller and the preferences editor are created before the possible prefill
        // request, because the reply handler uses both.
        controller = new UserController(this);
        sp = getSharedPreferences("config",MODE_PRIVATE);
        editor = sp.edit();
        // Only users whose isuser flag equals 1 get a prefill request; everyone else starts with
        // an empty form.
        if (eaApp.getCurUser().getIsuser() ==1){
            getPersonalInfo();//请求人员数据
        }
    }

    /**
     * Sends the current username to the user-info URL; the reply lands in onAsyncTaskResult under
     * that same URL string.
     */
    private void getPersonalInfo() {
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new BasicNameValuePair("userName",eaApp.getCurUser().getUsername()));
        // The third argument is true here and on submit alike; what it controls lives in
        // BaseAsyncTask.
        BaseAsyncTask task = new BaseAsyncTask(ApplyFellowshipActivity.this, nameValuePairList, true);
        task.execute("http://userinfo.example/interface/interface_public.asmx/getUserInfo");
    }

    /**
     * OK on the confirm popup dismisses it and then finishes the screen, dropping any unsaved
     * input.
     */
    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {
        @Override
        public void onOk() {
            alertPopup.dismiss();
            doFinish();
        }
    };

    /**
     * Each picker branch hides the keyboard, dims the window to 0.5 alpha, calls setEnable(),
     * loads the options from a string array resource and shows the popup. List popups are anchored
     * to the bottom; the nation and party popups are centred and get a title.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    save();
                    break;
                case R.id.linear_sex:
                    hideSoftKeyboard();
                    setWindowAlpha(0.5f);
                    setEnable();
                    sexListPopup.setArrayDate(getResources().getStringArray(R.array.sex_array));
                    sexListPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.linear_native:
                    hideSoftKeyboard();
                    setWindowAlpha(0.5f);
                    setEnable();
                    nativeListPopup.setTitle(getResources().getString(R.string.personal_minzu));
                    nativeListPopup.setArrayDate(getResources().getStringArray(R.array.nation_array));
                    nativeListPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                    break;
                case R.id.linear_birthday:
                    hideSoftKeyboard();
                    // A birthday already on screen, whether picked before or prefilled, is handed
                    // to the popup before it opens; when the field is empty the popup is shown
                    // without setting data.
                    String nowdate = txt_birthday.getText().toString();
                    setWindowAlpha(0.5f);
                    setEnable();
                    if (!TextUtils.isEmpty(nowdate))
                        birthdayPopup.setData(nowdate);
                    birthdayPopup.showAtLocation(mContentView, Gravity.BOTTOM,
                            0, 0);
                    break;
                case R.id.linear_education:
                    hideSoftKeyboard();
                    setWindowAlpha(0.5f);
                    setEnable();
                    xueliListPopup.setArrayDate(getResources().getStringArray(R.array.education_array));
                    xueliListPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.linear_political:
                    hideSoftKeyboard();
                    setWindowAlpha(0.5f);
                    setEnable();
                    partyListPopup.setTitle(getResources().getString(R.string.xigang_fellowship_apply_political2));
                    partyListPopup.setArrayDate(getResources().getStringArray(R.array.party_array));
                    partyListPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                    break;
                case R.id.linear_remark:
                    hideSoftKeyboard();
                    setWindowAlpha(0.5f);
                    setEnable();
                    remarkListPopup.setArrayDate(getResources().getStringArray(R.array.remark_array));
                    remarkListPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Writes the chosen option text into txt_sex and closes the popup; the position argument is
     * not used.
     */
    private SexListPopup.OnSexListener onSexListener = new SexListPopup.OnSexListener() {
        @Override
        public void onCheck(String value, int position) {
            txt_sex.setText(value);
            sexListPopup.dismiss();
        }
    };

    private SexListPopup.OnSexListener onxueliListener = new SexListPopup.OnSexListener() {
        @Override
        public void onCheck(String value, int position) {
            txt_education.setText(value);
            xueliListPopup.dismiss();
        }
    };

    private SexListPopup.OnSexListener onremarkListener = new SexListPopup.OnSexListener() {
        @Override
        public void onCheck(String value, int position) {
            txt_remark.setText(value);
            remarkListPopup.dismiss();
        }
    };

    private NativeListPopup.OnMativeListener onMativeListener = new NativeListPopup.OnMativeListener() {
        @Override
        public void onCheck(String value, int position) {
            txt_native.setText(value);
            nativeListPopup.dismiss();
        }
    };

    private NativeListPopup.OnMativeListener onPartyListener = new NativeListPopup.OnMativeListener() {
        @Override
        public void onCheck(String value, int position) {
            txt_political.setText(value);
            partyListPopup.dismiss();
        }
    };

    /**
     * Closes the popup first, then joins the three parts with hyphens: onSelected("1990", "5",
     * "12") shows "1990-5-12", with no padding added in this code.
     */
    private BirthdayPopup.OnBirthdayListener onBirthdayListener = new BirthdayPopup.OnBirthdayListener() {
        @Override
        public void onSelected(String year, String month, String d) {
            birthdayPopup.dismiss();
            txt_birthday.setText(year + "-" + month + "-" + d);
        }
    };

    private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onTopButtonClickedListener = new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {
        }

        // Only the left image does anything; the right text and right image callbacks are left
        // empty.
        @Override
        public void onLeftImgClicked() {
            showDialg();
        }
    };

    /**
     * 保存
     */
    private void save() {
        // Every value is read as displayed text; fields never set stay empty strings.
        String name = edit_name.getText().toString();
        String sex = txt_sex.getText().toString();
        String nation = txt_native.getText().toString();
        String birthday = txt_birthday.getText().toString();
        String cardNum = edit_cardnum.getText().toString();
        String education = txt_education.getText().toString();
        String political = txt_political.getText().toString();
        String campany = edit_campany.getText().toString();
        String job = edit_job.getText().toString();
        String phone = edit_phone.getText().toString();
        String email = edit_email.getText().toString();
        String remark = txt_remark.getText().toString();
        String remark2 = edit_remark2.getText().toString();
        String work = edit_work.getText().toString();

        // Name must be 1 to 10 characters: two characters pass, while eleven characters or an
        // empty name show the first name hint.
        if (TextUtils.isEmpty(name) || name.length() > 10) {
            CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_name_hint), Toast.LENGTH_LONG);
            return;
        }
        // The format check runs only after the length check, so an over-long name always shows the
        // length message, not the format one.
        if (!RegularValidUtil.isName(name)) {
            CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_name_hint2), Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_sex_hint2), Toast.LENGTH_LONG);
            return;
        }
        // Nation, birthday, education and remark are never checked and can be submitted empty.
        if (TextUtils.isEmpty(cardNum)) {
            CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_cardnum_hint), Toast.LENGTH_LONG);
            return;
        }
        // The ID-number check sits in a try because IDCardValidate can throw ParseException; the
        // later checks are inside the same block, though only that call throws it.
        try {
            if (!IDCard.IDCardValidate(cardNum)) {
                CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_cardnum_hint2), Toast.LENGTH_LONG);
                return;
            }
            // Company, job and phone are required. The phone must also pass isMobileNO, while
            // email is checked only when something was typed.
            if (TextUtils.isEmpty(political)) {
                CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_political_hint), Toast.LENGTH_LONG);
                return;
            }
            if (TextUtils.isEmpty(campany)) {
                CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_campany_hint), Toast.LENGTH_LONG);
                return;
            }
            if (TextUtils.isEmpty(job)) {
                CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_job_hint), Toast.LENGTH_LONG);
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_phone_hint), Toast.LENGTH_LONG);
                return;
            }
            if (!RegularValidUtil.isMobileNO(phone)) {
                CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_phone_hint2), Toast.LENGTH_LONG);
                return;
            }
            if (!TextUtils.isEmpty(email)) {
                if (!RegularValidUtil.isEmail(email)) {
                    CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_email_hint2), Toast.LENGTH_LONG);
                    return;
                }
            }
            // The purpose field is required and limited to 50 characters; 51 characters triggers
            // the hint.
            if (TextUtils.isEmpty(remark2) || remark2.length() > 50) {
                CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_remark2_hint), Toast.LENGTH_LONG);
                return;
            }
            // Work history is optional; if given it may be up to 500 characters, so an empty value
            // passes and 501 characters fails.
            if (!TextUtils.isEmpty(work)) {
                if (work.length() > 500) {
                    CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_work_hint), Toast.LENGTH_LONG);
                    return;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure while validating the ID number shows the same message as an invalid
            // number, and submission stops.
            CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_cardnum_hint2), Toast.LENGTH_LONG);
            return;
        }
        // The info object only carries the values into the request list below; nothing else uses
        // it afterwards.
        XigangFellowshipInfo info = new XigangFellowshipInfo();
        info.setUsername(eaApp.getCurUser().getUsername());
        info.setAreadepartid(eaApp.getDepartmentInfo().getAreadepartid());
        info.setRealname(name);
        info.setSex(sex);
        info.setNation(nation);
        info.setEducational(education);
        info.setBirthday(birthday);
        info.setDangpai(political);
        info.setMobile(phone);
        info.setEmail(email);
        info.setCardid(cardNum);
        info.setDanwei(campany);
        info.setZhiwu(job);
        info.setQingkuang(remark);
        info.setJoinqk(remark2);
        info.setLearnqk(work);
        // Keys must match the parameters expected by the submission service. Username and
        // areadepartid come from the app's current user and department, not from the form.
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("areadepartid",
                eaApp.getDepartmentInfo().getAreadepartid()));
        nameValuePairList.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        nameValuePairList.add(new BasicNameValuePair("realname", info.getRealname()));
        nameValuePairList.add(new BasicNameValuePair("sex", info.getSex()));
        nameValuePairList.add(new BasicNameValuePair("nation", info.getNation()));
        nameValuePairList.add(new BasicNameValuePair("educational", info.getEducational()));
        nameValuePairList.add(new BasicNameValuePair("birthday", info.getBirthday()));
        nameValuePairList.add(new BasicNameValuePair("dangpai", info.getDangpai()));
        nameValuePairList.add(new BasicNameValuePair("mobile", info.getMobile()));
        nameValuePairList.add(new BasicNameValuePair("email", info.getEmail()));
        nameValuePairList.add(new BasicNameValuePair("cardid", info.getCardid()));
        nameValuePairList.add(new BasicNameValuePair("danwei", info.getDanwei()));
        nameValuePairList.add(new BasicNameValuePair("zhiwu", info.getZhiwu()));
        nameValuePairList.add(new BasicNameValuePair("qingkuang", info.getQingkuang()));
        nameValuePairList.add(new BasicNameValuePair("joinqk", info.getJoinqk()));
        nameValuePairList.add(new BasicNameValuePair("learnqk", info.getLearnqk()));
        // Progress handling and delivery of the reply go through BaseAsyncTask, which calls back
        // onAsyncTaskResult with this exact URL.
        BaseAsyncTask task = new BaseAsyncTask(this, nameValuePairList, true);
        task.execute("http://fellowship.example/service/EHeartService.asmx/member_setinfo");
    }

    /**
     * Sends each reply to the base class first, then matches the request URL exactly; the strings
     * here must stay identical to the ones passed to execute().
     */
    @Override
    public void onAsyncTaskResult(String url, String retString) {
        super.onAsyncTaskResult(url, retString);
        if ("http://fellowship.example/service/EHeartService.asmx/member_setinfo".equals(url)) {
            CommonAsyncTaskRetInfoVO tInfo = JsonUtil.readObjectFromJson(retString,
                    CommonAsyncTaskRetInfoVO.class);
            // Only a parsed, successful reply closes the screen with RESULT_OK, after the progress
            // dialog is dismissed with the server message; a null parse or a failure flag leaves
            // the form open.
            if (null != tInfo && tInfo.isSucc()) {
                dismissProgressDialog(tInfo.getMsg());
                setResult(RESULT_OK);
                doFinish();
            }
        } else if ("http://userinfo.example/interface/interface_public.asmx/getUserInfo".equals(url)) {
            // Prefill writes name, sex, nation, birthday, education, political status, company,
            // phone and email. The ID number, job, remark, purpose and work fields are left as
            // they were.
            GetPersonalRetInfo retInfo = JsonUtil.readObjectFromJson(retString, GetPersonalRetInfo.class);
            if (retInfo != null && retInfo.isSucc()) {
                edit_name.setText(retInfo.getRealname());
                txt_sex.setText(retInfo.getSex());
                txt_native.setText(retInfo.getMinzu());
                txt_birthday.setText(retInfo.getBirthday());
                txt_education.setText(retInfo.getXueli());
                txt_political.setText(retInfo.getDangpai());
                edit_campany.setText(retInfo.getDanwei());
                edit_phone.setText(retInfo.getMobile());
                edit_email.setText(retInfo.getEmail());

                // The in-memory current user is overwritten from the reply; both depart and danwei
                // get the company value, and zhiwu gets the in-association post rather than
                // anything typed in the form.
                eaApp.getCurUser().setUserid(retInfo.getUserid());
                eaApp.getCurUser().setUsername(retInfo.getUsername());
                eaApp.getCurUser().setDepart(retInfo.getDanwei());
                eaApp.getCurUser().setGroupid(retInfo.getGroupid());
                eaApp.getCurUser().setMobile(retInfo.getMobile());
                eaApp.getCurUser().setRealname(retInfo.getRealname());
                eaApp.getCurUser().setUserface(retInfo.getUserface());
                eaApp.getCurUser().setSex(retInfo.getSex());
                eaApp.getCurUser().setBirthday(retInfo.getBirthday());
                eaApp.getCurUser().setDanwei(retInfo.getDanwei());
                eaApp.getCurUser().setZhiwu(retInfo.getHuineizhiwu());
                eaApp.getCurUser().setDangpai(retInfo.getDangpai());
                eaApp.getCurUser().setTuisongflag(retInfo.getTuisongflag());
                // Saves the updated user to the local store so that it outlives this screen.
                controller.insertOrUpdateInfo(eaApp.getCurUser());

                // Builds the chat-user record from the username as id, the real name and the
                // resolved portrait path, then refreshes the chat SDK's cached user info so the
                // new name and face show up.
                String portraitUrl = SealUserInfoManager.getPictureHeaderDir(retInfo.getUserface());
                UserInfo user2 = new UserInfo(retInfo.getUsername(), retInfo.getRealname(), Uri.parse(portraitUrl));
                RongIM.getInstance().refreshUserInfoCache(user2);

                // The stored login phone, id, nickname and portrait are replaced with the server
                // values; apply() writes them asynchronously.
                editor.putString("loginphone", retInfo.getMobile());
                editor.putString("loginid", retInfo.getUsername());
                editor.putString("loginnickname", retInfo.getRealname());
                editor.putString("loginPortrait", PictureDivisionUtil.getPictureHeaderDir(retInfo.getUserface()));
                editor.apply();
            }
        }
    }

    /**
     * Passes each of the six picker rows to SingleButton.ondelay with 1, whichever row was tapped.
     */
    private void setEnable() {
        SingleButton.ondelay(linear_sex, 1);
        SingleButton.ondelay(linear_native, 1);
        SingleButton.ondelay(linear_birthday, 1);
        SingleButton.ondelay(linear_education, 1);
        SingleButton.ondelay(linear_political, 1);
        SingleButton.ondelay(linear_remark, 1);
    }

    /**
     * Back asks for confirmation through the popup instead of closing right away; the base back
     * behaviour is not called here.
     */
    @Override
    public void onBackPressed() {
        showDialg();
    }

    /**
     * 是否提示
     */
    private void showDialg() {
        // Dims the window, loads the exit prompt text into the popup and shows it centred over the
        // content view.
        setWindowAlpha(0.5f);
        alertPopup.setValue(getResources().getString(R.string.xigang_fellowship_apply_alert));
        alertPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
    }
}
