// Stand-in for chenenyu Router: marks a class as the target of the given route names.
package com.chenenyu.router.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    String[] value();

    /** Names of @Interceptor classes that run before this route opens. */
    String[] interceptors() default {};
}
