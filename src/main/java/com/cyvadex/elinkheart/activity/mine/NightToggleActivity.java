/*
 * Switches night mode, kept as the boolean "night_model" through util. When the toggle differs
 * from the saved value, the handler saves the new value, sends a broadcast through ListenerManager
 * and restarts this activity without animation so the mode takes effect. At creation, setNewsState
 * loads the saved value into the toggle.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ToggleButton;

import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.component.TopBarViewHolder.OnTopButtonClickedListener;
import com.cyvadex.common.ui.db.controller.UserController;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.listener.ListenerManager;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

public class NightToggleActivity extends BaseActivity {

	private ToggleButton mTogBtn_news;
	private UserController controller;
	private OnTopButtonClickedListener onTopButtonClickedListener = new OnTopButtonClickedListener() {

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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_night_toggle);
		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.mine_night);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
		mTogBtn_news = (ToggleButton) findViewById(R.id.mTogBtn_news);

		controller = new UserController(this);
		mTogBtn_news.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking against the saved value keeps setNewsState's initial setChecked from
				// saving, broadcasting and restarting the screen.
				if(isChecked != util.getBooleanValue("night_model")){
					util.saveBooleanInfo("night_model", isChecked);
					ListenerManager.getInstance().sendNightBroadCast();
					// 重启当前页面以应用夜间模式
					Intent intent = getIntent();
					// Transitions are disabled before finish and after it, and the intent is
					// flagged NO_ANIMATION, so the restart shows no animation.
					overridePendingTransition(0, 0);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					finish();
					overridePendingTransition(0, 0);
					startActivity(intent);
				}
			}
		});
		// Runs after the listener is attached, so it relies on the equality check in the listener
		// to do nothing.
		setNewsState();
	}

	private void setNewsState(){
		boolean nightModel = util.getBooleanValue("night_model");
		mTogBtn_news.setChecked(nightModel);
	}

	@Override
	protected void initMessageHandler() {
	}
}
