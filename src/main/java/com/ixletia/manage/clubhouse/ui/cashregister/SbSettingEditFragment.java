/*
 * Edits one SbSettingInfo record (name, start and end time as HH:mm text, and two on/off flags),
 * either adding a new one when no id argument is given or editing an existing one. The view model
 * is shared through the activity, and initViewCreateData calls init(id), which either loads the
 * record and delivers it to setDetail or fetches a new key that the fragment turns into id. Saving
 * reads the widgets into a fresh SbSettingInfo, validates it in checkParams and hands it to the
 * view model with isAddMode. A finish event then pops the fragment. The back button compares the
 * form with the last snapshot to decide whether to ask before leaving.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.SbSettingInfo;
import com.ixletia.manage.clubhouse.dialog.ConfirmDialog;
import com.ixletia.manage.clubhouse.interfaces.impl.PickListenImpl;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DateUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.PickViewUtil;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;

import java.util.Date;

public class SbSettingEditFragment extends BaseFragment {
    private static final String TAG = "SbSettingEditFragment";
    /**
     * Record key: null when there are no arguments, and empty or null in add mode until
     * tableKeyLiveData supplies one.
     */
    private String id;
    /**
     * Fixed once in initArgument, so a key assigned later by tableKeyLiveData does not turn an add
     * into an edit.
     */
    private boolean isAddMode;
    private EditText etName;
    private TextView tvStartTimeValue,tvEndTimeValue;
    public static SbSettingEditFragment newInstance() {
        return new SbSettingEditFragment();
    }

    public static SbSettingEditFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(Constants.ID, id);
        SbSettingEditFragment fragment = new SbSettingEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SbSettingEditViewModel mSbSettingEditViewModel;

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            id = getArguments().getString(Constants.ID, "");
        }
        // TextUtils.isEmpty covers both the null left by missing arguments and the "" default.
        isAddMode = TextUtils.isEmpty(id);
        if(isAddMode){
            // Gives the back check a blank snapshot in add mode. In edit mode the snapshot stays
            // null until setDetail runs, so pressing back before loading finishes leaves without
            // asking.
            mOldSbSettingInfo = new SbSettingInfo();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_sb_setting_edit;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etName = findViewById(R.id.etName);
        tvStartTimeValue = findViewById(R.id.tvStartTimeValue);
        tvEndTimeValue = findViewById(R.id.tvEndTimeValue);
        toggleKssjcr = findViewById(R.id.toggleKssjcr);
        toggleJssjcr = findViewById(R.id.toggleJssjcr);
        tvSave = findViewById(R.id.tvSave);
    }

    @Override
    protected void initViewModel() {
        // Scoped to the activity rather than the fragment, so the instance comes from the
        // activity's store, while observers are tied to this fragment's view lifecycle.
        mSbSettingEditViewModel = new ViewModelProvider(requireActivity()).get(SbSettingEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // An empty or null id makes the view model fetch a new table key instead of loading a
        // record.
        mSbSettingEditViewModel.init(id);
    }

    @Override
    protected void initObserve() {
        mSbSettingEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), aBoolean -> ActivityUtils.displayDialog(waitDialog, aBoolean));
        mSbSettingEditViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mSbSettingEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mSbSettingEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mSbSettingEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), s -> tipMsg(s));
        mSbSettingEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), b -> goBack(b));
        mSbSettingEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer key) {
                // In add mode this is the only place id is set, so if no key arrives checkParams
                // rejects the save as an invalid item number.
                id = Helper.getTmId(key, 3);
            }
        });
        mSbSettingEditViewModel.sbszInfoLiveData.observe(getViewLifecycleOwner(), new Observer<SbSettingInfo>() {
            @Override
            public void onChanged(SbSettingInfo sbSettingInfo) {
                setDetail(sbSettingInfo);
            }
        });
        // Created here because it is only needed by the back branch of MyClick, which runs after
        // observers are set up.
        mExitConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
                popBack();
            }
        });
    }


    /**
     * The same object becomes both the current record (whose pxh getPxh reuses) and the snapshot
     * the back check compares against.
     */
    private void setDetail(SbSettingInfo dto) {
        mSbSettingInfo = dto;
        mOldSbSettingInfo = dto;
        etName.setText(dto.getMc());
        // Stored times go through DateUtils.utcToString into HHMM form. A null time shows as
        // empty, so the picker later opens at the current time.
        tvStartTimeValue.setText(StringUtil.isNull(dto.getKssj())?"":DateUtils.utcToString(dto.getKssj(),DateUtils.HHMM));
        tvEndTimeValue.setText(StringUtil.isNull(dto.getJssj())?"":DateUtils.utcToString(dto.getJssj(),DateUtils.HHMM));
        // The start toggle follows Kssjcr and the end toggle follows Cr, matching the setters used
        // in getSbSettingInfo.
        toggleKssjcr.setChecked(Helper.stringToBoolean(dto.getKssjcr()));
        toggleJssjcr.setChecked(Helper.stringToBoolean(dto.getCr()));
    }

    private void goBack(Boolean b) {
        if (b) {
            popBack();
        }
    }

    @Override
    protected void initListener() {
        // Each click runs a MyClick through DoubleClickHelper. removeListener clears the same four
        // views.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvStartTimeValue, new MyClick(tvStartTimeValue));
        DoubleClickHelper.click(tvEndTimeValue, new MyClick(tvEndTimeValue));
        DoubleClickHelper.click(tvSave, new MyClick(tvSave));
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvSave.setOnClickListener(null);
        tvStartTimeValue.setOnClickListener(null);
        tvEndTimeValue.setOnClickListener(null);
    }

    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Dispatches on the clicked view's id, so one Runnable class serves all four clickable
            // views.
            switch (view.getId()) {
                case R.id.tvEndTimeValue:
                    // The picker opens at the time already shown, parsed as HHMM, or at the
                    // current time when the field is empty.
                    PickViewUtil.showTimePicker(tvEndTimeValue, new PickListenImpl(), "选择结束时间",StringUtil.isNull(tvEndTimeValue.getText().toString()) ? new Date() : DateUtils.stringToDate(tvEndTimeValue.getText().toString(), DateUtils.HHMM));
                    break;
                case R.id.tvStartTimeValue:
                    PickViewUtil.showTimePicker(tvStartTimeValue, new PickListenImpl(), "选择开始时间", StringUtil.isNull(tvStartTimeValue.getText().toString()) ? new Date() : DateUtils.stringToDate(tvStartTimeValue.getText().toString(), DateUtils.HHMM));
                    break;
                case R.id.tvSave:
                    saveData();
                    break;
                case R.id.left_title:
                    // Rebuilds the form with getSbSettingInfo and compares it with the snapshot
                    // via equals. A match or a null snapshot leaves at once; otherwise the confirm
                    // dialog decides.
                    if(mOldSbSettingInfo == null || mOldSbSettingInfo.equals(getSbSettingInfo())){
                        popBack();
                    }else{
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    }
                    break;
            }
        }
    }
    private TextView tvSave;
    private ToggleButton toggleKssjcr,toggleJssjcr;
    private SbSettingInfo mOldSbSettingInfo;
    private SbSettingInfo mSbSettingInfo;
    private ConfirmDialog mExitConfirmDialog;

    /**
     * Nothing reaches the view model unless every check in checkParams passes.
     */
    private void saveData(){
        if (!checkParams()) {
            return;
        }
        SbSettingInfo newSbInfo = getSbSettingInfo();
        mSbSettingEditViewModel.saveData(newSbInfo,isAddMode);
    }

    /**
     * Builds a new object from the widgets each call, so both saving and the back check see the
     * current form, with times as the HH:mm text shown.
     */
    private SbSettingInfo getSbSettingInfo() {
        SbSettingInfo sbSettingInfo = new SbSettingInfo();
        sbSettingInfo.setXh(id);
        sbSettingInfo.setMc(etName.getText().toString());
        sbSettingInfo.setKssj(tvStartTimeValue.getText().toString());
        sbSettingInfo.setKssjcr(Helper.booleanToString(toggleKssjcr.isChecked()));
        sbSettingInfo.setJssj(tvEndTimeValue.getText().toString());
        sbSettingInfo.setCr(Helper.booleanToString(toggleJssjcr.isChecked()));
        sbSettingInfo.setPxh(getPxh(id));
        return  sbSettingInfo;
    }

    /**
     * Checks run in order and stop at the first failure with a message: permission, key, name,
     * start, end, then time order.
     */
    private boolean checkParams() {
        //判断是否有编辑（新增修改）的权限。
        boolean hasAuthority = UserAuthorityHelper.hasSalePriceDateAudit(UserConstants.USER_INFO);
        if(!hasAuthority){
            tipMsg("你没有操作的权限");
            return false;
        }
        if (StringUtil.isNull(id)) {
            tipMsg("无效的项目编号，请返回重试");
            return false;
        }
        // Spaces are removed first, so a name of only spaces counts as empty.
        if (StringUtil.isNull(etName.getText().toString().replace(" ", ""))) {
            tipMsg("名称不能为空");
            etName.requestFocus();
            return false;
        }
        if (StringUtil.isNull(tvStartTimeValue.getText().toString())) {
            tipMsg("开始时间不能为空");
            return false;
        }
        if (StringUtil.isNull(tvEndTimeValue.getText().toString())) {
            tipMsg("结束时间不能为空");
            return false;
        }

        Date dateStart = DateUtils.stringToDate(tvStartTimeValue.getText().toString(),DateUtils.HHMM);
        Date dateEnd = DateUtils.stringToDate(tvEndTimeValue.getText().toString(),DateUtils.HHMM);

        // Both times are parsed as HHMM, so only the clock times are compared. Equal times pass:
        // 09:00 to 09:00 is accepted, 18:00 to 09:00 is rejected.
        if (dateStart.getTime() > dateEnd.getTime()) {
           tipMsg("开始时间不能小于上市结束时间");
            return false;
        }
        return true;
    }

    /**
     * With no loaded record the order number is derived from the key: id "12" gives 12000. A
     * loaded record keeps its own pxh. Any exception, such as a non-numeric id, yields 0.
     */
    private int getPxh(String id) {
        try {
            if (mSbSettingInfo == null) {
                return Integer.parseInt(id) * 1000;
            } else {
                return mSbSettingInfo.getPxh();
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
