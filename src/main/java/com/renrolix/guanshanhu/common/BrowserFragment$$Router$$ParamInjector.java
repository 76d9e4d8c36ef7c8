/*
 * Copies a BrowserFragment's arguments bundle into its six injected fields. Each field's current
 * value is the default for a missing key, so tab, goBack and fillTitle keep their false
 * initializers when absent.
 */
package com.renrolix.guanshanhu.common;

import android.os.Bundle;

import com.chenenyu.router.ParamInjector;

public class BrowserFragment$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        BrowserFragment fragment = (BrowserFragment) target;
        Bundle bundle = fragment.getArguments();
        fragment.url = bundle.getString("url", fragment.url);
        fragment.title = bundle.getString("title", fragment.title);
        fragment.goBack = bundle.getBoolean("goBack", fragment.goBack);
        fragment.tab = bundle.getBoolean("tab", fragment.tab);
        fragment.fillTitle = bundle.getBoolean("fillTitle", fragment.fillTitle);
        fragment.key = bundle.getString("key", fragment.key);
    }
}
