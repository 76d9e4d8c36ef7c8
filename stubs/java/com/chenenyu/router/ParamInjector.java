// Stand-in for chenenyu Router (not served by any registry): fills a target's fields from its extras/arguments.
package com.chenenyu.router;

public interface ParamInjector {
    void inject(Object target);
}
