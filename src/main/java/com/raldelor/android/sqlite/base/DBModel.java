/*
 * Maps annotated model fields to SQLite rows by reflection, in both directions. columns() gathers
 * the @FieldBinding fields. createTable turns them into a CREATE TABLE, plus an ALTER TABLE for
 * each column added later. toContentValues turns an instance into column values, and
 * replace/replaceNoTrans hand those values to the SqlQueryExecutor of the model's database.
 * Reading goes the other way: fromCursor builds an instance from a cursor row, and setField parses
 * each column's text into the field's type.
 */
package com.raldelor.android.sqlite.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.raldelor.android.base.net.BaseBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Base of the rows the app keeps in SQLite. The table is named by @TypeLabel(name), the database
 * file by @TypeLabel(alias) (default posclientdb.sqlite), and each column by a field's
 * {@code @FieldBinding(label)}; fields marked required form the primary key.
 */
public abstract class DBModel extends BaseBean {

    /**
     * Falls back to the simple class name when the annotation is missing or its name is empty, so
     * an unannotated Order class maps to table Order.
     */
    public static String getTableName(Class<?> clazz) {
        TypeLabel label = clazz.getAnnotation(TypeLabel.class);
        return label == null || TextUtils.isEmpty(label.name()) ? clazz.getSimpleName() : label.name();
    }

    /**
     * An unset alias gives DEFAULT_DB, which SqlQueryExecutor then maps through its own alias
     * table to a file name.
     */
    public static String getDbName(Class<?> clazz) {
        TypeLabel label = clazz.getAnnotation(TypeLabel.class);
        return label == null || TextUtils.isEmpty(label.alias()) ? SqlQueryExecutor.DEFAULT_DB : label.alias();
    }

