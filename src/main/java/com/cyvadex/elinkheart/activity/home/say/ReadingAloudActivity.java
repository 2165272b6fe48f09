/*
 * Displays an article's HTML in a WebView and lets the user record themselves reading it aloud to
 * an MP3 file, then play it back, re-record or upload it. Button clicks set a state field, and
 * setVideoState turns that state into enabled or dimmed play, re-record and upload buttons. While
 * recording, a Timer ticks once a second and posts messages to m_handler, which refreshes the
 * elapsed-time label and, at 180 seconds, ends the take. Upload sends the file with
 * PostFileAsyncTask; onAsyncTaskResult then dispatches on the request URL, passes the returned
 * file name to one of two follow-up requests chosen by the PUSH_MESSAGE extra, and closes the
 * screen on success.
 */
package com.cyvadex.elinkheart.activity.home.say;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.DateUtil;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.util.PermissionsChecker;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.NewsDetailRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.PostFileAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 功能模块：学习朗读
 * 
 */
public class ReadingAloudActivity extends BaseActivity {
	/**
	 * State codes read by setVideoState; state starts at -1, which matches none of them and leaves
	 * the buttons as they are.
	 */
	private static final int VIDEO_START = 0x00;
	private static final int VIDEO_STOP = 0x01;
	private static final int VIDEO_UPLOAD = 0x02;

	private AlertPopup popup;
	private WebView webview;
	private ImageView btn_resume, btn_play, btn_video, btn_save;
	private TextView txt_title, txt_resume, txt_play, txt_video, txt_save;

	private NewsDetailRetInfo detailInfo;
	private WebSettings webSettings;

	/**
	 * The MP3 file of the current take, named from a formatted timestamp; resetVideo replaces it
	 * with a new path.
	 */
	private File myRecAudioDir;
	private boolean sdcardExit;

	/**
	 * Whole seconds recorded, incremented on the Timer thread; upload needs more than 30, and the
	 * timer ends the take at 180.
	 */
	int second = 0;
	/**
	 * Elapsed milliseconds shown in the label, set to second * 1000 on each tick; zero means no
	 * tick has happened yet, so the record button calls start() rather than reStartRecode().
	 */
	private int curProgress = 0;
	private int state = -1;// 控制视频播放状态

	private MP3Recorder mRecorder = null;
	Timer timer;

	/**
	 * True once mRecorder.start() returned true; it guards pause and stop calls, decides whether
	 * the file is attached to the upload, and makes leaving ask for confirmation.
	 */
	private boolean isSuccess = false;
	private String urlContent = "";
	private boolean isNight;
	/** 权限管理 */
	private PermissionsChecker mPermissionsChecker;

	/**
	 * 0 sends the returned file name to upload(); any other value sends it to freeReadingUpload().
	 */
	private int requestCode = 0;// 推送消息跳转标识 0为不是

