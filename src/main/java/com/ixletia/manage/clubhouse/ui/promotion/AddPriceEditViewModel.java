/*
 * Backs the add-price promotion edit screen: it loads either a fresh primary key or an existing
 * promotion's details, holds the gift-product and store lists the screen edits, and saves
 * everything as one SQL batch. init must run first, because it clears the tab state and both lists
 * and then picks the load path from whether bm is empty. Screen parts talk to each other through
 * the LiveData fields, posting selections, delete requests and the product picked in a child view.
 * On save, the header statement is built from PromotionInfo and the statements from its pending
 * insert, delete and update maps are appended after it, and success is reported through
 * updateAddPriceInfoLiveData and finishLiveData.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.AllAddPriceInfo;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftXzmdInfo;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftZsdpInfo;
import com.ixletia.manage.clubhouse.data.bean.ProductInfo;
import com.ixletia.manage.clubhouse.data.bean.PromotionInfo;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.bean.UnNameInfo;
import com.ixletia.manage.clubhouse.data.repository.PromotionRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 加价促销viewModel
 */
public class AddPriceEditViewModel extends BaseViewModel {
    /**
     * Labels the full SQL batch that insert and update write to the debug log.
     */
    private static final String TAG = "AddPriceEditViewModel";

    /**
     * 加价促销的网络操作仓库
     */
    private PromotionRepository mPromotionRepository;

    /**
     * 加价促销主键
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();

    /**
     * 加价促销促销详情
     */
    public final SingleLiveEvent<AllAddPriceInfo> addPriceInfoLiveData = new SingleLiveEvent<>();

    /**
     * 当前Tab位置
     */
    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();

    /**
     * 退出当前页面
     */
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();

    /**
     * 将编辑好的数据更新到加价促销列表中
     */
    public final SingleLiveEvent<PromotionInfo> updateAddPriceInfoLiveData = new SingleLiveEvent<>();

    /**
     * 子结构传过来的指定加价促销的菜品值
     */
    public final SingleLiveEvent<ProductInfo> dycpValueData = new SingleLiveEvent<>();

    /**
     * 赠送的加价商品列表
     */
    public final MutableLiveData<List<BuyGiftZsdpInfo>> zsdpListLiveData = new MutableLiveData<>();

    /**
     * 需要删除赠送的加价商品
     */
    public final SingleLiveEvent<BuyGiftZsdpInfo> delZsdpLiveData = new SingleLiveEvent<>();

    /**
     * 使用的门店列表
     */
    public final MutableLiveData<List<BuyGiftXzmdInfo>> dymdListLiveData = new MutableLiveData<>();

    /**
     * 选中的门店
     */
    public final SingleLiveEvent<BuyGiftXzmdInfo> selectDymdLiveData = new SingleLiveEvent<>();

    /**
     * 需要删除的门店
     */
    public final SingleLiveEvent<BuyGiftXzmdInfo> delDymdLiveData = new SingleLiveEvent<>();

    public AddPriceEditViewModel(@NonNull Application application) {
        super(application);

        // Only detail loading goes through this repository; key lookup and every save go through
        // the inherited mCommonRepository.
        mPromotionRepository = PromotionRepository.getInstance(application);
    }

