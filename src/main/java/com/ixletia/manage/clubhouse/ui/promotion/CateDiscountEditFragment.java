/*
 * Runs a screen that creates or edits one category discount: a name, a list of categories that
 * each carry a discount rate, and a list of stores. With no id argument it works in add mode;
 * otherwise the view model loads the record and setDetail fills the form and the two lists. Every
 * category or store change goes through CateDiscountEditViewModel, and this fragment also records
 * it in insert, update and delete maps keyed by category code or department number.
 * getCateDiscountInfo packs those maps with the name for saving. lblbList and xzmdList are local
 * copies of the view model's lists, and refreshChildItem rebuilds them before notifying the
 * adapters.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.AllCateDiscountInfo;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftXzmdInfo;
import com.ixletia.manage.clubhouse.data.bean.CateDiscountInfo;
import com.ixletia.manage.clubhouse.data.bean.CateDiscountLbInfo;
import com.ixletia.manage.clubhouse.dialog.ConfirmDialog;
import com.ixletia.manage.clubhouse.ui.common.depart.DepartmentFragment;
import com.ixletia.manage.clubhouse.ui.common.procate.ProCateFragment;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DateUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 新建/编辑类别折扣
 */
public class CateDiscountEditFragment extends BaseFragment {
    /**
     * Returned by setTag so the base fragment can identify this screen.
     */
    private static final String TAG = "CateDiscountEditFragment";

    /**
     * Set in initArgument from whether id is empty, then passed to save so the view model can
     * choose between creating and updating.
     */
    private boolean isAddMode;//true新建，false编辑 ，编辑模式需要传id
    /**
     * In add mode the tableKeyLiveData observer fills this; in edit mode setDetail fills it from
     * the loaded record. checkParams refuses to save while it is empty.
     */
    private String id;//编辑时的类别折扣编号
    private CateDiscountEditViewModel mCateDiscountEditViewModel;
    private DiscountCateEditViewModel mDiscountCateEditViewModel;
    /**
     * Baseline for the unsaved-changes check on exit: a blank CateDiscountInfo in add mode, or the
     * first data1 record once setDetail runs in edit mode.
     */
    private CateDiscountInfo mOldCateDiscountInfo;

    private ConfirmDialog mExitConfirmDialog;
    private ConfirmDialog mLblbDelDialog;
    /**
     * Adapter position saved when a category's delete icon is tapped and read later by the
     * dialog's onSure, so it indexes lblbList as it stood at that tap.
     */
    private int mDelLbPosition;
    private ConfirmDialog mXzmdDelDialog;
    /**
     * Same role as mDelLbPosition, but for xzmdList and the store delete dialog.
     */
    private int mDelXzmdPosition;

    //***Views
    private EditText etName;
    private TextView tvXgr;
    private TextView tvLblb;
    private View lblbTab;
    private RecyclerView rvLblb;
    private TextView tvMdsz;
    private View mdszTab;
    private RecyclerView rvMdsz;
    private View addBtn;
    private View ivNoData;

    //***data
    private CateDiscountInfo mCateDiscountInfo;

    //类别数据
    private CommonAdapter<CateDiscountLbInfo> mLblbAdapter;
    private List<CateDiscountLbInfo> lblbList = new ArrayList<>();
    /**
     * Pending category changes keyed by category code lbbm, all sent with the save request; a
     * delete also drops that code from the insert and update maps.
     */
    private HashMap<String, CateDiscountLbInfo> mLblbDeleteMap = new HashMap<>();
    private HashMap<String, CateDiscountLbInfo> mLblbInsertMap = new HashMap<>();
    private HashMap<String, CateDiscountLbInfo> mLblbUpdateMap = new HashMap<>();

    //门店设置
    private CommonAdapter<BuyGiftXzmdInfo> mMdszAdapter;
    private List<BuyGiftXzmdInfo> xzmdList = new ArrayList<>();
    /**
     * Pending store changes keyed by department number bmbh. Stores can only be added or removed,
     * so there is no update map.
     */
    private HashMap<String, BuyGiftXzmdInfo> mXzmdDeleteMap = new HashMap<>();
    private HashMap<String, BuyGiftXzmdInfo> mXzmdInsertMap = new HashMap<>();

    /**
     * Set only by showTabByIndex. addBtn reads it to choose which picker to open, and
     * displayChildItem reads it to choose which list to check for the empty image.
     */
    private int mCurTabIndex = Constants.CATE_DISCOUNT_DETAIL_TAB_TYPE_LBLB;//1类别折扣率，2 门店设置

