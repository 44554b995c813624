/*
 * Provides one shared gateway to the server endpoints declared by SystemService. Each public
 * method passes its form body or URL to the matching SystemService call and hands the Observable
 * to an execute helper. That helper unwraps the Result envelope and turns failures into
 * ExceptionEngine's error. It also runs the request on the io scheduler and delivers results on
 * the Android main thread. The SystemService proxy is the shared state: the constructor builds it
 * from ServiceCreator and changeBaseUrl rebuilds it, so calls made afterwards go to the new base
 * URL.
 */
package com.ixletia.manage.clubhouse.network.main;

import android.util.Log;

import com.ixletia.manage.clubhouse.data.bean.AllAddPriceInfo;
import com.ixletia.manage.clubhouse.data.bean.AllBuyGiftInfo;
import com.ixletia.manage.clubhouse.data.bean.AllCashierInfo;
import com.ixletia.manage.clubhouse.data.bean.AllCateDiscountInfo;
import com.ixletia.manage.clubhouse.data.bean.AllPayWayInfo;
import com.ixletia.manage.clubhouse.data.bean.AllPriceDateInfo;
import com.ixletia.manage.clubhouse.data.bean.AllProAndCateInfo;
import com.ixletia.manage.clubhouse.data.bean.AllTasteInfo;
import com.ixletia.manage.clubhouse.data.bean.CateDiscountInfo;
import com.ixletia.manage.clubhouse.data.bean.CbszInfo;
import com.ixletia.manage.clubhouse.data.bean.DepartModel;
import com.ixletia.manage.clubhouse.data.bean.FjzyyInfo;
import com.ixletia.manage.clubhouse.data.bean.GklxInfo;
import com.ixletia.manage.clubhouse.data.bean.JzbzInfo;
import com.ixletia.manage.clubhouse.data.bean.LimitSaleInfo;
import com.ixletia.manage.clubhouse.data.bean.PayWayInfo;
import com.ixletia.manage.clubhouse.data.bean.PayWaySyfwInfo;
import com.ixletia.manage.clubhouse.data.bean.PriceDateInfo;
import com.ixletia.manage.clubhouse.data.bean.ProAttrInfo;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.data.bean.ProDetailInfo;
import com.ixletia.manage.clubhouse.data.bean.ProGroupInfo;
import com.ixletia.manage.clubhouse.data.bean.ProStoreInfo;
import com.ixletia.manage.clubhouse.data.bean.ProductInfo;
import com.ixletia.manage.clubhouse.data.bean.PromotionInfo;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.bean.SbSettingInfo;
import com.ixletia.manage.clubhouse.data.bean.ServerTime;
import com.ixletia.manage.clubhouse.data.bean.SetMealDetailInfo;
import com.ixletia.manage.clubhouse.data.bean.SetMealInfo;
import com.ixletia.manage.clubhouse.data.bean.TasteInfo;
import com.ixletia.manage.clubhouse.data.bean.TpyyInfo;
import com.ixletia.manage.clubhouse.data.bean.UnNameInfo;
import com.ixletia.manage.clubhouse.data.bean.UserInfo;
import com.ixletia.manage.clubhouse.data.bean.ZddzyyInfo;
import com.ixletia.manage.clubhouse.data.bean.ZpyyInfo;
import com.ixletia.manage.clubhouse.network.api.SystemService;
import com.ixletia.manage.clubhouse.network.exception.ExceptionEngine;
import com.ixletia.manage.clubhouse.network.exception.ServerException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Url;

public class RetrofitManager {
    /**
     * Created lazily by getInstance; the constructor is private, so this is the only instance.
     */
    private static RetrofitManager sRetrofitManager;

    /**
     * Proxy used by every request method; changeBaseUrl replaces it whole, so Observables created
     * before that keep the old proxy and its base URL.
     */
    private SystemService systemService;

    private RetrofitManager(){
        systemService = ServiceCreator.createServiceFrom(SystemService.class);
    }

    /**
     * The outer check skips locking once the instance exists; the check inside the lock stops two
     * threads that both saw null from each constructing one.
     */
    public static RetrofitManager getInstance(){
        if (sRetrofitManager==null){
            synchronized (RetrofitManager.class){
                if (sRetrofitManager==null){
                    sRetrofitManager = new RetrofitManager();
                }
            }
        }
        return sRetrofitManager;
    }

    /**
     * Order matters: ServiceCreator must swap its builder to the new URL before createServiceFrom
     * runs, otherwise the rebuilt proxy would still point at the old address.
     */
    public void changeBaseUrl(String apiBaseUrl) {
        ServiceCreator.changeApiBaseUrl(apiBaseUrl);
        systemService = ServiceCreator.createServiceFrom(SystemService.class);
    }

