// Stand-in for renrolix backbone: thrown by the HTTP client when offline.
package com.renrolix.backbone.network;

import java.io.IOException;

public class NetworkApiException extends IOException {
    public NetworkApiException() {
        super("网络不可用");
    }
}
