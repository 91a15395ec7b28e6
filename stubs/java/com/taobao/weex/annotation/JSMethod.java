// Stand-in for the Weex SDK (com.taobao.weex), a host engine that can't run here: marks a module
// method that the page's JS may call.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    /**
     * Lacks Weex's alias element, so JS calls go by the Java method name.
     */
    boolean uiThread() default true;
}
