/*
 * Runs the screen that adds or edits a set meal. It has a base-info tab of form fields and a
 * child-item tab backed by a RecyclerView. An empty or absent id argument selects add mode; in
 * that mode the id is built from a table key that SetMealEditViewModel reports, while in edit mode
 * the detail that arrives from the view model fills the form and the child list. Every child-item
 * change goes into the view model's list and into one of three maps keyed by getXh() (insert,
 * update, delete), which getSetMealInfo attaches to the object it saves. Saving runs checkParams,
 * which also records the main child item, before handing the collected SetMealInfo to the view
 * model, and finishLiveData closes the screen.
 */
package com.ixletia.manage.clubhouse.ui.basis.setmeal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.SetMealChildItemInfo;
import com.ixletia.manage.clubhouse.data.bean.SetMealDetailInfo;
import com.ixletia.manage.clubhouse.data.bean.SetMealInfo;
import com.ixletia.manage.clubhouse.dialog.ConfirmDialog;
import com.ixletia.manage.clubhouse.interfaces.impl.PickListenImpl;
import com.ixletia.manage.clubhouse.ui.common.product.ProSelectFragment;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DateUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.PickViewUtil;
import com.ixletia.manage.clubhouse.utils.PinYinUtil;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 套餐编辑、添加
 */
public class SetMealEditFragment extends BaseFragment {
    private static final String TAG = "SetMealEditFragment";

    /**
     * Bundle key that newInstance(String) writes the meal id under and initArgument reads it back
     * from.
     */
    private static final String SET_MEAL_ID = "set_meal_id";
    /**
     * Meal number sent as xmbh. It is empty in add mode until tableKeyLiveData fires, and
     * setSetMealDetail replaces it in edit mode; addBtn and checkParams both refuse to continue
     * while it is empty.
     */
    private String id;
    /**
     * Decided once in initArgument from whether id is empty, then passed to the view model on
     * every save.
     */
    private boolean isAddMode;

    /**
     * All three view models are fetched from the activity, so other fragments of the same activity
     * get these same instances; this is how child-item edits made elsewhere reach
     * updateSetMealChildItemLiveData here.
     */
    private SetMealEditViewModel mSetMealEditViewModel;
    private SetMealViewModel mSetMealViewModel;
    private SetMealChildItemViewModel mSetMealChildItemViewModel;

    private TextView tvBaseInfo;//基本信息
    private View baseTab;//基本信息下标
    private View clBaseHead;//基本信息除tab的layout
    private TextView tvSetMealChildItem;//套餐子项
    private View setMealChildItemTab;//套餐子项下标
    private View clSetMealChildItem;//套餐子项除tab的layout
    private View addBtn;//添加子项按钮
    private RecyclerView rvChildItem;//套餐子项
    private ConfirmDialog mConfirmDialog;
    /**
     * Adapter position captured when the delete icon is tapped and read later when the confirm
     * dialog's sure button fires.
     */
    private int mDelSetMealChildItemPosition;//点击删除的位置
    private ConfirmDialog mExitConfirmDialog;
    private SetMealChildItemAdapter mSetMealChildItemAdapter;
    private ImageView ivNoData;

    private EditText etSetMealName;//套餐名称
    private EditText etSslb;//所属类别
    private EditText etInnerNo;//内部编号
    private TextView tvSsrqStartDate;//上市开始日期
    private TextView tvSsrqEndDate;//上市结束日期
    private TextView tvSssjStartTime;//上市开始时间
    private TextView tvSssjEndTime;//上市结束时间
    private TextView tvSupportBusinessValue;//适用业务
    private EditText etChf;//菜化费
    private CheckBox cbMonday;
    private CheckBox cbTuesday;
    private CheckBox cbWednesday;
    private CheckBox cbThursday;
    private CheckBox cbFriday;
    private CheckBox cbSaturday;
    private CheckBox cbSunday;
    private CheckBox cbInStore, cbTakeaway, cbSelfMention, cbHotSale, cbRecommend;

