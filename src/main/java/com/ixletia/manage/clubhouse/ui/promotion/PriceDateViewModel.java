/*
 * Loads the price-date list through PromotionRepository and keeps it as an in-memory cache.
 * Keyword searches and local inserts or updates are served from that cache without a new request.
 * The fragment copies each published list instead of keeping it, so only this class changes the
 * cache.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.PriceDateInfo;
import com.ixletia.manage.clubhouse.data.repository.PromotionRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

public class PriceDateViewModel extends BaseViewModel {
    public final SingleLiveEvent<List<PriceDateInfo>> priceDateListLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<PriceDateInfo> delPriceDateLiveData = new SingleLiveEvent<>();
    /**
     * Full cached set. search reads it, and addOrUpdate patches it without another request.
     */
    private List<PriceDateInfo> priceDateInfoList = new ArrayList<>();
    private PromotionRepository mPromotionRepository;

    public PriceDateViewModel(Application application) {
        super(application);
        mPromotionRepository = PromotionRepository.getInstance(application);
    }

    public void init() {
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.sxjgsdsz),
                Helper.getStringRes(getApplication(), R.string.add));

        // Each init issues a fresh request, and the cache is replaced when the reply arrives.
        getData();
    }

    private void getData() {
        showProgress(true);
        String json = JsonUtil.strToJson(NetConstants.LOAD_PRICE_DATE_LIST_SQL);
        mPromotionRepository.loadPriceDateList(json).subscribe(new SimpleObserver<List<PriceDateInfo>>() {
            @Override
            protected void onError(ApiException apiException) {
                super.onError(apiException);
                tipMsg(apiException.getDisplayMessage());
            }

            @Override
            public void onNext(List<PriceDateInfo> priceDateInfos) {
                super.onNext(priceDateInfos);
                showProgress(false);
                // A null reply is reported as a failure and leaves the cache unchanged. An empty
                // list is still published, so the fragment shows its no-data image.
                if (priceDateInfos == null) {
                    tipMsg("价格时段获取异常");
                    return;
                }
                priceDateInfoList.clear();
                priceDateInfoList.addAll(priceDateInfos);
                // Publishes the cache instance itself, not a copy.
                priceDateListLiveData.setValue(priceDateInfoList);
            }
        });
    }

    public List<PriceDateInfo> search(String keyword) {
        List<PriceDateInfo> searchList = new ArrayList<>();
        // An empty or null keyword, as TextUtils.isEmpty judges it, returns a copy of the whole
        // cache. Otherwise an entry matches when its bmmc or cxdh contains the keyword as a
        // case-sensitive substring; for example, keyword 12 matches cxdh A120.
        if (!TextUtils.isEmpty(keyword)) {
            for (PriceDateInfo priceDateInfo : priceDateInfoList) {
                if (priceDateInfo.getBmmc().contains(keyword) || priceDateInfo.getCxdh().contains(keyword)) {
                    searchList.add(priceDateInfo);
                }
            }
        } else {
            searchList.addAll(priceDateInfoList);
        }
        return searchList;
    }

    /**
     * Matches on cxdh: the first equal entry is replaced in place, otherwise the entry is appended
     * at the end. Nothing is published, so callers refresh their own view.
     */
    public void addOrUpdate(PriceDateInfo info) {
        int pos = -1;
        for (int i = 0; i < priceDateInfoList.size(); i++) {
            PriceDateInfo priceDateInfo = priceDateInfoList.get(i);
            if (priceDateInfo.getCxdh().equals(info.getCxdh())) {
                pos = i;
                break;
            }
        }

        if (pos >= 0) {
            priceDateInfoList.set(pos, info);
        } else {
            priceDateInfoList.add(info);
        }
    }

}
