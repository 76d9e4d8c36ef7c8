// Stand-in for the renrolix backbone library (not served by any registry): thrown by the HTTP client when the device is offline.
package com.renrolix.backbone.network;

import java.io.IOException;

public class NetworkApiException extends IOException {
    public NetworkApiException() {
        super("网络不可用");
    }
}
