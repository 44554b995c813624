/*
 * Loads add-price promotions from PromotionRepository, keeps the full result in allAddPriceList,
 * and serves name searches and upserts against it. The fragment receives each load through
 * addPriceListLiveData and asks search for filtered copies. allAddPriceList is therefore the
 * single source for filtering, while the lists handed out are what gets displayed.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.PromotionInfo;
import com.ixletia.manage.clubhouse.data.repository.PromotionRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

public class AddPriceViewModel extends BaseViewModel {

    private static final String TAG = "AddPriceViewModel";

    public final SingleLiveEvent<List<PromotionInfo>> addPriceListLiveData = new SingleLiveEvent<>();
    private PromotionRepository mPromotionRepository;
    /**
     * Full unfiltered list. It is replaced on each non-null load and otherwise changed only by
     * addOrUpdate.
     */
    private final List<PromotionInfo> allAddPriceList = new ArrayList<>();

    public AddPriceViewModel(Application application) {
        super(application);
        mPromotionRepository = PromotionRepository.getInstance(application);
    }

    public void init() {
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.add_price_promotion), Helper.getStringRes(getApplication(), R.string.add));
        getAddPriceData();
    }

    /**
     * 加载加价促销列表 (JBBY1 = 2)
     */
    private void getAddPriceData() {

        showProgress(true);
        // Builds the SQL text from NetConstants.LOAD_PROMOTION_LIST_SQL and wraps it as JSON for
        // the repository call.
        String parameterValue = String.format(NetConstants.LOAD_PROMOTION_LIST_SQL, "2");
        String json = JsonUtil.strToJson(parameterValue);
        mPromotionRepository.loadPromotionList(json).subscribe(new SimpleObserver<List<PromotionInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<PromotionInfo> list) {
                super.onNext(list);
                showProgress(false);
                // A null result shows a tip and keeps the previous full list. An empty list is
                // accepted: it clears the full list and leads the fragment to show its no-data
                // image.
                if (list == null) {
                    tipMsg("加价促销信息获取异常");
                    return;
                }
                allAddPriceList.clear();
                allAddPriceList.addAll(list);
                addPriceListLiveData.setValue(list);
            }
        });
    }

    /**
     * Returns a new list on each call. An empty or null name returns every entry; otherwise it
     * does a case-sensitive substring match on getMc(), so "gift" matches "Summer gift" but not
     * "Gift set".
     */
    public List<PromotionInfo> search(String name) {

        List<PromotionInfo> searchList = new ArrayList<>();
        if (!TextUtils.isEmpty(name)) {
            for (PromotionInfo promotionInfo : allAddPriceList) {
                if (promotionInfo.getMc().contains(name)) {
                    searchList.add(promotionInfo);
                }
            }
        } else {
            searchList.addAll(allAddPriceList);
        }
        return searchList;

    }

    /**
     * Replaces the entry with the same getBm() in place, keeping its position, or appends when
     * none matches. If codes repeat, the first match wins.
     */
    public void addOrUpdate(PromotionInfo info) {

        int position = -1;

        for (int i = 0; i < allAddPriceList.size(); i++) {
            PromotionInfo addPriceInfo = allAddPriceList.get(i);
            if (addPriceInfo.getBm().equals(info.getBm())) {
                position = i;
                break;
            }
        }

        if (position >= 0) {
            allAddPriceList.set(position, info);
        } else {
            allAddPriceList.add(info);
        }

    }
}
