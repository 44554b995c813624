/*
 * Lets the user pick products for one of several edit screens and writes the choice back into that
 * screen's ViewModel; all ViewModels come from the activity, so the lists are shared with the
 * screen that opened this fragment. Arguments give a callback type and a multi-select flag, and
 * these decide how ProSelectViewModel is initialised and which list is compared later. Tabs and
 * their list pages come from the tabList LiveData, and search text goes to the current page's
 * filter. On save, doSave compares ProSelectViewModel.getAllGoods() with the target list: for
 * Zsdp, Hddp and Syfw it asks for a key when new items exist, and the matching key observer adds
 * them, removes deselected items and pops back; for Dydp it does everything at once.
 */
package com.ixletia.manage.clubhouse.ui.common.product;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftHddpInfo;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftZsdpInfo;
import com.ixletia.manage.clubhouse.data.bean.PayWaySyfwInfo;
import com.ixletia.manage.clubhouse.data.bean.ProductInfo;
import com.ixletia.manage.clubhouse.data.bean.TabInfo;
import com.ixletia.manage.clubhouse.data.bean.TasteDydpInfo;
import com.ixletia.manage.clubhouse.ui.basis.payway.PayWayEditViewModel;
import com.ixletia.manage.clubhouse.ui.basis.payway.PayWaySyfwViewModel;
import com.ixletia.manage.clubhouse.ui.basis.pro.TabAdapter;
import com.ixletia.manage.clubhouse.ui.cashregister.TasteEditViewModel;
import com.ixletia.manage.clubhouse.ui.promotion.BuyGiftsEditViewModel;
import com.ixletia.manage.clubhouse.ui.promotion.PriceDateEditViewModel;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.widget.EditText_Clear;
import com.ixletia.manage.clubhouse.widget.NoTouchViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ProSelectFragment extends BaseFragment {

    private static final String TAG = "ProductSelectFragment";

    /**
     * Holds one of the Constants.PRO_CALLBACK_FOR_* values; it decides which ViewModel list
     * getSelectProducts reads and doSave changes. It stays 0 when the fragment has no arguments.
     */
    private int callBackType;       //回调方法的实现
    /**
     * Read only to pass to ProSelectViewModel.init; the price-date path ignores it.
     */
    private boolean isMore;         //是否多选

    private SlidingTabLayout tab;
    private NoTouchViewPager vpContent;
    private EditText_Clear etSearch;
    private ImageView ivNoData;

    private ProSelectViewModel mProSelectViewModel;
    private PriceDateEditViewModel mPriceDateEditViewModel;
    private TasteEditViewModel mTasteEditViewModel;
    private PayWayEditViewModel mPayWayEditViewModel;
    private PayWaySyfwViewModel mPayWaySyfwViewModel;
    private BuyGiftsEditViewModel mBuyGiftsEditViewModel;

    /**
     * Leaves PRO_SELECT_MODE unset, so initArgument reads the default false and selection is
     * single.
     */
    public static ProSelectFragment newInstance(int callBackType) {
        Bundle args = new Bundle();
        args.putInt(Constants.PRO_SELECT_CALLBACK_TYPE, callBackType);
        ProSelectFragment fragment = new ProSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ProSelectFragment newInstance(int callBackType, boolean isMore) {
        Bundle args = new Bundle();
        args.putInt(Constants.PRO_SELECT_CALLBACK_TYPE, callBackType);
        args.putBoolean(Constants.PRO_SELECT_MODE,isMore);
        ProSelectFragment fragment = new ProSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_set_meal;
    }

    @Override
    protected void initArgument() {
        // Without arguments both fields keep their defaults (0 and false), so no
        // PRO_CALLBACK_FOR_* branch in getSelectProducts or doSave is taken unless a constant
        // equals 0.
        if (getArguments() != null) {
            callBackType = getArguments().getInt(Constants.PRO_SELECT_CALLBACK_TYPE);
            isMore = getArguments().getBoolean(Constants.PRO_SELECT_MODE,false);
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        tab = findViewById(R.id.tab);
        vpContent = findViewById(R.id.vpContent);
        etSearch = findViewById(R.id.etSearch);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initViewModel() {
        // Every ViewModel is taken from the activity's store, so these are the same instances the
        // calling edit screens use. Later methods read them without null checks, so this must run
        // before initViewCreateData and initObserve.
        mProSelectViewModel = new ViewModelProvider(requireActivity()).get(ProSelectViewModel.class);
        mPriceDateEditViewModel = new ViewModelProvider(requireActivity()).get(PriceDateEditViewModel.class);
        mTasteEditViewModel = new ViewModelProvider(requireActivity()).get(TasteEditViewModel.class);
        mPayWayEditViewModel = new ViewModelProvider(requireActivity()).get(PayWayEditViewModel.class);
        mPayWaySyfwViewModel = new ViewModelProvider(requireActivity()).get(PayWaySyfwViewModel.class);
        mBuyGiftsEditViewModel = new ViewModelProvider(requireActivity()).get(BuyGiftsEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // The price-date case uses the other init overload: it passes only
        // mPriceDateEditViewModel.getBmbh(), not isMore or a list of chosen codes.
        if (callBackType == Constants.PRO_CALLBACK_FOR_PRICE_DATE) {
            mProSelectViewModel.init(callBackType, mPriceDateEditViewModel.getBmbh());
        } else {
            mProSelectViewModel.init(callBackType, isMore, getSelectProducts());
        }
    }

    private String getSelectProducts() {
        StringBuilder builder = new StringBuilder();
        switch (callBackType) {
            case Constants.PRO_CALLBACK_FOR_PAY_WAY_SYFW: {
                List<PayWaySyfwInfo> list = mPayWayEditViewModel.getIncludeDishesList();
                for (PayWaySyfwInfo item : list) {
                    builder.append("@").append(item.getXmbh()).append("@");
                }
            }

            break;
            case Constants.PRO_CALLBACK_FOR_TASTE_DYDP: {
                List<TasteDydpInfo> list = mTasteEditViewModel.getDydpList();
                for (TasteDydpInfo item : list) {
                    builder.append("@").append(item.getXmbh()).append("@");
                }
            }
            break;
            case Constants.PRO_CALLBACK_FOR_BUY_GIFTS_ZSDP: {
                List<BuyGiftZsdpInfo> list = mBuyGiftsEditViewModel.getZsdpList();
                for (BuyGiftZsdpInfo item : list) {
                    builder.append("@").append(item.getXmbh()).append("@");
                }
            }
            break;
            case Constants.PRO_CALLBACK_FOR_BUY_GIFTS_HDDP: {
                List<BuyGiftHddpInfo> list = mBuyGiftsEditViewModel.getHddpList();
                for (BuyGiftHddpInfo item : list) {
                    builder.append("@").append(item.getXmbh()).append("@");
                }
            }
            break;
        }
        return builder.toString();
    }

    @Override
    protected void initObserve() {
        //标题刷新
        mProSelectViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mProSelectViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mProSelectViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        //错误消息获取
        mProSelectViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        //等待对话框
        mProSelectViewModel.isShowProgress.observe(getViewLifecycleOwner(), isShow -> ActivityUtils.displayDialog(waitDialog, isShow));

        // Each non-null TabInfo rebuilds the pager: the fragments list is refilled, a new
        // TabAdapter is set, and the tab strip is bound to the same titles. A null value shows the
        // no-data image and hides the tabs.
        mProSelectViewModel.tabList.observe(getViewLifecycleOwner(), new Observer<TabInfo>() {
            @Override
            public void onChanged(TabInfo goodsTabInfo) {
                AppLog.debug(TAG, "tabList onChanged");
                if (goodsTabInfo != null) {
                    AppLog.debug(TAG, "goodsTabInfo.getTitles().length" + goodsTabInfo.getTitles().length);
                    // The copy in fragments lets SearchTextWatcher look up the page at the current
                    // tab index; it must be refreshed together with the adapter or the indexes
                    // would point at old pages.
                    fragments.clear();
                    fragments.addAll(goodsTabInfo.getFragments());

                    vpContent.setAdapter(new TabAdapter(getChildFragmentManager(), goodsTabInfo.getTitles(), goodsTabInfo.getFragments()));
                    tab.setViewPager(vpContent, goodsTabInfo.getTitles());
                    vpContent.setPagingEnabled(false);
                    tab.setVisibility(View.VISIBLE);
                    ivNoData.setVisibility(View.GONE);
                } else {
                    ivNoData.setVisibility(View.VISIBLE);
                    tab.setVisibility(View.GONE);
                }
            }
        });

        // Runs when mPayWaySyfwViewModel emits a key after doSave asked for one. It reconciles the
        // whole selection with the include-dishes list and then pops back, so when new items
        // exist, removals also wait until this point.
        mPayWaySyfwViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                PayWaySyfwInfo item;
                // Each product is matched to list entries by xmbh equality, and the first match
                // wins.
                for (ProductInfo pro:mProSelectViewModel.getAllGoods()){
                    if (pro.isSelect()){
                        item = null;
                        for (PayWaySyfwInfo key : mPayWayEditViewModel.getIncludeDishesList()) {
                            if (key.getXmbh().equals(pro.getXmbh())) {
                                item = key;
                                break;
                            }
                        }
                        // Only selected products not yet in the list become new entries, so a
                        // product selected twice is not duplicated.
                        if (item == null) {
                            PayWaySyfwInfo payWaySyfwInfo = new PayWaySyfwInfo();
                            // The emitted number is raised by one after each new entry, so the
                            // entries get consecutive numbers: key 5 with three new products gives
                            // Constants.SYFW_XH_PRE followed by 5, 6 and 7.
                            payWaySyfwInfo.setXh(Constants.SYFW_XH_PRE + integer);
                            integer++;
                            payWaySyfwInfo.setBm(mPayWayEditViewModel.getXmbh());
                            payWaySyfwInfo.setXmbh(pro.getXmbh());
                            payWaySyfwInfo.setNr(StringUtil.returnNotNull(pro.getXmmc()));
                            AppLog.debug(TAG, "新增菜品   " + StringUtil.returnNotNull(payWaySyfwInfo.getNr()));
                            payWaySyfwInfo.setBz("2");
                            payWaySyfwInfo.setDw(StringUtil.returnNotNull(pro.getDw()));
                            payWaySyfwInfo.setLbmc(StringUtil.returnNotNull(pro.getLbmc()));
                            payWaySyfwInfo.setQnurl(StringUtil.returnNotNull(pro.getQnurl()));
                            mPayWayEditViewModel.selectIncludeDishes(payWaySyfwInfo);
                        }
                    }else if (!pro.isSelect()) {
                        item = null;
                        for (PayWaySyfwInfo key : mPayWayEditViewModel.getIncludeDishesList()) {
                            if (key.getXmbh().equals(pro.getXmbh())) {
                                item = key;
                                break;
                            }
                        }
                        if (item != null) {
                            AppLog.debug(TAG, "删除菜品   " + StringUtil.returnNotNull(item.getNr()));
                            mPayWayEditViewModel.setDelIncludeDishes(item);
                        }
                    }
                }
                // The pop happens only after every product is handled, so the edit screen sees all
                // additions and removals at once.
                popBack();
            }
        });

        // Same reconcile-then-pop flow for the Hddp list, started by hddpTableKeyLiveData; doSave
        // asks for this key only when at least one selected product is missing from the Hddp list.
        mBuyGiftsEditViewModel.hddpTableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                BuyGiftHddpInfo item;
                for (ProductInfo pro:mProSelectViewModel.getAllGoods()) {
                    if (pro.isSelect()) {
                        item = null;
                        for (BuyGiftHddpInfo key : mBuyGiftsEditViewModel.getHddpList()) {
                            if (key.getXmbh().equals(pro.getXmbh())) {
                                item = key;
                                break;
                            }
                        }
                        if (item == null) {
                            BuyGiftHddpInfo buyGiftlHddpInfo = new BuyGiftHddpInfo();
                            // Here the number is the emitted value as plain text with no prefix,
                            // raised by one for each new entry: key 10 and two new products give
                            // "10" and "11".
                            buyGiftlHddpInfo.setXh(String.valueOf(integer));
                            integer++;
                            buyGiftlHddpInfo.setBm(mBuyGiftsEditViewModel.getXmbh());
                            buyGiftlHddpInfo.setLbbm(pro.getLbbm());
                            buyGiftlHddpInfo.setLbmc(pro.getLbmc());
                            buyGiftlHddpInfo.setXmbh(pro.getXmbh());
                            buyGiftlHddpInfo.setXmmc(pro.getXmmc());
                            buyGiftlHddpInfo.setDw(pro.getDw());
                            buyGiftlHddpInfo.setTm(pro.getTm());
                            buyGiftlHddpInfo.setQnurl(pro.getQnurl());
                            AppLog.debug(TAG, "新增动产品   " + StringUtil.returnNotNull(buyGiftlHddpInfo.getXmmc()));
                            mBuyGiftsEditViewModel.selectHddp(buyGiftlHddpInfo);
                        }
                    }else if (!pro.isSelect()) {
                        item = null;
                        for (BuyGiftHddpInfo key : mBuyGiftsEditViewModel.getHddpList()) {
                            if (key.getXmbh().equals(pro.getXmbh())) {
                                item = key;
                                break;
                            }
                        }
                        if (item != null) {
                            AppLog.debug(TAG, "删除活动产品   " + StringUtil.returnNotNull(item.getXmmc()));
                            mBuyGiftsEditViewModel.setDelHddp(item);
                        }
                    }
                }
                popBack();
            }
        });

        // Same flow as the Hddp observer for the Zsdp list, started by zsdpTableKeyLiveData and
        // numbered in the same way from the emitted value.
        mBuyGiftsEditViewModel.zsdpTableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                BuyGiftZsdpInfo item;
                for (ProductInfo pro:mProSelectViewModel.getAllGoods()) {
                    if (pro.isSelect()) {
                        item = null;
                        for (BuyGiftZsdpInfo key : mBuyGiftsEditViewModel.getZsdpList()) {
                            if (key.getXmbh().equals(pro.getXmbh())) {
                                item = key;
                                break;
                            }
                        }
                        if (item == null) {
                            BuyGiftZsdpInfo buyGiftZsdpInfo = new BuyGiftZsdpInfo();
                            buyGiftZsdpInfo.setXh(String.valueOf(integer));
                            integer++;
                            buyGiftZsdpInfo.setBm(mBuyGiftsEditViewModel.getXmbh());
                            buyGiftZsdpInfo.setLbbm(pro.getLbbm());
                            buyGiftZsdpInfo.setLbmc(pro.getLbmc());
                            buyGiftZsdpInfo.setXmbh(pro.getXmbh());
                            buyGiftZsdpInfo.setXmmc(pro.getXmmc());
                            buyGiftZsdpInfo.setDw(pro.getDw());
                            buyGiftZsdpInfo.setTm(pro.getTm());
                            buyGiftZsdpInfo.setQnurl(pro.getQnurl());
                            mBuyGiftsEditViewModel.selectZsdp(buyGiftZsdpInfo);
                        }
                    }else if (!pro.isSelect()) {
                        item = null;
                        for (BuyGiftZsdpInfo key : mBuyGiftsEditViewModel.getZsdpList()) {
                            if (key.getXmbh().equals(pro.getXmbh())) {
                                item = key;
                                break;
                            }
                        }
                        if (item != null) {
                            AppLog.debug(TAG, "删除赠送产品   " + StringUtil.returnNotNull(item.getXmmc()));
                            mBuyGiftsEditViewModel.setDelZsdp(item);
                        }
                    }
                }
                popBack();
            }
        });

    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new ProSelectFragment.MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new ProSelectFragment.MyClick(tvRightTitle));
        etSearch.addTextChangedListener(searchTextWatcher); //搜索
        // Tells ProSelectViewModel which tab is showing; tapping the tab already selected does
        // nothing.
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mProSelectViewModel.setCurrentTabIndex(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    protected void removeListener() {
        // Reverses each registration made in initListener, including the search watcher, which
        // must be the same searchTextWatcher instance to be removed.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        etSearch.removeTextChangedListener(searchTextWatcher);
        tab.setOnTabSelectListener(null);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initDialog() {

    }


    @Override
    protected String setTag() {
        return TAG;
    }


    /**
     * Given to DoubleClickHelper for each title view; the view id decides whether it only pops
     * back (left title, choices discarded) or runs doSave (right title).
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                case R.id.left_title:
                    popBack();
                    break;
                case R.id.right_title:
                    doSave();
                    break;
            }
        }

    }

    /**
     * Mirror of the pages in the current TabAdapter, in tab order; it is empty until tabList first
     * emits.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    /**
     * Only afterTextChanged has work: it filters the page at the current tab index, and the other
     * tabs keep their old filter. The early return covers typing before tabs are loaded. The cast
     * assumes every page from TabInfo is a ProSelectListFragment.
     */
    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (fragments.isEmpty()) {
                return;
            }
            ((ProSelectListFragment) fragments.get(tab.getCurrentTab())).filter(etSearch.getText().toString());
        }
    }

    /**
     * One instance is kept so that removeListener can detach the same watcher initListener added.
     */
    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher();

    //有新增商品时先申请序号，在序号回调中保存；否则直接处理取消选择的商品
    private void doSave() {
        // For Zsdp, Hddp and Syfw, num counts selected products whose xmbh is not yet in the
        // target list, e.g. three selected with one already present gives 2. That count goes with
        // the key request, and the matching observer adds, removes and pops back.
        int num;
        switch (callBackType) {
            case Constants.PRO_CALLBACK_FOR_BUY_GIFTS_ZSDP:
                num = 0;
                for (ProductInfo pro:mProSelectViewModel.getAllGoods()){
                    if (pro.isSelect()){
                        BuyGiftZsdpInfo item = null;
                        for (BuyGiftZsdpInfo key : mBuyGiftsEditViewModel.getZsdpList()) {
                            if (key.getXmbh().equals(pro.getXmbh())) {
                                item = key;
                                break;
                            }
                        }
                        if (item == null) {
                            num++;
                        }
                    }
                }
                // With nothing to add, no key is needed, so only deselected products are removed
                // here before popping back.
                if (num>0){
                    mBuyGiftsEditViewModel.getZsdpTableKey(num);
                }else {
                    BuyGiftZsdpInfo item;
                    for (ProductInfo pro:mProSelectViewModel.getAllGoods()) {
                        if (!pro.isSelect()) {
                            item = null;
                            for (BuyGiftZsdpInfo key : mBuyGiftsEditViewModel.getZsdpList()) {
                                if (key.getXmbh().equals(pro.getXmbh())) {
                                    item = key;
                                    break;
                                }
                            }
                            if (item != null) {
                                AppLog.debug(TAG, "删除赠送产品   " + StringUtil.returnNotNull(item.getXmmc()));
                                mBuyGiftsEditViewModel.setDelZsdp(item);
                            }
                        }
                    }
                    popBack();
                }
                break;
            // Same count-then-request flow for the Hddp list, using getHddpTableKey.
            case Constants.PRO_CALLBACK_FOR_BUY_GIFTS_HDDP:
                num = 0;
                for (ProductInfo pro:mProSelectViewModel.getAllGoods()){
                    if (pro.isSelect()){
                        BuyGiftHddpInfo item = null;
                        for (BuyGiftHddpInfo key : mBuyGiftsEditViewModel.getHddpList()) {
                            if (key.getXmbh().equals(pro.getXmbh())) {
                                item = key;
                                break;
                            }
                        }
                        if (item == null) {
                            num++;
                        }
                    }
                }
                if (num>0){
                    mBuyGiftsEditViewModel.getHddpTableKey(num);
                }else {
                    BuyGiftHddpInfo item;
                    for (ProductInfo pro:mProSelectViewModel.getAllGoods()) {
                        if (!pro.isSelect()) {
                            item = null;
                            for (BuyGiftHddpInfo key : mBuyGiftsEditViewModel.getHddpList()) {
                                if (key.getXmbh().equals(pro.getXmbh())) {
                                    item = key;
                                    break;
                                }
                            }
                            if (item != null) {
                                AppLog.debug(TAG, "删除菜品   " + StringUtil.returnNotNull(item.getXmmc()));
                                mBuyGiftsEditViewModel.setDelHddp(item);
                            }
                        }
                    }
                    popBack();
                }
                break;
            // Same flow for the include-dishes list, but the key is asked from
            // mPayWaySyfwViewModel while the entries live in mPayWayEditViewModel.
            case Constants.PRO_CALLBACK_FOR_PAY_WAY_SYFW:
                num = 0;
                for (ProductInfo pro:mProSelectViewModel.getAllGoods()){
                    if (pro.isSelect()){
                        PayWaySyfwInfo item = null;
                        for (PayWaySyfwInfo key : mPayWayEditViewModel.getIncludeDishesList()) {
                            if (key.getXmbh().equals(pro.getXmbh())) {
                                item = key;
                                break;
                            }
                        }
                        if (item == null) {
                            num++;
                        }
                    }
                }
                if (num>0){
                    mPayWaySyfwViewModel.getTableKey(num);
                }else {
                    PayWaySyfwInfo item;
                    for (ProductInfo pro:mProSelectViewModel.getAllGoods()) {
                        if (!pro.isSelect()) {
                            item = null;
                            for (PayWaySyfwInfo key : mPayWayEditViewModel.getIncludeDishesList()) {
                                if (key.getXmbh().equals(pro.getXmbh())) {
                                    item = key;
                                    break;
                                }
                            }
                            if (item != null) {
                                AppLog.debug(TAG, "删除菜品   " + StringUtil.returnNotNull(item.getNr()));
                                mPayWayEditViewModel.setDelIncludeDishes(item);
                            }
                        }
                    }
                    popBack();
                }
                break;
            // New Dydp entries need no number, so they are added at once with Pzbm taken from
            // mTasteEditViewModel.getXmbh(), and deselected entries are removed in the same pass.
            case Constants.PRO_CALLBACK_FOR_TASTE_DYDP:
                TasteDydpInfo item;
                for (ProductInfo pro:mProSelectViewModel.getAllGoods()){
                    if (pro.isSelect()){
                        item = null;
                        for (TasteDydpInfo key : mTasteEditViewModel.getDydpList()) {
                            if (key.getXmbh().equals(pro.getXmbh())) {
                                item = key;
                                break;
                            }
                        }
                        if (item == null) {
                            TasteDydpInfo tasteDydpInfo = new TasteDydpInfo();
                            tasteDydpInfo.setPzbm(mTasteEditViewModel.getXmbh());
                            tasteDydpInfo.setXmbh(pro.getXmbh());
                            tasteDydpInfo.setXmmc(pro.getXmmc());
                            tasteDydpInfo.setDw(pro.getDw());
                            tasteDydpInfo.setQnurl(pro.getQnurl());
                            tasteDydpInfo.setLbmc(pro.getLbmc());
                            mTasteEditViewModel.selectDydp(tasteDydpInfo);
                        }
                    }else {
                        item = null;
                        for (TasteDydpInfo key : mTasteEditViewModel.getDydpList()) {
                            if (key.getXmbh().equals(pro.getXmbh())) {
                                item = key;
                                break;
                            }
                        }
                        if (item != null) {
                            mTasteEditViewModel.setDelDydp(item);
                        }
                    }
                }
                // For Dydp this always pops back after the pass; for the other callback types
                // popBack runs in their branch or later in the key observer.
                popBack();
                break;
        }
    }

}
