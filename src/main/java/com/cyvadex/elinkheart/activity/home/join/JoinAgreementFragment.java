/*
 * Shows the agreement page inside the join pager. A row toggles its own selected state to record
 * agreement. The join button opens AddJoinActivity only when the current user's isuser value is
 * not 0 and that row is selected.
 */
package com.cyvadex.elinkheart.activity.home.join;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.elinkheart.R;
import com.cyvadex.rongcloud.chat.base.BaseFragment;

public class JoinAgreementFragment extends BaseFragment{
	private View rootView;
	/**
	 * Its selected flag is the only record of agreement in this fragment.
	 */
	private LinearLayout txt_check;
	private Button btn_join;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_join_me_agreement, container, false);
		initView();
		return rootView;
	}

	/**
	 * 初始化
	 */
	private void initView(){
		txt_check = (LinearLayout)rootView.findViewById(R.id.txt_check);
		btn_join = (Button)rootView.findViewById(R.id.btn_join);
		txt_check.setOnClickListener(onClickListener);
		btn_join.setOnClickListener(onClickListener);
	}

	/**
	 * 监听点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
					case R.id.txt_check:
						// Each tap flips the selection, so two taps return the row to its earlier
						// state.
						txt_check.setSelected(!txt_check.isSelected());
						break;
					case R.id.btn_join:
						// The role check comes before the agreement check, so a user whose isuser
						// is 0 gets the role hint even when the row is selected.
						if(eaApp.getCurUser().getIsuser() == 0) {
							CommonUtils.showToast(mActivity.get(), getResources().getString(R.string.company_role_hint), Toast.LENGTH_SHORT);
						}else {
							if (txt_check.isSelected()) {
								mActivity.get().doStartActivity(mActivity.get(), AddJoinActivity.class);
							} else
								CommonUtils.showToast(mActivity.get(), getResources().getString(R.string.join_me_agreement_isselected), Toast.LENGTH_LONG);
						}
						break;
			}
	}};

	@Override
	protected void initMessageHandler() {

	}

	/**
	 * The host sends what 2 here when this page becomes current after a tab change; it is ignored.
	 */
	@Override
	public void onStateChanged(Message msg) {

	}
}
