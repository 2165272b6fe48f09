package com.cyvadex.common.library.ahibernate.dao;

import java.util.List;

/**
 * Access to the table of one VO class. The table is named after the class and has a column per
 * field (see TableHelper). Every value in a where clause is passed as a parameter.
 */
public interface BaseDao<T> {

    /**
     * The first row whose columns equal the values (column[i] = values[i], joined with and), or
     * null when no row matches.
     */
    T getByColumn(String[] columns, String[] values, Class<T> clazz);

    /**
     * Every row of the table, in the order they were inserted.
     */
    List<T> find();

    /**
     * Rows as SQLiteDatabase.query selects them. A null columns array reads every field.
     */
    List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy,
                 String having, String orderBy, String limit);

    /**
     * Inserts one row. With flag true the id column is left to SQLite (auto increment) and the new
     * id is written back into entity; with false the entity's own id is stored. Returns the row
     * id, or -1 when the insert failed.
     */
    long insert(T entity, boolean flag);

    /**
     * Writes every field but the id into the rows that match whereClause. keyType is the type of
     * the key the clause matches; its values are always bound as text. Returns the rows changed.
     */
    int update(T entity, Class<?> keyType, String whereClause, String[] whereArgs);

    /**
     * Deletes the rows that match whereClause (all rows when it is null). The rows are chosen by
     * the clause alone; entity only names the row for the caller and may be null.
     */
    int delete(T entity, String whereClause, String[] whereArgs);
}
