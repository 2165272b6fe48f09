/*
 * Wraps ContactDAOImpl for contact rows keyed by username. Each method resolves the weak Context,
 * builds a fresh DAO on it and runs one lookup, write or delete. Context.get() yields null once
 * the context has been collected.
 */
package com.cyvadex.common.ui.db.controller;

import android.content.Context;

import com.cyvadex.common.library.vo.vo.ContactVo;
import com.cyvadex.common.ui.db.dao.impl.ContactDAOImpl;

import java.lang.ref.WeakReference;
import java.util.List;

public class ContactController extends BaseController {
    private WeakReference<Context> mContext;

    public ContactController(Context activity) {
        this.mContext = new WeakReference<Context>(activity);
    }

    public List<ContactVo> getContactList() {
        List<ContactVo> list = new ContactDAOImpl(mContext.get()).find();
        return list;
    }

    /**
     * Returns the row whose username column equals the argument, or whatever getByColumn gives
     * when nothing matches.
     */
    public ContactVo getContactInfo(String username) {
        ContactVo vo = new ContactDAOImpl(mContext.get()).getByColumn(new String[]{"username"},
                new String[]{username}, ContactVo.class);
        return vo;
    }

    /**
     * Upserts by username: a lookup that returns null leads to insert, otherwise the row with that
     * username is updated, so a vo for "amy" that already exists only rewrites "amy"'s row. The
     * result is always true.
     */
    public boolean insertOrUpdateInfo(ContactVo vo) {
        ContactDAOImpl dao = new ContactDAOImpl(mContext.get());
        ContactVo model = dao.getByColumn(new String[]{"username"}, new String[]{vo.getUsername()}, ContactVo.class);
        if (model == null) {
            dao.insert(vo, true);
        } else {
            dao.update(vo, String.class, "username=? ", new String[]{vo.getUsername()});
        }
        return true;
    }

    /**
     * The argument is matched against the username column, not an id column.
     */
    public boolean delete(String id) {
        ContactDAOImpl model = new ContactDAOImpl(mContext.get());
        model.delete(null, "username=?", new String[]{id});
        return true;
    }

    /**
     * Passes null for entity, where clause and arguments alike.
     */
    public boolean deleteAll() {
        ContactDAOImpl model = new ContactDAOImpl(mContext.get());
        model.delete(null, null, null);
        return true;
    }
}
