/*
 * Loads the buy-gift promotions through PromotionRepository, keeps them in allBuyGiftsList as the
 * master copy, and serves filtered copies to the list screen. init sets the titles and starts the
 * load, and the result is published through buyGiftsListLiveData. search and addOrUpdate both work
 * on the master list, so a search made after an edit sees the edited entry.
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

public class BuyGiftsViewModel extends BaseViewModel {
    private static final String TAG = "BuyGiftsViewModel";
    private PromotionRepository mPromotionRepository;

    public BuyGiftsViewModel(Application application) {
        super(application);
        mPromotionRepository = PromotionRepository.getInstance(application);
    }

    /**
     * Carries the freshly loaded list; the fragment copies its contents into its own list.
     */
    public final SingleLiveEvent<List<PromotionInfo>> buyGiftsListLiveData = new SingleLiveEvent<>();

    /**
     * Master copy that search filters and addOrUpdate patches; only a successful load replaces it
     * as a whole.
     */
    private final List<PromotionInfo> allBuyGiftsList = new ArrayList<>();

    public void init() {
        // One title is left empty; the other two come from string resources.
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.buy_gifts_promotion), Helper.getStringRes(getApplication(), R.string.add));
        getBuyGiftsData();
    }


    private void getBuyGiftsData() {
        showProgress(true);
        // The list SQL template is filled with "1" and then passed through JsonUtil.strToJson
        // before it goes to the repository.
        String sql = String.format(NetConstants.LOAD_PROMOTION_LIST_SQL, "1");
        sql = JsonUtil.strToJson(sql);
        mPromotionRepository.loadPromotionList(sql).subscribe(new SimpleObserver<List<PromotionInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<PromotionInfo> list) {
                super.onNext(list);
                showProgress(false);
                // A null result keeps the previous master list and only shows a tip.
                if (list == null) {
                    tipMsg("买赠信息获取异常");
                    return;
                }
                allBuyGiftsList.clear();
                allBuyGiftsList.addAll(list);
                buyGiftsListLiveData.setValue(list);
            }
        });
    }

    /**
     * Returns a new list on each call. With null or empty text it is a copy of every entry;
     * otherwise it holds the entries whose mc contains the text as a case-sensitive substring, so
     * "送" keeps "买一送一". The caller can clear its own list before adding these without touching the
     * master.
     */
    public List<PromotionInfo> search(String text) {
        List<PromotionInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            for (PromotionInfo info : allBuyGiftsList) {
                if (info.getMc().contains(text)) {
                    list.add(info);
                }
            }
        } else {
            list.addAll(allBuyGiftsList);
        }
        return list;
    }

    /**
     * The first entry with an equal bm is replaced in place and keeps its position; if none
     * matches, the entry is appended.
     */
    public void addOrUpdate(PromotionInfo info) {
        int position = -1;
        for (int i = 0; i < allBuyGiftsList.size(); i++) {
            PromotionInfo localInfo = allBuyGiftsList.get(i);
            if (localInfo.getBm().equals(info.getBm())) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            allBuyGiftsList.set(position, info);
        } else {
            allBuyGiftsList.add(info);
        }
    }
}
