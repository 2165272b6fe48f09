/*
 * Typed BaseDao interface for UserVo; UserDAOImpl implements it.
 */
package com.cyvadex.common.ui.db.dao;

import com.cyvadex.common.library.ahibernate.dao.BaseDao;
import com.cyvadex.common.library.vo.vo.UserVo;

public interface UserDAO extends BaseDao<UserVo> {
}
