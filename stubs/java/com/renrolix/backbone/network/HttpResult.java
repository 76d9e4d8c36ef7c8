// Stand-in for renrolix backbone: the server's reply {code, msg, data}.
package com.renrolix.backbone.network;

public class HttpResult<T> {
    public static final int SUCCESS = 200;
    public static final int UNAUTHORIZED = 401;

    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
