/*
 * Posts a form to a web service URL off the UI thread and hands the response text back to the
 * owning BaseActivity. The constructor adds a charset field to the form, plus a token field when a
 * user is logged in. doInBackground sends the form and returns either the body or one of three
 * fixed message strings. onPostExecute tells failure from success by comparing against those
 * strings and calls onAsyncTaskFail or onAsyncTaskResult, keyed by the URL. A progress dialog is
 * shown before the request when isShowLoading is set.
 */
package com.cyvadex.elinkheart.webapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class BaseAsyncTask extends AsyncTask<String, Boolean, String> {
	private String TAG = "BaseAsyncTask";
	public static final String ADDRESS = "http://www.portal.example";
	public static final String COMMEN_ADDRESS = "http://www.portal.example/interface/interface_public.asmx/";
	public static final String PICTURE_URL = "/images/news_default_img.png";
	public static final String UPLOADFILE = "/UploadFiles";
	
	public static final String XIGANG_ADDRESS = "http://service.example";
	public static final String XIGANG_COMMEN_ADDRESS = "http://service.example/service/EHeartService.asmx/";
	public static final String XIGANG_UPLOAD = "http://service.example/service/UploadFile.ashx";

    protected BaseActivity activity;
	protected String method;
	private List<NameValuePair> params;
	private boolean isShowLoading = true;
	private final String CHARSET = "UTF-8";

	public static final String HTTP_TIMEOUT = "连接超时";
	public static final String HTTP_FAIL = "网络异常，请检查您的网络状况";
	public static final String HTTP_NOT_CONNECT = "网络连接异常，请检查您的网络";


    /**
     * The caller's list is changed in place: thecharset is appended, and so is tokenstring when a
     * current user exists. Passing the same list to a second task appends them again.
     */
    public BaseAsyncTask(BaseActivity activity, List<NameValuePair> params) {
    	this.activity = activity;
        this.params = params;
        this.params.add(new BasicNameValuePair("thecharset", CHARSET));
        if(activity.eaApp.getCurUser() != null){
            this.params.add(new BasicNameValuePair("tokenstring", activity.eaApp.getCurUser().getTokenstring()));
        }
    }
    
	public BaseAsyncTask(BaseActivity activity,List<NameValuePair> params, boolean isShowLoading) {
		this(activity, params);
		this.isShowLoading = isShowLoading;
	}



	@Override
	protected void onPreExecute() {
		if (isShowLoading) {
            activity.showProgressDialog("");
		}
		super.onPreExecute();
	}


	@Override
	protected String doInBackground(String... values) {
		String resultStr = "";
		// The first argument is the full URL to post to; it is kept in method so the activity
		// callbacks can tell which request finished.
		method = values[0];

		// 判断当前网络状态
        if (!isNetworkConnected()){
            return HTTP_NOT_CONNECT;
        }
		HttpClient client = new DefaultHttpClient();// 获取HttpClient对象
		try {
			Log.d(TAG, method);
			HttpPost request = new HttpPost(method);
			request.setEntity(new UrlEncodedFormEntity(params, CHARSET));
			
			HttpParams httpParams = client.getParams();
			ConnManagerParams.setTimeout(httpParams, 2000);// 设置连接管理器超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 4000);// 设置连接超时
			HttpConnectionParams.setSoTimeout(httpParams, 4000);// 设置socket超时

			HttpResponse response = client.execute(request);// 发送POST请求
			int statusCode = response.getStatusLine().getStatusCode();
            Log.d(TAG, "Code=" + statusCode);
			// Only status 200 returns the body; any other status shuts the client down and falls
			// through to HTTP_FAIL.
			if (statusCode == HttpStatus.SC_OK) {
				resultStr = EntityUtils.toString(response.getEntity(), CHARSET);
				client.getConnectionManager().shutdown();
				return resultStr;
			}
			client.getConnectionManager().shutdown();
		} catch (ConnectTimeoutException error) {
			// 连接超时
			client.getConnectionManager().shutdown();
			return HTTP_TIMEOUT;
		} catch (SocketTimeoutException e) {
			// 连接超时
			client.getConnectionManager().shutdown();
			return HTTP_TIMEOUT;
		} catch (Exception e) {
			client.getConnectionManager().shutdown();
			e.printStackTrace();
		}
		return HTTP_FAIL;
	}

    /**
     * 判断当前网络状态
     */
    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }


	@Override
	protected void onPostExecute(String result) {
        // The dialog is dismissed on every result, including when none was shown because
        // isShowLoading was false.
        activity.dismissProgressDialog("");

		Log.d(TAG, result);
        // Failure is detected by text, so a response body identical to one of these three messages
        // is also routed to onAsyncTaskFail.
        if (HTTP_FAIL.equals(result) || HTTP_TIMEOUT.equals(result) || HTTP_NOT_CONNECT.equals(result)){
            activity.onAsyncTaskFail(method, result);
            CommonUtils.showToast(activity, result, Toast.LENGTH_LONG);

        }else{
            activity.onAsyncTaskResult(method, result);
        }
		super.onPostExecute(result);
	}
	
}
