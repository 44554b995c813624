/*
 * Backs the product edit screen: it loads either an existing product's detail or a new table key,
 * loads the lookup lists the pickers need, and saves the product. Results reach the screen only
 * through the public SingleLiveEvent fields, while progress and messages go through the inherited
 * showProgress, isShowProgress and tipMsg. Saving is one Rx chain: it may upload the picture,
 * writes the resulting key into the product, then sends a single SQL script that inserts or
 * updates the product row and appends the pending statements for its store rows. init should run
 * first, because it resets the tab state and the store list before loading.
 */
package com.ixletia.manage.clubhouse.ui.basis.pro;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.LimitSaleInfo;
import com.ixletia.manage.clubhouse.data.bean.ProAttrInfo;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.data.bean.ProDetailInfo;
import com.ixletia.manage.clubhouse.data.bean.ProGroupInfo;
import com.ixletia.manage.clubhouse.data.bean.ProStoreInfo;
import com.ixletia.manage.clubhouse.data.bean.ProductInfo;
import com.ixletia.manage.clubhouse.data.bean.QnUploadResult;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.bean.UnNameInfo;
import com.ixletia.manage.clubhouse.data.repository.ProCateRepository;
import com.ixletia.manage.clubhouse.data.repository.ProductRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.QnUploadUtils;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.ixletia.manage.clubhouse.utils.DateUtils.getCurrentDateFormat;
import static com.ixletia.manage.clubhouse.utils.Helper.conventStringFiled;
import static com.ixletia.manage.clubhouse.utils.JsonUtil.strToJson;
import static com.ixletia.manage.clubhouse.utils.ListUtil.isNull;

/**
 * Holds the screen state between calls. currentTabIndex suppresses repeated tab events, and the
 * store list lives inside proStoreListLiveData rather than in a separate field.
 */
