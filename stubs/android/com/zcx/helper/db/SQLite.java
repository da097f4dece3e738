// Stand-in for the zcx helper framework: opens the database named by @SQLiteInit and creates its tables.
package com.zcx.helper.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zcx.helper.app.AppApplication;

public abstract class SQLite {

    public SQLite(AppApplication application) {
        SQLiteInit init = getClass().getAnnotation(SQLiteInit.class);
        final SQLiteTable[] tables = createSQLiteTables();
        SQLiteOpenHelper helper = new SQLiteOpenHelper(application, init.name(), null, init.version()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (SQLiteTable table : tables) {
                    table.create(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (SQLiteTable table : tables) {
                    table.drop(db);
                }
                onCreate(db);
            }
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        for (SQLiteTable table : tables) {
            table.db = db;
        }
    }

    protected abstract SQLiteTable[] createSQLiteTables();
}