    /**
     * Options for the supported-business picker; the picker returns an index into this list, and
     * getSetMealInfo turns the chosen text back into a value with Helper.getSupportValue.
     */
    private ArrayList<String> supportBusinessList = new ArrayList<>(Arrays.asList(Constants.ONLY_POS_ORDER, Constants.ONLY_ONLINE_ORDER, Constants.POS_AND_ONLINE_ORDER));
    /**
     * Pending child-item changes keyed by getXh(). Deleting an item removes its key from the
     * insert and update maps, and all three maps are sent with the saved SetMealInfo.
     */
    private HashMap<String, SetMealChildItemInfo> mSetMealChildItemDeleteMap = new HashMap<>();
    private HashMap<String, SetMealChildItemInfo> mSetMealChildItemInsertMap = new HashMap<>();
    private HashMap<String, SetMealChildItemInfo> mSetMealChildItemUpdateMap = new HashMap<>();

    /**
     * Meal loaded from the detail response; it stays null in add mode, which makes getXl derive
     * the value from id instead.
     */
    private SetMealInfo mSetMealInfo;
    /**
     * Baseline for the unsaved-changes check on the back button. In add mode initArgument sets it
     * to an empty SetMealInfo; in edit mode it stays null until detail arrives.
     */
    private SetMealInfo mOldSetMealInfo;//保存未修改前的值

    /**
     * Position of the single child item whose getBz() is "1". It is written only when checkParams
     * passes and stays -1 until then.
     */
    private int tczxIndex = -1;

    @Override
    protected String setTag() {
        return TAG;
    }

    public static SetMealEditFragment newInstance() {
        return new SetMealEditFragment();
    }

    /**
     * Edit-mode factory; the id stored here makes initArgument choose edit mode, unless the id is
     * empty.
     */
    public static SetMealEditFragment newInstance(String setMealId) {
        Bundle args = new Bundle();
        args.putString(SET_MEAL_ID, setMealId);
        SetMealEditFragment fragment = new SetMealEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            id = getArguments().getString(SET_MEAL_ID, "");
        }
        // A missing bundle leaves id null, and TextUtils.isEmpty treats null and "" alike, so both
        // cases mean add mode.
        isAddMode = TextUtils.isEmpty(id);
        if (isAddMode) {
            mOldSetMealInfo = new SetMealInfo();
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);

        //基本信息
        tvBaseInfo = findViewById(R.id.tvBaseInfo);
        tvSsrqStartDate = findViewById(R.id.tvSsrqStartDate);//上市开始日期
        tvSsrqEndDate = findViewById(R.id.tvSsrqEndDate);//上市结束日期
        tvSssjStartTime = findViewById(R.id.tvSssjStartTime);//上市开始时间
        tvSssjEndTime = findViewById(R.id.tvSssjEndTime);//上市结束时间
        tvSupportBusinessValue = findViewById(R.id.tvSupportBusinessValue);//适用业务
        etChf = findViewById(R.id.etChf);//菜化费
        etSetMealName = findViewById(R.id.etSetMealName);//套餐名称
        etInnerNo = findViewById(R.id.etInnerNo);//内部编号
        clBaseHead = findViewById(R.id.clBaseHead);
        baseTab = findViewById(R.id.baseTab);
        cbMonday = findViewById(R.id.cbMonday);
        cbTuesday = findViewById(R.id.cbTuesday);
        cbWednesday = findViewById(R.id.cbWednesday);
        cbThursday = findViewById(R.id.cbThursday);
        cbFriday = findViewById(R.id.cbFriday);
        cbSaturday = findViewById(R.id.cbSaturday);
        cbSunday = findViewById(R.id.cbSunday);
        cbInStore = findViewById(R.id.cbInStore);
        cbTakeaway = findViewById(R.id.cbTakeaway);
        cbSelfMention = findViewById(R.id.cbSelfMention);
        cbHotSale = findViewById(R.id.cbHotSale);
        cbRecommend = findViewById(R.id.cbRecommend);
        etSslb = findViewById(R.id.etSslb);//所属类别

