/*
 * Declares the app's SQLite database for the helper library, stored as msg.db at schema version 2,
 * and hands the library its one table, the shared recruit-message table.
 */
package com.lc.qingchubao.db;

import com.zcx.helper.app.AppApplication;
import com.zcx.helper.db.SQLite;
import com.zcx.helper.db.SQLiteInit;
import com.zcx.helper.db.SQLiteTable;

@SQLiteInit(name = "msg.db", version = 2)
public class BaseDB extends SQLite {

    public static RecruitMsgTable RecruitMsgTable = new RecruitMsgTable();

    public BaseDB(AppApplication application) {
        super(application);
    }

    @Override
    protected SQLiteTable[] createSQLiteTables() {
        // The library builds the schema from this array, so a new table also has to be added here.
        return new SQLiteTable[]{
                RecruitMsgTable
        };
    }


}
