/*
 * Downloads a file from a URL into a local directory on a background thread and reports the
 * outcome to a handler. Success sends code 5 with the saved path; anything else sends code 34 with
 * a failure text. Arguments are passed as file name, URL and directory, in that order.
 */
package com.cyvadex.elinkheart.webapi;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvadex.common.ui.util.EventManager;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class LoadVideoTask extends AsyncTask<String, Boolean, Boolean> {
	protected BaseActivity.MessageHandler m_handler;
	protected WeakReference<Context> mContext;
	protected String msg = "";
	protected int what;
	protected Map<String, Object> info;

	public LoadVideoTask(Context context, BaseActivity.MessageHandler handler) {
		mContext = new WeakReference<Context>(context);
		m_handler = handler;
		info = new HashMap<String, Object>();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// The Boolean result is always null; the outcome travels only through sendMessageOut.
		downLoadFile(params[0], params[1], params[2]);
		return null;
	}

	protected void downLoadFile(String fileName, String fileUrl,
			String videoPath) {

		try {
			URL url = new URL(fileUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.connect();
			if (conn.getResponseCode() == 200) {

				File videoFile = new File(videoPath + File.separator + fileName);
				// 文件已存在时不再重新下载
				if (!videoFile.exists()) {
					videoFile.createNewFile();
					InputStream inputStream = null;
					FileOutputStream out = null;
					boolean done = false;
					try {
						inputStream = conn.getInputStream();
						// The whole body is buffered in memory before anything is written, so the
						// file is opened only after the download has finished.
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] b = new byte[10 * 1024];
						int k = -1;
						while ((k = inputStream.read(b)) != -1) {
							bos.write(b, 0, k);
						}
						bos.close();
						inputStream.close();
						b = bos.toByteArray();
						out = new FileOutputStream(videoFile);
						out.write(b);
						out.close();
						done = true;
					} finally {
						closeQuietly(inputStream);
						closeQuietly(out);
						conn.disconnect();
						// A failed download deletes the empty or partial file; otherwise its
						// existence would make the next run skip the download.
						if (!done) {
							videoFile.delete();
						}
					}
				}
				// This is also reached when the file already existed and the server answered 200,
				// so the path is reported without fetching the body.
				what = 5;
				sendMessageOut(what,
						videoPath + File.separator + fileName);
			} else {
				what = 34;
				sendMessageOut(what, "加载失败");
			}
		} catch (MalformedURLException e) {

			e.printStackTrace();
			what = 34;
			sendMessageOut(what, "加载失败");
		} catch (IOException e) {

			e.printStackTrace();
			what = 34;
			sendMessageOut(what, "加载失败");
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected void sendMessageOut(int what, String obj) {
		// The one info map is reused for every message, so its entry is replaced each time.
		info.clear();
		info.put("msg", obj);
		EventManager.sendMsgToHandle(m_handler, what, info);
	}

}
