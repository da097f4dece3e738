// Stand-in for the zcx helper framework: scales a layout root and fills the target's @BoundView fields from it.
package com.zcx.helper.bound;

import android.view.View;

import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.lang.reflect.Field;

public class BoundViewHelper {

    public static View boundView(Object target, View root) {
        ScaleScreenHelperFactory.getInstance().loadView(root);
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BoundView bound = field.getAnnotation(BoundView.class);
                if (bound == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, root.findViewById(bound.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return root;
    }
}
