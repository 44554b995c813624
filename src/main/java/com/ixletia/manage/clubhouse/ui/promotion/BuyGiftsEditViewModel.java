/*
 * Backs the screen that creates or edits a buy-gift promotion: init either loads an existing
 * record by bm or asks for a new table key, and results reach the view through the LiveData and
 * SingleLiveEvent fields. Three in-memory lists (hddp, zsdp, dymd) live inside their LiveData
 * holders and change through add, del and set methods that publish the list again. save builds one
 * SQL text from the PromotionInfo header and its six insert and delete maps, sends it through the
 * inherited mCommonRepository, and on success clears those maps and tells the view to finish. init
 * must run before the lists or tab state are used, since it resets them.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.AllBuyGiftInfo;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftHddpInfo;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftXzmdInfo;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftZsdpInfo;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mCommonRepository, showProgress, tipMsg and setTitleInfo are used here without being declared,
 * so they come from BaseViewModel.
 */
public class BuyGiftsEditViewModel extends BaseViewModel {

    private static final String TAG = "BuyGiftsEditViewModel";

    /**
     * Receives the first key returned for the main promotion table; only getTableKey sets it, and
     * only on the add path of init.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    /**
     * Receives the key for the hddp table requested by getHddpTableKey, whose num argument is the
     * count formatted into that request.
     */
    public final SingleLiveEvent<Integer> hddpTableKeyLiveData = new SingleLiveEvent<>();
    /**
     * Receives the key for the zsdp table requested by getZsdpTableKey with the caller's num.
     */
    public final SingleLiveEvent<Integer> zsdpTableKeyLiveData = new SingleLiveEvent<>();
    /**
     * Carries the loaded detail in edit mode; it is set only when the response holds a non-null
     * data1.
     */
    public final SingleLiveEvent<AllBuyGiftInfo> buyGiftsInfoLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();
    /**
     * Receives the same PromotionInfo object passed to save, after its six change maps were
     * cleared, so the caller gets it with no pending changes.
     */
    public final SingleLiveEvent<PromotionInfo> updateBuyGiftsInfoLiveData = new SingleLiveEvent<>();

    /**
     * Last tab sent to tabIndexLiveData; resetData sets it to -1, which no real tab uses, so the
     * first setTab after init always emits.
     */
    private int currentTabIndex;

    //活动项目编号，选择活动项目后获取
    private String xmbh;


    private PromotionRepository mPromotionRepository;

    public BuyGiftsEditViewModel(Application application) {
        super(application);

        // The repository comes from getInstance with the application, not the activity, so it can
        // outlive a single screen.
        mPromotionRepository = PromotionRepository.getInstance(application);
    }

    /**
     * @param bm 促销编码，为空时新增
     */
    public void init(String bm) {
        // Resetting first means a ViewModel reused for another record starts with no tab, no xmbh
        // and empty lists before any request goes out.
        resetData();
        setTitleInfo("", Helper.getStringRes(this.getApplication(), R.string.edit_buy_gifts_promotion), Helper.getStringRes(this.getApplication(), R.string.save));

        // TextUtils.isEmpty is true for null as well as for a zero-length bm, so both take the add
        // path and request a fresh table key instead of loading a detail.
        if (!TextUtils.isEmpty(bm)) {
            //编辑
            getPromotionDetail(bm);
        } else {
            //添加
            getTableKey();
        }
    }

    private void resetData() {
        // The lists are cleared through their getters, which create an empty list if none is held;
        // clear changes the held list without calling setValue, so observers learn of it only at
        // the next publish.
        currentTabIndex = -1;
        xmbh = "";
        getHddpList().clear();
        getZsdpList().clear();
        getDymdList().clear();
    }

    public void setTab(int tabIndex) {
        // With currentTabIndex at -1, setTab(0) emits 0 and stores it; a second setTab(0) returns
        // here and emits nothing.
        if (currentTabIndex == tabIndex) return;

        tabIndexLiveData.setValue(tabIndex);
        currentTabIndex = tabIndex;
    }

