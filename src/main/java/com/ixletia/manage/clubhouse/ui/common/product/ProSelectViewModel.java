/*
 * Shared state for the product picker: it loads all products, marks those already chosen, derives
 * category tabs and builds one ProSelectListFragment per tab. Each init stores the callback type
 * that tab pages switch on, sets the title bar, then starts the load. A successful load replaces
 * the contents of allProductList, which pages read by reference through getAllGoods.
 * selectRefreshListLiveData and currentTabIndex let pages learn that selections changed and which
 * tab is showing.
 */
package com.ixletia.manage.clubhouse.ui.common.product;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.data.bean.ProductInfo;
import com.ixletia.manage.clubhouse.data.bean.TabInfo;
import com.ixletia.manage.clubhouse.data.repository.ProductRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;
import com.ixletia.manage.clubhouse.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProSelectViewModel extends BaseViewModel {
    private final static String TAG = "ProSelectViewModel";

    /**
     * Passed into the price-date query; the multi-select init sets it to an empty string.
     */
    private String bmbh;
    private int mCallBackType;
    private String selectProducts;

    public final MutableLiveData<Boolean> selectRefreshListLiveData = new MutableLiveData<>();
    public final SingleLiveEvent<TabInfo> tabList = new SingleLiveEvent<>();
    public final SingleLiveEvent<Integer> currentTabIndex = new SingleLiveEvent<>();
    private final List<ProductInfo> allProductList = new ArrayList<>();

    private boolean isMore = false;

    private ProductRepository mProductRepository;

    public ProSelectViewModel(Application application) {
        super(application);
        mProductRepository = ProductRepository.getInstance(application);
    }

    /**
     * The right title button gets the save label only in multi-select mode; otherwise it is left
     * empty.
     */
    public void init(int type, boolean isMore, String selectProducts) {
        bmbh = "";
        mCallBackType = type;
        this.isMore = isMore;
        this.selectProducts = selectProducts;
        if (isMore) {
            setTitleInfo("", Helper.getStringRes(getApplication(), R.string.dpxz), Helper.getStringRes(getApplication(), R.string.save));
        } else {
            setTitleInfo("", Helper.getStringRes(getApplication(), R.string.dpxz), "");
        }
        getProductData();
    }

    public void init(int type, String bmbh) {
        this.bmbh = bmbh;
        mCallBackType = type;
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.dpxz), "");
        getProductData();
    }

    /**
     * Orders categories by ascending xl.
     */
    Comparator<ProCateInfo> comparator = (o1, o2) -> {
        return o1.getXl() - o2.getXl();
    };

    /**
     * The price-date callback formats the price-date query with bmbh inserted twice through
     * conventStringFiled; every other type uses the fixed product query.
     */
    private void getProductData() {
        //时段定价时获取本门店及各级上级门店的商品
        String sql = mCallBackType == Constants.PRO_CALLBACK_FOR_PRICE_DATE ?
                JsonUtil.strToJson(String.format(NetConstants.LOAD_PRICE_DATE_PRO_DETAIL_SQL, Helper.conventStringFiled(bmbh), Helper.conventStringFiled(bmbh)))
                :
                JsonUtil.strToJson(NetConstants.LOAD_PRODUCT_SQL);
        // Turned off again in createTab after a successful load.
        isShowProgress.setValue(true);
        mProductRepository.loadProductData(sql)
                .subscribe(new SimpleObserver<List<ProductInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        ProSelectViewModel.this.tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<ProductInfo> list) {
                        super.onNext(list);
                        // Selection is marked before the list is stored, so every page built
                        // afterwards sees the flags.
                        for (ProductInfo info : list)
                            if (StringUtil.isNotNull(selectProducts) && selectProducts.contains("@" + info.getXmbh() + "@"))
                                info.setSelect(true);
                        // Clears and refills the same list object, so pages already holding
                        // getAllGoods see the new data.
                        allProductList.clear();
                        allProductList.addAll(list);
                        createTab(processProCate(allProductList));
                    }
                });
    }

    //整理产品分类
    private List<ProCateInfo> processProCate(List<ProductInfo> list) {
        // Keeps one category per distinct lbbm, taking lbmc and xl from the first product seen
        // with that code. Because HashMap order is arbitrary, the result is sorted by xl. For
        // example, products (C1, xl 2), (C2, xl 1), (C1, xl 5) give C2 then C1.
        List<ProCateInfo> data = new ArrayList<>();
        Map<String, ProCateInfo> temp = new HashMap<>();
        for (ProductInfo info : list) {
            if (!temp.containsKey(info.getLbbm()))
                temp.put(info.getLbbm(), new ProCateInfo(info.getLbbm(), info.getLbmc(), info.getXl()));
        }
        for (Map.Entry<String, ProCateInfo> entry : temp.entrySet()) {
            data.add(entry.getValue());
        }
        Collections.sort(data, comparator);
        return data;
    }

    //创建Tab数据
    private void createTab(List<ProCateInfo> list) {
        AppLog.debug(TAG, "createTab");
        // The All tab is inserted after sorting, so it is always index 0. With two categories this
        // gives three titles and pages indexed 0 to 2, with page 0 using GOODS_ALL_CATE_NAME as
        // its code.
        list.add(0, new ProCateInfo(Constants.GOODS_ALL_CATE_NAME, Helper.getStringRes(getApplication(), R.string.all), 0));
        int len = list.size();
        String[] title = new String[len];
        for (int i = 0; i < list.size(); i++) {
            title[i] = list.get(i).getLbmc();
        }
        TabInfo tabInfo = new TabInfo();
        tabInfo.setTitles(title);

        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            fragments.add(ProSelectListFragment.newInstance(i, list.get(i).getLbbm(), title[i]));
        }
        tabInfo.setFragments(fragments);
        // Progress is hidden before the tabs are published.
        isShowProgress.setValue(false);
        tabList.setValue(tabInfo);
    }

    public List<ProductInfo> getAllGoods() {
        return allProductList;
    }

    public int getCallBackType() {
        return mCallBackType;
    }

    public boolean isMore() {
        return isMore;
    }

    /**
     * Posts true on every call; MutableLiveData delivers repeated equal values, so each toggle
     * reaches the observers.
     */
    public void refreshSelectData() {
        selectRefreshListLiveData.setValue(true);
    }

    //保存当前Tab对应的下标
    public void setCurrentTabIndex(int index) {
        currentTabIndex.setValue(index);
    }

    public int getCurrentTabIndex() {
        // Returns 0 until a tab index has been stored.
        return currentTabIndex.getValue() == null ? 0 : currentTabIndex.getValue();
    }

}
