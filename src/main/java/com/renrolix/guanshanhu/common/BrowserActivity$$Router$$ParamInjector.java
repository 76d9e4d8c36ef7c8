/*
 * Copies launch extras from a BrowserActivity's intent into its six injected fields. Each key's
 * current field value is the default when the extra is absent, so the false initializers of the
 * flags survive missing keys.
 */
package com.renrolix.guanshanhu.common;

import android.os.Bundle;

import com.chenenyu.router.ParamInjector;

public class BrowserActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        BrowserActivity activity = (BrowserActivity) target;
        Bundle bundle = activity.getIntent().getExtras();
        activity.url = bundle.getString("url", activity.url);
        activity.title = bundle.getString("title", activity.title);
        activity.goBack = bundle.getBoolean("goBack", activity.goBack);
        activity.share = bundle.getBoolean("share", activity.share);
        activity.fillTitle = bundle.getBoolean("fillTitle", activity.fillTitle);
        activity.key = bundle.getString("key", activity.key);
    }
}
