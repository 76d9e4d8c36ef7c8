// Stand-in for renrolix tbs: the layouts' browser view, JavaScript on.
package com.renrolix.tbs.utils;

import android.content.Context;
import android.util.AttributeSet;
import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {
    public X5WebView(Context context, AttributeSet attributes) {
        super(context, attributes);
        getSettings().setJavaScriptEnabled(true);
    }
}
