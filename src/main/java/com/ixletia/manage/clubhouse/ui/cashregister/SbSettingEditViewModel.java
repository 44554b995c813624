/*
 * Backs the edit screen. It loads one record by key, or requests a new table key when none is
 * given. It saves by formatting NetConstants SQL templates with converted field values, wrapping
 * the text as JSON and sending it through a repository. Results reach the fragment as
 * SingleLiveEvents. saveData picks insert or update from isAddMode off the main thread and reports
 * back on the main thread. Any rows_affected above zero counts as success, emitting the saved
 * record and then the finish signal.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.bean.SbSettingInfo;
import com.ixletia.manage.clubhouse.data.bean.UnNameInfo;
import com.ixletia.manage.clubhouse.data.repository.CashierRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SbSettingEditViewModel extends BaseViewModel {

    /**
     * Raw new key taken from the first row's Unnamed1; the fragment converts it into the record
     * id.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    /**
     * Set to true only after a save affects at least one row.
     */
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();
    /**
     * First row of the detail query.
     */
    public final SingleLiveEvent<SbSettingInfo> sbszInfoLiveData = new SingleLiveEvent<>();
    /**
     * Carries the object that was just saved, emitted before finishLiveData.
     */
    public final SingleLiveEvent<SbSettingInfo> updateSbInfoLiveData = new SingleLiveEvent<>();

    private CashierRepository mCashierRepository;

    public SbSettingEditViewModel(Application application) {
        super(application);
        mCashierRepository = CashierRepository.getInstance(application);
    }

    /**
     * The title is set on every call, whichever branch runs.
     */
    public void init(String xh) {
        setTitleInfo(Helper.getStringRes(getApplication(), R.string.edit_sbsz));
        if (!TextUtils.isEmpty(xh)) {
            getSbszDetail(xh);
        } else {
            getTableKey(Constants.TABLE_NAME_SBSZ, 1).subscribe(new SimpleObserver<List<UnNameInfo>>() {
                @Override
                protected void onError(ApiException e) {
                    super.onError(e);
                    tipMsg(e.getDisplayMessage());
                }

                @Override
                public void onNext(List<UnNameInfo> value) {
                    super.onNext(value);
                    // Only the first row is used. A null or empty list, or a null first row, emits
                    // nothing.
                    if(value!=null&&!value.isEmpty()&&value.get(0)!=null){
                        tableKeyLiveData.setValue(value.get(0).getUnnamed1());
                    }

                }
            });
        }
    }

    private void getSbszDetail( String xh) {
        showProgress(true);

        // The key is passed through Helper.conventStringFiled before being placed into the
        // template, and the finished SQL is then wrapped by JsonUtil.strToJson.
        String sql1 = String.format(NetConstants.LOAD_SBSZ_DETAIL_SQL, Helper.conventStringFiled(xh));
        String sql = JsonUtil.strToJson(sql1);
        mCashierRepository.loadSbSettingData(sql).subscribe(new SimpleObserver<List<SbSettingInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<SbSettingInfo> sbSettingInfos) {
                super.onNext(sbSettingInfos);
                showProgress(false);
                // An empty result emits no record, so the form stays blank.
                if (sbSettingInfos == null || sbSettingInfos.isEmpty()) {
                    tipMsg("顾客口味详情获取异常");
                    return;
                }
                sbszInfoLiveData.setValue(sbSettingInfos.get(0));
            }
        });
    }

    public void saveData(SbSettingInfo sbSettingInfo, boolean isAddMode) {
        showProgress(true);
        // The emitted flag is switched onto the io scheduler, so insert or update is built there.
        // observeOn brings the result back to the main thread, which LiveData setValue requires.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter ->
                        //判断是新增还是修改：true表示新增；false表示修改
                        emitter.onNext(isAddMode))
                .subscribeOn(Schedulers.io())
                .flatMap((Function<Boolean, ObservableSource<Result>>) aBoolean -> {
                    if (aBoolean) {
                        return insert(sbSettingInfo);
                    } else {
                        return update(sbSettingInfo);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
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
                        // The update event is set before the finish event, so it is emitted first.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            updateSbInfoLiveData.setValue(sbSettingInfo);
                            finishLiveData.setValue(true);

                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }

    /**
     * Template arguments go in the order mc, kssj, kssjcr, jssj, cr, with the key xh last. pxh is
     * not passed, so an update leaves the stored order number unchanged.
     */
    private Observable<Result> update(SbSettingInfo sbSettingInfo) {
        String sql = String.format(NetConstants.UPDATE_SBSZ_BASE_SQL,
                Helper.conventStringFiled(sbSettingInfo.getMc()), Helper.conventStringFiled(sbSettingInfo.getKssj()),
                Helper.conventStringFiled(sbSettingInfo.getKssjcr()),
                Helper.conventStringFiled(sbSettingInfo.getJssj()),
                Helper.conventStringFiled(sbSettingInfo.getCr()),
                Helper.conventStringFiled(sbSettingInfo.getXh()));
        AppLog.debug("DateUtils", sql);
        String jsonStr = JsonUtil.strToJson(sql);
        // mCommonRepository is inherited from BaseViewModel and runs the JSON-wrapped SQL.
        return mCommonRepository.execute(jsonStr);
    }

    /**
     * The key comes first and pxh last. pxh is turned into a string so it goes through the same
     * conversion as the text fields.
     */
    private Observable<Result> insert(SbSettingInfo sbSettingInfo) {
        String sql = String.format(NetConstants.INSERT_SBSZ_BASE_SQL,
                Helper.conventStringFiled(sbSettingInfo.getXh()), Helper.conventStringFiled(sbSettingInfo.getMc()),
                Helper.conventStringFiled(sbSettingInfo.getKssj()),
                Helper.conventStringFiled(sbSettingInfo.getKssjcr()),
                Helper.conventStringFiled(sbSettingInfo.getJssj()),
                Helper.conventStringFiled(sbSettingInfo.getCr()),
                Helper.conventStringFiled(sbSettingInfo.getPxh() + ""));
        AppLog.debug("DateUtils", sql);
        String jsonStr = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(jsonStr);
    }

}
