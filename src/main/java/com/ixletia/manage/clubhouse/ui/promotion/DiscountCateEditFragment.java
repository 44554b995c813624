/*
 * Edits the discount ratio of one category inside a category discount, in add mode or edit mode.
 * Add mode reads a discount id and a ProCateInfo JSON from the arguments. Edit mode reads a
 * CateDiscountLbInfo JSON and takes the id from its bm. The view model is activity-scoped, so the
 * item passed to save stays reachable by other parts of the same activity. save validates the
 * input, builds a fresh CateDiscountLbInfo and hands it over, and the view model's success event
 * pops this screen.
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
import com.ixletia.manage.clubhouse.data.bean.CateDiscountLbInfo;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.MoneyTextWatcher;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.google.gson.Gson;

import java.math.BigDecimal;

public class DiscountCateEditFragment extends BaseFragment {

    private static final String TAG = "DiscountCateEditFragment";

    private DiscountCateEditViewModel mDiscountCateEditViewModel;

    private TextView tvCateName;
    private EditText etZkbl;

    private CateDiscountLbInfo mCateDiscountLbInfo;
    private ProCateInfo mProCateInfo;

    private String xmbh;
    private String cateInfoGson;
    private boolean isAddMode;

    public DiscountCateEditFragment(){
    }

    /**
     * This is the edit-mode factory: info is a CateDiscountLbInfo JSON. isAdd must be false,
     * because initArgument reads only the keys for the chosen mode.
     */
    public static DiscountCateEditFragment newInstance(String info, boolean isAdd){
        Bundle args = new Bundle();
        args.putString("set_meal_child_item_info", info);
        args.putBoolean("set_meal_child_item_is_add_model", isAdd);
        DiscountCateEditFragment fragment = new DiscountCateEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This is the add-mode factory: xmbh is the discount id and info is a ProCateInfo JSON. isAdd
     * should be true so these keys are the ones read.
     */
    public static DiscountCateEditFragment newInstance(String xmbh, String info, boolean isAdd){
        Bundle args = new Bundle();
        args.putString("set_meal_id", xmbh);
        args.putString("product_info", info);
        args.putBoolean("set_meal_child_item_is_add_model", isAdd);
        DiscountCateEditFragment fragment = new DiscountCateEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArgument() {
        if(getArguments() != null){
            // If the flag is missing, add mode is assumed.
            isAddMode = getArguments().getBoolean("set_meal_child_item_is_add_model", true);
            if(isAddMode){
                xmbh = getArguments().getString("set_meal_id", "");

                cateInfoGson =  getArguments().getString("product_info", "");
                mProCateInfo = new Gson().fromJson(cateInfoGson, ProCateInfo.class);
            }else{
                String modelGson = getArguments().getString("set_meal_child_item_info", "");
                mCateDiscountLbInfo = new Gson().fromJson(modelGson, CateDiscountLbInfo.class);
            }
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);

        tvCateName = findViewById(R.id.tvCateName);
        etZkbl = findViewById(R.id.etZkbl);
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initViewModel() {
        // Scoping the view model to the activity rather than the fragment lets its events outlive
        // this fragment's pop.
        mDiscountCateEditViewModel = new ViewModelProvider(requireActivity())
                .get(DiscountCateEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        mDiscountCateEditViewModel.init();

        setItemDetail();
    }

    private void setItemDetail() {
        if(isAddMode){
            tvCateName.setText(mProCateInfo.getLbmc());
        }else{
            // Edit mode copies the id from the record, so the xmbh check in checkParams covers
            // both modes.
            xmbh = mCateDiscountLbInfo.getBm();
            tvCateName.setText(mCateDiscountLbInfo.getLbmc());
            etZkbl.setText(StringUtil.returnNotNull(mCateDiscountLbInfo.getZkbl()));
        }
    }

    @Override
    protected void initObserve() {
        mDiscountCateEditViewModel.tvTitle.observe(getViewLifecycleOwner(),
                titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mDiscountCateEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(),
                titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mDiscountCateEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(),
                titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        mDiscountCateEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(),
                s -> tipMsg(s));
        mDiscountCateEditViewModel.isShowProgress.observe(getViewLifecycleOwner(),
                isShow->{
                    ActivityUtils.displayDialog(waitDialog, isShow);
                });

        // Any emitted value closes the screen, and save emits it before the edited item.
        mDiscountCateEditViewModel.updateSuccessLiveData.observe(getViewLifecycleOwner(),
                aBoolean -> popBack());
    }

    @Override
    protected void initDialog() {
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));

        // The discount ratio field uses MoneyTextWatcher configured with Constants.DIGITS_TWO.
        etZkbl.addTextChangedListener(new MoneyTextWatcher(etZkbl, Constants.DIGITS_TWO));
    }

    @Override
    protected void removeListener() {
        // These clear the click listeners set up through DoubleClickHelper in initListener.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
    }


    private class MyClick implements Runnable{
        View view;
        public MyClick(View view){
            this.view = view;
        }

        @Override
        public void run() {
            // Clicks are dispatched by view id: left pops back, right saves, and any other id is
            // ignored.
            switch (view.getId()){
                case R.id.left_title:
                    popBack();
                    break;
                case R.id.right_title:
                    save();
                    break;
            }
        }
    }

    private void save() {
        if(!checkParams()){
            return;
        }

        CateDiscountLbInfo lbInfo = new CateDiscountLbInfo();
        // In both modes bm is xmbh, the id of the discount that owns this category row.
        lbInfo.setBm(xmbh);

        // Category code and name come from the category picked in add mode, or from the existing
        // row in edit mode. Only the ratio is taken from user input.
        lbInfo.setLbbm(isAddMode ?
                mProCateInfo.getLbbm() : mCateDiscountLbInfo.getLbbm());
        lbInfo.setLbmc(isAddMode ?
                mProCateInfo.getLbmc() : mCateDiscountLbInfo.getLbmc());
        // Spaces are stripped the same way as in checkParams, so the saved text is the same text
        // that was validated.
        lbInfo.setZkbl(etZkbl.getText().toString().replace(" ", ""));
        mDiscountCateEditViewModel.save(lbInfo);
    }

    /**检查参数
     * */
    private boolean checkParams() {
        // The checks run in order: id, then empty ratio, then range. Only the first failure is
        // shown, and focus moves to the ratio field for the last two. The ratio text must parse as
        // a BigDecimal.
        if(StringUtil.isNull(xmbh)){
            tipMsg("无效的序号，请返回重试");
            return false;
        }

        if(StringUtil.isNull(etZkbl.getText().toString().replace(" ", ""))){
            tipMsg("折扣比例不能为空");
            etZkbl.requestFocus();
            return false;
        }

        // Both bounds are inclusive: "0" and "100" pass, while "100.5" gives 100.5 > 100 and is
        // rejected.
        if(new BigDecimal(etZkbl.getText().toString().replace(" ", "")).floatValue() < 0
                || new BigDecimal(etZkbl.getText().toString().replace(" ", "")).floatValue() > 100){
            tipMsg("折扣比例只能在0至100之间");
            etZkbl.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_discount_cate_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }
}