    /**
     * A non-empty bm means an existing promotion is edited, so its details are fetched; a null or
     * empty bm means a new one, so only a primary key is requested. For example, init("") reaches
     * getTableKey and posts on tableKeyLiveData, never on addPriceInfoLiveData.
     */
    public void init(String bm) {
        //  1、首先重置数据
        resetData();

        //  2、设置标题
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.edit_add_price_promotion), Helper.getStringRes(getApplication(), R.string.save));

        //  3、获取相关数据
        if (!TextUtils.isEmpty(bm)) {
            getPromotionDetail(bm);
        } else {
            getTableKey();
        }
    }

    /**
     * Sets the tab to -1 so the next setTab call posts even for tab 0, and sets xmbh to "". Both
     * lists are emptied in place through their getters: a null list is first replaced by a new
     * empty one, which is posted, but clearing a list that already exists posts nothing.
     */
    private void resetData() {
        currentTabIndex = -1;
        xmbh = "";

        getZsdpList().clear();
        getDymdList().clear();
    }

    /**
     * Last tab index posted by setTab; -1 after resetData means no tab has been chosen yet.
     */
    private int currentTabIndex;

    /**
     * Posts only on a change: with currentTabIndex at 2, setTab(2) returns at once, while
     * setTab(1) posts 1 and records it.
     */
    public void setTab(int index) {
        if (currentTabIndex == index) {
            return;
        }

        tabIndexLiveData.setValue(index);

        currentTabIndex = index;
    }

    /**
     * 获取加价促销主键
     */
    private void getTableKey() {
        // Builds a stored-procedure call whose two arguments are the table name passed through
        // conventStringFiled and the literal 1, then wraps the statement as the JSON request body.
        String json = JsonUtil.strToJson(String.format("exec prc_AADBPRK_001 %1$s,%2$s;",
                Helper.conventStringFiled(Constants.TABLE_NAME_PROMOTION_BUY_GIFTS), 1));

        mCommonRepository.getUnNameInfo(json)
                .subscribe(new SimpleObserver<List<UnNameInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);

                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UnNameInfo> unNameInfoList) {
                        super.onNext(unNameInfoList);

                        // Only the first row's unnamed1 value is used as the key. A null result,
                        // an empty list or a null first row posts nothing and shows no message.
                        if (unNameInfoList != null && !unNameInfoList.isEmpty() && unNameInfoList.get(0) != null) {
                            tableKeyLiveData.setValue(unNameInfoList.get(0).getUnnamed1());
                        }
                    }
                });
    }

    /**
     * 获取加价促销详情
     */
    private void getPromotionDetail(String bm) {
        showProgress(true);

        // Sends three statements in one request, each filtered by the same converted bm: the
        // promotion header, the gift detail rows left-joined to JYXMSZ on xmbh to add QNUrl, and
        // the store rows. The repository returns them as one AllAddPriceInfo.
        String json = JsonUtil.strToJson(String.format("select * from MZSZJBXX where BM = %1$s;select a.*,b.QNUrl from MZSZMXXX a Left Join JYXMSZ b on a.xmbh = b.XMBH where a.BM = %2$s;select * from MZSZSSBM where BM = %3$s;",
                Helper.conventStringFiled(bm), Helper.conventStringFiled(bm), Helper.conventStringFiled(bm), Helper.conventStringFiled(bm)));

        mPromotionRepository.loadAddPriceDetail(json).subscribe(new SimpleObserver<AllAddPriceInfo>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);

                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(AllAddPriceInfo allAddPriceInfo) {
                super.onNext(allAddPriceInfo);

                showProgress(false);

                // A missing header list (data1) counts as failure, because without it there is no
                // promotion to show; the other result sets are not checked here.
                if (allAddPriceInfo == null || ListUtil.isNull(allAddPriceInfo.getData1())) {
                    tipMsg("加价促销详情获取异常");
                    return;
                }

                addPriceInfoLiveData.setValue(allAddPriceInfo);
            }
        });
    }

    private String xmbh;

    /**
     * Holds a single item code chosen on the screen; init resets it to an empty string.
     */
    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public String getXmbh() {
        return xmbh;
    }

    /**
     * Adds to the existing list in place, then posts that same list object again so observers
     * redraw. getZsdpList creates the list first if there is none.
     */
    public void addZsdp(BuyGiftZsdpInfo zsdpInfo) {
        getZsdpList().add(zsdpInfo);

        //  更新
        zsdpListLiveData.setValue(getZsdpList());
    }

    /**
     * Removal relies on the equals of BuyGiftZsdpInfo. An item that is not in the list leaves the
     * list unchanged, but the list is still posted again.
     */
    public void delZsdp(BuyGiftZsdpInfo zsdpInfo) {
        getZsdpList().remove(zsdpInfo);

        //  更新
        zsdpListLiveData.setValue(getZsdpList());
    }

    /**
     * Creates the list on first use so callers never get null. The returned object is the
     * LiveData's own value, so changes made through it reach observers only after a later
     * setValue.
     */
    public List<BuyGiftZsdpInfo> getZsdpList() {
        if (zsdpListLiveData.getValue() == null) {
            zsdpListLiveData.setValue(new ArrayList<>());
        }

        return zsdpListLiveData.getValue();
    }

    /**
     * Replaces the list reference, so later add and delete calls change the list passed in here.
     */
    public void setZsdpList(List<BuyGiftZsdpInfo> giftZsdpInfoList) {
        zsdpListLiveData.setValue(giftZsdpInfoList);
    }

    /**
     * Only posts the delete request for observers; the list is not changed here, because delZsdp
     * does the removal.
     */
    public void setDelZsdp(BuyGiftZsdpInfo zsdpInfo) {
        delZsdpLiveData.setValue(zsdpInfo);
    }

    /**
     * Same in-place add and re-post pattern as addZsdp, for the store list.
     */
    public void addDymd(BuyGiftXzmdInfo xzmdInfo) {
        getDymdList().add(xzmdInfo);

        //  更新
        dymdListLiveData.setValue(getDymdList());
    }

    /**
     * Removes by equals and posts the store list again, even when nothing was removed.
     */
    public void delDymd(BuyGiftXzmdInfo xzmdInfo) {
        getDymdList().remove(xzmdInfo);

        //  更新
        dymdListLiveData.setValue(getDymdList());
    }

    /**
     * Creates the store list on first use, as getZsdpList does for gifts.
     */
    public List<BuyGiftXzmdInfo> getDymdList() {
        if (dymdListLiveData.getValue() == null) {
            dymdListLiveData.setValue(new ArrayList<>());
        }

        return dymdListLiveData.getValue();
    }

    /**
     * Replaces the store list reference that addDymd and delDymd then modify.
     */
    public void setDymdList(List<BuyGiftXzmdInfo> giftXzmdInfoList) {
        dymdListLiveData.setValue(giftXzmdInfoList);
    }

    /**
     * Posts the chosen store for observers; the store list itself is left as it is.
     */
    public void selectDymd(BuyGiftXzmdInfo xzmdInfo) {
        selectDymdLiveData.setValue(xzmdInfo);
    }

    /**
     * Posts a store delete request; delDymd does the actual removal from the list.
     */
    public void setDelDymd(BuyGiftXzmdInfo xzmdInfo) {
        delDymdLiveData.setValue(xzmdInfo);
    }

    /**
     * 保存数据
     */
    public void save(PromotionInfo promotionInfo, boolean isAdd) {
        showProgress(true);

        // Wraps isAdd in an Observable so the choice between insert and update, including building
        // the SQL, runs on the io scheduler. The result is then observed on the main thread, where
        // LiveData.setValue may be called.
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) {
                emitter.onNext(isAdd);
            }
        }).subscribeOn(Schedulers.io())
                .flatMap((Function<Boolean, Observable<Result>>) isInsert -> {
                    // true builds a full header insert; false builds an update keyed by bm. Both
                    // append the same detail statements.
                    if (isInsert) {
                        return insert(promotionInfo);
                    } else {
                        return update(promotionInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);

                        showProgress(false);

                        tipMsg("保存失败");
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);

                        showProgress(false);

                        // Any positive rows_affected from the whole batch counts as success. Zero
                        // or less keeps the page open and shows the failure message.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");

                            //  清空增删缓存
                            promotionInfo.getInsertZsdpMap().clear();
                            promotionInfo.getDeleteZsdpMap().clear();
                            promotionInfo.getInsertXzmdMap().clear();
                            promotionInfo.getDeleteXzmdMap().clear();

                            // The edited PromotionInfo is passed back, with its insert and delete
                            // maps now empty, so the list screen can refresh its entry. Only after
                            // that is the page asked to close.
                            updateAddPriceInfoLiveData.setValue(promotionInfo);

                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }

    /**
     * 增加
     */
    private Observable<Result> insert(PromotionInfo promotionInfo) {
        // Header insert with 23 positional placeholders filled in column order, bm first and xgsj
        // last. Every value passes through conventStringFiled before formatting. Detail statements
        // are appended after it, so the header row comes first in the batch.
        String sql = String.format("insert into MZSZJBXX(bm,mc,ksrq,jsrq,kssj,jssj,z1,Z2,Z3,Z4,Z5,Z6,Z7,ZHFS,JBBY1,JBBY3,SFWX,XMBH,xmmc,dw,lbbm,lbmc,xgsj) values(%1$s,%2$s,%3$s,%4$s,%5$s,%6$s,%7$s,%8$s,%9$s,%10$s,%11$s,%12$s,%13$s,%14$s,%15$s,%16$s,%17$s,%18$s,%19$s,%20$s,%21$s,%22$s,%23$s);",
                Helper.conventStringFiled(promotionInfo.getBm()),
                Helper.conventStringFiled(promotionInfo.getMc()),
                Helper.conventStringFiled(promotionInfo.getKsrq()),
                Helper.conventStringFiled(promotionInfo.getJsrq()),
                Helper.conventStringFiled(promotionInfo.getKssj()),
                Helper.conventStringFiled(promotionInfo.getJssj()),
                Helper.conventStringFiled(promotionInfo.getZ1()),
                Helper.conventStringFiled(promotionInfo.getZ2()),
                Helper.conventStringFiled(promotionInfo.getZ3()),
                Helper.conventStringFiled(promotionInfo.getZ4()),
                Helper.conventStringFiled(promotionInfo.getZ5()),
                Helper.conventStringFiled(promotionInfo.getZ6()),
                Helper.conventStringFiled(promotionInfo.getZ7()),
                Helper.conventStringFiled(promotionInfo.getZhfs()),
                Helper.conventStringFiled(promotionInfo.getJbby1()),
                Helper.conventStringFiled(promotionInfo.getJbby3()),
                Helper.conventStringFiled(promotionInfo.getSfwx()),
                Helper.conventStringFiled(promotionInfo.getXmbh()),
                Helper.conventStringFiled(promotionInfo.getXmmc()),
                Helper.conventStringFiled(promotionInfo.getDw()),
                Helper.conventStringFiled(promotionInfo.getLbbm()),
                Helper.conventStringFiled(promotionInfo.getLbmc()),
                Helper.conventStringFiled(promotionInfo.getXgsj()));


        //  删除赠送的加价商品
        if (!promotionInfo.getDeleteZsdpMap().isEmpty()) {
            // Detail fragments follow a fixed order: gift deletes, gift inserts, gift updates,
            // then store deletes and store inserts. A fragment is added only when its map has
            // entries, so an untouched list adds no statements.
            sql += addDeleteZsdpSql(promotionInfo.getDeleteZsdpMap());
        }
        //  增加赠送的加价商品
        if (!promotionInfo.getInsertZsdpMap().isEmpty()) {
            sql += addInsertZsdpSql(promotionInfo.getInsertZsdpMap());
        }
        //  更新赠送的加价商品
        if (!promotionInfo.getUpdateZsdpMap().isEmpty()) {
            sql += addUpdateZsdpSql(promotionInfo.getUpdateZsdpMap());
        }

        //  删除使用的门店
        if (!promotionInfo.getDeleteXzmdMap().isEmpty()) {
            sql += addDeleteDymdSql(promotionInfo.getDeleteXzmdMap());
        }

        //  增加使用的门店
        if (!promotionInfo.getInsertXzmdMap().isEmpty()) {
            sql += addInsertDymdSql(promotionInfo.getInsertXzmdMap());
        }

        // Logs the complete batch before it is sent.
        AppLog.debug(TAG, sql);

        String json = JsonUtil.strToJson(sql);

        // The whole batch goes out in one execute call, so a single Result covers the header and
        // every detail change.
        return mCommonRepository.execute(json);
    }

    /**
     * 更新
     */
    private Observable<Result> update(PromotionInfo promotionInfo) {
        // Uses the same getters as insert but in a different order. bm is %1$s and appears only in
        // the where clause, so bm itself is never changed. xgsj is %18$s here and comes before
        // XMBH, while insert puts it last. For example, with bm "A1" the statement ends with
        // "where bm =" followed by conventStringFiled("A1").
        String sql = String.format("update MZSZJBXX set mc=%2$s,ksrq=%3$s,jsrq=%4$s,kssj=%5$s,jssj=%6$s,z1=%7$s,z2=%8$s,z3=%9$s,z4=%10$s,z5=%11$s,z6=%12$s,z7=%13$s,zhfs=%14$s,jbby1=%15$s,jbby3=%16$s,sfwx=%17$s,xgsj=%18$s,XMBH=%19$s,xmmc=%20$s,dw=%21$s,lbbm=%22$s,lbmc=%23$s where bm =%1$s;",
                Helper.conventStringFiled(promotionInfo.getBm()),
                Helper.conventStringFiled(promotionInfo.getMc()),
                Helper.conventStringFiled(promotionInfo.getKsrq()),
                Helper.conventStringFiled(promotionInfo.getJsrq()),
                Helper.conventStringFiled(promotionInfo.getKssj()),
                Helper.conventStringFiled(promotionInfo.getJssj()),
                Helper.conventStringFiled(promotionInfo.getZ1()),
                Helper.conventStringFiled(promotionInfo.getZ2()),
                Helper.conventStringFiled(promotionInfo.getZ3()),
                Helper.conventStringFiled(promotionInfo.getZ4()),
                Helper.conventStringFiled(promotionInfo.getZ5()),
                Helper.conventStringFiled(promotionInfo.getZ6()),
                Helper.conventStringFiled(promotionInfo.getZ7()),
                Helper.conventStringFiled(promotionInfo.getZhfs()),
                Helper.conventStringFiled(promotionInfo.getJbby1()),
                Helper.conventStringFiled(promotionInfo.getJbby3()),
                Helper.conventStringFiled(promotionInfo.getSfwx()),
                Helper.conventStringFiled(promotionInfo.getXgsj()),
                Helper.conventStringFiled(promotionInfo.getXmbh()),
                Helper.conventStringFiled(promotionInfo.getXmmc()),
                Helper.conventStringFiled(promotionInfo.getDw()),
                Helper.conventStringFiled(promotionInfo.getLbbm()),
                Helper.conventStringFiled(promotionInfo.getLbmc()));

        //  删除赠送的加价商品
        if (!promotionInfo.getDeleteZsdpMap().isEmpty()) {
            // Detail statements are appended in the same order as in insert: gift deletes, inserts
            // and updates, then store deletes and inserts.
            sql += addDeleteZsdpSql(promotionInfo.getDeleteZsdpMap());
        }
        //  增加赠送的加价商品
        if (!promotionInfo.getInsertZsdpMap().isEmpty()) {
            sql += addInsertZsdpSql(promotionInfo.getInsertZsdpMap());
        }
        //  更新赠送的加价商品
        if (!promotionInfo.getUpdateZsdpMap().isEmpty()) {
            sql += addUpdateZsdpSql(promotionInfo.getUpdateZsdpMap());
        }

        //  删除使用的门店
        if (!promotionInfo.getDeleteXzmdMap().isEmpty()) {
            sql += addDeleteDymdSql(promotionInfo.getDeleteXzmdMap());
        }

        //  增加使用的门店
        if (!promotionInfo.getInsertXzmdMap().isEmpty()) {
            sql += addInsertDymdSql(promotionInfo.getInsertXzmdMap());
        }

        AppLog.debug(TAG, sql);

        String json = JsonUtil.strToJson(sql);

        // As in insert, one execute call carries the update and all detail statements together.
        return mCommonRepository.execute(json);
    }

    /**
     * 删除赠送的加价商品语句
     */
    private String addDeleteZsdpSql(HashMap<String, BuyGiftZsdpInfo> deleteZsdpMap) {
        // Only the map values are used; keys are ignored. Each gift row is deleted by its xh
        // alone, one statement per entry, and HashMap iteration order is not defined, so the order
        // of these statements can differ between runs.
        StringBuilder sqlBuilder = new StringBuilder();

        Iterator<Map.Entry<String, BuyGiftZsdpInfo>> deleteIterator = deleteZsdpMap.entrySet().iterator();
        while (deleteIterator.hasNext()) {
            BuyGiftZsdpInfo zsdpInfo = deleteIterator.next().getValue();
            sqlBuilder.append(String.format("delete from MZSZMXXX where xh =%1$s;",
                    Helper.conventStringFiled(zsdpInfo.getXh())));
        }

        return sqlBuilder.toString();
    }

    /**
     * 增加赠送的加价商品语句
     */
    private String addInsertZsdpSql(HashMap<String, BuyGiftZsdpInfo> insertZsdpMap) {
        StringBuilder sqlBuilder = new StringBuilder();

        Set<Map.Entry<String, BuyGiftZsdpInfo>> insertSet = insertZsdpMap.entrySet();
        Iterator<Map.Entry<String, BuyGiftZsdpInfo>> insertIterator = insertSet.iterator();
        while (insertIterator.hasNext()) {
            BuyGiftZsdpInfo zsdpInfo = insertIterator.next().getValue();
            // Every column comes from the gift item itself, including XH and BM, not from the
            // header PromotionInfo. So an item's xh and bm must already be filled in when it is
            // put into the insert map.
            sqlBuilder.append(String.format("insert into MZSZMXXX(XH,BM,LBBM,LBMC,XMBH,XMMC,DW,tm,SL,XSJG) values(%1$s,%2$s,%3$s,%4$s,%5$s,%6$s,%7$s,%8$s,%9$s,%10$s);",
                    Helper.conventStringFiled(zsdpInfo.getXh()),
                    Helper.conventStringFiled(zsdpInfo.getBm()),
                    Helper.conventStringFiled(zsdpInfo.getLbbm()),
                    Helper.conventStringFiled(zsdpInfo.getLbmc()),
                    Helper.conventStringFiled(zsdpInfo.getXmbh()),
                    Helper.conventStringFiled(zsdpInfo.getXmmc()),
                    Helper.conventStringFiled(zsdpInfo.getDw()),
                    Helper.conventStringFiled(zsdpInfo.getTm()),
                    Helper.conventStringFiled(zsdpInfo.getSl()),
                    Helper.conventStringFiled(zsdpInfo.getXsjg())));
        }

        return sqlBuilder.toString();
    }

    /**
     * 更新赠送的加价商品语句
     */
    private String addUpdateZsdpSql(HashMap<String, BuyGiftZsdpInfo> updateZsdpMap) {
        StringBuilder sqlBuilder = new StringBuilder();

        Set<Map.Entry<String, BuyGiftZsdpInfo>> updateSet = updateZsdpMap.entrySet();
        Iterator<Map.Entry<String, BuyGiftZsdpInfo>> updateIterator = updateSet.iterator();
        while (updateIterator.hasNext()) {
            BuyGiftZsdpInfo zsdpInfo = updateIterator.next().getValue();
            // Only sl and xsjg are rewritten, on the row matched by xh; the other detail columns
            // keep their stored values.
            sqlBuilder.append(String.format("update MZSZMXXX set sl= %1$s,xsjg=%2$s where xh = %3$s;",
                    Helper.conventStringFiled(zsdpInfo.getSl()),
                    Helper.conventStringFiled(zsdpInfo.getXsjg()),
                    Helper.conventStringFiled(zsdpInfo.getXh())));
        }

        return sqlBuilder.toString();
    }

    /**
     * 删除使用的门店语句
     */
    private String addDeleteDymdSql(HashMap<String, BuyGiftXzmdInfo> deleteXzmdMap) {
        StringBuilder sqlBuilder = new StringBuilder();

        Set<Map.Entry<String, BuyGiftXzmdInfo>> deleteSet = deleteXzmdMap.entrySet();
        Iterator<Map.Entry<String, BuyGiftXzmdInfo>> deleteIterator = deleteSet.iterator();
        while (deleteIterator.hasNext()) {
            BuyGiftXzmdInfo xzmdInfo = deleteIterator.next().getValue();
            // Store rows are matched on both bm and bmbh, so only this promotion's link to that
            // store is removed, not other promotions' rows for the same store.
            sqlBuilder.append(String.format("delete from MZSZSSBM where bm = %1$s and bmbh=%2$s;",
                    Helper.conventStringFiled(xzmdInfo.getBm()),
                    Helper.conventStringFiled(xzmdInfo.getBmbh())));
        }

        return sqlBuilder.toString();
    }

    /**
     * 增加使用的门店语句
     */
    private String addInsertDymdSql(HashMap<String, BuyGiftXzmdInfo> insertXzmdMap) {
        StringBuilder sqlBuilder = new StringBuilder();

        Set<Map.Entry<String, BuyGiftXzmdInfo>> insertSet = insertXzmdMap.entrySet();
        Iterator<Map.Entry<String, BuyGiftXzmdInfo>> insertIterator = insertSet.iterator();
        while (insertIterator.hasNext()) {
            BuyGiftXzmdInfo xzmdInfo = insertIterator.next().getValue();
            // Each store link stores the promotion bm, the store code bmbh and the store name
            // bmmc, all taken from the BuyGiftXzmdInfo.
            sqlBuilder.append(String.format("insert into MZSZSSBM(bm,BMBH,bmmc) values(%1$s,%2$s,%3$s);",
                    Helper.conventStringFiled(xzmdInfo.getBm()),
                    Helper.conventStringFiled(xzmdInfo.getBmbh()),
                    Helper.conventStringFiled(xzmdInfo.getBmmc())));
        }

        return sqlBuilder.toString();
    }

    /**
     * Forwards the product picked in a child view to observers through dycpValueData.
     */
    public void setDycpValueData(ProductInfo valuePdInfo) {
        dycpValueData.setValue(valuePdInfo);
    }
}
