/*
 * A form for one entry of a dated price promotion. It either adds an entry built from a
 * ProductInfo or edits an existing PriceDateProInfo, each passed in the arguments as JSON.
 * initArgument parses the JSON. setDetail fills the views from the parsed object and from three
 * values held by the shared PriceDateEditViewModel. Watchers link each base price with its
 * discount rate and discounted price fields, so typing in one recomputes the other. Saving runs
 * checkParams, builds a new PriceDateProInfo from the screen and hands it to
 * PriceDateProEditViewModel.save, whose success LiveData pops the fragment.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.ViewModelProvider;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.PriceDateProInfo;
import com.ixletia.manage.clubhouse.data.bean.ProductInfo;
import com.ixletia.manage.clubhouse.interfaces.impl.PickListenImpl;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DateUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.GoodsEditTextWatcher;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.MoneyUtils;
import com.ixletia.manage.clubhouse.utils.PickViewUtil;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.widget.AutoLinearLayout;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Date;

public class PriceDateProEditFragment extends BaseFragment {

    private static final String TAG = "PriceDateProEditFragment";
    /**
     * Both view models are obtained from the activity's ViewModelProvider, so any other fragment
     * in the same activity gets the same instances. PriceDateEditViewModel is only read here, for
     * zqxz, jeqzfs and zjf.
     */
    private PriceDateProEditViewModel mPriceDateProEditViewModel;
    private PriceDateEditViewModel mPriceDateEditViewModel;

    /**
     * In edit mode this comes from the loaded entry. Otherwise it is only set when
     * tableKeyLiveData emits. checkParams refuses to save while it is empty.
     */
    private String xh;
    /**
     * Taken from the "set_meal_id" argument in add mode and from getCxdh in edit mode; saveProduct
     * writes it back with setCxdh.
     */
    private String xmbh;
    private String qnurl;
    /**
     * Read from the arguments with true as the default when the key is absent. It chooses which of
     * mProductInfo and mPriceDateProInfo the rest of the class reads.
     */
    private boolean isAddMode;

    private TextView tvProductName;
    private TextView tvCateValue;

    private View clBaseHead;
    private View clHyj1;
    private View clHyj2;
    private View clHyj3;
    private View clHyj4;
    private View clHyj5;
    private View clHyj6;
    private View clHyj7;
    private View clHyj8;
    private View clHyj9;

    /**
     * Updated by showTabByIndex to the tab last shown; starts on the SJD tab.
     */
    private int mCurTabIndex;
    private TextView tvPeriod;
    private View periodTab;
    private ToggleButton toggleIsGift;
    private ToggleButton toggleMdxsyf;
    private TextView tvSsrqStartDate;
    private TextView tvSsrqEndDate;
    private TextView tvSssjStartTime;
    private TextView tvSssjEndTime;

    private AutoLinearLayout llWeek;
    private AutoLinearLayout llMouth;
    private CheckBox cbMonday;
    private CheckBox cbTuesday;
    private CheckBox cbWednesday;
    private CheckBox cbThursday;
    private CheckBox cbFriday;
    private CheckBox cbSaturday;
    private CheckBox cbSunday;
    /**
     * Given "" in the constructor so that the equals calls in checkParams have a non-null
     * receiver. setDetail later replaces it with the shared view model's value through
     * returnNotNull. It picks the week or month day checks.
     */
    private String zqxz;
    /**
     * Passed to Helper.getPriceDate each time a discounted price is computed from a rate.
     */
    private String jeqzfs;
    /**
     * Copied into setLbmc of the saved entry.
     */
    private String zjf;

    private TextView tvSalePrice;
    private TextView tvSalePriceValue;

    private TextView tvHyj1Value;
    private TextView tvHyj2Value;
    private TextView tvHyj3Value;
    private TextView tvHyj4Value;
    private TextView tvHyj5Value;
    private TextView tvHyj6Value;
    private TextView tvHyj7Value;
    private TextView tvHyj8Value;
    private TextView tvHyj9Value;

    private View salePriceTab;
    private View clSalePrice;
    private View clXsjg;

    private EditText etZkl;
    private EditText etHyj1Zkl;
    private EditText etHyj2Zkl;
    private EditText etHyj3Zkl;
    private EditText etHyj4Zkl;
    private EditText etHyj5Zkl;
    private EditText etHyj6Zkl;
    private EditText etHyj7Zkl;
    private EditText etHyj8Zkl;
    private EditText etHyj9Zkl;

    private EditText etZhj;
    private EditText etHyj1Zhj;
    private EditText etHyj2Zhj;
    private EditText etHyj3Zhj;
    private EditText etHyj4Zhj;
    private EditText etHyj5Zhj;
    private EditText etHyj6Zhj;
    private EditText etHyj7Zhj;
    private EditText etHyj8Zhj;
    private EditText etHyj9Zhj;

    /**
     * Parsed only in add mode; mPriceDateProInfo below is parsed only in edit mode, so each is
     * null in the other mode.
     */
    private ProductInfo mProductInfo;
    private String productInfoGson;

    private PriceDateProInfo mPriceDateProInfo;

    public PriceDateProEditFragment() {
        mCurTabIndex = Constants.PRICE_DATE_PRO_DETAIL_TAB_TYPE_SJD;
        zqxz = "";
        jeqzfs = "";
        zjf = "";
    }

    /**
     * Used for editing: initArgument reads the "set_meal_child_item_info" JSON only when the flag
     * is false.
     */
    public static PriceDateProEditFragment newInstance(String priceDatePro, boolean isAddModel) {
        Bundle args = new Bundle();
        args.putString("set_meal_child_item_info", priceDatePro);
        args.putBoolean("set_meal_child_item_is_add_model", isAddModel);
        PriceDateProEditFragment fragment = new PriceDateProEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for adding: initArgument reads "set_meal_id" and "product_info" only when the flag is
     * true.
     */
    public static PriceDateProEditFragment newInstance(String xmbh, String productInfo, boolean isAddModel) {
        Bundle args = new Bundle();
        args.putString("set_meal_id", xmbh);
        args.putString("product_info", productInfo);
        args.putBoolean("set_meal_child_item_is_add_model", isAddModel);
        PriceDateProEditFragment fragment = new PriceDateProEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            isAddMode = getArguments().getBoolean("set_meal_child_item_is_add_model", true);
            if (isAddMode) {
                xmbh = getArguments().getString("set_meal_id", "");
                productInfoGson = getArguments().getString("product_info", "");
                // Gson builds the object from the JSON string passed to newInstance; ProductInfo
                // supplies the base prices and descriptive fields in add mode.
                mProductInfo = new Gson().fromJson(productInfoGson, ProductInfo.class);
            } else {
                String priceDateProStr = getArguments().getString("set_meal_child_item_info", "");
                mPriceDateProInfo = new Gson().fromJson(priceDateProStr, PriceDateProInfo.class);
            }
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_price_date_pro_edit;
    }

    @Override
    protected void initView() {

        // tvTitle, tvLeftTitle and tvRightTitle are inherited fields; initObserve and initListener
        // use them, so they must be found here first.
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);

        tvProductName = findViewById(R.id.tvProductName);
        tvCateValue = findViewById(R.id.tvCateValue);

        tvPeriod = findViewById(R.id.tvPeriod);
        periodTab = findViewById(R.id.periodTab);

        clBaseHead = findViewById(R.id.clBaseHead);
        toggleIsGift = findViewById(R.id.toggleIsGift);
        toggleMdxsyf = findViewById(R.id.toggleMdxsyf);
        tvSsrqStartDate = findViewById(R.id.tvSsrqStartDate);
        tvSsrqEndDate = findViewById(R.id.tvSsrqEndDate);
        tvSssjStartTime = findViewById(R.id.tvSssjStartTime);
        tvSssjEndTime = findViewById(R.id.tvSssjEndTime);

        llWeek = findViewById(R.id.llWeek);
        llMouth = findViewById(R.id.llMouth);
        cbMonday = findViewById(R.id.cbMonday);
        cbTuesday = findViewById(R.id.cbTuesday);
        cbWednesday = findViewById(R.id.cbWednesday);
        cbThursday = findViewById(R.id.cbThursday);
        cbFriday = findViewById(R.id.cbFriday);
        cbSaturday = findViewById(R.id.cbSaturday);
        cbSunday = findViewById(R.id.cbSunday);

        tvSalePrice = findViewById(R.id.tvSalePrice);
        salePriceTab = findViewById(R.id.salePriceTab);

        clSalePrice = findViewById(R.id.clSalePrice);
        clXsjg = findViewById(R.id.clXsjg);

        clHyj1 = findViewById(R.id.clHyj1);
        clHyj2 = findViewById(R.id.clHyj2);
        clHyj3 = findViewById(R.id.clHyj3);
        clHyj4 = findViewById(R.id.clHyj4);
        clHyj5 = findViewById(R.id.clHyj5);
        clHyj6 = findViewById(R.id.clHyj6);
        clHyj7 = findViewById(R.id.clHyj7);
        clHyj8 = findViewById(R.id.clHyj8);
        clHyj9 = findViewById(R.id.clHyj9);

        tvSalePriceValue = findViewById(R.id.tvSalePriceValue);

        tvHyj1Value = findViewById(R.id.tvHyj1Value);
        tvHyj2Value = findViewById(R.id.tvHyj2Value);
        tvHyj3Value = findViewById(R.id.tvHyj3Value);
        tvHyj4Value = findViewById(R.id.tvHyj4Value);
        tvHyj5Value = findViewById(R.id.tvHyj5Value);
        tvHyj6Value = findViewById(R.id.tvHyj6Value);
        tvHyj7Value = findViewById(R.id.tvHyj7Value);
        tvHyj8Value = findViewById(R.id.tvHyj8Value);
        tvHyj9Value = findViewById(R.id.tvHyj9Value);

        etZkl = findViewById(R.id.etZkl);
        etHyj1Zkl = findViewById(R.id.etHyj1Zkl);
        etHyj2Zkl = findViewById(R.id.etHyj2Zkl);
        etHyj3Zkl = findViewById(R.id.etHyj3Zkl);
        etHyj4Zkl = findViewById(R.id.etHyj4Zkl);
        etHyj5Zkl = findViewById(R.id.etHyj5Zkl);
        etHyj6Zkl = findViewById(R.id.etHyj6Zkl);
        etHyj7Zkl = findViewById(R.id.etHyj7Zkl);
        etHyj8Zkl = findViewById(R.id.etHyj8Zkl);
        etHyj9Zkl = findViewById(R.id.etHyj9Zkl);

        etZhj = findViewById(R.id.etZhj);
        etHyj1Zhj = findViewById(R.id.etHyj1Zhj);
        etHyj2Zhj = findViewById(R.id.etHyj2Zhj);
        etHyj3Zhj = findViewById(R.id.etHyj3Zhj);
        etHyj4Zhj = findViewById(R.id.etHyj4Zhj);
        etHyj5Zhj = findViewById(R.id.etHyj5Zhj);
        etHyj6Zhj = findViewById(R.id.etHyj6Zhj);
        etHyj7Zhj = findViewById(R.id.etHyj7Zhj);
        etHyj8Zhj = findViewById(R.id.etHyj8Zhj);
        etHyj9Zhj = findViewById(R.id.etHyj9Zhj);

    }

    @Override
    protected void initViewModel() {
        // requireActivity throws if the fragment is not attached, so this must run while attached.
        mPriceDateProEditViewModel = new ViewModelProvider(requireActivity()).get(PriceDateProEditViewModel.class);
        mPriceDateEditViewModel = new ViewModelProvider(requireActivity()).get(PriceDateEditViewModel.class);
    }

    @Override
    protected void initAdapter() {

    }

    /**
     * Needs initView and initViewModel to have run, because it uses both the views and the view
     * models.
     */
    @Override
    protected void initViewCreateData() {

        // Receives null in add mode, since mPriceDateProInfo is only parsed in edit mode.
        mPriceDateProEditViewModel.init(mPriceDateProInfo);

        // Runs before any watcher is attached, so the stored rates and discounted prices it writes
        // in edit mode are not fed to the watchers.
        setDetail();

        // 组合金额关联
        setZhj(tvSalePriceValue,etZkl,etZhj);
        // Each row gets two watchers: one on its rate field that writes the discounted price, and
        // one on its discounted price field that writes the rate.
        setZkl(tvSalePriceValue,etZkl,etZhj);

        setZhj(tvHyj1Value,etHyj1Zkl,etHyj1Zhj);
        setZkl(tvHyj1Value,etHyj1Zkl,etHyj1Zhj);

        setZhj(tvHyj2Value,etHyj2Zkl,etHyj2Zhj);
        setZkl(tvHyj2Value,etHyj2Zkl,etHyj2Zhj);

        setZhj(tvHyj3Value,etHyj3Zkl,etHyj3Zhj);
        setZkl(tvHyj3Value,etHyj3Zkl,etHyj3Zhj);

        setZhj(tvHyj4Value,etHyj4Zkl,etHyj4Zhj);
        setZkl(tvHyj4Value,etHyj4Zkl,etHyj4Zhj);

        setZhj(tvHyj5Value,etHyj5Zkl,etHyj5Zhj);
        setZkl(tvHyj5Value,etHyj5Zkl,etHyj5Zhj);

        setZhj(tvHyj6Value,etHyj6Zkl,etHyj6Zhj);
        setZkl(tvHyj6Value,etHyj6Zkl,etHyj6Zhj);

        setZhj(tvHyj7Value,etHyj7Zkl,etHyj7Zhj);
        setZkl(tvHyj7Value,etHyj7Zkl,etHyj7Zhj);

        setZhj(tvHyj8Value,etHyj8Zkl,etHyj8Zhj);
        setZkl(tvHyj8Value,etHyj8Zkl,etHyj8Zhj);

        setZhj(tvHyj9Value,etHyj9Zkl,etHyj9Zhj);
        setZkl(tvHyj9Value,etHyj9Zkl,etHyj9Zhj);

    }

    /**
     * 设置折前或折后
     * @param tvPrice 销售价 或 会员价
     * @param etZkl 销售价的折扣率  或 会员价的折扣率
     * @param etZhj 销售价的折后价  或 会员价的折后价
     */
    private void setZhj(TextView tvPrice,EditText etZkl, EditText etZhj){
        // 根据 折扣率 计算 折后价
        GoodsEditTextWatcher zklWatcher = new GoodsEditTextWatcher(etZkl, Constants.DIGITS_TWO, editable -> {
            // An emptied rate clears the discounted price instead of computing with a blank.
            if (StringUtil.isNull(etZkl.getText().toString())) {
                etZhj.setText("");
            } else {
                // Discounted price = base price × rate / 100 in double, converted through its
                // String form to BigDecimal and passed with jeqzfs to Helper.getPriceDate. For
                // example, base 50 and rate 80 give 50 × 80 / 100.0 = 40.0 before getPriceDate.
                BigDecimal tmpMoney = Helper.getPriceDate(new BigDecimal(String.valueOf(MoneyUtils.getPriceAndNum(tvPrice) * MoneyUtils.getPriceAndNum(etZkl) / 100.0)), jeqzfs);
                etZhj.setText(tmpMoney.toString());
            }
        });

        etZkl.addTextChangedListener(zklWatcher);
        // Replaces any earlier focus listener on the field; the watcher's edit flag is true while
        // this rate field has focus and false once it loses it.
        etZkl.setOnFocusChangeListener((view, b) -> zklWatcher.setIsEdit(b));

    }

    /**
     * Reverse of setZhj for the same row: turns a typed discounted price back into a rate against
     * the same base price view.
     */
    private void setZkl(TextView tvPrice,EditText etZkl, EditText etZhj){
        // 根据 折后价 计算 折扣率
        GoodsEditTextWatcher zhjWatcher = new GoodsEditTextWatcher(etZhj, Constants.DIGITS_TWO, editable -> {
            if (StringUtil.isNull(etZhj.getText().toString())) {
                etZkl.setText("");
            } else {
                // A zero base price would make the division below give Infinity or NaN, so the
                // rate is cleared instead.
                if (MoneyUtils.getPriceAndNum(tvPrice) == 0.0) {
                    etZkl.setText("");
                    return;
                }
                // Rate = discounted price / base price × 100, formatted by removeAmtLastZero with
                // Constants.DIGITS_TWO. For example, 40 against 50 gives 80.0 before formatting.
                String tmpPercent = MoneyUtils.removeAmtLastZero(Double.valueOf(MoneyUtils.getPriceAndNum(etZhj) / MoneyUtils.getPriceAndNum(tvPrice) * 100.0), Constants.DIGITS_TWO);
                etZkl.setText(tmpPercent);
            }
        });

        etZhj.addTextChangedListener(zhjWatcher);
        // The edit flag of the discounted price watcher follows this field's focus, as with the
        // rate field.
        etZhj.setOnFocusChangeListener((view, b) -> zhjWatcher.setIsEdit(b));
    }

    /**
     * Copies the three shared values first, then fills the views from the source that matches the
     * mode. In add mode no rate or discounted price is filled.
     */
    private void setDetail() {

        zqxz = StringUtil.returnNotNull(mPriceDateEditViewModel.getZqxz());
        jeqzfs = StringUtil.returnNotNull(mPriceDateEditViewModel.getJeqzfs());
        zjf = StringUtil.returnNotNull(mPriceDateEditViewModel.getZjf());

        if (isAddMode) {
            tvProductName.setText(mProductInfo.getXmmc());
            qnurl = mProductInfo.getQnurl();
            tvCateValue.setText(StringUtil.returnNotNull(mProductInfo.getLbmc()));
            // In add mode the day row is chosen from the shared zqxz. A value that is neither
            // EVERY_WEEK nor EVERY_MOUTH leaves both rows hidden.
            if (StringUtil.isNotNull(mPriceDateEditViewModel.getZqxz()) && (mPriceDateEditViewModel.getZqxz()).equals(Constants.EVERY_WEEK)) {
                llWeek.setVisibility(View.VISIBLE);
            } else if (StringUtil.isNotNull(mPriceDateEditViewModel.getZqxz()) && (mPriceDateEditViewModel.getZqxz()).equals(Constants.EVERY_MOUTH)) {
                llMouth.setVisibility(View.VISIBLE);
            }

            tvSalePriceValue.setText(mProductInfo.getXsjg());
            tvHyj1Value.setText(mProductInfo.getHyj());
            tvHyj2Value.setText(mProductInfo.getHyj2());
            tvHyj3Value.setText(mProductInfo.getHyj3());
            tvHyj4Value.setText(mProductInfo.getHyj4());
            tvHyj5Value.setText(mProductInfo.getHyj5());
            tvHyj6Value.setText(mProductInfo.getHyj6());
            tvHyj7Value.setText(mProductInfo.getHyj7());
            tvHyj8Value.setText(mProductInfo.getHyj8());
            tvHyj9Value.setText(mProductInfo.getHyj9());

        } else {
            // In edit mode xh, xmbh and qnurl are taken from the loaded entry so that the saved
            // copy keeps them.
            xh = mPriceDateProInfo.getXh();
            xmbh = mPriceDateProInfo.getCxdh();
            qnurl = mPriceDateProInfo.getQnurl();

            tvProductName.setText(mPriceDateProInfo.getXmmc());
            tvCateValue.setText(StringUtil.returnNotNull(mPriceDateProInfo.getRlbmc()));

            toggleIsGift.setChecked(Helper.stringToBoolean(mPriceDateProInfo.getBz()));
            toggleMdxsyf.setChecked(Helper.stringToBoolean(mPriceDateProInfo.getBy1()));

            // Stored dates and times go through DateUtils.utcToString into the YYYYMMDD and HHMM
            // patterns that the pickers and checkParams parse back. An empty value shows as blank.
            tvSsrqStartDate.setText(StringUtil.isNull(mPriceDateProInfo.getKsrq()) ? "" : DateUtils.utcToString(mPriceDateProInfo.getKsrq(), DateUtils.YYYYMMDD));
            tvSsrqEndDate.setText(StringUtil.isNull(mPriceDateProInfo.getJsrq()) ? "" : DateUtils.utcToString(mPriceDateProInfo.getJsrq(), DateUtils.YYYYMMDD));

            tvSssjStartTime.setText(StringUtil.isNull(mPriceDateProInfo.getKssj()) ? "" : DateUtils.utcToString(mPriceDateProInfo.getKssj(), DateUtils.HHMM));
            tvSssjEndTime.setText(StringUtil.isNull(mPriceDateProInfo.getJssj()) ? "" : DateUtils.utcToString(mPriceDateProInfo.getJssj(), DateUtils.HHMM));

            // Edit mode picks the row from the entry's own time_type, not from zqxz. Any value
            // other than EVERY_WEEK shows the month row.
            if (mPriceDateProInfo.getTime_type().equals(Constants.EVERY_WEEK)) {
                llWeek.setVisibility(View.VISIBLE);
                fillWeek();
            } else {
                llMouth.setVisibility(View.VISIBLE);
                fillMouth(mPriceDateProInfo.getEvery_day2());
            }

            tvSalePriceValue.setText(StringUtil.returnNotNull(mPriceDateProInfo.getXsjg()));
            etZkl.setText(StringUtil.returnNotNull(mPriceDateProInfo.getXsjgzkl()));
            etZhj.setText(StringUtil.returnNotNull(mPriceDateProInfo.getXsjgzhj()));

            tvHyj1Value.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj()));
            etHyj1Zkl.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyjzkl()));
            etHyj1Zhj.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyjzhj()));

            tvHyj2Value.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj2()));
            etHyj2Zkl.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj2zkl()));
            etHyj2Zhj.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj2zhj()));

            tvHyj3Value.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj3()));
            etHyj3Zkl.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj3zkl()));
            etHyj3Zhj.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj3zhj()));

            tvHyj4Value.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj4()));
            etHyj4Zkl.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj4zkl()));
            etHyj4Zhj.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj4zhj()));

            tvHyj5Value.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj5()));
            etHyj5Zkl.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj5zkl()));
            etHyj5Zhj.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj5zhj()));

            tvHyj6Value.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj6()));
            etHyj6Zkl.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj6zkl()));
            etHyj6Zhj.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj6zhj()));

            tvHyj7Value.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj7()));
            etHyj7Zkl.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj7zkl()));
            etHyj7Zhj.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj7zhj()));

            tvHyj8Value.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj8()));
            etHyj8Zkl.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj8zkl()));
            etHyj8Zhj.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj8zhj()));

            tvHyj9Value.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj9()));
            etHyj9Zkl.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj9zkl()));
            etHyj9Zhj.setText(StringUtil.returnNotNull(mPriceDateProInfo.getHyj9zhj()));

            tvSalePriceValue.setText(mPriceDateProInfo.getXsjg());
            tvHyj1Value.setText(mPriceDateProInfo.getHyj());
            tvHyj2Value.setText(mPriceDateProInfo.getHyj2());
            tvHyj3Value.setText(mPriceDateProInfo.getHyj3());
            tvHyj4Value.setText(mPriceDateProInfo.getHyj4());
            tvHyj5Value.setText(mPriceDateProInfo.getHyj5());
            tvHyj6Value.setText(mPriceDateProInfo.getHyj6());
            tvHyj7Value.setText(mPriceDateProInfo.getHyj7());
            tvHyj8Value.setText(mPriceDateProInfo.getHyj8());
            tvHyj9Value.setText(mPriceDateProInfo.getHyj9());

        }

    }

    /**
     * Z1 to Z7 map in order to the Monday to Sunday boxes, each through Helper.stringToBoolean.
     */
    private void fillWeek() {
        cbMonday.setChecked(Helper.stringToBoolean(mPriceDateProInfo.getZ1()));
        cbTuesday.setChecked(Helper.stringToBoolean(mPriceDateProInfo.getZ2()));
        cbWednesday.setChecked(Helper.stringToBoolean(mPriceDateProInfo.getZ3()));
        cbThursday.setChecked(Helper.stringToBoolean(mPriceDateProInfo.getZ4()));
        cbFriday.setChecked(Helper.stringToBoolean(mPriceDateProInfo.getZ5()));
        cbSaturday.setChecked(Helper.stringToBoolean(mPriceDateProInfo.getZ6()));
        cbSunday.setChecked(Helper.stringToBoolean(mPriceDateProInfo.getZ7()));
    }

    /**
     * Reads the "dN=v," string that getMouthStatus writes and restores each month box from the
     * text after its last '='. For example, "d1=1,d2=0," splits to "d1=1" and "d2=0" and passes
     * "1" and "0" to stringToBoolean.
     */
    private void fillMouth(String every_day2) {
        if (StringUtil.isNull(every_day2)) {
            return;
        }
        // A leading comma would otherwise yield an empty first element and shift every box by one.
        // String.split already drops the trailing empty element left by the final comma.
        if (every_day2.startsWith(",")) {
            every_day2 = every_day2.substring(1);
        }
        String[] mMouthArray = every_day2.split(",");
        // If the stored count differs from the number of boxes, every box is left as it is rather
        // than matching days by position.
        if (mMouthArray.length != llMouth.getChildCount()) {
            return;
        }
        for (int i = 0; i < llMouth.getChildCount(); i++) {
            ((CheckBox)llMouth.getChildAt(i)).setChecked(Helper.stringToBoolean(mMouthArray[i].substring(mMouthArray[i].lastIndexOf("=")+1)));
        }
    }

    @Override
    protected void initObserve() {
        // The observers use the view lifecycle, so they stop when the view is destroyed even if
        // the fragment remains.
        mPriceDateProEditViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mPriceDateProEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mPriceDateProEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        mPriceDateProEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), msg -> tipMsg(msg));
        mPriceDateProEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), isShow -> ActivityUtils.displayDialog(waitDialog, isShow));
        // Any emitted value closes the screen; the value itself is not inspected.
        mPriceDateProEditViewModel.updateSuccessLiveData.observe(getViewLifecycleOwner(), success -> popBack());
        // A key emitted by the view model becomes xh with a "Z" prefix; for example, key 15 gives
        // "Z15". This is the only way xh gets a value in add mode.
        mPriceDateProEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), key -> xh = "Z" + key);
        // Tab changes come back through the view model: MyClick calls setTab, and this observer
        // renders the result.
        mPriceDateProEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), index -> showTabByIndex(index));
    }


    @Override
    protected void initListener() {
        // Every clickable view shares one MyClick class, which dispatches on the view id.
        // removeListener clears the same eight views.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));

        DoubleClickHelper.click(tvPeriod, new MyClick(tvPeriod));
        DoubleClickHelper.click(tvSalePrice, new MyClick(tvSalePrice));

        DoubleClickHelper.click(tvSsrqStartDate, new MyClick(tvSsrqStartDate));
        DoubleClickHelper.click(tvSsrqEndDate, new MyClick(tvSsrqEndDate));

        DoubleClickHelper.click(tvSssjStartTime, new MyClick(tvSssjStartTime));
        DoubleClickHelper.click(tvSssjEndTime, new MyClick(tvSssjEndTime));
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);

        tvPeriod.setOnClickListener(null);
        tvSalePrice.setOnClickListener(null);

        tvSsrqStartDate.setOnClickListener(null);
        tvSsrqEndDate.setOnClickListener(null);

        tvSssjStartTime.setOnClickListener(null);
        tvSssjEndTime.setOnClickListener(null);
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    /**
     * Builds a new PriceDateProInfo from the current screen rather than changing the loaded one.
     * Nothing is sent unless checkParams passes.
     */
    private void saveProduct() {
        if (!checkParams()) {
            return;
        }

        PriceDateProInfo priceDateProInfo = new PriceDateProInfo();

        priceDateProInfo.setXh(xh);
        priceDateProInfo.setCxdh(xmbh);
        priceDateProInfo.setBz(Helper.booleanToString(toggleIsGift.isChecked()));
        priceDateProInfo.setBy1(Helper.booleanToString(toggleMdxsyf.isChecked()));

        // Dates and times are saved as the displayed YYYYMMDD and HHMM text, not in the form
        // utcToString read them from.
        priceDateProInfo.setKsrq(tvSsrqStartDate.getText().toString());
        priceDateProInfo.setJsrq(tvSsrqEndDate.getText().toString());
        priceDateProInfo.setKssj(tvSssjStartTime.getText().toString());
        priceDateProInfo.setJssj(tvSssjEndTime.getText().toString());

        // Descriptive product fields come from ProductInfo in add mode and from the loaded entry
        // in edit mode.
        priceDateProInfo.setXmbh(isAddMode ? mProductInfo.getXmbh() : mPriceDateProInfo.getXmbh());
        priceDateProInfo.setXmmc(isAddMode ? mProductInfo.getXmmc() : mPriceDateProInfo.getXmmc());
        priceDateProInfo.setDw(isAddMode ? mProductInfo.getDw() : mPriceDateProInfo.getDw());
        priceDateProInfo.setLbbm(isAddMode ? mProductInfo.getLbbm() : mPriceDateProInfo.getLbbm());
        // The entry's Lbmc gets the shared zjf value, while the category name shown on screen goes
        // into Rlbmc.
        priceDateProInfo.setLbmc(zjf);
        priceDateProInfo.setRlbmc(isAddMode ? mProductInfo.getLbmc() : mPriceDateProInfo.getRlbmc());

        priceDateProInfo.setZ1(Helper.booleanToString(cbMonday.isChecked()));
        priceDateProInfo.setZ2(Helper.booleanToString(cbTuesday.isChecked()));
        priceDateProInfo.setZ3(Helper.booleanToString(cbWednesday.isChecked()));
        priceDateProInfo.setZ4(Helper.booleanToString(cbThursday.isChecked()));
        priceDateProInfo.setZ5(Helper.booleanToString(cbFriday.isChecked()));
        priceDateProInfo.setZ6(Helper.booleanToString(cbSaturday.isChecked()));
        priceDateProInfo.setZ7(Helper.booleanToString(cbSunday.isChecked()));

        priceDateProInfo.setTime_type(zqxz);
        // The month selection is stored twice: every_day1 holds the labels of the checked boxes
        // and every_day2 holds the state of every box in the form fillMouth reads.
        priceDateProInfo.setEvery_day1(getMouthTexts());
        priceDateProInfo.setEvery_day2(getMouthStatus());

        // Base prices are saved from the display views, and rates and discounted prices as typed,
        // including empty strings.
        priceDateProInfo.setXsjg(tvSalePriceValue.getText().toString());
        priceDateProInfo.setXsjgzkl(etZkl.getText().toString());
        priceDateProInfo.setXsjgzhj(etZhj.getText().toString());

        priceDateProInfo.setHyj(tvHyj1Value.getText().toString());
        priceDateProInfo.setHyjzkl(etHyj1Zkl.getText().toString());
        priceDateProInfo.setHyjzhj(etHyj1Zhj.getText().toString());

        priceDateProInfo.setHyj2(tvHyj2Value.getText().toString());
        priceDateProInfo.setHyj2zkl(etHyj2Zkl.getText().toString());
        priceDateProInfo.setHyj2zhj(etHyj2Zhj.getText().toString());

        priceDateProInfo.setHyj3(tvHyj3Value.getText().toString());
        priceDateProInfo.setHyj3zkl(etHyj3Zkl.getText().toString());
        priceDateProInfo.setHyj3zhj(etHyj3Zhj.getText().toString());

        priceDateProInfo.setHyj4(tvHyj4Value.getText().toString());
        priceDateProInfo.setHyj4zkl(etHyj4Zkl.getText().toString());
        priceDateProInfo.setHyj4zhj(etHyj4Zhj.getText().toString());

        priceDateProInfo.setHyj5(tvHyj5Value.getText().toString());
        priceDateProInfo.setHyj5zkl(etHyj5Zkl.getText().toString());
        priceDateProInfo.setHyj5zhj(etHyj5Zhj.getText().toString());

        priceDateProInfo.setHyj6(tvHyj6Value.getText().toString());
        priceDateProInfo.setHyj6zkl(etHyj6Zkl.getText().toString());
        priceDateProInfo.setHyj6zhj(etHyj6Zhj.getText().toString());

        priceDateProInfo.setHyj7(tvHyj7Value.getText().toString());
        priceDateProInfo.setHyj7zkl(etHyj7Zkl.getText().toString());
        priceDateProInfo.setHyj7zhj(etHyj7Zhj.getText().toString());

        priceDateProInfo.setHyj8(tvHyj8Value.getText().toString());
        priceDateProInfo.setHyj8zkl(etHyj8Zkl.getText().toString());
        priceDateProInfo.setHyj8zhj(etHyj8Zhj.getText().toString());

        priceDateProInfo.setHyj9(tvHyj9Value.getText().toString());
        priceDateProInfo.setHyj9zkl(etHyj9Zkl.getText().toString());
        priceDateProInfo.setHyj9zhj(etHyj9Zhj.getText().toString());

        priceDateProInfo.setQnurl(qnurl);

        // The save time is stamped here, when the entry is built.
        priceDateProInfo.setXgsj(DateUtils.getCurrentDateFormat());

        mPriceDateProEditViewModel.save(priceDateProInfo);

    }

    /**
     * The checks run in order and stop at the first failure, showing its message through tipMsg.
     * Every date and time field is required. A start equal to its end passes and only a later
     * start fails; for example, start 18:00 with end 09:00 is rejected.
     */
    private boolean checkParams() {
        if (StringUtil.isNull(xh)) {
            tipMsg("无效的序号，请返回重试");
            return false;
        }
        if (StringUtil.isNull(tvSsrqStartDate.getText().toString())) {
            tipMsg("开始日期不能为空");
            return false;
        }

        if (StringUtil.isNull(tvSsrqEndDate.getText().toString())) {
            tipMsg("结束日期不能为空");
            return false;
        }

        if (StringUtil.isNull(tvSssjStartTime.getText().toString())) {
            tipMsg("开始时间不能为空");
            return false;
        }

        if (StringUtil.isNull(tvSssjEndTime.getText().toString())) {
            tipMsg("结束时间不能为空");
            return false;
        }

        if (StringUtil.isNotNull(tvSsrqEndDate.getText().toString())) {
            if (DateUtils.stringToDate(tvSsrqStartDate.getText().toString(), DateUtils.YYYYMMDD).getTime() > DateUtils.stringToDate(tvSsrqEndDate.getText().toString(), DateUtils.YYYYMMDD).getTime()) {
                tipMsg("开始日期不能小于上市结束日期");
                return false;
            }
        }

        if (StringUtil.isNotNull(tvSssjEndTime.getText().toString())) {
            if (DateUtils.stringToDate(tvSssjStartTime.getText().toString(), DateUtils.HHMM).getTime() > DateUtils.stringToDate(tvSssjEndTime.getText().toString(), DateUtils.HHMM).getTime()) {
                tipMsg("开始时间不能小于上市结束时间");
                return false;
            }
        }

        // 周期选择
        if (zqxz.equals(Constants.EVERY_WEEK) && !checkWeekSelect()) {
            tipMsg("请选择周几销售");
            return false;
        }

        // 周期选择
        if (zqxz.equals(Constants.EVERY_MOUTH) && !checkMouthSelect()) {
            tipMsg("请选择月份中的哪一天进行销售");
            return false;
        }

        return true;
    }

    /**
     * Resets both tabs to unchecked and hidden, then shows the one matching the index. An index
     * that matches neither case leaves both hidden.
     */
    private void showTabByIndex(Integer index) {
        mCurTabIndex = index;
        tvPeriod.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        periodTab.setVisibility(View.GONE);
        tvSalePrice.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        salePriceTab.setVisibility(View.GONE);

        clBaseHead.setVisibility(View.GONE);
        clSalePrice.setVisibility(View.GONE);

        switch (index) {
            case Constants.PRICE_DATE_PRO_DETAIL_TAB_TYPE_SJD:
                tvPeriod.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                periodTab.setVisibility(View.VISIBLE);
                clBaseHead.setVisibility(View.VISIBLE);

                break;
            case Constants.PRICE_DATE_PRO_DETAIL_TAB_TYPE_XSJG:
                tvSalePrice.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                salePriceTab.setVisibility(View.VISIBLE);
                clSalePrice.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     *
     * @return 当周是否有选择
     */
    private boolean checkWeekSelect() {
        boolean isSelect = false;
        for (int i = 0; i < llWeek.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox)llWeek.getChildAt(i);
            if (checkBox.isChecked()) {
                isSelect = true;
                break;
            }
        }
        return isSelect;
    }


    /**
     *
     * @return 当月是否有选择
     */
    private boolean checkMouthSelect() {
        boolean isSelect = false;
        for (int i = 0; i < llMouth.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox)llMouth.getChildAt(i);
            if (checkBox.isChecked()) {
                isSelect = true;
                break;
            }
        }
        return isSelect;
    }

    // 格式：d1=1,d2=0,d3=1,
    private String getMouthStatus() {
        StringBuilder mouthStatus = new StringBuilder();
        for(int i = 0; i < llMouth.getChildCount(); i++){
            CheckBox llMouthChild = (CheckBox) llMouth.getChildAt(i);
            mouthStatus.append("d" + (i + 1)).append("=").append(llMouthChild.isChecked()?"1":"0").append(",");
        }
        return mouthStatus.toString();
    }

    // 选中日期的文字，以逗号结尾拼接
    private String getMouthTexts() {
        StringBuilder mouthTexts = new StringBuilder();
        for (int i = 0; i < llMouth.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox)llMouth.getChildAt(i);
            if (checkBox.isChecked()) {
                mouthTexts.append(checkBox.getText().toString()).append(",");
            }
        }
        return mouthTexts.toString();
    }

    /**
     * Holds the clicked view so that run can branch on its id when DoubleClickHelper invokes it.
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
                    saveProduct();
                    break;

                case R.id.tvPeriod:
                    // Only asks the view model for the tab; tabIndexLiveData then drives
                    // showTabByIndex.
                    mPriceDateProEditViewModel.setTab(Constants.PRICE_DATE_PRO_DETAIL_TAB_TYPE_SJD);
                    break;
                case R.id.tvSalePrice:
                    mPriceDateProEditViewModel.setTab(Constants.PRICE_DATE_PRO_DETAIL_TAB_TYPE_XSJG);
                    break;

                case R.id.tvSsrqStartDate:
                    // The picker opens on the date in the field, parsed with YYYYMMDD, or on the
                    // current date when the field is empty.
                    PickViewUtil.showDatePicker(tvSsrqStartDate, new PickListenImpl(), "选择开始日期", StringUtil.isNull(tvSsrqStartDate.getText().toString()) ? new Date() : DateUtils.stringToDate(tvSsrqStartDate.getText().toString(), DateUtils.YYYYMMDD));
                    break;

                case R.id.tvSsrqEndDate:
                    PickViewUtil.showDatePicker(tvSsrqEndDate, new PickListenImpl(), "选择结束日期", StringUtil.isNull(tvSsrqEndDate.getText().toString()) ? new Date() : DateUtils.stringToDate(tvSsrqEndDate.getText().toString(), DateUtils.YYYYMMDD));
                    break;

                case R.id.tvSssjStartTime:
                    // Time pickers work the same way as the date pickers, using the HHMM pattern.
                    PickViewUtil.showTimePicker(tvSssjStartTime, new PickListenImpl(), "选择开始时间", StringUtil.isNull(tvSssjStartTime.getText().toString()) ? new Date() : DateUtils.stringToDate(tvSssjStartTime.getText().toString(), DateUtils.HHMM));
                    break;

                case R.id.tvSssjEndTime:
                    PickViewUtil.showTimePicker(tvSssjEndTime, new PickListenImpl(), "选择结束时间", StringUtil.isNull(tvSssjEndTime.getText().toString()) ? new Date() : DateUtils.stringToDate(tvSssjEndTime.getText().toString(), DateUtils.HHMM));
                    break;
            }
        }
    }


}
