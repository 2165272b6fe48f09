/*
 * Runs a chat-server request on AsyncTask's background thread. Because doInBackground is final and
 * maps every HttpException to null, subclasses only implement call().
 */
package com.cyvadex.rongcloud.chat.server;

import android.os.AsyncTask;

import com.cyvadex.rongcloud.chat.server.network.http.HttpException;

/**
 * 聊天服务器请求：call() 在后台线程执行，请求失败时 onPostExecute 收到 null
 */
public abstract class SealTask<R> extends AsyncTask<Void, Void, R> {

    protected abstract R call() throws HttpException;

    @Override
    protected final R doInBackground(Void... params) {
        try {
            return call();
        } catch (HttpException e) {
            return null;
        }
    }
}
