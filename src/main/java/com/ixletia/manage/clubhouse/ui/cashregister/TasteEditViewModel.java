/*
 * Backs the customer-taste edit screen. init clears the state left by the last edit and then does
 * one of two things: it loads an existing taste by its code, or it asks for a fresh table key when
 * no code is given. Two side lists (dydp and dymd) are held in MutableLiveData and are reached
 * through getters that create them on first use. Single-shot events carry selections, deletions,
 * tab changes and the dycp name between UI parts. saveTaste builds one SQL batch from the base
 * insert or update plus the pending delete and insert maps on the TasteInfo. It then runs the
 * batch through mCommonRepository, and on success publishes the saved taste and signals the screen
 * to finish.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.AllTasteInfo;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.bean.TasteDydpInfo;
import com.ixletia.manage.clubhouse.data.bean.TasteDymdInfo;
import com.ixletia.manage.clubhouse.data.bean.TasteInfo;
import com.ixletia.manage.clubhouse.data.bean.UnNameInfo;
import com.ixletia.manage.clubhouse.data.repository.CashierRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * TasteFragment gets this with the activity as owner, so one instance can outlive a single edit;
 * this is why init resets the shared state before each use.
 */
public class TasteEditViewModel extends BaseViewModel {
    private static final String TAG = "TasteEditViewModel";

    /**
     * Set only when a detail load returns a non-null result with a non-empty data1.
     */
    public final SingleLiveEvent<AllTasteInfo> tasteInfoLiveData = new SingleLiveEvent<>();
    private CashierRepository mCashierRepository;

    /**
     * Set through setXmbh and cleared to "" by resetData; the SQL built in this class does not
     * read it.
     */
    private String xmbh;
    /**
     * Carries the unnamed1 value from the first row of the key query, used when creating a new
     * taste.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    /**
     * Posted true only after a save whose result reports at least one affected row.
     */
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();

    public TasteEditViewModel(@NonNull Application application) {
        super(application);
        mCashierRepository = CashierRepository.getInstance(application);
    }

