/*
 * Plays a video full screen on a SurfaceView from the location passed in the "REQUEST" extra, and
 * lets the network type decide when playback starts. When the surface is created, Wi-Fi starts
 * loading at once, mobile data shows a cost warning with a play button, and no connection shows a
 * check-network message. startPlay resets the player and prepares it asynchronously, and
 * onPrepared seeks to any saved position and starts. A connectivity receiver pauses on mobile data
 * and reloads after Wi-Fi returns, coordinating through the shared flags. The lifecycle methods
 * save and restore the position, and a handler hides the back button three seconds after the last
 * touch.
 */
package com.cyvadex.rongcloud.chat.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvadex.common.ui.util.NetWorkUtil;
import com.cyvadex.rongcloud.chat.R;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class PlayVideoActivity extends BaseActivity{
	private View networkLayout;
	private TextView networkInfo;
	private SurfaceView surfaceView;
	private Display currDisplay;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	private View playText;
	private ProgressDialog progressDialog;
	private View playVideoBack;
	private PlayHanadler playHanadler;
	/**
	 * Position in milliseconds, saved whenever playback is paused by onPause, by an offline error
	 * or by a switch to mobile data. onPrepared seeks to it when it is above zero, and onResume
	 * treats above zero as proof that playback had begun.
	 */
	private int seekToPosition;
	private String dataSource;
	/**
	 * True only while startPlay's body runs, so the receiver does not begin a second load during
	 * it.
	 */
	private boolean isRunStartPlayApi;
	/**
	 * True from prepareAsync until onPrepared or onError, which blocks receiver reloads while a
	 * load is in flight.
	 */
	private boolean isPreparing;
	private boolean isPaused;
	/**
	 * Set by the receiver when Wi-Fi returns while the activity is paused; onResume consumes it
	 * and runs the deferred startPlay.
	 */
	private boolean isPendingPlay;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_play_video);
		// Read before init so that every later startPlay call has its source.
		dataSource=getIntent().getStringExtra("REQUEST");
		init();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@SuppressWarnings("deprecation")
	private void init(){
		networkLayout=findViewById(R.id.play_video_network_layout);
	    playText=findViewById(R.id.play_video_play_text);
		networkInfo=(TextView) findViewById(R.id.play_video_network_info);
		surfaceView=(SurfaceView) findViewById(R.id.play_video_surface);
		currDisplay = getWindowManager().getDefaultDisplay();//获取显示屏
		mediaPlayer=new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Clearing this lets the receiver start a reload again after a later network
				// change.
				isPreparing=false;
				// For example, paused at 42000 ms before a switch to mobile data, the reloaded
				// video continues from 42000 ms rather than from the start.
				if(seekToPosition>0){
					mp.seekTo(seekToPosition);
				}
				mp.start();
				// Dismissing only after start matters, because the dismiss listener from startPlay
				// finishes the activity when the player is not playing.
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
			}
		});

		mediaPlayer.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener. Errors while still connected change nothing on screen.
				isPreparing=false;
				if(!NetWorkUtil.isConnect(PlayVideoActivity.this)){
					if(mediaPlayer.isPlaying()){
						mediaPlayer.pause();
						seekToPosition=mediaPlayer.getCurrentPosition();
					}
					networkInfo.setText("请检查网络链接");
					playText.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);

				}
				return true;
			}
		});
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				doFinish();
			}
		});
		surfaceHolder=surfaceView.getHolder();
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Playback is first attempted here because the player needs a live surface to draw
				// on.
				if(NetWorkUtil.isConnect(PlayVideoActivity.this)){
					if(NetWorkUtil.isMobile(PlayVideoActivity.this)){
						networkInfo.setText("您正在使用非wifi网络，播放将产生流量费用");
						playText.setVisibility(View.VISIBLE);
						networkLayout.setVisibility(View.VISIBLE);
					}else{
						networkLayout.setVisibility(View.GONE);
						startPlay();
					}
				}else{
					networkInfo.setText("请检查网络链接");
					playText.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				// Rebinds the player each time the surface changes.
				mediaPlayer.setDisplay(holder);
			}
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});

		playText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startPlay();
				
			}
		});
		playVideoBack=findViewById(R.id.play_video_back);
		playVideoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doFinish();
			}
		});
		playText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				networkLayout.setVisibility(View.GONE);
				startPlay();
			}
		});
		playHanadler=new PlayHanadler(this);
		surfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dropping the pending message before resending makes the back button hide 3000 ms
				// after the latest touch. Returning false lets the event continue to the click
				// listener.
				playHanadler.removeMessages(0);
				playHanadler.sendEmptyMessageDelayed(0, 3000);
				playVideoBack.setVisibility(View.VISIBLE);
				return false;
			}
		});
		// Hides the back button three seconds after opening if the screen is never touched.
		playHanadler.sendEmptyMessageDelayed(0, 3000);
		surfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doFinish();
			}
		});
	}

	private synchronized void startPlay(){
		isRunStartPlayApi=true;
		// Because the dialog is cancelable, cancelling the loading dialog triggers the dismiss
		// listener, which closes the screen unless the video is already playing.
		progressDialog=showLoadingDialog("");
		progressDialog.setCancelable(true);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				try {
					if(!mediaPlayer.isPlaying()){
						doFinish();
					}
				}catch (Exception e){}
			}
		});
		try {
			if(mediaPlayer!=null){
				// reset returns the player to its idle state, so setDataSource is legal again
				// after an earlier load or error.
				mediaPlayer.reset();
			}
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.setDataSource(dataSource);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepareAsync();
			isPreparing=true;
		} catch (IOException e) {
			e.printStackTrace();
			// The listener is removed before dismissing, so a failed load shows the retry button
			// instead of finishing the activity.
			progressDialog.setOnDismissListener(null);
			progressDialog.dismiss();
			networkInfo.setText("请检查网络链接");
			playText.setVisibility(View.VISIBLE);
			networkLayout.setVisibility(View.VISIBLE);
		}
		isRunStartPlayApi=false;
	}

	@Override
	protected void initMessageHandler() {}

	@Override
	protected void onPause() {
		super.onPause();
		// While this is set, the receiver defers a reload into isPendingPlay instead of loading in
		// the background.
		isPaused=true;
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			seekToPosition=mediaPlayer.getCurrentPosition();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused=false;
		try {
			// Resumes only when playback had started and the surface still exists; any exception
			// from an illegal player state is swallowed.
			if(mediaPlayer!=null && !mediaPlayer.isPlaying() && seekToPosition>0 && surfaceHolder.getSurface().isValid()){
				mediaPlayer.start();
			}
		}catch (Exception e){}
		if(isPendingPlay){
			isPendingPlay=false;
			startPlay();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// All cleanup shares one try block, so an exception at any step skips the steps after
			// it.
			unregisterReceiver(broadcastReceiver);
			playHanadler.removeMessages(0);
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}catch (Exception e){}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean _handel=false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back is always consumed here rather than passed to the superclass.
				if(this.progressDialog!=null){
					this.progressDialog.dismiss();
				}
				doFinish();
				_handel=true;
				break;
			default:
				_handel=super.onKeyDown(keyCode, event);
				break;
		}
		return _handel;
	}

	private final BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		private boolean isHaveNetwork=true;
		@Override
		public void onReceive(Context context, Intent intent) {
			if(NetWorkUtil.isConnect(PlayVideoActivity.this)){
				if(!NetWorkUtil.isMobile(PlayVideoActivity.this)){
					networkLayout.setVisibility(View.GONE);
					// isHaveNetwork starts true and only turns false after mobile data or no
					// network is seen, so an early Wi-Fi broadcast does not start a second load
					// alongside surfaceCreated. It turns true again once a reload is started, so
					// later Wi-Fi broadcasts do not reload the video again.
					if(!isRunStartPlayApi && !isPreparing && !isHaveNetwork && !mediaPlayer.isPlaying()){
						isHaveNetwork=true;
						if(isPaused){
							isPendingPlay=true;
						}else{
							startPlay();
						}
					}
				}else{
					// On mobile data the video pauses with its position saved and waits for an
					// explicit tap on the play button, and any deferred reload is dropped.
					isHaveNetwork=false;
					isPendingPlay=false;
					if(mediaPlayer.isPlaying()){
						mediaPlayer.pause();
						seekToPosition=mediaPlayer.getCurrentPosition();
					}
					networkInfo.setText("您正在使用非wifi网络，播放将产生流量费用");
					playText.setVisibility(View.VISIBLE);
					networkLayout.setVisibility(View.VISIBLE);
				}
			}else{
				isHaveNetwork=false;
				isPendingPlay=false;
				// With no connection, a video that is still playing from its buffer keeps playing,
				// and the message appears only once playback has stopped.
				if(!mediaPlayer.isPlaying()){
					networkInfo.setText("请检查网络链接");
					playText.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Holds the activity weakly so a delayed message does not keep a destroyed activity alive.
	 * Every message, whatever its what value, hides the back button.
	 */
	private static class PlayHanadler extends Handler{

		private final WeakReference<PlayVideoActivity> playVideoActivityWeakReference;

		public PlayHanadler(PlayVideoActivity playVideoActivity) {
			this.playVideoActivityWeakReference=new WeakReference<>(playVideoActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PlayVideoActivity playVideoActivity=this.playVideoActivityWeakReference.get();
			if(playVideoActivity!=null){
				playVideoActivity.playVideoBack.setVisibility(View.GONE);
			}
		}
	}

}
