// Stand-in for the X5 browser engine (com.tencent.smtt, a renderer, not served by any registry): the engine's extra calls; never present here (no X5 core).
package com.tencent.smtt.sdk;

import android.os.Bundle;

public interface WebViewExtension {
    Object invokeMiscMethod(String method, Bundle data);
}
