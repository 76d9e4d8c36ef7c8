package com.renrolix.guanshanhu.common;

import android.os.Bundle;

import com.chenenyu.router.ParamInjector;

public class BrowserActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        Bundle bundle = ((BrowserActivity)target).getIntent().getExtras();
        ((BrowserActivity)target).url = bundle.getString("url", ((BrowserActivity)target).url);
        ((BrowserActivity)target).title = bundle.getString("title", ((BrowserActivity)target).title);
        ((BrowserActivity)target).goBack = bundle.getBoolean("goBack", ((BrowserActivity)target).goBack);
        ((BrowserActivity)target).share = bundle.getBoolean("share", ((BrowserActivity)target).share);
        ((BrowserActivity)target).fillTitle = bundle.getBoolean("fillTitle", ((BrowserActivity)target).fillTitle);
        ((BrowserActivity)target).key = bundle.getString("key", ((BrowserActivity)target).key);
    }
}
