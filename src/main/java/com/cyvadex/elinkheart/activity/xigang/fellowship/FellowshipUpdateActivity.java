/*
 * Edits a fellowship member's profile: the form is filled from a detail object passed in the
 * launching intent, changed through list, date and alert popups, and posted to a web service.
 * initView binds the views and builds the popups, then calls initData, which copies the detail
 * values into the views. Each "_title" view's selected state is a per-field flag, sent as "1" or
 * "0" next to its value. save checks the name, unit, position and phone, builds updateInfo, and
 * either posts at once or, when no flag is selected, asks for confirmation first.
 * onAsyncTaskResult closes the screen once the same endpoint reports success, and onActivityResult
 * reloads the avatar returned by the header screen.
 */
package com.cyvadex.elinkheart.activity.xigang.fellowship;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.RegularValidUtil;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.view.SingleButton;
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangFellowshipDetailRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangFellowshipUpdateInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.component.BirthdayPopup;
import com.cyvadex.elinkheart.component.NativeListPopup;
import com.cyvadex.elinkheart.component.SexListPopup;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 同乡信息修改
 */
public class FellowshipUpdateActivity extends BaseActivity {
	/**
	 * Read from the "detail" extra. It supplies the initial form values and the username that is
	 * posted, and it is passed to the header screen. initData dereferences it without a check, so
	 * the launching intent must carry it.
	 */
	private XigangFellowshipDetailRetInfo detailInfo;
	/**
	 * Built fresh by each passing save and read later by saveData. That includes the alert's OK
	 * path, so save must have run before the confirmation is accepted.
	 */
	private XigangFellowshipUpdateInfo updateInfo;
	private RelativeLayout linear_header, linear_sex, linear_native, linear_birthday, linear_education, linear_duties, linear_political, linear_all;
	private XCRoundRectImageView img_header;
	private EditText txt_name, txt_unit, txt_place, txt_tele, txt_job, txt_work;
	private TextView txt_sex, txt_native, txt_birthday, txt_education, txt_duties, txt_political;
	private TextView txt_tele_title, txt_sex_title, txt_native_title, txt_birthday_title, txt_education_title, txt_job_title, txt_work_title, txt_political_title, txt_all_title;
	private Button btn_save;
	private SexListPopup sexListPopup;
	private SexListPopup xueliListPopup;
	private SexListPopup dutiesListPopup;
	private NativeListPopup nativeListPopup;
	private NativeListPopup partyListPopup;
	private BirthdayPopup birthdayPopup;
	private AlertPopup alertPopup;
	/**
	 * Set by save to true when at least one field's title is selected. It decides between posting
	 * directly and showing the confirmation alert.
	 */
	private boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xigang_activity_fellowship_update);
		initView();
	}

	private void initView() {
		detailInfo = (XigangFellowshipDetailRetInfo) this.getIntent().getSerializableExtra("detail");
		xigangTopBar = new XigangTopBarViewHolder(this);

		// The top bar's left button returns RESULT_OK and finishes; see
		// onTopButtonClickedListener.
		xigangTopBar.setTitleImg(R.mipmap.xigang_fellowship_update_title);
		xigangTopBar.setOnXigangTopButtonClickedListener(onTopButtonClickedListener);

		linear_header = (RelativeLayout) findViewById(R.id.linear_header); //头像
		img_header = (XCRoundRectImageView) findViewById(R.id.img_header);
		txt_name = (EditText) findViewById(R.id.txt_name);
		txt_unit = (EditText) findViewById(R.id.txt_unit);
		txt_place = (EditText) findViewById(R.id.txt_place);
		txt_tele_title = (TextView) findViewById(R.id.txt_tele_title);
		txt_tele = (EditText) findViewById(R.id.txt_tele);
		linear_sex = (RelativeLayout) findViewById(R.id.linear_sex);
		txt_sex_title = (TextView) findViewById(R.id.txt_sex_title);
		txt_sex = (TextView) findViewById(R.id.txt_sex);
		linear_native = (RelativeLayout) findViewById(R.id.linear_native);
		txt_native_title = (TextView) findViewById(R.id.txt_native_title);
		txt_native = (TextView) findViewById(R.id.txt_native);
		linear_birthday = (RelativeLayout) findViewById(R.id.linear_birthday);
		txt_birthday_title = (TextView) findViewById(R.id.txt_birthday_title);
		txt_birthday = (TextView) findViewById(R.id.txt_birthday);
		linear_education = (RelativeLayout) findViewById(R.id.linear_education);
		txt_education_title = (TextView) findViewById(R.id.txt_education_title);
		txt_education = (TextView) findViewById(R.id.txt_education);
		txt_job_title = (TextView) findViewById(R.id.txt_job_title);
		txt_job = (EditText) findViewById(R.id.txt_job);
		linear_political = (RelativeLayout) findViewById(R.id.linear_political);
		txt_political_title = (TextView) findViewById(R.id.txt_political_title);
		txt_political = (TextView) findViewById(R.id.txt_political);
		linear_duties = (RelativeLayout) findViewById(R.id.linear_duties);
		txt_duties = (TextView) findViewById(R.id.txt_duties);
		txt_work_title = (TextView) findViewById(R.id.txt_work_title);
		txt_work = (EditText) findViewById(R.id.txt_work);
		linear_all = (RelativeLayout) findViewById(R.id.linear_all);
		txt_all_title = (TextView) findViewById(R.id.txt_all_title);
		btn_save = (Button) findViewById(R.id.btn_save);

		// Rows open pickers or the header screen, title views toggle their own selected state, and
		// btn_save runs save. All of them go through the single switch in myOnClickListener.
		linear_header.setOnClickListener(myOnClickListener);
		txt_tele_title.setOnClickListener(myOnClickListener);
		linear_sex.setOnClickListener(myOnClickListener);
		txt_sex_title.setOnClickListener(myOnClickListener);
		linear_native.setOnClickListener(myOnClickListener);
		txt_native_title.setOnClickListener(myOnClickListener);
		linear_birthday.setOnClickListener(myOnClickListener);
		txt_birthday_title.setOnClickListener(myOnClickListener);
		linear_education.setOnClickListener(myOnClickListener);
		txt_education_title.setOnClickListener(myOnClickListener);
		txt_job_title.setOnClickListener(myOnClickListener);
		linear_political.setOnClickListener(myOnClickListener);
		txt_political_title.setOnClickListener(myOnClickListener);
		linear_duties.setOnClickListener(myOnClickListener);
		txt_work_title.setOnClickListener(myOnClickListener);
		txt_all_title.setOnClickListener(myOnClickListener);
		btn_save.setOnClickListener(myOnClickListener);

		// Three SexListPopup instances serve sex, education and duties, and two NativeListPopup
		// instances serve nation and party. Each popup gets its own pick listener, and all popups
		// share onDismissListener.
		sexListPopup = new SexListPopup(this);
		sexListPopup.setOnSexListener(onSexListener);
		sexListPopup.setOnDismissListener(onDismissListener);
		nativeListPopup = new NativeListPopup(this);
		nativeListPopup.setOnMativeListener(onMativeListener);
		nativeListPopup.setOnDismissListener(onDismissListener);
		birthdayPopup = new BirthdayPopup(this);
		birthdayPopup.setOnBirthdayListener(onBirthdayListener);
		birthdayPopup.setOnDismissListener(onDismissListener);
		xueliListPopup = new SexListPopup(this);
		xueliListPopup.setOnSexListener(onxueliListener);
		xueliListPopup.setOnDismissListener(onDismissListener);
		partyListPopup = new NativeListPopup(this);
		partyListPopup.setOnMativeListener(onPartyListener);
		partyListPopup.setOnDismissListener(onDismissListener);
		dutiesListPopup = new SexListPopup(this);
		dutiesListPopup.setOnSexListener(onDutiesListener);
		dutiesListPopup.setOnDismissListener(onDismissListener);
		alertPopup = new AlertPopup(this);
		alertPopup.setOnAlertListener(onAlertListener);
		alertPopup.setOnDismissListener(onDismissListener);
		// Runs last because it writes into the views bound above.
		initData();
	}

	private void initData() {
		String imgUrl = detailInfo.getUserface();
		// A value that starts with "/UploadFiles" is a relative upload path, so the download host
		// is prefixed. For example "/UploadFiles/a.jpg" becomes the host plus that path. Any other
		// non-empty value is loaded unchanged.
		if (!TextUtils.isEmpty(imgUrl) && imgUrl.indexOf("/UploadFiles") == 0) {
			imgUrl = "http://www.download.example" + imgUrl;
		}

		// The placeholder shows while loading and when there is no image. SOURCE caches the
		// downloaded original rather than the resized result.
		Glide.with(this).load(imgUrl).asBitmap().centerCrop()
				.placeholder(R.mipmap.xigang_fellowship_header_img)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_header);
		txt_name.setText(detailInfo.getRealname());
		txt_unit.setText(detailInfo.getDanwei());
		txt_place.setText(detailInfo.getZhiwu());
		// A flag equal to 1 marks the title as selected; any other value leaves it unselected.
		// save later reads these states back as "1" or "0".
		txt_tele_title.setSelected(detailInfo.getMobileflag() == 1);
		txt_tele.setText(detailInfo.getMobile());
		txt_sex_title.setSelected(detailInfo.getSexflag() == 1);
		txt_sex.setText(detailInfo.getSex());
		txt_native_title.setSelected(detailInfo.getNationflag() == 1);
		txt_native.setText(detailInfo.getNation());
		txt_birthday_title.setSelected(detailInfo.getBirthdayflag() == 1);
		txt_birthday.setText(detailInfo.getBirthday());
		txt_education_title.setSelected(detailInfo.getEducationalflag() == 1);
		txt_education.setText(detailInfo.getEducational());
		txt_job_title.setSelected(detailInfo.getZyzcflag() == 1);
		txt_job.setText(detailInfo.getZyzc());
		txt_political_title.setSelected(detailInfo.getDangpaiflag() == 1);
		txt_political.setText(detailInfo.getDangpai());
		// Duties has no visibility flag, so it has no title to select and nothing is sent for it
		// besides the value.
		txt_duties.setText(detailInfo.getHuineizhiwu());
		txt_work_title.setSelected(detailInfo.getShehuizhiwuflag() == 1);
		txt_work.setText(detailInfo.getShehuizhiwu());
	}

	/**
	 * 全部选项选中或取消选中
	 */
	private void selectedAllInfo(boolean isAllSelect) {
		// Sets the eight field titles and the "all" title to the same state. A later single-title
		// toggle does not change txt_all_title, so the next "all" click flips from that title's
		// own state.
		txt_tele_title.setSelected(isAllSelect);
		txt_sex_title.setSelected(isAllSelect);
		txt_native_title.setSelected(isAllSelect);
		txt_birthday_title.setSelected(isAllSelect);
		txt_education_title.setSelected(isAllSelect);
		txt_job_title.setSelected(isAllSelect);
		txt_political_title.setSelected(isAllSelect);
		txt_work_title.setSelected(isAllSelect);
		txt_all_title.setSelected(isAllSelect);
	}

	/**
	 * 短时间内再次点击无效
	 */
	private void setEnable() {
		// Called before a picker popup opens, so that repeated taps on these rows are delayed
		// while a popup is showing.
		SingleButton.ondelay(linear_sex, 1);
		SingleButton.ondelay(linear_native, 1);
		SingleButton.ondelay(linear_birthday, 1);
		SingleButton.ondelay(linear_education, 1);
		SingleButton.ondelay(linear_political, 1);
	}

	/**
	 * 数据拼装
	 */
	private void save() {
		// The unit is sent as "danwei" and the position (txt_place) as "zhiwu".
		String name = txt_name.getText().toString();
		String campany = txt_unit.getText().toString();
		String job = txt_place.getText().toString();
		String flag_tele = "0";
		// The flag is reset on every attempt, so a selection counted by an earlier save cannot
		// carry over.
		flag = false;
		if (txt_tele_title.isSelected()) {
			flag = true;
			flag_tele = "1";
		}
		String tele = txt_tele.getText().toString();
		String flag_sex = "0";
		if (txt_sex_title.isSelected()) {
			flag = true;
			flag_sex = "1";
		}
		String sex = txt_sex.getText().toString();
		String flag_native = "0";
		if (txt_native_title.isSelected()) {
			flag = true;
			flag_native = "1";
		}
		String nativeinfo = txt_native.getText().toString();
		String flag_bithday = "0";
		if (txt_birthday_title.isSelected()) {
			flag = true;
			flag_bithday = "1";
		}
		String birthday = txt_birthday.getText().toString();
		String flag_eduation = "0";
		if (txt_education_title.isSelected()) {
			flag = true;
			flag_eduation = "1";
		}
		String eduation = txt_education.getText().toString();
		String flag_originJob = "0";
		if (txt_job_title.isSelected()) {
			flag = true;
			flag_originJob = "1";
		}
		String originJob = txt_job.getText().toString();
		String flag_polical = "0";
		if (txt_political_title.isSelected()) {
			flag = true;
			flag_polical = "1";
		}
		String political = txt_political.getText().toString();
		String duties = txt_duties.getText().toString();
		String flag_work = "0";
		if (txt_work_title.isSelected()) {
			flag = true;
			flag_work = "1";
		}
		String work = txt_work.getText().toString();

		// The name must be 1 to 10 characters and then pass RegularValidUtil.isName. Checks run in
		// this order: name, unit, position, phone. The first failure shows a toast and returns
		// before updateInfo is built, and sex, nation, birthday and the other pickers may be left
		// empty.
		if (TextUtils.isEmpty(name) || name.length() > 10) {
			CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_name_hint), Toast.LENGTH_LONG);
			return;
		} else if (!RegularValidUtil.isName(name)) {
			CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_name_hint2), Toast.LENGTH_LONG);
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
		if (TextUtils.isEmpty(tele)) {
			CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_phone_hint), Toast.LENGTH_LONG);
			return;
		} else if (!RegularValidUtil.isMobileNO(tele)) {
			CommonUtils.showToast(this, getResources().getString(R.string.xigang_fellowship_apply_phone_hint2), Toast.LENGTH_LONG);
			return;
		}
		// A new object on each passing save. The area department id comes from the app's
		// department info, not from the form.
		updateInfo = new XigangFellowshipUpdateInfo();
		updateInfo.setUsername(detailInfo.getUsername());
		updateInfo.setAreadepartid(eaApp.getDepartmentInfo().getAreadepartid());
		updateInfo.setRealname(name);
		updateInfo.setDanwei(campany);
		updateInfo.setZhiwu(job);
		updateInfo.setMobile(tele);
		updateInfo.setMobileflag(flag_tele);
		updateInfo.setSex(sex);
		updateInfo.setSexflag(flag_sex);
		updateInfo.setNation(nativeinfo);
		updateInfo.setNationflag(flag_native);
		updateInfo.setBirthday(birthday);
		updateInfo.setBirthdayflag(flag_bithday);
		updateInfo.setEducational(eduation);
		updateInfo.setEducationalflag(flag_eduation);
		updateInfo.setZyzc(originJob);
		updateInfo.setZyzcflag(flag_originJob);
		updateInfo.setDangpai(political);
		updateInfo.setDangpaiflag(flag_polical);
		updateInfo.setHuineizhiwu(duties);
		updateInfo.setShehuizhiwu(work);
		updateInfo.setShehuizhiwuflag(flag_work);
		// With all eight titles unselected, flag stays false and the alert asks before posting.
		// Its OK then calls saveData with this updateInfo, while cancelling leaves the form
		// unchanged.
		if (!flag) {
			setWindowAlpha(0.5f);
			alertPopup.setValue(getResources().getString(R.string.xigang_fellowship_update_alert));
			alertPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
		} else {
			saveData();
		}
	}

	/**
	 * 数据保存
	 */
	private void saveData() {
		// The parameter names are the service's form field names, each paired with the matching
		// updateInfo value and flag string.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("areadepartid", updateInfo.getAreadepartid()));
		params.add(new BasicNameValuePair("username", updateInfo.getUsername()));
		params.add(new BasicNameValuePair("realname", updateInfo.getRealname()));
		params.add(new BasicNameValuePair("sex", updateInfo.getSex()));
		params.add(new BasicNameValuePair("sexflag", updateInfo.getSexflag()));
		params.add(new BasicNameValuePair("nation", updateInfo.getNation()));
		params.add(new BasicNameValuePair("nationflag", updateInfo.getNationflag()));
		params.add(new BasicNameValuePair("educational", updateInfo.getEducational()));
		params.add(new BasicNameValuePair("educationalflag", updateInfo.getEducationalflag()));
		params.add(new BasicNameValuePair("birthday", updateInfo.getBirthday()));
		params.add(new BasicNameValuePair("birthdayflag", updateInfo.getBirthdayflag()));
		params.add(new BasicNameValuePair("dangpai", updateInfo.getDangpai()));
		params.add(new BasicNameValuePair("dangpaiflag", updateInfo.getDangpaiflag()));
		params.add(new BasicNameValuePair("mobile", updateInfo.getMobile()));
		params.add(new BasicNameValuePair("mobileflag", updateInfo.getMobileflag()));
		params.add(new BasicNameValuePair("zyzc", updateInfo.getZyzc()));
		params.add(new BasicNameValuePair("zyzcflag", updateInfo.getZyzcflag()));
		params.add(new BasicNameValuePair("danwei", updateInfo.getDanwei()));
		params.add(new BasicNameValuePair("zhiwu", updateInfo.getZhiwu()));
		params.add(new BasicNameValuePair("huineizhiwu", updateInfo.getHuineizhiwu()));
		params.add(new BasicNameValuePair("shehuizhiwu", updateInfo.getShehuizhiwu()));
		params.add(new BasicNameValuePair("shehuizhiwuflag", updateInfo.getShehuizhiwuflag()));
		BaseAsyncTask task = new BaseAsyncTask(this, params, true);
		// This endpoint string is compared again in onAsyncTaskResult, so both copies must stay
		// identical for the response to be handled.
		task.execute("http://api.service.example/service/EHeartService.asmx/member_setflag");
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.btn_save:
					save();
					break;
				case R.id.linear_birthday://生日选择
					String birthday = txt_birthday.getText().toString();
					setWindowAlpha(0.5f);
					setEnable();
					// The current date is handed over only when one is shown, so the picker opens
					// on it; otherwise the popup keeps its own starting value.
					if (!TextUtils.isEmpty(birthday))
						birthdayPopup.setData(birthday);
					birthdayPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
					break;
				case R.id.linear_duties://职务选择
					setWindowAlpha(0.5f);
					setEnable();
					// The option array is loaded again each time the popup opens; the pick is
					// written by onDutiesListener.
					dutiesListPopup.setArrayDate(getResources().getStringArray(R.array.duties_array));
					dutiesListPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
					break;
				case R.id.linear_education://学历选择
					setWindowAlpha(0.5f);
					setEnable();
					xueliListPopup.setArrayDate(getResources().getStringArray(R.array.education_array));
					xueliListPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
					break;
				case R.id.linear_header://头像点击键
					// Request code 0 is the only request this screen starts, which is why
					// onActivityResult does not check the code.
					doStartActivityForResult(FellowshipUpdateActivity.this, UpdateHeaderActivity.class, 0, "detailInfo", detailInfo);
					break;
				case R.id.linear_native://民族选择
					setWindowAlpha(0.5f);
					setEnable();
					nativeListPopup.setTitle(getResources().getString(R.string.personal_minzu));
					nativeListPopup.setArrayDate(getResources().getStringArray(R.array.nation_array));
					// The nation and party popups are centered and titled, while the other pickers
					// rise from the bottom.
					nativeListPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
					break;
				case R.id.linear_political://政治面貌选择
					setWindowAlpha(0.5f);
					setEnable();
					partyListPopup.setTitle(getResources().getString(R.string.xigang_fellowship_apply_political2));
					partyListPopup.setArrayDate(getResources().getStringArray(R.array.party_array));
					partyListPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
					break;
				case R.id.linear_sex://性别选择
					setWindowAlpha(0.5f);
					setEnable();
					sexListPopup.setArrayDate(getResources().getStringArray(R.array.sex_array));
					sexListPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
					break;
				case R.id.txt_all_title:
					// Uses the "all" title's own current state to choose between selecting and
					// clearing everything.
					selectedAllInfo(!txt_all_title.isSelected());
					break;
				case R.id.txt_birthday_title:
					txt_birthday_title.setSelected(!txt_birthday_title.isSelected());
					break;
				case R.id.txt_education_title:
					txt_education_title.setSelected(!txt_education_title.isSelected());
					break;
				case R.id.txt_job_title:
					txt_job_title.setSelected(!txt_job_title.isSelected());
					break;
				case R.id.txt_native_title:
					txt_native_title.setSelected(!txt_native_title.isSelected());
					break;
				case R.id.txt_political_title:
					txt_political_title.setSelected(!txt_political_title.isSelected());
					break;
				case R.id.txt_sex_title:
					txt_sex_title.setSelected(!txt_sex_title.isSelected());
					break;
				case R.id.txt_tele_title:
					txt_tele_title.setSelected(!txt_tele_title.isSelected());
					break;
				case R.id.txt_work_title:
					txt_work_title.setSelected(!txt_work_title.isSelected());
					break;
				default:
					break;
			}
		}
	};

	private SexListPopup.OnSexListener onSexListener = new SexListPopup.OnSexListener() {

		@Override
		public void onCheck(String txt, int position) {
			// Only the picked text is kept; the position is ignored by this and the other list
			// listeners.
			txt_sex.setText(txt);
			sexListPopup.dismiss();
		}
	};

	private SexListPopup.OnSexListener onDutiesListener = new SexListPopup.OnSexListener() {

		@Override
		public void onCheck(String txt, int position) {
			txt_duties.setText(txt);
			dutiesListPopup.dismiss();
		}
	};

	private NativeListPopup.OnMativeListener onMativeListener = new NativeListPopup.OnMativeListener() {
		@Override
		public void onCheck(String str, int position) {
			txt_native.setText(str);
			nativeListPopup.dismiss();
		}
	};

	private BirthdayPopup.OnBirthdayListener onBirthdayListener = new BirthdayPopup.OnBirthdayListener() {
		@Override
		public void onSelected(String year, String month, String day) {
			// The popup closes before the text is set. The parts are joined unpadded, so "1990",
			// "5", "3" becomes "1990-5-3", the same format passed back to setData next time.
			birthdayPopup.dismiss();
			txt_birthday.setText(year+"-"+month+"-"+day);
		}
	};

	private SexListPopup.OnSexListener onxueliListener = new SexListPopup.OnSexListener() {

		@Override
		public void onCheck(String txt, int position) {
			txt_education.setText(txt);
			xueliListPopup.dismiss();
		}
	};

	private NativeListPopup.OnMativeListener onPartyListener = new NativeListPopup.OnMativeListener() {
		@Override
		public void onCheck(String str, int position) {
			txt_political.setText(str);
			partyListPopup.dismiss();
		}
	};

	private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {
		@Override
		public void onOk() {
			// Reached only from the alert that save opens when no flag is set, so updateInfo is
			// already built.
			alertPopup.dismiss();
			saveData();
		}
	};

	private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onTopButtonClickedListener = new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {
		@Override
		public void onLeftImgClicked() {
			// The left button returns RESULT_OK whether or not anything was saved.
			setResult(Activity.RESULT_OK);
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
	protected void initMessageHandler() {

	}

	@Override
	public void onAsyncTaskResult(String url, String result) {
		super.onAsyncTaskResult(url, result);
		// Only responses for the save endpoint are handled here; others are left to the
		// superclass.
		if ("http://api.service.example/service/EHeartService.asmx/member_setflag".equals(url)) {
			CommonAsyncTaskRetInfoVO curRet = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
			// When the reply cannot be parsed (null) or is not a success, nothing more happens
			// here and the screen stays open for another try.
			if (curRet != null) {
				if (curRet.isSucc()) {
					// On success, the progress dialog is closed with the server message, RESULT_OK
					// is set and the screen finishes.
					dismissProgressDialog(curRet.getMsg());
					setResult(Activity.RESULT_OK);
					doFinish();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before the superclass handles back, so it is already in place when the
		// activity finishes.
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
		doFinish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, and the returned intent is expected to carry a "picture"
		// extra. The same "/UploadFiles" prefix rule as initData applies before the avatar is
		// reloaded.
		if (resultCode == Activity.RESULT_OK) {
			String imgUrl = data.getStringExtra("picture");
			if (!TextUtils.isEmpty(imgUrl)&&imgUrl.indexOf("/UploadFiles")==0) {
				imgUrl = "http://www.download.example"+imgUrl;
			}
			Glide.with(this).load(imgUrl).asBitmap().centerCrop()
					.placeholder(R.mipmap.xigang_fellowship_header_img)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_header);
		}
	}
}
