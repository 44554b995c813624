/*
 * Backs a screen that shows store information for a product. init sets the title bar and forces
 * tab 1. getSscb loads every store through the product repository into allCbszListLiveData, and
 * saveProStore signals a save. Each output is a SingleLiveEvent, so observers get one-shot
 * notifications rather than a replayed state.
 */
package com.ixletia.manage.clubhouse.ui.basis.pro;

import android.app.Application;

import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.CbszInfo;
import com.ixletia.manage.clubhouse.data.bean.ProStoreInfo;
import com.ixletia.manage.clubhouse.data.repository.ProductRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.List;

/**
 * 商品对应门店信息
 */
public class ProStoreViewModel extends BaseViewModel {
    private static final String TAG = "ProStoreViewModel";
    private ProductRepository mProductRepository;

    public ProStoreViewModel(Application application) {
        super(application);
        // The repository comes from ProductRepository.getInstance, so it is shared through the
        // application rather than built per view model.
        mProductRepository = ProductRepository.getInstance(application);
    }

    /**
     * 门店切换
     */
    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();
    /**
     * Last tab index emitted; -1 means none has been emitted, so the next setTab call always
     * emits.
     */
    private int currentTabIndex;
    /**
     * 所有门店
     */
    public final SingleLiveEvent<List<CbszInfo>> allCbszListLiveData = new SingleLiveEvent<>();
    /**
     * 更新商品对应门店
     */
    public final SingleLiveEvent<ProStoreInfo> updateProStoreLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> updateSuccessLiveData = new SingleLiveEvent<>();

    public void init() {
        // Resetting to -1 first makes sure setTab(1) below emits, even when this view model kept
        // tab 1 from an earlier visit.
        resetData();
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.pro_store_info), Helper.getStringRes(getApplication(), R.string.save));
        setTab(1);
    }

    private void resetData() {
        currentTabIndex = -1;
    }

    /**
     * 门店切换
     */
    public void setTab(int currentTabIndex) {
        // Selecting the tab that is already current is ignored, so observers only hear real
        // changes.
        if (this.currentTabIndex == currentTabIndex) {
            return;
        }
        tabIndexLiveData.setValue(currentTabIndex);
        this.currentTabIndex = currentTabIndex;
    }

    public void saveProStore(ProStoreInfo proStoreInfo) {
        // The success flag is set before the updated info is posted, so observers receive both, in
        // that order, on the calling thread.
        updateSuccessLiveData.setValue(true);
        updateProStoreLiveData.setValue(proStoreInfo);
    }

    /**
     * 加载门店信息
     */
    public void getSscb() {
        showProgress(true);
        // The request body is a JSON string built from a fixed query constant in NetConstants.
        String json = JsonUtil.strToJson(NetConstants.LOAD_ALL_SSCB_SQL);
        mProductRepository.loadAllCbsz(json).subscribe(new SimpleObserver<List<CbszInfo>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        tipMsg(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<CbszInfo> cbszInfoList) {
                        super.onNext(cbszInfoList);
                        // The progress dialog is hidden here on a successful response. A null list
                        // is dropped without notifying observers.
                        showProgress(false);
                        if (cbszInfoList != null) {
                            allCbszListLiveData.setValue(cbszInfoList);
                        }
                    }
                }

        );
    }

}
