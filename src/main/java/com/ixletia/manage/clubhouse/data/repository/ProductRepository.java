/*
 * Fetches product data for the caller's JSON requests. Every method wraps the JSON as the "data"
 * parameter of a new HttpOptions, builds it, and returns the Observable from the RetrofitManager
 * method of the same name. Most replies map to Lists, while loadAllProAndCate and
 * loadProductDetail each yield one object. The shared instance from getInstance holds the first
 * Application it was given, and no method here transforms, caches or filters the results.
 */
package com.ixletia.manage.clubhouse.data.repository;

import android.app.Application;

import com.ixletia.manage.clubhouse.data.bean.AllProAndCateInfo;
import com.ixletia.manage.clubhouse.data.bean.CbszInfo;
import com.ixletia.manage.clubhouse.data.bean.LimitSaleInfo;
import com.ixletia.manage.clubhouse.data.bean.ProAttrInfo;
import com.ixletia.manage.clubhouse.data.bean.ProDetailInfo;
import com.ixletia.manage.clubhouse.data.bean.ProGroupInfo;
import com.ixletia.manage.clubhouse.data.bean.ProStoreInfo;
import com.ixletia.manage.clubhouse.data.bean.ProductInfo;
import com.ixletia.manage.clubhouse.network.main.HttpOptions;
import com.ixletia.manage.clubhouse.network.main.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

public class ProductRepository {

    private static final String TAG = "ProRepository";

    private static volatile ProductRepository sInstance;

    private final Application application;


    /**
     * Double-checked locking: the volatile sInstance is tested once without the lock and again
     * inside it, so only one shared instance is made.
     */
    public static ProductRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (ProductRepository.class) {
                if (sInstance == null) {
                    sInstance = new ProductRepository(application);
                }
            }
        }
        return sInstance;
    }

    /**
     * Public, so a separate instance can also be built directly.
     */
    public ProductRepository(Application application) {
        this.application = application;
    }


    /**
     * //获得单个商品数据
     */
    public Observable<List<ProductInfo>> loadProductData(String bodyJson) {
        // Although the request is for a single product, the reply type is still a List of
        // ProductInfo.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadProductData(httpOptions.build());
    }


    /**
     * //获得全部商品和分类
     */
    public Observable<AllProAndCateInfo> loadAllProAndCate(String bodyJson) {
        // Products and categories arrive together in a single AllProAndCateInfo object, not a
        // List.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadAllProAndCate(httpOptions.build());
    }

    /**
     * //获得全部商品规格
     */
    public Observable<List<ProGroupInfo>> loadAllProGroup(String bodyJson) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadAllProGroup(httpOptions.build());
    }


    /**
     * //获得全部商品属性
     */
    public Observable<List<ProAttrInfo>> loadAllProAttr(String bodyJson) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadAllProAttr(httpOptions.build());
    }

    /**
     * //获得全部限量商品
     */
    public Observable<List<LimitSaleInfo>> loadAllLimitSale(String bodyJson) {
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadAllLimitSale(httpOptions.build());
    }

    /**
     * //获得商品的详细信息
     */
    public Observable<ProDetailInfo> loadProductDetail(String bodyJson) {
        // Returns one ProDetailInfo rather than a List; which product it describes depends only on
        // bodyJson.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadProductDetail(httpOptions.build());
    }


    /**
     * //获得商品售空和停售信息
     */
    public Observable<List<ProStoreInfo>> loadProStoreDetail(String bodyJson) {
        // The List of ProStoreInfo is returned without filtering here, so any selection by state
        // is left to the caller.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadProStoreDetail(httpOptions.build());
    }


    /**
     * //获得商品的成本
     */
    public Observable<List<CbszInfo>> loadAllCbsz(String bodyJson) {
        // Same request shape as the other loaders; the reply is a List of CbszInfo.
        HttpOptions httpOptions = new HttpOptions();
        httpOptions.addParams("data", bodyJson);
        return RetrofitManager.getInstance().loadAllCbsz(httpOptions.build());
    }

}
