/*
 * Loads payment-related data for the caller's JSON request. Each method wraps the JSON as the
 * "data" parameter of a new HttpOptions and returns RetrofitManager's Observable: two of them as
 * Lists and one as a single AllPayWayInfo.
 */
package com.ixletia.manage.clubhouse.data.repository;

import android.app.Application;

import com.ixletia.manage.clubhouse.data.bean.AllPayWayInfo;
import com.ixletia.manage.clubhouse.data.bean.PayWayInfo;
import com.ixletia.manage.clubhouse.data.bean.PayWaySyfwInfo;
import com.ixletia.manage.clubhouse.network.main.HttpOptions;
import com.ixletia.manage.clubhouse.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class PayWayRepository {

    private static final String TAG = "PayWayRepository";

    private static volatile PayWayRepository sInstance;

    private final Application application;

    /**
     * Double-checked locking on the volatile sInstance; the Application from the first call is
     * kept, and later arguments are ignored.
     */
    public static PayWayRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (PayWayRepository.class) {
                if (sInstance == null) {
                    sInstance = new PayWayRepository(application);
                }
            }
        }
        return sInstance;
    }

    public PayWayRepository(Application application) {
        this.application = application;
    }

    /**
     * //获得优惠券信息
     */
    public Observable<List<PayWayInfo>> loadPayWayData(String body) {
        // The parameter is named body rather than bodyJson, but it is handled exactly like the
        // JSON text in the other methods.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", body);
        return RetrofitManager.getInstance().loadPayWayData(httpOptions.build());
    }

    /**
     * //获得服务费 ,根据付款方式来筛选
     */
    public Observable<List<PayWaySyfwInfo>> loadPayWaySyfwData(String bodyJson) {
        // Any filtering comes only from what bodyJson contains; nothing here adds the payment
        // method to the request.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadPayWaySyfwData(httpOptions.build());
    }

    /**
     * //获得全部的支付方式
     */
    public Observable<AllPayWayInfo> loadAllPayWay(String bodyJson) {
        // Unlike the two list loaders, the reply maps to one AllPayWayInfo object.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadAllPayWay(httpOptions.build());
    }
}
