/*
 * Fetches set-meal lists and single set-meal details as RxJava Observables. Each method wraps the
 * caller's JSON string as the "data" parameter of a new HttpOptions and hands it to the shared
 * RetrofitManager; getInstance builds one instance lazily.
 */
package com.ixletia.manage.clubhouse.data.repository;

import android.app.Application;

import com.ixletia.manage.clubhouse.data.bean.SetMealDetailInfo;
import com.ixletia.manage.clubhouse.data.bean.SetMealInfo;
import com.ixletia.manage.clubhouse.network.main.HttpOptions;
import com.ixletia.manage.clubhouse.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class SetMealRepository {

    private static final String TAG = "SetMealRepository";

    private static volatile SetMealRepository sInstance;

    private final Application application;

    /**
     * Double-checked lazy creation. The lock object is ProductRepository.class, so this block
     * shares a monitor with any other code that locks on that class.
     */
    public static SetMealRepository getInstance(Application application) {

        if (sInstance == null) {
            synchronized (ProductRepository.class) {
                if (sInstance == null)
                    sInstance = new SetMealRepository(application);

            }
        }
        return sInstance;
    }

    public SetMealRepository(Application application) {
        this.application = application;
    }

    public Observable<List<SetMealInfo>> loadAllSetMeal(String bodyJson) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data",bodyJson);
        return RetrofitManager.getInstance().loadAllSetMeal(httpOptions.build());
    }

    /**
     * This method builds its parameters the same way as loadAllSetMeal; only the RetrofitManager
     * call and the result type differ.
     */
    public Observable<SetMealDetailInfo> loadSetMealDetail(String bodyJson){
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data",bodyJson);
        return RetrofitManager.getInstance().loadSetMealDetail(httpOptions.build());
    }
}
