/*
 * Retrofit declaration of the backend calls. Every query method except settingConfig POSTs a
 * caller-built RequestBody to RestDB/opensql, and execute POSTs to RestDB/execsql. Because the
 * path is shared, the body content decides what the server returns. The declared generic type only
 * decides what the response is read into. Each call returns an RxJava Observable wrapping the
 * response, mostly a Result holding a list or an aggregate object.
 */
package com.ixletia.manage.clubhouse.network.api;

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

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The request body is the only input for the opensql methods, so two methods differ only in how
 * their response is typed.
 */
public interface SystemService {
    //用户管理
    @POST("RestDB/opensql")
    Observable<Result<List<UserInfo>>> getUserInfoList(@Body RequestBody body);

    /**
     * Same endpoint as getUserInfoList; only the element type of the returned list differs.
     */
    @POST("RestDB/opensql")
    Observable<Result<List<UnNameInfo>>> getUnNameInfo(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<ProductInfo>>> loadProductData(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<ProCateInfo>>> loadProCateData(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<SbSettingInfo>>> loadSbSettingData(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<PayWayInfo>>> loadPayWayData(@Body RequestBody body);

    /**
     * The response is typed as a single ProDetailInfo, not a list, so the body must select data in
     * that shape.
     */
    @POST("RestDB/opensql")
    Observable<Result<ProDetailInfo>> loadProductDetail(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<ProStoreInfo>>> loadProStoreDetail(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<SetMealInfo>>> loadAllSetMeal(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<SetMealDetailInfo>> loadSetMealDetail(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<ProGroupInfo>>> loadAllProGroup(@Body RequestBody body);

    /**
     * Returns one combined object, AllProAndCateInfo, instead of a list; the same pattern is used
     * by the other All* return types below.
     */
    @POST("RestDB/opensql")
    Observable<Result<AllProAndCateInfo>> loadAllProAndCate(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<FjzyyInfo>>> loadFjzyyList(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<ZpyyInfo>>> loadZpyyList(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<ZddzyyInfo>>> loadZddzyyList(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<GklxInfo>>> loadGklxList(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<JzbzInfo>>> loadJzbzList(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<TpyyInfo>>> loadTpyyList(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<DepartModel>>> loadDepartment(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<CbszInfo>>> loadAllCbsz(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<PriceDateInfo>>> loadPriceDateList(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<PayWaySyfwInfo>>> loadPayWaySyfwData(@Body RequestBody body);

    /**
     * Aggregate response for one request; AllCashierInfo holds whatever the server sends back
     * together.
     */
    @POST("RestDB/opensql")
    Observable<Result<AllCashierInfo>> loadAllCashier(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<AllTasteInfo>> loadAllTaste(@Body RequestBody body);

    /**
     * loadPriceDateDetail and loadPriceDateProDetail share both the endpoint and the
     * AllPriceDateInfo type, so only the request body tells them apart.
     */
    @POST("RestDB/opensql")
    Observable<Result<AllPriceDateInfo>> loadPriceDateDetail(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<AllPriceDateInfo>> loadPriceDateProDetail(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<AllAddPriceInfo>> loadAddPriceDetail(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<CateDiscountInfo>>> loadCateDiscountList(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<AllCateDiscountInfo>> loadCateDiscountDetail(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<AllBuyGiftInfo>> loadBuyGiftsDetail(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<AllPayWayInfo>> loadAllPayWay(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<PromotionInfo>>> loadPromotionList(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<TasteInfo>>> loadTasteData(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<ProAttrInfo>>> loadAllProAttr(@Body RequestBody body);

    @POST("RestDB/opensql")
    Observable<Result<List<LimitSaleInfo>>> loadAllLimitSale(@Body RequestBody body);

    @POST
    Observable<Result<List<ServerTime>>> settingConfig(@Url String url);

    /**
     * Returns the raw ResponseBody, so the caller must read and parse it and is responsible for
     * closing it.
     */
    @GET
    Observable<ResponseBody> getNoUrlRequest(@Url String url);

    /**
     * POST counterpart of getNoUrlRequest, with no body and a raw ResponseBody result.
     */
    @POST
    Observable<ResponseBody> postNoUrlRequest(@Url String url);

    /**
     * The only call to RestDB/execsql; its result is typed as a Result nested in a Result.
     */
    @POST("RestDB/execsql")
    Observable<Result<Result>> execute(@Body RequestBody body);
}
