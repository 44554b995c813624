/*
 * Backs the payment-method edit screen. init clears local state, then either loads an existing
 * record by bm into payWayInfoLiveData or, for a new record, fetches a key into tableKeyLiveData.
 * The three list LiveData hold the apply-category, included-dish and store lists; their getters
 * create empty lists on demand, and the add and del methods edit those lists in place and post
 * them again. savePayWay builds one SQL string for an insert or an update, appends delete and
 * insert statements for the pending sub-item maps held on the PayWayInfo, and sends it through
 * mCommonRepository. On success it clears those maps and posts the saved info and a finish event.
 */
package com.ixletia.manage.clubhouse.ui.basis.payway;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.AllPayWayInfo;
import com.ixletia.manage.clubhouse.data.bean.PayWayInfo;
import com.ixletia.manage.clubhouse.data.bean.PayWayStoreInfo;
import com.ixletia.manage.clubhouse.data.bean.PayWaySyfwInfo;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.bean.UnNameInfo;
import com.ixletia.manage.clubhouse.data.repository.PayWayRepository;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PayWayEditViewModel extends BaseViewModel {

    private static final String TAG = "PayWayEditViewModel";

    /**
     * One-shot event carrying a loaded record; it is set only when the response is non-null and
     * getData1() is non-empty.
     */
    public final SingleLiveEvent<AllPayWayInfo> payWayInfoLiveData = new SingleLiveEvent<>();
    /**
     * One-shot event with the first row's getUnnamed1() from getTableKey, which runs only when
     * init gets an empty or null bm.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();

    /**
     * Each list LiveData keeps one list instance that the add and del methods mutate and then post
     * again, so observers receive the same reference every time.
     */
    public final MutableLiveData<List<PayWaySyfwInfo>> applyCateListLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<PayWaySyfwInfo>> includeDishesListLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<PayWayStoreInfo>> storeListLiveData = new MutableLiveData<>();

    /**
     * These selection and delete-request events are only relayed from the UI; firing them does not
     * change any list here.
     */
    public final SingleLiveEvent<PayWaySyfwInfo> selectApplyCateLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<PayWaySyfwInfo> delApplyCateLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<PayWaySyfwInfo> selectIncludeDishesLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<PayWaySyfwInfo> delIncludeDishesLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<PayWayStoreInfo> selectStoreLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<PayWayStoreInfo> delStoreLiveData = new SingleLiveEvent<>();

    /**
     * Carries the PayWayInfo after a successful save, with its four pending change maps already
     * emptied.
     */
    public final SingleLiveEvent<PayWayInfo> updatePayWayInfoLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();

    private PayWayRepository mPayWayRepository;

    /**
     * Last index posted through setTab; it is -1 after resetData, so the next setTab call posts
     * any index other than -1.
     */
    private int currentTabIndex;

    /**
     * Stored only for callers through setXmbh and getXmbh, and reset to an empty string by
     * resetData; no other method here reads it.
     */
    private String xmbh;

    private String selectBm = "";

    /**
     * The detail query goes through PayWayRepository, while saves and the key query use
     * mCommonRepository inherited from BaseViewModel.
     */
    public PayWayEditViewModel(@NonNull Application application) {
        super(application);
        mPayWayRepository = PayWayRepository.getInstance(application);
    }

    /**
     * An empty or null bm means a new record, so a key is requested instead of a detail load.
     * resetData runs first so lists and tab state from an earlier record do not carry over.
     */
    public void init(String bm) {
        resetData();
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.edit_pay_way), Helper.getStringRes(getApplication(), R.string.save));
        if (!TextUtils.isEmpty(bm)) {
            getPayWayDetail(bm);
        } else {
            getTableKey();
        }
    }

    private void resetData() {
        currentTabIndex = -1;
        xmbh = "";
        selectBm = "";
        // Clearing goes through the getters, which create a list if none exists. The lists are
        // emptied in place without a new setValue, so observers hear nothing until the next add,
        // del or set call.
        getApplyCateList().clear();
        getIncludeDishesList().clear();
        getStoreList().clear();
    }

    private void getPayWayDetail(String bm) {
        // The same bm fills three placeholders, so LOAD_PAY_WAY_DETAIL_SQL must not need more than
        // three; String.format ignores surplus arguments but throws MissingFormatArgumentException
        // when one is missing.
        String json = JsonUtil.strToJson(String.format(NetConstants.LOAD_PAY_WAY_DETAIL_SQL,
                Helper.conventStringFiled(bm),
                Helper.conventStringFiled(bm),
                Helper.conventStringFiled(bm)));
        mPayWayRepository.loadAllPayWay(json)
                .subscribe(new SimpleObserver<AllPayWayInfo>() {

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(AllPayWayInfo info) {
                        super.onNext(info);
                        // A response without data1 rows counts as a failure: only a message is
                        // shown and payWayInfoLiveData keeps its old value.
                        if (info != null && !ListUtil.isNull(info.getData1())) {
                            payWayInfoLiveData.setValue(info);
                        } else {
                            tipMsg("付款方式详情获取异常");
                        }
                    }
                });
    }

    /**
     * isInsert picks INSERT_PAY_WAY_BASE_SQL, which also takes bm, fklb and xl, or
     * UPDATE_PAY_WAY_BASE_SQL, which takes bm as its last argument. Either way, one combined
     * string with every sub-item statement goes out in a single execute call.
     */
    public void savePayWay(PayWayInfo payWayInfo, boolean isInsert) {
        showProgress(true);
        // Wrapping isInsert in an Observable lets the SQL building in flatMap run on
        // Schedulers.io(). Results return on the main thread, where the setValue calls below are
        // allowed.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    emitter.onNext(isInsert);
                }).subscribeOn(Schedulers.io())
                .flatMap((Function<Boolean, ObservableSource<Result>>) aBoolean -> {
                    if (aBoolean) {
                        return insertPayWay(payWayInfo);
                    } else {
                        return updatePayWay(payWayInfo);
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
                        // Success is judged only by rows_affected above zero for the whole
                        // combined statement. A value of 0 shows a failure message and leaves the
                        // pending maps intact for another try.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            // The pending maps are cleared only after success, so the posted
                            // object stops carrying changes that are already written; saving it
                            // again would otherwise resend them.
                            payWayInfo.getInsertStoreList().clear();
                            payWayInfo.getDeleteStoreList().clear();
                            payWayInfo.getInsertSyfwList().clear();
                            payWayInfo.getDeleteSyfwList().clear();
                            updatePayWayInfoLiveData.setValue(payWayInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }

    /**
     * Returns the execute call for one string: the base update with eleven fields and bm last,
     * followed by sub-item statements in the order syfw deletes, syfw inserts, store deletes,
     * store inserts. fklb and xl are not part of the update.
     */
    private Observable<Result> updatePayWay(PayWayInfo payWayInfo) {
        String updateSql = String.format(NetConstants.UPDATE_PAY_WAY_BASE_SQL,
                Helper.conventStringFiled(payWayInfo.getNr()),
                Helper.conventStringFiled(payWayInfo.getFkfs()),
                Helper.conventStringFiled(payWayInfo.getDyqmz()),
                Helper.conventStringFiled(payWayInfo.getBy4()),
                Helper.conventStringFiled(payWayInfo.getBy5()),
                Helper.conventStringFiled(payWayInfo.getBy2()),
                Helper.conventStringFiled(payWayInfo.getBy7()),
                Helper.conventStringFiled(payWayInfo.getDyjejf()),
                Helper.conventStringFiled(payWayInfo.getBy9()),
                Helper.conventStringFiled(payWayInfo.getXgsj()),
                Helper.conventStringFiled(payWayInfo.getBm())
        );
        // Each block is appended only when its map has entries, so a record with no sub-item edits
        // sends just the base statement.
        if (!payWayInfo.getDeleteSyfwList().isEmpty()) {
            updateSql += addDeleteSyfwSql(payWayInfo.getDeleteSyfwList());
        }
        if (!payWayInfo.getInsertSyfwList().isEmpty()) {
            updateSql += addInsertSyfwSql(payWayInfo.getInsertSyfwList());
        }
        if (!payWayInfo.getDeleteStoreList().isEmpty()) {
            updateSql += addDeleteStoreSql(payWayInfo.getDeleteStoreList());
        }
        if (!payWayInfo.getInsertStoreList().isEmpty()) {
            updateSql += addInsertStoreSql(payWayInfo.getInsertStoreList());
        }
        // Logs the full statement text before JsonUtil.strToJson wraps it.
        AppLog.debug(TAG, updateSql);
        String json = JsonUtil.strToJson(updateSql);
        return mCommonRepository.execute(json);
    }

    /**
     * Works like updatePayWay but with thirteen fields and bm first; the int xl is turned into
     * text with + "", so 3 becomes "3" before conventStringFiled.
     */
    private Observable<Result> insertPayWay(PayWayInfo payWayInfo) {
        String insertSql = String.format(NetConstants.INSERT_PAY_WAY_BASE_SQL,
                Helper.conventStringFiled(payWayInfo.getBm()),
                Helper.conventStringFiled(payWayInfo.getNr()),
                Helper.conventStringFiled(payWayInfo.getFklb()),
                Helper.conventStringFiled(payWayInfo.getFkfs()),
                Helper.conventStringFiled(payWayInfo.getDyqmz()),
                Helper.conventStringFiled(payWayInfo.getBy4()),
                Helper.conventStringFiled(payWayInfo.getBy5()),
                Helper.conventStringFiled(payWayInfo.getBy2()),
                Helper.conventStringFiled(payWayInfo.getBy7()),
                Helper.conventStringFiled(payWayInfo.getDyjejf()),
                Helper.conventStringFiled(payWayInfo.getBy9()),
                Helper.conventStringFiled(payWayInfo.getXl() + ""),
                Helper.conventStringFiled(payWayInfo.getXgsj())
        );
        // Delete maps are applied for a new record too, in the same block order as in
        // updatePayWay.
        if (!payWayInfo.getDeleteSyfwList().isEmpty()) {
            insertSql += addDeleteSyfwSql(payWayInfo.getDeleteSyfwList());
        }
        if (!payWayInfo.getInsertSyfwList().isEmpty()) {
            insertSql += addInsertSyfwSql(payWayInfo.getInsertSyfwList());
        }
        if (!payWayInfo.getDeleteStoreList().isEmpty()) {
            insertSql += addDeleteStoreSql(payWayInfo.getDeleteStoreList());
        }
        if (!payWayInfo.getInsertStoreList().isEmpty()) {
            insertSql += addInsertStoreSql(payWayInfo.getInsertStoreList());
        }
        AppLog.debug(TAG, insertSql);
        String json = JsonUtil.strToJson(insertSql);
        return mCommonRepository.execute(json);
    }

    /**
     * Adds one DELETE_PAY_WAY_SYFW_SQL statement per map value, using only its xh; map keys are
     * ignored. HashMap iteration order is unspecified, so statements need not follow the order in
     * which entries were added. An empty map yields an empty string.
     */
    private String addDeleteSyfwSql(HashMap<String, PayWaySyfwInfo> deleteSyfwList) {
        StringBuilder sql = new StringBuilder();
        Iterator<Map.Entry<String, PayWaySyfwInfo>> iterator = deleteSyfwList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PayWaySyfwInfo> next = iterator.next();
            PayWaySyfwInfo value = next.getValue();
            String deleteSyfw = String.format(NetConstants.DELETE_PAY_WAY_SYFW_SQL,
                    Helper.conventStringFiled(value.getXh())
            );
            sql.append(deleteSyfw);
        }
        return sql.toString();
    }

    /**
     * Adds one INSERT_PAY_WAY_SYFW_SQL statement per value with seven fields in the order xh, bm,
     * xmbh, nr, bz, dw, lbmc, which must match the placeholders of that format string.
     */
    private String addInsertSyfwSql(HashMap<String, PayWaySyfwInfo> insertSyfwList) {
        StringBuilder sql = new StringBuilder();
        Iterator<Map.Entry<String, PayWaySyfwInfo>> iterator = insertSyfwList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PayWaySyfwInfo> next = iterator.next();
            PayWaySyfwInfo value = next.getValue();
            String insertSyfw = String.format(NetConstants.INSERT_PAY_WAY_SYFW_SQL,
                    Helper.conventStringFiled(value.getXh()),
                    Helper.conventStringFiled(value.getBm()),
                    Helper.conventStringFiled(value.getXmbh()),
                    Helper.conventStringFiled(value.getNr()),
                    Helper.conventStringFiled(value.getBz()),
                    Helper.conventStringFiled(value.getDw()),
                    Helper.conventStringFiled(value.getLbmc())
            );
            sql.append(insertSyfw);
        }
        return sql.toString();
    }

    /**
     * Store counterpart of addDeleteSyfwSql, also built from each value's xh alone.
     */
    private String addDeleteStoreSql(HashMap<String, PayWayStoreInfo> deleteStoreList) {
        StringBuilder sql = new StringBuilder();
        Iterator<Map.Entry<String, PayWayStoreInfo>> iterator = deleteStoreList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PayWayStoreInfo> next = iterator.next();
            PayWayStoreInfo value = next.getValue();
            String deleteStore = String.format(NetConstants.DELETE_PAY_WAY_STORE_SQL,
                    Helper.conventStringFiled(value.getXh())
            );
            sql.append(deleteStore);
        }
        return sql.toString();
    }

    /**
     * Adds one INSERT_PAY_WAY_STORE_SQL statement per store with eight fields, xh first and dyqmz
     * last; statement order follows HashMap iteration, as in the other builders.
     */
    private String addInsertStoreSql(HashMap<String, PayWayStoreInfo> insertStoreList) {
        StringBuilder sql = new StringBuilder();
        Iterator<Map.Entry<String, PayWayStoreInfo>> iterator = insertStoreList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PayWayStoreInfo> next = iterator.next();
            PayWayStoreInfo value = next.getValue();
            String insertStore = String.format(NetConstants.INSERT_PAY_WAY_STORE_SQL,
                    Helper.conventStringFiled(value.getXh()),
                    Helper.conventStringFiled(value.getBmbh()),
                    Helper.conventStringFiled(value.getBm()),
                    Helper.conventStringFiled(value.getNr()),
                    Helper.conventStringFiled(value.getFklb()),
                    Helper.conventStringFiled(value.getBz()),
                    Helper.conventStringFiled(value.getFkfs()),
                    Helper.conventStringFiled(value.getDyqmz())
            );
            sql.append(insertStore);
        }
        return sql.toString();
    }

    /**
     * Queries GET_TABLE_KEY_SQL with the pay-way table name and the literal 1, then posts the
     * first row's getUnnamed1(). A null or empty list, or a null first row, posts nothing and
     * shows no message.
     */
    private void getTableKey() {
        String json = JsonUtil.strToJson(String.format(NetConstants.GET_TABLE_KEY_SQL,
                Helper.conventStringFiled(Constants.TABLE_NAME_PAY_WAY),
                1
        ));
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

    /**
     * Appends to the shared list and posts it again so observers refresh. Duplicates are not
     * checked, so adding the same item twice lists it twice. setValue, also called by the getter
     * on first use, must run on the main thread.
     */
    public void addApplyCate(PayWaySyfwInfo payWaySyfwInfo) {
        getApplyCateList().add(payWaySyfwInfo);
        applyCateListLiveData.setValue(getApplyCateList());
    }

    /**
     * remove drops the first element equal to the argument under PayWaySyfwInfo.equals. If nothing
     * matches, the list is unchanged but is still posted again.
     */
    public void delApplyCate(PayWaySyfwInfo payWaySyfwInfo) {
        getApplyCateList().remove(payWaySyfwInfo);
        applyCateListLiveData.setValue(getApplyCateList());

    }

    /**
     * Stores a new empty list on first access so callers never get null. The returned list is the
     * live one, so direct changes to it appear in applyCateListLiveData without a new post.
     */
    public List<PayWaySyfwInfo> getApplyCateList() {
        if (applyCateListLiveData.getValue() == null) {
            applyCateListLiveData.setValue(new ArrayList<>());
        }
        return applyCateListLiveData.getValue();
    }

    /**
     * Replaces the stored list with the caller's instance; later add and del calls mutate that
     * same list.
     */
    public void setApplyCateList(List<PayWaySyfwInfo> applyCateList) {
        applyCateListLiveData.setValue(applyCateList);
    }

    public void selectApplyCate(PayWaySyfwInfo payWaySyfwInfo) {
        selectApplyCateLiveData.setValue(payWaySyfwInfo);
    }

    public void setDelApplyCate(PayWaySyfwInfo payWaySyfwInfo) {
        delApplyCateLiveData.setValue(payWaySyfwInfo);
    }

    /**
     * Same add-then-post pattern as addApplyCate, applied to the included-dish list.
     */
    public void addIncludeDishes(PayWaySyfwInfo payWaySyfwInfo) {
        getIncludeDishesList().add(payWaySyfwInfo);
        includeDishesListLiveData.setValue(getIncludeDishesList());
    }

    public void delIncludeDishes(PayWaySyfwInfo payWaySyfwInfo) {
        getIncludeDishesList().remove(payWaySyfwInfo);
        includeDishesListLiveData.setValue(getIncludeDishesList());
    }

    /**
     * Created on demand like getApplyCateList, and returns the live list.
     */
    public List<PayWaySyfwInfo> getIncludeDishesList() {
        if (includeDishesListLiveData.getValue() == null) {
            includeDishesListLiveData.setValue(new ArrayList<>());
        }
        return includeDishesListLiveData.getValue();
    }

    public void setIncludeDishesList(List<PayWaySyfwInfo> includeDishesList) {
        includeDishesListLiveData.setValue(includeDishesList);
    }

    public void selectIncludeDishes(PayWaySyfwInfo payWaySyfwInfo) {
        selectIncludeDishesLiveData.setValue(payWaySyfwInfo);
    }

    public void setDelIncludeDishes(PayWaySyfwInfo payWaySyfwInfo) {
        delIncludeDishesLiveData.setValue(payWaySyfwInfo);
    }

    /**
     * The store list follows the same pattern; delStore relies on PayWayStoreInfo.equals to find
     * the entry.
     */
    public void addStore(PayWayStoreInfo payWayStoreInfo) {
        getStoreList().add(payWayStoreInfo);
        storeListLiveData.setValue(getStoreList());
    }

    public void delStore(PayWayStoreInfo payWayStoreInfo) {
        getStoreList().remove(payWayStoreInfo);
        storeListLiveData.setValue(getStoreList());
    }

    public List<PayWayStoreInfo> getStoreList() {
        if (storeListLiveData.getValue() == null) {
            storeListLiveData.setValue(new ArrayList<>());
        }
        return storeListLiveData.getValue();
    }

    public void setStoreList(List<PayWayStoreInfo> storeList) {
        storeListLiveData.setValue(storeList);
    }

    public void selectStore(PayWayStoreInfo payWayStoreInfo) {
        selectStoreLiveData.setValue(payWayStoreInfo);
    }

    public void setDelStore(PayWayStoreInfo payWayStoreInfo) {
        delStoreLiveData.setValue(payWayStoreInfo);
    }

    /**
     * A repeat of the current index is ignored, so the tab event fires only on a change; with
     * currentTabIndex at 1, setTab(1) posts nothing and setTab(2) posts 2.
     */
    public void setTab(int index) {
        if (currentTabIndex == index) {
            return;
        }
        tabIndexLiveData.setValue(index);
        currentTabIndex = index;
    }

    public String getSelectBm() {
        return selectBm;
    }

    /**
     * Only stored; resetData sets it back to an empty string.
     */
    public void setSelectBm(String selectBm) {
        this.selectBm = selectBm;
    }
}
