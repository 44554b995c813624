/*
 * Holds the state of the price-date product edit screen. It sets the titles, fetches a table key
 * when starting without an existing product, hands a saved product on to observers, and tracks the
 * selected tab. Results of the key request reach the screen through tableKeyLiveData, while
 * failures go through tipMsg and loading state through showProgress from BaseViewModel.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import android.app.Application;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.AllPriceDateInfo;
import com.ixletia.manage.clubhouse.data.bean.PriceDateProInfo;
import com.ixletia.manage.clubhouse.data.bean.UnNameInfo;
import com.ixletia.manage.clubhouse.data.repository.PromotionRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.List;

public class PriceDateProEditViewModel extends BaseViewModel {
    private static final String TAG = "PriceDateProEditViewModel";
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<PriceDateProInfo> updatePriceDateProLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> updateSuccessLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<AllPriceDateInfo> allPriceDateLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();
    private PromotionRepository mPromotionRepository;
    /**
     * Last tab index published through tabIndexLiveData. The value -1 after init means no tab has
     * been published yet, so the first setTab always emits.
     */
    private int currentTabIndex;

    public PriceDateProEditViewModel(Application application) {
        super(application);
        mPromotionRepository = PromotionRepository.getInstance(application);
    }

    public void init(PriceDateProInfo info) {
        // Reset on each init so that an index left over from an earlier session does not swallow
        // the first setTab of a new one.
        currentTabIndex = -1;
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.edit_price_date_pro),
                Helper.getStringRes(getApplication(), R.string.save));
        // A key is requested only when starting a new product (info is null). Editing an existing
        // product only sets the titles.
        if (info == null) {
            getTableKey(Constants.TABLE_NAME_PRICE_DATE_PROMX, 1).subscribe(new SimpleObserver<List<UnNameInfo>>() {
                @Override
                protected void onError(ApiException apiException) {
                    super.onError(apiException);
                    tipMsg(apiException.getDisplayMessage());
                }

                @Override
                public void onNext(List<UnNameInfo> tableKeyInfos) {
                    super.onNext(tableKeyInfos);
                    showProgress(false);
                    // A null or empty reply, or a null first element, publishes nothing. Otherwise
                    // the getUnnamed1 value of the first row becomes the table key.
                    if (tableKeyInfos == null || tableKeyInfos.isEmpty() || tableKeyInfos.get(0) == null) {
                        return;
                    }
                    tableKeyLiveData.setValue(tableKeyInfos.get(0).getUnnamed1());
                }
            });
        }
    }

    private void getPromotionDetail(String xmbh) {
        showProgress(true);
        String sql = NetConstants.LOAD_PRICE_DATE_PRO_DETAIL_SQL;
        sql = String.format(sql, Helper.conventStringFiled(xmbh),
                Helper.conventStringFiled(xmbh));
        String json = JsonUtil.strToJson(sql);
        mPromotionRepository.loadPriceDateProDetail(json).subscribe(new SimpleObserver<AllPriceDateInfo>() {
            @Override
            protected void onError(ApiException apiException) {
                super.onError(apiException);
                tipMsg(apiException.getDisplayMessage());
            }

            @Override
            public void onNext(AllPriceDateInfo allPriceDateInfo) {
                super.onNext(allPriceDateInfo);
                showProgress(false);
                if (allPriceDateInfo == null || ListUtil.isNull(allPriceDateInfo.getData1())) {
                    tipMsg("产品详情获取异常");
                    return;
                }
                allPriceDateLiveData.setValue(allPriceDateInfo);
            }
        });
    }

    public void save(PriceDateProInfo info) {
        // No request is made here: the success flag is set first and then the product is
        // published, so observers receive them in that order.
        updateSuccessLiveData.setValue(true);
        updatePriceDateProLiveData.setValue(info);
    }

    public void setTab(int currentIndex) {
        // Ignores repeats. After init, setTab(0) publishes 0 and records it, and a second
        // setTab(0) does nothing until a different index is chosen.
        if (currentTabIndex == currentIndex) return;
        tabIndexLiveData.setValue(currentIndex);
        currentTabIndex = currentIndex;
    }
}
