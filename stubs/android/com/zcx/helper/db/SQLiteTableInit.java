// Stand-in for the zcx helper framework: a table's name and the fields its queries, deletes, insert filter and updates match on.
package com.zcx.helper.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SQLiteTableInit {
    String name();

    String[] query_field();

    String[] delete_field();

    String[] insert_filter();

    String[] update_field();
}
