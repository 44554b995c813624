/*
 * Holds the product catalogue for ProductFragment. One request loads every category and product,
 * and category trees and product lists are then derived locally. First-level categories are those
 * whose getFlbbm equals Constants.RICH; they are published through firstProCateListLiveData.
 * Second-level categories and products are gathered recursively into two shared lists that grow
 * across calls, so callers clear them with clearSecondProCate or clearSecondProduct before each
 * lookup. Product lists reach the fragment either asynchronously through secondProductListLiveData
 * or synchronously from filterProduct.
 */
package com.ixletia.manage.clubhouse.ui.basis.pro;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.AllProAndCateInfo;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.data.bean.ProductInfo;
import com.ixletia.manage.clubhouse.data.bean.TabInfo;
import com.ixletia.manage.clubhouse.data.repository.ProductRepository;
import com.ixletia.manage.clubhouse.network.exception.ApiException;
import com.ixletia.manage.clubhouse.network.result.SimpleObserver;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.JsonUtil;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.PinYinUtil;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProductViewModel extends BaseViewModel {
    private static final String TAG = "ProductViewModel";
    private ProductRepository mProductRepository;

    public final SingleLiveEvent<List<ProCateInfo>> firstProCateListLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<List<ProductInfo>> secondProductListLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<TabInfo> tabList = new SingleLiveEvent<>();
    //所有商品
    private final List<ProductInfo> allProductList = new ArrayList<>();
    //所有品类
    private final List<ProCateInfo> allProCateList = new ArrayList<>();
    //一级品类
    private final List<ProCateInfo> firstProCateList = new ArrayList<>();
    //二级品类
    private final List<ProCateInfo> secondProCateList = new ArrayList<>();
    //二级商品
    private final List<ProductInfo> secondProductList = new ArrayList<>();
    /**
     * Sorts categories ascending by getXl; for example, values 3, 1, 2 end up as 1, 2, 3.
     */
    Comparator<ProCateInfo> proCateComparator =
            (o1, o2) -> o1.getXl() - o2.getXl();

    public ProductViewModel(Application application) {
        super(application);
        mProductRepository = ProductRepository.getInstance(application);
    }

    public void init() {
        // Sets the three title-bar texts before loading: empty on the left, the product title, and
        // add on the right.
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.product_info), Helper.getStringRes(getApplication(), R.string.add));
        getAllProAndCateData();
    }

    /**
     * 获取所有品类与商品数据
     */
    private void getAllProAndCateData() {
        String json = JsonUtil.strToJson(NetConstants.LOAD_ALL_PRO_AND_CATE_SQL);
        showProgress(true);
        mProductRepository.loadAllProAndCate(json).subscribe(new SimpleObserver<AllProAndCateInfo>() {
                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        tipMsg(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(AllProAndCateInfo allProAndCateInfo) {
                        super.onNext(allProAndCateInfo);


                        showProgress(false);
                        // Hides progress first. If no category data arrived it stops without
                        // touching the cached lists, so a previous load stays in place.
                        if (allProAndCateInfo == null || ListUtil.isNull(allProAndCateInfo.getData1())) {
                            return;
                        }
                        allProCateList.clear();
                        firstProCateList.clear();
                        // Every category is kept in allProCateList for the tree walks; only those
                        // whose parent code equals Constants.RICH also become first-level.
                        for (ProCateInfo info : allProAndCateInfo.getData1()) {
                            if (Constants.RICH.equals(info.getFlbbm())) {
                                firstProCateList.add(info);
                            }
                            allProCateList.add(info);
                        }
                        allProductList.clear();
                        // A null product list leaves allProductList empty instead of failing.
                        if (allProAndCateInfo.getData2() != null) {
                            allProductList.addAll(allProAndCateInfo.getData2());
                        }
                        firstProCateListLiveData.setValue(firstProCateList);
                    }
                }

        );


    }

    /**
     * Returns the live backing list; ProductFragment adds and replaces entries in it directly
     * after an edit.
     */
    public List<ProductInfo> getAllGoods() {

        return allProductList;
    }

    /**
     * 获取二级分类
     *
     * @param parentCate 一级品类，父品类
     */
    public List<ProCateInfo> getSecondProCate(ProCateInfo parentCate) {
        // Depth-first walk in which each child whose getFlbbm equals the parent's getLbbm has its
        // own descendants appended before itself. The result therefore holds all descendants, not
        // only direct children, and is then sorted by getXl. Example: parent P with child C and
        // grandchild G adds G, then C, then sorting orders them by getXl.
        for (ProCateInfo info : allProCateList) {
            if (!TextUtils.isEmpty(info.getFlbbm()) && info.getFlbbm().equals(parentCate.getLbbm())) {
                getSecondProCate(info);
                secondProCateList.add(info);
            }
        }
        Collections.sort(secondProCateList, proCateComparator);
        return secondProCateList;
    }

    public void clearSecondProCate() {
        secondProCateList.clear();
    }

    public void clearSecondProduct() {
        secondProductList.clear();
    }

    /**
     * 获取二级分类下商品
     *
     * @param parentCate 一级品类
     */
    public List<ProductInfo> getSecondProduct(ProCateInfo parentCate) {
        // Collects products of parentCate and all its descendants. Subcategories are walked first,
        // then products whose getLbbm equals the parent's code are appended. The contains check
        // skips products already in the list, using ProductInfo equality.
        for (ProCateInfo info : allProCateList) {
            if (!TextUtils.isEmpty(info.getFlbbm()) && info.getFlbbm().equals(parentCate.getLbbm())) {
                getSecondProduct(info);
            }
        }

        for (ProductInfo productInfo : allProductList) {
            if (!secondProductList.contains(productInfo) && !TextUtils.isEmpty(productInfo.getLbbm()) && productInfo.getLbbm().equals(parentCate.getLbbm())) {
                secondProductList.add(productInfo);
            }
        }

        return secondProductList;
    }

    /**
     * 异步获取二级分类商品
     */
    public void displaySecondProduct(ProCateInfo proCateInfo) {
        showProgress(true);
        // Both schedulers are the main thread, so getSecondProduct runs there. The result is
        // delivered through secondProductListLiveData, and progress is hidden on success or on
        // error.
        Observable.create((ObservableOnSubscribe<List<ProductInfo>>) emitter -> {
            emitter.onNext(getSecondProduct(proCateInfo));
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<ProductInfo>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        showProgress(false);
                    }

                    @Override
                    public void onNext(List<ProductInfo> productInfoList) {
                        super.onNext(productInfoList);
                        showProgress(false);
                        secondProductListLiveData.setValue(productInfoList);
                    }
                });

    }

    /**
     * 根据一级品类与筛选条件过滤商品
     */
    public List<ProductInfo> filterProduct(ProCateInfo parentCate, String filter, List<ProductInfo> allProduct) {
        // An empty filter returns the category's products, so the caller must have cleared the
        // shared list. Otherwise parentCate is not used: a product in allProduct matches if
        // getXmmc or getTm contains the filter, or if the upper-cased pinyin of getPy contains the
        // upper-cased filter. Example: filter "ab" matches pinyin "ABC".
        List<ProductInfo> firstFilter = new ArrayList<>();
        //没有过滤条件
        if (TextUtils.isEmpty(filter)) {
            firstFilter.addAll(getSecondProduct(parentCate));
        } else {
            //有过滤条件
            for (ProductInfo productInfo : allProduct) {
                if (productInfo.getXmmc().contains(filter) || productInfo.getTm().contains(filter) ||
                        PinYinUtil.getPingYin(productInfo.getPy()).toUpperCase().contains(filter.toUpperCase())) {
                    firstFilter.add(productInfo);
                }
            }
        }
        return firstFilter;
    }

}
