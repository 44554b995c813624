/*
 * Wraps a server response: status (1 means success), a message, a payload of type T and an
 * affected-row count. The class has no setter for data, so only a getter reads it.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 服务器返回结果
 */
public class Result<T> {

    //1：成功
    private int status;
    private String message;
    private T data;
    //受影响的行数（execsql）
    private int rows_affected;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public int getRows_affected() {
        return rows_affected;
    }

    public void setRows_affected(int rows_affected) {
        this.rows_affected = rows_affected;
    }
}
