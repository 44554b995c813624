/*
 * Observer that dismisses an optional progress Dialog when the stream ends, whether it completes
 * or fails. The no-argument constructor leaves the dialog null, which makes the dismissal a no-op.
 */
package com.ixletia.manage.clubhouse.network.result;

import android.app.Dialog;

import com.ixletia.manage.clubhouse.network.exception.ApiException;

import io.reactivex.disposables.Disposable;

/**
 * 加载进度条关闭
 *
 */
public abstract class SimpleProgressObserver<T> extends MyObserver<T> {

    Dialog dialog;

    public SimpleProgressObserver(Dialog dialog) {
        this.dialog = dialog;
    }

    public SimpleProgressObserver() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    protected void onError(ApiException e) {
        closeDialog();
    }

    private void closeDialog(){
        // A null or already hidden dialog is left alone, so calling closeDialog more than once is
        // harmless.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onComplete() {
        closeDialog();
    }

    @Override
    public void onNext(T t) {

    }
}