    /**
     * A null or empty pzbm means a new taste, so a table key is requested instead of a detail
     * load.
     */
    public void init(String pzbm) {
        // Must run before any load, because the shared instance may still hold lists and the tab
        // index from a previous edit.
        resetData();
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.edit_gkkw),
                Helper.getStringRes(getApplication(), R.string.save));
        if (!TextUtils.isEmpty(pzbm)) {
            getTasteDetail(pzbm);
        } else {
            getTableKey();
        }
    }

    /**
     * Lists are cleared in place through their getters, which also create them when they are
     * missing. The tab index goes to -1 so that the next setTab call with any real index passes
     * the equality check and fires.
     */
    private void resetData() {
        currentTabIndex = -1;
        xmbh = "";
        getDydpList().clear();
        getDymdList().clear();
    }

    /**
     * 获取口味详情
     */
    private void getTasteDetail(String pzbm) {
        showProgress(true);
        // The same pzbm fills all three placeholders of the detail query.
        String sql = String.format(NetConstants.LOAD_TASTE_DETAIL_SQL,
                Helper.conventStringFiled(pzbm), Helper.conventStringFiled(pzbm), Helper.conventStringFiled(pzbm));
        String task = JsonUtil.strToJson(sql);
        mCashierRepository.loadAllTaste(task).subscribe(new SimpleObserver<AllTasteInfo>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(AllTasteInfo allTasteInfo) {
                super.onNext(allTasteInfo);
                showProgress(false);
                // A null result or an empty data1 is reported as a failure, and tasteInfoLiveData
                // is left untouched, so observers receive nothing.
                if (allTasteInfo == null || ListUtil.isNull(allTasteInfo.getData1())) {
                    tipMsg("顾客口味详情获取异常");
                    return;
                }
                tasteInfoLiveData.setValue(allTasteInfo);
            }
        });
    }

    /**
     * Observable.create emits isInsert once on the io scheduler, so the SQL in insertTaste or
     * updateTaste is built off the main thread. observeOn moves the result back to the main
     * thread, which the LiveData setValue calls below require.
     */
    public void saveTaste(TasteInfo tasteInfo, boolean isInsert) {
        showProgress(true);
        Observable.create(e -> e.onNext(isInsert))
                .subscribeOn(Schedulers.io())
                .flatMap((Function) o -> {
                    if ((boolean) o) {
                        return insertTaste(tasteInfo);
                    } else {
                        return updateTaste(tasteInfo);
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
                        // Zero affected rows counts as a failure even though the request itself
                        // succeeded.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            // The pending maps are cleared only after a successful save, so that
                            // saving the same TasteInfo again does not replay these deletes and
                            // inserts.
                            tasteInfo.getInsertDydpList().clear();
                            tasteInfo.getDeleteDydpList().clear();

                            tasteInfo.getInsertDymdList().clear();
                            tasteInfo.getDeleteDymdList().clear();

                            // TasteFragment merges this into its list; it is posted before finish
                            // so the list is updated before the editor closes.
                            updateTasteInfoLiveData.setValue(tasteInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }

    /**
     * The base update gets the taste fields with pzbm passed last. Statement groups are appended
     * as dydp deletes, then dydp inserts, then dymd deletes, then dymd inserts, so within each
     * group the deletes come before the inserts in the batch.
     */
    private Observable<Result> updateTaste(TasteInfo tasteInfo) {
        String update = String.format(NetConstants.UPDATE_TASTE_BASE_SQL,
                Helper.conventStringFiled(tasteInfo.getNr()), Helper.conventStringFiled(tasteInfo.getDycp()),
                Helper.conventStringFiled(tasteInfo.getLx()), Helper.conventStringFiled(tasteInfo.getSfzx()),
                Helper.conventStringFiled(tasteInfo.getSfdx()), Helper.conventStringFiled(tasteInfo.getDejj()),
                Helper.conventStringFiled(tasteInfo.getZdbz()), Helper.conventStringFiled(tasteInfo.getPzbm()));
        if (!tasteInfo.getDeleteDydpList().isEmpty()) {
            update += addDeleteDydpSql(tasteInfo.getDeleteDydpList());
        }
        if (!tasteInfo.getInsertDydpList().isEmpty()) {
            update += addInsertDydpSql(tasteInfo.getInsertDydpList());
        }

        if (!tasteInfo.getDeleteDymdList().isEmpty()) {
            update += addDeleteStoreSql(tasteInfo.getDeleteDymdList());
        }
        if (!tasteInfo.getInsertDymdList().isEmpty()) {
            update += addInsertStoreSql(tasteInfo.getInsertDymdList());
        }
        AppLog.debug(TAG, update);

        String task = JsonUtil.strToJson(update);
        // Everything goes as one JSON task, so the base row and all child changes are sent in a
        // single request.
        return mCommonRepository.execute(task);
    }


    /**
     * Like updateTaste, but pzbm comes first and the sort number pxh is included, turned into a
     * string with "" + pxh (for example 3 becomes "3"). The pending child maps are appended in the
     * same order.
     */
    private Observable<Result> insertTaste(TasteInfo tasteInfo) {
        String insert = String.format(NetConstants.INSERT_TASTE_BASE_SQL,
                Helper.conventStringFiled(tasteInfo.getPzbm()), Helper.conventStringFiled(tasteInfo.getNr()),
                Helper.conventStringFiled(tasteInfo.getDycp()), Helper.conventStringFiled("" + tasteInfo.getPxh()),
                Helper.conventStringFiled(tasteInfo.getLx()), Helper.conventStringFiled(tasteInfo.getSfzx()),
                Helper.conventStringFiled(tasteInfo.getSfdx()), Helper.conventStringFiled(tasteInfo.getDejj()),
                Helper.conventStringFiled(tasteInfo.getZdbz()));
        if (!tasteInfo.getDeleteDydpList().isEmpty()) {
            insert += addDeleteDydpSql(tasteInfo.getDeleteDydpList());
        }
        if (!tasteInfo.getInsertDydpList().isEmpty()) {
            insert += addInsertDydpSql(tasteInfo.getInsertDydpList());
        }

        if (!tasteInfo.getDeleteDymdList().isEmpty()) {
            insert += addDeleteStoreSql(tasteInfo.getDeleteDymdList());
        }
        if (!tasteInfo.getInsertDymdList().isEmpty()) {
            insert += addInsertStoreSql(tasteInfo.getInsertDymdList());
        }
        AppLog.debug(TAG, insert);

        String task = JsonUtil.strToJson(insert);
        return mCommonRepository.execute(task);
    }

    /**
     * Emits one delete per map value, built from its pzbm and xmbh; the map keys are not used. An
     * empty map yields "". HashMap iteration order is unspecified, so statement order within this
     * group can vary.
     */
    private String addDeleteDydpSql(HashMap<String, TasteDydpInfo> deleteDydpList) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, TasteDydpInfo>> iterator = deleteDydpList.entrySet().iterator();
        while (iterator.hasNext()) {
            TasteDydpInfo dydpInfo = iterator.next().getValue();
            String delete = String.format(NetConstants.DELETE_TASTE_DYDP_SQL,
                    Helper.conventStringFiled(dydpInfo.getPzbm()), Helper.conventStringFiled(dydpInfo.getXmbh()));
            sb.append(delete);
        }
        return sb.toString();
    }

    /**
     * One insert per map value, built from pzbm, xmbh, xmmc and dw, in HashMap iteration order.
     */
    private String addInsertDydpSql(HashMap<String, TasteDydpInfo> insertDydpList) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, TasteDydpInfo>> iterator = insertDydpList.entrySet().iterator();
        while (iterator.hasNext()) {
            TasteDydpInfo dydpInfo = iterator.next().getValue();
            String insert = String.format(NetConstants.INSERT_TASTE_DYDP_SQL,
                    Helper.conventStringFiled(dydpInfo.getPzbm()), Helper.conventStringFiled(dydpInfo.getXmbh()),
                    Helper.conventStringFiled(dydpInfo.getXmmc()), Helper.conventStringFiled(dydpInfo.getDw()));
            sb.append(insert);
        }
        return sb.toString();
    }

    /**
     * Store links are deleted by xh alone, one statement per entry.
     */
    private String addDeleteStoreSql(HashMap<String, TasteDymdInfo> deleteList) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, TasteDymdInfo>> iterator = deleteList.entrySet().iterator();
        while (iterator.hasNext()) {
            String xh = iterator.next().getValue().getXh();
            String delete = String.format(NetConstants.DELETE_TASTE_DYMD_SQL, Helper.conventStringFiled(xh));
            sb.append(delete);
        }
        return sb.toString();
    }

    /**
     * One insert per entry, built from xh, bmbh, pzbm and nr.
     */
    private String addInsertStoreSql(HashMap<String, TasteDymdInfo> insertList) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, TasteDymdInfo>> iterator = insertList.entrySet().iterator();
        while (iterator.hasNext()) {
            TasteDymdInfo tasteDymdInfo = iterator.next().getValue();
            String insert = String.format(NetConstants.INSERT_TASTE_DYMD_SQL,
                    Helper.conventStringFiled(tasteDymdInfo.getXh()),
                    Helper.conventStringFiled(tasteDymdInfo.getBmbh()),
                    Helper.conventStringFiled(tasteDymdInfo.getPzbm()),
                    Helper.conventStringFiled(tasteDymdInfo.getNr()));
            sb.append(insert);
        }
        return sb.toString();
    }


    /**
     * Unlike the detail load, this shows no progress dialog; a failure only shows a tip.
     */
    private void getTableKey() {
        String sql = String.format(NetConstants.GET_TABLE_KEY_SQL,
                Helper.conventStringFiled(Constants.TABLE_NAME_TASTE), 1);
        String task = JsonUtil.strToJson(sql);
        mCommonRepository.getUnNameInfo(task).subscribe(new SimpleObserver<List<UnNameInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<UnNameInfo> unNameInfoList) {
                super.onNext(unNameInfoList);
                // Only the first row's unnamed1 is used. An empty or null result is ignored
                // silently, so no key event fires.
                if (unNameInfoList != null && !unNameInfoList.isEmpty() && unNameInfoList.get(0) != null) {
                    tableKeyLiveData.setValue(unNameInfoList.get(0).getUnnamed1());
                }
            }
        });
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public String getXmbh() {
        return xmbh;
    }

    public final SingleLiveEvent<TasteDydpInfo> selectDydpLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<TasteDydpInfo> delDydpLiveData = new SingleLiveEvent<>();
    public final MutableLiveData<List<TasteDydpInfo>> dydpListLiveData = new MutableLiveData<>();

    /**
     * Adds to the current list in place (duplicates are allowed), then sets the same reference
     * again so observers are notified.
     */
    public void addDydp(TasteDydpInfo tasteDydpInfo) {
        getDydpList().add(tasteDydpInfo);
        dydpListLiveData.setValue(getDydpList());
    }

    public void delDydp(TasteDydpInfo tasteDydpInfo) {
        // Removes the first element equal to the argument. Observers are notified even when
        // nothing matched.
        getDydpList().remove(tasteDydpInfo);
        dydpListLiveData.setValue(getDydpList());
    }

    /**
     * LiveData.setValue throws off the main thread, so the first call that creates the list must
     * happen on the main thread.
     */
    public List<TasteDydpInfo> getDydpList() {
        if (dydpListLiveData.getValue() == null) {
            dydpListLiveData.setValue(new ArrayList<>());
        }
        return dydpListLiveData.getValue();
    }

    /**
     * Replaces the list reference; later add and delete calls mutate the list passed in here.
     */
    public void setDydpList(List<TasteDydpInfo> list) {
        dydpListLiveData.setValue(list);
    }

    public void selectDydp(TasteDydpInfo info) {
        selectDydpLiveData.setValue(info);
    }

    public void setDelDydp(TasteDydpInfo info) {
        delDydpLiveData.setValue(info);
    }


    public final SingleLiveEvent<TasteDymdInfo> selectDymdLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<TasteDymdInfo> delDymdLiveData = new SingleLiveEvent<>();
    public final MutableLiveData<List<TasteDymdInfo>> dymdListLiveData = new MutableLiveData<>();

    /**
     * Same pattern as the dydp list: mutate the shared list in place, then re-set it to notify
     * observers.
     */
    public void addDymd(TasteDymdInfo tasteDymdInfo) {
        getDymdList().add(tasteDymdInfo);
        dymdListLiveData.setValue(getDymdList());
    }

    public void delDymd(TasteDymdInfo tasteDymdInfo) {
        getDymdList().remove(tasteDymdInfo);
        dymdListLiveData.setValue(getDymdList());
    }

    public List<TasteDymdInfo> getDymdList() {
        if (dymdListLiveData.getValue() == null) {
            dymdListLiveData.setValue(new ArrayList<>());
        }
        return dymdListLiveData.getValue();
    }

    public void setDymdList(List<TasteDymdInfo> list) {
        dymdListLiveData.setValue(list);
    }

    public void selectDymd(TasteDymdInfo info) {
        selectDymdLiveData.setValue(info);
    }

    public void setDelDymd(TasteDymdInfo info) {
        delDymdLiveData.setValue(info);
    }

    /**
     * Observed by TasteFragment, which inserts or replaces the saved taste in its list by pzbm.
     */
    public final SingleLiveEvent<TasteInfo> updateTasteInfoLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();
    /**
     * -1 after resetData, which means no tab is selected yet.
     */
    private int currentTabIndex;

    /**
     * Repeated calls with the current index are ignored, so the tab event fires only when the tab
     * changes.
     */
    public void setTab(int index) {
        if (currentTabIndex == index) {
            return;
        }
        tabIndexLiveData.setValue(index);
        currentTabIndex = index;
    }

    /**
     * Single-shot event carrying the dycp name chosen elsewhere on the edit screen.
     */
    public final SingleLiveEvent<String> dycpValueData = new SingleLiveEvent<>();

    public void setDycpValueData(String dycpName) {
        dycpValueData.setValue(dycpName);
    }
}
