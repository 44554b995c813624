/*
 * Wraps each promotion request in an RxJava Observable. Every load method puts the caller's JSON
 * string under the single parameter "data" through a new HttpOptions, then passes the built
 * parameters to the matching method on the shared RetrofitManager. List methods return lists of
 * item beans, and detail methods return one aggregate bean. Callers normally get the repository
 * through getInstance, which builds it lazily once and returns that same object afterwards.
 */
package com.ixletia.manage.clubhouse.data.repository;

import android.app.Application;

import com.ixletia.manage.clubhouse.data.bean.AllAddPriceInfo;
import com.ixletia.manage.clubhouse.data.bean.AllBuyGiftInfo;
import com.ixletia.manage.clubhouse.data.bean.AllCateDiscountInfo;
import com.ixletia.manage.clubhouse.data.bean.AllPriceDateInfo;
import com.ixletia.manage.clubhouse.data.bean.CateDiscountInfo;
import com.ixletia.manage.clubhouse.data.bean.PriceDateInfo;
import com.ixletia.manage.clubhouse.data.bean.PromotionInfo;
import com.ixletia.manage.clubhouse.network.main.HttpOptions;
import com.ixletia.manage.clubhouse.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class PromotionRepository {

    private static final String TAG = "PromotionRepository";

    /**
     * Volatile, so a thread that sees a non-null value in the unsynchronized first check also sees
     * a fully constructed repository.
     */
    private static volatile PromotionRepository sInstance;

    private final Application application;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock stops two threads that both saw null from building two
     * instances. Once the first instance exists, the Application passed on later calls is ignored.
     */
    public static PromotionRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (PromotionRepository.class) {
                if (sInstance == null)
                    sInstance = new PromotionRepository(application);
            }
        }
        return sInstance;
    }

    /**
     * The constructor is public, so code that bypasses getInstance gets a separate instance that
     * does not share the singleton.
     */
    public PromotionRepository(Application application) {
        this.application = application;
    }

    public Observable<List<PromotionInfo>> loadPromotionList(String bodyJson) {
        // A fresh HttpOptions for each call keeps parameters from one request out of every other
        // request; the other load methods repeat this same three-step pattern.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadPromotionList(httpOptions.build());
    }

    public Observable<AllBuyGiftInfo> loadBuyGiftsDetail(String bodyJson) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadBuyGiftsDetail(httpOptions.build());
    }

    public Observable<AllAddPriceInfo> loadAddPriceDetail(String bodyJson) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadAddPriceDetail(httpOptions.build());
    }

    /**
     * The list and detail calls come in pairs: the list call yields CateDiscountInfo items, and
     * the detail call yields one AllCateDiscountInfo.
     */
    public Observable<List<CateDiscountInfo>> loadCateDiscountList(String bodyJson){
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadCateDiscountList(httpOptions.build());
    }

    public Observable<AllCateDiscountInfo> loadCateDiscountDetail(String bodyJson){
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadCateDiscountDetail(httpOptions.build());
    }

    public Observable<List<PriceDateInfo>> loadPriceDateList(String bodyJson){
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadPriceDateList(httpOptions.build());
    }

    public Observable<AllPriceDateInfo> loadPriceDateDetail(String bodyJson){
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadPriceDateDetail(httpOptions.build());
    }

    /**
     * This method returns the same AllPriceDateInfo type as loadPriceDateDetail, but it goes
     * through the separate loadPriceDateProDetail call on RetrofitManager.
     */
    public Observable<AllPriceDateInfo> loadPriceDateProDetail(String bodyJson){
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadPriceDateProDetail(httpOptions.build());
    }
}
