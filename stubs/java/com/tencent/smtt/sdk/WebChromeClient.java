// Stand-in for the X5 browser engine (com.tencent.smtt, a renderer, not served by any registry): browser UI callbacks, fed by android.webkit.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

public class WebChromeClient {
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
    }
}
