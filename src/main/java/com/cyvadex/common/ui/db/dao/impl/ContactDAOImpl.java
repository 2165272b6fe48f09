/*
 * DAO for ContactVo: creates a new DBHelper on the given Context and passes it with
 * ContactVo.class to BaseDaoImpl.
 */
package com.cyvadex.common.ui.db.dao.impl;

import android.content.Context;

import com.cyvadex.common.library.ahibernate.dao.impl.BaseDaoImpl;
import com.cyvadex.common.library.vo.vo.ContactVo;
import com.cyvadex.common.ui.db.DBHelper;
import com.cyvadex.common.ui.db.dao.ContactDAO;

public class ContactDAOImpl extends BaseDaoImpl<ContactVo> implements ContactDAO{

        public ContactDAOImpl(Context context) {
            super(new DBHelper(context), ContactVo.class);
        }
    }
