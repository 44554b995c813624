/*
 * Adds or edits one entry of the cashier setting category named by mCateName, with an optional
 * code. The arguments carry the category, the current text and its code, and an empty text puts
 * the screen in add mode. After showing those values it calls the activity-scoped
 * CashierSettingEditViewModel with the category and code. It then follows that view model's
 * LiveData: titles, progress, tips, finishLiveData to leave, and tableKeyLiveData, a number from
 * which a new code is formatted. Saving checks the fields, builds the category's own bean with the
 * old and new text, and passes it on with isAddMode.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.DwszInfo;
import com.ixletia.manage.clubhouse.data.bean.FjzyyInfo;
import com.ixletia.manage.clubhouse.data.bean.GklxInfo;
import com.ixletia.manage.clubhouse.data.bean.JzbzInfo;
import com.ixletia.manage.clubhouse.data.bean.TpyyInfo;
import com.ixletia.manage.clubhouse.data.bean.ZddzyyInfo;
import com.ixletia.manage.clubhouse.data.bean.ZpyyInfo;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.StringUtil;

/**
 * 收银管理-添加收银相关设置界面
 */
public class CashierSettingEditFragment extends BaseFragment {

    private static final String TAG = "CashierSettingEditFragment";
    /**
     * 显示具体设置编码栏的View组，如有此显示，无则隐藏
     */
    private Group noGroup;
    /**
     * 编辑具体内容，和设置编码栏
     */
    private EditText etContent, etNo;
    private TextView tvSave;

    /**
     * This default applies only when there are no arguments. With arguments, a missing category
     * becomes an empty string, which matches no case in either switch.
     */
    private String mCateName = Constants.CASHIER_CATE_GKLX;
    /**
     * 具体内容设置编码
     */
    private String no;
    /**
     * 具体内容内容
     */
    private String content;
    /**
     * 是否为添加模式，否则为编辑模式
     */
    private boolean isAddMode;

    private CashierSettingEditViewModel mCashierSettingEditViewModel;

