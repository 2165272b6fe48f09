package com.cyvadex.common.library.ahibernate.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a database whose tables are the given VO classes (see TableHelper).
 * <ul>
 * <li>modelClasses: the tables of the database; made on create, and on upgrade when missing.</li>
 * <li>modifyClasses: tables whose fields may have grown; on upgrade their missing columns are
 * added and the rows kept.</li>
 * <li>updateClasses: tables whose init data is inserted again on upgrade.</li>
 * <li>dropClasses: tables dropped on upgrade.</li>
 * </ul>
 * insertInitData is called once with the tables just made plus, on upgrade, updateClasses.
 */
public abstract class MyDBHelper extends SQLiteOpenHelper {

    private Class<?>[] modelClasses;
    private Class<?>[] modifyClasses;
    private Class<?>[] updateClasses;
    private Class<?>[] dropClasses;

    public MyDBHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
                      int databaseVersion, Class<?>[] modelClasses, Class<?>[] modifyClasses,
                      Class<?>[] updateClasses, Class<?>[] dropClasses) {
        super(context, databaseName, factory, databaseVersion);
        this.modelClasses = modelClasses;
        this.modifyClasses = modifyClasses;
        this.updateClasses = updateClasses;
        this.dropClasses = dropClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableHelper.createTables(db, modelClasses);
        insertInitData(db, modelClasses);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TableHelper.dropTables(db, dropClasses);
        List<Class<?>> created = new ArrayList<Class<?>>();
        for (Class<?> clazz : modelClasses) {
            if (!TableHelper.tableExists(db, clazz)) {
                TableHelper.createTable(db, clazz);
                created.add(clazz);
            }
        }
        for (Class<?> clazz : modifyClasses) {
            if (!created.contains(clazz) && TableHelper.tableExists(db, clazz)) {
                TableHelper.addMissingColumns(db, clazz);
            }
        }
        List<Class<?>> refreshed = new ArrayList<Class<?>>(created);
        for (Class<?> clazz : updateClasses) {
            if (!refreshed.contains(clazz)) {
                refreshed.add(clazz);
            }
        }
        insertInitData(db, refreshed.toArray(new Class<?>[refreshed.size()]));
    }

    /**
     * Fills the given tables with their first rows.
     */
    public abstract void insertInitData(SQLiteDatabase db, Class<?>[] clazzs);
}
