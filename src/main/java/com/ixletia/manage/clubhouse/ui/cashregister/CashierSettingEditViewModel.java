/*
 * Backs an edit screen for seven cashier lookup categories. It turns add, edit and delete requests
 * into SQL text: each value is passed through Helper.conventStringFiled, formatted into a
 * NetConstants template, wrapped by JsonUtil.strToJson and sent through a repository. Outcomes are
 * reported through the public SingleLiveEvent fields and tipMsg. init sets the screen title from
 * the category title and, for five of the categories, may fetch a table key. Gklx, Tpyy and Fjzyy
 * saves first query mCashierRepository for rows with the same name and chain the write with
 * flatMap, while Zpyy, Zddzyy, Jzbz and Dwsz write directly; every write result is judged by
 * getRows_affected().
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import android.app.Application;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.DwszInfo;
import com.ixletia.manage.clubhouse.data.bean.FjzyyInfo;
import com.ixletia.manage.clubhouse.data.bean.GklxInfo;
import com.ixletia.manage.clubhouse.data.bean.JzbzInfo;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.bean.TpyyInfo;
import com.ixletia.manage.clubhouse.data.bean.UnNameInfo;
import com.ixletia.manage.clubhouse.data.bean.ZddzyyInfo;
import com.ixletia.manage.clubhouse.data.bean.ZpyyInfo;
import com.ixletia.manage.clubhouse.data.repository.CashierRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.exception.ErrorType;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;
import com.ixletia.manage.clubhouse.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Keeps no per-item state between calls: each public method builds its own SQL from the bean it is
 * given and subscribes at once, so callers learn the outcome by observing the LiveData fields
 * rather than from a return value.
 */
public class CashierSettingEditViewModel extends BaseViewModel {
    private static final String TAG = "CashierSettingEditViewModel";
    /**
     * Receives the getUnnamed1() value of the first row returned by getTableKey. Nothing is posted
     * when init skips the lookup, when the query fails, or when it returns no usable first row.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    /**
     * Each category has an update and a delete field. The update field is posted after both a
     * successful insert and a successful edit, so an observer cannot tell an add from an edit by
     * the field alone. The delete field is posted only by the matching delete method.
     */
    public final SingleLiveEvent<GklxInfo> updateGklxInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<GklxInfo> deleteGklxInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<TpyyInfo> updateTpyyInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<TpyyInfo> deleteTpyyInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<FjzyyInfo> updateFjzyyInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<FjzyyInfo> deleteFjzyyInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<ZpyyInfo> updateZpyyInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<ZpyyInfo> deleteZpyyInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<ZddzyyInfo> updateZddzyyInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<ZddzyyInfo> deleteZddzyyInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<JzbzInfo> updateJzbzInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<JzbzInfo> deleteJzbzInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<DwszInfo> updateDwszInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<DwszInfo> deleteDwszInfoLiveData = new SingleLiveEvent<>();
    /**
     * Set to true after every successful save. updateGklx and updateFjzyy also set it when the
     * name is unchanged, without sending any request. The delete methods never set it, so a delete
     * does not end the edit flow.
     */
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();

    /**
     * Used only for the duplicate-name lookups of Gklx, Tpyy and Fjzyy. Every insert, update and
     * delete statement, and the table-key query, goes through the inherited mCommonRepository
     * instead.
     */
    private CashierRepository mCashierRepository;

    public CashierSettingEditViewModel(Application application) {
        super(application);
        mCashierRepository = CashierRepository.getInstance(application);
    }

