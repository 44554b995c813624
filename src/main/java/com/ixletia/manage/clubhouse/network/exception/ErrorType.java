/*
 * Integer codes 1000 to 1004 attached to ApiException; ExceptionEngine uses UNKNOWN,
 * NETWORD_ERROR, HTTP_ERROR and PARSE_ERROR.
 */
package com.ixletia.manage.clubhouse.network.exception;

public class ErrorType {

    /**
     * Fallback code for any exception that matches no other category.
     */
    public static final int UNKNOWN = 1000;

    /**
     * 用户未登录或者登录信息失效
     */
    public static final int LOGIN_TIME_OUT = 1001;

    /**
     * 网络连接异常
     */
    public static final int NETWORD_ERROR = 1002;
    /**
     * http错误
     */
    public static final int HTTP_ERROR = 1003;
    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 1004;
}
