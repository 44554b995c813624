/*
 * Backs the screen that creates or edits a date-based price promotion with two child lists:
 * product rows and store rows keyed by bmbh. init clears earlier state, then either loads an
 * existing record by cxdh or fetches a key for a new one. Both lists live inside LiveData; add and
 * delete change the held list in place and then set it again so observers refresh. save builds one
 * SQL script from the record's header plus its pending product and store changes, sends it as JSON
 * on an io thread, and on success clears those pending changes and raises the update and finish
 * events.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.AllPriceDateInfo;
import com.ixletia.manage.clubhouse.data.bean.PriceDateBmInfo;
import com.ixletia.manage.clubhouse.data.bean.PriceDateInfo;
import com.ixletia.manage.clubhouse.data.bean.PriceDateProInfo;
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
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceDateEditViewModel extends BaseViewModel {

    private static final String TAG = "PriceDateEditViewModel";

    /**
     * Suppresses the static-field-leak lint warning for this field; the repository is obtained
     * from the Application passed to the constructor.
     */
    @SuppressLint("StaticFieldLeak")
    private PromotionRepository mPromotionRepository;

    /**
     * Carries the first key value returned for a brand-new record; it is set only when init gets
     * an empty cxdh.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    /**
     * Set only when a detail load returns a non-null result whose data1 list is not empty.
     */
    public final SingleLiveEvent<AllPriceDateInfo> allPriceDateLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<PriceDateInfo> updatePriceDateInfoLiveData = new SingleLiveEvent<>();
    /**
     * Posted as true once a save reports affected rows, right after updatePriceDateInfoLiveData.
     */
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();

    /**
     * The list held here is the one that getProList, addPro and delPro change in place, so it
     * stays the same instance until setProData replaces it.
     */
    public final MutableLiveData<List<PriceDateProInfo>> proListLiveData = new MutableLiveData<>();
    /**
     * The two events below only pass a row on to the screen; neither changes the product list.
     */
    public final SingleLiveEvent<PriceDateProInfo> delProLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<PriceDateProInfo> selectProLiveData = new SingleLiveEvent<>();

    /**
     * The store list works the same way as the product list: one held instance, changed in place,
     * then set again.
     */
    public final MutableLiveData<List<PriceDateBmInfo>> dymdListLiveData = new MutableLiveData<>();
    public final SingleLiveEvent<PriceDateBmInfo> delDymdLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<PriceDateBmInfo> selectDymdLiveData = new SingleLiveEvent<>();

    /**
     * Form values for the screen; resetData sets them to empty strings, and save does not read
     * them, since it uses the PriceDateInfo it is given.
     */
    private String xmbh;
    private String bmbh;
    private String zqxz;
    private String jeqzfs;
    private String zjf;

    /**
     * Starts at -1 after resetData, so the first setTab call with an index other than -1 always
     * posts.
     */
    private int currentTabIndex;

    public PriceDateEditViewModel(@NonNull Application application) {
        super(application);
        this.mPromotionRepository = PromotionRepository.getInstance(application);
    }

    /**
     * resetData runs first so that a reused instance does not keep the lists and fields of an
     * earlier record. A null or empty cxdh takes the new-record path; any other value loads that
     * record.
     */
    public void init(String cxdh) {
        this.resetData();

        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.edit_sxjgsdsz), Helper.getStringRes(getApplication(), R.string.save));
        if (!TextUtils.isEmpty(cxdh)) {
            this.getPromotionDetail(cxdh);
        } else {
            // Only the first element's unnamed1 is posted. A null or empty list, or a null first
            // element, posts nothing and shows no message.
            this.getTableKey(Constants.TABLE_NAME_PRICE_DATE, 1).subscribe(new SimpleObserver<List<UnNameInfo>>() {

                @Override
                protected void onError(ApiException e) {
                    super.onError(e);
                    tipMsg(e.getDisplayMessage());
                }

                @Override
                public void onNext(List<UnNameInfo> unNameInfoList) {
                    super.onNext(unNameInfoList);
                    if (unNameInfoList != null && !unNameInfoList.isEmpty() && unNameInfoList.get(0) != null) {
                        tableKeyLiveData.setValue(unNameInfoList.get(0).getUnnamed1());
                    }
                }
            });
        }
    }

    /**
     * The lists are cleared through their getters, which first create an empty list if none is
     * held. Clearing an existing list does not call setValue, so observers see the cleared list
     * only when the next setValue happens.
     */
    private void resetData() {
        currentTabIndex = -1;
        bmbh = "";

        xmbh = "";
        zqxz = "";
        jeqzfs = "";
        zjf = "";

        this.getProList().clear();
        this.getDymdList().clear();
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public String getXmbh() {
        return xmbh;
    }

    public String getBmbh() {
        return bmbh;
    }

    public void setBmbh(String bmbh) {
        this.bmbh = bmbh;
    }

    public String getZqxz() {
        return zqxz;
    }

    public void setZqxz(String zqxz) {
        this.zqxz = zqxz;
    }

    public String getJeqzfs() {
        return jeqzfs;
    }

    public void setJeqzfs(String jeqzfs) {
        this.jeqzfs = jeqzfs;
    }

    public String getZjf() {
        return zjf;
    }

    public void setZjf(String zjf) {
        this.zjf = zjf;
    }

    /**
     * Skips indexes equal to the current one. Example: after a reset, setTab(0) posts 0 and stores
     * it; a second setTab(0) returns early; setTab(1) then posts 1.
     */
    public void setTab(int tabIndex) {
        if (currentTabIndex == tabIndex) { //点击了同一个tab
            return;
        }

        this.tabIndexLiveData.setValue(tabIndex);
        currentTabIndex = tabIndex;
    }

    /**
     * The same cxdh fills all three placeholders of the detail query, each value passed through
     * conventStringFiled, and the SQL text is then wrapped as JSON.
     */
    private void getPromotionDetail(String cxdh) {
        showProgress(true);
        String sql = String.format(NetConstants.LOAD_PRICE_DATE_DETAIL_SQL
                , Helper.conventStringFiled(cxdh), Helper.conventStringFiled(cxdh), Helper.conventStringFiled(cxdh));
        sql = JsonUtil.strToJson(sql);
        mPromotionRepository.loadPriceDateDetail(sql)
                .subscribe(new SimpleObserver<AllPriceDateInfo>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(AllPriceDateInfo allPriceDateInfo) {
                        super.onNext(allPriceDateInfo);
                        showProgress(false);
                        // A null result or one with no data1 rows counts as a failed load: a
                        // message is shown and allPriceDateLiveData is not set.
                        if (allPriceDateInfo == null || ListUtil.isNull(allPriceDateInfo.getData1())) {
                            tipMsg("类别折扣详情获取异常");
                            return;
                        }
                        allPriceDateLiveData.setValue(allPriceDateInfo);
                    }
                });
    }

    /**
     * Stores the caller's list object as it is, so later addPro and delPro calls change that same
     * list.
     */
    public void setProData(List<PriceDateProInfo> data) {
        proListLiveData.setValue(data);
    }

    /**
     * Never returns null; when nothing is held, it creates and stores an empty list before
     * returning it.
     */
    public List<PriceDateProInfo> getProList() {
        if (proListLiveData.getValue() == null) {
            proListLiveData.setValue(new ArrayList<>());
        }
        return proListLiveData.getValue();
    }

    /**
     * Only raises the event. The row is removed only when delPro is called.
     */
    public void setDelPro(PriceDateProInfo priceDateProInfo) {
        delProLiveData.setValue(priceDateProInfo);
    }

    /**
     * Removal uses the list's equals match. If the item is absent, the list is unchanged but
     * observers are still notified, because setValue runs either way.
     */
    public void delPro(PriceDateProInfo priceDateProInfo) {
        this.getProList().remove(priceDateProInfo);
        proListLiveData.setValue(getProList());
    }

    public void selectPro(PriceDateProInfo priceDateProInfo) {
        selectProLiveData.setValue(priceDateProInfo);
    }

    /**
     * Appends with no duplicate check, so adding the same row twice leaves it in the list twice.
     */
    public void addPro(PriceDateProInfo priceDateProInfo) {
        this.getProList().add(priceDateProInfo);
        proListLiveData.setValue(getProList());
    }

    /**
     * Same as setProData, for the store list.
     */
    public void setDymdList(List<PriceDateBmInfo> data) {
        dymdListLiveData.setValue(data);
    }

    /**
     * Same lazy creation as getProList: never null, and the returned list is the held one.
     */
    public List<PriceDateBmInfo> getDymdList() {
        if (dymdListLiveData.getValue() == null) {
            dymdListLiveData.setValue(new ArrayList<>());
        }
        return dymdListLiveData.getValue();
    }

    /**
     * Only raises the event. The store row is removed only by delDymd.
     */
    public void setDelDymd(PriceDateBmInfo priceDateBmInfo) {
        delDymdLiveData.setValue(priceDateBmInfo);
    }

    /**
     * Same as delPro: removes by equals and notifies observers even when nothing was removed.
     */
    public void delDymd(PriceDateBmInfo priceDateBmInfo) {
        this.getDymdList().remove(priceDateBmInfo);
        dymdListLiveData.setValue(getDymdList());
    }

    public void selectDymd(PriceDateBmInfo priceDateBmInfo) {
        selectDymdLiveData.setValue(priceDateBmInfo);
    }

    /**
     * Appends with no duplicate check, then sets the list again to notify observers.
     */
    public void addDymd(PriceDateBmInfo priceDateBmInfo) {
        this.getDymdList().add(priceDateBmInfo);
        dymdListLiveData.setValue(getDymdList());
    }

    /**
     * isAdd is wrapped in an Observable so that the flatMap, which picks insert or update and
     * builds the SQL, runs on the io scheduler. The result is then handled on the main thread.
     */
    public void save(PriceDateInfo priceDateInfo, boolean isAdd) {
        showProgress(true);

        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> emitter.onNext(isAdd))
                .subscribeOn(Schedulers.io())
                .flatMap((Function<Boolean, ObservableSource<Result>>) isInsert -> {
                    if (isInsert) {
                        return insert(priceDateInfo);
                    } else {
                        return update(priceDateInfo);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Result>() {

                    // Any failure hides the progress indicator and shows a fixed failure message;
                    // the pending change maps are kept.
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
                        // Success means at least one affected row; a count of 0 shows the failure
                        // message and keeps every pending change.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            // Clearing the five change maps stops a later save on the same object
                            // from resending the statements that were just applied.
                            priceDateInfo.getInsertProList().clear();
                            priceDateInfo.getDeleteProList().clear();
                            priceDateInfo.getUpdateProList().clear();
                            priceDateInfo.getDeleteMdList().clear();
                            priceDateInfo.getInsertMdList().clear();

                            updatePriceDateInfoLiveData.setValue(priceDateInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }

    /**
     * Nine header values fill INSERT_PRICE_DATE_BASE_SQL in this order, so the order must match
     * its placeholders. String.format throws if a placeholder has no argument, and it ignores
     * extra arguments.
     */
    private Observable<Result> insert(PriceDateInfo pdi) {
        String sql = String.format(NetConstants.INSERT_PRICE_DATE_BASE_SQL,
                Helper.conventStringFiled(pdi.getCxdh()), Helper.conventStringFiled(pdi.getBmbh()),
                Helper.conventStringFiled(pdi.getBmmc()), Helper.conventStringFiled(pdi.getXgsj()),
                Helper.conventStringFiled(pdi.getDjzjm()), Helper.conventStringFiled(pdi.getCjsj()),
                Helper.conventStringFiled(pdi.getJsr()), Helper.conventStringFiled(pdi.getSswr()),
                Helper.conventStringFiled(pdi.getTime_type()));

        // Statements are appended in a fixed order: product deletes, product inserts, product
        // updates, store deletes, store inserts. A row deleted and added again in one save is
        // therefore deleted first. An empty map adds nothing.
        if (!pdi.getDeleteProList().isEmpty()) {
            sql = sql + addDeleteProSql(pdi.getDeleteProList());
        }

        if (!pdi.getInsertProList().isEmpty()) {
            sql = sql + addInsertProSql(pdi.getInsertProList());
        }

        if (!pdi.getUpdateProList().isEmpty()) {
            sql = sql + addUpdateProSql(pdi.getUpdateProList());
        }

        if (!pdi.getDeleteMdList().isEmpty()) {
            sql = sql + addDeleteDymdSql(pdi.getDeleteMdList());
        }

        if (!pdi.getInsertMdList().isEmpty()) {
            sql = sql + addInsertDymdSql(pdi.getInsertMdList());
        }

        // The whole script is logged at debug level, then wrapped as JSON and sent in a single
        // execute call.
        AppLog.debug(TAG, sql);
        String json = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(json);
    }

    /**
     * The update header takes six values, with cxdh last. Unlike insert, it sends neither cjsj,
     * sswr nor time_type. The appended child statements follow the same order as in insert.
     */
    private Observable<Result> update(PriceDateInfo pdi) {
        String sql = String.format(NetConstants.UPDATE_PRICE_DATE_BASE_SQL,
                Helper.conventStringFiled(pdi.getBmbh()),
                Helper.conventStringFiled(pdi.getBmmc()),
                Helper.conventStringFiled(pdi.getXgsj()),
                Helper.conventStringFiled(pdi.getDjzjm()),
                Helper.conventStringFiled(pdi.getJsr()),
                Helper.conventStringFiled(pdi.getCxdh()));

        if (!pdi.getDeleteProList().isEmpty()) {
            sql = sql + addDeleteProSql(pdi.getDeleteProList());
        }

        if (!pdi.getInsertProList().isEmpty()) {
            sql = sql + addInsertProSql(pdi.getInsertProList());
        }

        if (!pdi.getUpdateProList().isEmpty()) {
            sql = sql + addUpdateProSql(pdi.getUpdateProList());
        }

        if (!pdi.getDeleteMdList().isEmpty()) {
            sql = sql + addDeleteDymdSql(pdi.getDeleteMdList());
        }

        if (!pdi.getInsertMdList().isEmpty()) {
            sql = sql + addInsertDymdSql(pdi.getInsertMdList());
        }

        AppLog.debug(TAG, sql);
        String json = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(json);
    }

    /**
     * Each entry becomes one delete statement keyed by the row's xh. Map keys are not read, only
     * values, and HashMap gives no fixed order. Statements are joined with nothing between them.
     */
    private String addDeleteProSql(HashMap<String, PriceDateProInfo> deleteProList) {
        StringBuilder sql = new StringBuilder();
        for (Map.Entry<String, PriceDateProInfo> entry : deleteProList.entrySet()) {
            PriceDateProInfo p = entry.getValue();
            sql.append(String.format(NetConstants.DELETE_PRICE_DATE_PRO_SQL, Helper.conventStringFiled(p.getXh())));
        }
        return sql.toString();
    }

    /**
     * Each row fills INSERT_PRICE_DATE_PRO_SQL with 53 values in this order: xh and cxdh first,
     * then the time and date range, product and category fields, the base price and nine
     * member-price groups (each price, then its zkl and zhj values), bz, z1 to z7, by1, time_type
     * and the two every_day values.
     */
    private String addInsertProSql(HashMap<String, PriceDateProInfo> insertProList) {
        StringBuilder sql = new StringBuilder();
        for (Map.Entry<String, PriceDateProInfo> entry : insertProList.entrySet()) {
            PriceDateProInfo p = entry.getValue();
            sql.append(String.format(NetConstants.INSERT_PRICE_DATE_PRO_SQL
                    , Helper.conventStringFiled(p.getXh())
                    , Helper.conventStringFiled(p.getCxdh())
                    , Helper.conventStringFiled(p.getKssj())
                    , Helper.conventStringFiled(p.getJssj())
                    , Helper.conventStringFiled(p.getKsrq())
                    , Helper.conventStringFiled(p.getJsrq())
                    , Helper.conventStringFiled(p.getXmbh())
                    , Helper.conventStringFiled(p.getXmmc())
                    , Helper.conventStringFiled(p.getDw())
                    , Helper.conventStringFiled(p.getLbbm())
                    , Helper.conventStringFiled(p.getLbmc())
                    , Helper.conventStringFiled(p.getXsjg())
                    , Helper.conventStringFiled(p.getXsjgzkl())
                    , Helper.conventStringFiled(p.getXsjgzhj())
                    , Helper.conventStringFiled(p.getHyj())
                    , Helper.conventStringFiled(p.getHyjzkl())
                    , Helper.conventStringFiled(p.getHyjzhj())
                    , Helper.conventStringFiled(p.getHyj2())
                    , Helper.conventStringFiled(p.getHyj2zkl())
                    , Helper.conventStringFiled(p.getHyj2zhj())
                    , Helper.conventStringFiled(p.getHyj3())
                    , Helper.conventStringFiled(p.getHyj3zkl())
                    , Helper.conventStringFiled(p.getHyj3zhj())
                    , Helper.conventStringFiled(p.getHyj4())
                    , Helper.conventStringFiled(p.getHyj4zkl())
                    , Helper.conventStringFiled(p.getHyj4zhj())
                    , Helper.conventStringFiled(p.getHyj5())
                    , Helper.conventStringFiled(p.getHyj5zkl())
                    , Helper.conventStringFiled(p.getHyj5zhj())
                    , Helper.conventStringFiled(p.getHyj6())
                    , Helper.conventStringFiled(p.getHyj6zkl())
                    , Helper.conventStringFiled(p.getHyj6zhj())
                    , Helper.conventStringFiled(p.getHyj7())
                    , Helper.conventStringFiled(p.getHyj7zkl())
                    , Helper.conventStringFiled(p.getHyj7zhj())
                    , Helper.conventStringFiled(p.getHyj8())
                    , Helper.conventStringFiled(p.getHyj8zkl())
                    , Helper.conventStringFiled(p.getHyj8zhj())
                    , Helper.conventStringFiled(p.getHyj9())
                    , Helper.conventStringFiled(p.getHyj9zkl())
                    , Helper.conventStringFiled(p.getHyj9zhj())
                    , Helper.conventStringFiled(p.getBz())
                    , Helper.conventStringFiled(p.getZ1())
                    , Helper.conventStringFiled(p.getZ2())
                    , Helper.conventStringFiled(p.getZ3())
                    , Helper.conventStringFiled(p.getZ4())
                    , Helper.conventStringFiled(p.getZ5())
                    , Helper.conventStringFiled(p.getZ6())
                    , Helper.conventStringFiled(p.getZ7())
                    , Helper.conventStringFiled(p.getBy1())
                    , Helper.conventStringFiled(p.getTime_type())
                    , Helper.conventStringFiled(p.getEvery_day1())
                    , Helper.conventStringFiled(p.getEvery_day2())
            ));
        }
        // Returns an empty string when the map has no entries, though callers call this only for
        // non-empty maps.
        return sql.toString();
    }

    /**
     * Fills UPDATE_PRICE_DATE_PRO_SQL with 51 values. It leaves out cxdh and time_type, and passes
     * xh last, after the two every_day values.
     */
    private String addUpdateProSql(HashMap<String, PriceDateProInfo> updateProList) {
        StringBuilder sql = new StringBuilder();
        for (Map.Entry<String, PriceDateProInfo> entry : updateProList.entrySet()) {
            PriceDateProInfo p = entry.getValue();
            sql.append(String.format(NetConstants.UPDATE_PRICE_DATE_PRO_SQL
                    , Helper.conventStringFiled(p.getKssj())
                    , Helper.conventStringFiled(p.getJssj())
                    , Helper.conventStringFiled(p.getKsrq())
                    , Helper.conventStringFiled(p.getJsrq())
                    , Helper.conventStringFiled(p.getXmbh())
                    , Helper.conventStringFiled(p.getXmmc())
                    , Helper.conventStringFiled(p.getDw())
                    , Helper.conventStringFiled(p.getLbbm())
                    , Helper.conventStringFiled(p.getLbmc())
                    , Helper.conventStringFiled(p.getXsjg())
                    , Helper.conventStringFiled(p.getXsjgzkl())
                    , Helper.conventStringFiled(p.getXsjgzhj())
                    , Helper.conventStringFiled(p.getHyj())
                    , Helper.conventStringFiled(p.getHyjzkl())
                    , Helper.conventStringFiled(p.getHyjzhj())
                    , Helper.conventStringFiled(p.getHyj2())
                    , Helper.conventStringFiled(p.getHyj2zkl())
                    , Helper.conventStringFiled(p.getHyj2zhj())
                    , Helper.conventStringFiled(p.getHyj3())
                    , Helper.conventStringFiled(p.getHyj3zkl())
                    , Helper.conventStringFiled(p.getHyj3zhj())
                    , Helper.conventStringFiled(p.getHyj4())
                    , Helper.conventStringFiled(p.getHyj4zkl())
                    , Helper.conventStringFiled(p.getHyj4zhj())
                    , Helper.conventStringFiled(p.getHyj5())
                    , Helper.conventStringFiled(p.getHyj5zkl())
                    , Helper.conventStringFiled(p.getHyj5zhj())
                    , Helper.conventStringFiled(p.getHyj6())
                    , Helper.conventStringFiled(p.getHyj6zkl())
                    , Helper.conventStringFiled(p.getHyj6zhj())
                    , Helper.conventStringFiled(p.getHyj7())
                    , Helper.conventStringFiled(p.getHyj7zkl())
                    , Helper.conventStringFiled(p.getHyj7zhj())
                    , Helper.conventStringFiled(p.getHyj8())
                    , Helper.conventStringFiled(p.getHyj8zkl())
                    , Helper.conventStringFiled(p.getHyj8zhj())
                    , Helper.conventStringFiled(p.getHyj9())
                    , Helper.conventStringFiled(p.getHyj9zkl())
                    , Helper.conventStringFiled(p.getHyj9zhj())
                    , Helper.conventStringFiled(p.getBz())
                    , Helper.conventStringFiled(p.getZ1())
                    , Helper.conventStringFiled(p.getZ2())
                    , Helper.conventStringFiled(p.getZ3())
                    , Helper.conventStringFiled(p.getZ4())
                    , Helper.conventStringFiled(p.getZ5())
                    , Helper.conventStringFiled(p.getZ6())
                    , Helper.conventStringFiled(p.getZ7())
                    , Helper.conventStringFiled(p.getBy1())
                    , Helper.conventStringFiled(p.getEvery_day1())
                    , Helper.conventStringFiled(p.getEvery_day2())
                    , Helper.conventStringFiled(p.getXh())
            ));
        }
        // Statements are joined with nothing between them, as in the other builders.
        return sql.toString();
    }

    /**
     * Each store row is deleted by its cxdh and bmbh pair, not by a single id.
     */
    private String addDeleteDymdSql(HashMap<String, PriceDateBmInfo> deleteMdList) {
        StringBuilder sql = new StringBuilder();
        for (Map.Entry<String, PriceDateBmInfo> entry : deleteMdList.entrySet()) {
            PriceDateBmInfo p = entry.getValue();
            sql.append(String.format(NetConstants.DELETE_PRICE_DATE_DYMD_SQL
                    , Helper.conventStringFiled(p.getCxdh())
                    , Helper.conventStringFiled(p.getBmbh())));
        }
        return sql.toString();
    }

    /**
     * Each store row inserts only cxdh, bmbh and bmmc; store rows have no update builder, so a
     * change is sent as a delete plus an insert.
     */
    private String addInsertDymdSql(HashMap<String, PriceDateBmInfo> insertMdList) {
        StringBuilder sql = new StringBuilder();
        for (Map.Entry<String, PriceDateBmInfo> entry : insertMdList.entrySet()) {
            PriceDateBmInfo p = entry.getValue();
            sql.append(String.format(NetConstants.INSERT_PRICE_DATE_DYMD_SQL
                    , Helper.conventStringFiled(p.getCxdh())
                    , Helper.conventStringFiled(p.getBmbh())
                    , Helper.conventStringFiled(p.getBmmc())
            ));
        }
        return sql.toString();
    }

}
