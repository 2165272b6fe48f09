/*
 * Sets up the app's SQLite helper: the constructor hands the database name, version and four
 * entity-class arrays to MyDBHelper, and insertInitData runs any SQL statements stored per entity
 * class. Each DAO implementation here builds its own instance from a Context.
 */
package com.cyvadex.common.ui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvadex.common.library.ahibernate.util.MyDBHelper;
import com.cyvadex.common.library.vo.vo.ContactVo;
import com.cyvadex.common.library.vo.vo.SearchHistoryVo;
import com.cyvadex.common.library.vo.vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBHelper extends MyDBHelper{

    private static final String DBNAME = "elinkheart.db";
    private static final int DBVERSION = 9;

    private static final Class<?>[] clazz = {UserVo.class, SearchHistoryVo.class,
            ContactVo.class};
    private static final Class<?>[] modifyClazz = {UserVo.class, SearchHistoryVo.class,
            ContactVo.class};
    private static final Class<?>[] updateClazz = {UserVo.class, SearchHistoryVo.class,
            ContactVo.class};
    /**
     * Empty, so the superclass receives a zero-length array in this last position.
     */
    private static final Class<?>[] dropClazz = {};

    /**
     * Keyed by entity class; a class with no entry gets no initial statements.
     */
    private static final HashMap<Class, List<String>> initInsertSqlMap = new HashMap<>();

    static {
        List<String> ContactSqlList = new ArrayList<>();
    }

    public DBHelper(Context context) {
        super(context, DBNAME, null, DBVERSION, clazz, modifyClazz, updateClazz, dropClazz);
    }

    @Override
    public void insertInitData(SQLiteDatabase db, Class<?>[] clazzs) {
        // Classes are handled in the order of the given array, and each list runs in its own
        // order; execSQL throws SQLException on a bad statement, which stops the rest.
        for (Class clazz : clazzs) {
            if (initInsertSqlMap.containsKey(clazz)) {
                List<String> sqls = initInsertSqlMap.get(clazz);
                execute(db, sqls);
            }
        }
    }

    private void execute(SQLiteDatabase db, List<String> sqls) {
        for (String sql : sqls) {
            db.execSQL(sql);
        }
    }
}
