// Stand-in for renrolix backbone: an error reply from the server (code, message).
package com.renrolix.backbone.network;

public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isUnauthorized() {
        return code == HttpResult.UNAUTHORIZED;
    }
}
