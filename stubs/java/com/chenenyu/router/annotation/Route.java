// Stand-in for chenenyu Router (not served by any registry): marks a class as a route target under the given names.
package com.chenenyu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    /** Route names that lead to the annotated class. */
    String[] value();

    /** Names of registered interceptors that run for this route. */
    String[] interceptors() default {};
}
