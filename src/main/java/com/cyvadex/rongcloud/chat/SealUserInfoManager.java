package com.cyvadex.rongcloud.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvadex.common.ui.db.DBHelper;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;

/**
 * 聊天用户信息管理：登录聊天后打开本地数据库（好友缓存所在的库），并给出头像的完整地址。
 */
public class SealUserInfoManager {

    private static SealUserInfoManager sInstance;

    private final Context mContext;

    private SQLiteDatabase db;

    private SealUserInfoManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 由 EAApplication 在启动时调用
     */
    public static synchronized void init(Context context) {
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
     * 头像路径转为完整地址
     */
    public static String getPictureHeaderDir(String userface) {
        return PictureDivisionUtil.getPictureHeaderDir(userface);
    }
}
