/*
 * Backs the product-row editor: it sets the title bar, fetches a new row key when adding, and
 * publishes a saved row as events. tableKeyLiveData carries the key, updateZsdpLiveData the built
 * row and updateSuccessLiveData the signal that the editor should close.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import android.app.Application;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftZsdpInfo;
import com.ixletia.manage.clubhouse.data.bean.UnNameInfo;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.List;

public class AddPriceProEditViewModel extends BaseViewModel {

    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<BuyGiftZsdpInfo> updateZsdpLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> updateSuccessLiveData = new SingleLiveEvent<>();

    public AddPriceProEditViewModel(Application application) {
        super(application);
    }

    public void init(BuyGiftZsdpInfo info) {
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.add_price_promotion), Helper.getStringRes(getApplication(), R.string.save));

        // Only a new row, passed as null, needs a key; an edited row keeps its own.
        if (info == null) {
            getTableKey();
        }

    }

    /**
     * 获得序号
     * prc_AADBPRK_001 'mzszmxxx',1
     */
    private void getTableKey() {

        showProgress(true);
        // Fills the key query with the table name from Helper.conventStringFiled and a count of 1,
        // then wraps it as JSON for the repository.
        String parameterValue = String.format(NetConstants.GET_TABLE_KEY_SQL, Helper.conventStringFiled(Constants.TABLE_NAME_PROMOTION_BUY_GIFTS_ZSDP), 1);
        String json = JsonUtil.strToJson(parameterValue);
        mCommonRepository.getUnNameInfo(json).subscribe(new SimpleObserver<List<UnNameInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<UnNameInfo> list) {
                super.onNext(list);
                showProgress(false);
                // A null or empty result, or a null first row, leaves the key unset. That unset
                // key later blocks saving in the fragment's check.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    return;
                }
                // Only the first row's getUnnamed1() is used as the key.
                tableKeyLiveData.setValue(list.get(0).getUnnamed1());
            }
        });

    }

    public void save(BuyGiftZsdpInfo info) {
        // The success event is published before the row. Nothing is sent to the server here.
        updateSuccessLiveData.setValue(true);
        updateZsdpLiveData.setValue(info);
    }

}
