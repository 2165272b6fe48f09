/*
 * Base for chat-server calls. It holds a context and a SyncHttpClient, builds endpoint URLs that
 * carry the current user's token, and turns response text into objects through JsonMananger.
 */
package com.cyvadex.rongcloud.chat.server;

import android.content.Context;

import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.rongcloud.chat.base.EAApplication;
import com.cyvadex.rongcloud.chat.server.network.http.HttpException;
import com.cyvadex.rongcloud.chat.server.network.http.SyncHttpClient;
import com.cyvadex.rongcloud.chat.server.utils.json.JsonMananger;

/**
 * 聊天服务器接口的基类：地址拼接、HTTP 请求、JSON 解析
 */
public class BaseAction {

    /**
     * 聊天服务器接口地址（与 rcd_group_pullingroup 同一服务）
     */
    public static final String DOMAIN = "http://portal.example/interface/interface_rcd.asmx/";

    protected Context mContext;

    protected SyncHttpClient httpManager;

    public BaseAction(Context context) {
        this.mContext = context;
        this.httpManager = new SyncHttpClient();
    }

    /**
     * 接口的完整地址，带上当前用户的 tokenstring（user/、group/ 接口的请求体里没有用户名，服务器以此识别用户）
     *
     * @param url 接口名，如 rcd_friend_myfriends；以 ? 结尾时后面还会接参数
     */
    protected String getURL(String url) {
        UserVo user = ((EAApplication) mContext.getApplicationContext()).getCurUser();
        // A missing user or token gives an empty value, e.g. rcd_friend_myfriends becomes DOMAIN +
        // rcd_friend_myfriends?tokenstring= .
        String query = "tokenstring=" + (user == null || user.getTokenstring() == null ? "" : user.getTokenstring());
        // With a trailing ?, e.g. name? and token T, the result is DOMAIN + name?tokenstring=T&
        // and the caller appends its own parameters after the ampersand.
        return DOMAIN + (url.endsWith("?") ? url + query + "&" : url + "?" + query);
    }

    public <T> T jsonToBean(String jsonStr, Class<T> cls) throws HttpException {
        // Parse failures come out as HttpException, the same type as network errors, so SealTask
        // turns both into a null result.
        return JsonMananger.jsonToBean(jsonStr, cls);
    }
}
