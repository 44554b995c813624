/*
 * Sends caller-built JSON to two RetrofitManager endpoints, each time wrapped as the "data"
 * parameter of a new HttpOptions, and returns the resulting Observable to the caller.
 */
package com.ixletia.manage.clubhouse.data.repository;

import android.app.Application;

import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.bean.UnNameInfo;
import com.ixletia.manage.clubhouse.network.main.HttpOptions;
import com.ixletia.manage.clubhouse.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class CommonRepository {

    private static final String TAG = "CommonRepository";

    private static volatile CommonRepository sInstance;

    private final Application application;


    /**
     * Same double-checked singleton as the other repositories; the first Application passed is the
     * one kept.
     */
    public static CommonRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (CommonRepository.class) {
                if (sInstance == null) {
                    sInstance = new CommonRepository(application);
                }
            }
        }
        return sInstance;
    }

    public CommonRepository(Application application) {
        this.application = application;
    }

    /**
     * @param bodyJson bodyJson
     * @return 执行通用方法
     */
    public Observable<Result> execute(String bodyJson) {
        // The operation is chosen entirely by what bodyJson contains, so this one method serves
        // many requests, and every reply maps to a single Result.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().execute(httpOptions.build());
    }


    /**
     * //获得虚拟用户信息
     */
    public Observable<List<UnNameInfo>> getUnNameInfo(String bodyJson) {
        // Unlike execute, the reply here is a List of UnNameInfo.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().getUnNameInfo(httpOptions.build());
    }


}
