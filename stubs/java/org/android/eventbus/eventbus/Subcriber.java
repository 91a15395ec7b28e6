// Stand-in for the outside event bus library (org.android.eventbus), which no registry serves.
package org.android.eventbus.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a one-parameter method that receives the events posted under its tag. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subcriber {
    /**
     * Lacks the library's mode element; this stub always delivers on the main thread.
     */
    String tag() default "";
}
