// Stand-in for the zcx helper framework: the database file name and schema version.
package com.zcx.helper.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SQLiteInit {
    String name();

    int version();
}
