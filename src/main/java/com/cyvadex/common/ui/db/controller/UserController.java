/*
 * Wraps UserDAOImpl for user rows keyed by userid. Every call resolves the weak Context, creates a
 * new DAO and performs one query or write; insertOrUpdateInfo decides between insert and update by
 * first looking the userid up.
 */
package com.cyvadex.common.ui.db.controller;

import android.content.Context;

import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.db.dao.impl.UserDAOImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserController extends BaseController {
    private WeakReference<Context> mContext;
    private String select;

    public UserController(Context activity) {
        this.mContext = new WeakReference<Context>(activity);
    }

    /**
     * Both userid and username must match the same row for a user to come back.
     */
    public UserVo selectUser(String userid, String username) {
        UserVo user = null;
        UserDAOImpl vo = new UserDAOImpl(mContext.get());
        user = vo.getByColumn(new String[]{"userid", "username"}, new String[]{userid, username}, UserVo.class);
        return user;
    }

    /**
     * The initial empty list is replaced by whatever find returns.
     */
    public List<UserVo> getUserList() {
        List<UserVo> list = new ArrayList<UserVo>();
        UserDAOImpl dao = new UserDAOImpl(mContext.get());
        list = dao.find();
        return list;
    }

    /**
     * Looks the userid up as text, e.g. 42 becomes "42"; no match means insert, otherwise the row
     * with userid 42 is updated. Returns true on both paths.
     */
    public boolean insertOrUpdateInfo(UserVo vo) {
        UserDAOImpl dao = new UserDAOImpl(mContext.get());
        UserVo model = dao.getByColumn(new String[]{"userid"}, new String[]{vo.getUserid() + ""},  UserVo.class);
        if (model == null) {
            dao.insert(vo, true);
        } else {
            dao.update(vo, String.class, "userid=?", new String[]{vo.getUserid() + ""});
        }
        return true;
    }

    /**
     * Passes the vo itself along with a userid filter built from it.
     */
    public boolean delete(UserVo vo) {
        UserDAOImpl model = new UserDAOImpl(mContext.get());
        model.delete(vo, "userid=?", new String[]{vo.getUserid() + ""});
        return true;
    }

}
