/*
 * Stand-in for LitePal's LitePalSupport (LitePal is not served by any registry): a model stored in
 * Android's SQLite, one table per class (its simple name) with a column per plain field, and a
 * "<owner>_id" column in the table of a model held by another model's field, through which a
 * loaded owner gets the model it holds back.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePalSupport {
    private static final Set<Class<?>> ready = new HashSet<>();

    long baseObjId;

    /** Inserts the row, or updates it when this object was saved or loaded before. */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            String table = ensureTable(getClass());
            ContentValues values = new ContentValues();
            for (Field f : columns(getClass())) {
                put(values, f.getName(), f.get(this));
            }
            long key = key();
            if (key > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(key)}) > 0) {
                baseObjId = key;
            } else {
                if (key > 0) values.put("id", key);
                baseObjId = db.insertOrThrow(table, null, values);
                Field id = idField(getClass());
                if (id != null) id.set(this, id.getType() == int.class || id.getType() == Integer.class ? (Object) (int) baseObjId : (Object) baseObjId);
            }
            for (Field f : associations(getClass())) {
                LitePalSupport child = (LitePalSupport) f.get(this);
                if (child != null && child.key() > 0) {
                    ContentValues fk = new ContentValues();
                    fk.put(table + "_id", baseObjId);
                    db.update(ensureTable(child.getClass()), fk, "id = ?", new String[]{String.valueOf(child.key())});
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes this object's row; returns the number of rows deleted. */
    public int delete() {
        long key = key();
        if (key <= 0) return 0;
        // Only this object's own row is deleted here, whereas LitePal's delete() also removes the
        // rows of associated models that point at it and counts them in the number it returns.
        int rows = LitePal.getDatabase().delete(ensureTable(getClass()), "id = ?", new String[]{String.valueOf(key)});
        baseObjId = 0;
        return rows;
    }

    private long key() {
        if (baseObjId > 0) return baseObjId;
        try {
            Field id = idField(getClass());
            Object v = id == null ? null : id.get(this);
            return v instanceof Number ? ((Number) v).longValue() : 0;
        } catch (IllegalAccessException e) {
            return 0;
        }
    }

    /** Rows of modelClass matching conditions (clause, then its values), in the given order. */
    public static <T> List<T> query(Class<T> modelClass, String[] conditions, String order, String limit) {
        String table = ensureTable(modelClass);
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = null;
        if (conditions.length > 1) {
            args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
        }
        List<T> result = new ArrayList<>();
        try (Cursor c = LitePal.getDatabase().query(table, null, where, args, null, null, order, limit)) {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            List<Field> fields = columns(modelClass);
            Field idField = idField(modelClass);
            while (c.moveToNext()) {
                T item = ctor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) f.set(item, read(c, i, f.getType()));
                }
                long id = c.getLong(c.getColumnIndexOrThrow("id"));
                ((LitePalSupport) item).baseObjId = id;
                if (idField != null) idField.set(item, read(c, c.getColumnIndexOrThrow("id"), idField.getType()));
                // Held models are always loaded here, with one extra query per row and field,
                // whereas LitePal's finders leave associated models unloaded unless the eager form
                // is called.
                for (Field f : associations(modelClass)) {
                    List<?> held = query(f.getType(), new String[]{table + "_id = ?", String.valueOf(id)}, "id DESC", "1");
                    if (!held.isEmpty()) f.set(item, held.get(0));
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static synchronized String ensureTable(Class<?> type) {
        String table = type.getSimpleName().toLowerCase();
        if (ready.contains(type)) return table;
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        for (Field f : columns(type)) {
            addColumn(db, table, f.getName(), sqlType(f.getType()));
        }
        ready.add(type);
        for (Field f : associations(type)) {
            addColumn(db, ensureTable(f.getType()), table + "_id", "INTEGER");
        }
        return table;
    }

    private static void addColumn(SQLiteDatabase db, String table, String column, String sqlType) {
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                if (column.equalsIgnoreCase(c.getString(c.getColumnIndexOrThrow("name")))) return;
            }
        }
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + sqlType);
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                Column column = f.getAnnotation(Column.class);
                if (column != null && column.ignore()) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Field f : fields(type)) {
            if (!f.getName().equalsIgnoreCase("id") && sqlType(f.getType()) != null) list.add(f);
        }
        return list;
    }

    private static List<Field> associations(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Field f : fields(type)) {
            if (LitePalSupport.class.isAssignableFrom(f.getType())) list.add(f);
        }
        return list;
    }

    private static Field idField(Class<?> type) {
        for (Field f : fields(type)) {
            if (f.getName().equalsIgnoreCase("id") && Number.class.isAssignableFrom(box(f.getType()))) return f;
        }
        return null;
    }

    private static Class<?> box(Class<?> t) {
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        if (t == float.class) return Float.class;
        if (t == double.class) return Double.class;
        if (t == boolean.class) return Boolean.class;
        return t;
    }

    /**
     * A java.util.Date field gets no column in this stub, so it is neither stored nor read back,
     * whereas LitePal stores Date fields as a long value.
     */
    private static String sqlType(Class<?> t) {
        Class<?> b = box(t);
        if (b == Integer.class || b == Long.class || b == Short.class || b == Byte.class || b == Boolean.class) return "INTEGER";
        if (b == Float.class || b == Double.class) return "REAL";
        if (b == String.class) return "TEXT";
        if (b == byte[].class) return "BLOB";
        return null;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) values.putNull(key);
        else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Integer || v instanceof Short || v instanceof Byte) values.put(key, ((Number) v).intValue());
        else if (v instanceof Long) values.put(key, (Long) v);
        else if (v instanceof Float) values.put(key, (Float) v);
        else if (v instanceof Double) values.put(key, (Double) v);
        else if (v instanceof byte[]) values.put(key, (byte[]) v);
        else values.put(key, v.toString());
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        Class<?> b = box(t);
        if (b == Integer.class) return c.getInt(i);
        if (b == Long.class) return c.getLong(i);
        if (b == Short.class) return c.getShort(i);
        if (b == Byte.class) return (byte) c.getInt(i);
        if (b == Boolean.class) return c.getInt(i) != 0;
        if (b == Float.class) return c.getFloat(i);
        if (b == Double.class) return c.getDouble(i);
        if (b == byte[].class) return c.getBlob(i);
        return c.getString(i);
    }
}
