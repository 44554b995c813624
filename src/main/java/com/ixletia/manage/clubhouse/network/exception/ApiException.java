/*
 * Checked exception that wraps a cause together with an int code. displayMessage stays null until
 * setDisplayMessage is called. Because the constructor calls super(throwable), getMessage()
 * returns the cause's toString(), or null when the cause is null.
 */
package com.ixletia.manage.clubhouse.network.exception;

/**
 * 统一交给上层的异常：code 见 ErrorType，displayMessage 为提示给用户的信息
 */
public class ApiException extends Exception {

    private int code;
    private String displayMessage;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
