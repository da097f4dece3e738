/*
 * Maps RecruitMsg entities to the recruitMsg table; the annotation names uid and read as query
 * fields, and uid and id as the fields for deletes, insert filtering and updates.
 */
package com.lc.qingchubao.db;

import com.lc.qingchubao.entity.RecruitMsg;
import com.zcx.helper.db.SQLiteTable;
import com.zcx.helper.db.SQLiteTableInit;

@SQLiteTableInit(
        name = "recruitMsg",
        query_field = {"uid", "read"},
        delete_field = {"uid", "id"},
        insert_filter = {"uid", "id"},
        update_field = {"uid", "id"}
)
public class RecruitMsgTable extends SQLiteTable<RecruitMsg> {

}
