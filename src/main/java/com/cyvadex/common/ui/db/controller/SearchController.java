/*
 * Wraps SearchHistoryDAOImpl for search-history rows owned by a numeric user id. Each call builds
 * a new DAO on the weakly held Context, and the upsert identifies a row by its title together with
 * its userid. Writes and deletes always report true.
 */
package com.cyvadex.common.ui.db.controller;

import android.content.Context;

import com.cyvadex.common.library.vo.vo.SearchHistoryVo;
import com.cyvadex.common.ui.db.dao.impl.SearchHistoryDAOImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchController extends BaseController {
    private WeakReference<Context> mContext;
    private String select;

    public SearchController(Context activity) {
        this.mContext = new WeakReference<Context>(activity);
    }

    public List<SearchHistoryVo> getSearchList() {
        List<SearchHistoryVo> list = new SearchHistoryDAOImpl(mContext.get()).find();
        return list;
    }

    /**
     * The int is turned into text for the placeholder, so user 7 gives the argument "7"; the empty
     * list made first is replaced by find's result.
     */
    public List<SearchHistoryVo> getSearchList(int useid) {
        List<SearchHistoryVo> list = new ArrayList<>();
        SearchHistoryDAOImpl vo = new SearchHistoryDAOImpl(mContext.get());
        list = vo.find(null, " userid=?", new String[]{"" + useid}, null, null, null, null);
        return list;
    }

    /**
     * Matches on both title and userid, so "shoes" for user 3 and "shoes" for user 4 are separate
     * rows; an existing pair is updated, otherwise the vo is inserted.
     */
    public boolean insertOrUpdateInfo(SearchHistoryVo vo) {
        SearchHistoryDAOImpl dao = new SearchHistoryDAOImpl(mContext.get());
        SearchHistoryVo model = dao.getByColumn(new String[]{"title","userid"},
                new String[]{vo.getTitle(), vo.getUserid() + ""}, SearchHistoryVo.class);
        if (model == null) {
            dao.insert(vo, true);
        } else {
            dao.update(vo, String.class, "title=? and userid=? ", new String[]{vo.getTitle(), vo.getUserid() + ""});
        }
        return true;
    }

    /**
     * Filters on userid, so every history row of that user matches, not a single entry.
     */
    public boolean delete(String id) {
        SearchHistoryDAOImpl model = new SearchHistoryDAOImpl(mContext.get());
        model.delete(null, "userid=?", new String[]{"" + id});
        return true;
    }

    public boolean deleteAll() {
        SearchHistoryDAOImpl model = new SearchHistoryDAOImpl(mContext.get());
        model.delete(null, null, null);
        return true;
    }

}