    /**
     * map unwraps the envelope or throws ServerException. onErrorResumeNext then replaces any
     * error, whether from the network or from that map, with ExceptionEngine's translation. The
     * request runs on io and results arrive on the main thread, and nothing is sent until a
     * subscriber attaches.
     */
    private <T>Observable<T> executeService(Observable<Result<T>> observable){
        return observable.map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Same unwrapping and error handling as executeService but without subscribeOn, so the request
     * runs on whichever thread subscribes; only delivery moves to the main thread.
     */
    private <T>Observable<T> executeSyncService(Observable<Result<T>> observable){
        return observable.map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For endpoints returning a raw body: the text is logged and emitted as is, with the same
     * error translation and threading as executeService but no status check.
     */
    private Observable<String> executeDefaultService(Observable<ResponseBody> observable){
        return observable.map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody responseBody) throws Exception {
                // string() reads the whole body into memory and consumes it, so the body can be
                // read only this once.
                String responseStr=responseBody.string();
                Log.d("responseBody = ",responseStr);
                return responseStr;
            }
        })
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller gets the body text unparsed; getNoUrlRequest and postNoUrlRequest differ only in
     * the SystemService method they call.
     */
    public Observable<String> getNoUrlRequest(@Url String urlkey) {
        return executeDefaultService(systemService.getNoUrlRequest(urlkey));
    }
    public Observable<String> postNoUrlRequest(@Url String urlkey) {
        return executeDefaultService(systemService.postNoUrlRequest(urlkey));
    }

    /**
     * Here T is the raw Result type; when the server sends no data, ServerResultFunc emits a fresh
     * Result, so status, message and rows affected still reach the subscriber.
     */
    public Observable<Result> execute(@Body RequestBody params){
        return executeService(systemService.execute(params));
    }

    /**
     * This and the following loaders share one pattern: the form body goes to the same-named
     * SystemService method, and executeService unwraps the data field into the declared bean or
     * list type.
     */
    public Observable<List<UnNameInfo>> getUnNameInfo(@Body RequestBody params){
        return executeService(systemService.getUnNameInfo(params));
    }

    public Observable<List<ProCateInfo>> loadProCateData(@Body RequestBody params){
        return executeService(systemService.loadProCateData(params));
    }

    public Observable<List<ProductInfo>> loadProductData(@Body RequestBody params){
        return executeService(systemService.loadProductData(params));
    }

    public Observable<AllProAndCateInfo> loadAllProAndCate(@Body RequestBody params){
        return executeService(systemService.loadAllProAndCate(params));
    }

    public Observable<List<ProGroupInfo>> loadAllProGroup(@Body RequestBody params){
        return executeService(systemService.loadAllProGroup(params));
    }

    public Observable<List<ProAttrInfo>> loadAllProAttr(@Body RequestBody params){
        return executeService(systemService.loadAllProAttr(params));
    }

    public Observable<List<LimitSaleInfo>> loadAllLimitSale(@Body RequestBody params){
        return executeService(systemService.loadAllLimitSale(params));
    }

    public Observable<ProDetailInfo> loadProductDetail(@Body RequestBody params){
        return executeService(systemService.loadProductDetail(params));
    }

    public  Observable<List<DepartModel>> loadDepartment(@Body RequestBody params){
        return executeService(systemService.loadDepartment(params));
    }

    public Observable<List<ProStoreInfo>> loadProStoreDetail(@Body RequestBody params){
        return executeService(systemService.loadProStoreDetail(params));
    }

    public Observable<List<CbszInfo>> loadAllCbsz(@Body RequestBody params){
        return executeService(systemService.loadAllCbsz(params));
    }

    public Observable<List<SetMealInfo>> loadAllSetMeal(@Body RequestBody params){
        return executeService(systemService.loadAllSetMeal(params));
    }

    public Observable<SetMealDetailInfo> loadSetMealDetail(@Body RequestBody params){
        return executeService(systemService.loadSetMealDetail(params));
    }

    public Observable<List<PayWayInfo>> loadPayWayData(@Body RequestBody params){
        return executeService(systemService.loadPayWayData(params));
    }

    public Observable<List<PayWaySyfwInfo>> loadPayWaySyfwData(@Body RequestBody params){
        return executeService(systemService.loadPayWaySyfwData(params));
    }

    public Observable<AllPayWayInfo> loadAllPayWay(@Body RequestBody params){
        return executeService(systemService.loadAllPayWay(params));
    }

    /**
     * Takes a URL rather than a body, yet still expects the Result envelope and is unwrapped like
     * the body-based loaders.
     */
    public Observable<List<ServerTime>> settingConfig(@Url String urlkey){
        return executeService(systemService.settingConfig(urlkey));
    }

