/*
 * Lets a user view, add or edit one child item of a set meal. One factory packs a serialized child
 * item for editing, and the other packs a set-meal id plus a serialized product for adding;
 * initArgument parses them back with Gson. initViewCreateData passes the child item to the
 * activity-scoped view model, which is null in add mode, so the view model fetches a table key
 * that the observer turns into the sequence number xh. Saving validates the inputs, builds a fresh
 * SetMealChildItemInfo from the fields and carried-over values, and hands it to the view model,
 * whose success event pops this fragment.
 */
package com.ixletia.manage.clubhouse.ui.basis.setmeal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.ViewModelProvider;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.ProductInfo;
import com.ixletia.manage.clubhouse.data.bean.SetMealChildItemInfo;
import com.ixletia.manage.clubhouse.interfaces.impl.PickListenImpl;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DateUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.MoneyTextWatcher;
import com.ixletia.manage.clubhouse.utils.MoneyUtils;
import com.ixletia.manage.clubhouse.utils.PickViewUtil;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Describe：套餐子项明细
 */
public class SetMealChildItemFragment extends BaseFragment {

    private static final String TAG = "SetMealChildItemFragment";

    /**
     * Obtained from the activity's ViewModelProvider, so every fragment of the same activity
     * shares this instance and its events.
     */
    private SetMealChildItemViewModel mSetMealChildItemViewModel;
    /**
     * Chooses which fields below are filled: in add mode mProductInfo, xmbh and productInfoGson
     * are set; in edit mode only mSetMealChildItemInfo is set.
     */
    private boolean isAddMode;
    private SetMealChildItemInfo mSetMealChildItemInfo;
    private ProductInfo mProductInfo;
    private String productInfoGson;
    /**
     * xh comes from the fetched table key in add mode or from the loaded item in edit mode, and is
     * checked by checkParams before saving. xmbh is the set-meal id, and qnurl is copied through
     * unchanged on save.
     */
    private String xh, xmbh, qnurl;

