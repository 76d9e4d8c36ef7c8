// Stand-in for the X5 browser engine (com.tencent.smtt, a renderer, not served by any registry): answers a page's request for the location.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
