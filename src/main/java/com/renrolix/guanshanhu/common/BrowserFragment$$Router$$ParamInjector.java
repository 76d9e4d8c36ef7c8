package com.renrolix.guanshanhu.common;

import android.os.Bundle;

import com.chenenyu.router.ParamInjector;

public class BrowserFragment$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        Bundle bundle = ((BrowserFragment)target).getArguments();
        ((BrowserFragment)target).url = bundle.getString("url", ((BrowserFragment)target).url);
        ((BrowserFragment)target).title = bundle.getString("title", ((BrowserFragment)target).title);
        ((BrowserFragment)target).goBack = bundle.getBoolean("goBack", ((BrowserFragment)target).goBack);
        ((BrowserFragment)target).tab = bundle.getBoolean("tab", ((BrowserFragment)target).tab);
        ((BrowserFragment)target).fillTitle = bundle.getBoolean("fillTitle", ((BrowserFragment)target).fillTitle);
        ((BrowserFragment)target).key = bundle.getString("key", ((BrowserFragment)target).key);
    }
}
