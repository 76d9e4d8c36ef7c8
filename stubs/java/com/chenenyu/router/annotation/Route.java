// Stand-in for chenenyu Router: marks a class as the target of the given route names.
package com.chenenyu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    String[] value();

    /** Names of @Interceptor classes that run before this route opens. */
    String[] interceptors() default {};
}
