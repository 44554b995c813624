/*
 * Base observer built around a lifecycle object, with empty onNext, onComplete and error callbacks
 * so subclasses override only what they need.
 */
package com.ixletia.manage.clubhouse.network.result;

import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.utils.AppLog;

import io.reactivex.disposables.Disposable;

public abstract class SimpleDisposableObserver<T> extends MyObserver<T> {

    private static final String TAG = "SimpleDisposableObserver";

    private final Object lifecycle;

    public SimpleDisposableObserver(Object lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // A null lifecycle disposes the subscription as soon as it starts, cancelling the request
        // before a result can be delivered.
        if (this.lifecycle == null) {
            // 没有传递LifeCycle，则直接取消请求
            d.dispose();
            AppLog.debug(TAG, "lifecycle == null");
        }
    }

    @Override
    protected void onError(ApiException e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T t) {

    }
}
