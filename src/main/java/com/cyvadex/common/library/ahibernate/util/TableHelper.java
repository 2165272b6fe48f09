package com.cyvadex.common.library.ahibernate.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps a VO class to its table: the table is named after the class, each field of a plain type
 * (String, numbers, boolean) declared in the class or its superclasses is a column of the same
 * name, and the field "id" is the auto-increment primary key. Static and transient fields are
 * left out.
 */
public class TableHelper {

    public static final String ID = "id";

    public static String getTableName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    /**
     * The column fields, superclass fields first, each made accessible.
     */
    public static List<Field> getColumnFields(Class<?> clazz) {
        List<Class<?>> hierarchy = new ArrayList<Class<?>>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || getColumnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The SQLite type of a field type, or null when the type is not stored.
     */
    public static String getColumnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == Integer.class || type == long.class
                || type == Long.class || type == short.class || type == Short.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class
                || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    public static void createTable(SQLiteDatabase db, Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(getTableName(clazz)).append(" (");
        List<Field> fields = getColumnFields(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(field.getName()).append(' ').append(getColumnType(field.getType()));
            if (ID.equals(field.getName())) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
    }

    public static void createTables(SQLiteDatabase db, Class<?>[] clazzs) {
        for (Class<?> clazz : clazzs) {
            createTable(db, clazz);
        }
    }

    public static void dropTables(SQLiteDatabase db, Class<?>[] clazzs) {
        for (Class<?> clazz : clazzs) {
            db.execSQL("DROP TABLE IF EXISTS " + getTableName(clazz));
        }
    }

    public static boolean tableExists(SQLiteDatabase db, Class<?> clazz) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{getTableName(clazz)});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds the columns of fields that the existing table lacks (a field added to the VO since the
     * table was made). The rows already stored are kept.
     */
    public static void addMissingColumns(SQLiteDatabase db, Class<?> clazz) {
        String table = getTableName(clazz);
        List<String> columns = new ArrayList<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        for (Field field : getColumnFields(clazz)) {
            if (!columns.contains(field.getName())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " "
                        + getColumnType(field.getType()));
            }
        }
    }
}
