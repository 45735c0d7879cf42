/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app calls. */
package com.lidroid.xutils.db.table;

import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How an entity class maps to a table: the name from @Table(name) or the class name with '.' replaced
 * by '_'; one column per non-static, non-transient field of a simple type (String, int, long, boolean,
 * double, float and their boxes, Date as milliseconds); the id from @Id or a field named id or _id.
 */
public class Table {

    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<Class<?>, Table>();

    public final String tableName;
    public final Column id;
    /** Every column, the id first. */
    public final List<Column> columns;

    private Table(String tableName, Column id, List<Column> columns) {
        this.tableName = tableName;
        this.id = id;
        this.columns = Collections.unmodifiableList(columns);
    }

    /** The mapping of an entity class (the same in every database). */
    public static Table get(DbUtils db, Class<?> entityType) throws DbException {
        // The db argument is ignored here: one mapping is cached per class, where xUtils caches
        // one per database name and class.
        Table table = TABLES.get(entityType);
        if (table == null) {
            table = build(entityType);
            TABLES.put(entityType, table);
        }
        return table;
    }

    private static Table build(Class<?> type) throws DbException {
        com.lidroid.xutils.db.annotation.Table named = type.getAnnotation(com.lidroid.xutils.db.annotation.Table.class);
        String name = named != null ? named.name() : type.getName().replace('.', '_');

        Map<String, Field> fields = new LinkedHashMap<String, Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
                        && sqlType(f.getType()) != null && !fields.containsKey(f.getName())) {
                    fields.put(f.getName(), f);
                }
            }
        }
        Field idField = null;
        for (Field f : fields.values()) {
            if (f.isAnnotationPresent(Id.class)) {
                idField = f;
                break;
            }
        }
        if (idField == null) {
            idField = fields.containsKey("id") ? fields.get("id") : fields.get("_id");
        }
        if (idField == null) {
            throw new DbException(type.getName() + " has no id: mark a field @Id or name it id or _id", null);
        }

        Column id = new Column(idField, true);
        List<Column> columns = new ArrayList<Column>();
        columns.add(id);
        for (Field f : fields.values()) {
            if (f != idField) {
                columns.add(new Column(f, false));
            }
        }
        return new Table(name, id, columns);
    }

    /** The SQLite type of a supported field type, or null. */
    private static String sqlType(Class<?> t) {
        // This stub maps fewer types than xUtils. A field of another type, such as byte[], short,
        // char or java.sql.Date, which xUtils maps through its column converters, gets no column
        // here and is left out.
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return null;
    }

    /** A value as SQLite stores it: a Boolean as 1/0, a Date as its milliseconds, the rest as it is. */
    public static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    /** One column: a field of the entity class. */
    public static final class Column {

        private final Field field;
        private final boolean autoIncrement;
        private final String definition;

        Column(Field field, boolean isId) {
            this.field = field;
            field.setAccessible(true);
            Class<?> t = field.getType();
            autoIncrement = isId && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
            definition = '"' + field.getName() + "\" " + sqlType(t)
                    + (isId ? " PRIMARY KEY" : "") + (autoIncrement ? " AUTOINCREMENT" : "");
        }

        public String getColumnName() {
            return field.getName();
        }

        /** The entity's value of this column, as SQLite stores it. */
        public Object getColumnValue(Object entity) {
            try {
                return toSqlValue(field.get(entity));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The column's part of CREATE TABLE, e.g. "id" INTEGER PRIMARY KEY AUTOINCREMENT. */
        public String getDefinition() {
            return definition;
        }

        /** Whether this is an int/long id that the entity lacks (null or 0), so that SQLite makes it. */
        public boolean needsAutoId(Object entity) {
            Object v = getColumnValue(entity);
            return autoIncrement && (v == null || ((Number) v).longValue() == 0);
        }

        /** Writes back the id that SQLite made. */
        public void setAutoId(Object entity, long rowId) {
            Class<?> t = field.getType();
            set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
        }

        /** Sets the field from the cursor's column at index (a NULL leaves a primitive field as it is). */
        public void readFrom(Cursor c, int index, Object entity) {
            Class<?> t = field.getType();
            if (c.isNull(index)) {
                if (!t.isPrimitive()) {
                    set(entity, null);
                }
            } else if (t == String.class) {
                set(entity, c.getString(index));
            } else if (t == int.class || t == Integer.class) {
                set(entity, c.getInt(index));
            } else if (t == long.class || t == Long.class) {
                set(entity, c.getLong(index));
            } else if (t == boolean.class || t == Boolean.class) {
                set(entity, c.getInt(index) != 0);
            } else if (t == double.class || t == Double.class) {
                set(entity, c.getDouble(index));
            } else if (t == float.class || t == Float.class) {
                set(entity, c.getFloat(index));
            } else {
                set(entity, new Date(c.getLong(index)));
            }
        }

        private void set(Object entity, Object value) {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