    public static CashierSettingEditFragment newInstance(String cateName, String content, String no) {

        Bundle args = new Bundle();
        args.putString(Constants.CASHIER_SETTING_CATE_NAME, cateName);
        args.putString(Constants.CASHIER_SETTING_CONTENT, content);
        args.putString(Constants.CASHIER_SETTING_NO, no);
        CashierSettingEditFragment fragment = new CashierSettingEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            mCateName = getArguments().getString(Constants.CASHIER_SETTING_CATE_NAME, "");
            content = getArguments().getString(Constants.CASHIER_SETTING_CONTENT, "");
            no = getArguments().getString(Constants.CASHIER_SETTING_NO, "");
        }
        // isAddMode depends only on content, whatever no holds; e.g. arguments with a code but
        // empty content still open in add mode.
        isAddMode = TextUtils.isEmpty(content);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_cashier_setting_edit;
    }

    @Override
    protected void initView() {
        // tvTitle, tvLeftTitle and tvRightTitle are inherited from BaseFragment; the observers in
        // initObserve write the view model's titles into them.
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etContent = findViewById(R.id.etContent);
        etNo = findViewById(R.id.etNo);
        tvSave = findViewById(R.id.tvSave);
        noGroup = findViewById(R.id.noGroup);
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {
        // Both views share MyClick, which picks the action from the clicked view's id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvSave, new MyClick(tvSave));
    }

    @Override
    protected void initViewModel() {
        // Scoped to the activity, so the same instance is shared with any other fragment of that
        // activity that asks for it and outlives this fragment.
        mCashierSettingEditViewModel = new ViewModelProvider(requireActivity()).get(CashierSettingEditViewModel.class);

    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvSave.setOnClickListener(null);
    }

    @Override
    protected void initViewCreateData() {
        // The argument values are shown first; a later table key overwrites the code and clears
        // the text.
        setCashierSettingDetail(no, content);
        mCashierSettingEditViewModel.init(mCateName, no);
    }

    @Override
    protected void initObserve() {

        // All observers are tied to the view lifecycle, so they stop when the view is destroyed.
        mCashierSettingEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), b -> ActivityUtils.displayDialog(waitDialog, b));
        mCashierSettingEditViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));
        mCashierSettingEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mCashierSettingEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));
        mCashierSettingEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), s -> tipMsg(s));
        mCashierSettingEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), b -> goBack(b));

        mCashierSettingEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Turns the key into a code for the category. TPYY and DWSZ pass the key itself to
                // Helper.getTmId with 2 and 4 as the second argument. ZPYY and ZDDZYY pass the key
                // plus one with 2, and JZBZ prefixes Z to the result for 3. GKLX and FJZYY keep
                // the current no. For example, a key of 4 under ZPYY is formatted from 5.
                switch (mCateName) {
                    case Constants.CASHIER_CATE_GKLX:
                        break;
                    case Constants.CASHIER_CATE_TPYY:
                        no = Helper.getTmId(integer, 2);
                        break;
                    case Constants.CASHIER_CATE_ZPYY:
                        no = Helper.getTmId(integer + 1, 2);
                        break;
                    case Constants.CASHIER_CATE_FJZYY:
                        break;
                    case Constants.CASHIER_CATE_JZBZ:
                        no = "Z" + Helper.getTmId(integer, 3);
                        break;
                    case Constants.CASHIER_CATE_DWSZ:
                        no = Helper.getTmId(integer, 4);
                        break;
                    case Constants.CASHIER_CATE_ZDDZYY:
                        no = Helper.getTmId(integer + 1, 2);
                        break;
                    default:
                }
                // Every key also empties etContent, even for categories whose code stays
                // unchanged.
                setCashierSettingDetail(no, "");
            }
        });
    }

    /**
     * A true value pops the back stack; false leaves the screen open.
     */
    private void goBack(Boolean b) {
        if (b) {
            popBack();
        }
    }


    private void setCashierSettingDetail(String no, String content) {
        // The code row is shown only for TPYY when StringUtil.isNull(no) is false. Other
        // categories keep their code in no without displaying it.
        if (!StringUtil.isNull(no) && Constants.CASHIER_CATE_TPYY.equals(mCateName)) {
            noGroup.setVisibility(View.VISIBLE);
        } else {
            noGroup.setVisibility(View.GONE);
        }

        etNo.setText(no);
        etContent.setText(content);
    }

    @Override
    protected String setTag() {
        return TAG;
    }


    /**
     * Runnable handed to DoubleClickHelper. It keeps the view so run can dispatch by id:
     * left_title goes back and tvSave saves.
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            int id = view.getId();
            if (id == R.id.left_title) {
                popBack();
            } else if (id == R.id.tvSave) {
                saveCashierSettingData();
            }
        }
    }


    private void saveCashierSettingData() {
        // Empty content stops every category before any bean is built.
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            tipMsg("内容不能为空");
            return;
        }
        // Each case builds its own bean type and calls the matching save method. GKLX and FJZYY
        // need no code, while the others refuse an empty one. Any other category matches no case,
        // and nothing is saved.
        switch (mCateName) {
            case Constants.CASHIER_CATE_GKLX:
                GklxInfo gklxInfo = new GklxInfo();
                // The old value is the content argument, which is empty in add mode.
                gklxInfo.setOldGklx(content);
                // replace removes only the plain space character, not tabs or other whitespace;
                // e.g. "A B 1" is saved as "AB1".
                gklxInfo.setGklx(etContent.getText().toString().replace(" ", ""));
                mCashierSettingEditViewModel.saveGklxData(gklxInfo, isAddMode);
                break;
            case Constants.CASHIER_CATE_TPYY:
                // TPYY reads its code from etNo, the one category whose code field is shown for
                // editing; the others use no, which is set from the arguments or tableKeyLiveData.
                if (StringUtil.isNull(etNo.getText().toString())) {
                    tipMsg("编码不能为空");
                    return;
                }
                TpyyInfo tpyyInfo = new TpyyInfo();
                tpyyInfo.setOldTpyy(content);
                tpyyInfo.setBy1(etNo.getText().toString());
                tpyyInfo.setTpyy(etContent.getText().toString().replace(" ", ""));
                mCashierSettingEditViewModel.saveTpyyData(tpyyInfo, isAddMode);
                break;
            case Constants.CASHIER_CATE_ZPYY:
                if (StringUtil.isNull(no)) {
                    tipMsg("编码不能为空");
                    return;
                }
                ZpyyInfo zpyyInfo = new ZpyyInfo();
                zpyyInfo.setOldZpyy(content);
                zpyyInfo.setXh(no);
                zpyyInfo.setZpyy(etContent.getText().toString().replace(" ", ""));
                mCashierSettingEditViewModel.saveZpyyData(zpyyInfo, isAddMode);
                break;
            case Constants.CASHIER_CATE_FJZYY:
                FjzyyInfo fjzyyInfo = new FjzyyInfo();
                fjzyyInfo.setOldFjzyy(content);
                fjzyyInfo.setFjzyy(etContent.getText().toString().replace(" ", ""));
                mCashierSettingEditViewModel.saveFjzyyData(fjzyyInfo, isAddMode);
                break;
            case Constants.CASHIER_CATE_ZDDZYY:
                if (StringUtil.isNull(no)) {
                    tipMsg("编码不能为空");
                    return;
                }
                ZddzyyInfo zddzyyInfo = new ZddzyyInfo();
                zddzyyInfo.setOldZddzyy(content);
                zddzyyInfo.setXh(no);
                zddzyyInfo.setZddzyy(etContent.getText().toString().replace(" ", ""));
                mCashierSettingEditViewModel.saveZddzyyData(zddzyyInfo, isAddMode);
                break;
            case Constants.CASHIER_CATE_JZBZ:
                if (StringUtil.isNull(no)) {
                    tipMsg("编码不能为空");
                    return;
                }
                JzbzInfo jzbzInfo = new JzbzInfo();
                jzbzInfo.setOldBz(content);
                jzbzInfo.setBm(no);
                jzbzInfo.setBz(etContent.getText().toString().replace(" ", ""));
                mCashierSettingEditViewModel.saveJzbzData(jzbzInfo, isAddMode);
                break;
            case Constants.CASHIER_CATE_DWSZ:
                if (StringUtil.isNull(no)) {
                    tipMsg("编码不能为空");
                    return;
                }
                // DWSZ sets no old value; only the code and the new text go to the view model.
                DwszInfo dwszInfo = new DwszInfo();
                dwszInfo.setBm(no);
                dwszInfo.setNr(etContent.getText().toString().replace(" ", ""));
                mCashierSettingEditViewModel.saveDwszData(dwszInfo, isAddMode);
                break;
        }
    }
}