    public static CateDiscountEditFragment newInstance() {
        return new CateDiscountEditFragment();
    }

    /**
     * Puts the id under Constants.ID, and initArgument reads it back; a non-empty value switches
     * the screen to edit mode.
     */
    public static CateDiscountEditFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(Constants.ID, id);
        CateDiscountEditFragment fragment = new CateDiscountEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_cate_discount_edit;
    }

    @Override
    protected void initArgument() {
        // Without arguments id stays null, and TextUtils.isEmpty treats both null and "" as add
        // mode.
        if (getArguments() != null) {
            id = getArguments().getString(Constants.ID, "");
        }

        isAddMode = TextUtils.isEmpty(id);
        // In add mode the exit check compares against an empty record; in edit mode the baseline
        // stays null until setDetail sets it.
        if (isAddMode) {
            mOldCateDiscountInfo = new CateDiscountInfo();
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);

        etName = findViewById(R.id.etName);
        tvXgr = findViewById(R.id.tvXgr);

        tvLblb = findViewById(R.id.tvLblb);
        lblbTab = findViewById(R.id.lblbTab);
        rvLblb = findViewById(R.id.rvLblb);

        tvMdsz = findViewById(R.id.tvMdsz);
        mdszTab = findViewById(R.id.mdszTab);
        rvMdsz = findViewById(R.id.rvMdsz);

        addBtn = findViewById(R.id.addBtn);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initDialog() {
        mLblbDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {

            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mLblbDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mLblbDelDialog, false);
                // This dialog does not change the lists itself. It hands the item to setDelLb, and
                // the delLbLiveData observer then updates the maps and removes the item.
                CateDiscountLbInfo lblb = lblbList.get(mDelLbPosition);
                mCateDiscountEditViewModel.setDelLb(lblb);
            }
        });
        mXzmdDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mXzmdDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mXzmdDelDialog, false);
                // Same route as for categories: setDelDymd triggers the delDymdLiveData observer,
                // which does the actual removal.
                BuyGiftXzmdInfo info = xzmdList.get(mDelXzmdPosition);
                mCateDiscountEditViewModel.setDelDymd(info);
            }
        });

        mExitConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {

            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
                // Leaves the screen without sending any of the pending changes.
                popBack();
            }
        });
    }

    @Override
    protected void initAdapter() {
        //类别
        mLblbAdapter = new CommonAdapter<CateDiscountLbInfo>(getContext(), R.layout.item_cate_discount_lblb, lblbList) {
            @Override
            protected void convert(ViewHolder holder, CateDiscountLbInfo item, int position) {
                holder.setText(R.id.tvCateName, StringUtil.returnNotNull(item.getLbmc()));
                holder.setText(R.id.tvZkblValue, StringUtil.returnNotNull(item.getZkbl()));

                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the bind time of this row and is only read when
                        // the user confirms in the dialog.
                        mDelLbPosition = position;
                        mLblbDelDialog.show("确定删除类别？");
                    }
                });

                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the rate editor with this category serialized to JSON. The edited
                        // copy returns through DiscountCateEditViewModel.updateLbLiveData, which
                        // is observed below.
                        addFragment(R.id.contentFrame, DiscountCateEditFragment.newInstance(new Gson().toJson(item), false), true);
                    }
                });

            }
        };
        rvLblb.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvLblb.setAdapter(mLblbAdapter);

        //门店设置
        mMdszAdapter = new CommonAdapter<BuyGiftXzmdInfo>(getContext(), R.layout.item_pay_way_store, xzmdList) {
            @Override
            protected void convert(ViewHolder holder, BuyGiftXzmdInfo item, int position) {
                holder.setText(R.id.tvStoreName, StringUtil.returnNotNull(item.getBmmc()));
                holder.setText(R.id.tvDepartNoValue, StringUtil.returnNotNull(item.getBmbh()));

                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDelXzmdPosition = position;
                        mXzmdDelDialog.show("确定删除门店？");
                    }
                });
            }
        };
        rvMdsz.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvMdsz.setAdapter(mMdszAdapter);
    }

    @Override
    protected void initViewModel() {
        // Both view models are scoped to the activity, so other fragments of the same activity get
        // the same instances, and results such as selectLbLiveData or updateLbLiveData arrive here
        // through them.
        mCateDiscountEditViewModel = new ViewModelProvider(requireActivity()).get(CateDiscountEditViewModel.class);
        mDiscountCateEditViewModel = new ViewModelProvider(requireActivity()).get(DiscountCateEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Passes the id to the view model, which is null or "" in add mode. Everything it produces
        // reaches the screen through the observers registered in initObserve.
        mCateDiscountEditViewModel.init(id);
    }

    @Override
    protected void initObserve() {
        mCateDiscountEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), b -> {
            ActivityUtils.displayDialog(waitDialog, b);
        });
        mCateDiscountEditViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));
        mCateDiscountEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mCateDiscountEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));

        mCateDiscountEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), s -> tipMsg(s));
        mCateDiscountEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer table) {
                // Builds a new code as "9" followed by Helper.getTmId of the table key plus one
                // with 5 as second argument; for example, key 41 gives "9" plus getTmId(42, 5).
                // The code is then sent to the view model.
                id = "9" + Helper.getTmId(table + 1, 5);
                mCateDiscountEditViewModel.setXmbh(id);
            }
        });
        mCateDiscountEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), integer -> showTabByIndex(integer));
        mCateDiscountEditViewModel.cateDiscountInfoLiveData.observe(getViewLifecycleOwner(), new Observer<AllCateDiscountInfo>() {
            @Override
            public void onChanged(AllCateDiscountInfo allCateDiscountInfo) {
                // Fires when an existing record has been loaded.
                setDetail(allCateDiscountInfo);
            }
        });
        // Both list observers ignore the emitted list and copy both lists from the view model
        // through refreshChildItem.
        mCateDiscountEditViewModel.lblbListLiveData.observe(getViewLifecycleOwner(), list -> refreshChildItem());
        mCateDiscountEditViewModel.dymdListLiveData.observe(getViewLifecycleOwner(), list -> refreshChildItem());
        mCateDiscountEditViewModel.delLbLiveData.observe(getViewLifecycleOwner(), new Observer<CateDiscountLbInfo>() {
            @Override
            public void onChanged(CateDiscountLbInfo info) {
                //1 加入到待删除列表
                mLblbDeleteMap.put(info.getLbbm(), info);
                //2 删除待新增列表（如果存在的话）
                mLblbInsertMap.remove(info.getLbbm());
                // The update map is cleared too, so a deleted category is not also sent as
                // updated.
                mLblbUpdateMap.remove(info.getLbbm());
                //3 删除本地列表
                mCateDiscountEditViewModel.delLb(info);
            }
        });
        mCateDiscountEditViewModel.delDymdLiveData.observe(getViewLifecycleOwner(), new Observer<BuyGiftXzmdInfo>() {
            @Override
            public void onChanged(BuyGiftXzmdInfo info) {
                //1 加入到待删除列表
                mXzmdDeleteMap.put(info.getBmbh(), info);
                //2 删除待新增列表（如果存在的话）
                mXzmdInsertMap.remove(info.getBmbh());
                //3 删除本地列表
                mCateDiscountEditViewModel.delDymd(info);
            }
        });
        mCateDiscountEditViewModel.selectDymdLiveData.observe(getViewLifecycleOwner(), new Observer<BuyGiftXzmdInfo>() {
            @Override
            public void onChanged(BuyGiftXzmdInfo info) {
                // Adds the picked store to the shown list and records it as a pending insert under
                // its department number.
                mCateDiscountEditViewModel.addDymd(info);
                mXzmdInsertMap.put(info.getBmbh(), info);
            }
        });

        mCateDiscountEditViewModel.selectLbLiveData.observe(getViewLifecycleOwner(), new Observer<CateDiscountLbInfo>() {
            @Override
            public void onChanged(CateDiscountLbInfo lbInfo) {
                // Adds the picked category to the shown list and records it as a pending insert
                // under its code.
                mCateDiscountEditViewModel.addLb(lbInfo);
                mLblbInsertMap.put(lbInfo.getLbbm(), lbInfo);
            }
        });
        mDiscountCateEditViewModel.updateLbLiveData.observe(getViewLifecycleOwner(), new Observer<CateDiscountLbInfo>() {
            @Override
            public void onChanged(CateDiscountLbInfo lbInfo) {
                // Searches the view model's list by lbbm. If no match is found, the edited
                // category is added and recorded as an insert. If one is found, it is replaced at
                // that index and recorded as an update. Example: codes [A, B] and edited B give
                // index 1, so set(1, B') runs and B goes into the update map.
                int index = -1;
                List<CateDiscountLbInfo> list = mCateDiscountEditViewModel.getLblbList();
                for (int i = 0; i < list.size(); i++) {
                    CateDiscountLbInfo info = list.get(i);
                    if (info.getLbbm().equals(lbInfo.getLbbm())) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    mCateDiscountEditViewModel.addLb(lbInfo);
                    mLblbInsertMap.put(lbInfo.getLbbm(), lbInfo);
                } else {
                    // This writes into the returned list directly instead of going through a view
                    // model setter, so refreshChildItem is called by hand to copy the change into
                    // lblbList.
                    mCateDiscountEditViewModel.getLblbList().set(index, lbInfo);
                    mLblbUpdateMap.put(lbInfo.getLbbm(), lbInfo);
                    refreshChildItem();
                }
            }
        });
        // A true value closes the screen through goBack; a false value keeps it open.
        mCateDiscountEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), b -> goBack(b));
    }

    private void setDetail(AllCateDiscountInfo allCateDiscountInfo) {
        // Expects data1 to hold at least one record and uses only the first one.
        mCateDiscountInfo = allCateDiscountInfo.getData1().get(0);
        // The baseline and the current record are the same object. The exit check compares the
        // baseline with a fresh object built by getCateDiscountInfo, not with mCateDiscountInfo.
        mOldCateDiscountInfo = allCateDiscountInfo.getData1().get(0);
        id = mCateDiscountInfo.getBm();
        // The loaded code replaces id, so later saves and checkParams use the record's own code.
        mCateDiscountEditViewModel.setXmbh(id);

        etName.setText(mCateDiscountInfo.getMc());
        // The modifier line is only filled when the record has a modifier name.
        if (StringUtil.isNotNull(mCateDiscountInfo.getXgr())) {
            tvXgr.setText("修改人：" + StringUtil.returnNotNull(mCateDiscountInfo.getXgr()));
        }
        // An empty or missing data2 or data3 leaves the view model's lists as they were.
        if (!ListUtil.isNull(allCateDiscountInfo.getData2())) {
            mCateDiscountEditViewModel.setLblbData(allCateDiscountInfo.getData2());
        }
        if (!ListUtil.isNull(allCateDiscountInfo.getData3())) {
            mCateDiscountEditViewModel.setDymdList(allCateDiscountInfo.getData3());
        }
    }

    @Override
    protected void initListener() {
        // Each click target gets its own MyClick runnable; removeListener clears them again by
        // setting null listeners.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvLblb, new MyClick(tvLblb));
        DoubleClickHelper.click(tvMdsz, new MyClick(tvMdsz));
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvLblb.setOnClickListener(null);
        tvMdsz.setOnClickListener(null);
        addBtn.setOnClickListener(null);
    }

    /**
     * Dispatches on the id of the view it was created for. Tab clicks only ask the view model to
     * change tab, and the view is then switched by the tabIndexLiveData observer.
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View v) {
            view = v;
        }

        @Override
        public void run() {

            switch (view.getId()) {
                case R.id.addBtn: {
                    // The add button opens the category picker on the category tab and the
                    // department picker on the store tab. Any other tab value does nothing.
                    if (mCurTabIndex == Constants.CATE_DISCOUNT_DETAIL_TAB_TYPE_LBLB) {
                        addFragment(R.id.contentFrame, ProCateFragment.newInstance(Constants.CATE_FOR_DISCOUNT_ADD, false), true);
                    } else if (mCurTabIndex == Constants.CATE_DISCOUNT_DETAIL_TAB_TYPE_MDSZ) {
                        addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_CATE_DISCOUNT, true), true);
                    }

                }
                break;
                case R.id.tvLblb: {
                    mCateDiscountEditViewModel.setTab(Constants.CATE_DISCOUNT_DETAIL_TAB_TYPE_LBLB);
                }
                break;
                case R.id.tvMdsz: {
                    mCateDiscountEditViewModel.setTab(Constants.CATE_DISCOUNT_DETAIL_TAB_TYPE_MDSZ);
                }
                break;
                case R.id.left_title: {
                    // Because && binds tighter than ||, the record comparison only counts when a
                    // baseline exists, while any non-empty pending map alone is enough to show the
                    // confirmation.
                    if (mOldCateDiscountInfo != null && !mOldCateDiscountInfo.equals(getCateDiscountInfo())
                            || !mLblbInsertMap.isEmpty() || !mLblbDeleteMap.isEmpty() || !mLblbUpdateMap.isEmpty()
                            || !mXzmdInsertMap.isEmpty() || !mXzmdDeleteMap.isEmpty()
                    ) {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    } else {
                        popBack();
                    }

                }
                break;
                case R.id.right_title: {
                    // save stops early if checkParams fails.
                    save();
                }
                break;
            }
        }
    }

    private void save() {
        if (!checkParams()) return;

        // Built freshly from the current form and maps, not from mCateDiscountInfo.
        CateDiscountInfo info = getCateDiscountInfo();
        mCateDiscountEditViewModel.save(info, isAddMode);
    }

    private CateDiscountInfo getCateDiscountInfo() {

        CateDiscountInfo info = new CateDiscountInfo();
        info.setBm(id);
        info.setMc(etName.getText().toString());
        // The modifier is always the logged-in user, and the modify time is the current time, so
        // both are set on each save.
        info.setXgr(UserConstants.USER_INFO.getYhmc());

        // All pending maps are attached as they are; in add mode every category and store picked
        // so far will be in the insert maps.
        info.setDeleteLbList(mLblbDeleteMap);
        info.setInsertLbList(mLblbInsertMap);
        info.setUpdateLbList(mLblbUpdateMap);
        info.setDeleteMdList(mXzmdDeleteMap);
        info.setInsertMdList(mXzmdInsertMap);
        info.setXgsj(DateUtils.getCurrentDateFormat());
        return info;
    }

    private boolean checkParams() {
        // The permission check uses the buy-gift audit right of the logged-in user.
        if (!UserAuthorityHelper.hasBuyGiftsAudit(UserConstants.USER_INFO)) {
            tipMsg("你没有操作的权限");
            return false;
        }
        if (StringUtil.isNull(id)) {
            tipMsg("无效的项目编号，请返回重试");
            return false;
        }
        // Only space characters are removed before the empty check, so a name of just spaces is
        // rejected but tabs would pass.
        if (StringUtil.isNull(etName.getText().toString().replace(" ", ""))) {
            tipMsg("名称不能为空");
            etName.requestFocus();
            return false;
        }

        // At least one category rate is required; the store list may be empty.
        if (ListUtil.isNull(lblbList)) {
            tipMsg("请先添加类别折扣率");
            return false;
        }

        return true;
    }

    private void showTabByIndex(Integer index) {
        mCurTabIndex = index;
        // Both tabs and all content views are reset first and then the selected tab is turned back
        // on; an unknown index leaves everything hidden.
        tvLblb.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        lblbTab.setVisibility(View.GONE);
        tvMdsz.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        mdszTab.setVisibility(View.GONE);
        rvLblb.setVisibility(View.GONE);
        rvMdsz.setVisibility(View.GONE);
        ivNoData.setVisibility(View.GONE);

        switch (index) {
            case Constants.CATE_DISCOUNT_DETAIL_TAB_TYPE_LBLB: {//first
                tvLblb.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                lblbTab.setVisibility(View.VISIBLE);
                rvLblb.setVisibility(View.VISIBLE);
                // displayChildItem may then hide the list again and show the no-data image if the
                // list is empty.
                displayChildItem(lblbList, xzmdList);
            }
            break;
            case Constants.CATE_DISCOUNT_DETAIL_TAB_TYPE_MDSZ: {
                tvMdsz.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                mdszTab.setVisibility(View.VISIBLE);
                rvMdsz.setVisibility(View.VISIBLE);
                displayChildItem(lblbList, xzmdList);
            }
            break;
        }
    }

    /**
     * Copies the view model's lists into the adapter-backed lists, then updates the empty-state
     * view for the current tab.
     */
    private void refreshChildItem() {
        lblbList.clear();
        lblbList.addAll(mCateDiscountEditViewModel.getLblbList());
        mLblbAdapter.notifyDataSetChanged();

        xzmdList.clear();
        xzmdList.addAll(mCateDiscountEditViewModel.getDymdList());
        mMdszAdapter.notifyDataSetChanged();

        displayChildItem(lblbList, xzmdList);
    }

    /**
     * Only the list of the current tab decides whether the no-data image or the list is shown.
     */
    private void displayChildItem(List<CateDiscountLbInfo> proList, List<BuyGiftXzmdInfo> xzmdList) {

        if (mCurTabIndex == Constants.CATE_DISCOUNT_DETAIL_TAB_TYPE_LBLB) {
            if (ListUtil.isNull(proList)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvLblb.setVisibility(View.GONE);
            } else {
                rvLblb.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        } else if (mCurTabIndex == Constants.CATE_DISCOUNT_DETAIL_TAB_TYPE_MDSZ) {
            if (ListUtil.isNull(xzmdList)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvMdsz.setVisibility(View.GONE);
            } else {
                rvMdsz.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pops the screen only when the view model reports true.
     */
    private void goBack(Boolean b) {
        if (b) {
            popBack();
        }
    }

    @Override
    protected String setTag() {
        return TAG;
    }
}
