package com.ixletia.manage.clubhouse.network.result;

import com.ixletia.manage.clubhouse.network.exception.ApiException;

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
            if(apiException.getCode() == 1001){
                return;
            }
            onError(apiException);
        } else {
            onError(new ApiException(throwable, 1000));
        }
    }

    /**
     * 错误信息回调
     * @param e 异常
     */
    protected abstract void onError(ApiException e);
}
