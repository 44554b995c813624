/*
 * Fetches product categories: loadProCateData puts the caller's JSON under the "data" parameter of
 * a new HttpOptions and returns RetrofitManager's Observable of ProCateInfo lists unchanged.
 */
package com.ixletia.manage.clubhouse.data.repository;

import android.app.Application;

import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.network.main.HttpOptions;
import com.ixletia.manage.clubhouse.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class ProCateRepository {

    private static final String TAG = "ProCateRepository";

    private static volatile ProCateRepository sInstance;

    private final Application application;


    /**
     * The first caller's Application is the one stored. The inner null check under the lock
     * prevents a second instance when threads race past the outer check.
     */
    public static ProCateRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (ProCateRepository.class) {
                if (sInstance == null) {
                    sInstance = new ProCateRepository(application);
                }
            }
        }
        return sInstance;
    }

    public ProCateRepository(Application application) {
        this.application = application;
    }


    /**
     * //获得商品的分类
     */
    public Observable<List<ProCateInfo>> loadProCateData(String bodyJson) {
        // A fresh HttpOptions per call, so no parameter carries over between requests.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadProCateData(httpOptions.build());
    }
}
