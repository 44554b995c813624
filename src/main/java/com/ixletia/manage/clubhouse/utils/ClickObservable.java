/*
 * Bridges a view's clicks into an RxJava Observable. The constructor installs a click listener,
 * replacing any earlier one, and each click goes to the emitter stored by the latest subscribe.
 * Clicks made before any subscription are dropped.
 */
package com.ixletia.manage.clubhouse.utils;

import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ClickObservable implements ObservableOnSubscribe<View> {
    private ObservableEmitter mEmitter;

    public ClickObservable(View view){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mEmitter != null){
                    mEmitter.onNext(v);
                }
            }
        });
    }

    @Override
    public void subscribe(ObservableEmitter<View> emitter) throws Exception {
        mEmitter = emitter;
    }
}
