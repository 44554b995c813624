/*
 * Edits one taste record in a screen with three tabs: base fields, Dydp rows and Dymd rows. With
 * no id argument it starts in add mode with a blank form; otherwise the view model loads the
 * record and its two child lists and emits them on tasteInfoLiveData. Clicks call the
 * activity-scoped TasteEditViewModel, which emits on LiveData, and the observers here refresh the
 * adapters, switch tabs and fill four pending-change maps. getTasteInfo packs the form fields and
 * those maps into a new TasteInfo. saveTaste receives it, and the back button compares it with the
 * loaded record before leaving without a prompt.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.AllTasteInfo;
import com.ixletia.manage.clubhouse.data.bean.TasteDydpInfo;
import com.ixletia.manage.clubhouse.data.bean.TasteDymdInfo;
import com.ixletia.manage.clubhouse.data.bean.TasteInfo;
import com.ixletia.manage.clubhouse.dialog.ConfirmDialog;
import com.ixletia.manage.clubhouse.ui.common.depart.DepartmentFragment;
import com.ixletia.manage.clubhouse.ui.common.product.ProSelectFragment;
import com.ixletia.manage.clubhouse.ui.main.MainViewModel;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TasteEditFragment extends BaseFragment {
    private static final String TAG = "TasteEditFragment";
    //param

    private MainViewModel mMainViewModel;
    private TasteEditViewModel mTasteEditViewModel;
    /**
     * mOldTasteInfo is the baseline for detecting unsaved edits: a fresh empty TasteInfo in add
     * mode, and the same object as mTasteInfo once setTasteDetail runs. mTasteInfo stays null in
     * add mode, and getTasteInfo relies on that to choose how pxh is set.
     */
    private TasteInfo mTasteInfo, mOldTasteInfo;
    /**
     * True when no id argument was given or it was empty; passed to saveTaste so the view model
     * knows whether to insert or update.
     */
    private boolean isAddMode;
    /**
     * Starts as the argument id, then is replaced by the id derived from tableKeyLiveData or by
     * the loaded record's pzbm; it is written as pzbm on every TasteInfo built for saving.
     */
    private String id;
    /**
     * Pending child-row changes since the screen opened, keyed by getXmbh for Dydp rows and getXh
     * for Dymd rows. A row added and then removed ends up only in its delete map, because the
     * delete observer drops the insert entry.
     */
    private HashMap<String, TasteDydpInfo> mDydpDeleteMap = new HashMap<>();
    private HashMap<String, TasteDydpInfo> mDydpInsertMap = new HashMap<>();
    private HashMap<String, TasteDymdInfo> mStoreDeleteMap = new HashMap<>();
    private HashMap<String, TasteDymdInfo> mStoreInsertMap = new HashMap<>();
    /**
     * Adapter position of the row whose delete dialog is open; set on the tap and read back in the
     * dialog's onSure.
     */
    private int mDelFuncProductPosition;
    private int mDelFuncStorePosition;

    /**
     * Add mode: no arguments, so initArgument leaves id null.
     */
    public static TasteEditFragment newInstance() {
        return new TasteEditFragment();
    }

    /**
     * Edit mode: the id is stored under CUSTOMER_TASTE_ID and read back in initArgument.
     */
    public static TasteEditFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(Constants.CUSTOMER_TASTE_ID, id);
        TasteEditFragment fragment = new TasteEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_taste_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        // Without arguments id stays null, and TextUtils.isEmpty treats null the same as an empty
        // string, so both cases select add mode.
        if (getArguments() != null) {
            id = getArguments().getString(Constants.CUSTOMER_TASTE_ID, "");
        }
        isAddMode = TextUtils.isEmpty(id);
        if (isAddMode) {
            mOldTasteInfo = new TasteInfo();
        }
    }

    //views
    private TextView tvBaseInfo, tvCorrespondingProduct, tvCorrespondingStore;
    private EditText etName, etType;
    private TextView tvDycpValue;
    private ToggleButton toggleDejj;
    private ToggleButton toggleZdbz;
    private ToggleButton toggleSczxdc;
    private ToggleButton toggleSfdx;
    private View correspondingProductTab;
    private View correspondingStoreTab;
    private RecyclerView rvDydp, rvDymd;
    private DydpAdapter mDydpAdapter;
    private DymdAdapter mDymdAdapter;
    private View addBtn;
    private View ivNoData;

    //child container
    private View clBaseInfo, clDydp, clDymd;
    /**
     * Mirrors the last tab emitted by the view model; addBtn and displayChildItem both branch on
     * it.
     */
    private int mCurTabIndex = Constants.TASTE_DETAIL_TAB_TYPE_BASE;

    //dialog
    private ConfirmDialog mDydpDelDialog, mDymdDelDialog, mExitConfirmDialog;

    //tab
    private View baseTab;

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);

        etName = findViewById(R.id.etName);
        tvDycpValue = findViewById(R.id.tvDycpValue);
        etType = findViewById(R.id.etType);
        toggleDejj = findViewById(R.id.toggleDejj);
        toggleZdbz = findViewById(R.id.toggleZdbz);
        toggleSczxdc = findViewById(R.id.toggleSczxdc);
        toggleSfdx = findViewById(R.id.toggleSfdx);

        tvBaseInfo = findViewById(R.id.tvBaseInfo);
        clBaseInfo = findViewById(R.id.clBaseInfo);
        baseTab = findViewById(R.id.baseTab);
        tvCorrespondingProduct = findViewById(R.id.tvCorrespondingProduct);
        correspondingProductTab = findViewById(R.id.correspondingProductTab);
        clDydp = findViewById(R.id.clDydp);
        rvDydp = findViewById(R.id.rvDydp);

        tvCorrespondingStore = findViewById(R.id.tvCorrespondingStore);
        correspondingStoreTab = findViewById(R.id.correspondingStoreTab);
        clDymd = findViewById(R.id.clDymd);
        rvDymd = findViewById(R.id.rvDymd);

        addBtn = findViewById(R.id.addBtn);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initDialog() {
        // onSure takes the row at the stored position from the adapter's current items and passes
        // it to setDelDydp. The map bookkeeping and list removal happen later in the
        // delDydpLiveData observer, not here.
        mDydpDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mDydpDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mDydpDelDialog, false);
                TasteDydpInfo info = mDydpAdapter.getItems().get(mDelFuncProductPosition);
                mTasteEditViewModel.setDelDydp(info);
            }
        });
        mDymdDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mDymdDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mDymdDelDialog, false);
                TasteDymdInfo info = mDymdAdapter.getItems().get(mDelFuncStorePosition);
                mTasteEditViewModel.setDelDymd(info);
            }
        });
        // Confirming leaves the screen and discards every pending change in the four maps.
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

    @Override
    protected void initAdapter() {
        // Both adapters start empty and are filled by refreshChildItem whenever either list in the
        // view model changes.
        mDydpAdapter = new DydpAdapter(new ArrayList<>(), new DydpAdapter.MenuItemClickListener() {
            @Override
            public void onItemDeleteClicked(TasteDydpInfo info, int position) {
                mDelFuncProductPosition = position;
                mDydpDelDialog.show("确定删除对应单品？");
            }
        });
        rvDydp.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvDydp.setAdapter(mDydpAdapter);

        mDymdAdapter = new DymdAdapter(new ArrayList<>(), new DymdAdapter.MenuItemClickListener() {
            @Override
            public void onItemDeleteClicked(TasteDymdInfo info, int position) {
                mDelFuncStorePosition = position;
                mDymdDelDialog.show("确定删除对应门店？");
            }
        });
        rvDymd.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvDymd.setAdapter(mDymdAdapter);
    }

    @Override
    protected void initViewModel() {
        // Both view models are scoped to the activity, so they outlive this fragment's view and
        // can be shared with other fragments in the same activity.
        mTasteEditViewModel = new ViewModelProvider(requireActivity()).get(TasteEditViewModel.class);
        mMainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // In add mode this passes a null or empty id.
        mTasteEditViewModel.init(id);
    }

    @Override
    protected void initObserve() {
        // Every observer is bound to the view lifecycle, so it stops when the view is destroyed
        // and reattaches when the view is recreated.
        mTasteEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), aBoolean -> ActivityUtils.displayDialog(waitDialog, aBoolean));
        mTasteEditViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));
        mTasteEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mTasteEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));
        mTasteEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mTasteEditViewModel.tasteInfoLiveData.observe(getViewLifecycleOwner(), this::setTasteDetail);
        mTasteEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer key) {
                // The emitted key is turned into the record id by Helper.getTmId with 3, and that
                // id is handed back to the view model through setXmbh.
                id = Helper.getTmId(key, 3);
                mTasteEditViewModel.setXmbh(id);
                setViewEnable(UserAuthorityHelper.hasTasteAudit(UserConstants.USER_INFO));
            }
        });
        mTasteEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), this::goBack);

        mTasteEditViewModel.selectDydpLiveData.observe(getViewLifecycleOwner(), new Observer<TasteDydpInfo>() {
            @Override
            public void onChanged(TasteDydpInfo dydpInfo) {
                // A picked Dydp row is added to the view model list and recorded as a pending
                // insert. Picking the same xmbh again overwrites the map entry, and any delete
                // entry for it is left in place.
                mTasteEditViewModel.addDydp(dydpInfo);
                mDydpInsertMap.put(dydpInfo.getXmbh(), dydpInfo);
            }
        });
        mTasteEditViewModel.delDydpLiveData.observe(getViewLifecycleOwner(), new Observer<TasteDydpInfo>() {
            @Override
            public void onChanged(TasteDydpInfo dydpInfo) {
                // Records the delete and drops any pending insert before removing the row from the
                // view model list, so the maps match the list the user sees.
                mDydpDeleteMap.put(dydpInfo.getXmbh(), dydpInfo);
                mDydpInsertMap.remove(dydpInfo.getXmbh());
                mTasteEditViewModel.delDydp(dydpInfo);
            }
        });

        mTasteEditViewModel.selectDymdLiveData.observe(getViewLifecycleOwner(), new Observer<TasteDymdInfo>() {
            @Override
            public void onChanged(TasteDymdInfo dymdInfo) {
                mTasteEditViewModel.addDymd(dymdInfo);
                mStoreInsertMap.put(dymdInfo.getXh(), dymdInfo);
            }
        });
        mTasteEditViewModel.delDymdLiveData.observe(getViewLifecycleOwner(), new Observer<TasteDymdInfo>() {
            @Override
            public void onChanged(TasteDymdInfo dymdInfo) {
                mStoreDeleteMap.put(dymdInfo.getXh(), dymdInfo);
                mStoreInsertMap.remove(dymdInfo.getXh());
                mTasteEditViewModel.delDymd(dymdInfo);
            }
        });

        mTasteEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), this::showTabByIndex);
        // Each list change refreshes both adapters, not only the one that changed.
        mTasteEditViewModel.dydpListLiveData.observe(getViewLifecycleOwner(), list -> refreshChildItem());
        mTasteEditViewModel.dymdListLiveData.observe(getViewLifecycleOwner(), list -> refreshChildItem());
        mTasteEditViewModel.dycpValueData.observe(getViewLifecycleOwner(), value -> tvDycpValue.setText(value));
    }

    /**
     * Pulls both lists from the view model, then updates the empty-state view for whichever list
     * tab is showing.
     */
    private void refreshChildItem() {
        mDydpAdapter.setItems(mTasteEditViewModel.getDydpList());
        mDymdAdapter.setItems(mTasteEditViewModel.getDymdList());
        displayChildItem(mDydpAdapter.getItems(), mDymdAdapter.getItems());
    }

    /**
     * Only a true value leaves the screen; false is ignored.
     */
    private void goBack(Boolean back) {
        if (back) {
            popBack();
        }
    }

    private void setTasteDetail(AllTasteInfo allTasteInfo) {
        // Only the first element of getData1 is used. Both fields point to the same object, so
        // later equals checks compare the current form against exactly what was loaded.
        mTasteInfo = allTasteInfo.getData1().get(0);
        mOldTasteInfo = allTasteInfo.getData1().get(0);
        id = mTasteInfo.getPzbm();
        mTasteEditViewModel.setXmbh(id);
        etName.setText(mTasteInfo.getNr());
        tvDycpValue.setText(StringUtil.returnNotNull(mTasteInfo.getDycp()));
        etType.setText(StringUtil.returnNotNull(mTasteInfo.getLx()));
        toggleZdbz.setChecked(Helper.stringToBoolean(mTasteInfo.getZdbz()));
        toggleDejj.setChecked(Helper.stringToBoolean(mTasteInfo.getDejj()));
        toggleSczxdc.setChecked(Helper.stringToBoolean(mTasteInfo.getSfzx()));
        toggleSfdx.setChecked(Helper.stringToBoolean(mTasteInfo.getSfdx()));
        // The child lists are replaced only when the response holds rows, so an empty getData2 or
        // getData3 leaves the view model's current list as it is.
        if (!ListUtil.isNull(allTasteInfo.getData2())) {
            mTasteEditViewModel.setDydpList(allTasteInfo.getData2());
        }
        if (!ListUtil.isNull(allTasteInfo.getData3())) {
            mTasteEditViewModel.setDymdList(allTasteInfo.getData3());
        }
        setViewEnable(UserAuthorityHelper.hasTasteAudit(UserConstants.USER_INFO));
    }

    @Override
    protected void initListener() {
        // Each tap is routed through DoubleClickHelper into a MyClick, which dispatches on the
        // view id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvBaseInfo, new MyClick(tvBaseInfo));
        DoubleClickHelper.click(tvDycpValue, new MyClick(tvDycpValue));
        DoubleClickHelper.click(tvCorrespondingProduct, new MyClick(tvCorrespondingProduct));
        DoubleClickHelper.click(tvCorrespondingStore, new MyClick(tvCorrespondingStore));
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
    }

    /**
     * Clears the click listeners set in initListener.
     */
    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvBaseInfo.setOnClickListener(null);
        tvDycpValue.setOnClickListener(null);
        tvCorrespondingProduct.setOnClickListener(null);
        tvCorrespondingStore.setOnClickListener(null);
        addBtn.setOnClickListener(null);
    }

    /**
     * Runnable that holds the tapped view and switches on its id; ids without a case do nothing.
     */
    private class MyClick implements Runnable {
        View v;

        public MyClick(View v) {
            this.v = v;
        }

        @Override
        public void run() {
            switch (v.getId()) {
                case R.id.left_title:
                    // && binds tighter than ||, so this reads as (baseline exists and differs from
                    // the current form) or any pending map is non-empty. Building the current form
                    // also writes the typed name into every pending store insert.
                    if (mOldTasteInfo != null && !mOldTasteInfo.equals(getTasteInfo())
                            || !mDydpInsertMap.isEmpty()
                            || !mDydpDeleteMap.isEmpty()
                            || !mStoreInsertMap.isEmpty()
                            || !mStoreDeleteMap.isEmpty()) {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    } else {
                        popBack();
                    }
                    break;
                case R.id.right_title:
                    saveTasteData();
                    break;
                case R.id.tvCorrespondingProduct:
                    mTasteEditViewModel.setTab(Constants.TASTE_DETAIL_TAB_TYPE_DYDP);
                    break;
                case R.id.tvCorrespondingStore:
                    mTasteEditViewModel.setTab(Constants.TASTE_DETAIL_TAB_TYPE_DYMD);
                    break;
                case R.id.tvBaseInfo:
                    mTasteEditViewModel.setTab(Constants.TASTE_DETAIL_TAB_TYPE_BASE);
                    break;
                case R.id.tvDycpValue:
                    // The selected product text arrives through dycpValueData, whose observer
                    // writes it into tvDycpValue.
                    addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_TASTE_DYCP), true);
                    break;
                case R.id.addBtn:
                    // On the Dydp tab this opens the product picker with its extra true flag; on
                    // the Dymd tab it opens the department picker. The base tab opens nothing, and
                    // the button is hidden there anyway.
                    if (mCurTabIndex == Constants.TASTE_DETAIL_TAB_TYPE_DYDP) {
                        addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_TASTE_DYDP, true), true);
                    } else if (mCurTabIndex == Constants.TASTE_DETAIL_TAB_TYPE_DYMD) {
                        addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_TASTE, true), true);
                    }
                    break;
            }
        }
    }

    /**
     * Nothing is sent unless every check in checkParams passes.
     */
    private void saveTasteData() {
        if (!checkParams()) {
            return;
        }
        TasteInfo tasteInfo = getTasteInfo();
        mTasteEditViewModel.saveTaste(tasteInfo, isAddMode);
    }

    /**
     * Builds a new TasteInfo from the widgets and the pending maps on each call; it is used both
     * for saving and for the unsaved-change check on back.
     */
    private TasteInfo getTasteInfo() {
        TasteInfo tasteInfo = new TasteInfo();
        tasteInfo.setPzbm(id);
        tasteInfo.setNr(etName.getText().toString());
        tasteInfo.setDycp(tvDycpValue.getText().toString());
        tasteInfo.setLx(etType.getText().toString());
        tasteInfo.setZdbz(Helper.booleanToString(toggleZdbz.isChecked()));
        tasteInfo.setSfzx(Helper.booleanToString(toggleSczxdc.isChecked()));
        tasteInfo.setSfdx(Helper.booleanToString(toggleSfdx.isChecked()));
        tasteInfo.setDejj(Helper.booleanToString(toggleDejj.isChecked()));
        tasteInfo.setDeleteDydpList(mDydpDeleteMap);
        tasteInfo.setInsertDydpList(mDydpInsertMap);
        tasteInfo.setDeleteDymdList(mStoreDeleteMap);
        // Writes the current name into the nr of every pending store insert, changing those
        // entries in place.
        for (Map.Entry<String, TasteDymdInfo> entry : mStoreInsertMap.entrySet()) {
            entry.getValue().setNr(etName.getText().toString());
        }
        tasteInfo.setInsertDymdList(mStoreInsertMap);
        // In add mode pxh comes from the id as n*1000+n, where n is what returnIntValueOrZero
        // yields; for n = 12 that gives 12012. In edit mode the loaded pxh is kept.
        tasteInfo.setPxh(mTasteInfo == null ? StringUtil.returnIntValueOrZero(id) * 1000 + StringUtil.returnIntValueOrZero(id) : mTasteInfo.getPxh());
        return tasteInfo;
    }

    /**
     * Checks run in order and stop at the first failure with a message: permission, then id, then
     * name, then type. The two field checks also move focus to the offending field.
     */
    private boolean checkParams() {
        if (!UserAuthorityHelper.hasTasteAudit(UserConstants.USER_INFO)) {
            tipMsg("你没有操作的权限");
            return false;
        }
        if (StringUtil.isNull(id)) {
            tipMsg("无效的项目编号，请返回重试");
            return false;
        }
        // Spaces are removed first, so a name made only of spaces counts as empty.
        if (StringUtil.isNull(etName.getText().toString().replace(" ", ""))) {
            tipMsg("名称不能为空");
            etName.requestFocus();
            return false;
        }
        // Type is required only when the online-ordering upload toggle is on.
        if (toggleSczxdc.isChecked() && StringUtil.isNull(etType.getText().toString())) {
            tipMsg("您已勾选上传在线点餐，类型不能为空");
            etType.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Removes every "Z" from id and parses the rest, so "Z012" gives 12. Any failure, including a
     * null id or non-digit text, yields 0.
     */
    private int getXl() {
        int xl = 0;
        try {
            xl = Integer.parseInt(id.replace("Z", ""));
        } catch (Exception e) {

        }
        return xl;
    }

    private void showTabByIndex(Integer tabIndex) {
        // The index is stored first so the displayChildItem calls below see the new tab.
        mCurTabIndex = tabIndex;
        // Resets all three tab headers, panels, addBtn and the empty-state image before revealing
        // the chosen tab. An index matching no case leaves everything hidden.
        tvBaseInfo.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        baseTab.setVisibility(View.GONE);
        tvCorrespondingProduct.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        correspondingProductTab.setVisibility(View.GONE);
        tvCorrespondingStore.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        correspondingStoreTab.setVisibility(View.GONE);

        clBaseInfo.setVisibility(View.GONE);
        clDydp.setVisibility(View.GONE);
        clDymd.setVisibility(View.GONE);

        addBtn.setVisibility(View.GONE);
        ivNoData.setVisibility(View.GONE);

        switch (tabIndex) {
            case Constants.TASTE_DETAIL_TAB_TYPE_BASE:
                tvBaseInfo.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                baseTab.setVisibility(View.VISIBLE);
                clBaseInfo.setVisibility(View.VISIBLE);
                break;
            case Constants.TASTE_DETAIL_TAB_TYPE_DYDP:
                tvCorrespondingProduct.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                correspondingProductTab.setVisibility(View.VISIBLE);

                addBtn.setVisibility(View.VISIBLE);
                clDydp.setVisibility(View.VISIBLE);

                displayChildItem(mDydpAdapter.getItems(), mDymdAdapter.getItems());
                break;
            case Constants.TASTE_DETAIL_TAB_TYPE_DYMD:
                tvCorrespondingStore.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                correspondingStoreTab.setVisibility(View.VISIBLE);

                addBtn.setVisibility(View.VISIBLE);
                clDymd.setVisibility(View.VISIBLE);
                displayChildItem(mDydpAdapter.getItems(), mDymdAdapter.getItems());
                break;
        }
    }

    /**
     * Only the two list tabs change anything here, each switching between its list and the shared
     * empty-state image. On the base tab the image stays hidden from showTabByIndex.
     */
    private void displayChildItem(List<TasteDydpInfo> dydpInfos, List<TasteDymdInfo> dymdInfos) {
        if (mCurTabIndex == Constants.TASTE_DETAIL_TAB_TYPE_DYDP) {
            if (ListUtil.isNull(dydpInfos)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvDydp.setVisibility(View.GONE);
            } else {
                rvDydp.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        } else if (mCurTabIndex == Constants.TASTE_DETAIL_TAB_TYPE_DYMD) {
            if (ListUtil.isNull(dymdInfos)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvDymd.setVisibility(View.GONE);
            } else {
                rvDymd.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        }
    }

    private void setViewEnable(boolean enable) {
    }
}
