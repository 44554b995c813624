/*
 * Lets a user create or edit a payment method: an empty id selects create mode, otherwise the
 * record is loaded through a view model shared at activity scope. The view model pushes LiveData
 * events. The fragment fills the form from the loaded record, splits its scope entries into
 * categories and products, and keeps four maps, keyed by xh, of scope and store rows added or
 * removed since opening. On save or on back, getPayWayInfo rebuilds a PayWayInfo from the form
 * plus those maps; save validates it first, and back compares it with a baseline to decide whether
 * to ask before leaving. Two tabs switch between the base form and the store list, and the user's
 * pay-way audit permission plus a system-default marker decide which controls stay editable.
 */
package com.ixletia.manage.clubhouse.ui.basis.payway;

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
import com.ixletia.manage.clubhouse.data.bean.AllPayWayInfo;
import com.ixletia.manage.clubhouse.data.bean.PayWayInfo;
import com.ixletia.manage.clubhouse.data.bean.PayWayStoreInfo;
import com.ixletia.manage.clubhouse.data.bean.PayWaySyfwInfo;
import com.ixletia.manage.clubhouse.dialog.ConfirmDialog;
import com.ixletia.manage.clubhouse.ui.common.depart.DepartmentFragment;
import com.ixletia.manage.clubhouse.ui.main.MainViewModel;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.BigDecimalUtils;
import com.ixletia.manage.clubhouse.utils.DateUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.MoneyTextWatcher;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付方式编辑/新增
 */
public class PayWayEditFragment extends BaseFragment {

    private static final String TAG = "PayWayEditFragment";

    private View baseTab, functionStoreTab, clBaseInfo, clFuncStore;
    private TextView tvBaseInfo, tvFunctionStore;
    private RecyclerView rvChildItem;
    private View ivNoData;
    private View addBtn;
    private EditText etName, etDyqmz, etSsbl, etSsje, etAdyje, etLxfz;
    private ToggleButton toggleDyqbs, toggleDpdk, toggleKqx;
    private TextView tvSyfwValue;
    private FuncStoreAdapter mFuncStoreAdapter;
    private PayWayEditViewModel mPayWayEditViewModel;
    private MainViewModel mMainViewModel;

    // 适用范围与作用门店的增删记录
    private HashMap<String, PayWaySyfwInfo> mSyfwInsertMap = new HashMap<>(), mSyfwDeleteMap = new HashMap<>();
    /**
     * Both pairs are keyed by the item's xh, so re-adding the same xh replaces the earlier entry,
     * and a removal drops the key from the insert map and puts it in the delete map. The maps are
     * attached to the PayWayInfo built in getPayWayInfo, and any non-empty map makes the back
     * button ask for confirmation.
     */
    private HashMap<String, PayWayStoreInfo> mStoreInsertMap = new HashMap<>(), mStoreDeleteMap = new HashMap<>();

    /**
     * True when no id came in the arguments; it is passed to savePayWay, and it keeps the
     * system-default lock in setViewEnable off.
     */
    private boolean isAddMode;
    /**
     * Payment method code. In create mode it stays empty until tableKeyLiveData assigns "Z" plus
     * the key; in edit mode it is taken from the loaded record's bm. savePayWayData refuses to
     * save while it is empty.
     */
    private String id;
    /**
     * Loaded record, null in create mode; getXl and the system-default check in setViewEnable read
     * it.
     */
    private PayWayInfo mPayWayInfo;
    /**
     * Adapter position of the store whose delete icon was tapped, read back when the confirm
     * dialog's sure button is pressed.
     */
    private int mDelFuncStorePosition;
    private ConfirmDialog mConfirmDialog, mExitConfirmDialog;
    /**
     * Baseline for the unsaved-changes check on back: a blank PayWayInfo in create mode, the same
     * object as mPayWayInfo once details load in edit mode, and null in edit mode before that.
     */
    private PayWayInfo mOldPayWayInfo;

    public static PayWayEditFragment newInstance() {
        return new PayWayEditFragment();
    }

