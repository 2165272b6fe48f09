/*
 * Typed BaseDao interface for SearchHistoryVo; SearchHistoryDAOImpl implements it.
 */
package com.cyvadex.common.ui.db.dao;

import com.cyvadex.common.library.ahibernate.dao.BaseDao;
import com.cyvadex.common.library.vo.vo.SearchHistoryVo;

public interface SearchHistoryDAO extends BaseDao<SearchHistoryVo> {
}
