/*
 * Uploads a list of image files, with an optional flag field, in one multipart POST to a fixed
 * address, using an asynchronous HTTP client started from a background thread. The server reply
 * reaches the activity through the client's callbacks rather than through onPostExecute, which
 * only handles errors raised while starting the request.
 */
package com.cyvadex.elinkheart.webapi;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;

import java.io.File;
import java.util.List;

public class PostFileAsyncTask extends AsyncTask<String, Boolean, Boolean> {

	private String TAG = "BaseAsyncTask";
	public static final String ADDRESS = "http://www.portal.example/interface/acceptimg.ashx";
	private BaseActivity activity;
	private List<File> addPhotoList;
	private final String HTTP_FAIL = "接口调用异常";
	private String resultContent;

	public PostFileAsyncTask(BaseActivity activity,List<File> addPhotoList) {
		this.activity = activity;
		this.addPhotoList=addPhotoList;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("");
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... values) {
		Log.d(TAG, ADDRESS);

		try {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			for(int i=0;i<addPhotoList.size();i++){
				File p=addPhotoList.get(i);
				if(p.exists())	{
					// Field names follow list positions, so a missing file leaves a gap: for [a,
					// missing, c] the fields are file1 and file3.
					params.put("file"+(i+1), p);
				}
			}
			if(values!=null&&values.length>0){
				params.put("flag", values[0]);
			}
			client.setTimeout(20000);
			client.post(activity, ADDRESS, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					Log.d(TAG, content);
					resultContent = content;
					// The activity call is posted to the UI thread, with ADDRESS as the key
					// identifying the request.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.onAsyncTaskResult(ADDRESS, resultContent);
						}
					});
					super.onSuccess(content);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					Log.d(TAG, String.valueOf(content));
					resultContent = content;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.dismissProgressDialog("");
							CommonUtils.showToast(activity, resultContent, Toast.LENGTH_LONG);
						}
					});
					super.onFailure(error, content);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// True means only that the request was handed to the client; the upload may still be
		// running or may fail later.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (!result) {
            activity.dismissProgressDialog("");
			CommonUtils.showToast(activity, HTTP_FAIL, Toast.LENGTH_LONG);
		}
		super.onPostExecute(result);
	}

}
