/*
 * Generic DAO over AbstractVO that builds a new DBHelper from the given Context; the second
 * constructor hands BaseDaoImpl a caller-chosen raw class instead of AbstractVO.
 */
package com.cyvadex.common.ui.db.dao.base;

import android.content.Context;

import com.cyvadex.common.library.ahibernate.dao.impl.BaseDaoImpl;
import com.cyvadex.common.library.vo.vo.base.AbstractVO;
import com.cyvadex.common.ui.db.DBHelper;

public class CommonDaoImpl  extends BaseDaoImpl<AbstractVO> implements CommonDAO{
    public CommonDaoImpl(Context context) {
        super(new DBHelper(context), AbstractVO.class);
    }

    public CommonDaoImpl(Context context, Class tClass) {
        super(new DBHelper(context), tClass);
    }
}