        //套餐子项
        tvSetMealChildItem = findViewById(R.id.tvSetMealChildItem);
        setMealChildItemTab = findViewById(R.id.setMealChildItemTab);
        rvChildItem = findViewById(R.id.rvChildItem);
        addBtn = findViewById(R.id.addBtn);
        ivNoData = findViewById(R.id.ivNoData);//无数据
        clSetMealChildItem = findViewById(R.id.clSetMealChildItem);
    }

    @Override
    protected void initDialog() {
        // Confirms deletion of the child item at mDelSetMealChildItemPosition.
        mConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mConfirmDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mConfirmDialog, false);
                // Reads the item by position from the adapter. This lines up with the view-model
                // list because refreshChildItem feeds the adapter that list after each change.
                SetMealChildItemInfo setMealChildItemInfo = mSetMealChildItemAdapter.getItems().get(mDelSetMealChildItemPosition);
                // The item goes into the delete map and leaves the insert and update maps, so one
                // save never reports it as both deleted and inserted or updated.
                mSetMealChildItemDeleteMap.put(setMealChildItemInfo.getXh(), setMealChildItemInfo);
                mSetMealChildItemInsertMap.remove(setMealChildItemInfo.getXh());
                mSetMealChildItemUpdateMap.remove(setMealChildItemInfo.getXh());
                // Removes the item from the source list by the same position, then
                // refreshChildItem redraws the list, the empty view and the tab count.
                mSetMealEditViewModel.getSetMealChildItemList().remove(mDelSetMealChildItemPosition);
                refreshChildItem();
            }
        });
        // Second dialog, opened by the back button when unsaved changes exist; confirming leaves
        // without saving.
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
        mSetMealChildItemAdapter = new SetMealChildItemAdapter(new ArrayList<>(), new SetMealChildItemAdapter.MenuItemClickListener() {
            @Override
            public void onItemClicked(SetMealChildItemInfo item, int position) {
                // Serializes the tapped item to JSON with Gson and opens the child-item editor on
                // it; the edited result comes back through updateSetMealChildItemLiveData.
                addFragment(R.id.contentFrame, SetMealChildItemFragment.newInstance(new Gson().toJson(item), false), true);
            }

            @Override
            public void onItemDeleteClicked(SetMealChildItemInfo item, int position) {
                // Only the position is stored here; nothing changes until the user confirms in
                // mConfirmDialog.
                mDelSetMealChildItemPosition = position;
                mConfirmDialog.show("确定删除套餐子项？");
            }
        });
        rvChildItem.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvChildItem.setAdapter(mSetMealChildItemAdapter);
    }

    @Override
    protected void initViewModel() {
        mSetMealEditViewModel = new ViewModelProvider(requireActivity()).get(SetMealEditViewModel.class);
        mSetMealViewModel = new ViewModelProvider(requireActivity()).get(SetMealViewModel.class);
        mSetMealChildItemViewModel = new ViewModelProvider(requireActivity()).get(SetMealChildItemViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        if (isAddMode) {
            // New meals default to an availability window covering the whole day, 00:00 to 23:59.
            tvSssjStartTime.setText("00:00");
            tvSssjEndTime.setText("23:59");
        }
        mSetMealEditViewModel.init(id);
        // Users without set-meal audit rights get a read-only form. checkParams repeats the same
        // check at save time.
        setViewEnable(UserAuthorityHelper.hasSetMealAudit(UserConstants.USER_INFO));
    }

    @Override
    protected void initObserve() {
        mSetMealEditViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvTitle, titleInfo);
        });
        mSetMealEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvLeftTitle, titleInfo);
        });
        mSetMealEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvRightTitle, titleInfo);
        });
        mSetMealEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), s -> tipMsg(s));
        // Shows or hides the shared wait dialog as the view model reports progress.
        mSetMealEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), aBoolean -> ActivityUtils.displayDialog(waitDialog, aBoolean));
        mSetMealEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), integer -> showTabByIndex(integer));
        mSetMealEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), integer -> {
            // Builds the new meal's id from the reported key plus one. For example, a key of 41
            // gives SET_MEAL_XMBH_PRE followed by 42; getXl later strips the prefix back off.
            id = Constants.SET_MEAL_XMBH_PRE + (integer + 1);
            mSetMealEditViewModel.setXmbh(id);
        });
        mSetMealEditViewModel.setMealDetailInfoLiveData.observe(getViewLifecycleOwner(), info -> setSetMealDetail(info));
        mSetMealEditViewModel.setMealChildItemListLiveData.observe(getViewLifecycleOwner(), infos -> refreshChildItem());
        // Receives a child item edited elsewhere and merges it into the list by matching getXh().
        mSetMealChildItemViewModel.updateSetMealChildItemLiveData.observe(getViewLifecycleOwner(), new Observer<SetMealChildItemInfo>() {
            @Override
            public void onChanged(SetMealChildItemInfo setMealChildItemInfo) {
                int position = -1;
                for (int i = 0; i < mSetMealEditViewModel.getSetMealChildItemList().size(); i++) {
                    if (mSetMealEditViewModel.getSetMealChildItemList().get(i).getXh().equals(setMealChildItemInfo.getXh())) {
                        position = i;
                        break;
                    }
                }
                // No match means a new item: it is appended and recorded as an insert. A match
                // replaces the item in place and records it as an update, so an item added and
                // then edited ends up in both maps.
                if (position < 0) {
                    mSetMealEditViewModel.getSetMealChildItemList().add(setMealChildItemInfo);
                    mSetMealChildItemInsertMap.put(setMealChildItemInfo.getXh(), setMealChildItemInfo);
                } else {
                    mSetMealEditViewModel.getSetMealChildItemList().set(position, setMealChildItemInfo);
                    mSetMealChildItemUpdateMap.put(setMealChildItemInfo.getXh(), setMealChildItemInfo);
                }
                refreshChildItem();
            }
        });
        // The view model signals a finished save this way; the emitted value is ignored and the
        // screen is always popped.
        mSetMealEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), aBoolean -> popBack());
    }

    /**
     * Pushes the view-model list to the adapter, toggles the empty-state image and updates the tab
     * count, so call it after every change to that list.
     */
    private void refreshChildItem() {
        mSetMealChildItemAdapter.setItems(mSetMealEditViewModel.getSetMealChildItemList());
        displayChildItem(mSetMealEditViewModel.getSetMealChildItemList());
        refreshTabText(mSetMealEditViewModel.getSetMealChildItemList());
    }

    private void setSetMealDetail(SetMealDetailInfo info) {
        // Expects getData1 to hold at least one entry and uses only the first one.
        mSetMealInfo = info.getData1().get(0);
        mOldSetMealInfo = info.getData1().get(0);
        id = mSetMealInfo.getXmbh();
        // Passes the loaded meal's number back to the view model, which is the same step
        // tableKeyLiveData performs in add mode.
        mSetMealEditViewModel.setXmbh(id);

        etSetMealName.setText(mSetMealInfo.getXmmc());//套餐名称
        etSslb.setText(mSetMealInfo.getLbmc());//所属类别
        etInnerNo.setText(mSetMealInfo.getTm());
        // Blank server values stay blank instead of being formatted. Dates use the YYYYMMDD
        // pattern and times use HHMM, the same patterns the pickers and checkParams parse.
        tvSsrqStartDate.setText(StringUtil.isNull(mSetMealInfo.getBy9()) ? "" : DateUtils.utcToString(mSetMealInfo.getBy9(), DateUtils.YYYYMMDD));//上市开始日期
        tvSsrqEndDate.setText(StringUtil.isNull(mSetMealInfo.getBy8()) ? "" : DateUtils.utcToString(mSetMealInfo.getBy8(), DateUtils.YYYYMMDD));//上市结束日期
        tvSssjStartTime.setText(StringUtil.isNull(mSetMealInfo.getKssj()) ? "" : DateUtils.utcToString(mSetMealInfo.getKssj(), DateUtils.HHMM));//上市开始时间
        tvSssjEndTime.setText(StringUtil.isNull(mSetMealInfo.getJssj()) ? "" : DateUtils.utcToString(mSetMealInfo.getJssj(), DateUtils.HHMM));//上市结束时间
        // Converts the stored by4 code to display text, the reverse of Helper.getSupportValue in
        // getSetMealInfo.
        tvSupportBusinessValue.setText(Helper.getSupportText(mSetMealInfo.getBy4()));//适用业务
        etChf.setText(mSetMealInfo.getPackprice());
        cbMonday.setChecked(Helper.stringToBoolean(mSetMealInfo.getZ1()));
        cbTuesday.setChecked(Helper.stringToBoolean(mSetMealInfo.getZ2()));
        cbWednesday.setChecked(Helper.stringToBoolean(mSetMealInfo.getZ3()));
        cbThursday.setChecked(Helper.stringToBoolean(mSetMealInfo.getZ4()));
        cbFriday.setChecked(Helper.stringToBoolean(mSetMealInfo.getZ5()));
        cbSaturday.setChecked(Helper.stringToBoolean(mSetMealInfo.getZ6()));
        cbSunday.setChecked(Helper.stringToBoolean(mSetMealInfo.getZ7()));
        cbInStore.setChecked(Helper.stringToBoolean(mSetMealInfo.getIs_nei()));
        cbTakeaway.setChecked(Helper.stringToBoolean(mSetMealInfo.getIs_wai()));
        cbSelfMention.setChecked(Helper.stringToBoolean(mSetMealInfo.getIs_zt()));
        cbHotSale.setChecked(Helper.stringToBoolean(mSetMealInfo.getIs_rxc()));
        cbRecommend.setChecked(Helper.stringToBoolean(mSetMealInfo.getIs_tjc()));

        // Stores getData2 as the view model's child list, replacing whatever list was there
        // before.
        mSetMealEditViewModel.setSetMealChildItemList(info.getData2());
        refreshChildItem();
    }

    /**
     * 刷新tab标签文字(标题后加上个数)
     */
    private void refreshTabText(List<SetMealChildItemInfo> infos) {
        // Shows the plain title when the list is empty and appends the count otherwise; for
        // example, three items give the title followed by "(3)".
        if (ListUtil.isNull(infos)) {
            tvSetMealChildItem.setText(Helper.getStringRes(getContext(), R.string.set_meal_child_item));
        } else {
            tvSetMealChildItem.setText(Helper.getStringRes(getContext(), R.string.set_meal_child_item) + "(" + infos.size() + ")");
        }
    }

    @Override
    protected void initListener() {
        // Each clickable view gets its own MyClick, whose run method decides what to do by the
        // view id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvBaseInfo, new MyClick(tvBaseInfo));
        DoubleClickHelper.click(tvSsrqStartDate, new MyClick(tvSsrqStartDate));
        DoubleClickHelper.click(tvSsrqEndDate, new MyClick(tvSsrqEndDate));
        DoubleClickHelper.click(tvSssjStartTime, new MyClick(tvSssjStartTime));
        DoubleClickHelper.click(tvSssjEndTime, new MyClick(tvSssjEndTime));
        DoubleClickHelper.click(tvSupportBusinessValue, new MyClick(tvSupportBusinessValue));
        DoubleClickHelper.click(tvSetMealChildItem, new MyClick(tvSetMealChildItem));
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
    }

    @Override
    protected void removeListener() {
        tvBaseInfo.setOnClickListener(null);
        tvSsrqStartDate.setOnClickListener(null);
        tvSsrqEndDate.setOnClickListener(null);
        tvSssjStartTime.setOnClickListener(null);
        tvSssjEndTime.setOnClickListener(null);
        tvSupportBusinessValue.setOnClickListener(null);
        tvSetMealChildItem.setOnClickListener(null);
        addBtn.setOnClickListener(null);
    }

    /**
     * Runnable passed to DoubleClickHelper that dispatches on the id of the view it wraps.
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        public void run() {
            switch (view.getId()) {
                case R.id.left_title:
                    // Leaves at once only when the form matches the baseline and no child insert,
                    // update or delete is pending. A null baseline (edit mode before detail loads)
                    // counts as unchanged; anything else asks for confirmation.
                    if ((mOldSetMealInfo == null || mOldSetMealInfo.equals(getSetMealInfo())) && mSetMealChildItemInsertMap.isEmpty() && mSetMealChildItemDeleteMap.isEmpty() && mSetMealChildItemUpdateMap.isEmpty()) {
                        popBack();
                    } else {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    }
                    break;
                case R.id.right_title:
                    saveSetMeal();
                    break;
                case R.id.tvBaseInfo:
                    mSetMealEditViewModel.setTab(Constants.SET_MEAL_EDIT_TAB_TYPE_BASE_INFO);
                    break;
                case R.id.tvSetMealChildItem:
                    mSetMealEditViewModel.setTab(Constants.SET_MEAL_EDIT_TAB_TYPE_CHILD_ITEM);
                    break;
                case R.id.addBtn:
                    // Child items cannot be added before the meal has an id, whether that id came
                    // from the table key or from the loaded detail.
                    if (StringUtil.isNull(id)) {
                        tipMsg("无效的套餐编号");
                        return;
                    }
                    // Opens the product picker with a callback code for this screen; the picked
                    // products are not handled in this method.
                    addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_SET_MEAL_ADD_CHILD), true);
                    break;
                case R.id.tvSsrqStartDate:
                    // Each picker opens at the date or time already shown, parsed with the same
                    // pattern the field displays, or at the current moment when the field is
                    // empty.
                    PickViewUtil.showDatePicker(tvSsrqStartDate, new PickListenImpl(), "选择上市开始日期", StringUtil.isNull(tvSsrqStartDate.getText().toString()) ? new Date() : DateUtils.stringToDate(tvSsrqStartDate.getText().toString(), DateUtils.YYYYMMDD));
                    break;
                case R.id.tvSsrqEndDate:
                    PickViewUtil.showDatePicker(tvSsrqEndDate, new PickListenImpl(), "选择上市结束日期", StringUtil.isNull(tvSsrqEndDate.getText().toString()) ? new Date() : DateUtils.stringToDate(tvSsrqEndDate.getText().toString(), DateUtils.YYYYMMDD));
                    break;
                case R.id.tvSssjStartTime:
                    PickViewUtil.showTimePicker(tvSssjStartTime, new PickListenImpl(), "选择上市开始时间", StringUtil.isNull(tvSssjStartTime.getText().toString()) ? new Date() : DateUtils.stringToDate(tvSssjStartTime.getText().toString(), DateUtils.HHMM));
                    break;
                case R.id.tvSssjEndTime:
                    PickViewUtil.showTimePicker(tvSssjEndTime, new PickListenImpl(), "选择上市结束时间", StringUtil.isNull(tvSssjEndTime.getText().toString()) ? new Date() : DateUtils.stringToDate(tvSssjEndTime.getText().toString(), DateUtils.HHMM));
                    break;
                case R.id.tvSupportBusinessValue:
                    // The index option1 chosen in the picker selects the text from
                    // supportBusinessList; getSetMealInfo converts that text back when saving.
                    PickViewUtil.showStatePicker(tvSupportBusinessValue, supportBusinessList, new PickListenImpl() {
                        @Override
                        public void onStateSure(int option1, int option2, int option3) {
                            super.onStateSure(option1, option2, option3);
                            tvSupportBusinessValue.setText(supportBusinessList.get(option1));
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 保存套餐信息，添加，修改都调用此方法
     */
    private void saveSetMeal() {
        // All validation, including the permission check and the tczxIndex lookup, must pass
        // before anything is sent.
        if (!checkParams()) {
            return;
        }

        SetMealInfo info = getSetMealInfo();
        mSetMealEditViewModel.saveSetMeal(info, isAddMode);
    }

    private SetMealInfo getSetMealInfo() {
        // Collects a fresh SetMealInfo from the form, so every value reflects what is on screen at
        // call time. The back button also uses it to compare against the baseline.
        SetMealInfo info = new SetMealInfo();
        info.setXmbh(id);
        // Strips every space, not just leading and trailing ones; checkParams tests emptiness the
        // same way.
        info.setXmmc(etSetMealName.getText().toString().replace(" ", ""));//项目名称
        info.setTm(etInnerNo.getText().toString());//内部编号
        // Depends on departInfoLiveData already holding a value. The result wraps number and name
        // in parentheses with no separator; for example, "01" and "Hall" give "(01Hall)".
        info.setBmbh("(" + mSetMealViewModel.departInfoLiveData.getValue().getBmbh() + mSetMealViewModel.departInfoLiveData.getValue().getBmmc() + ")");//点餐部门
        info.setLbmc(etSslb.getText().toString());//所属类别
        info.setBy9(tvSsrqStartDate.getText().toString());//上市开始日期
        info.setBy8(tvSsrqEndDate.getText().toString());//上市结束日期
        info.setKssj(tvSssjStartTime.getText().toString());//上市开始时间
        info.setJssj(tvSssjEndTime.getText().toString());//上市结束时间
        info.setBy4(Helper.getSupportValue(tvSupportBusinessValue.getText().toString()));//适用业务
        info.setPackprice(etChf.getText().toString());//菜化费
        info.setZ1(Helper.booleanToString(cbMonday.isChecked()));
        info.setZ2(Helper.booleanToString(cbTuesday.isChecked()));
        info.setZ3(Helper.booleanToString(cbWednesday.isChecked()));
        info.setZ4(Helper.booleanToString(cbThursday.isChecked()));
        info.setZ5(Helper.booleanToString(cbFriday.isChecked()));
        info.setZ6(Helper.booleanToString(cbSaturday.isChecked()));
        info.setZ7(Helper.booleanToString(cbSunday.isChecked()));
        info.setIs_nei(Helper.booleanToString(cbInStore.isChecked()));
        info.setIs_wai(Helper.booleanToString(cbTakeaway.isChecked()));
        info.setIs_zt(Helper.booleanToString(cbSelfMention.isChecked()));
        info.setIs_rxc(Helper.booleanToString(cbHotSale.isChecked()));
        info.setIs_tjc(Helper.booleanToString(cbRecommend.isChecked()));
        info.setMdbmbh(mSetMealViewModel.departInfoLiveData.getValue().getBmbh());//门店编号
        // Copies the main child item's image URL only when checkParams has set tczxIndex and the
        // index is still inside the adapter's list.
        if (!mSetMealChildItemAdapter.getItems().isEmpty() && tczxIndex >= 0 && mSetMealChildItemAdapter.getItems().size() > tczxIndex) {
            info.setQnurl(StringUtil.returnNotNull(mSetMealChildItemAdapter.getItems().get(tczxIndex).getQnurl()));//套餐主项的图片
        }
        info.setDeleteSetMealChildItemList(mSetMealChildItemDeleteMap);//移除的子项
        info.setInsertSetMealChildItemList(mSetMealChildItemInsertMap);//添加的子项
        info.setUpdateSetMealChildItemList(mSetMealChildItemUpdateMap);//更新的子项
        // Stamps the current time on every call, so two calls a moment apart can return different
        // objects.
        info.setXgsj(DateUtils.getCurrentDateFormat());//修改时间
        // The py field holds the initials of the category text, not of the meal name.
        info.setPy(PinYinUtil.getPinYinHeadChar(etSslb.getText().toString()));//类别名称的首字母
        info.setXl(getXl());
        return info;
    }

    /**
     * Uses the loaded meal's own value in edit mode; otherwise it strips SET_MEAL_XMBH_PRE from id
     * and parses the rest, so prefix plus "42" gives 42. Any failure, including a null id, returns
     * 0.
     */
    private int getXl() {
        try {
            return mSetMealInfo == null ? Integer.parseInt(id.replace(Constants.SET_MEAL_XMBH_PRE, "")) : mSetMealInfo.getXl();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 检查参数是否完整
     */
    private boolean checkParams() {
        // Checks run in this order and stop at the first failure: permission, id, name, category,
        // date range, time range, non-empty child list, then exactly one main item.
        if (!UserAuthorityHelper.hasSetMealAudit(UserConstants.USER_INFO)) {
            tipMsg("你没有操作的权限");
            return false;
        }

        if (StringUtil.isNull(id)) {
            tipMsg("无效的项目编号，请返回重试");
            return false;
        }

        if (StringUtil.isNull(etSetMealName.getText().toString().replace(" ", ""))) {
            tipMsg("套餐名称不能为空");
            etSetMealName.requestFocus();
            return false;
        }

        if (StringUtil.isNull(etSslb.getText().toString())) {
            tipMsg("所属类别名称不能为空");
            etSslb.requestFocus();
            return false;
        }

        // The date range is only checked when both ends are filled. Equal dates pass; only a start
        // later than the end fails.
        if (StringUtil.isNotNull(tvSsrqStartDate.getText().toString()) && StringUtil.isNotNull(tvSsrqEndDate.getText().toString())) {
            long startLong = DateUtils.stringToDate(tvSsrqStartDate.getText().toString(), DateUtils.YYYYMMDD).getTime();
            long endLong = DateUtils.stringToDate(tvSsrqEndDate.getText().toString(), DateUtils.YYYYMMDD).getTime();
            if (startLong > endLong) {
                tipMsg("上市开始日期不能大于上市结束日期");
                return false;
            }
        }
        // Times are compared by the milliseconds parsed with HHMM, so for example 22:00 against
        // 08:00 fails, while 08:00 against 22:00 passes.
        if (StringUtil.isNotNull(tvSssjStartTime.getText().toString()) && StringUtil.isNotNull(tvSssjEndTime.getText().toString())) {
            long startLong = DateUtils.stringToDate(tvSssjStartTime.getText().toString(), DateUtils.HHMM).getTime();
            long endLong = DateUtils.stringToDate(tvSssjEndTime.getText().toString(), DateUtils.HHMM).getTime();
            if (startLong > endLong) {
                tipMsg("上市开始时间不能大于上市结束时间");
                return false;
            }
        }


        if (ListUtil.isNull(mSetMealEditViewModel.getSetMealChildItemList())) {
            tipMsg("请至少添加一个子项");
            return false;
        }

        int tczxCount = 0;
        // This local variable shadows the field, so the field keeps its old value until every
        // check below has passed.
        int tczxIndex = -1;
        for (int i = 0, size = mSetMealEditViewModel.getSetMealChildItemList().size(); i < size; i++) {
            SetMealChildItemInfo childItem = mSetMealEditViewModel.getSetMealChildItemList().get(i);
            // A child item counts as the main item only when getBz() is exactly "1". For example,
            // bz values "1","0","1" give a count of 2 and are rejected, while "0","0" leave the
            // index at -1.
            if (!StringUtil.isNull(childItem.getBz()) && childItem.getBz().equals("1")) {
                tczxCount++;
                tczxIndex = i;
            }
        }
        if (tczxIndex < 0) {
            tipMsg("您要设置其中一个为套餐主项");
            return false;
        }
        if (tczxCount > 1) {
            tipMsg("您不能确定两个品项为套餐主项");
            return false;
        }

        // Stored for getSetMealInfo, which reads the main item's image URL at this position.
        this.tczxIndex = tczxIndex;

        return true;
    }

    /**
     * 根据显示不同tab
     */
    private void showTabByIndex(Integer index) {
        // Resets both tabs to unselected and hides every panel and the add button first, so only
        // the chosen tab is shown afterward. An unknown index leaves everything hidden.
        tvBaseInfo.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        baseTab.setVisibility(View.GONE);
        tvSetMealChildItem.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        setMealChildItemTab.setVisibility(View.GONE);
        clBaseHead.setVisibility(View.GONE);
        clSetMealChildItem.setVisibility(View.GONE);
        addBtn.setVisibility(View.GONE);

        switch (index) {
            case Constants.SET_MEAL_EDIT_TAB_TYPE_BASE_INFO:
                tvBaseInfo.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                baseTab.setVisibility(View.VISIBLE);
                clBaseHead.setVisibility(View.VISIBLE);
                break;
            case Constants.SET_MEAL_EDIT_TAB_TYPE_CHILD_ITEM:
                tvSetMealChildItem.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                setMealChildItemTab.setVisibility(View.VISIBLE);
                addBtn.setVisibility(View.VISIBLE);
                clSetMealChildItem.setVisibility(View.VISIBLE);
                // Re-evaluates the empty state from the adapter's current items each time the
                // child tab is shown.
                displayChildItem(mSetMealChildItemAdapter.getItems());
                break;
        }
    }


    /**
     * Shows the no-data image for a null or empty list, otherwise shows the list; the two views
     * are always toggled as a pair.
     */
    private void displayChildItem(List<SetMealChildItemInfo> infos) {
        if (ListUtil.isNull(infos)) {
            ivNoData.setVisibility(View.VISIBLE);
            rvChildItem.setVisibility(View.GONE);
        } else {
            rvChildItem.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Enables or disables every form input, the add button and the adapter's item actions
     * together. It does not touch the title buttons or the tab labels, so switching tabs still
     * works when editing is disabled.
     */
    private void setViewEnable(boolean enable) {
        etSetMealName.setEnabled(enable);//套餐名称
        etSslb.setEnabled(enable);//所属类别
        etInnerNo.setEnabled(enable);
        tvSsrqStartDate.setEnabled(enable);//上市开始日期
        tvSsrqEndDate.setEnabled(enable);//上市结束日期
        tvSssjStartTime.setEnabled(enable);//上市开始时间
        tvSssjEndTime.setEnabled(enable);//上市结束时间
        tvSupportBusinessValue.setEnabled(enable);//适用业务
        etChf.setEnabled(enable);
        cbMonday.setEnabled(enable);
        cbTuesday.setEnabled(enable);
        cbWednesday.setEnabled(enable);
        cbThursday.setEnabled(enable);
        cbFriday.setEnabled(enable);
        cbSaturday.setEnabled(enable);
        cbSunday.setEnabled(enable);
        cbInStore.setEnabled(enable);
        cbTakeaway.setEnabled(enable);
        cbSelfMention.setEnabled(enable);
        cbHotSale.setEnabled(enable);
        cbRecommend.setEnabled(enable);
        addBtn.setEnabled(enable);
        mSetMealChildItemAdapter.setIsEnable(enable);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_set_meal_edit;
    }
}
