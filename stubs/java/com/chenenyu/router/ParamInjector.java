// Stand-in for chenenyu Router: fills a target's fields from its extras or arguments.
package com.chenenyu.router;

public interface ParamInjector {
    void inject(Object target);
}
