/*
 * Unchecked exception carrying a server status code and message. msg is also passed to super, so
 * getMessage() and getMsg() return the same text.
 */
package com.ixletia.manage.clubhouse.network.exception;

/**
 * 服务器返回的错误（status != 1）
 */
public class ServerException extends RuntimeException {

    private int code;
    private String msg;

    public ServerException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
