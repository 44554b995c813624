/*
 * Shows and edits a store's product settings on one screen with three tabbed sections, both to add
 * a store and to edit an existing one. The factory arguments set the mode, and the mode decides
 * whether the fields start from a department record or from a saved store record. Clicks go
 * through MyClick, which opens pickers, asks the activity-scoped ProStoreViewModel for tab changes
 * or the kitchen-section list, or saves. LiveData observers feed results back into the views.
 * Saving reads every field from the views into a new ProStoreInfo and hands it to the view model;
 * any success emission pops the fragment.
 */
package com.ixletia.manage.clubhouse.ui.basis.pro;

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
import com.ixletia.manage.clubhouse.data.bean.CbszInfo;
import com.ixletia.manage.clubhouse.data.bean.DepartModel;
import com.ixletia.manage.clubhouse.data.bean.ProStoreInfo;
import com.ixletia.manage.clubhouse.dialog.CbszDialog;
import com.ixletia.manage.clubhouse.interfaces.impl.PickListenImpl;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.PickViewUtil;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProStoreFragment extends BaseFragment {
    private static final String TAG = "ProStoreFragment";

    private ProStoreViewModel mProStoreViewModel;

    private TextView tvTm, tvStoreName, tvSupportBusinessValue, tvKitchenSetting, tvPriceSystem, tvWeChatOrdering,
            tvYsValue, tvSscbValue;
    private ToggleButton toggleSfts, toggleZzdc, toggleOsfbj, toggleDndc, toggleWmdc, toggleZtdc, toggleRxc,
            toggleTjc, toggleZnhygm;
    private EditText etHdjf, etDh, etTc, etXsjg, etVipPrice1, etVipPrice2, etVipPrice3, etVipPrice4, etVipPrice5,
            etVipPrice6, etVipPrice7, etVipPrice8, etVipPrice9, etChf, etCzxfdz;
    private View kitchenTab, priceSystemTab, weChatOrderingTab, clKitchenSettingContent, clPriceSystemContent,
            clWechatOrderingContent;
    /**
     * Picker choices: supportBusinessList holds three fixed options, and the add form starts on
     * the first one. colorList starts with an empty string, so picking its first entry clears the
     * colour text rather than naming a colour.
     */
    private ArrayList<String> supportBusinessList = new ArrayList<>(Arrays.asList(Constants.ONLY_POS_ORDER, Constants.ONLY_ONLINE_ORDER, Constants.POS_AND_ONLINE_ORDER)),
            colorList = new ArrayList<>(Arrays.asList("", Constants.ROSE, Constants.LIGHT_GREEN, Constants.LIGHT_BLUE, Constants.BROWN));
    private ArrayList<String> sscbList = new ArrayList<>();
    private String xmbh, bmInfo, proStoreInfo;
    private DepartModel mDepartModel;
    private ProStoreInfo mProStoreInfo;
    private boolean isAddMode;
    private CbszDialog mCbszDialog;
    /**
     * Current kitchen-section selection. The edit form seeds it from the saved name list, and
     * confirming the dialog replaces it. It is passed back to the dialog as the preselection each
     * time the dialog opens.
     */
    private List<CbszInfo> mSelectCbszList = new ArrayList<>();

    /**
     * Sets no arguments, so initArgument reads nothing and the mode and record fields keep their
     * Java defaults.
     */
    public static ProStoreFragment newInstance() {
        return new ProStoreFragment();
    }

    /**
     * Edit-mode factory: proStoreInfo is the saved store record as JSON and is parsed in
     * initArgument when isAddMode is false.
     */
    public static ProStoreFragment newInstance(String proStoreInfo, boolean isAddMode) {
        Bundle args = new Bundle();

        args.putString(Constants.PRO_STORE_INFO, proStoreInfo);
        args.putBoolean(Constants.PRO_STORE_IS_ADD_MODEL, isAddMode);

        ProStoreFragment mProStoreFragment = new ProStoreFragment();
        mProStoreFragment.setArguments(args);

        return mProStoreFragment;
    }

    /**
     * Add-mode factory: xmbh is later copied into the saved record, and bminfo is department JSON
     * parsed into DepartModel to fill the name and code.
     */
    public static ProStoreFragment newInstance(String xmbh, String bminfo, boolean isAddMode) {
        Bundle args = new Bundle();

        args.putString(Constants.PRO_STORE_XM_ID, xmbh);
        args.putString(Constants.PRO_STORE_BM_INFO, bminfo);
        args.putBoolean(Constants.PRO_STORE_IS_ADD_MODEL, isAddMode);

        ProStoreFragment mProStoreFragment = new ProStoreFragment();
        mProStoreFragment.setArguments(args);

        return mProStoreFragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_pro_store;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            // The mode defaults to add when arguments exist but lack the flag. Only the JSON for
            // the chosen mode is read, so in add mode mProStoreInfo stays null, and in edit mode
            // mDepartModel and xmbh stay null.
            isAddMode = getArguments().getBoolean(Constants.PRO_STORE_IS_ADD_MODEL, true);
            if (isAddMode) {
                xmbh = getArguments().getString(Constants.PRO_STORE_XM_ID, "");
                bmInfo = getArguments().getString(Constants.PRO_STORE_BM_INFO, "");
                mDepartModel = new Gson().fromJson(bmInfo, DepartModel.class);
            } else {
                proStoreInfo = getArguments().getString(Constants.PRO_STORE_INFO, "");
                mProStoreInfo = new Gson().fromJson(proStoreInfo, ProStoreInfo.class);
            }
        }
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initView() {
        // 初始化titleBar
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);

        //商家基本信息
        tvTm = findViewById(R.id.tvTm);
        tvStoreName = findViewById(R.id.tvStoreName);
        tvSupportBusinessValue = findViewById(R.id.tvSupportBusinessValue);
        toggleSfts = findViewById(R.id.toggleSfts);

        //厨房设置
        tvKitchenSetting = findViewById(R.id.tvKitchenSetting);
        tvYsValue = findViewById(R.id.tvYsValue);
        toggleZzdc = findViewById(R.id.toggleZzdc);
        toggleOsfbj = findViewById(R.id.toggleOsfbj);
        etHdjf = findViewById(R.id.etHdjf);
        etDh = findViewById(R.id.etDh);
        etTc = findViewById(R.id.etTc);
        kitchenTab = findViewById(R.id.kitchenTab);
        clKitchenSettingContent = findViewById(R.id.clKitchenSettingContent);

        //价格体系
        tvSscbValue = findViewById(R.id.tvSscbValue);
        tvPriceSystem = findViewById(R.id.tvPriceSystem);
        etXsjg = findViewById(R.id.etXsjg);
        etVipPrice1 = findViewById(R.id.etVipPrice1);
        etVipPrice2 = findViewById(R.id.etVipPrice2);
        etVipPrice3 = findViewById(R.id.etVipPrice3);
        etVipPrice4 = findViewById(R.id.etVipPrice4);
        etVipPrice5 = findViewById(R.id.etVipPrice5);
        etVipPrice6 = findViewById(R.id.etVipPrice6);
        etVipPrice7 = findViewById(R.id.etVipPrice7);
        etVipPrice8 = findViewById(R.id.etVipPrice8);
        etVipPrice9 = findViewById(R.id.etVipPrice9);
        priceSystemTab = findViewById(R.id.priceSystemTab);
        clPriceSystemContent = findViewById(R.id.clPriceSystemContent);

        //微信点餐
        tvWeChatOrdering = findViewById(R.id.tvWeChatOrdering);
        weChatOrderingTab = findViewById(R.id.weChatOrderingTab);
        toggleDndc = findViewById(R.id.toggleDndc);
        toggleWmdc = findViewById(R.id.toggleWmdc);
        toggleZtdc = findViewById(R.id.toggleZtdc);
        toggleRxc = findViewById(R.id.toggleRxc);
        toggleTjc = findViewById(R.id.toggleTjc);
        toggleZnhygm = findViewById(R.id.toggleZnhygm);
        etChf = findViewById(R.id.etChf);
        etCzxfdz = findViewById(R.id.etCzxfdz);
        clWechatOrderingContent = findViewById(R.id.clWechatOrderingContent);
    }

    @Override
    protected void initDialog() {
        // Both buttons hide the dialog through ActivityUtils. Only onSure keeps the selection: it
        // replaces mSelectCbszList and shows the chosen names in tvSscbValue, which saveProStore
        // later reads as the section text.
        mCbszDialog = new CbszDialog(getContext(), new CbszDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mCbszDialog, false);
            }

            @Override
            public void onSure(List<CbszInfo> selectCbszList) {
                ActivityUtils.displayDialog(mCbszDialog, false);

                mSelectCbszList = selectCbszList;
                setAllCbsz(selectCbszList);
            }
        });
    }

    /**
     * Joins each section name followed by a comma, so names A and B show as "A,B," and an empty
     * selection shows an empty string. setProStoreDetail can read this format back: Java's split
     * drops the trailing empty entry.
     */
    private void setAllCbsz(List<CbszInfo> data) {
        StringBuilder sb = new StringBuilder();
        for (CbszInfo cbszInfo : data) {
            sb.append(cbszInfo.getCbmc()).append(",");
        }
        tvSscbValue.setText(sb.toString());
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initViewModel() {
        // The ViewModel is scoped to the activity, not to this fragment. Its state, such as the
        // selected tab, is shared with anything else in the same activity that asks for
        // ProStoreViewModel.
        mProStoreViewModel = new ViewModelProvider(requireActivity()).get(ProStoreViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Fills the fields before setting their enabled state. When the user lacks product-audit
        // authority, the fields still show the record but cannot be changed, and the save title is
        // disabled.
        mProStoreViewModel.init();

        setProStoreDetail();
        setViewEnable(UserAuthorityHelper.hasProductAudit(UserConstants.USER_INFO));
    }

    @Override
    protected void initObserve() {
        // titleBar 文本
        mProStoreViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mProStoreViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mProStoreViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        // 提示信息监听
        mProStoreViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), msg -> tipMsg(msg));

        // loading状态监听
        mProStoreViewModel.isShowProgress.observe(getViewLifecycleOwner(), isShow -> ActivityUtils.displayDialog(waitDialog, isShow));

        // tab 显示监听
        mProStoreViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), index -> showTabByIndex(index));

        // 厨部列表返回后显示选择框
        mProStoreViewModel.allCbszListLiveData.observe(getViewLifecycleOwner(), allCbszList -> mCbszDialog.show(allCbszList, mSelectCbszList));

        // 保存成功后返回
        mProStoreViewModel.updateSuccessLiveData.observe(getViewLifecycleOwner(), isUpdate -> popBack());
    }

    /**
     * Add mode shows the department name and code, picks the first business option and unchecks
     * the first toggle, leaving all other fields as the layout defines them. Edit mode copies
     * every stored field into its view. For edit mode, StringUtil.returnNotNull keeps missing text
     * fields from being set to null.
     */
    private void setProStoreDetail() {
        if (isAddMode) {
            tvStoreName.setText(mDepartModel.getBmmc());
            tvTm.setText(mDepartModel.getBmbh());
            tvSupportBusinessValue.setText(supportBusinessList.get(0));
            toggleSfts.setChecked(false);
        } else {
            tvStoreName.setText(mProStoreInfo.getBmmc());
            tvTm.setText(mProStoreInfo.getBmbh());
            tvSupportBusinessValue.setText(Helper.getSupportText(mProStoreInfo.getSfwx()));
            // A toggle is checked only when the stored value is non-null and exactly "1". Null,
            // empty, "0" or any other text leaves it unchecked. The same rule applies to each flag
            // below.
            toggleSfts.setChecked(!StringUtil.isNull(mProStoreInfo.getHlbmbh()) && mProStoreInfo.getHlbmbh().equals("1"));

            toggleZzdc.setChecked(!StringUtil.isNull(mProStoreInfo.getBy1()) && mProStoreInfo.getBy1().equals("1"));
            toggleOsfbj.setChecked(!StringUtil.isNull(mProStoreInfo.getSfcp()) && mProStoreInfo.getSfcp().equals("1"));

            etHdjf.setText(StringUtil.returnNotNull(mProStoreInfo.getYsjg()));
            etDh.setText(StringUtil.returnNotNull(mProStoreInfo.getYhj()));
            etTc.setText(StringUtil.returnNotNull(mProStoreInfo.getHyzk()));
            tvYsValue.setText(StringUtil.returnNotNull(mProStoreInfo.getHlbmmc()));
            tvSscbValue.setText(StringUtil.returnNotNull(mProStoreInfo.getDybmmc()));

            // Rebuilds the preselection from the saved comma-separated names. For example, "A,B,"
            // yields two entries built from the names alone. Entries that StringUtil.isNull
            // rejects are skipped, and the list stays as it was when no names are stored.
            if (!StringUtil.isNull(mProStoreInfo.getDybmmc())) {
                mSelectCbszList.clear();
                String[] array = mProStoreInfo.getDybmmc().split(",");
                for (String str : array) {
                    if (!StringUtil.isNull(str)) {
                        mSelectCbszList.add(new CbszInfo(str));
                    }
                }
            }

            etXsjg.setText(StringUtil.returnNotNull(mProStoreInfo.getXsjg()));
            etVipPrice1.setText(StringUtil.returnNotNull(mProStoreInfo.getHyj()));
            etVipPrice2.setText(StringUtil.returnNotNull(mProStoreInfo.getHyj2()));
            etVipPrice3.setText(StringUtil.returnNotNull(mProStoreInfo.getHyj3()));
            etVipPrice4.setText(StringUtil.returnNotNull(mProStoreInfo.getHyj4()));
            etVipPrice5.setText(StringUtil.returnNotNull(mProStoreInfo.getHyj5()));
            etVipPrice6.setText(StringUtil.returnNotNull(mProStoreInfo.getHyj6()));
            etVipPrice7.setText(StringUtil.returnNotNull(mProStoreInfo.getHyj7()));
            etVipPrice8.setText(StringUtil.returnNotNull(mProStoreInfo.getHyj8()));
            etVipPrice9.setText(StringUtil.returnNotNull(mProStoreInfo.getHyj9()));

            toggleDndc.setChecked(!StringUtil.isNull(mProStoreInfo.getIs_nei()) && mProStoreInfo.getIs_nei().equals("1"));
            toggleWmdc.setChecked(!StringUtil.isNull(mProStoreInfo.getIs_wai()) && mProStoreInfo.getIs_wai().equals("1"));
            toggleZtdc.setChecked(!StringUtil.isNull(mProStoreInfo.getIs_zt()) && mProStoreInfo.getIs_zt().equals("1"));
            toggleRxc.setChecked(!StringUtil.isNull(mProStoreInfo.getIs_rxc()) && mProStoreInfo.getIs_rxc().equals("1"));
            toggleTjc.setChecked(!StringUtil.isNull(mProStoreInfo.getIs_tjc()) && mProStoreInfo.getIs_tjc().equals("1"));
            toggleZnhygm.setChecked(!StringUtil.isNull(mProStoreInfo.getCard_order_status()) && mProStoreInfo.getCard_order_status().equals("1"));

            etChf.setText(StringUtil.returnNotNull(mProStoreInfo.getZkd()));
            etCzxfdz.setText(StringUtil.returnNotNull(mProStoreInfo.getDiscount_val()));
        }
    }

    @Override
    protected void initListener() {
        // Every clickable view shares the MyClick dispatcher, registered through
        // DoubleClickHelper. Each handler is built with its own view, so run can branch on that
        // view's id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvSupportBusinessValue, new MyClick(tvSupportBusinessValue));
        DoubleClickHelper.click(tvYsValue, new MyClick(tvYsValue));
        DoubleClickHelper.click(tvKitchenSetting, new MyClick(tvKitchenSetting));
        DoubleClickHelper.click(tvPriceSystem, new MyClick(tvPriceSystem));
        DoubleClickHelper.click(tvSscbValue, new MyClick(tvSscbValue));
        DoubleClickHelper.click(tvWeChatOrdering, new MyClick(tvWeChatOrdering));
    }

    @Override
    protected void removeListener() {
        // Clears the click listeners set in initListener so the views no longer call into this
        // fragment.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvSupportBusinessValue.setOnClickListener(null);
        tvYsValue.setOnClickListener(null);
        tvKitchenSetting.setOnClickListener(null);
        tvPriceSystem.setOnClickListener(null);
        tvWeChatOrdering.setOnClickListener(null);
    }

    /**
     * Runs the action for the view it was created with, chosen by that view's id. Ids not listed
     * do nothing.
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                case R.id.tvYsValue:
                    // The picker reports the chosen index in options1, and it is looked up in the
                    // same list that was shown. For example, choosing index 2 sets the text to
                    // Constants.LIGHT_GREEN.
                    PickViewUtil.showStatePicker(tvYsValue, colorList, new PickListenImpl() {
                        @Override
                        public void onStateSure(int options1, int option2, int options3) {
                            super.onStateSure(options1, option2, options3);
                            tvYsValue.setText(colorList.get(options1));
                        }
                    });
                    break;
                case R.id.tvSupportBusinessValue:
                    PickViewUtil.showStatePicker(tvSupportBusinessValue, supportBusinessList, new PickListenImpl() {
                        @Override
                        public void onStateSure(int options1, int option2, int options3) {
                            super.onStateSure(options1, option2, options3);
                            tvSupportBusinessValue.setText(supportBusinessList.get(options1));
                        }
                    });
                    break;
                case R.id.tvSscbValue:
                    // Only asks the view model for the section list; the dialog opens later from
                    // the allCbszListLiveData observer.
                    mProStoreViewModel.getSscb();
                    break;
                case R.id.tvKitchenSetting:
                    // Tab numbers match the cases in showTabByIndex: 1 kitchen, 2 price system, 3
                    // WeChat ordering. The switch happens when tabIndexLiveData emits, not
                    // directly here.
                    mProStoreViewModel.setTab(1);
                    break;
                case R.id.tvPriceSystem:
                    mProStoreViewModel.setTab(2);
                    break;
                case R.id.tvWeChatOrdering:
                    mProStoreViewModel.setTab(3);
                    break;
                case R.id.left_title:
                    ProStoreFragment.this.popBack();
                    break;
                case R.id.right_title:
                    saveProStore();

                    break;
            }
        }
    }

    /**
     * Builds a fresh record from what the views show, not by changing mProStoreInfo. Saved fields
     * with no matching view in this fragment therefore do not carry over, and any text typed into
     * the fields is sent as typed. xmbh comes from the arguments in add mode and from the loaded
     * record in edit mode.
     */
    private void saveProStore() {
        ProStoreInfo temp = new ProStoreInfo();
        temp.setXmbh(isAddMode ? xmbh : mProStoreInfo.getXmbh());
        temp.setBmmc(tvStoreName.getText().toString());
        temp.setBmbh(tvTm.getText().toString());
        // The shown business text is mapped back to its stored value by Helper, so the label must
        // be one Helper.getSupportValue recognises. The labels come from supportBusinessList or
        // from Helper.getSupportText.
        temp.setSfwx(Helper.getSupportValue(tvSupportBusinessValue.getText().toString()));
        temp.setHlbmbh(Helper.booleanToString(toggleSfts.isChecked()));
        temp.setBy1(Helper.booleanToString(toggleZzdc.isChecked()));
        temp.setSfcp(Helper.booleanToString(toggleOsfbj.isChecked()));
        temp.setYsjg(etHdjf.getText().toString());
        temp.setYhj(etDh.getText().toString());
        temp.setHyzk(etTc.getText().toString());
        temp.setHlbmmc(tvYsValue.getText().toString());
        // Saves the displayed section names, including any trailing comma added by setAllCbsz, as
        // the stored name list.
        temp.setDybmmc(tvSscbValue.getText().toString());
        temp.setXsjg(etXsjg.getText().toString());
        temp.setHyj(etVipPrice1.getText().toString());
        temp.setHyj2(etVipPrice2.getText().toString());
        temp.setHyj3(etVipPrice3.getText().toString());
        temp.setHyj4(etVipPrice4.getText().toString());
        temp.setHyj5(etVipPrice5.getText().toString());
        temp.setHyj6(etVipPrice6.getText().toString());
        temp.setHyj7(etVipPrice7.getText().toString());
        temp.setHyj8(etVipPrice8.getText().toString());
        temp.setHyj9(etVipPrice9.getText().toString());
        temp.setIs_nei(Helper.booleanToString(toggleDndc.isChecked()));
        temp.setIs_wai(Helper.booleanToString(toggleWmdc.isChecked()));
        temp.setIs_zt(Helper.booleanToString(toggleZtdc.isChecked()));
        temp.setIs_rxc(Helper.booleanToString(toggleRxc.isChecked()));
        temp.setIs_tjc(Helper.booleanToString(toggleTjc.isChecked()));
        temp.setCard_order_status(Helper.booleanToString(toggleZnhygm.isChecked()));
        temp.setZkd(etChf.getText().toString());
        temp.setDiscount_val(etCzxfdz.getText().toString());

        // Logs the complete outgoing record, with every price and flag, at debug level before the
        // save request.
        AppLog.debug(TAG, temp.toString());

        // The result comes back through the observers: progress through isShowProgress, messages
        // through tipMsgLiveData and success through updateSuccessLiveData.
        mProStoreViewModel.saveProStore(temp);
    }

    /**
     * Resets all three tabs to the unchecked style and hides every indicator and content panel
     * first, so exactly one section is shown after a switch. An index outside 1 to 3 leaves all
     * three hidden.
     */
    private void showTabByIndex(Integer index) {
        tvKitchenSetting.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        kitchenTab.setVisibility(View.GONE);

        tvPriceSystem.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        priceSystemTab.setVisibility(View.GONE);

        tvWeChatOrdering.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        weChatOrderingTab.setVisibility(View.GONE);

        clKitchenSettingContent.setVisibility(View.GONE);
        clPriceSystemContent.setVisibility(View.GONE);
        clWechatOrderingContent.setVisibility(View.GONE);

        switch (index) {
            case 1:  // 厨房设置
                tvKitchenSetting.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                kitchenTab.setVisibility(View.VISIBLE);
                clKitchenSettingContent.setVisibility(View.VISIBLE);
                break;
            case 2: // 价格体系
                tvPriceSystem.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                priceSystemTab.setVisibility(View.VISIBLE);
                clPriceSystemContent.setVisibility(View.VISIBLE);
                break;
            case 3: // 微信点餐
                tvWeChatOrdering.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                weChatOrderingTab.setVisibility(View.VISIBLE);
                clWechatOrderingContent.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Enables or disables every editable field and the save title together. The back title, tab
     * headers and store name and code views are not touched, so a user without authority can still
     * switch tabs and leave.
     */
    private void setViewEnable(boolean enable) {
        //标题栏
        tvRightTitle.setEnabled(enable);
        //商家基本信息
        tvSupportBusinessValue.setEnabled(enable);
        toggleSfts.setEnabled(enable);
        //厨房设置
        toggleZzdc.setEnabled(enable);
        toggleOsfbj.setEnabled(enable);
        etHdjf.setEnabled(enable);
        etDh.setEnabled(enable);
        etTc.setEnabled(enable);
        tvYsValue.setEnabled(enable);
        //价格体系
        tvSscbValue.setEnabled(enable);
        etXsjg.setEnabled(enable);
        etVipPrice1.setEnabled(enable);
        etVipPrice2.setEnabled(enable);
        etVipPrice3.setEnabled(enable);
        etVipPrice4.setEnabled(enable);
        etVipPrice5.setEnabled(enable);
        etVipPrice6.setEnabled(enable);
        etVipPrice7.setEnabled(enable);
        etVipPrice8.setEnabled(enable);
        etVipPrice9.setEnabled(enable);
        //微信点餐
        toggleDndc.setEnabled(enable);
        toggleWmdc.setEnabled(enable);
        toggleZtdc.setEnabled(enable);
        toggleRxc.setEnabled(enable);
        toggleTjc.setEnabled(enable);
        toggleZnhygm.setEnabled(enable);
        etChf.setEnabled(enable);
        etCzxfdz.setEnabled(enable);
    }

}