    private TextView tvProductName, tvLbqfValue;
    private EditText etNum, etPrice;
    private ToggleButton toggleTczx, toggleGdxz;
    /**
     * Picker options for tvLbqfValue. The picker's first index maps directly into this list, so
     * index 0 writes the leading empty string and clears the value.
     */
    private ArrayList<String> lbqfList = new ArrayList<>(Arrays.asList("", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"));


    /**
     * Edit-mode factory, carrying a serialized existing child item.
     */
    public static SetMealChildItemFragment newInstance(String setMealChildItemInfo, boolean isAddMode) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.SET_MEAL_CHILD_ITEM_INFO, setMealChildItemInfo);
        bundle.putBoolean(Constants.SET_MEAL_CHILD_ITEM_IS_ADD_MODEL, isAddMode);
        SetMealChildItemFragment fragment = new SetMealChildItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Add-mode factory, carrying the parent set-meal id and a serialized product to add as a
     * child.
     */
    public static SetMealChildItemFragment newInstance(String setMealId,String productInfo, boolean isAddMode) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.SET_MEAL_ID, setMealId);
        bundle.putString(Constants.PRODUCT_INFO, productInfo);
        bundle.putBoolean(Constants.SET_MEAL_CHILD_ITEM_IS_ADD_MODEL, isAddMode);
        SetMealChildItemFragment fragment = new SetMealChildItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            // Missing arguments fall back to add mode.
            isAddMode = getArguments().getBoolean(Constants.SET_MEAL_CHILD_ITEM_IS_ADD_MODEL, true);
            if (isAddMode) {
                xmbh = getArguments().getString(Constants.SET_MEAL_ID, "");
                productInfoGson = getArguments().getString(Constants.PRODUCT_INFO, "");
                mProductInfo = new Gson().fromJson(productInfoGson, ProductInfo.class);
            } else {
                String setMealChildItemGson = getArguments().getString(Constants.SET_MEAL_CHILD_ITEM_INFO, "");
                mSetMealChildItemInfo = new Gson().fromJson(setMealChildItemGson, SetMealChildItemInfo.class);
            }
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_set_meal_child_item;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        tvProductName = findViewById(R.id.tvProductName);
        tvLbqfValue = findViewById(R.id.tvLbqfValue);
        etNum = findViewById(R.id.etNum);
        etPrice = findViewById(R.id.etPrice);
        toggleTczx = findViewById(R.id.toggleTczx);
        toggleGdxz = findViewById(R.id.toggleGdxz);
    }

    @Override
    protected void initViewModel() {
        mSetMealChildItemViewModel = new ViewModelProvider(requireActivity()).get(SetMealChildItemViewModel.class);
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initViewCreateData() {
        // Runs after initArgument, so mSetMealChildItemInfo is already parsed. Passing null in add
        // mode makes the view model start the key request.
        mSetMealChildItemViewModel.init(mSetMealChildItemInfo);
        setSetMealChildItemDetail();
        // Users without set-meal audit rights get a read-only screen with the save action
        // disabled.
        setViewEnable(UserAuthorityHelper.hasSetMealAudit(UserConstants.USER_INFO));
    }

    @SuppressLint("SetTextI18n")
    private void setSetMealChildItemDetail() {
        if (isAddMode) {
            // Appends the unit in parentheses. For example, name "Tea" with unit "cup" shows
            // "Tea(cup)", and a null unit shows only the name.
            String productDw = StringUtil.isNull(mProductInfo.getDw()) ? "" : "(" + mProductInfo.getDw() + ")";
            tvProductName.setText(mProductInfo.getXmmc() + productDw);
            qnurl = mProductInfo.getQnurl();
        } else {
            //默认值
            xh = mSetMealChildItemInfo.getXh();
            // Kept so the saved object reuses the existing sequence number and set-meal id rather
            // than new ones.
            xmbh = mSetMealChildItemInfo.getXmbh();
            qnurl = mSetMealChildItemInfo.getQnurl();
            //设置值
            String productDw = StringUtil.isNull(mSetMealChildItemInfo.getDw1()) ? "" : "(" + mSetMealChildItemInfo.getDw1() + ")";
            tvProductName.setText(mSetMealChildItemInfo.getXmmc1() + productDw);
            etNum.setText(StringUtil.returnNotNull(mSetMealChildItemInfo.getSl()));
            etPrice.setText(StringUtil.returnNotNull(mSetMealChildItemInfo.getDj()));
            tvLbqfValue.setText(StringUtil.returnNotNull(mSetMealChildItemInfo.getTm()));
            // Stored string flags are converted to toggle states, the reverse of
            // Helper.booleanToString used on save.
            toggleTczx.setChecked(Helper.stringToBoolean(mSetMealChildItemInfo.getBz()));
            toggleGdxz.setChecked(Helper.stringToBoolean(mSetMealChildItemInfo.getSfxz()));
        }
    }

    @Override
    protected void initObserve() {
        //基本信息
        mSetMealChildItemViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mSetMealChildItemViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mSetMealChildItemViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mSetMealChildItemViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mSetMealChildItemViewModel.isShowProgress.observe(getViewLifecycleOwner(), aBoolean -> ActivityUtils.displayDialog(waitDialog, aBoolean));
        //获取自增主键
        mSetMealChildItemViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), integer -> xh = Constants.SET_MEAL_CHILD_ITEM_XH_PRE + (integer + 1));
        //保存子项套餐成功
        mSetMealChildItemViewModel.updateSuccessLiveData.observe(getViewLifecycleOwner(), updateSuccess -> popBack());
    }

    @Override
    protected void initListener() {
        // Every clickable view gets its own MyClick, which dispatches on the view id when
        // DoubleClickHelper runs it.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvLbqfValue, new MyClick(tvLbqfValue));
        etNum.addTextChangedListener(new MoneyTextWatcher(etNum, Constants.DIGITS_TWO));
        etPrice.addTextChangedListener(new MoneyTextWatcher(etPrice, Constants.DIGITS_TWO));
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvLbqfValue.setOnClickListener(null);
    }

    /**
     * Runnable dispatcher for the three clickable views. Each case is selected by the id of the
     * view it was created with.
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
                    saveSetMealChildItem();
                    break;
                case R.id.tvLbqfValue:
                    PickViewUtil.showStatePicker(tvLbqfValue, lbqfList, new PickListenImpl() {
                        @Override
                        public void onStateSure(int options1, int options2, int options3) {
                            super.onStateSure(options1, options2, options3);
                            // options1 indexes lbqfList. For example, picking index 1 sets "A".
                            tvLbqfValue.setText(lbqfList.get(options1));
                        }
                    });
            }
        }
    }

    /**
     * 保存子项套餐
     */
    private void saveSetMealChildItem() {
        if (!checkParams()) return;
        // A new object is built instead of mutating the loaded item, so the loaded values stay
        // available for the fields copied below.
        SetMealChildItemInfo setMealChildItemInfo = new SetMealChildItemInfo();
        setMealChildItemInfo.setXh(xh);
        setMealChildItemInfo.setXmbh(xmbh);
        // Product code, name and unit come from the chosen product in add mode and are copied from
        // the loaded item in edit mode.
        setMealChildItemInfo.setXmbh1(isAddMode ? mProductInfo.getXmbh() : mSetMealChildItemInfo.getXmbh1());
        setMealChildItemInfo.setXmmc1(isAddMode ? mProductInfo.getXmmc() : mSetMealChildItemInfo.getXmmc1());
        setMealChildItemInfo.setDw1(isAddMode ? mProductInfo.getDw() : mSetMealChildItemInfo.getDw1());
        setMealChildItemInfo.setSl(MoneyUtils.removeAmtLastZero(etNum.getText().toString()));
        setMealChildItemInfo.setDj(MoneyUtils.removeAmtLastZero(etPrice.getText().toString()));
        setMealChildItemInfo.setBz(Helper.booleanToString(toggleTczx.isChecked()));
        setMealChildItemInfo.setSfxz(Helper.booleanToString(toggleGdxz.isChecked()));
        setMealChildItemInfo.setTm(tvLbqfValue.getText().toString());
        setMealChildItemInfo.setQnurl(qnurl);
        // Null in add mode, so a new item leaves these extra fields unset. Edit mode carries them
        // over, with nulls replaced via returnNotNull.
        if (mSetMealChildItemInfo != null) {
            setMealChildItemInfo.setLbbm(StringUtil.returnNotNull(mSetMealChildItemInfo.getLbbm()));
            setMealChildItemInfo.setNbbm(StringUtil.returnNotNull(mSetMealChildItemInfo.getNbbm()));
            setMealChildItemInfo.setMxby1(StringUtil.returnNotNull(mSetMealChildItemInfo.getMxby1()));
            setMealChildItemInfo.setMxby2(StringUtil.returnNotNull(mSetMealChildItemInfo.getMxby2()));
            setMealChildItemInfo.setMxby3(StringUtil.returnNotNull(mSetMealChildItemInfo.getMxby3()));
            setMealChildItemInfo.setMxby4(StringUtil.returnNotNull(mSetMealChildItemInfo.getMxby4()));
        }
        // Stamps the modification time at the moment of saving.
        setMealChildItemInfo.setXgsj(DateUtils.getCurrentDateFormat());
        mSetMealChildItemViewModel.saveSetMealChildItem(setMealChildItemInfo);
    }

    /**
     * 效验参数
     *
     * @return boolean
     */
    private boolean checkParams() {
        // Spaces are removed first, so a quantity made only of spaces counts as empty.
        if (StringUtil.isNull(etNum.getText().toString().replace(" ", ""))) {
            tipMsg("数量不能为空");
            etNum.requestFocus();
            return false;
        } else if (toggleTczx.isChecked() && !toggleGdxz.isChecked()) {
            tipMsg("如果你确定此项未套餐主项，则固定选择一定要选");
            return false;
        } else if (StringUtil.isNull(xh)) {
            tipMsg("无效的序号，请返回重试");
            return false;
        }
        return true;
    }

    /**
     * Enables or disables the save action and every editable input together, according to the
     * permission flag.
     */
    private void setViewEnable(boolean authority) {
        tvRightTitle.setEnabled(authority);
        etNum.setEnabled(authority);
        etPrice.setEnabled(authority);
        tvLbqfValue.setEnabled(authority);
        toggleTczx.setEnabled(authority);
        toggleGdxz.setEnabled(authority);
    }

    @Override
    protected String setTag() {
        return TAG;
    }

}