public class ProductEditViewModel extends BaseViewModel {
    private static final String TAG = "ProductEditViewModel";
    private ProductRepository mProductRepository;
    private ProCateRepository mProCateRepository;
    /**
     * Index of the tab last published by setTab. resetData sets it to -1 so that the next setTab
     * call is not swallowed as a repeat.
     */
    private int currentTabIndex;
    /**
     * Emits the tab to show. setTab writes it only when the tab differs from currentTabIndex.
     */
    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();
    /**
     * Receives the first row's getUnnamed1() value from the table key query that runs when a new
     * product is created.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    //所有单品组列表
    public final SingleLiveEvent<List<ProGroupInfo>> allProGroupListLiveData = new SingleLiveEvent<>();
    //所有单品属性列表
    public final SingleLiveEvent<List<ProAttrInfo>> allProAttrListLiveData = new SingleLiveEvent<>();
    //所有线上类别列表
    public final SingleLiveEvent<List<ProCateInfo>> allOnlineCateListLiveData = new SingleLiveEvent<>();
    //所有限时销售列表
    public final SingleLiveEvent<List<LimitSaleInfo>> allLimitSaleListLiveData = new SingleLiveEvent<>();
    //商品详情
    public final SingleLiveEvent<ProDetailInfo> proDetailInfoLiveData = new SingleLiveEvent<>();
    //关联的营业点商品列表
    public final SingleLiveEvent<List<ProStoreInfo>> proStoreListLiveData = new SingleLiveEvent<>();
    //接收修改成功后的返回商品
    public final SingleLiveEvent<ProductInfo> updateProductInfoLiveData = new SingleLiveEvent<>();
    //关闭界面
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();
    //选择商品类型
    public final SingleLiveEvent<ProCateInfo> selectProCateLiveData = new SingleLiveEvent<>();

    public ProductEditViewModel(Application application) {
        super(application);
        // Both repositories come from getInstance with the application, so they are not tied to
        // this ViewModel's lifetime.
        mProductRepository = ProductRepository.getInstance(application);
        mProCateRepository = ProCateRepository.getInstance(application);
    }

    /**
     * 初始化
     *
     * @param proCode 商品编号，为空时新增商品
     */
    public void init(String proCode) {
        // Must run before setTab. Otherwise a currentTabIndex left from an earlier init could
        // equal the base tab, and the tab event would be skipped.
        resetData();
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.product_edit),
                Helper.getStringRes(getApplication(), R.string.save));
        // After the reset, currentTabIndex is -1, so this publishes the base tab unless that
        // constant is itself -1.
        setTab(Constants.PRODUCT_EDIT_TAB_TYPE_BASE);
        // A non-empty code means edit mode and loads that product. A null or empty code means
        // insert mode, which only needs a fresh key from getTableKey.
        if (!TextUtils.isEmpty(proCode)) {
            getProductDetail(proCode);
        } else {
            getTableKey();
        }
    }

    /**
     * 获取商品详情
     *
     * @param proCode 商品编号
     */
    private void getProductDetail(String proCode) {
        showProgress(true);
        // The template receives the same quoted code twice, so it has two placeholders that both
        // take the product code.
        String sql = String.format(NetConstants.LOAD_PRODUCT_DETAIL_SQL, conventStringFiled(proCode), conventStringFiled(proCode));
        String param = strToJson(sql);
        mProductRepository.loadProductDetail(param).subscribe(new SimpleObserver<ProDetailInfo>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(ProDetailInfo proDetailInfo) {
                super.onNext(proDetailInfo);
                showProgress(false);
                // A response counts as valid only when it is non-null and ListUtil.isNull does not
                // flag getData1(). Anything else shows a tip, and proDetailInfoLiveData is left
                // unchanged.
                if (proDetailInfo != null && !isNull(proDetailInfo.getData1())) {
                    proDetailInfoLiveData.setValue(proDetailInfo);
                } else {
                    tipMsg("商品详情获取异常");
                }
            }
        });
    }

    /**
     * 获取新增单品的表主键
     */
    private void getTableKey() {
        showProgress(true);
        // Fills the key template with the quoted product table name and the literal 1, which is
        // passed as the template's second argument.
        String sql = String.format(NetConstants.GET_TABLE_KEY_SQL, conventStringFiled(Constants.TABLE_NAME_PRODUCT), 1);
        String param = strToJson(sql);
        mCommonRepository.getUnNameInfo(param).subscribe(new SimpleObserver<List<UnNameInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<UnNameInfo> unNameInfoList) {
                super.onNext(unNameInfoList);
                showProgress(false);
                // Only the first row is read. A null list, an empty list or a null first element
                // publishes nothing, so the screen gets no key and no message.
                if (unNameInfoList != null && !unNameInfoList.isEmpty() && unNameInfoList.get(0) != null) {
                    tableKeyLiveData.setValue(unNameInfoList.get(0).getUnnamed1());
                }
            }
        });
    }

    /**
     * Called only from init. It also creates the store list if none exists yet, because
     * getProStoreList initialises lazily before clear runs.
     */
    private void resetData() {
        currentTabIndex = -1;
        getProStoreList().clear();
    }


    /**
     * Drops repeated selections. For example, with currentTabIndex 2, setTab(2) returns at once,
     * while setTab(3) emits 3 and then stores 3.
     */
    public void setTab(int tab) {
        if (currentTabIndex == tab) {
            return;
        }
        tabIndexLiveData.setValue(tab);
        currentTabIndex = tab;
    }

    /**
     * 保存商品信息
     */
    public void saveProduct(ProductInfo productInfo, boolean insertAction) {
        showProgress(true);
        // The first step runs on the io scheduler because of the subscribeOn below. It decides
        // with Helper.isSkipUpload whether getQnurl() still needs uploading.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            emitter.onNext(Helper.isSkipUpload(productInfo.getQnurl()));
        }).subscribeOn(Schedulers.io())
                .flatMap((Function<Boolean, ObservableSource<QnUploadResult>>) aBoolean -> {
                            if (!aBoolean) {
                                return uploadPicture(productInfo);
                            }
                            return Observable.create((ObservableOnSubscribe<QnUploadResult>) emitter ->
                                    emitter.onNext(new QnUploadResult("", productInfo.getQnurl())));
                        }
                )
                .flatMap((Function<QnUploadResult, ObservableSource<Result>>) qnUploadBean -> {
                    // Overwrites qnurl with the key from the previous step before any SQL is
                    // built, so the saved row stores the upload result rather than the local
                    // value.
                    productInfo.setQnurl(qnUploadBean.getKey());
                    if (insertAction) {
                        return insertProduct(productInfo);
                    }
                    return updateProduct(productInfo);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // Any failure in the chain ends here: the upload, JSON parsing or the
                        // execute call. The progress indicator is hidden before the generic
                        // failure tip appears.
                        showProgress(false);
                        tipMsg("保存失败");
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        // Success means at least one affected row. Zero rows counts as a failure,
                        // even though the request itself completed.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            // The three pending store maps are cleared only after a successful
                            // write. A later save of the same object therefore does not resend
                            // store rows that were already applied.
                            productInfo.getUpdateProStore().clear();
                            productInfo.getInsertProStore().clear();
                            productInfo.getDeleteProStore().clear();
                            // The updated product is published before finishLiveData, so an
                            // observer can return it to the caller before the screen closes.
                            updateProductInfoLiveData.setValue(productInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }

    /**
     * 上传图片
     */
    private Observable<QnUploadResult> uploadPicture(ProductInfo productInfo) {
        // Runs the upload call synchronously inside create, on whatever thread subscribes, which
        // is the io thread here. An exception from the upload or from Gson is passed to the
        // observer's error path by RxJava.
        return Observable.create(emitter -> {
            // Passes the local picture reference and the product's lbbm value. The upload's raw
            // response string is then parsed by Gson into QnUploadResult.
            String resultStr = QnUploadUtils.getInstance().upload(productInfo.getQnurl(), productInfo.getLbbm());
            QnUploadResult qnUploadResult = new Gson().fromJson(resultStr, QnUploadResult.class);
            emitter.onNext(qnUploadResult);
        });
    }

    /**
     * 商品修改
     */
    private Observable<Result> updateProduct(ProductInfo product) {
        // Builds one UPDATE for table jyxmsz with 32 assigned columns and a where clause on xmbh,
        // giving 33 arguments. Each %s is matched by position to a conventStringFiled value, so
        // adding or reordering a column means changing the text and the argument list together.
        String sql = String.format("update jyxmsz set " +
                        "qnurl = %s," +
                        "xmmc = %s," +
                        "tm = %s," +
                        "lbbm=%s," +
                        "lbmc=%s," +
                        "xmmcbm=%s," +
                        "py=%s,"   +
                        "dw=%s,"  +
                        "by1=%s," +
                        "by11=%s," +
                        "xslbbm=%s," +
                        "xslbmc=%s," +
                        "by9=%s," +
                        "by19=%s," +
                        "by20=%s," +
                        "sfxsxs=%s," +
                        "zqxz=%s,"+
                        "ksrq=%s,"+
                        "jsrq=%s,"+
                        "zj=%s," +
                        "nt=%s," +
                        "sfqx=%s," +
                        "collectcups=%s," +
                        "by10=%s," +
                        "sftc=%s," +
                        "sfty=%s," +
                        "by5=%s," +
                        "by18=%s," +
                        "xgsj=%s " +
                        ",BCYZDDZ=%s" +
                        ",ZDBDZ=%s" +
                        ",BY2=%s" +
                        " where xmbh=%s;",
                conventStringFiled(product.getQnurl()), conventStringFiled(product.getXmmc()), conventStringFiled(product.getTm())
                , conventStringFiled(product.getLbbm()), conventStringFiled(product.getLbmc()), conventStringFiled(product.getXmmcbm())
                , conventStringFiled(product.getPy()), conventStringFiled(product.getDw()), conventStringFiled(product.getBy1())
                , conventStringFiled(product.getBy11()), conventStringFiled(product.getXslbbm())
                , conventStringFiled(product.getXslbmc()), conventStringFiled(product.getBy9()), conventStringFiled(product.getBy19())
                , conventStringFiled(product.getBy20()), conventStringFiled(product.getSfxsxs()), conventStringFiled(product.getZqxz())
                , conventStringFiled(product.getKsrq()), conventStringFiled(product.getJsrq()), conventStringFiled(product.getZj())
                , conventStringFiled(product.getNt()), conventStringFiled(product.getSfqx()), conventStringFiled(product.getCollectcups())
                , conventStringFiled(product.getBy10()), conventStringFiled(product.getSftc()), conventStringFiled(product.getSfty())
                , conventStringFiled(product.getBy5()), conventStringFiled(product.getBy18()), conventStringFiled(product.getXgsj())
                , conventStringFiled(product.getBcyzddz()), conventStringFiled(product.getZdbdz()), conventStringFiled(product.getBy2())
                , conventStringFiled(product.getXmbh()));

        // The store statements are appended in the fixed order delete, insert, update. They form
        // one script with the product UPDATE and are sent in a single execute call. Empty maps add
        // nothing.
        if (!product.getDeleteProStore().isEmpty()) {
            sql += addDeleteProStoreSql(product.getDeleteProStore());
        }
        if (!product.getInsertProStore().isEmpty()) {
            sql += addInsertProStoreSql(product.getInsertProStore());
        }
        if (!product.getUpdateProStore().isEmpty()) {
            sql += addUpdateProStoreSql(product.getUpdateProStore());
        }
        AppLog.debug(TAG, sql);
        String param = strToJson(sql);
        // mCommonRepository is not declared in this class. The returned Observable is not
        // subscribed here; saveProduct's chain subscribes to it.
        return mCommonRepository.execute(param);
    }

    /**
     * 添加新商品
     */
    private Observable<Result> insertProduct(ProductInfo product) {
        // Builds one INSERT for jyxmsz with 34 columns and 34 placeholders, written as 13, then
        // 13, then 8. Unlike the update, it also writes xmbh and xl, so the product code must
        // already be set on the object.
        String sql = String.format("insert into jyxmsz(qnurl,xmbh,xmmc,tm,lbbm,lbmc,xmmcbm,py,dw,by1,by11,xslbbm,xslbmc," +
                        "by9,by19,by20,sfxsxs,zqxz,ksrq,jsrq,zj,nt,sfqx,collectcups,by10,sftc,sfty,by5,by18,xgsj,xl" +
                        ",BCYZDDZ" +
                        ",ZDBDZ" +
                        ",BY2" +
                        ") values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s" +
                        ",%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s" +
                        ",%s,%s,%s,%s,%s,%s,%s,%s);",
                conventStringFiled(product.getQnurl()), conventStringFiled(product.getXmbh()),
                conventStringFiled(product.getXmmc()), conventStringFiled(product.getTm()),
                conventStringFiled(product.getLbbm()), conventStringFiled(product.getLbmc()),
                conventStringFiled(product.getXmmcbm()), conventStringFiled(product.getPy()),
                conventStringFiled(product.getDw()), conventStringFiled(product.getBy1()),
                conventStringFiled(product.getBy11()), conventStringFiled(product.getXslbbm()),
                conventStringFiled(product.getXslbmc()), conventStringFiled(product.getBy9()),
                conventStringFiled(product.getBy19()), conventStringFiled(product.getBy20()),
                conventStringFiled(product.getSfxsxs()), conventStringFiled(product.getZqxz()),
                conventStringFiled(product.getKsrq()), conventStringFiled(product.getJsrq()),
                conventStringFiled(product.getZj()), conventStringFiled(product.getNt()),
                conventStringFiled(product.getSfqx()), conventStringFiled(product.getCollectcups()),
                conventStringFiled(product.getBy10()), conventStringFiled(product.getSftc()),
                conventStringFiled(product.getSfty()), conventStringFiled(product.getBy5()),
                conventStringFiled(product.getBy18()), conventStringFiled(product.getXgsj()),
                conventStringFiled(product.getXl() + ""),conventStringFiled(product.getBcyzddz()),
                conventStringFiled(product.getZdbdz()),conventStringFiled(product.getBy2()));
        // Uses the same delete, insert, update order as updateProduct, so a new product and its
        // store rows are written in one request.
        if(!product.getDeleteProStore().isEmpty()){
            sql += addDeleteProStoreSql(product.getDeleteProStore());
        }
        if(!product.getInsertProStore().isEmpty()){
            sql += addInsertProStoreSql(product.getInsertProStore());
        }
        if(!product.getUpdateProStore().isEmpty()){
            sql += addUpdateProStoreSql(product.getUpdateProStore());
        }
        AppLog.debug(TAG, sql);
        String param = strToJson(sql);
        return mCommonRepository.execute(param);
    }

    /**
     * Only the map values are read; the keys are ignored. Each entry adds one statement from the
     * delete template, keyed by its xmbh and bmbh. HashMap iteration order is not defined, so the
     * statements within this group have no fixed order.
     */
    private String addDeleteProStoreSql(HashMap<String, ProStoreInfo> deleteMap) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ProStoreInfo> proStoreInfoEntry : deleteMap.entrySet()) {
            ProStoreInfo proStoreInfo = proStoreInfoEntry.getValue();
            sb.append(String.format(NetConstants.DELETE_PRO_STORE_SQL,
                    conventStringFiled(proStoreInfo.getXmbh()), conventStringFiled(proStoreInfo.getBmbh())));
        }
        return sb.toString();
    }

    private String addInsertProStoreSql(HashMap<String, ProStoreInfo> insertMap) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ProStoreInfo> proStoreInfoEntry : insertMap.entrySet()) {
            ProStoreInfo proStoreInfo = proStoreInfoEntry.getValue();
            // Inserts one jyxmmx row per entry, with 40 columns and 40 placeholders. xgsj is
            // filled with the current formatted date, not a value from the entry, so every
            // inserted row carries the time of this save.
            sb.append(String.format("insert into jyxmmx(xmbh,bmbh,BMMC,ysjg,zkd,hyzk,sfjf,sfcp,dybmbh,dybmmc,hlbmbh,hlbmmc,xgsj" +
                            ",yhj,yhqtm,hyj,zpsl,tpsl,fpsl,xsjg,hyj2,hyj3" +
                    ",HYJ4,HYJ5,HYJ6,HYJ7,HYJ8,HYJ9" +
                    ",CKBMBH" +
                    ",xsme" +
                    ",SFWX" +
                    ",BY1" +
                    ",XCXWMJ" +
                    ",is_nei,is_wai,is_zt,is_rxc,is_tjc" +
                    ",card_order_status,discount_val" +
                    ") values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s" +
                    ",%s,%s,%s,%s,%s,%s" +
                    ",%s" +
                    ",%s" +
                    ",%s" +
                    ",%s" +
                    ",%s" +
                    ",%s,%s,%s,%s,%s" +
                    ",%s,%s" +
                    ");",
                    conventStringFiled(proStoreInfo.getXmbh()), conventStringFiled(proStoreInfo.getBmbh()),
                    conventStringFiled(proStoreInfo.getBmmc()), conventStringFiled(proStoreInfo.getYsjg()),
                    conventStringFiled(proStoreInfo.getZkd()), conventStringFiled(proStoreInfo.getHyzk()),
                    conventStringFiled(proStoreInfo.getSfjf()), conventStringFiled(proStoreInfo.getSfcp()),
                    conventStringFiled(proStoreInfo.getDybmbh()), conventStringFiled(proStoreInfo.getDybmmc()),
                    conventStringFiled(proStoreInfo.getHlbmbh()), conventStringFiled(proStoreInfo.getHlbmmc()),
                    conventStringFiled(getCurrentDateFormat()),
                    conventStringFiled(proStoreInfo.getYhj()), conventStringFiled(proStoreInfo.getYhqtm()),
                    conventStringFiled(proStoreInfo.getHyj()), conventStringFiled(proStoreInfo.getZpsl()),
                    conventStringFiled(proStoreInfo.getTpsl()), conventStringFiled(proStoreInfo.getFpsl()),
                    conventStringFiled(proStoreInfo.getXsjg()), conventStringFiled(proStoreInfo.getHyj2()),
                    conventStringFiled(proStoreInfo.getHyj3()),
                    conventStringFiled(proStoreInfo.getHyj4()),conventStringFiled(proStoreInfo.getHyj5()),
                    conventStringFiled(proStoreInfo.getHyj6()),conventStringFiled(proStoreInfo.getHyj7()),
                    conventStringFiled(proStoreInfo.getHyj8()),conventStringFiled(proStoreInfo.getHyj9()),
                    conventStringFiled(proStoreInfo.getCkbmbh()),
                    conventStringFiled(proStoreInfo.getXsme()),
                    conventStringFiled(proStoreInfo.getSfwx()),
                    conventStringFiled(proStoreInfo.getBy1()),
                    conventStringFiled(proStoreInfo.getXcxwmj()),
                    conventStringFiled(proStoreInfo.getIs_nei()),conventStringFiled(proStoreInfo.getIs_wai()),
                    conventStringFiled(proStoreInfo.getIs_zt()),conventStringFiled(proStoreInfo.getIs_rxc()),
                    conventStringFiled(proStoreInfo.getIs_tjc()),
                    conventStringFiled(proStoreInfo.getCard_order_status()),
                    conventStringFiled(proStoreInfo.getDiscount_val())));
        }
        return sb.toString();
    }

    /**
     * Updates each existing jyxmmx row that matches the entry's xmbh and bmbh pair. There are 37
     * assigned columns plus the two key values, 39 arguments in all.
     */
    private String addUpdateProStoreSql(HashMap<String, ProStoreInfo> updateMap) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ProStoreInfo> proStoreInfoEntry : updateMap.entrySet()) {
            ProStoreInfo proStoreInfo = proStoreInfoEntry.getValue();
            // As in the insert, xgsj is taken from getCurrentDateFormat(). xmbh and bmbh appear
            // only in the where clause, so this statement never changes them.
            sb.append(String.format("update jyxmmx set " +
                    "ysjg = %s," +
                    "zkd = %s," +
                    "hyzk = %s," +
                    "sfjf=%s," +
                    "sfcp=%s," +
                    "dybmbh=%s," +
                    "dybmmc=%s," +
                    "hlbmbh=%s," +
                    "hlbmmc=%s," +
                    "xgsj=%s," +
                    "yhj=%s," +
                    "yhqtm=%s," +
                    "hyj=%s," +
                    "zpsl=%s," +
                    "tpsl=%s," +
                    "fpsl=%s," +
                    "xsjg=%s" +
                    ",hyj2=%s" +
                    ",hyj3=%s" +
                    ",hyj4=%s" +
                    ",hyj5=%s" +
                    ",hyj6=%s" +
                    ",hyj7=%s" +
                    ",hyj8=%s" +
                    ",hyj9=%s" +
                    ",ckbmbh=%s" +
                    ",xsme=%s" +
                    ",sfwx=%s" +
                    ",by1=%s" +
                    ",xcxwmj=%s,is_nei=%s,is_wai=%s,is_zt=%s,is_rxc=%s,is_tjc=%s" +
                    ",card_order_status=%s,discount_val=%s" +
                    " where xmbh=%s and bmbh=%s;",
                    conventStringFiled(proStoreInfo.getYsjg()), conventStringFiled(proStoreInfo.getZkd()),
                    conventStringFiled(proStoreInfo.getHyzk()), conventStringFiled(proStoreInfo.getSfjf()),
                    conventStringFiled(proStoreInfo.getSfcp()), conventStringFiled(proStoreInfo.getDybmbh()),
                    conventStringFiled(proStoreInfo.getDybmmc()), conventStringFiled(proStoreInfo.getHlbmbh()),
                    conventStringFiled(proStoreInfo.getHlbmmc()), conventStringFiled(getCurrentDateFormat()),
                    conventStringFiled(proStoreInfo.getYhj()), conventStringFiled(proStoreInfo.getYhqtm()),
                    conventStringFiled(proStoreInfo.getHyj()), conventStringFiled(proStoreInfo.getZpsl()),
                    conventStringFiled(proStoreInfo.getTpsl()), conventStringFiled(proStoreInfo.getFpsl()),
                    conventStringFiled(proStoreInfo.getXsjg()),
                    conventStringFiled(proStoreInfo.getHyj2()),
                    conventStringFiled(proStoreInfo.getHyj3()),conventStringFiled(proStoreInfo.getHyj4()),
                    conventStringFiled(proStoreInfo.getHyj5()),conventStringFiled(proStoreInfo.getHyj6()),
                    conventStringFiled(proStoreInfo.getHyj7()),conventStringFiled(proStoreInfo.getHyj8()),
                    conventStringFiled(proStoreInfo.getHyj9()),
                    conventStringFiled(proStoreInfo.getCkbmbh()),
                    conventStringFiled(proStoreInfo.getXsme()),
                    conventStringFiled(proStoreInfo.getSfwx()),
                    conventStringFiled(proStoreInfo.getBy1()),
                    conventStringFiled(proStoreInfo.getXcxwmj()),
                    conventStringFiled(proStoreInfo.getIs_nei()),
                    conventStringFiled(proStoreInfo.getIs_wai()),
                    conventStringFiled(proStoreInfo.getIs_zt()),
                    conventStringFiled(proStoreInfo.getIs_rxc()),
                    conventStringFiled(proStoreInfo.getIs_tjc()),
                    conventStringFiled(proStoreInfo.getCard_order_status()),
                    conventStringFiled(proStoreInfo.getDiscount_val()),
                    conventStringFiled(proStoreInfo.getXmbh()), conventStringFiled(proStoreInfo.getBmbh())));
        }
        return sb.toString();
    }


    /**
     * 所有单品组列表
     */
    public void getAllProGroup() {
        String param = strToJson(NetConstants.LOAD_ALL_PRO_GROUP_SQL);
        // This loader and the three after it set isShowProgress directly instead of calling
        // showProgress. They all follow the same pattern: query, hide progress, then publish the
        // list or show a tip.
        isShowProgress.setValue(true);
        mProductRepository.loadAllProGroup(param).subscribe(new SimpleObserver<List<ProGroupInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<ProGroupInfo> list) {
                super.onNext(list);
                isShowProgress.setValue(false);
                // A list that ListUtil.isNull flags produces a tip and an early return.
                // allProGroupListLiveData keeps its previous value.
                if (isNull(list)) {
                    tipMsg("没有可用的单品组");
                    return;
                }
                allProGroupListLiveData.setValue(list);
            }
        });
    }

    /**
     * 所有商品属性列表
     */
    public void getAllProAttr(){
        String param = strToJson(NetConstants.LOAD_ALL_PRO_ATTR_SQL);
        isShowProgress.setValue(true);
        mProductRepository.loadAllProAttr(param).subscribe(new SimpleObserver<List<ProAttrInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<ProAttrInfo> list) {
                super.onNext(list);
                isShowProgress.setValue(false);
                // As with the groups, a flagged list shows a tip and leaves allProAttrListLiveData
                // unchanged.
                if(isNull(list)){
                    tipMsg("没有可用的单品属性");
                    return ;
                }
                allProAttrListLiveData.setValue(list);
            }
        });
    }

    /**
     * 所有线上类别
     */
    public void getAllOnlineCate() {
        String param = strToJson(NetConstants.LOAD_ALL_ONLINE_CATE_SQL);
        isShowProgress.setValue(true);
        // The category list comes from the category repository, not the product repository, but it
        // is published the same way.
        mProCateRepository.loadProCateData(param).subscribe(new SimpleObserver<List<ProCateInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<ProCateInfo> proCateInfos) {
                super.onNext(proCateInfos);
                isShowProgress.setValue(false);
                if (isNull(proCateInfos)) {
                    tipMsg("没有线上类别可选");
                    return;
                }
                allOnlineCateListLiveData.setValue(proCateInfos);
            }
        });
    }

    /**
     * 所有限时销售列表
     */
    public void getLimitSale() {
        String param = strToJson(NetConstants.LOAD_LIMIT_SALE_SQL);
        isShowProgress.setValue(true);
        mProductRepository.loadAllLimitSale(param).subscribe(new SimpleObserver<List<LimitSaleInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<LimitSaleInfo> limitSaleInfoList) {
                super.onNext(limitSaleInfoList);
                isShowProgress.setValue(false);
                // A flagged list shows a tip and does not update allLimitSaleListLiveData.
                if (isNull(limitSaleInfoList)) {
                    tipMsg("没有限时销售可选");
                    return;
                }
                allLimitSaleListLiveData.setValue(limitSaleInfoList);
            }
        });
    }

    /**
     * Replaces the held list with the caller's list object. Later getProStoreList calls then
     * return that same object.
     */
    public void setProStoreList(List<ProStoreInfo> storeList) {
        proStoreListLiveData.setValue(storeList);
    }

    /**
     * 获取关联的营业点商品列表，商品级联。
     */
    public List<ProStoreInfo> getProStoreList() {
        // Lazy initialisation means callers never receive null. The first call stores an empty
        // ArrayList in proStoreListLiveData, and later calls return whatever list is stored there.
        if (proStoreListLiveData.getValue() == null) {
            proStoreListLiveData.setValue(new ArrayList<>());
        }
        return proStoreListLiveData.getValue();
    }
    /**
     * Publishes the chosen category as a new event. Nothing else in this class reads it.
     */
    public void  setProCate(ProCateInfo proCateInfo){
        selectProCateLiveData.setValue(proCateInfo);
    }

}
