// Stand-in for chenenyu Router: marks a field that the generated ParamInjector fills.
package com.chenenyu.router.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectParam {
}