	/**
	 * Prepended to the page HTML; it stays empty unless night mode sets a grey text color.
	 */
	private String CSS_STYLE = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reading_aloud);
		initView();
	}

	/**
	 * The calls at the end run in order: getNight must come before initData so the night style and
	 * color rewrite apply, and initVideo creates the recorder that the record button needs.
	 */
	private void initView() {
		// initData reads the title and content from this object, so the starting intent must
		// supply it.
		detailInfo = (NewsDetailRetInfo) this.getIntent()
				.getSerializableExtra("detailInfo");
		requestCode = this.getIntent().getIntExtra("PUSH_MESSAGE", 0);

		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.reading_btn_add);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

		txt_title = (TextView) findViewById(R.id.txt_title);
		btn_resume = (ImageView) findViewById(R.id.btn_resume);
		txt_resume = (TextView) findViewById(R.id.txt_resume);
		btn_play = (ImageView) findViewById(R.id.btn_play);
		txt_play = (TextView) findViewById(R.id.txt_play);
		btn_video = (ImageView) findViewById(R.id.btn_video);
		txt_video = (TextView) findViewById(R.id.txt_video);
		btn_save = (ImageView) findViewById(R.id.btn_save);
		txt_save = (TextView) findViewById(R.id.txt_save);

		btn_video.setOnClickListener(myOnClickListener);
		btn_resume.setOnClickListener(myOnClickListener);
		btn_play.setOnClickListener(myOnClickListener);
		btn_save.setOnClickListener(myOnClickListener);

		webview = (WebView) this.findViewById(R.id.webview);

		webview.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
		webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置webview推荐使用的窗口 使html界面自适应屏幕
		webSettings.setAllowFileAccess(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		popup = new AlertPopup(this);
		popup.setOnAlertListener(onAlertListener);
		popup.setOnDismissListener(onDismissListener);
		// Formats to 00:00 before any recording.
		txt_video.setText(ShowTime(0));
		/** 获取权限 */
		mPermissionsChecker = new PermissionsChecker(this);

		getNight();

		initData();

		resetState();
		initVideo();
	}

	private void getNight() {
		isNight = util.getBooleanValue("night_model");

		if (isNight) {
			CSS_STYLE = "<style>* { color:#959799;}</style>";
		}
	}

	private void initData() {
		txt_title.setText(detailInfo.getTitle());

		// Relative upload paths are made absolute against the service host because the page is
		// loaded with an about:blank base, where relative image links would not resolve.
		String content = detailInfo.getContent().replace("/UploadFiles",
				"http://www.service.example/UploadFiles");

		if (isNight) {
			// 夜间模式下统一替换正文中的文字颜色
			content = content.replaceAll("[cC][oO][lL][oO][rR]:((\\s*[rR][gG][Bb]\\((25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9]),\\s*(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9]),\\s*(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9])\\))|(#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})));*",
					"color:#959799;");
		}

		// Caps images at the view width; in night mode CSS_STYLE is placed ahead of this rule.
		urlContent = "<style> * img{ max-width:100%; height:auto;} </style>"
				+ content;

		webview.loadDataWithBaseURL("about:blank", CSS_STYLE + urlContent,
				"text/html", "utf-8", null);

	}

	// 上传语音视频
	private void uploadVideo() {

		// Takes of 30 seconds or less are rejected with a hint: a second count of 30 stops here,
		// 31 goes on.
		if (second <= 30) {
			CommonUtils.showToast(ReadingAloudActivity.this, getResources()
					.getString(R.string.upload_reading_hint),
					Toast.LENGTH_LONG);
			return;
		}

		// Switches the controls to the upload state while the request runs.
		state = VIDEO_UPLOAD;
		setVideoState();

		List<File> files = new ArrayList<File>();
		// The file is attached only if recording actually started; otherwise the list is empty.
		if (isSuccess) {
			files.add(myRecAudioDir);
		}
		new PostFileAsyncTask(this, files).execute();
	}

	/**
	 * Registers the uploaded file name against the article id and the current user; the second
	 * branch of onAsyncTaskResult handles the reply and closes the screen on success.
	 */
	private void upload(String fileName) {
		String url = "http://www.service.example/interface/interface_public.asmx/uploadreadfile";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("newsid", "" + detailInfo.getInfoid()));
		params.add(new BasicNameValuePair("username", eaApp.getCurUser()
				.getUsername()));
		params.add(new BasicNameValuePair("filename", fileName));
		new BaseAsyncTask(this, params, true).execute(url);
	}

	/**
	 * Used when the screen was opened with a non-zero PUSH_MESSAGE. It submits the article's
	 * title, content and the file name, with the user's real name as CopyFrom; the reply branch
	 * sets RESULT_OK before closing.
	 */
	private void freeReadingUpload(String fileName) {
		String url = "http://www.service.example/interface/interface_public.asmx/addNewsTS";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", "" + eaApp.getCurUser()
				.getUserid()));
		params.add(new BasicNameValuePair("username", eaApp.getCurUser()
				.getUsername()));
		params.add(new BasicNameValuePair("ChannelID", "9"));
		params.add(new BasicNameValuePair("ClassID", "14"));
		params.add(new BasicNameValuePair("tabname", "KS_U_tns"));
		params.add(new BasicNameValuePair("Title", detailInfo.getTitle()));
		params.add(new BasicNameValuePair("Content", detailInfo.getContent()));
		params.add(new BasicNameValuePair("Intro", detailInfo.getTitle()));
		params.add(new BasicNameValuePair("FJName", fileName));
		params.add(new BasicNameValuePair("DefaultPic", ""));
		params.add(new BasicNameValuePair("CopyFrom", eaApp.getCurUser()
				.getRealname()));
		new BaseAsyncTask(this, params, true).execute(url);
	}

	/**
	 * Each branch parses the reply JSON into CommonAsyncTaskRetInfoVO and shows its message when
	 * the call failed; if parsing yields null, the branch does nothing.
	 */
	@Override
	public void onAsyncTaskResult(String url, String result) {
		super.onAsyncTaskResult(url, result);

		if ("http://www.portal.example/interface/acceptimg.ashx".equals(url)) {
			// 接收回调
			CommonAsyncTaskRetInfoVO retInfo = JsonUtil.readObjectFromJson(
					result, CommonAsyncTaskRetInfoVO.class);

			if (retInfo != null && retInfo.isSucc()) {
				// 提交服务器成功
				if (requestCode == 0) {
					// On a successful file reply, the message field holds the stored file name,
					// which is forwarded to the second request.
					upload(retInfo.getMsg());
				} else {
					freeReadingUpload(retInfo.getMsg());
				}
			} else if (retInfo != null) {
				CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
			}
		} else if ("http://www.service.example/interface/interface_public.asmx/uploadreadfile"
				.equals(url)) {
			CommonAsyncTaskRetInfoVO retInfo = JsonUtil.readObjectFromJson(
					result, CommonAsyncTaskRetInfoVO.class);

			if (retInfo != null && retInfo.isSucc()) {
				CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
				this.doFinish();
			} else if (retInfo != null) {
				CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
			}
		} else if ("http://www.service.example/interface/interface_public.asmx/addNewsTS"
				.equals(url)) {
			// AddNewsTS
			CommonAsyncTaskRetInfoVO retInfo = JsonUtil.readObjectFromJson(
					result, CommonAsyncTaskRetInfoVO.class);

			if (retInfo != null && retInfo.isSucc()) {
				CommonUtils.showToast(ReadingAloudActivity.this,
						retInfo.getMsg(), Toast.LENGTH_LONG);
				// Only this path returns RESULT_OK to the caller; the other success path closes
				// without setting a result.
				setResult(RESULT_OK);
				this.doFinish();
			} else if (retInfo != null) {
				CommonUtils.showToast(ReadingAloudActivity.this,
						retInfo.getMsg(), Toast.LENGTH_LONG);
			}
		}
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_resume:// 重录
				// Re-enables the record button, which the 180-second limit may have disabled, dims
				// the other controls, then discards the current file and makes a new recorder.
				btn_video.setEnabled(true);
				btn_video.setAlpha(1.0f);
				state = VIDEO_START;
				setVideoState();
				resetVideo();
				break;
			case R.id.btn_play:// 播放
				// Playback needs an existing file, so a press before any recording does nothing.
				if (myRecAudioDir == null || !myRecAudioDir.exists()) {
					return;
				}

				// Passes the file path and the article to AuditionActivity for playback.
				Intent intent = new Intent(ReadingAloudActivity.this,
						AuditionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("REQUEST", myRecAudioDir
						.getAbsolutePath());
				bundle.putSerializable("newsInfo", detailInfo);
				bundle.putBoolean("flag",false);
				intent.putExtras(bundle);
				startActivity(intent);
				setAnim(8194);
				break;
			case R.id.btn_video:// 录视频
				String[] perss = { "android.permission.RECORD_AUDIO",
						"android.permission.WRITE_EXTERNAL_STORAGE" };
				// If permissions are missing, the permission request screen opens and the toggle
				// stays as it was.
				if (mPermissionsChecker.lacksPermissions(perss)) {
					startPermissionsActivity(perss);
				} else {
					// The record button is a toggle: the new selection decides whether to start or
					// resume recording, or to pause it.
					boolean flag = !btn_video.isSelected();

					btn_video.setSelected(flag);
					txt_video.setSelected(flag);

					if (txt_video.isSelected()) {
						// 开始录视频
						if (curProgress == 0) {
							start();
						} else {
							// 重新开始
							reStartRecode();
						}

						// If the recorder did not start, the selection is reverted so the button
						// shows idle again.
						if (isSuccess) {
							txt_video.setText(ShowTime(curProgress));
							state = VIDEO_START;
							setVideoState();
						} else {
							btn_video.setSelected(!flag);
							txt_video.setSelected(!flag);
						}
					} else {
						// 停止录视频
						state = VIDEO_STOP;
						setVideoState();
						recodeStop();
						timer.cancel();
					}
				}
				break;
			case R.id.btn_save:// 上传
				uploadVideo();
				break;
			default:
				break;
			}
		}
	};

	private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {

		@Override
		public void onOk() {
			doFinish();
		}
	};

	private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		@Override
		public void onRightImgClicked() {
		}

		@Override
		public void onRightTextClicked() {
		}

		@Override
		public void onLeftImgClicked() {
			// The back arrow behaves like the back key.
			showAlert();
		}
	};

	/**
	 * Initial layout: only the record button is usable.
	 */
	private void resetState() {
		state = -1;
		btn_play.setEnabled(false);
		btn_play.setAlpha(0.5f);

		btn_video.setEnabled(true);
		btn_video.setAlpha(1.0f);

		btn_resume.setEnabled(false);
		btn_resume.setAlpha(0.5f);

		btn_save.setEnabled(false);
		btn_save.setAlpha(0.5f);
	}

	/**
	 * Record stays enabled in the start state so it can pause the take. The upload state disables
	 * record and re-record so no new take begins mid-upload.
	 */
	private void setVideoState() {
		switch (state) {
		case VIDEO_START:
			btn_play.setEnabled(false);
			btn_play.setAlpha(0.5f);

			btn_resume.setEnabled(false);
			btn_resume.setAlpha(0.5f);

			btn_save.setEnabled(false);
			btn_save.setAlpha(0.5f);
			break;
		case VIDEO_STOP:
			btn_play.setEnabled(true);
			btn_play.setAlpha(1.0f);

			btn_resume.setEnabled(true);
			btn_resume.setAlpha(1.0f);

			btn_save.setEnabled(true);
			btn_save.setAlpha(1.0f);
			break;
		case VIDEO_UPLOAD:
			btn_play.setEnabled(false);
			btn_play.setAlpha(0.5f);

			btn_video.setEnabled(false);
			btn_play.setAlpha(0.5f);

			btn_resume.setEnabled(false);
			btn_play.setAlpha(0.5f);
			break;
		default:
			break;
		}
	}

	/**
	 * A recorder is created only when external storage is mounted. Otherwise mRecorder stays null,
	 * and start() shows the same hint instead of recording.
	 */
	private void initVideo() {
		sdcardExit = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdcardExit) {
			String folderPath = eaApp.getVideoDir()
					+ File.separator
					+ DateUtil.getFormatTime1(new Date())
					+ ".mp3";
			myRecAudioDir = new File(folderPath);

			mRecorder = new MP3Recorder(this, myRecAudioDir);
		} else {
			CommonUtils.showToast(this, getResources().getString(
					R.string.video_hint), Toast.LENGTH_LONG);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 1 refreshes the label. Message 2 comes from the 180-second limit: it
				// ends the take for good and disables record, leaving play, re-record and upload
				// enabled.
				if (msg.what == 1) {
					// 显示录视频时间
					curProgress = second * 1000;
					txt_video.setText(ShowTime(curProgress));
				} else if (msg.what == 2) {
					stopVideo();
					btn_video.setSelected(false);
					txt_video.setSelected(false);
					btn_video.setEnabled(false);
					btn_video.setAlpha(0.5f);
					state = VIDEO_STOP;
					setVideoState();
				}
			}
		};
	}

	/**
	 * Confirmation is asked only once a take has started; otherwise the screen closes at once.
	 */
	private void showAlert() {
		if (isSuccess) {
			setWindowAlpha(0.5f);
			popup.setValue(getResources().getString(R.string.dialog_content));
			popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
		} else {
			doFinish();
		}
	}

	private void start() {

		if (mRecorder == null) {
			CommonUtils.showToast(this, getResources().getString(
					R.string.video_hint), Toast.LENGTH_LONG);
			return;
		}

		try {
			// If start throws, isSuccess keeps its prior value, and no timer is scheduled when
			// that value is false.
			isSuccess = mRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 开始录视频
		if (isSuccess) {
			// Ticks begin one second after scheduling and repeat every second; on the 180th tick
			// message 2 is posted before message 1, so the take ends with the label at 03:00.
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					// 更新时间
					second++;
					if (second >= 180) {
						// 停止录视频
						m_handler.sendEmptyMessage(2);
					}
					m_handler.sendEmptyMessage(1);
				}
			};
			timer = new Timer();
			timer.schedule(task, 1000, 1000);
		}
	}

	/**
	 * 停止录制
	 */
	protected void recodeStop() {
		// Pausing rather than stopping keeps the same file open, so reStartRecode can append to
		// it.
		if (isSuccess) {
			mRecorder.pause();
			timer.cancel();
		}
	}

	/**
	 * 重新启动录制
	 */
	protected void reStartRecode() {
		// A new Timer is made because a cancelled java.util.Timer cannot schedule tasks again.
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// 更新时间
				second++;
				if (second >= 180) {
					// 停止录视频
					m_handler.sendEmptyMessage(2);
				}
				m_handler.sendEmptyMessage(1);
			}
		};
		timer = new Timer();
		timer.schedule(task, 1000, 1000);

		mRecorder.restart();
	}

	/**
	 * Final stop, used when the time limit is reached.
	 */
	private void stopVideo() {
		if (isSuccess) {
			mRecorder.stop();
			timer.cancel();
		}
	}

	/**
	 * Resets the counters and label, deletes the old file, and builds a new timestamped path and
	 * recorder; clearing isSuccess means the next take goes through start().
	 */
	private void resetVideo() {
		curProgress = 0;
		second = 0;
		txt_video.setText(ShowTime(curProgress));
		mRecorder.stop();

		if (myRecAudioDir.exists()) {
			myRecAudioDir.delete();
		}
		isSuccess = false;
		String folderPath = eaApp.getVideoDir()
				+ File.separator
				+ DateUtil.getFormatTime1(new Date())
				+ ".mp3";
		myRecAudioDir = new File(folderPath);
		mRecorder = new MP3Recorder(this, myRecAudioDir);
	}

	/**
	 * Only minutes and seconds are shown. For example, 75000 ms gives hourse 0, x 75, minute 1,
	 * second 15, so "01:15"; 3725000 ms gives hourse 1, x 125, so "02:05", with the hour dropped.
	 */
	private String ShowTime(int time) {
		long hourse = 0, minute = 0, second = 0;
		long x = 0;

		hourse = time / 1000 / 60 / 60;
		x = time / 1000 - (hourse * 60 * 60);
		minute = x / 60;
		second = x % 60;

		return String.format("%02d:%02d", (minute % 60), second);
	}

	/**
	 * 退出
	 */
	@Override
	public void onBackPressed() {
		showAlert();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancelling the timer stops ticks from posting to the handler after the screen closes.
		if (timer != null) {
			timer.cancel();
		}
		if (mRecorder != null) {
			// The recorder is stopped once a recording has started.
			if (isSuccess) {
				mRecorder.stop();
			}
		}
	}

}
