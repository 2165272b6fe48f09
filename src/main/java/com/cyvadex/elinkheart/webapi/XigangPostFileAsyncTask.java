/*
 * Uploads a list of files in one multipart POST to a fixed address, showing a progress dialog on
 * the calling activity meanwhile. doInBackground only builds and starts the request, and
 * onPostExecute handles the case where starting failed. The response handler later stores the
 * server text in resultContent and, on the UI thread, closes the dialog and either hands the text
 * to the activity's onAsyncTaskResult keyed by ADDRESS or shows it in a toast.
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


public class XigangPostFileAsyncTask extends AsyncTask<String, Boolean, Boolean> {

    private String TAG = "BaseAsyncTask";
    private BaseActivity activity;
    private final String HTTP_FAIL = "接口调用异常";
    private String resultContent;
    public static final String ADDRESS="http://upload.example/service/UploadFile.ashx";
    private List<File> addPhotoList;


    public XigangPostFileAsyncTask(BaseActivity activity ,List<File> addPhotoList){

        this.activity = activity;
        this.addPhotoList = addPhotoList;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog("");
        super.onPreExecute();
    }
    @Override
    protected Boolean doInBackground(final String... params) {
        Log.d(TAG, ADDRESS);
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams postParams = new RequestParams();
            // Part names follow list positions, not the count of files sent: with three files
            // where the second no longer exists, the parts are file1 and file3, with no file2.
            for(int i = 0;i < addPhotoList.size();i++){
                File file = addPhotoList.get(i);
                if(file.exists())
                    postParams.put("file" + (i+1), file);
            }
            // Only the first argument passed to execute is sent, as the flag field; with no
            // arguments the field is left out.
            if(params!=null&&params.length>0){
                postParams.put("flag",params[0]);
            }
            Log.d(TAG,"params:"+postParams.toString());
            client.setTimeout(20* 1000);
            // post returns once the request is started, so this method returns true before any
            // response; a null photo list or another error while building the request lands in the
            // catch and yields false.
            client.post(activity, ADDRESS, postParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    resultContent = result;
                    Log.d(TAG,"result:"+resultContent);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissProgressDialog("");
                            activity.onAsyncTaskResult(ADDRESS,resultContent);
                        }
                    });
                    super.onSuccess(result);
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    // On failure the library's message is shown to the user instead of HTTP_FAIL,
                    // and onAsyncTaskResult is not called.
                    resultContent = strMsg;
                    Log.d(TAG,"result:"+resultContent);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissProgressDialog("");
                            CommonUtils.showToast(activity,resultContent,Toast.LENGTH_LONG);
                        }
                    });
                    super.onFailure(t, strMsg);
                }
            });
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    @Override
    protected void onPostExecute(Boolean result) {
        // Runs as soon as the request is started. If it was started, the handler callbacks close the
        // progress dialog once the server answers.
        if (!result) {
            activity.dismissProgressDialog("");
            CommonUtils.showToast(activity,HTTP_FAIL,Toast.LENGTH_LONG);
        }
        super.onPostExecute(result);
    }
}
