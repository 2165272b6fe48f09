/*
 * DAO for SearchHistoryVo: each instance creates its own DBHelper from the Context and gives
 * BaseDaoImpl SearchHistoryVo.class.
 */
package com.cyvadex.common.ui.db.dao.impl;

import android.content.Context;

import com.cyvadex.common.library.ahibernate.dao.impl.BaseDaoImpl;
import com.cyvadex.common.library.vo.vo.SearchHistoryVo;
import com.cyvadex.common.ui.db.DBHelper;
import com.cyvadex.common.ui.db.dao.SearchHistoryDAO;

public class SearchHistoryDAOImpl extends BaseDaoImpl<SearchHistoryVo> implements SearchHistoryDAO {

    public SearchHistoryDAOImpl(Context context) {
        super(new DBHelper(context), SearchHistoryVo.class);
    }
}
