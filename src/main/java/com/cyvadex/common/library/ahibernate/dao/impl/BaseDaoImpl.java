/*
 * Maps rows of one table to objects of one class by reflection, using the field list and table
 * name that TableHelper works out once in the constructor. Reads go through query, which turns
 * each row into a new object with fromCursor, and fromCursor fills it field by field through
 * setValue. Writes build their column values with toContentValues. Each public method gets its own
 * database handle from dbHelper and closes the helper in a finally block, so no handle is shared
 * between calls.
 */
package com.cyvadex.common.library.ahibernate.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvadex.common.library.ahibernate.dao.BaseDao;
import com.cyvadex.common.library.ahibernate.util.TableHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * BaseDao over the table of clazz, opened through dbHelper. Each call opens the database and
 * closes it again when done, so a DAO can be made per call.
 */
public class BaseDaoImpl<T> implements BaseDao<T> {

    private SQLiteOpenHelper dbHelper;
    private Class<T> clazz;
    private String tableName;
    /**
     * Column fields, superclass fields first and already made accessible, so get and set work on
     * private fields; the same list drives reading and writing.
     */
    private List<Field> fields;

    public BaseDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
        this.dbHelper = dbHelper;
        this.clazz = clazz;
        this.tableName = TableHelper.getTableName(clazz);
        this.fields = TableHelper.getColumnFields(clazz);
    }

    @Override
    public T getByColumn(String[] columns, String[] values, Class<T> clazz) {
        // Builds one "column=?" per column; for example {"name","age"} gives "name=? and age=?",
        // and values are bound in that order, so both arrays need the same length.
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                where.append(" and ");
            }
            where.append(columns[i]).append("=?");
        }
        // A limit of "1" stops the read after the first match.
        List<T> list = query(clazz, null, where.toString(), values, null, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<T> find() {
        // All nulls read every column and every row with no where, group or order clause.
        return find(null, null, null, null, null, null, null);
    }

    @Override
    public List<T> find(String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return query(clazz, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public long insert(T entity, boolean flag) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // With flag true the id is left out of the values, so SQLite assigns it; with flag
            // false the entity's id is written as it is.
            long id = db.insert(tableName, null, toContentValues(entity, !flag));
            // db.insert returns -1 on failure; only a real row id is written back into the entity.
            if (flag && id != -1) {
                for (Field field : fields) {
                    if (TableHelper.ID.equals(field.getName())) {
                        setValue(entity, field, id);
                    }
                }
            }
            return id;
        } finally {
            // Runs even when the insert throws, so the helper is always closed.
            dbHelper.close();
        }
    }

    @Override
    public int update(T entity, Class<?> keyType, String whereClause, String[] whereArgs) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The id is left out, so an update never changes a row's key.
            return db.update(tableName, toContentValues(entity, false), whereClause, whereArgs);
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public int delete(T entity, String whereClause, String[] whereArgs) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            return db.delete(tableName, whereClause, whereArgs);
        } finally {
            dbHelper.close();
        }
    }

    private List<T> query(Class<T> type, String[] columns, String selection,
                          String[] selectionArgs, String groupBy, String having, String orderBy,
                          String limit) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having,
                    orderBy, limit);
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor, type));
            }
        } finally {
            // The cursor is closed before the helper that owns the database.
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.close();
        }
        return list;
    }

    private T fromCursor(Cursor cursor, Class<T> type) {
        T entity;
        try {
            // The type needs a no-arg constructor it can reach; otherwise the read fails with
            // IllegalStateException.
            entity = type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(type.getName() + " needs a public no-arg constructor", e);
        }
        for (Field field : fields) {
            int index = cursor.getColumnIndex(field.getName());
            // A column that was not selected, or a NULL value, leaves the field at the value the
            // constructor gave it.
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> t = field.getType();
            Object value;
            if (t == String.class) {
                value = cursor.getString(index);
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(index);
            } else if (t == boolean.class || t == Boolean.class) {
                // Booleans are stored as 0 or 1, and any nonzero value reads as true.
                value = cursor.getInt(index) != 0;
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else {
                // TableHelper maps every other kept field type, so only double and Double reach
                // this branch.
                value = cursor.getDouble(index);
            }
            setValue(entity, field, value);
        }
        return entity;
    }

    private ContentValues toContentValues(T entity, boolean withId) {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            String name = field.getName();
            if (!withId && TableHelper.ID.equals(name)) {
                continue;
            }
            Object value;
            try {
                value = field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // Null becomes SQL NULL, even when the field is the id on an insert.
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                // true is stored as 1 and false as 0, the form fromCursor reads back.
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Number) {
                Number number = (Number) value;
                // Float and double are stored as REAL via doubleValue; int, long and short are
                // widened to long, so a short 5 is stored as 5L.
                if (value instanceof Float || value instanceof Double) {
                    values.put(name, number.doubleValue());
                } else {
                    values.put(name, number.longValue());
                }
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    private static void setValue(Object entity, Field field, Object value) {
        try {
            Class<?> t = field.getType();
            // insert passes the row id as a Long, but Field.set would reject a Long for an int
            // field; for example 42L is narrowed to 42 first.
            if (value instanceof Long && (t == int.class || t == Integer.class)) {
                value = ((Long) value).intValue();
            }
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
