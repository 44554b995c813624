/*
 * Fetches department data: loadDepartData wraps the caller's JSON as the "data" parameter of a new
 * HttpOptions and returns RetrofitManager's Observable of DepartModel lists. A shared instance is
 * created on first use by getInstance.
 */
package com.ixletia.manage.clubhouse.data.repository;

import android.app.Application;

import com.ixletia.manage.clubhouse.data.bean.DepartModel;
import com.ixletia.manage.clubhouse.network.main.HttpOptions;
import com.ixletia.manage.clubhouse.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class DepartRepository {

    private static final String TAG = "DepartRepository";

    private static volatile DepartRepository sInstance;

    private final Application application;


    public static DepartRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (DepartRepository.class) {
                if (sInstance == null) {
                    sInstance = new DepartRepository(application);
                }
            }
        }
        return sInstance;
    }

    public DepartRepository(Application application) {
        this.application = application;
    }


    /**
     * Delegates to RetrofitManager.loadDepartment, whose name differs from this method's, so a
     * search for loadDepartData will not find the network call.
     */
    public Observable<List<DepartModel>> loadDepartData(String bodyJson) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadDepartment(httpOptions.build());
    }

}
