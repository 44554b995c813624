/*
 * Turns caller-built JSON into requests for cashier-side lookup data and returns RetrofitManager's
 * Observables unchanged. Each method wraps the JSON as the single parameter "data" of a new
 * HttpOptions, builds it, and calls the RetrofitManager method with the same name. Scheduling,
 * error handling and parsing therefore belong to RetrofitManager or the subscriber. One shared
 * instance comes from getInstance.
 */
package com.ixletia.manage.clubhouse.data.repository;

import android.app.Application;

import com.ixletia.manage.clubhouse.data.bean.AllCashierInfo;
import com.ixletia.manage.clubhouse.data.bean.AllTasteInfo;
import com.ixletia.manage.clubhouse.data.bean.FjzyyInfo;
import com.ixletia.manage.clubhouse.data.bean.GklxInfo;
import com.ixletia.manage.clubhouse.data.bean.JzbzInfo;
import com.ixletia.manage.clubhouse.data.bean.SbSettingInfo;
import com.ixletia.manage.clubhouse.data.bean.TasteInfo;
import com.ixletia.manage.clubhouse.data.bean.TpyyInfo;
import com.ixletia.manage.clubhouse.data.bean.ZddzyyInfo;
import com.ixletia.manage.clubhouse.data.bean.ZpyyInfo;
import com.ixletia.manage.clubhouse.network.main.HttpOptions;
import com.ixletia.manage.clubhouse.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class CashierRepository {

    private static final String TAG = "TasteRepository";

    private static volatile CashierRepository sInstance;

    private final Application application;


    /**
     * Double-checked locking on the volatile sInstance. Only the Application from the first call
     * is kept, and later calls return that instance whatever they pass.
     */
    public static CashierRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (CashierRepository.class) {
                if (sInstance == null) {
                    sInstance = new CashierRepository(application);
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is public, so code can also create its own instance apart from the shared
     * one.
     */
    public CashierRepository(Application application) {
        this.application = application;
    }


    /**
     * //获得口味
     */
    public Observable<List<TasteInfo>> loadTasteData(String bodyJson) {
        // A new HttpOptions per call keeps one request's parameters out of the next; the whole
        // JSON text travels under the one key "data".
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadTasteData(httpOptions.build());
    }

    /**
     * //获得全部口味
     */
    public Observable<AllTasteInfo> loadAllTaste(String bodyJson) {
        // Built the same way as loadTasteData, but the reply maps to one AllTasteInfo object
        // instead of a List.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadAllTaste(httpOptions.build());
    }

    /**
     * //获得所有的收银员
     */
    public Observable<AllCashierInfo> loadAllCashier(String bodyJson) {
        // Also returns a single aggregate object, AllCashierInfo, rather than a List.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadAllCashier(httpOptions.build());
    }

    /**
     * //获得挂口理由
     */
    public Observable<List<GklxInfo>> loadGklxList(String bodyJson) {
        // From here down, each loader differs only in the RetrofitManager endpoint and the element
        // type of the returned List. A new lookup list therefore needs a matching RetrofitManager
        // method as well as a method here.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadGklxList(httpOptions.build());
    }

    /**
     * //获得送菜或稍后上理由(套赠与定量)
     */
    public Observable<List<TpyyInfo>> loadTpyyList(String bodyJson) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadTpyyList(httpOptions.build());
    }

    /**
     * //转出理由
     */
    public Observable<List<FjzyyInfo>> loadFjzyyList(String bodyJson) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadFjzyyList(httpOptions.build());
    }

    /**
     * //得到买赠
     */
    public Observable<List<JzbzInfo>> loadJzbzList(String bodyJson) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadJzbzList(httpOptions.build());
    }

    /**
     * //赠品原因
     */
    public Observable<List<ZpyyInfo>> loadZpyyList(String bodyJson) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadZpyyList(httpOptions.build());
    }

    /**
     * //转单理由
     */
    public Observable<List<ZddzyyInfo>> loadZddzyyList(String bodyJson) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadZddzyyList(httpOptions.build());
    }


    /**
     * //获得设置的打印机的信息
     */
    public Observable<List<SbSettingInfo>> loadSbSettingData(String bodyJson) {
        // Same request shape; the List of SbSettingInfo is handed back exactly as RetrofitManager
        // produces it.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadSbSettingData(httpOptions.build());
    }
}
