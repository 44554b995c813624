/*
 * Observer with empty bodies for every callback, so subclasses override only the ones they need;
 * errors still arrive as ApiException through MyObserver.
 */
package com.ixletia.manage.clubhouse.network.result;

import com.ixletia.manage.clubhouse.network.exception.ApiException;

import io.reactivex.disposables.Disposable;

public abstract class SimpleObserver<T> extends MyObserver<T> {

    private static final String TAG = "SimpleObserver";

    @Override
    public void onSubscribe(Disposable d) {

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
