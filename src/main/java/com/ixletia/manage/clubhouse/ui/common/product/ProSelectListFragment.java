/*
 * One tab page of the product picker: it lists the products of a single category code taken from
 * the shared ProSelectViewModel and reacts to taps according to that view model's callback type.
 * The category code, page index and name arrive through the arguments built by newInstance.
 * initViewModel must run before initViewCreateData, initObserve and clickItem, since they all read
 * the activity-scoped view models. Filtering is delegated to a fragment-scoped
 * ProSelectListViewModel whose productList event drives the adapter and the empty-state image. A
 * tap either toggles selection and broadcasts a refresh, pops back and hands the product to an
 * edit view model, or opens an edit fragment with the product serialized to JSON.
 */
package com.ixletia.manage.clubhouse.ui.common.product;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftZsdpInfo;
import com.ixletia.manage.clubhouse.data.bean.ProductInfo;
import com.ixletia.manage.clubhouse.ui.basis.payway.PayWayEditViewModel;
import com.ixletia.manage.clubhouse.ui.basis.payway.PayWaySyfwViewModel;
import com.ixletia.manage.clubhouse.ui.basis.setmeal.SetMealChildItemFragment;
import com.ixletia.manage.clubhouse.ui.basis.setmeal.SetMealEditViewModel;
import com.ixletia.manage.clubhouse.ui.cashregister.TasteEditViewModel;
import com.ixletia.manage.clubhouse.ui.promotion.AddPriceEditViewModel;
import com.ixletia.manage.clubhouse.ui.promotion.AddPriceProEditFragment;
import com.ixletia.manage.clubhouse.ui.promotion.BuyGiftsEditViewModel;
import com.ixletia.manage.clubhouse.ui.promotion.PriceDateEditViewModel;
import com.ixletia.manage.clubhouse.ui.promotion.PriceDateProEditFragment;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class ProSelectListFragment extends BaseFragment {
    private final static String TAG = "ProSelectListFragment";
    /**
     * Copied from the shared view model in initViewCreateData and passed on to the adapter to show
     * or hide the checkboxes.
     */
    private boolean isMore = false;

    //从外部接收
    private Integer tabIndex;
    /**
     * tabCode is matched against each product's lbbm, or is the all-category constant. tabIndex is
     * compared with the current tab when a selection refresh arrives.
     */
    private String tabCode;
    private String tabName;

    /**
     * The last tapped product. The zsdp table-key observer builds the gift entry from it, so a tap
     * must set it before that event arrives.
     */
    private ProductInfo mProductInfo;
    private RecyclerView list;
    private ImageView ivNoData;
    private SmartRefreshLayout srlOrderList;
    private ProSelectListAdapter mProSelectAdapter;

    /**
     * These view models are activity-scoped, so this page shares the same instances with the
     * screen hosting the tabs and with the edit screens that receive the chosen product.
     */
    private ProSelectViewModel mProSelectViewModel;
    private SetMealEditViewModel mSetMealEditViewModel;
    private PayWaySyfwViewModel mPayWaySyfwViewModel;
    private PayWayEditViewModel mPayWayEditViewModel;
    private TasteEditViewModel mTasteEditViewModel;
    private BuyGiftsEditViewModel mBuyGiftsEditViewModel;
    private AddPriceEditViewModel mAddPriceEditViewModel;
    private PriceDateEditViewModel mPriceDateEditViewModel;
    //数据
    private ProSelectListViewModel mProSelectListViewModel;

    /**
     * Packs the page index, category code and category name into arguments, which initArgument
     * reads back.
     */
    public static ProSelectListFragment newInstance(int page, String code, String name) {
        Bundle args = new Bundle();
        args.putInt(Constants.TAB_INDEX_ID, page);
        args.putString(Constants.PRO_CATE_ID, code);
        args.putString(Constants.PRO_CATE_NAME, name);
        ProSelectListFragment fragment = new ProSelectListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.item_recycleview;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            // Missing keys fall back to 0 and an empty string. With no arguments at all, the three
            // fields stay null.
            tabIndex = getArguments().getInt(Constants.TAB_INDEX_ID, 0);
            tabCode = getArguments().getString(Constants.PRO_CATE_ID, "");
            tabName = getArguments().getString(Constants.PRO_CATE_NAME, "");
        }
    }

    @Override
    protected void initView() {
        list = findViewById(R.id.list);
        ivNoData = findViewById(R.id.ivNoData);
        srlOrderList = findViewById(R.id.srlOrderList);
    }

    @Override
    protected void initAdapter() {
        AppLog.debug(TAG, "setAdapter");
        // Starts with an empty list, which the productList observer fills through setItems.
        mProSelectAdapter = new ProSelectListAdapter(new ArrayList<>(), this::clickItem);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        list.setAdapter(mProSelectAdapter);
    }

    private void clickItem(ProductInfo data, int position) {
        mProductInfo = data;
        // Switches on the callback type stored by ProSelectViewModel.init. A type not listed here
        // makes a tap do nothing beyond recording mProductInfo.
        switch (mProSelectViewModel.getCallBackType()) {
            case Constants.PRO_CALLBACK_FOR_SET_MEAL_ADD_CHILD: //套餐
                // Opens the set-meal child editor over contentFrame, passing the set meal's xmbh
                // and the tapped product as JSON.
                addFragment(R.id.contentFrame, SetMealChildItemFragment.newInstance(mSetMealEditViewModel.getXmbh(), new Gson().toJson(data), true), true);
                break;
            case Constants.PRO_CALLBACK_FOR_PAY_WAY_SYFW:
                // The toggled object is the same instance held in the shared allProductList, so
                // the selection survives tab changes and filtering. The row is redrawn here, and
                // refreshSelectData asks the other pages to redraw.
                data.setSelect(!data.isSelect());
                mProSelectAdapter.notifyItemChanged(position);
                mProSelectViewModel.refreshSelectData();
                break;
            case Constants.PRO_CALLBACK_FOR_TASTE_DYCP: //口味
                // Pops back first, then hands the edit view model a string built from xmbh and
                // xmmc using TASTE_DYCP_VALUE_MODEL.
                popBack();
                mTasteEditViewModel.setDycpValueData(String.format(Constants.TASTE_DYCP_VALUE_MODEL, data.getXmbh(), data.getXmmc()));
                break;
            case Constants.PRO_CALLBACK_FOR_TASTE_DYDP:
            case Constants.PRO_CALLBACK_FOR_BUY_GIFTS_HDDP:
            case Constants.PRO_CALLBACK_FOR_BUY_GIFTS_ZSDP:
                data.setSelect(!data.isSelect());
                mProSelectAdapter.notifyItemChanged(position);
                mProSelectViewModel.refreshSelectData();
                break;
            case Constants.PRO_CALLBACK_FOR_ADD_PRICE_PRODUCT: //加价购单品
                popBack();
                mAddPriceEditViewModel.setDycpValueData(data);
                break;
            case Constants.PRO_CALLBACK_FOR_ADD_PRICE_CXDP: //加价购单品
                BuyGiftZsdpInfo buyGiftZsdpInfo = null;
                // Linear scan of the existing zsdp entries by xmbh. A match shows a tip instead of
                // opening the editor, so the same product is not added twice.
                for (BuyGiftZsdpInfo info : mAddPriceEditViewModel.getZsdpList()) {
                    if (info.getXmbh().equals(data.getXmbh())) {
                        buyGiftZsdpInfo = info;
                        break;
                    }
                }
                if (buyGiftZsdpInfo == null) {
                    addFragment(R.id.contentFrame, AddPriceProEditFragment.newInstance(mAddPriceEditViewModel.getXmbh(), new Gson().toJson(data), true), true);
                } else {
                    tipMsg("该单品已经存在");
                }
                break;
            case Constants.PRO_CALLBACK_FOR_PRICE_DATE: //时段定价
                addFragment(R.id.contentFrame, PriceDateProEditFragment.newInstance(mPriceDateEditViewModel.getXmbh(), new Gson().toJson(data), true), true);
                break;
        }
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initViewModel() {
        // Scoped to the activity so the hosting screen and all tab pages share this state.
        mProSelectViewModel = new ViewModelProvider(requireActivity()).get(ProSelectViewModel.class);
        mSetMealEditViewModel = new ViewModelProvider(requireActivity()).get(SetMealEditViewModel.class);
        mPayWaySyfwViewModel = new ViewModelProvider(requireActivity()).get(PayWaySyfwViewModel.class);
        mPayWayEditViewModel = new ViewModelProvider(requireActivity()).get(PayWayEditViewModel.class);
        mTasteEditViewModel = new ViewModelProvider(requireActivity()).get(TasteEditViewModel.class);
        mBuyGiftsEditViewModel = new ViewModelProvider(requireActivity()).get(BuyGiftsEditViewModel.class);
        mAddPriceEditViewModel = new ViewModelProvider(requireActivity()).get(AddPriceEditViewModel.class);
        mPriceDateEditViewModel = new ViewModelProvider(requireActivity()).get(PriceDateEditViewModel.class);

        // Scoped to this fragment, so each tab page keeps its own filtered list.
        mProSelectListViewModel = new ViewModelProvider(this).get(ProSelectListViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        isMore = mProSelectViewModel.isMore();
        // Must run before any rows are bound, because setMore does not redraw existing rows.
        mProSelectAdapter.setMore(isMore);

        //禁用刷新加载
        srlOrderList.setEnableRefresh(false);
        srlOrderList.setEnableLoadMore(false);
        // The first fill uses only the tab code; the keyword search goes through filter.
        mProSelectListViewModel.init(tabCode, mProSelectViewModel.getAllGoods());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initObserve() {
        //过滤后的产品列表
        mProSelectListViewModel.productList.observe(getViewLifecycleOwner(), productInfoList -> {
            AppLog.debug(TAG, tabName + " productInfoList.size() " + productInfoList.size());
            // An empty result only hides the list and shows ivNoData. The adapter keeps its
            // previous items, which reappear if a later result is non-empty.
            if (productInfoList.size() > 0) {
                mProSelectAdapter.setItems(productInfoList);
                list.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            } else {
                list.setVisibility(View.GONE);
                ivNoData.setVisibility(View.VISIBLE);
            }
        });

        //选中的单品加入赠送单品
        mBuyGiftsEditViewModel.zsdpTableKeyLiveData.observe(getViewLifecycleOwner(), tableKey -> {
            // When the gifts editor emits a table key, the picker is popped. A gift entry is then
            // built with xh set to the key as text, bm set to the buy-gifts xmbh, and the
            // remaining fields copied from the last tapped product.
            popBack();
            BuyGiftZsdpInfo temp = new BuyGiftZsdpInfo();
            temp.setXh(String.valueOf(tableKey));
            temp.setBm(mBuyGiftsEditViewModel.getXmbh());
            temp.setLbbm(mProductInfo.getLbbm());
            temp.setLbmc(mProductInfo.getLbmc());
            temp.setXmbh(mProductInfo.getXmbh());
            temp.setXmmc(mProductInfo.getXmmc());
            temp.setDw(mProductInfo.getDw());
            temp.setTm(mProductInfo.getTm());
            temp.setQnurl(mProductInfo.getQnurl());
            mBuyGiftsEditViewModel.selectZsdp(temp);
        });

        mProSelectViewModel.selectRefreshListLiveData.observe(getViewLifecycleOwner(), refresh -> {
            if (refresh) {
                // Only pages other than the current one redraw fully, since the current page
                // already refreshed the tapped row with notifyItemChanged. tabIndex is unboxed
                // here, so it must have been set from arguments.
                if (tabIndex != mProSelectViewModel.getCurrentTabIndex()) {
                    mProSelectAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void removeListener() {

    }

    /**
     * Re-filters this page against the shared full list. The result arrives through the
     * productList observer.
     */
    public void filter(String keywords) {
        mProSelectListViewModel.filterGoods(tabCode, keywords, mProSelectViewModel.getAllGoods());
    }
}