    public Observable<List<UserInfo>> getUserInfoList(@Body RequestBody params){
        return executeService(systemService.getUserInfoList(params));
    }

    public Observable<List<TasteInfo>> loadTasteData(@Body RequestBody params){
        return executeService(systemService.loadTasteData(params));
    }

    public Observable<AllTasteInfo> loadAllTaste(@Body RequestBody params){
        return executeService(systemService.loadAllTaste(params));
    }

    public Observable<AllCashierInfo> loadAllCashier(@Body RequestBody params){
        return executeService(systemService.loadAllCashier(params));
    }

    public Observable<List<GklxInfo>> loadGklxList(@Body RequestBody params){
        return executeService(systemService.loadGklxList(params));
    }

    public Observable<List<TpyyInfo>> loadTpyyList(@Body RequestBody params){
        return executeService(systemService.loadTpyyList(params));
    }

    public Observable<List<FjzyyInfo>> loadFjzyyList(@Body RequestBody params){
        return executeService(systemService.loadFjzyyList(params));
    }

    public Observable<List<JzbzInfo>> loadJzbzList(@Body RequestBody params){
        return executeService(systemService.loadJzbzList(params));
    }

    public Observable<List<ZpyyInfo>> loadZpyyList(@Body RequestBody params){
        return executeService(systemService.loadZpyyList(params));
    }

    public Observable<List<ZddzyyInfo>> loadZddzyyList(@Body RequestBody params){
        return executeService(systemService.loadZddzyyList(params));
    }
    public Observable<List<PromotionInfo>> loadPromotionList(@Body RequestBody params){
        return executeService(systemService.loadPromotionList(params));
    }

    public Observable<AllBuyGiftInfo> loadBuyGiftsDetail(@Body RequestBody params){
        return executeService(systemService.loadBuyGiftsDetail(params));
    }

    public Observable<AllAddPriceInfo> loadAddPriceDetail(@Body RequestBody params){
        return executeService(systemService.loadAddPriceDetail(params));
    }

    public  Observable<List<CateDiscountInfo>> loadCateDiscountList(@Body RequestBody params){
        return executeService(systemService.loadCateDiscountList(params));
    }

    public Observable<AllCateDiscountInfo> loadCateDiscountDetail(@Body RequestBody params){
        return executeService(systemService.loadCateDiscountDetail(params));
    }

    public Observable<List<PriceDateInfo>> loadPriceDateList(@Body RequestBody params){
        return executeService(systemService.loadPriceDateList(params));
    }

    public Observable<AllPriceDateInfo> loadPriceDateDetail(@Body RequestBody params){
        return executeService(systemService.loadPriceDateDetail(params));
    }
    /**
     * Shares the AllPriceDateInfo result type with loadPriceDateDetail but calls a separate
     * SystemService endpoint.
     */
    public Observable<AllPriceDateInfo> loadPriceDateProDetail(@Body RequestBody params){
        return executeService(systemService.loadPriceDateProDetail(params));
    }

    /**
     * Like every Result-wrapped loader, a status other than 1 reaches the subscriber through
     * onError, not as data.
     */
    public Observable<List<SbSettingInfo>> loadSbSettingData(@Body RequestBody params){
        return executeService(systemService.loadSbSettingData(params));
    }


    //处理请求结果
    private class ServerResultFunc<T> implements Function<Result<T>,T> {
        @Override
        public T apply(Result<T> response) throws Exception {
            // Only status 1 counts as success. For example, status 0 with a message becomes a
            // ServerException carrying both, which HttpResultFunc then passes through
            // ExceptionEngine.
            if (response.getStatus() != 1) {
                throw new ServerException(response.getStatus(), response.getMessage());
            }
            // A successful reply without data would otherwise emit null, which RxJava 2's map
            // rejects; a new Result holding status, message and rows affected is returned instead.
            if (response.getData() == null) {
                Result<T> myResult=new Result<>();
                myResult.setStatus(response.getStatus());
                myResult.setMessage(response.getMessage());
                myResult.setRows_affected(response.getRows_affected());
                // The cast is unchecked: whatever T a caller declared, the emitted object is this
                // Result, which fits execute, whose T is Result.
                return (T)myResult;
            }
            return response.getData();
        }
    }

    //处理异常请求
    private class HttpResultFunc<T> implements Function<Throwable,Observable<T>>{
        @Override
        public Observable<T> apply(Throwable throwable) throws Exception {
            // Both network errors and ServerExceptions from ServerResultFunc are replaced by
            // ExceptionEngine's result, so subscribers receive that translated error instead of
            // the original.
            return Observable.error(ExceptionEngine.handleException(throwable));
        }
    }
}
