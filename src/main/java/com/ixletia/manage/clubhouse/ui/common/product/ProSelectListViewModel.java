/*
 * Turns the shared full product list into the list shown on one category tab and publishes it once
 * through the single-event productList. With no keywords, a product is kept when the tab is the
 * all-category constant or its lbbm equals the tab code. With keywords, the tab is ignored and
 * every product is searched. Results hold the same ProductInfo objects as the input, so select
 * flags set on them are seen by every page.
 */
package com.ixletia.manage.clubhouse.ui.common.product;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.data.bean.ProductInfo;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.PinYinUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

public class ProSelectListViewModel extends AndroidViewModel {
    private static final String TAG = "ProductListViewModel";

    public final SingleLiveEvent<List<ProductInfo>> productList = new SingleLiveEvent<>();

    private boolean isMore = false;

    public ProSelectListViewModel(Application application) {
        super(application);
    }

    public void filterGoods(String tab, String keywords, List<ProductInfo> allProductList) {
        AppLog.debug(TAG, "getGoods keywords = " + keywords + "  tab = " + tab);
        List<ProductInfo> query = new ArrayList<>();
        // TextUtils.isEmpty treats null and "" alike, so both fall through to plain category
        // filtering.
        if (!TextUtils.isEmpty(keywords)) {
            for (ProductInfo item : allProductList) {
                // A product matches when xmmc contains the keyword (case-sensitive), when tm
                // equals it exactly, or when the upper-cased pinyin of py contains the upper-cased
                // keyword. For example, "ab" matches a converted value "CABBAGE" through "AB".
                if (item.getXmmc().contains(keywords)
                        || item.getTm().equals(keywords)
                        || PinYinUtil.getPingYin(item.getPy()).toUpperCase().contains(keywords.toUpperCase())) {
                    query.add(item);
                }
            }
        } else {
            for (ProductInfo info : allProductList) {
                if (tab.equals(Constants.GOODS_ALL_CATE_NAME) || tab.equals(info.getLbbm())) {
                    query.add(info);
                }
            }
        }
        productList.setValue(query);
    }

    /**
     * Same rule as the empty-keyword branch of filterGoods.
     */
    public void init(String tab, List<ProductInfo> allProductList) {
        AppLog.debug(TAG, "init tab = " + tab);
        List<ProductInfo> query = new ArrayList<>();
        for (ProductInfo info : allProductList) {
            if (tab.equals(Constants.GOODS_ALL_CATE_NAME) || tab.equals(info.getLbbm())) {
                query.add(info);
            }
        }
        productList.setValue(query);
    }

}