    /**
     * Sets the screen title for the category named by title and, where needed, starts the
     * table-key lookup. title must be non-null, because a Java switch on a String throws
     * NullPointerException for null. A title that matches none of the seven constants leaves type
     * at -1, so the title becomes the empty string and no key is fetched.
     */
    public void init(String title, String tableKey) {
        // Two-stage mapping: the first switch turns the category constant into an index from 0 to
        // 6. The second switch uses that index to pick the string resource and to decide whether a
        // table name and key lookup apply.
        int type = -1;
        switch (title) {
            case Constants.CASHIER_CATE_GKLX:
                type = 0;
                break;
            case Constants.CASHIER_CATE_TPYY:
                type = 1;
                break;
            case Constants.CASHIER_CATE_FJZYY:
                type = 2;
                break;
            case Constants.CASHIER_CATE_JZBZ:
                type = 3;
                break;
            case Constants.CASHIER_CATE_ZPYY:
                type = 4;
                break;
            case Constants.CASHIER_CATE_ZDDZYY:
                type = 5;
                break;
            case Constants.CASHIER_CATE_DWSZ:
                type = 6;
                break;
        }
        // These are the defaults when no case matches: an empty title, no table name and no key
        // lookup.
        String titleStr = "";
        String tableName = null;
        boolean needGetTableKey = false;
        switch (type) {
            // Gklx (0) and Fjzyy (2) set only a title. They have no table name, so init never
            // fetches a key for them, whatever tableKey holds.
            case 0:
                titleStr = Helper.getStringRes(getApplication(), R.string.edit_gklx);
                break;
            // For example, a title equal to Constants.CASHIER_CATE_TPYY gives type 1, the
            // edit_tpyy string, the table name TPYY and needGetTableKey true. getTableKey("TPYY")
            // then runs if the caller passed no key.
            case 1:
                titleStr = Helper.getStringRes(getApplication(), R.string.edit_tpyy);
                tableName = "TPYY";
                needGetTableKey = true;
                break;
            case 2:
                titleStr = Helper.getStringRes(getApplication(), R.string.edit_fjzyy);
                break;
            case 3:
                titleStr = Helper.getStringRes(getApplication(), R.string.edit_jzbz);
                tableName = "JZBZSZ";
                needGetTableKey = true;
                break;
            case 4:
                titleStr = Helper.getStringRes(getApplication(), R.string.edit_zpyy);
                tableName = "ZPYY";
                needGetTableKey = true;
                break;
            case 5:
                titleStr = Helper.getStringRes(getApplication(), R.string.edit_zddzyy);
                tableName = "ZDDZYY";
                needGetTableKey = true;
                break;
            case 6:
                titleStr = Helper.getStringRes(getApplication(), R.string.edit_dwsz);
                tableName = "DWSZ";
                needGetTableKey = true;
                break;
        }
        this.setTitleInfo(titleStr);

        // The lookup runs only when the category needs a key and StringUtil.isNull reports the
        // passed tableKey as absent. A caller that already holds a key skips the request entirely.
        if (needGetTableKey && StringUtil.isNull(tableKey)) {
            getTableKey(tableName);
        }
    }