    /** Column name to field, for every @FieldBinding field of the class and its parents. */
    static Map<String, Field> columns(Class<?> clazz) {
        // Linked order keeps the subclass's fields first, then each parent's, and that order
        // becomes the column order of CREATE TABLE and of ContentValues.
        Map<String, Field> map = new LinkedHashMap<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                FieldBinding fb = f.getAnnotation(FieldBinding.class);
                if (fb == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                String col = TextUtils.isEmpty(fb.label()) ? f.getName() : fb.label();
                // The first field seen for a column wins, so a subclass field hides a parent field
                // bound to the same label.
                if (!map.containsKey(col)) {
                    // Made accessible once here so that the reflective get and set calls in this
                    // class work on private fields.
                    f.setAccessible(true);
                    map.put(col, f);
                }
            }
        }
        return map;
    }

    /**
     * Maps a Java field type to a SQLite column type: integral types and booleans to INTEGER,
     * floating types and BigDecimal to NUMERIC, and everything else to TEXT.
     */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == float.class || t == Double.class || t == Float.class || t == BigDecimal.class) {
            return "NUMERIC";
        }
        return "TEXT";
    }

    /** Creates the model's table if it is missing and adds any column the table lacks. */
    public static void createTable(SQLiteDatabase db, Class<?> clazz) {
        String table = getTableName(clazz);
        Map<String, Field> cols = columns(clazz);
        // For fields id (required, long) and name (String) on table T, this builds CREATE TABLE IF
        // NOT EXISTS T (id INTEGER, name TEXT, PRIMARY KEY (id)).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, Field> e : cols.entrySet()) {
            sql.append(e.getKey()).append(' ').append(sqlType(e.getValue().getType())).append(", ");
            if (e.getValue().getAnnotation(FieldBinding.class).required()) {
                keys.add(e.getKey());
            }
        }
        // With no required field, the trailing ", " after the last column is cut off; otherwise it
        // separates the last column from the PRIMARY KEY clause.
        if (keys.isEmpty()) {
            sql.setLength(sql.length() - 2);
        } else {
            sql.append("PRIMARY KEY (").append(TextUtils.join(", ", keys)).append(')');
        }
        db.execSQL(sql.append(')').toString());

        // IF NOT EXISTS leaves an older table untouched, so its real columns are read back and
        // compared lowercased, since SQLite treats column names case-insensitively.
        Set<String> existing = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                existing.add(c.getString(c.getColumnIndex("name")).toLowerCase(Locale.ROOT));
            }
        } finally {
            c.close();
        }
        for (Map.Entry<String, Field> e : cols.entrySet()) {
            if (!existing.contains(e.getKey().toLowerCase(Locale.ROOT))) {
                // Each missing column is appended with ALTER TABLE; a field that becomes required
                // later does not join the existing primary key this way.
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + e.getKey() + " " + sqlType(e.getValue().getType()));
            }
        }
    }

    /**
     * Builds the values that replace writes: null stays NULL, Boolean becomes 1 or 0, floating
     * values become double, integral values long, BigDecimal its plain text (1E+2 as "100"), and
     * any other object its toString().
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns(getClass()).entrySet()) {
                Object v = e.getValue().get(this);
                if (v == null) {
                    values.putNull(e.getKey());
                } else if (v instanceof Boolean) {
                    values.put(e.getKey(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(e.getKey(), ((Number) v).doubleValue());
                } else if (v instanceof Integer || v instanceof Long || v instanceof Short) {
                    values.put(e.getKey(), ((Number) v).longValue());
                } else {
                    values.put(e.getKey(), v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            // Rethrown unchecked so callers need no try block; columns() already made every field
            // accessible.
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Writes the row (insert or overwrite by primary key) on the model's database. */
    public void replaceNoTrans() {
        // Values are taken before entering the executor, so the row written reflects the instance
        // as it was at the call.
        final ContentValues values = toContentValues();
        SqlQueryExecutor.getInstance(getDbName(getClass())).execute(new SqlCallback<Long>() {
            @Override
            public Long run(SQLiteDatabase db) {
                // SQLiteDatabase.replace acts as INSERT OR REPLACE, so a row with the same primary
                // key is removed and the new one inserted; the returned row id, or -1 on error, is
                // not used by the caller.
                return db.replace(getTableName(DBModel.this.getClass()), null, values);
            }
        });
    }

    /** Like {@link #replaceNoTrans()}, inside its own transaction. */
    public void replace() {
        // Same snapshot as replaceNoTrans, but the write goes through executeTransaction and is
        // committed on its own.
        final ContentValues values = toContentValues();
        SqlQueryExecutor.getInstance(getDbName(getClass())).executeTransaction(new SqlCallback<Long>() {
            @Override
            public Long run(SQLiteDatabase db) {
                return db.replace(getTableName(DBModel.this.getClass()), null, values);
            }
        });
    }

    /** Fills a new instance of the class from the cursor's current row; columns match fields by label or name, ignoring case. */
    public static <T> T fromCursor(Cursor cursor, Class<T> clazz) {
        try {
            // Needs a no-argument constructor that newInstance can reach; any failure here or
            // below is rethrown as IllegalStateException naming the class.
            T model = clazz.newInstance();
            // Unlike columns(), this matches every non-static, non-final field, annotated or not,
            // both by its label and by its own name, each lowercased.
            Map<String, Field> byName = new LinkedHashMap<>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    FieldBinding fb = f.getAnnotation(FieldBinding.class);
                    if (fb != null && !TextUtils.isEmpty(fb.label())) {
                        byName.put(fb.label().toLowerCase(Locale.ROOT), f);
                    }
                    String key = f.getName().toLowerCase(Locale.ROOT);
                    // A name key is added only if no label has already claimed it.
                    if (!byName.containsKey(key)) {
                        byName.put(key, f);
                    }
                }
            }
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                Field f = byName.get(cursor.getColumnName(i).toLowerCase(Locale.ROOT));
                // SQL NULL columns and columns with no matching field are skipped, leaving the
                // field's initial value.
                if (f != null && !cursor.isNull(i)) {
                    // Every value is read as text and converted by setField, so an INTEGER 5
                    // arrives as "5".
                    setField(model, f, cursor.getString(i));
                }
            }
            return model;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + clazz.getName(), e);
        }
    }

    /**
     * Parses a column's text into the field's type; a type not listed below, such as an enum or a
     * date, is left unset.
     */
    static void setField(Object target, Field f, String s) throws IllegalAccessException {
        Class<?> t = f.getType();
        // Strings are set as they are, empty ones included.
        if (t == String.class) {
            f.set(target, s);
            return;
        }
        // For non-String fields, empty text means no value, and the field keeps its default.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        try {
            if (t == int.class || t == Integer.class) {
                // Parsing through BigDecimal accepts decimal text: both "3.0" and "3.9" become 3
                // by truncation instead of failing as Integer.parseInt would.
                f.set(target, new BigDecimal(s).intValue());
            } else if (t == long.class || t == Long.class) {
                f.set(target, new BigDecimal(s).longValue());
            } else if (t == short.class || t == Short.class) {
                f.set(target, new BigDecimal(s).shortValue());
            } else if (t == double.class || t == Double.class) {
                f.set(target, Double.parseDouble(s));
            } else if (t == float.class || t == Float.class) {
                f.set(target, Float.parseFloat(s));
            } else if (t == boolean.class || t == Boolean.class) {
                // Only "1" and "true" in any case give true; "0", "yes" or "2" give false.
                f.set(target, "1".equals(s) || "true".equalsIgnoreCase(s));
            } else if (t == BigDecimal.class) {
                f.set(target, new BigDecimal(s));
            }
        } catch (NumberFormatException ignored) {
            // a non-numeric text in a numeric column leaves the field's default
        }
    }
}
