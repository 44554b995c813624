/*
 * Backs a screen with two tabs and a key request. init sets the title bar and selects the
 * applicable-category tab, and setTab republishes whichever tab the view picks. getTableKey asks
 * the server for new keys before detail rows are added. Results reach the view through the two
 * SingleLiveEvent fields plus the base class's title, progress and tip events.
 */
package com.ixletia.manage.clubhouse.ui.basis.payway;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.UnNameInfo;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.List;

/**
 * 付款方式的使用范围：适用类别、包含菜品
 */
public class PayWaySyfwViewModel extends BaseViewModel {
    /**
     * Holds the selected tab index; init seeds it with the applicable-category constant.
     */
    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();
    //新增使用范围明细的第一个序号
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();

    public PayWaySyfwViewModel(@NonNull Application application) {
        super(application);
    }

    public void init() {
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.syfw), Helper.getStringRes(getApplication(), R.string.save));
        setTab(Constants.PAY_WAY_SYFW_TAB_TYPE_APPLY_CATE);
    }

    public void setTab(int tab) {
        tabIndexLiveData.setValue(tab);
    }

    /**
     * @param num 要新增的明细条数
     */
    public void getTableKey(int num) {
        showProgress(true);
        // Calls the inherited overload with the payment-scope table name and num. Only unnamed1 of
        // the first returned row is published, so num = 3 still yields one integer.
        getTableKey(Constants.TABLE_NAME_PAY_WAY_SYFW, num).subscribe(new SimpleObserver<List<UnNameInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<UnNameInfo> value) {
                super.onNext(value);
                // Progress is hidden before the checks, so a null or empty list, or a null first
                // row, ends quietly with no key published.
                showProgress(false);
                if (value != null && !value.isEmpty() && value.get(0) != null) {
                    tableKeyLiveData.setValue(value.get(0).getUnnamed1());
                }
            }
        });
    }
}
