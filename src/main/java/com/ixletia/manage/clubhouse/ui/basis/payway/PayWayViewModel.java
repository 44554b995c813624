/*
 * Loads and reorders payment methods. init sets the title bar, sends the fixed load query (wrapped
 * by JsonUtil.strToJson) through PayWayRepository, and publishes the returned list. savePayWayData
 * writes back the order of a list the view has rearranged. Loading goes through the payment-way
 * repository, while saving uses the base class's shared mCommonRepository.
 */
package com.ixletia.manage.clubhouse.ui.basis.payway;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.PayWayInfo;
import com.ixletia.manage.clubhouse.data.bean.Result;
import com.ixletia.manage.clubhouse.data.repository.PayWayRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.DateUtils;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.List;

/**
 * 付款方式列表
 */
public class PayWayViewModel extends BaseViewModel {
    /**
     * Set once per successful load with the server's list exactly as returned, which may be null
     * or empty.
     */
    public final SingleLiveEvent<List<PayWayInfo>> payWayListLiveData = new SingleLiveEvent<>();
    private final PayWayRepository mPayWayRepository;

    public PayWayViewModel(@NonNull Application application) {
        super(application);
        mPayWayRepository = PayWayRepository.getInstance(application);
    }

    public void init() {
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.pay_way), Helper.getStringRes(getApplication(), R.string.add));
        // The load query takes no parameters, so every call fetches the same full set.
        String sql = JsonUtil.strToJson(NetConstants.LOAD_PAY_WAY_SQL);
        showProgress(true);
        mPayWayRepository.loadPayWayData(sql).subscribe(new SimpleObserver<List<PayWayInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<PayWayInfo> payWayInfoList) {
                super.onNext(payWayInfoList);
                showProgress(false);
                payWayListLiveData.setValue(payWayInfoList);
            }
        });
    }

    public void savePayWayData(List<PayWayInfo> items) {
        // Builds one batch. For each item, UPDATE_PAY_WAY_SORT_SQL is filled with its xl as is,
        // the current time and its bm, the last two passed through Helper.conventStringFiled. The
        // statements are appended back to back: three items give three statements in one string,
        // sent in a single execute call. The current time is read again for each item. Each xl is
        // sent as it stands on the item and is not derived from list position here.
        StringBuilder sb = new StringBuilder();
        for (PayWayInfo item : items) {
            sb.append(String.format(NetConstants.UPDATE_PAY_WAY_SORT_SQL, item.getXl(),
                    Helper.conventStringFiled(DateUtils.getCurrentDateFormat()), Helper.conventStringFiled(item.getBm())));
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
                // Success is judged only by a positive affected-row count for the whole batch, not
                // per statement.
                tipMsg(result.getRows_affected() > 0 ? "保存成功" : "保存失败:");
            }
        });
    }
}
