/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app calls. */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.Table;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's SQLite store of entity objects (see {@link Table} for the mapping). Each entity's table is
 * created on first use, and gets a column added for a field that it lacks.
 */
public class DbUtils {

    private static final String DB_NAME = "xUtils.db";
    private static DbUtils instance;

    private final Context context;
    private final SQLiteDatabase db;
    private final Set<Class<?>> checkedTables = new HashSet<Class<?>>();

    private DbUtils(Context context) {
        this.context = context;
        this.db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    /** The database of the context's application (one instance per application). */
    public static synchronized DbUtils create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One instance serves the whole process, tied to the application context and the fixed
        // "xUtils.db". A new context or a closed database replaces it, and an open one is closed
        // first. xUtils instead keeps one instance per database name, and other names can be
        // chosen through a DaoConfig.
        if (instance == null || instance.context != app || !instance.db.isOpen()) {
            if (instance != null && instance.db.isOpen()) {
                instance.db.close();
            }
            instance = new DbUtils(app);
        }
        return instance;
    }

    /** Inserts the entity; an int/long id that it lacks is made by SQLite and written back to it. */
    public synchronized void save(Object entity) throws DbException {
        Table table = table(entity.getClass());
        boolean newId = table.id.needsAutoId(entity);
        List<String> names = new ArrayList<String>();
        List<Object> values = new ArrayList<Object>();
        for (Table.Column column : table.columns) {
            if (column != table.id || !newId) {
                names.add(quote(column.getColumnName()));
                values.add(column.getColumnValue(entity));
            }
        }
        String sql = "INSERT INTO " + quote(table.tableName) + (names.isEmpty() ? " DEFAULT VALUES" : " ("
                + TextUtils.join(", ", names) + ") VALUES (" + TextUtils.join(", ", Collections.nCopies(names.size(), "?")) + ")");
        try {
            long rowId = execute(sql, values, true);
            if (newId) {
                // Here save writes the new row id back into the entity. xUtils's save leaves the
                // id unset, and only saveBindingId writes it back.
                table.id.setAutoId(entity, rowId);
            }
        } catch (SQLException e) {
            throw new DbException("save " + table.tableName + ": " + e.getMessage(), e);
        }
    }

    /** Writes every column of the entity to the row with its id. */
    public synchronized void update(Object entity) throws DbException {
        Table table = table(entity.getClass());
        Object id = table.id.getColumnValue(entity);
        if (id == null) {
            throw new DbException("update " + table.tableName + ": the entity has no id", null);
        }
        List<String> sets = new ArrayList<String>();
        List<Object> values = new ArrayList<Object>();
        for (Table.Column column : table.columns) {
            if (column != table.id) {
                sets.add(quote(column.getColumnName()) + " = ?");
                values.add(column.getColumnValue(entity));
            }
        }
        if (sets.isEmpty()) {
            return;
        }
        values.add(id);
        String sql = "UPDATE " + quote(table.tableName) + " SET " + TextUtils.join(", ", sets)
                + " WHERE " + quote(table.id.getColumnName()) + " = ?";
        try {
            execute(sql, values, false);
        } catch (SQLException e) {
            throw new DbException("update " + table.tableName + ": " + e.getMessage(), e);
        }
    }

    /** The entity with this id, or null. */
    public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        if (idValue == null) {
            return null;
        }
        Table table = table(entityType);
        List<T> found = query(table, entityType, "SELECT * FROM " + quote(table.tableName)
                + " WHERE " + quote(table.id.getColumnName()) + " = ? LIMIT 1", new Object[] {idValue});
        return found.isEmpty() ? null : found.get(0);
    }

    /** The entities that the selector matches (an empty list if none). */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        Table table = table(selector.getEntityType());
        SqlInfo sql = selector.toSqlInfo(table.tableName);
        // A table that does not exist yet is created here, so the result is an empty list.
        // xUtils's findAll gives null for an entity whose table does not exist.
        return query(table, (Class<T>) selector.getEntityType(), sql.getSql(), sql.getBindArgs());
    }

    public synchronized void deleteById(Class<?> entityType, Object idValue) throws DbException {
        if (idValue == null) {
            return;
        }
        Table table = table(entityType);
        execNonQuery(new SqlInfo("DELETE FROM " + quote(table.tableName)
                + " WHERE " + quote(table.id.getColumnName()) + " = ?", idValue));
    }

    /** Runs a statement that returns no rows, e.g. an UPDATE. */
    public synchronized void execNonQuery(SqlInfo sqlInfo) throws DbException {
        Object[] args = new Object[sqlInfo.getBindArgs().length];
        for (int i = 0; i < args.length; i++) {
            args[i] = Table.toSqlValue(sqlInfo.getBindArgs()[i]);
        }
        try {
            db.execSQL(sqlInfo.getSql(), args);
        } catch (SQLException e) {
            throw new DbException(sqlInfo.getSql() + ": " + e.getMessage(), e);
        }
    }

    /** The entity's mapping; the first time, creates its table or adds the columns that it lacks. */
    private Table table(Class<?> entityType) throws DbException {
        Table table = Table.get(this, entityType);
        if (checkedTables.contains(entityType)) {
            return table;
        }
        List<String> definitions = new ArrayList<String>();
        for (Table.Column column : table.columns) {
            definitions.add(column.getDefinition());
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(table.tableName) + " (" + TextUtils.join(", ", definitions) + ")");
            Set<String> existing = new HashSet<String>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table.tableName) + ")", null);
            try {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            } finally {
                cursor.close();
            }
            for (Table.Column column : table.columns) {
                if (column != table.id && !existing.contains(column.getColumnName())) {
                    // Adding a column for a new field has no counterpart in xUtils, which only
                    // creates a missing table and leaves existing tables as they are.
                    db.execSQL("ALTER TABLE " + quote(table.tableName) + " ADD COLUMN " + column.getDefinition());
                }
            }
        } catch (SQLException e) {
            throw new DbException("create table " + table.tableName + ": " + e.getMessage(), e);
        }
        checkedTables.add(entityType);
        return table;
    }

    private <T> List<T> query(Table table, Class<T> entityType, String sql, Object[] args) throws DbException {
        String[] selectionArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            selectionArgs[i] = String.valueOf(Table.toSqlValue(args[i]));
        }
        List<T> result = new ArrayList<T>();
        try {
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            try {
                while (cursor.moveToNext()) {
                    T entity = newInstance(entityType);
                    for (Table.Column column : table.columns) {
                        int index = cursor.getColumnIndex(column.getColumnName());
                        if (index >= 0) {
                            column.readFrom(cursor, index, entity);
                        }
                    }
                    result.add(entity);
                }
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            throw new DbException(sql + ": " + e.getMessage(), e);
        }
        return result;
    }

    private static <T> T newInstance(Class<T> type) throws DbException {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DbException("cannot create " + type.getName() + " (it needs a no-arg constructor)", e);
        }
    }

    /** Runs an INSERT (returning the new row id) or an UPDATE/DELETE (returning the rows changed). */
    private long execute(String sql, List<Object> args, boolean insert) {
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            for (int i = 0; i < args.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, args.get(i));
            }
            return insert ? statement.executeInsert() : statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }
}
