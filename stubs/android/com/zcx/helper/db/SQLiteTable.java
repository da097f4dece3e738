// Stand-in for the zcx helper framework: a SQLite table whose columns are the entity's public fields.
package com.zcx.helper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public class SQLiteTable<T> {
    SQLiteDatabase db;
    private final SQLiteTableInit init = getClass().getAnnotation(SQLiteTableInit.class);
    @SuppressWarnings("unchecked")
    private final Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    private final List<Field> fields = new ArrayList<Field>();

    public SQLiteTable() {
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
    }

    void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + init.name() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(field.getName()).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + init.name());
    }

    private String get(T t, String name) {
        try {
            Object value = type.getField(name).get(t);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** WHERE clause matching the first values.length names; non-null values go to args as parameters. */
    private static String where(String[] names, String[] values, List<String> args) {
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            where.append(i > 0 ? " AND " : "").append(names[i]).append(values[i] == null ? " IS NULL" : " = ?");
            if (values[i] != null) {
                args.add(values[i]);
            }
        }
        return where.length() == 0 ? null : where.toString();
    }

    private String[] values(T t, String[] names) {
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            values[i] = get(t, names[i]);
        }
        return values;
    }

    private ContentValues values(T t) {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            values.put(field.getName(), get(t, field.getName()));
        }
        return values;
    }

    private List<T> query(String[] names, String[] values) {
        List<String> args = new ArrayList<String>();
        String where = where(names, values, args);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(init.name(), null, where, args.toArray(new String[0]), null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                T t = type.newInstance();
                for (Field field : fields) {
                    field.set(t, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
                }
                list.add(t);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Inserts the row unless one with the same insert_filter values exists. */
    public long insert(T t) {
        String[] filter = init.insert_filter();
        if (filter.length > 0 && !query(filter, values(t, filter)).isEmpty()) {
            return -1;
        }
        return db.insert(init.name(), null, values(t));
    }

    public List<T> queryAll() {
        return query(new String[0], new String[0]);
    }

    /** Rows whose first values.length query_field columns equal the values, in insertion order. */
    public List<T> queryBy(String... values) {
        return query(init.query_field(), values);
    }

    public int update(T t) {
        List<String> args = new ArrayList<String>();
        String where = where(init.update_field(), values(t, init.update_field()), args);
        return db.update(init.name(), values(t), where, args.toArray(new String[0]));
    }

    public int delete(T t) {
        List<String> args = new ArrayList<String>();
        String where = where(init.delete_field(), values(t, init.delete_field()), args);
        return db.delete(init.name(), where, args.toArray(new String[0]));
    }

    public int deleteAll() {
        return db.delete(init.name(), null, null);
    }
}
