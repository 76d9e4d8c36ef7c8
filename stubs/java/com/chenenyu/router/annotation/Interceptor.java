// Stand-in for chenenyu Router: names a RouteInterceptor.
package com.chenenyu.router.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Interceptor {
    String value();
}
