// Stand-in for the zcx helper framework: application settings (design width and scale for scaling).
package com.zcx.helper.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AppInit {
    String name();

    float scale();

    int width();

    boolean log();

    boolean initialize();
}