    private void getTableKey() {
        // The key template takes a table name and a count; this call always asks for 1, while the
        // hddp and zsdp variants pass the caller's num.
        String sql = String.format(NetConstants.GET_TABLE_KEY_SQL,
                Helper.conventStringFiled(Constants.TABLE_NAME_PROMOTION_BUY_GIFTS), 1);
        mCommonRepository.getUnNameInfo(JsonUtil.strToJson(sql)).subscribe(new SimpleObserver<List<UnNameInfo>>() {
            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);
                // A failed request only shows the exception's display message; tableKeyLiveData
                // keeps whatever it held.
                tipMsg(ex.getDisplayMessage());
            }

            @Override
            public void onNext(List<UnNameInfo> unNameInfos) {
                super.onNext(unNameInfos);
                // A null list, an empty list or a null first row publishes nothing and shows no
                // message; of the rows returned, only the first row's unnamed1 is used.
                if (unNameInfos == null || unNameInfos.isEmpty() || unNameInfos.get(0) == null) return;

                tableKeyLiveData.setValue(unNameInfos.get(0).getUnnamed1());
            }
        });
    }

    public void getHddpTableKey(int num) {
        String sql = String.format(NetConstants.GET_TABLE_KEY_SQL,
                Helper.conventStringFiled(Constants.TABLE_NAME_PROMOTION_BUY_GIFTS_HDDP), num);
        mCommonRepository.getUnNameInfo(JsonUtil.strToJson(sql)).subscribe(new SimpleObserver<List<UnNameInfo>>() {
            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);
                tipMsg(ex.getDisplayMessage());
            }

            @Override
            public void onNext(List<UnNameInfo> unNameInfos) {
                super.onNext(unNameInfos);
                // Same guard as getTableKey: only the first row's unnamed1 reaches
                // hddpTableKeyLiveData, whatever num asked for.
                if (unNameInfos == null || unNameInfos.isEmpty() || unNameInfos.get(0) == null) return;

                hddpTableKeyLiveData.setValue(unNameInfos.get(0).getUnnamed1());
            }
        });
    }

    public void getZsdpTableKey(int num) {
        String sql = String.format(NetConstants.GET_TABLE_KEY_SQL,
                Helper.conventStringFiled(Constants.TABLE_NAME_PROMOTION_BUY_GIFTS_ZSDP), num);
        mCommonRepository.getUnNameInfo(JsonUtil.strToJson(sql)).subscribe(new SimpleObserver<List<UnNameInfo>>() {
            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);
                tipMsg(ex.getDisplayMessage());
            }

            @Override
            public void onNext(List<UnNameInfo> unNameInfos) {
                super.onNext(unNameInfos);
                // Same guard as the other key requests; an unusable result is dropped without a
                // message.
                if (unNameInfos == null || unNameInfos.isEmpty() || unNameInfos.get(0) == null) return;

                zsdpTableKeyLiveData.setValue(unNameInfos.get(0).getUnnamed1());
            }
        });
    }

    private void getPromotionDetail(String bm) {
        // Progress is turned on here and turned off in both callbacks below.
        showProgress(true);
        // The same bm fills all four placeholders of the detail template.
        String sql = String.format(NetConstants.LOAD_BUY_GIFTS_DETAIL_SQL,
                Helper.conventStringFiled(bm),
                Helper.conventStringFiled(bm),
                Helper.conventStringFiled(bm),
                Helper.conventStringFiled(bm));
        mPromotionRepository.loadBuyGiftsDetail(JsonUtil.strToJson(sql)).subscribe(new SimpleObserver<AllBuyGiftInfo>() {
            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);
                showProgress(false);
                tipMsg(ex.getDisplayMessage());
            }

            @Override
            public void onNext(AllBuyGiftInfo data) {
                super.onNext(data);
                // Progress is hidden before the result is checked, so a bad response still clears
                // the indicator.
                showProgress(false);

                // A missing response, or a data1 that ListUtil.isNull rejects, counts as failure:
                // the fixed message is shown and buyGiftsInfoLiveData is left unchanged.
                if (data == null || ListUtil.isNull(data.getData1())) {
                    tipMsg("买赠促销详情获取异常");
                    return;
                }

                buyGiftsInfoLiveData.setValue(data);
            }
        });
    }

    /**
     * 设置选择项目编号
     */
    public void setXmbh(String xmbh) {
        // Only stored for later reads by getXmbh; resetData sets it back when init runs.
        this.xmbh = xmbh;
    }

    /**
     * 选择项目编号
     */
    public String getXmbh() {
        return xmbh;
    }

    //**********************目标产品Begin************************
    public final MutableLiveData<List<BuyGiftHddpInfo>> hddpListLiveData = new MutableLiveData<>();
    /**
     * Emitted by selectHddp to hand one item to the view; it does not change the list.
     */
    public final SingleLiveEvent<BuyGiftHddpInfo> selectHddpLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<BuyGiftHddpInfo> delHddpLiveData = new SingleLiveEvent<>();

    public void addHddp(BuyGiftHddpInfo info) {
        // add alone changes the list but notifies no one; setting the same instance again is what
        // reaches observers.
        getHddpList().add(info);
        hddpListLiveData.setValue(getHddpList());
    }

    public void delHddp(BuyGiftHddpInfo info) {
        // remove matches by equals on BuyGiftHddpInfo; if nothing matches, the list stays the same
        // but observers are still notified.
        getHddpList().remove(info);
        hddpListLiveData.setValue(getHddpList());
    }

    public List<BuyGiftHddpInfo> getHddpList() {
        // Creates and stores an empty list on first use so callers never get null; because it may
        // call setValue, it must run on the main thread like every setter in this class.
        if (hddpListLiveData.getValue() == null) {
            hddpListLiveData.setValue(new ArrayList<>());
        }

        return hddpListLiveData.getValue();
    }

    public void setHddpList(List<BuyGiftHddpInfo> list) {
        // Replaces the held list, so later add and del calls change this list object directly;
        // passing null makes the next getHddpList install a new empty list.
        hddpListLiveData.setValue(list);
    }

    public void selectHddp(BuyGiftHddpInfo info) {
        selectHddpLiveData.setValue(info);
    }

    public void setDelHddp(BuyGiftHddpInfo info) {
        // Only publishes the item the view asked to delete; removing it from the list is left to
        // delHddp.
        delHddpLiveData.setValue(info);
    }
    //**********************目标产品End************************

    //**********************赠送商品Begin************************
    public final MutableLiveData<List<BuyGiftZsdpInfo>> zsdpListLiveData = new MutableLiveData<>();
    public final SingleLiveEvent<BuyGiftZsdpInfo> selectZsdpLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<BuyGiftZsdpInfo> delZsdpLiveData = new SingleLiveEvent<>();

    public void addZsdp(BuyGiftZsdpInfo info) {
        // Same pattern as addHddp: change the held list in place, then set it again to notify
        // observers.
        getZsdpList().add(info);
        zsdpListLiveData.setValue(getZsdpList());
    }

    public void delZsdp(BuyGiftZsdpInfo info) {
        // As with delHddp, an item that matches nothing by equals still triggers a publish of the
        // unchanged list.
        getZsdpList().remove(info);
        zsdpListLiveData.setValue(getZsdpList());
    }

    /**
     * Lazily installs an empty list so getZsdpList never returns null; main-thread only, since it
     * may call setValue.
     */
    public List<BuyGiftZsdpInfo> getZsdpList() {
        if (zsdpListLiveData.getValue() == null) {
            zsdpListLiveData.setValue(new ArrayList<>());
        }

        return zsdpListLiveData.getValue();
    }

    public void setZsdpList(List<BuyGiftZsdpInfo> list) {
        zsdpListLiveData.setValue(list);
    }

    public void selectZsdp(BuyGiftZsdpInfo info) {
        selectZsdpLiveData.setValue(info);
    }

    public void setDelZsdp(BuyGiftZsdpInfo info) {
        delZsdpLiveData.setValue(info);
    }
    //**********************赠送商品End************************

    //**********************多选店铺Begin************************
    public final MutableLiveData<List<BuyGiftXzmdInfo>> dymdListLiveData = new MutableLiveData<>();
    public final SingleLiveEvent<BuyGiftXzmdInfo> selectDymdLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<BuyGiftXzmdInfo> delDymdLiveData = new SingleLiveEvent<>();

    public void addDymd(BuyGiftXzmdInfo info) {
        // Same in-place change and publish as the other two lists.
        getDymdList().add(info);
        dymdListLiveData.setValue(getDymdList());
    }

    public void delDymd(BuyGiftXzmdInfo info) {
        getDymdList().remove(info);
        dymdListLiveData.setValue(getDymdList());
    }

    /**
     * Lazily installs an empty list so resetData and add or del can use it directly; main-thread
     * only.
     */
    public List<BuyGiftXzmdInfo> getDymdList() {
        if (dymdListLiveData.getValue() == null) {
            dymdListLiveData.setValue(new ArrayList<>());
        }

        return dymdListLiveData.getValue();
    }

    public void setDymdList(List<BuyGiftXzmdInfo> list) {
        dymdListLiveData.setValue(list);
    }

    public void selectDymd(BuyGiftXzmdInfo info) {
        selectDymdLiveData.setValue(info);
    }

    public void setDelDymd(BuyGiftXzmdInfo info) {
        delDymdLiveData.setValue(info);
    }
    //**********************多选店铺End************************

    public void save(PromotionInfo promotionInfo, boolean isAdd) {
        // Progress stays on until one of the two callbacks below turns it off.
        showProgress(true);

        // Emitting isAdd inside Observable.create and subscribing on the io scheduler means the
        // SQL text is built off the main thread; observeOn moves the result back so the LiveData
        // setters below may run.
        Observable.create(e -> e.onNext(isAdd)).subscribeOn(Schedulers.io())
                .flatMap(o -> {
                    //保存数据
                    if ((boolean) o) {
                        //新增数据
                        return insertBuyGifts(promotionInfo);
                    } else {
                        // isAdd false sends an update keyed by the promotion's bm instead of
                        // inserting a new header.
                        return updateBuyGifts(promotionInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);
                showProgress(false);
                // On error the change maps are kept, so a second save sends the same inserts and
                // deletes again.
                tipMsg("保存失败");
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                showProgress(false);
                // A positive rows_affected is the only success test; zero rows shows the failure
                // message and keeps the maps for a retry.
                if (result.getRows_affected() > 0) {
                    tipMsg("保存成功");
                    // Clearing all six maps after success stops a later save on the same
                    // PromotionInfo from sending these inserts and deletes again.
                    promotionInfo.getInsertHddpMap().clear();
                    promotionInfo.getDeleteHddpMap().clear();
                    promotionInfo.getInsertZsdpMap().clear();
                    promotionInfo.getDeleteZsdpMap().clear();
                    promotionInfo.getInsertXzmdMap().clear();
                    promotionInfo.getDeleteXzmdMap().clear();

                    updateBuyGiftsInfoLiveData.setValue(promotionInfo);
                    // Sent after the updated info so the view receives the saved object before it
                    // is told to close.
                    finishLiveData.setValue(true);
                } else {
                    tipMsg("保存失败:");
                }
            }
        });
    }

    private Observable<Result> insertBuyGifts(PromotionInfo promotionInfo) {
        // The twenty values must follow the placeholder order of the insert template, with bm
        // first; each passes through Helper.conventStringFiled before formatting.
        String sql = String.format(NetConstants.INSERT_BUY_GIFTS_BASE_SQL,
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
                Helper.conventStringFiled(promotionInfo.getZssl()),
                Helper.conventStringFiled(promotionInfo.getSfwx()),
                Helper.conventStringFiled(promotionInfo.getJhycz()),
                Helper.conventStringFiled(promotionInfo.getXgsj()));

        // Statements are appended as the base insert, then for hddp, zsdp and dymd in turn deletes
        // before inserts; an empty map adds nothing to the text.
        if (!promotionInfo.getDeleteHddpMap().isEmpty()) {
            //删除目标产品
            sql += addDeleteHddpSql(promotionInfo.getDeleteHddpMap());
        }

        if (!promotionInfo.getInsertHddpMap().isEmpty()) {
            //保存目标产品
            sql += addInsertHddpSql(promotionInfo.getInsertHddpMap());
        }

        if (!promotionInfo.getDeleteZsdpMap().isEmpty()) {
            //删除赠送产品
            sql += addDeleteZsdpSql(promotionInfo.getDeleteZsdpMap());
        }

        if (!promotionInfo.getInsertZsdpMap().isEmpty()) {
            //保存赠送产品
            sql += addInsertZsdpSql(promotionInfo.getInsertZsdpMap());
        }

        if (!promotionInfo.getDeleteXzmdMap().isEmpty()) {
            //删除限制店铺
            sql += addDeleteDymdSql(promotionInfo.getDeleteXzmdMap());
        }

        if (!promotionInfo.getInsertXzmdMap().isEmpty()) {
            //保存限制店铺
            sql += addInsertDymdSql(promotionInfo.getInsertXzmdMap());
        }

        // Logs the whole combined SQL, header and every child statement, before it is sent.
        AppLog.debug(TAG, sql);

        // All statements go out as one string in a single execute call, so save gets one Result
        // for the whole batch.
        return mCommonRepository.execute(JsonUtil.strToJson(sql));
    }

    private Observable<Result> updateBuyGifts(PromotionInfo promotionInfo) {
        // Same fields as the insert but in update order: bm moves from first to last, so it fills
        // the template's final placeholder.
        String sql = String.format(NetConstants.UPDATE_BUY_GIFTS_BASE_SQL,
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
                Helper.conventStringFiled(promotionInfo.getZssl()),
                Helper.conventStringFiled(promotionInfo.getSfwx()),
                Helper.conventStringFiled(promotionInfo.getJhycz()),
                Helper.conventStringFiled(promotionInfo.getXgsj()),
                Helper.conventStringFiled(promotionInfo.getBm()));

        // The child statements follow the same order as in insertBuyGifts, so both paths produce
        // the same tail for the same maps.
        if (!promotionInfo.getDeleteHddpMap().isEmpty()) {
            //删除目标产品
            sql += addDeleteHddpSql(promotionInfo.getDeleteHddpMap());
        }

        if (!promotionInfo.getInsertHddpMap().isEmpty()) {
            //保存目标产品
            sql += addInsertHddpSql(promotionInfo.getInsertHddpMap());
        }

        if (!promotionInfo.getDeleteZsdpMap().isEmpty()) {
            //删除赠送产品
            sql += addDeleteZsdpSql(promotionInfo.getDeleteZsdpMap());
        }

        if (!promotionInfo.getInsertZsdpMap().isEmpty()) {
            //保存赠送产品
            sql += addInsertZsdpSql(promotionInfo.getInsertZsdpMap());
        }

        if (!promotionInfo.getDeleteXzmdMap().isEmpty()) {
            //删除店铺
            sql += addDeleteDymdSql(promotionInfo.getDeleteXzmdMap());
        }

        if (!promotionInfo.getInsertXzmdMap().isEmpty()) {
            //保存店铺
            sql += addInsertDymdSql(promotionInfo.getInsertXzmdMap());
        }

        AppLog.debug(TAG, sql);

        // As with insert, one execute call carries the update and every child statement.
        return mCommonRepository.execute(JsonUtil.strToJson(sql));
    }

    /**
     * 删除目标产品
     */
    private String addDeleteHddpSql(HashMap<String, BuyGiftHddpInfo> deleteHddpMap) {
        // Only the map values are used; keys are ignored, and HashMap iteration order decides the
        // order of the fragments.
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, BuyGiftHddpInfo> entry : deleteHddpMap.entrySet()) {
            BuyGiftHddpInfo hddpInfo = entry.getValue();
            // Each entry adds one delete fragment keyed by xh alone; a map with two entries yields
            // two fragments joined with nothing between them, so any separator has to come from
            // the template.
            sb.append(String.format(NetConstants.DELETE_BUY_GIFTS_HDDP_SQL,
                    Helper.conventStringFiled(hddpInfo.getXh())));
        }

        return sb.toString();
    }

    /**
     * 保存目标产品
     */
    private String addInsertHddpSql(HashMap<String, BuyGiftHddpInfo> insertHddpMap) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, BuyGiftHddpInfo> entry : insertHddpMap.entrySet()) {
            BuyGiftHddpInfo hddpInfo = entry.getValue();
            // Seven values per row, in template order: xh, bm, lbbm, xmbh, xmmc, dw and tm.
            sb.append(String.format(NetConstants.INSERT_BUY_GIFTS_HDDP_SQL,
                    Helper.conventStringFiled(hddpInfo.getXh()),
                    Helper.conventStringFiled(hddpInfo.getBm()),
                    Helper.conventStringFiled(hddpInfo.getLbbm()),
                    Helper.conventStringFiled(hddpInfo.getXmbh()),
                    Helper.conventStringFiled(hddpInfo.getXmmc()),
                    Helper.conventStringFiled(hddpInfo.getDw()),
                    Helper.conventStringFiled(hddpInfo.getTm())));
        }

        return sb.toString();
    }

    /**
     * Builds one delete fragment per zsdp entry, keyed only by its xh; an empty map returns an
     * empty string.
     */
    private String addDeleteZsdpSql(HashMap<String, BuyGiftZsdpInfo> deleteZsdpMap) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, BuyGiftZsdpInfo> entry : deleteZsdpMap.entrySet()) {
            BuyGiftZsdpInfo zsdpInfo = entry.getValue();
            sb.append(String.format(NetConstants.DELETE_BUY_GIFTS_ZSDP_SQL,
                    Helper.conventStringFiled(zsdpInfo.getXh())));
        }

        return sb.toString();
    }

    private String addInsertZsdpSql(HashMap<String, BuyGiftZsdpInfo> insertZsdpMap) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, BuyGiftZsdpInfo> entry : insertZsdpMap.entrySet()) {
            BuyGiftZsdpInfo zsdpInfo = entry.getValue();
            // Eight values per row; unlike the hddp insert, lbmc sits between lbbm and xmbh,
            // matching the zsdp template.
            sb.append(String.format(NetConstants.INSERT_BUY_GIFTS_ZSDP_SQL,
                    Helper.conventStringFiled(zsdpInfo.getXh()),
                    Helper.conventStringFiled(zsdpInfo.getBm()),
                    Helper.conventStringFiled(zsdpInfo.getLbbm()),
                    Helper.conventStringFiled(zsdpInfo.getLbmc()),
                    Helper.conventStringFiled(zsdpInfo.getXmbh()),
                    Helper.conventStringFiled(zsdpInfo.getXmmc()),
                    Helper.conventStringFiled(zsdpInfo.getDw()),
                    Helper.conventStringFiled(zsdpInfo.getTm())));
        }

        return sb.toString();
    }

    /**
     * Builds the delete text for dymd entries; the map keys are not used.
     */
    private String addDeleteDymdSql(HashMap<String, BuyGiftXzmdInfo> deleteXzmdMap) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, BuyGiftXzmdInfo> entry : deleteXzmdMap.entrySet()) {
            BuyGiftXzmdInfo xzmdInfo = entry.getValue();
            // A dymd row is matched by the pair bm and bmbh rather than by an xh.
            sb.append(String.format(NetConstants.DELETE_BUY_GIFTS_DYMD_SQL,
                    Helper.conventStringFiled(xzmdInfo.getBm()),
                    Helper.conventStringFiled(xzmdInfo.getBmbh())));
        }

        return sb.toString();
    }

    private String addInsertDymdSql(HashMap<String, BuyGiftXzmdInfo> insertXzmdMap) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, BuyGiftXzmdInfo> entry : insertXzmdMap.entrySet()) {
            BuyGiftXzmdInfo xzmdInfo = entry.getValue();
            // Three values per row: bm, bmbh and bmmc, in the order the dymd insert template
            // expects.
            sb.append(String.format(NetConstants.INSERT_BUY_GIFTS_DYMD_SQL,
                    Helper.conventStringFiled(xzmdInfo.getBm()),
                    Helper.conventStringFiled(xzmdInfo.getBmbh()),
                    Helper.conventStringFiled(xzmdInfo.getBmmc())));
        }

        return sb.toString();
    }

}