    /**
     * Passing an id opens edit mode; the no-argument factory above leaves the arguments unset, so
     * initArgument picks create mode.
     */
    public static PayWayEditFragment newInstance(String id) {

        Bundle args = new Bundle();
        args.putString(Constants.PAY_WAY_ID, id);
        PayWayEditFragment fragment = new PayWayEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            id = getArguments().getString(Constants.PAY_WAY_ID, "");
        }
        // TextUtils.isEmpty also covers the null id left when no arguments were set, so both the
        // no-argument factory and an empty string lead to create mode.
        isAddMode = TextUtils.isEmpty(id);
        if (isAddMode) {
            mOldPayWayInfo = new PayWayInfo();
        }
    }

    @Override
    protected void initView() {

        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);

        etName = findViewById(R.id.etName);
        toggleDyqbs = findViewById(R.id.toggleDyqbs);
        etDyqmz = findViewById(R.id.etDyqmz);
        etSsbl = findViewById(R.id.etSsbl);
        etSsje = findViewById(R.id.etSsje);
        toggleDpdk = findViewById(R.id.toggleDpdk);
        toggleKqx = findViewById(R.id.toggleKqx);
        etAdyje = findViewById(R.id.etAdyje);
        etLxfz = findViewById(R.id.etLxfz);

        tvSyfwValue = findViewById(R.id.tvSyfwValue);

        tvBaseInfo = findViewById(R.id.tvBaseInfo);
        clBaseInfo = findViewById(R.id.clBaseInfo);
        baseTab = findViewById(R.id.baseTab);
        tvFunctionStore = findViewById(R.id.tvFunctionStore);
        functionStoreTab = findViewById(R.id.functionStoreTab);
        addBtn = findViewById(R.id.addBtn);
        clFuncStore = findViewById(R.id.clFuncStore);
        rvChildItem = findViewById(R.id.rvChildItem);
        ivNoData = findViewById(R.id.ivNoData);

    }

    @Override
    protected void initDialog() {

        // Confirms removal of a store row. onSure reads the adapter item at mDelFuncStorePosition,
        // so that position must still point at the same row when the user confirms.
        mConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mConfirmDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mConfirmDialog, false);
                PayWayStoreInfo info = mFuncStoreAdapter.getItems().get(mDelFuncStorePosition);
                mPayWayEditViewModel.setDelStore(info);
            }
        });

        // Shown by the back button only when unsaved changes are found; confirming leaves without
        // saving.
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

        // Tapping a row's delete icon does not remove it yet; it only records the position and
        // asks for confirmation.
        mFuncStoreAdapter = new FuncStoreAdapter(new ArrayList<>(), new FuncStoreAdapter.MenuItemClickListener() {
            @Override
            public void onItemDeleteClicked(PayWayStoreInfo info, int position) {
                mDelFuncStorePosition = position;
                mConfirmDialog.show("确定删除作用门店？");
            }
        });
        rvChildItem.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvChildItem.setAdapter(mFuncStoreAdapter);
    }

    @Override
    protected void initViewModel() {
        // Both view models come from the activity's ViewModelProvider, so any fragment in the same
        // activity that asks for the same class receives these same instances and the state they
        // hold.
        mPayWayEditViewModel = new ViewModelProvider(requireActivity()).get(PayWayEditViewModel.class);
        mMainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Passes the id, which is empty in create mode, to the view model.
        mPayWayEditViewModel.init(id);
    }

    @Override
    protected void initObserve() {

        // 等待加载框
        mPayWayEditViewModel.isShowProgress.observe(getViewLifecycleOwner(),
                integer -> ActivityUtils.displayDialog(waitDialog, integer));

        mPayWayEditViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));
        mPayWayEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mPayWayEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));

        mPayWayEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mPayWayEditViewModel.payWayInfoLiveData.observe(getViewLifecycleOwner(), allPayWayInfo -> setPayWayDetail(allPayWayInfo));
        // When a table key arrives, the record's code is built from it, e.g. key 15 gives id
        // "Z15", which getXl later turns back into 15. The form is then enabled according to the
        // user's pay-way audit permission.
        mPayWayEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                id = "Z" + integer;
                mPayWayEditViewModel.setXmbh(id);
                setViewEnable(UserAuthorityHelper.hasPayWayAudit(UserConstants.USER_INFO));
            }
        });

        // Only a true value closes the screen; false leaves it open.
        mPayWayEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), aBoolean -> goBack(aBoolean));

        // 适用分类
        mPayWayEditViewModel.selectApplyCateLiveData.observe(getViewLifecycleOwner(), new Observer<PayWaySyfwInfo>() {
            @Override
            public void onChanged(PayWaySyfwInfo info) {
                // A newly chosen category goes into the view model list and the insert map; the
                // summary text is then rebuilt from the view model's two lists.
                mPayWayEditViewModel.addApplyCate(info);
                mSyfwInsertMap.put(info.getXh(), info);
                refreshSyfwText(mPayWayEditViewModel.getApplyCateList(), mPayWayEditViewModel.getIncludeDishesList());
            }
        });
        mPayWayEditViewModel.delApplyCateLiveData.observe(getViewLifecycleOwner(), new Observer<PayWaySyfwInfo>() {
            @Override
            public void onChanged(PayWaySyfwInfo info) {
                // Removal records the item in the delete map before dropping it from the insert
                // map and from the view model list, then recounts the summary.
                mSyfwDeleteMap.put(info.getXh(), info);
                mSyfwInsertMap.remove(info.getXh());
                mPayWayEditViewModel.delApplyCate(info);
                refreshSyfwText(mPayWayEditViewModel.getApplyCateList(), mPayWayEditViewModel.getIncludeDishesList());
            }
        });

        // 适用商品
        mPayWayEditViewModel.selectIncludeDishesLiveData.observe(getViewLifecycleOwner(), new Observer<PayWaySyfwInfo>() {
            @Override
            public void onChanged(PayWaySyfwInfo info) {
                // Products follow the same bookkeeping as categories and share the same two maps,
                // so a category and a product with the same xh overwrite each other's entry.
                mPayWayEditViewModel.addIncludeDishes(info);
                mSyfwInsertMap.put(info.getXh(), info);
                refreshSyfwText(mPayWayEditViewModel.getApplyCateList(), mPayWayEditViewModel.getIncludeDishesList());
            }
        });
        mPayWayEditViewModel.delIncludeDishesLiveData.observe(getViewLifecycleOwner(), new Observer<PayWaySyfwInfo>() {
            @Override
            public void onChanged(PayWaySyfwInfo info) {
                mSyfwDeleteMap.put(info.getXh(), info);
                mSyfwInsertMap.remove(info.getXh());
                mPayWayEditViewModel.delIncludeDishes(info);
                refreshSyfwText(mPayWayEditViewModel.getApplyCateList(), mPayWayEditViewModel.getIncludeDishesList());
            }
        });

        // 切换页签的Tab
        mPayWayEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), integer -> showTabByIndex(integer));
        // 刷新作用门店列表
        mPayWayEditViewModel.storeListLiveData.observe(getViewLifecycleOwner(), list -> refreshStoreList());
        // 门店 保存/删除
        mPayWayEditViewModel.selectStoreLiveData.observe(getViewLifecycleOwner(), new Observer<PayWayStoreInfo>() {
            @Override
            public void onChanged(PayWayStoreInfo info) {
                // Adding a store updates only the view model list and the insert map; unlike
                // deletion, this observer does not redraw the list.
                mPayWayEditViewModel.addStore(info);
                mStoreInsertMap.put(info.getXh(), info);
            }
        });
        mPayWayEditViewModel.delStoreLiveData.observe(getViewLifecycleOwner(), new Observer<PayWayStoreInfo>() {
            @Override
            public void onChanged(PayWayStoreInfo info) {
                // Deletion removes the object from the view model's store list by equality and
                // redraws the list, which switches to the empty placeholder when nothing is left.
                mStoreDeleteMap.put(info.getXh(), info);
                mStoreInsertMap.remove(info.getXh());
                mPayWayEditViewModel.getStoreList().remove(info);
                refreshStoreList();
            }
        });
    }

    private void refreshStoreList() {
        // The adapter receives the view model's list itself, and the placeholder and the list view
        // are toggled so that exactly one of them is visible.
        mFuncStoreAdapter.setItems(mPayWayEditViewModel.getStoreList());
        if (ListUtil.isNull(mPayWayEditViewModel.getStoreList())) {
            ivNoData.setVisibility(View.VISIBLE);
            rvChildItem.setVisibility(View.GONE);
        } else {
            rvChildItem.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        }
    }

    private void goBack(Boolean aBoolean) {
        if (aBoolean) {
            popBack();
        }
    }

    /**
     * 设置编辑详情信息
     *
     * @param info 支付内容
     */
    private void setPayWayDetail(AllPayWayInfo info) {

        // Assumes data1 holds at least one record and uses the first; mPayWayInfo and
        // mOldPayWayInfo then refer to the same object.
        mPayWayInfo = info.getData1().get(0);
        mOldPayWayInfo = info.getData1().get(0);

        // The loaded code replaces whatever id the arguments gave and is pushed to the view model.
        id = mPayWayInfo.getBm();
        mPayWayEditViewModel.setXmbh(id);

        etName.setText(mPayWayInfo.getNr());
        // Flag strings become toggle states through Helper.stringToBoolean, and the text fields
        // receive StringUtil.returnNotNull versions of the values.
        toggleDyqbs.setChecked(Helper.stringToBoolean(mPayWayInfo.getFkfs()));
        etDyqmz.setText(StringUtil.returnNotNull(mPayWayInfo.getDyqmz()));
        etSsbl.setText(StringUtil.returnNotNull(mPayWayInfo.getBy4()));
        etSsje.setText(StringUtil.returnNotNull(mPayWayInfo.getBy5()));
        toggleDpdk.setChecked(Helper.stringToBoolean(mPayWayInfo.getBy2()));
        toggleKqx.setChecked(Helper.stringToBoolean(mPayWayInfo.getBy7()));
        etAdyje.setText(StringUtil.returnNotNull(mPayWayInfo.getDyjejf()));
        etLxfz.setText(StringUtil.returnNotNull(mPayWayInfo.getBy9()));

        if (!ListUtil.isNull(info.getData2())) {
            List<PayWaySyfwInfo> applyCateList = new ArrayList<>(), includeDishesList = new ArrayList<>();
            // Scope entries are split by bz: "1" goes to categories, "2" to products, and entries
            // with an empty bz or any other value are dropped. For example, bz values 1, 2, 2 and
            // 3 give one category and two products.
            for (PayWaySyfwInfo syfwInfo : info.getData2()) {
                if (StringUtil.isNull(syfwInfo.getBz())) continue;

                if (syfwInfo.getBz().equals("1")) { // 适用类别
                    applyCateList.add(syfwInfo);
                }
                if (syfwInfo.getBz().equals("2")) { // 适用商品
                    includeDishesList.add(syfwInfo);
                }
            }
            mPayWayEditViewModel.setApplyCateList(applyCateList);
            mPayWayEditViewModel.setIncludeDishesList(includeDishesList);
            // The view model lists and the summary are replaced only when data2 has entries;
            // otherwise they keep their previous content.
            refreshSyfwText(applyCateList, includeDishesList);
        }

        // The store list is likewise left untouched when data3 is empty.
        if (!ListUtil.isNull(info.getData3())) {
            mPayWayEditViewModel.setStoreList(info.getData3());
        }

        // 根据权限是否可修改
        setViewEnable(UserAuthorityHelper.hasPayWayAudit(UserConstants.USER_INFO));

    }

    // 刷新适用范围：含类别，含商品文本
    private void refreshSyfwText(List<PayWaySyfwInfo> applyCateList, List<PayWaySyfwInfo> includeDishesList) {
        // Example: two categories and five products show "含类别2个;商品5个".
        tvSyfwValue.setText("含类别" + applyCateList.size() + "个;商品" + includeDishesList.size() + "个");
    }

    @Override
    protected void initListener() {
        // Clicks go through DoubleClickHelper, which runs a MyClick. The amount fields get a
        // MoneyTextWatcher limited by Constants.DIGITS_TWO, while etName and etLxfz get no
        // watcher.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        etDyqmz.addTextChangedListener(new MoneyTextWatcher(etDyqmz, Constants.DIGITS_TWO));
        etSsbl.addTextChangedListener(new MoneyTextWatcher(etSsbl, Constants.DIGITS_TWO)); // 实收比例
        etSsje.addTextChangedListener(new MoneyTextWatcher(etSsje, Constants.DIGITS_TWO)); // 实收金额
        DoubleClickHelper.click(tvSyfwValue, new MyClick(tvSyfwValue)); // 适用范围点击
        etAdyje.addTextChangedListener(new MoneyTextWatcher(etAdyje, Constants.DIGITS_TWO));
        DoubleClickHelper.click(tvBaseInfo, new MyClick(tvBaseInfo));
        DoubleClickHelper.click(tvFunctionStore, new MyClick(tvFunctionStore));
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
    }

    @Override
    protected void removeListener() {
        // Only click listeners are cleared; the text watchers added in initListener stay attached.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvSyfwValue.setOnClickListener(null);

        tvBaseInfo.setOnClickListener(null);
        tvFunctionStore.setOnClickListener(null);
        addBtn.setOnClickListener(null);
    }

    /**
     * One Runnable per clickable view. run dispatches on the view's id, so a view whose id is not
     * in the switch does nothing.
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

                    // && binds tighter than ||, so the form is compared only when mOldPayWayInfo
                    // is non-null, while any non-empty insert or delete map counts as a change on
                    // its own. The comparison rebuilds the form with getPayWayInfo and uses
                    // PayWayInfo.equals.
                    if (mOldPayWayInfo != null && !mOldPayWayInfo.equals(getPayWayInfo()) || !mStoreInsertMap.isEmpty() || !mStoreDeleteMap.isEmpty()
                            || !mSyfwInsertMap.isEmpty() || !mSyfwDeleteMap.isEmpty()) {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    } else {
                        popBack();
                    }
                    break;

                case R.id.right_title:
                    savePayWayData();
                    break;

                case R.id.tvSyfwValue:
                    // Scope editing opens in the shared contentFrame container and receives the
                    // current id.
                    addFragment(R.id.contentFrame, PayWaySyfwFragment.newInstance(id), true);
                    break;

                case R.id.tvBaseInfo:
                    mPayWayEditViewModel.setTab(Constants.PAY_WAY_DETAIL_TAB_TYPE_BASE);
                    break;

                case R.id.tvFunctionStore:
                    mPayWayEditViewModel.setTab(Constants.PAY_WAY_DETAIL_TAB_TYPE_FUNC_STORE);
                    break;

                case R.id.addBtn:
                    // Store picking opens DepartmentFragment in the same container with the
                    // pay-way selection mode.
                    addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_PAY_WAY, true), true);
                    break;
            }
        }
    }

    // 保存支付信息
    private void savePayWayData() {

        // Checks run in order and stop at the first failure: permission, a non-empty id, a
        // non-empty name, and the received ratio/amount rule. Only then is the record built and
        // sent.
        if (!UserAuthorityHelper.hasPayWayAudit(UserConstants.USER_INFO)) {
            tipMsg("你没有操作的权限");
            return;
        }

        if (StringUtil.isNull(id)) {
            tipMsg("无效的项目编号，请关闭重试");
            return;
        }

        if (TextUtils.isEmpty(etName.getText().toString())) {
            tipMsg("名称不能为空");
            etName.requestFocus();
            return;
        }

        // 实收金额和实收比例只能填一个
        if (!(BigDecimalUtils.fmtString(etSsbl.getText().toString()).equals(BigDecimal.ZERO)
                || BigDecimalUtils.fmtString(etSsje.getText().toString()).equals(BigDecimal.ZERO))) {
            // The rule passes when BigDecimalUtils.fmtString of either field equals
            // BigDecimal.ZERO and fails only when both differ from it, e.g. ratio 0.9 together
            // with amount 50.
            tipMsg("实收金额和实收比例只能填一个");
            return;
        }

        PayWayInfo info = getPayWayInfo();

        // isAddMode tells the view model whether the record is new or existing.
        mPayWayEditViewModel.savePayWay(info, isAddMode);

    }

    private PayWayInfo getPayWayInfo() {
        // Builds a fresh record from the current form. fklb is always "0", toggles become strings
        // through Helper.booleanToString, and text fields are copied as typed.
        PayWayInfo info = new PayWayInfo();
        info.setBm(id);
        info.setNr(etName.getText().toString());
        info.setFklb("0");
        info.setFkfs(Helper.booleanToString(toggleDyqbs.isChecked()));
        info.setDyqmz(etDyqmz.getText().toString());
        info.setBy4(etSsbl.getText().toString());
        info.setBy5(etSsje.getText().toString());
        info.setBy2(Helper.booleanToString(toggleDpdk.isChecked()));
        info.setBy7(Helper.booleanToString(toggleKqx.isChecked()));
        info.setDyjejf(etAdyje.getText().toString());
        info.setBy9(etLxfz.getText().toString());

        // The four change maps are attached so the save carries scope and store additions and
        // removals along with the form.
        info.setDeleteSyfwList(mSyfwDeleteMap);
        info.setInsertSyfwList(mSyfwInsertMap);
        info.setDeleteStoreList(mStoreDeleteMap);
        // 作用门店数据转化
        for (Map.Entry<String, PayWayStoreInfo> entry : mStoreInsertMap.entrySet()) {
            PayWayStoreInfo infoStore = entry.getValue();
            infoStore.setNr(etName.getText().toString());
            infoStore.setFklb("0");
            infoStore.setBz("");
            infoStore.setFkfs(Helper.booleanToString(toggleDyqbs.isChecked()));
            infoStore.setDyqmz(etDyqmz.getText().toString());

        }
        info.setInsertStoreList(mStoreInsertMap);

        info.setXl(getXl());
        // The modification time is the current date from DateUtils at build time.
        info.setXgsj(DateUtils.getCurrentDateFormat());
        return info;
    }

    // 序列
    private int getXl() {
        // Edit mode returns the loaded record's xl; create mode parses the id without its "Z"
        // letters, e.g. "Z15" gives 15. Any exception, such as from the empty or null id before a
        // key arrives, yields 0.
        try {
            if (mPayWayInfo != null) {
                return mPayWayInfo.getXl();
            }
            return Integer.parseInt(id.replace("Z", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 按序号切换页签显示
     */
    private void showTabByIndex(Integer index) {

        // Everything is first reset to the unselected look and hidden, so only the chosen tab's
        // views end up visible; an index that matches neither constant leaves both panels hidden.
        tvBaseInfo.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        baseTab.setVisibility(View.GONE);
        tvFunctionStore.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        functionStoreTab.setVisibility(View.GONE);
        clBaseInfo.setVisibility(View.GONE);
        clFuncStore.setVisibility(View.GONE);
        addBtn.setVisibility(View.GONE);

        switch (index) {
            case Constants.PAY_WAY_DETAIL_TAB_TYPE_BASE:
                tvBaseInfo.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                baseTab.setVisibility(View.VISIBLE);
                clBaseInfo.setVisibility(View.VISIBLE);
                break;
            case Constants.PAY_WAY_DETAIL_TAB_TYPE_FUNC_STORE:
                tvFunctionStore.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                functionStoreTab.setVisibility(View.VISIBLE);
                // The add button is shown only on the store tab.
                addBtn.setVisibility(View.VISIBLE);
                clFuncStore.setVisibility(View.VISIBLE);
                // 子项列表
                displayChildItem(mFuncStoreAdapter.getItems());
                break;
        }
    }

    private void displayChildItem(List<PayWayStoreInfo> goodsUnitInfos) {
        if (ListUtil.isNull(goodsUnitInfos)) {
            ivNoData.setVisibility(View.VISIBLE);
            rvChildItem.setVisibility(View.GONE);
        } else {
            rvChildItem.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_pay_way_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    /**
     * addBtn and the store adapter always follow enable. The form fields are set only when enable
     * is true, so with enable false they keep whatever state they had. toggleDpdk and tvSyfwValue
     * are never enabled here.
     */
    private void setViewEnable(boolean enable) {

        // 作用门店
        addBtn.setEnabled(enable);
        mFuncStoreAdapter.setIsEnable(enable);
        if (enable) {

            etName.setEnabled(enable);
            toggleDyqbs.setEnabled(enable);
            etDyqmz.setEnabled(enable);

            etSsbl.setEnabled(enable);
            etSsje.setEnabled(enable);

            toggleKqx.setEnabled(enable);
            etAdyje.setEnabled(enable);
            etLxfz.setEnabled(enable);

            // 系统默认的支付方式，部分字段不可修改
            boolean systemDefault = (isAddMode == false && mPayWayInfo != null && Constants.DEFAULT_PAY_WAY_BZ.equals(mPayWayInfo.getBz()));
            if (systemDefault == true) {
                etName.setEnabled(false);
                toggleDyqbs.setEnabled(false);
                etDyqmz.setEnabled(false);
                toggleKqx.setEnabled(false);
                tvSyfwValue.setEnabled(false);
            }
        }
    }


}
