/*
 * Singleton for chat user data, built from the application context; getInstance returns null until
 * init runs. openDB opens the database once and reopens it if it was closed. getFriends reads the
 * cached contacts. refreshFriends fetches the friend list from the server and rewrites the cache
 * with full avatar addresses.
 */
package com.cyvadex.rongcloud.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvadex.common.library.vo.vo.ContactVo;
import com.cyvadex.common.ui.db.DBHelper;
import com.cyvadex.common.ui.db.controller.ContactController;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;
import com.cyvadex.rongcloud.chat.server.SealAction;
import com.cyvadex.rongcloud.chat.server.network.http.HttpException;
import com.cyvadex.rongcloud.chat.server.response.UserAllFriendResponse;

import java.util.List;

/**
 * 聊天用户信息管理：登录聊天后打开本地数据库（好友缓存所在的库），并给出头像的完整地址。
 */
public class SealUserInfoManager {

    private static SealUserInfoManager sInstance;

    private final Context mContext;

    private SQLiteDatabase db;

    private SealUserInfoManager(Context context) {
        // Keeps the application context, so the instance does not hold on to an activity the
        // caller passes.
        mContext = context.getApplicationContext();
    }

    /**
     * 由 EAApplication 在启动时调用
     */
    public static synchronized void init(Context context) {
        // Each call replaces the instance and drops any database the previous one opened.
        sInstance = new SealUserInfoManager(context);
    }

    public static SealUserInfoManager getInstance() {
        return sInstance;
    }

    /**
     * 打开（首次时创建）本地数据库，聊天的好友缓存由此可用
     */
    public synchronized void openDB() {
        if (db == null || !db.isOpen()) {
            db = new DBHelper(mContext).getWritableDatabase();
        }
    }

    /**
     * 好友缓存（ContactController）中的好友
     */
    public List<ContactVo> getFriends() {
        return new ContactController(mContext).getContactList();
    }

    /**
     * 从聊天服务器取回好友列表，替换好友缓存，返回缓存中的好友（在后台线程调用）。取不到时缓存不变。
     */
    public List<ContactVo> refreshFriends(String username) throws HttpException {
        UserAllFriendResponse response = new SealAction(mContext).getAllUserFriend(username);
        ContactController controller = new ContactController(mContext);
        // Only a successful response clears and rewrites the cache. A null or failed response
        // leaves the cache as it was and returns the old list. An HttpException from the request
        // propagates before anything changes.
        if (response != null && response.isSucc()) {
            controller.deleteAll();
            for (UserAllFriendResponse.ResultEntity friend : response.getData()) {
                ContactVo vo = new ContactVo();
                vo.setUsername(friend.getUsername());
                vo.setRealname(friend.getRealname());
                // Avatars are stored as full addresses, so code reading the cache does not convert
                // them again.
                vo.setUserface(getPictureHeaderDir(friend.getUserface()));
                vo.setGroupid(friend.getGroupid());
                controller.insertOrUpdateInfo(vo);
            }
        }
        return controller.getContactList();
    }

    /**
     * 头像路径转为完整地址
     */
    public static String getPictureHeaderDir(String userface) {
        return PictureDivisionUtil.getPictureHeaderDir(userface);
    }
}
