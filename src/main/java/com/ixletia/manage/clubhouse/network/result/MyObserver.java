/*
 * Adapts RxJava's Observer so subclasses get every error as an ApiException. An ApiException
 * passes through unchanged, and any other throwable is wrapped with ErrorType.UNKNOWN. An
 * ApiException whose code equals ErrorType.LOGIN_TIME_OUT is dropped.
 */
package com.ixletia.manage.clubhouse.network.result;

import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.exception.ErrorType;

import io.reactivex.Observer;

public abstract class MyObserver<T> implements Observer<T> {

    /**
     * onError的封装，统一转换为ApiException供上层使用
     * @param throwable 异常
     */
    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;
            // Timed-out login errors stop here, so the subclass onError is never called for them.
            if(apiException.getCode() == ErrorType.LOGIN_TIME_OUT){
                return;
            }
            onError(apiException);
        } else {
            onError(new ApiException(throwable, ErrorType.UNKNOWN));
        }
    }

    /**
     * 错误信息回调
     * @param e 异常
     */
    protected abstract void onError(ApiException e);
}
