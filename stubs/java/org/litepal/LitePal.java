/*
 * Stand-in for LitePal's LitePal entry point (LitePal is not served by any registry): queries the
 * tables the LitePalSupport stand-in keeps in Android's SQLite.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.util.List;

public class LitePal {
    private static SQLiteDatabase db;

    /** The first string is the WHERE clause with ? placeholders, the rest are its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery(new String[0]).find(modelClass);
    }

    /** The database every stand-in model is stored in, opened on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (db == null) {
            Context context = LitePalApplication.context;
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return db;
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String order, String limit) {
        return LitePalSupport.query(modelClass, conditions, order, limit);
    }
}
