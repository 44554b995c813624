/*
 * Turns any Throwable from a network call into an ApiException with a code and a display message.
 * The instanceof checks run in a fixed order, and the first match wins. HTTP failures, errors
 * reported by the server, parse failures and connection failures each get their own branch, and
 * anything else falls back to UNKNOWN. Every path returns a new ApiException, never null.
 */
package com.ixletia.manage.clubhouse.network.exception;

import com.ixletia.manage.clubhouse.utils.AppLog;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionEngine {

    //对应HTTP的状态码
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;


    public static ApiException handleException(Throwable e) {
        ApiException ex;
        // Any HttpException gets HTTP_ERROR and the same message, whatever its status.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ApiException(e, ErrorType.HTTP_ERROR);
            httpException.code();
            ex.setDisplayMessage("网络错误");
            return ex;
        } else if (e instanceof ServerException) {    //服务器返回的错误
            // Keeps the server's own code and message, so this code can fall outside the ErrorType
            // range.
            ServerException resultException = (ServerException) e;
            ex = new ApiException(resultException, resultException.getCode());
            ex.setDisplayMessage(resultException.getMsg());
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            //解析错误
            ex = new ApiException(e, ErrorType.PARSE_ERROR);
            ex.setDisplayMessage("解析错误");
            return ex;
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException
                || e instanceof java.net.SocketTimeoutException) {
            //连接错误
            AppLog.debug("exception class =", e.getClass().getSimpleName());
            AppLog.debug("exception message =", e.getMessage());
            ex = new ApiException(e, ErrorType.NETWORD_ERROR);
            ex.setDisplayMessage("网络连接异常，请检查网络设置");
            AppLog.logExceptionMsg(ex);
            return ex;
        } else {    //未知错误
            // A null Throwable also ends here, because instanceof is false for null.
            ex = new ApiException(e, ErrorType.UNKNOWN);
            ex.setDisplayMessage("未知错误");
            return ex;
        }
    }
}
