/*
 * Edits one product row of an add-price promotion and hands the result to
 * AddPriceProEditViewModel. The row is either new, built from a ProductInfo, or existing, read
 * from a BuyGiftZsdpInfo. The factory used decides isAddMode, and with it which object every later
 * field is read from. In add mode no existing row is passed, so the view model fetches a key that
 * arrives in xh; in edit mode xh comes from the row. Saving builds a fresh BuyGiftZsdpInfo from
 * that source plus the two text fields, and the view model's success event pops this fragment.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftZsdpInfo;
import com.ixletia.manage.clubhouse.data.bean.ProductInfo;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.MoneyTextWatcher;
import com.ixletia.manage.clubhouse.utils.MoneyUtils;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.google.gson.Gson;

public class AddPriceProEditFragment extends BaseFragment {

    private static final String TAG = "AddPriceProEditFragment";

    /**
     * Chooses the source object: mProductInfo when true, mBuyGiftZsdpInfo when false. initArgument
     * fills only the one that matches this flag.
     */
    private boolean isAddMode;
    private BuyGiftZsdpInfo mBuyGiftZsdpInfo;
    private ProductInfo mProductInfo;
    /**
     * In add mode this is the parent id passed to the factory; in edit mode setDetail replaces it
     * with the row's getBm(). Either way it is written to the saved row's bm.
     */
    private String xmbh;
    private TextView tvProductName;
    private TextView tvLbValue;
    private TextView tvUnitValue;
    private EditText etNum;
    private EditText etPrice;
    private String productInfoGson;
    private AddPriceProEditViewModel mAddPriceProEditViewModel;
    /**
     * Row key that checkParams requires. It comes from the existing row, or in add mode from the
     * view model's key lookup.
     */
    private String xh;
    /**
     * Carried unchanged from the source object into the saved row.
     */
    private String qnurl;

    public AddPriceProEditFragment() {
        // Required empty public constructor
    }


    /**
     * 修改组成
     */
    public static AddPriceProEditFragment newInstance(String json, boolean isAddMode) {
        Bundle args = new Bundle();
        args.putString("set_meal_child_item_info", json);
        args.putBoolean("set_meal_child_item_is_add_model", isAddMode);
        AddPriceProEditFragment fragment = new AddPriceProEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param productInfo 商品信息
     */
    public static AddPriceProEditFragment newInstance(String xmbh, String productInfo, boolean isAddMode) {
        Bundle args = new Bundle();
        args.putString("set_meal_id", xmbh);
        args.putString("product_info", productInfo);
        args.putBoolean("set_meal_child_item_is_add_model", isAddMode);
        AddPriceProEditFragment fragment = new AddPriceProEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_add_price_pro_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            // A missing flag defaults to add mode.
            isAddMode = getArguments().getBoolean("set_meal_child_item_is_add_model", true);
            if (isAddMode) {
                xmbh = getArguments().getString("set_meal_id", "");
                productInfoGson = getArguments().getString("product_info", "");
                // Gson parses here, so malformed JSON fails while the arguments are read.
                mProductInfo = new Gson().fromJson(productInfoGson, ProductInfo.class);
            } else {
                mBuyGiftZsdpInfo = new Gson().fromJson(getArguments().getString("set_meal_child_item_info", ""), BuyGiftZsdpInfo.class);
            }

        }
    }

    @Override
    protected void initView() {

        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        tvProductName = findViewById(R.id.tvProductName);
        tvLbValue = findViewById(R.id.tvLbValue);
        tvUnitValue = findViewById(R.id.tvUnitValue);
        etNum = findViewById(R.id.etNum);
        etPrice = findViewById(R.id.etPrice);

    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initViewModel() {
        mAddPriceProEditViewModel = new ViewModelProvider(requireActivity()).get(AddPriceProEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {

        // In add mode mBuyGiftZsdpInfo is null, and that null is what makes the view model run the
        // key lookup. In edit mode the existing row is passed and no lookup runs.
        mAddPriceProEditViewModel.init(mBuyGiftZsdpInfo);

        setDetail();
    }

    /**
     * Add mode fills only name, category and unit and leaves quantity and price empty for the
     * user. Edit mode also prefills quantity and price and takes xh, xmbh and qnurl from the row.
     */
    private void setDetail() {
        if (isAddMode) {
            tvProductName.setText(mProductInfo.getXmmc());
            qnurl = mProductInfo.getQnurl();
            tvLbValue.setText(StringUtil.returnNotNull(mProductInfo.getLbmc()));
            tvUnitValue.setText(StringUtil.returnNotNull(mProductInfo.getDw()));
        } else {
            xh = mBuyGiftZsdpInfo.getXh();
            xmbh = mBuyGiftZsdpInfo.getBm();
            qnurl = mBuyGiftZsdpInfo.getQnurl();
            tvProductName.setText(mBuyGiftZsdpInfo.getXmmc());
            etNum.setText(StringUtil.returnNotNull(mBuyGiftZsdpInfo.getSl()));
            etPrice.setText(StringUtil.returnNotNull(mBuyGiftZsdpInfo.getXsjg()));
            tvLbValue.setText(StringUtil.returnNotNull(mBuyGiftZsdpInfo.getLbmc()));
            tvUnitValue.setText(StringUtil.returnNotNull(mBuyGiftZsdpInfo.getDw()));
        }
    }


    @Override
    protected void initObserve() {
        mAddPriceProEditViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));
        mAddPriceProEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mAddPriceProEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));
        mAddPriceProEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mAddPriceProEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), show -> ActivityUtils.displayDialog(waitDialog, show));
        // Stores the fetched key as a string so checkParams tests it the same way as an edit-mode
        // key.
        mAddPriceProEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), integer -> xh = String.valueOf(integer));
        // Leaves the screen as soon as the view model reports a save; the Boolean value itself is
        // ignored.
        mAddPriceProEditViewModel.updateSuccessLiveData.observe(getViewLifecycleOwner(), success -> popBack());
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        // Both the quantity and price fields get a MoneyTextWatcher with Constants.DIGITS_TWO.
        etNum.addTextChangedListener(new MoneyTextWatcher(etNum, Constants.DIGITS_TWO));
        etPrice.addTextChangedListener(new MoneyTextWatcher(etPrice, Constants.DIGITS_TWO));
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
    }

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
                    saveProduct();
                    break;
            }

        }
    }


    /**
     * Takes each field from the source chosen by isAddMode. In add mode bm is the parent id from
     * the factory and xmbh is the product's own getXmbh(); in edit mode both come from the
     * existing row.
     */
    private void saveProduct() {

        if (!checkParams()) {
            return;
        }

        BuyGiftZsdpInfo info = new BuyGiftZsdpInfo();
        info.setXh(xh);
        info.setBm(xmbh);
        info.setXmbh(isAddMode ? mProductInfo.getXmbh() : mBuyGiftZsdpInfo.getXmbh());
        info.setXmmc(isAddMode ? mProductInfo.getXmmc() : mBuyGiftZsdpInfo.getXmmc());
        info.setDw(isAddMode ? mProductInfo.getDw() : mBuyGiftZsdpInfo.getDw());
        // Quantity and price are read as typed and passed through MoneyUtils.removeAmtLastZero
        // before being stored.
        info.setSl(MoneyUtils.removeAmtLastZero(etNum.getText().toString()));
        info.setXsjg(MoneyUtils.removeAmtLastZero(etPrice.getText().toString()));
        info.setLbbm(isAddMode ? mProductInfo.getLbbm() : mBuyGiftZsdpInfo.getLbbm());
        info.setLbmc(isAddMode ? mProductInfo.getLbmc() : mBuyGiftZsdpInfo.getLbmc());
        info.setTm(isAddMode ? mProductInfo.getTm() : mBuyGiftZsdpInfo.getTm());
        info.setQnurl(qnurl);
        // save makes no network call; the view model only publishes the row and the success event.
        mAddPriceProEditViewModel.save(info);

    }

    private boolean checkParams() {

        // In add mode this fails until the key lookup has answered, and keeps failing if the
        // lookup returned nothing. The user is then told to go back and retry.
        if (StringUtil.isNull(xh)) {
            tipMsg("无效的序号，请返回重试");
            return false;
        }

        // Spaces are stripped before the emptiness test, so a field holding only spaces counts as
        // empty and receives focus.
        if (StringUtil.isNull(etNum.getText().toString().replace(" ", ""))) {
            tipMsg("数量不能为空");
            etNum.requestFocus();
            return false;
        }

        if (StringUtil.isNull(etPrice.getText().toString().replace(" ", ""))) {
            tipMsg("价格不能为空");
            etPrice.requestFocus();
            return false;
        }

        return true;
    }

}
