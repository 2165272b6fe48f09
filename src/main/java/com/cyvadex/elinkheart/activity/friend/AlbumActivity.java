/*
 * Lets the user pick up to a caller-given number of images from a grid of album entries, or take a
 * new photo, and returns the chosen absolute paths to the caller as the "selected" string-list
 * extra. Taps toggle paths in selectedDir, which is the same list the adapter holds, and the
 * adapter is refreshed after each change. The camera path runs in a fixed order: takepicture
 * builds a timestamped target in the app image directory, turns it into a Uri through buildUri,
 * and launches capture with request code 100. onActivityResult then adds that file's path and
 * finishes. The target path is saved in the instance state so it survives recreation while the
 * camera is open.
 */
package com.cyvadex.elinkheart.activity.friend;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CameraUtil;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.ScreenUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.friend.AlbumListAdapter;
import com.cyvadex.elinkheart.common.PhotoUtil;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 相册界面
 */
public class AlbumActivity extends BaseActivity {

	private GridView gridview;
	private PhotoUtil util;
	/**
	 * Cap on picks; initView replaces it with the number parsed from the "REQUEST" extra, so that
	 * extra must hold a decimal integer string.
	 */
	private int maxCount = 9;
	private AlbumListAdapter adapter;
	/**
	 * Chosen absolute paths, in the order they were picked. The same list object is handed to the
	 * adapter and returned to the caller as the "selected" extra.
	 */
	private ArrayList<String> selectedDir;
	private String imgFloder;
	private int crop;
	/**
	 * Target file for the camera shot. It is restored from the "sdcardTempFile" key after
	 * recreation so onActivityResult can still find the photo.
	 */
	private File sdcardTempFile;
	private String tempFileName;
	/**
	 * Produces 14-digit timestamp names, from year down to second, for camera files.
	 */
	private final SimpleDateFormat formatter = new SimpleDateFormat
			("yyyyMMddHHmmss", Locale.CANADA);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		initView();
		if (savedInstanceState != null && savedInstanceState.getString("sdcardTempFile") != null) {
			sdcardTempFile = new File(savedInstanceState.getString("sdcardTempFile"));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (sdcardTempFile != null) {
			outState.putString("sdcardTempFile", sdcardTempFile.getAbsolutePath());
		}
	}

	@Override
	protected void initMessageHandler(){

	}

	private void initView ()
	{
		String request = getIntent().getStringExtra("REQUEST");
		maxCount = Integer.parseInt(request);

		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.album_title);
		topBar.setRightTxtVisibility(View.VISIBLE);
		topBar.setRightTextContent(R.string.album_btn_txt);
		topBar.setOnTopButtonClickedListener(topBarListener);

		gridview = (GridView)findViewById(R.id.gridview);
		util = new PhotoUtil(this, 4);
		selectedDir = new ArrayList<>();

		// The adapter gets the full directory listing, the live selection list and the cap, and
		// reports taps and camera requests through onSelectedAdapterListener.
		adapter = new AlbumListAdapter(AlbumActivity.this, util.listAlldir(),
				selectedDir, maxCount);
		adapter.setOnSelectedAdapterListener(onSelectedAdapterListener);
		gridview.setAdapter(adapter);
		imgFloder = eaApp.getImgDir();
		crop = ScreenUtil.dip2px(AlbumActivity.this, 80.0f);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
		}
		return false;
	}

	private AlbumListAdapter.OnSelectedAdapterListener onSelectedAdapterListener
			= new AlbumListAdapter.OnSelectedAdapterListener() {
		@Override
		public void onItemClick(String uri, int id) {
			// Toggling membership means a path is never stored twice; a second tap on a picked
			// item deselects it.
			if (selectedDir.contains(uri))
				selectedDir.remove(uri);
			else
				selectedDir.add(uri);

			adapter.setData(selectedDir);
		}

		@Override
		public void onTake() {
			takepicture();
		}
	};

	private TopBarViewHolder.OnTopButtonClickedListener topBarListener =
			new TopBarViewHolder.OnTopButtonClickedListener() {
				@Override
				public void onLeftImgClicked() {
					doFinish();
				}

				@Override
				public void onRightImgClicked() {

				}

				@Override
				public void onRightTextClicked() {
					Intent intent = new Intent();
					intent.putStringArrayListExtra("selected",selectedDir);
					setResult(RESULT_OK, intent);
					doFinish();
				}
			};

	private void takepicture() {
		if (!CameraUtil.checkCamera()) {
			CommonUtils.showToast(this, getResources()
					.getString(R.string.personal_camera_fail), Toast.LENGTH_LONG);
			return;
		}
		try {
			// Must run before buildUri, which hands sdcardTempFile to the camera.
			initTempFilePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, buildUri(this));
			startActivityForResult(intent, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Uri buildUri(Activity activity) {
		Uri uri;
		if (com.cyvadex.rongcloud.chat.server.utils.CommonUtils.checkSDCard()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(activity,
						"com.cyvadex.elinkheart.FileProvider", sdcardTempFile);
			} else {
				uri = Uri.fromFile(sdcardTempFile);
			}
		} else {
			// Without external storage, the shot goes to a fixed name in the cache directory.
			// sdcardTempFile is repointed so onActivityResult reads that same file.
			sdcardTempFile = new File(activity.getCacheDir(), "crop_file.jpg");
			uri = Uri.fromFile(activity.getCacheDir())
					.buildUpon()
					.appendPath("crop_file.jpg")
					.build();
		}
		return uri;
	}

	private void initTempFilePath() {
		long currentTime = System.currentTimeMillis();
		Date date = new Date(currentTime);
		tempFileName = formatter.format(date) + ".png";
		// Files land in the app image directory that initView read from eaApp.
		String tempPath = imgFloder + File.separator + tempFileName;
		sdcardTempFile = new File(tempPath);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 100){
				// A captured photo is added after any earlier picks and ends the screen at once,
				// returning all of them together.
				selectedDir.add(sdcardTempFile.getAbsolutePath());
				Intent intent = new Intent();
				intent.putStringArrayListExtra("selected",selectedDir);
				setResult(RESULT_OK, intent);
				doFinish();
			}
		}
	}
}
