/*
 * A LiveData that hands each setValue to observers at most once, using a pending flag that every
 * wrapped observer shares. setValue raises the flag, and the first wrapped observer called
 * afterwards clears it and forwards the value. Any other observer, and any observer that registers
 * later and is handed the current value, finds the flag down and is skipped.
 */
package com.ixletia.manage.clubhouse.utils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 只分发一次的 LiveData：每次 setValue 的值只交给一个观察者（最先注册的活跃观察者），
 * 之后新注册的观察者不会再收到旧值
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean mPending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, t -> {
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        mPending.set(true);
        super.setValue(t);
    }
}