    /**
     * Formats NetConstants.GET_TABLE_KEY_SQL with the converted table name and the literal 1, then
     * wraps it with JsonUtil.strToJson. The query runs through mCommonRepository.getUnNameInfo,
     * and only the first row of the reply is read.
     */
    private void getTableKey(String tableName) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.GET_TABLE_KEY_SQL,
                Helper.conventStringFiled(tableName), 1));
        mCommonRepository.getUnNameInfo(sql)
                .subscribe(new SimpleObserver<List<UnNameInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UnNameInfo> unNameInfoList) {
                        super.onNext(unNameInfoList);
                        // The progress indicator is cleared before the list is inspected, so it is
                        // cleared even when the reply holds no usable row.
                        showProgress(false);
                        // This guards against a null list, an empty list and a null first row; in
                        // each of these cases nothing is posted. Any rows after the first are
                        // ignored.
                        if (unNameInfoList != null && !unNameInfoList.isEmpty() && unNameInfoList.get(0) != null)
                            tableKeyLiveData.setValue(unNameInfoList.get(0).getUnnamed1());
                    }
                });
    }

    /**
     * Routes to insertGklx when isAdd is true and to updateGklx otherwise. Each save*Data method
     * below follows the same pattern for its own category.
     */
    public void saveGklxData(GklxInfo postData, boolean isAdd) {
        if (isAdd)
            insertGklx(postData);
        else
            updateGklx(postData);
    }

    /**
     * Renames a Gklx entry from getOldGklx() to getGklx(). getOldGklx() must be non-null, because
     * equals is called on it.
     */
    private void updateGklx(GklxInfo postData) {
        // An unchanged name needs no write, so the screen is finished at once without progress or
        // a request. Without this check, the lookup below searches for getGklx() and could find
        // the entry itself, which would reject the edit as a duplicate.
        if (postData.getOldGklx().equals(postData.getGklx())){
            finishLiveData.setValue(true);
            return;
        }

        showProgress(true);
        // The lookup is formatted from LOAD_CASHIER_GKLX_LIST_ONLY_SQL with the new name, so a
        // returned row means that name is already taken.
        String sql = JsonUtil.strToJson(String.format(NetConstants.LOAD_CASHIER_GKLX_LIST_ONLY_SQL,
                Helper.conventStringFiled(postData.getGklx())));
        // subscribeOn(Schedulers.io()) moves the subscription to the lookup onto the io scheduler.
        // flatMap chains the check and the write into one stream: the write Observable is
        // subscribed only when the check passes, and Observable.error goes straight to onError.
        mCashierRepository.loadGklxList(sql)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<GklxInfo>, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(List<GklxInfo> list) throws Exception {
                        if (list == null) {
                            return Observable.just(null);
                        }
                        // Any row at all counts as a clash here, unlike in updateTpyy. For
                        // example, renaming A to B when B exists returns one row, so an
                        // ApiException of type UNKNOWN carrying a display message is emitted and
                        // no update runs.
                        if (list.size() > 0) {
                            ApiException apiException = new ApiException(new Throwable(), ErrorType.UNKNOWN);
                            apiException.setDisplayMessage("顾客类型已存在");
                            return Observable.error(apiException);
                        }

                        // With no clash, the UPDATE is built from the new and old names, and its
                        // Result becomes the item delivered to onNext.
                        return updateGklxInfo(postData);
                    }
                })
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // A duplicate found by the lookup arrives here as well, so the user sees
                        // the display message set in apply.
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        // Only a positive count posts postData and finishes the screen; a count of
                        // 0 leaves the screen open with the failure tip. Example: renaming A to B
                        // with B free gives rows_affected 1, so the success tip shows,
                        // updateGklxInfoLiveData receives postData and finishLiveData receives
                        // true.
                        if (result.getRows_affected() > 0) {
                            tipMsg("更新成功");
                            updateGklxInfoLiveData.setValue(postData);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("更新失败:");
                        }
                    }
                });
    }

    /**
     * Adds a Gklx entry after checking that the name is not already present. The success path
     * posts to updateGklxInfoLiveData, the same field an edit uses.
     */
    private void insertGklx(GklxInfo postData) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.LOAD_CASHIER_GKLX_LIST_ONLY_SQL,
                Helper.conventStringFiled(postData.getGklx())));
        mCashierRepository.loadGklxList(sql)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<GklxInfo>, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(List<GklxInfo> list) throws Exception {
                        if (list == null) {
                            return Observable.just(null);
                        }
                        // Any matching row rejects the new name, so insertGklxInfo is reached only
                        // when the lookup returned an empty list.
                        if (list.size() > 0) {
                            ApiException apiException = new ApiException(new Throwable(), ErrorType.UNKNOWN);
                            apiException.setDisplayMessage("顾客类型已存在");
                            return Observable.error(apiException);
                        }

                        return insertGklxInfo(postData);
                    }
                })
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            updateGklxInfoLiveData.setValue(postData);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }

    /**
     * Builds the INSERT from the single converted Gklx value. It returns the repository's
     * Observable without subscribing to it; the subscription happens through the caller's flatMap.
     */
    private ObservableSource<Result> insertGklxInfo(GklxInfo data) {
        String sql = JsonUtil.strToJson(String.format(NetConstants.INSERT_CASHIER_GKLX_SQL,
                Helper.conventStringFiled(data.getGklx())));
        return mCommonRepository.execute(sql);
    }

    /**
     * Argument order matters: the new name fills the first placeholder of UPDATE_CASHIER_GKLX_SQL
     * and the old name fills the second.
     */
    private ObservableSource<Result> updateGklxInfo(GklxInfo data) {
        String sql = JsonUtil.strToJson(String.format(NetConstants.UPDATE_CASHIER_GKLX_SQL,
                Helper.conventStringFiled(data.getGklx()),
                Helper.conventStringFiled(data.getOldGklx())));
        return mCommonRepository.execute(sql);
    }

    /**
     * Deletes by the Gklx name with no prior lookup. A positive rows_affected posts data to
     * deleteGklxInfoLiveData. Unlike the saves, this method does not set finishLiveData.
     */
    public void deleteGklx(GklxInfo data) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.DELETE_CASHIER_GKLX_SQL,
                Helper.conventStringFiled(data.getGklx())));
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                if (result.getRows_affected() > 0) {
                    tipMsg("删除成功");
                    deleteGklxInfoLiveData.setValue(data);
                } else {
                    tipMsg("删除失败:");
                }
            }
        });
    }

    public void saveTpyyData(TpyyInfo postData, boolean isAdd) {
        if (isAdd)
            insertTpyy(postData);
        else
            updateTpyy(postData);
    }

    /**
     * There is no early return for an unchanged name here. The update also writes getBy1(), so an
     * edit that keeps the name can still change that value and must reach the database.
     */
    private void updateTpyy(TpyyInfo postData) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.LOAD_CASHIER_TPYY_LIST_ONLY_SQL,
                Helper.conventStringFiled(postData.getTpyy())));
        mCashierRepository.loadTpyyList(sql)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<TpyyInfo>, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(List<TpyyInfo> list) throws Exception {
                        if (list == null) {
                            return Observable.just(null);
                        }
                        // The clash test allows one case: a first row whose name equals
                        // getOldTpyy() is the entry being edited. Example: editing X with only by1
                        // changed finds row X, which equals the old name, so the update proceeds.
                        // Renaming X to an existing Y finds Y, which differs, so the edit is
                        // rejected. Only the first row is compared, and getTpyy() on it must be
                        // non-null.
                        if (list.size() > 0 && !list.get(0).getTpyy().equals(postData.getOldTpyy())) {
                            ApiException apiException = new ApiException(new Throwable(), ErrorType.UNKNOWN);
                            apiException.setDisplayMessage("退品原因已存在");
                            return Observable.error(apiException);
                        }

                        return updateTpyyInfo(postData);
                    }
                })
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        if (result.getRows_affected() > 0) {
                            tipMsg("更新成功");
                            updateTpyyInfoLiveData.setValue(postData);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("更新失败:");
                        }
                    }
                });
    }

    /**
     * Uses the same flow as insertGklx: any row returned for the new Tpyy name rejects it before
     * insertTpyyInfo runs.
     */
    private void insertTpyy(TpyyInfo postData) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.LOAD_CASHIER_TPYY_LIST_ONLY_SQL,
                Helper.conventStringFiled(postData.getTpyy())));
        mCashierRepository.loadTpyyList(sql)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<TpyyInfo>, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(List<TpyyInfo> list) throws Exception {
                        if (list == null) {
                            return Observable.just(null);
                        }
                        if (list.size() > 0) {
                            ApiException apiException = new ApiException(new Throwable(), ErrorType.UNKNOWN);
                            apiException.setDisplayMessage("退品原因已存在");
                            return Observable.error(apiException);
                        }

                        return insertTpyyInfo(postData);
                    }
                })
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            updateTpyyInfoLiveData.setValue(postData);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }

    /**
     * The INSERT takes the converted Tpyy name first and getBy1() second, matching the order of
     * the placeholders in INSERT_CASHIER_TPYY_SQL.
     */
    private ObservableSource<Result> insertTpyyInfo(TpyyInfo data) {
        String sql = JsonUtil.strToJson(String.format(NetConstants.INSERT_CASHIER_TPYY_SQL,
                Helper.conventStringFiled(data.getTpyy()),
                Helper.conventStringFiled(data.getBy1())));
        return mCommonRepository.execute(sql);
    }

    /**
     * UPDATE_CASHIER_TPYY_SQL receives the new name, getBy1() and the old name, in that order.
     */
    private ObservableSource<Result> updateTpyyInfo(TpyyInfo data) {
        String sql = JsonUtil.strToJson(String.format(NetConstants.UPDATE_CASHIER_TPYY_SQL,
                Helper.conventStringFiled(data.getTpyy()),
                Helper.conventStringFiled(data.getBy1()),
                Helper.conventStringFiled(data.getOldTpyy())));
        return mCommonRepository.execute(sql);
    }

    /**
     * Deletes by the Tpyy name alone, as deleteGklx does. It posts to deleteTpyyInfoLiveData on a
     * positive count and leaves finishLiveData untouched.
     */
    public void deleteTpyy(TpyyInfo data) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.DELETE_CASHIER_TPYY_SQL,
                Helper.conventStringFiled(data.getTpyy())));
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                if (result.getRows_affected() > 0) {
                    tipMsg("删除成功");
                    deleteTpyyInfoLiveData.setValue(data);
                } else {
                    tipMsg("删除失败:");
                }
            }
        });
    }

    /**
     * Routes to insertFjzyy or updateFjzyy on isAdd.
     */
    public void saveFjzyyData(FjzyyInfo postData, boolean isAdd) {
        if (isAdd)
            insertFjzyy(postData);
        else
            updateFjzyy(postData);
    }

    /**
     * Follows updateGklx, including the early finish for an unchanged name. Here equals is called
     * on getFjzyy(), so the new name is the value that must be non-null.
     */
    private void updateFjzyy(FjzyyInfo postData) {
        if (postData.getFjzyy().equals(postData.getOldFjzyy())){
            finishLiveData.setValue(true);
            return;
        }
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.LOAD_CASHIER_FJZYY_LIST_ONLY_SQL,
                Helper.conventStringFiled(postData.getFjzyy())));
        mCashierRepository.loadFjzyyList(sql)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<FjzyyInfo>, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(List<FjzyyInfo> list) throws Exception {
                        if (list == null) {
                            return Observable.just(null);
                        }
                        // Any row rejects the name. The early return above keeps an unchanged name
                        // from reaching this check.
                        if (list.size() > 0) {
                            ApiException apiException = new ApiException(new Throwable(), ErrorType.UNKNOWN);
                            apiException.setDisplayMessage("反结账原因已存在");
                            return Observable.error(apiException);
                        }
                        return updateFjzyyInfo(postData);
                    }
                })
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        if (result.getRows_affected() > 0) {
                            tipMsg("更新成功");
                            updateFjzyyInfoLiveData.setValue(postData);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("更新失败:");
                        }
                    }
                });
    }

    /**
     * Uses the same duplicate check as insertGklx before insertFjzyyInfo runs. A successful insert
     * posts to updateFjzyyInfoLiveData and finishes.
     */
    private void insertFjzyy(FjzyyInfo postData) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.LOAD_CASHIER_FJZYY_LIST_ONLY_SQL,
                Helper.conventStringFiled(postData.getFjzyy())));
        mCashierRepository.loadFjzyyList(sql)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<FjzyyInfo>, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(List<FjzyyInfo> list) throws Exception {
                        if (list == null) {
                            return Observable.just(null);
                        }
                        if (list.size() > 0) {
                            ApiException apiException = new ApiException(new Throwable(), ErrorType.UNKNOWN);
                            apiException.setDisplayMessage("反结账原因已存在");
                            return Observable.error(apiException);
                        }

                        return insertFjzyyInfo(postData);
                    }
                })
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            updateFjzyyInfoLiveData.setValue(postData);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }

    private ObservableSource<Result> insertFjzyyInfo(FjzyyInfo data) {
        String sql = JsonUtil.strToJson(String.format(NetConstants.INSERT_CASHIER_FJZYY_SQL,
                Helper.conventStringFiled(data.getFjzyy())));
        return mCommonRepository.execute(sql);
    }

    /**
     * UPDATE_CASHIER_FJZYY_SQL takes the new name first and the old name second.
     */
    private ObservableSource<Result> updateFjzyyInfo(FjzyyInfo data) {
        String sql = JsonUtil.strToJson(String.format(NetConstants.UPDATE_CASHIER_FJZYY_SQL,
                Helper.conventStringFiled(data.getFjzyy()),
                Helper.conventStringFiled(data.getOldFjzyy())));
        return mCommonRepository.execute(sql);
    }

    /**
     * Deletes by the Fjzyy name with no lookup and does not finish the screen.
     */
    public void deleteFjzyy(FjzyyInfo data) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.DELETE_CASHIER_FJZYY_SQL,
                Helper.conventStringFiled(data.getFjzyy())));
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                if (result.getRows_affected() > 0) {
                    tipMsg("删除成功");
                    deleteFjzyyInfoLiveData.setValue(data);
                } else {
                    tipMsg("删除失败:");
                }
            }
        });
    }

    public void saveZpyyData(ZpyyInfo postData, boolean isAdd) {
        if (isAdd)
            insertZpyy(postData);
        else
            updateZpyy(postData);
    }

    /**
     * Writes straight away, with no duplicate lookup and no unchanged-value check, so an edit that
     * changes nothing still sends a request. The template receives getZpyy() and then getXh().
     */
    private void updateZpyy(ZpyyInfo data) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.UPDATE_CASHIER_ZPYY_SQL,
                Helper.conventStringFiled(data.getZpyy()),
                Helper.conventStringFiled(data.getXh())));
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                if (result.getRows_affected() > 0) {
                    tipMsg("更新成功");
                    updateZpyyInfoLiveData.setValue(data);
                    finishLiveData.setValue(true);
                } else {
                    tipMsg("更新失败:");
                }
            }
        });
    }

    /**
     * The insert template takes getXh() before getZpyy(), the reverse of the update order. Each
     * call must keep the order its own template expects.
     */
    private void insertZpyy(ZpyyInfo data) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.INSERT_CASHIER_ZPYY_SQL,
                Helper.conventStringFiled(data.getXh()),
                Helper.conventStringFiled(data.getZpyy())));
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                if (result.getRows_affected() > 0) {
                    tipMsg("保存成功");
                    updateZpyyInfoLiveData.setValue(data);
                    finishLiveData.setValue(true);
                } else {
                    tipMsg("保存失败:");
                }
            }
        });
    }

    /**
     * Deletes by getXh() rather than by name, unlike the Gklx, Tpyy and Fjzyy deletes.
     */
    public void deleteZpyy(ZpyyInfo data) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.DELETE_CASHIER_ZPYY_SQL,
                Helper.conventStringFiled(data.getXh())));
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                if (result.getRows_affected() > 0) {
                    tipMsg("删除成功");
                    deleteZpyyInfoLiveData.setValue(data);
                } else {
                    tipMsg("删除失败:");
                }
            }
        });
    }

    public void saveZddzyyData(ZddzyyInfo postData, boolean isAdd) {
        if (isAdd)
            insertZddzyy(postData);
        else
            updateZddzyy(postData);
    }

    /**
     * Has the same shape as updateZpyy: getZddzyy() then getXh(), with no lookup before the write.
     */
    private void updateZddzyy(ZddzyyInfo data) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.UPDATE_CASHIER_ZDDZYY_SQL,
                Helper.conventStringFiled(data.getZddzyy()),
                Helper.conventStringFiled(data.getXh())));
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                if (result.getRows_affected() > 0) {
                    tipMsg("更新成功");
                    updateZddzyyInfoLiveData.setValue(data);
                    finishLiveData.setValue(true);
                } else {
                    tipMsg("更新失败:");
                }
            }
        });
    }

    /**
     * The insert takes getXh() first and getZddzyy() second, again the reverse of the update
     * order.
     */
    private void insertZddzyy(ZddzyyInfo data) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.INSERT_CASHIER_ZDDZYY_SQL,
                Helper.conventStringFiled(data.getXh()),
                Helper.conventStringFiled(data.getZddzyy())));
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                if (result.getRows_affected() > 0) {
                    tipMsg("保存成功");
                    updateZddzyyInfoLiveData.setValue(data);
                    finishLiveData.setValue(true);
                } else {
                    tipMsg("保存失败:");
                }
            }
        });
    }

    /**
     * Keyed by getXh(). A positive count posts to deleteZddzyyInfoLiveData without finishing.
     */
    public void deleteZddzyy(ZddzyyInfo data) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.DELETE_CASHIER_ZDDZYY_SQL,
                Helper.conventStringFiled(data.getXh())));
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                if (result.getRows_affected() > 0) {
                    tipMsg("删除成功");
                    deleteZddzyyInfoLiveData.setValue(data);
                } else {
                    tipMsg("删除失败:");
                }
            }
        });
    }

    public void saveJzbzData(JzbzInfo postData, boolean isAdd) {
        if (isAdd)
            insertJzbz(postData);
        else
            updateJzbz(postData);
    }

    /**
     * Writes directly with getBz() then getBm(), with no lookup and no unchanged check.
     */
    private void updateJzbz(JzbzInfo data) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.UPDATE_CASHIER_JZBZ_SQL,
                Helper.conventStringFiled(data.getBz()),
                Helper.conventStringFiled(data.getBm())));
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                if (result.getRows_affected() > 0) {
                    tipMsg("更新成功");
                    updateJzbzInfoLiveData.setValue(data);
                    finishLiveData.setValue(true);
                } else {
                    tipMsg("更新失败:");
                }
            }
        });
    }

    /**
     * The insert takes getBm() first and getBz() second, the reverse of updateJzbz.
     */
    private void insertJzbz(JzbzInfo data) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.INSERT_CASHIER_JZBZ_SQL,
                Helper.conventStringFiled(data.getBm()),
                Helper.conventStringFiled(data.getBz())));
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                if (result.getRows_affected() > 0) {
                    tipMsg("保存成功");
                    updateJzbzInfoLiveData.setValue(data);
                    finishLiveData.setValue(true);
                } else {
                    tipMsg("保存失败:");
                }
            }
        });
    }

    /**
     * Keyed by getBm(). A positive count posts to deleteJzbzInfoLiveData and leaves finishLiveData
     * alone.
     */
    public void deleteJzbz(JzbzInfo data) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.DELETE_CASHIER_JZBZ_SQL,
                Helper.conventStringFiled(data.getBm())));
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                if (result.getRows_affected() > 0) {
                    tipMsg("删除成功");
                    deleteJzbzInfoLiveData.setValue(data);
                } else {
                    tipMsg("删除失败:");
                }
            }
        });
    }

    public void saveDwszData(DwszInfo postData, boolean isAdd) {
        if (isAdd)
            insertDwsz(postData);
        else
            updateDwsz(postData);
    }

    /**
     * Writes directly with getNr() then getBm(), with no lookup and no unchanged check.
     */
    private void updateDwsz(DwszInfo data) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.UPDATE_CASHIER_DWSZ_SQL,
                Helper.conventStringFiled(data.getNr()),
                Helper.conventStringFiled(data.getBm())));
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                if (result.getRows_affected() > 0) {
                    tipMsg("更新成功");
                    updateDwszInfoLiveData.setValue(data);
                    finishLiveData.setValue(true);
                } else {
                    tipMsg("更新失败:");
                }
            }
        });
    }

    /**
     * The insert takes getBm() first and getNr() second, the reverse of updateDwsz.
     */
    private void insertDwsz(DwszInfo data) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.INSERT_CASHIER_DWSZ_SQL,
                Helper.conventStringFiled(data.getBm()),
                Helper.conventStringFiled(data.getNr())));
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                if (result.getRows_affected() > 0) {
                    tipMsg("保存成功");
                    updateDwszInfoLiveData.setValue(data);
                    finishLiveData.setValue(true);
                } else {
                    tipMsg("保存失败:");
                }
            }
        });
    }

    /**
     * Keyed by getBm(). A positive count posts to deleteDwszInfoLiveData; a count of 0 shows only
     * the failure tip.
     */
    public void deleteDwsz(DwszInfo data) {
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format(NetConstants.DELETE_CASHIER_DWSZ_SQL,
                Helper.conventStringFiled(data.getBm())));
        mCommonRepository.execute(sql).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                if (result.getRows_affected() > 0) {
                    tipMsg("删除成功");
                    deleteDwszInfoLiveData.setValue(data);
                } else {
                    tipMsg("删除失败:");
                }
            }
        });
    }
}
