/*
 * Loads and reorders sb settings. init sets the title bar, runs the fixed load query through
 * CashierRepository, and publishes the list. saveSbSettingData turns the view's current list into
 * one batch of update statements sent through the base class's mCommonRepository.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.bean.SbSettingInfo;
import com.ixletia.manage.clubhouse.data.repository.CashierRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.List;

/**
 * 市别设置
 */
public class SbSettingViewModel extends BaseViewModel {
    /**
     * Set once per successful load with the list as returned, which may be null or empty.
     */
    public final SingleLiveEvent<List<SbSettingInfo>> sbSettingListLiveData = new SingleLiveEvent<>();
    private final CashierRepository mCashierRepository;

    public SbSettingViewModel(@NonNull Application application) {
        super(application);
        mCashierRepository = CashierRepository.getInstance(application);
    }

    public void init() {
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.sbsz), Helper.getStringRes(getApplication(), R.string.add));
        // The load query has no parameters, so each call fetches the full set.
        String sql = JsonUtil.strToJson(NetConstants.LOAD_SB_SETTING_SQL);
        showProgress(true);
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
                sbSettingListLiveData.setValue(sbSettingInfos);
            }
        });
    }

    public void saveSbSettingData(List<SbSettingInfo> items) {
        // For each item, UPDATE_SB_SETTING_SORT_SQL is filled with its pxh as is and its xh passed
        // through Helper.conventStringFiled. Two items give two filled statements joined with
        // nothing between them, sent in one execute call. Each pxh is sent as it stands on the
        // item; this method does not derive it from list position.
        StringBuilder sb = new StringBuilder();
        for (SbSettingInfo item : items) {
            sb.append(String.format(NetConstants.UPDATE_SB_SETTING_SORT_SQL, item.getPxh(), Helper.conventStringFiled(item.getXh())));
        }
        showProgress(true);
        mCommonRepository.execute(JsonUtil.strToJson(sb.toString())).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                // Success means a positive affected-row count for the whole batch.
                tipMsg(result.getRows_affected() > 0 ? "保存成功" : "保存失败:");
            }
        });
    }
}
