/*
 * DAO for UserVo: builds a new DBHelper on the Context and passes it with UserVo.class to
 * BaseDaoImpl.
 */
package com.cyvadex.common.ui.db.dao.impl;

import android.content.Context;

import com.cyvadex.common.library.ahibernate.dao.impl.BaseDaoImpl;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.db.DBHelper;
import com.cyvadex.common.ui.db.dao.UserDAO;

public class UserDAOImpl extends BaseDaoImpl<UserVo> implements UserDAO {

    public UserDAOImpl(Context context) {
        super(new DBHelper(context), UserVo.class);
    }

}
