/*
 * Shows a searchable department tree and, depending on the page type passed in the arguments,
 * either lets the user pick departments for one of several edit screens or opens a per-department
 * editor. The edit ViewModels are scoped to the activity, so this screen reads the departments
 * already chosen from them and writes the user's changes back to them. On creation the
 * already-chosen department codes are joined into one string and passed, with the single or
 * multi-select mode, to the fragment's own DepartViewModel. That ViewModel publishes titles, tips,
 * progress, the filtered tree and fetched store details, and the observers here render them. Taps
 * on nodes either toggle a selection, which is applied to the edit ViewModel when the right title
 * is pressed, or open ProStoreFragment or SetMealFragment.
 */
package com.ixletia.manage.clubhouse.ui.common.depart;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftXzmdInfo;
import com.ixletia.manage.clubhouse.data.bean.DepartModel;
import com.ixletia.manage.clubhouse.data.bean.DepartTreeNode;
import com.ixletia.manage.clubhouse.data.bean.PayWayStoreInfo;
import com.ixletia.manage.clubhouse.data.bean.PriceDateBmInfo;
import com.ixletia.manage.clubhouse.data.bean.ProStoreInfo;
import com.ixletia.manage.clubhouse.data.bean.TasteDymdInfo;
import com.ixletia.manage.clubhouse.ui.basis.payway.PayWayEditViewModel;
import com.ixletia.manage.clubhouse.ui.basis.pro.ProStoreFragment;
import com.ixletia.manage.clubhouse.ui.basis.pro.ProductEditViewModel;
import com.ixletia.manage.clubhouse.ui.basis.setmeal.SetMealFragment;
import com.ixletia.manage.clubhouse.ui.cashregister.TasteEditViewModel;
import com.ixletia.manage.clubhouse.ui.promotion.AddPriceEditViewModel;
import com.ixletia.manage.clubhouse.ui.promotion.BuyGiftsEditViewModel;
import com.ixletia.manage.clubhouse.ui.promotion.CateDiscountEditViewModel;
import com.ixletia.manage.clubhouse.ui.promotion.PriceDateEditViewModel;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.widget.EditText_Clear;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewAdapter;

/**
 * The page type decides most behaviour: which edit ViewModel getSelectBm and doSave read, and
 * which branch doByPageType takes when a node is tapped.
 */
public class DepartmentFragment extends BaseFragment {
    private static final String TAG = "DepartmentFragment";
    /**
     * Scoped to this fragment in initViewModel, while the other seven ViewModels come from the
     * activity and are shared with the screens that opened this one.
     */
    private DepartViewModel mDepartViewModel;
    private ProductEditViewModel mProductEditViewModel;
    private PayWayEditViewModel mPayWayEditViewModel;
    private TasteEditViewModel mTasteEditViewModel;
    private BuyGiftsEditViewModel mBuyGiftsEditViewModel;
    private AddPriceEditViewModel mAddPriceEditViewModel;
    private PriceDateEditViewModel mPriceDateEditViewModel;
    private CateDiscountEditViewModel mCateDiscountEditViewModel;
    /**
     * Named list, the same as the parameters of toProStoreFragment and setDepartList, so those
     * methods reach this field through this.list.
     */
    private RecyclerView list;
    private ImageView ivNoData;
    private TreeViewAdapter treeViewAdapter;
    // 页面类型
    private Integer pageType = -1;
    // 项目Id
    private String xmbh;
    // 单选,多选
    private boolean isMore;
    /**
     * Holds the content of the most recently tapped node, set at the start of doByPageType.
     * toProStoreFragment uses it to start a new store entry when the detail fetch returns nothing.
     */
    private DepartModel mDepartModel;
    private EditText_Clear etSearch;


    /**
     * Sets no arguments, so initArgument leaves pageType at -1. Taps then fall into the default
     * logging branch, getSelectBm returns an empty string and doSave does nothing.
     */
    public static DepartmentFragment newInstance() {
        return new DepartmentFragment();
    }

    /**
     * Leaves DEPART_MODE and PRO_STORE_XM_ID unset, so initArgument reads isMore as false and xmbh
     * as an empty string.
     */
    public static DepartmentFragment newInstance(int pageType) {
        Bundle args = new Bundle();
        args.putInt(Constants.DEPART_PAGE_TYPE, pageType);
        DepartmentFragment fragment = new DepartmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * isMore reaches both DepartViewModel.init and the DepartAdapter built in initAdapter, so the
     * ViewModel and the row binder share the same mode.
     */
    public static DepartmentFragment newInstance(int pageType, boolean isMore) {
        Bundle args = new Bundle();
        args.putInt(Constants.DEPART_PAGE_TYPE, pageType);
        args.putBoolean(Constants.DEPART_MODE, isMore);
        DepartmentFragment fragment = new DepartmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The id is read back into xmbh. The product-store branch matches it against
     * ProStoreInfo.getXmbh and passes it to getProStoreDetail and to the new-store editor.
     */
    public static DepartmentFragment newInstance(int pageType, String xmId) {
        Bundle args = new Bundle();
        args.putInt(Constants.DEPART_PAGE_TYPE, pageType);
        args.putString(Constants.PRO_STORE_XM_ID, xmId);
        DepartmentFragment fragment = new DepartmentFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initArgument() {
        // Each key has a default, so a bundle that sets only some keys still gives pageType -1,
        // xmbh "" and isMore false for the missing ones.
        if (getArguments() != null) {
            pageType = getArguments().getInt(Constants.DEPART_PAGE_TYPE, -1);
            xmbh = getArguments().getString(Constants.PRO_STORE_XM_ID, "");
            isMore = getArguments().getBoolean(Constants.DEPART_MODE, false);
        }
    }

    @Override
    protected void initView() {
        // tvTitle, tvLeftTitle and tvRightTitle are not declared in this class, so they are
        // inherited from BaseFragment. The title observers and the click listeners depend on them
        // being found here.
        list = findViewById(R.id.list);
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etSearch = findViewById(R.id.etSearch);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initViewModel() {
        mDepartViewModel = new ViewModelProvider(this).get(DepartViewModel.class);
        // requireActivity throws if the fragment is not attached. Using the activity as owner
        // returns the same instances the calling edit screen holds.
        mProductEditViewModel = new ViewModelProvider(requireActivity()).get(ProductEditViewModel.class);
        mPayWayEditViewModel = new ViewModelProvider(requireActivity()).get(PayWayEditViewModel.class);
        mTasteEditViewModel = new ViewModelProvider(requireActivity()).get(TasteEditViewModel.class);
        mBuyGiftsEditViewModel = new ViewModelProvider(requireActivity()).get(BuyGiftsEditViewModel.class);
        mAddPriceEditViewModel = new ViewModelProvider(requireActivity()).get(AddPriceEditViewModel.class);
        mCateDiscountEditViewModel = new ViewModelProvider(requireActivity()).get(CateDiscountEditViewModel.class);
        mPriceDateEditViewModel = new ViewModelProvider(requireActivity()).get(PriceDateEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // The second argument lists the departments that are already chosen. The mode and that
        // list are handed to DepartViewModel before any department data is observed through it.
        mDepartViewModel.init(isMore, getSelectBm());
    }

    private String getSelectBm() {
        StringBuilder value = new StringBuilder();
        switch (pageType) {
            case Constants.DEPART_FOR_PAY_WAY:// 付款方式
                for (PayWayStoreInfo info : mPayWayEditViewModel.getStoreList()) {
                    value.append("@");
                    value.append(info.getBmbh());
                    value.append("@");
                }
                break;
            case Constants.DEPART_FOR_TASTE:// 口味做法
                for (TasteDymdInfo info : mTasteEditViewModel.getDymdList()) {
                    value.append("@");
                    value.append(info.getBmbh());
                    value.append("@");
                }
                break;
            case Constants.DEPART_FOR_BUY_GIFTS:
                for (BuyGiftXzmdInfo info : mBuyGiftsEditViewModel.getDymdList()) {
                    value.append("@");
                    value.append(info.getBmbh());
                    value.append("@");
                }
                break;
            case Constants.DEPART_FOR_ADD_PRICE:
                for (BuyGiftXzmdInfo info : mAddPriceEditViewModel.getDymdList()) {
                    value.append("@");
                    value.append(info.getBmbh());
                    value.append("@");
                }
                break;
            case Constants.DEPART_FOR_CATE_DISCOUNT:// 打折
                for (BuyGiftXzmdInfo info : mCateDiscountEditViewModel.getDymdList()) {
                    value.append("@");
                    value.append(info.getBmbh());
                    value.append("@");
                }
                break;
            case Constants.DEPART_FOR_PRICE_DATE:
                for (PriceDateBmInfo info : mPriceDateEditViewModel.getDymdList()) {
                    value.append("@");
                    value.append(info.getBmbh());
                    value.append("@");
                }
                break;
        }
        return value.toString();
    }

    @Override
    protected void initAdapter() {
        // The adapter starts with an empty node list and a single binder. setDepartList later
        // fills it through refresh.
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        treeViewAdapter = new TreeViewAdapter(new ArrayList<>(),
                Collections.singletonList(new DepartAdapter(isMore)));
        treeViewAdapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
            @Override
            public boolean onClick(TreeNode node, RecyclerView.ViewHolder holder) {
                // For page types other than product store, a tap on a branch only rotates its
                // arrow, and only leaves reach doByPageType. For product store, every node, branch
                // or leaf, goes to doByPageType.
                if (!node.isLeaf() && pageType != Constants.DEPART_FOR_PRO_STORE) {
                    onToggle(!node.isExpand(), holder);
                } else {
                    DepartmentFragment.this.doByPageType((DepartTreeNode) node);
                }
                return false;
            }

            @Override
            public void onToggle(boolean isExpanded, RecyclerView.ViewHolder holder) {
                // 变更UI
                ImageView ivSelect = ((DepartAdapter.ViewHolder) holder).ivSelect;
                // rotationBy is relative, so expanding (+180) and then collapsing (-180) brings
                // the arrow back to its starting angle instead of spinning it further.
                int rotation = isExpanded ? 180 : -180;
                ivSelect.animate().rotationBy(rotation).start();
            }
        });
        list.setAdapter(treeViewAdapter);
    }

    @Override
    protected void initObserve() {
        // The observers are tied to the view lifecycle, so they stop when the view is destroyed
        // while the fragment instance may live on.
        mDepartViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvTitle,titleInfo);
        });
        mDepartViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvLeftTitle,titleInfo);
        });
        mDepartViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvRightTitle,titleInfo);
        });
        mDepartViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), s -> {
            tipMsg(s);
        });
        mDepartViewModel.isShowProgress.observe(getViewLifecycleOwner(), displayDialog -> {
            // waitDialog is not declared here and comes from BaseFragment. The LiveData value
            // decides whether it is shown.
            ActivityUtils.displayDialog(waitDialog, displayDialog);
        });
        // 部门数据变更
        mDepartViewModel.departList.observe(getViewLifecycleOwner(), treeNodes -> {
            setDepartList(treeNodes);
        });

        // 产品的门店详情数据变更 - - 带入编辑页面
        mDepartViewModel.proStoreDetailInfoLiveData.observe(getViewLifecycleOwner(), new Observer<List<ProStoreInfo>>() {
            @Override
            public void onChanged(List<ProStoreInfo> list) {
                toProStoreFragment(list);
            }
        });
    }

    /**
     * Pops this screen first, then opens the editor. With at least one result, it edits the first
     * record as JSON with false as the second argument. With null or empty results, it opens a
     * new-store editor from xmbh and the tapped department's model, passing true.
     */
    private void toProStoreFragment(List<ProStoreInfo> list) {
        popBack();
        if (list != null && !ListUtil.isNull(list)) {
            addFragment(R.id.contentFrame, ProStoreFragment.newInstance(new Gson().toJson(list.get(0)), false), true);
        } else {
            addFragment(R.id.contentFrame, ProStoreFragment.newInstance(xmbh, new Gson().toJson(mDepartModel), true), true);
        }
    }

    /**
     * An empty list hides the RecyclerView and shows the no-data image without calling refresh, so
     * the adapter keeps its previous nodes while they are hidden.
     */
    private void setDepartList(List<TreeNode> list) {
        AppLog.debug(TAG, "departList onChanged");
        if (list.size() > 0) {
            treeViewAdapter.refresh(list);
            this.list.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        } else {
            this.list.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        // Both title buttons share one MyClick type, which tells them apart by view id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppLog.debug(TAG,"onSearch key ="+etSearch.getText().toString());
                mDepartViewModel.filterDepartData(etSearch.getText().toString());
            }
        });
    }

    @Override
    protected void removeListener() {
        this.tvLeftTitle.setOnClickListener(null);
        this.tvRightTitle.setOnClickListener(null);
        this.etSearch.addTextChangedListener(null);
    }

    /**
     * Left title leaves without applying selections. Right title runs doSave, which applies them
     * and then pops. Ids other than these two do nothing.
     */
    private class MyClick implements Runnable {
        /**
         * The clicked view; run compares its id with the two title ids.
         */
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                case R.id.left_title:
                    DepartmentFragment.this.popBack();
                    break;
                case R.id.right_title:
                    DepartmentFragment.this.doSave();
                    break;
            }
        }
    }

    /**
     * For each node the adapter returns: if the node is selected and its department code is not
     * yet in the edit ViewModel's list, a new record is built and added. If it is an unselected
     * leaf whose code is in the list, that record is removed. Selected nodes already present and
     * unselected branches are left alone. For example, with stored A and B, selected A and C, and
     * B unselected, C is added, B is removed and A is kept. For page types without a case, nothing
     * is saved and the screen stays open.
     */
    private void doSave() {
        Iterator<TreeNode> iterator = treeViewAdapter.getDisplayNodesIterator();
        DepartTreeNode node;
        switch (pageType) {
            case Constants.DEPART_FOR_PAY_WAY:// 付款方式
                while (iterator.hasNext()) {
                    node = (DepartTreeNode) iterator.next();
                    if (node.isSelected()) {
                        PayWayStoreInfo info = null;
                        // Finds a stored record by department code. equals is called on the stored
                        // code, so matching is exact and case-sensitive.
                        for (PayWayStoreInfo storeInfo : mPayWayEditViewModel.getStoreList()) {
                            if (storeInfo.getBmbh().equals(node.getContent().getBmbh())) {
                                info = storeInfo;
                                break;
                            }
                        }
                        // Only codes not already stored get a new record, so saving twice does not
                        // add duplicates.
                        if (info == null) {
                            PayWayStoreInfo newInfo = new PayWayStoreInfo();
                            // The key joins the department code and the ViewModel's xmbh with an
                            // underscore. For example, department "01" and item "X1" give "01_X1".
                            newInfo.setXh(node.getContent().getBmbh() + "_" + mPayWayEditViewModel.getXmbh());
                            newInfo.setBmbh(node.getContent().getBmbh());
                            newInfo.setBmmc(StringUtil.returnNotNull(node.getContent().getBmmc()));
                            newInfo.setBm(mPayWayEditViewModel.getXmbh());
                            mPayWayEditViewModel.selectStore(newInfo);
                        }
                    } else {
                        // Only leaves are removed here. An unselected branch never removes a
                        // record, even when its code matches one in the list.
                        if (node.isLeaf() && !node.isSelected()) {
                            PayWayStoreInfo info = null;
                            for (PayWayStoreInfo storeInfo : mPayWayEditViewModel.getStoreList()) {
                                if (storeInfo.getBmbh().equals(node.getContent().getBmbh())) {
                                    info = storeInfo;
                                    break;
                                }
                            }
                            if (info != null) {
                                mPayWayEditViewModel.setDelStore(info);
                            }
                        }
                    }
                }
                // Leaves the picker only after every node has been processed, so the edit screen
                // sees the full set of changes.
                popBack();
                break;
            case Constants.DEPART_FOR_TASTE:// 口味做法
                while (iterator.hasNext()) {
                    node = (DepartTreeNode) iterator.next();
                    if (node.isSelected()) {
                        TasteDymdInfo info = null;
                        for (TasteDymdInfo dymdInfo : mTasteEditViewModel.getDymdList()) {
                            if (dymdInfo.getBmbh().equals(node.getContent().getBmbh())) {
                                info = dymdInfo;
                                break;
                            }
                        }
                        // Taste records carry the same code_xmbh key as payment records, but store
                        // xmbh through setPzbm rather than setBm.
                        if (info == null) {
                            TasteDymdInfo newInfo = new TasteDymdInfo();
                            newInfo.setXh(node.getContent().getBmbh() + "_" + mTasteEditViewModel.getXmbh());
                            newInfo.setBmbh(node.getContent().getBmbh());
                            newInfo.setPzbm(mTasteEditViewModel.getXmbh());
                            newInfo.setBmmc(StringUtil.returnNotNull(node.getContent().getBmmc()));
                            mTasteEditViewModel.selectDymd(newInfo);
                        }
                    } else {
                        if (node.isLeaf() && !node.isSelected()) {
                            TasteDymdInfo info = null;
                            for (TasteDymdInfo dymdInfo : mTasteEditViewModel.getDymdList()) {
                                if (dymdInfo.getBmbh().equals(node.getContent().getBmbh())) {
                                    info = dymdInfo;
                                    break;
                                }
                            }
                            if (info != null) {
                                mTasteEditViewModel.setDelDymd(info);
                            }
                        }
                    }
                }
                popBack();
                break;
            case Constants.DEPART_FOR_BUY_GIFTS:
                while (iterator.hasNext()) {
                    node = (DepartTreeNode) iterator.next();
                    if (node.isSelected()) {
                        BuyGiftXzmdInfo info = null;
                        for (BuyGiftXzmdInfo dymdInfo : mBuyGiftsEditViewModel.getDymdList()) {
                            if (dymdInfo.getBmbh().equals(node.getContent().getBmbh())) {
                                info = dymdInfo;
                                break;
                            }
                        }
                        // Buy-gift records store the department and the ViewModel's xmbh through
                        // setBm and get no setXh key, unlike the payment and taste cases.
                        if (info == null) {
                            BuyGiftXzmdInfo newInfo = new BuyGiftXzmdInfo();
                            newInfo.setBm(mBuyGiftsEditViewModel.getXmbh());
                            newInfo.setBmbh(node.getContent().getBmbh());
                            newInfo.setBmmc(StringUtil.returnNotNull(node.getContent().getBmmc()));
                            mBuyGiftsEditViewModel.selectDymd(newInfo);
                        }
                    } else {
                        if (node.isLeaf() && !node.isSelected()) {
                            BuyGiftXzmdInfo info = null;
                            for (BuyGiftXzmdInfo dymdInfo : mBuyGiftsEditViewModel.getDymdList()) {
                                if (dymdInfo.getBmbh().equals(node.getContent().getBmbh())) {
                                    info = dymdInfo;
                                    break;
                                }
                            }
                            if (info != null) {
                                mBuyGiftsEditViewModel.setDelDymd(info);
                            }
                        }
                    }
                }
                popBack();
                break;
            case Constants.DEPART_FOR_ADD_PRICE:
                while (iterator.hasNext()) {
                    node = (DepartTreeNode) iterator.next();
                    if (node.isSelected()) {
                        BuyGiftXzmdInfo info = null;
                        for (BuyGiftXzmdInfo dymdInfo : mAddPriceEditViewModel.getDymdList()) {
                            if (dymdInfo.getBmbh().equals(node.getContent().getBmbh())) {
                                info = dymdInfo;
                                break;
                            }
                        }
                        // Same record shape as the buy-gift case but added to
                        // AddPriceEditViewModel, so the two screens keep separate selections.
                        if (info == null) {
                            BuyGiftXzmdInfo newInfo = new BuyGiftXzmdInfo();
                            newInfo.setBm(mAddPriceEditViewModel.getXmbh());
                            newInfo.setBmbh(node.getContent().getBmbh());
                            newInfo.setBmmc(StringUtil.returnNotNull(node.getContent().getBmmc()));
                            mAddPriceEditViewModel.selectDymd(newInfo);
                        }
                    } else {
                        if (node.isLeaf() && !node.isSelected()) {
                            BuyGiftXzmdInfo info = null;
                            for (BuyGiftXzmdInfo dymdInfo : mAddPriceEditViewModel.getDymdList()) {
                                if (dymdInfo.getBmbh().equals(node.getContent().getBmbh())) {
                                    info = dymdInfo;
                                    break;
                                }
                            }
                            if (info != null) {
                                mAddPriceEditViewModel.setDelDymd(info);
                            }
                        }
                    }
                }
                popBack();
                break;
            case Constants.DEPART_FOR_CATE_DISCOUNT:// 打折
                while (iterator.hasNext()) {
                    node = (DepartTreeNode) iterator.next();
                    if (node.isSelected()) {
                        BuyGiftXzmdInfo info = null;
                        for (BuyGiftXzmdInfo dymdInfo : mCateDiscountEditViewModel.getDymdList()) {
                            if (dymdInfo.getBmbh().equals(node.getContent().getBmbh())) {
                                info = dymdInfo;
                                break;
                            }
                        }
                        // Category-discount selections also use BuyGiftXzmdInfo, stored in
                        // CateDiscountEditViewModel's own list.
                        if (info == null) {
                            BuyGiftXzmdInfo newInfo = new BuyGiftXzmdInfo();
                            newInfo.setBm(mCateDiscountEditViewModel.getXmbh());
                            newInfo.setBmbh(node.getContent().getBmbh());
                            newInfo.setBmmc(StringUtil.returnNotNull(node.getContent().getBmmc()));
                            mCateDiscountEditViewModel.selectDymd(newInfo);
                        }
                    } else {
                        if (node.isLeaf() && !node.isSelected()) {
                            BuyGiftXzmdInfo info = null;
                            for (BuyGiftXzmdInfo dymdInfo : mCateDiscountEditViewModel.getDymdList()) {
                                if (dymdInfo.getBmbh().equals(node.getContent().getBmbh())) {
                                    info = dymdInfo;
                                    break;
                                }
                            }
                            if (info != null) {
                                mCateDiscountEditViewModel.setDelDymd(info);
                            }
                        }
                    }
                }
                popBack();
                break;
            case Constants.DEPART_FOR_PRICE_DATE:
                while (iterator.hasNext()) {
                    node = (DepartTreeNode) iterator.next();
                    if (node.isSelected()) {
                        PriceDateBmInfo info = null;
                        for (PriceDateBmInfo dymdInfo : mPriceDateEditViewModel.getDymdList()) {
                            if (dymdInfo.getBmbh().equals(node.getContent().getBmbh())) {
                                info = dymdInfo;
                                break;
                            }
                        }
                        // Price-date records put the ViewModel's xmbh into setCxdh instead of
                        // setBm.
                        if (info == null) {
                            PriceDateBmInfo newInfo = new PriceDateBmInfo();
                            newInfo.setCxdh(mPriceDateEditViewModel.getXmbh());
                            newInfo.setBmbh(node.getContent().getBmbh());
                            newInfo.setBmmc(StringUtil.returnNotNull(node.getContent().getBmmc()));
                            mPriceDateEditViewModel.selectDymd(newInfo);
                        }
                    } else {
                        if (node.isLeaf() && !node.isSelected()) {
                            PriceDateBmInfo info = null;
                            for (PriceDateBmInfo dymdInfo : mPriceDateEditViewModel.getDymdList()) {
                                if (dymdInfo.getBmbh().equals(node.getContent().getBmbh())) {
                                    info = dymdInfo;
                                    break;
                                }
                            }
                            if (info != null) {
                                mPriceDateEditViewModel.setDelDymd(info);
                            }
                        }
                    }
                }
                popBack();
                break;
        }
    }

    /**
     * Records the tapped node's content before branching, so toProStoreFragment can still use it
     * when the store detail arrives later.
     */
    private void doByPageType(DepartTreeNode node) {
        AppLog.debug(TAG, "doByPageType :" + pageType);
        mDepartModel = node.getContent();
        switch (pageType) {
            // Placing default first does not change matching; it only runs for page types that no
            // case names, such as -1.
            default:
                AppLog.debug(TAG, "default 流程 pageType =" + pageType);
                break;
            case Constants.DEPART_FOR_PRO_STORE: {
                // 已有数据, 到编辑页面
                ProStoreInfo storeInfo = null;
                for (ProStoreInfo info : mProductEditViewModel.getProStoreList()) {
                    // A local record matches only when both the item id and the department code
                    // are equal. equals is called on the record's values, so xmbh may be empty but
                    // not null here.
                    if (info.getXmbh().equals(xmbh) && info.getBmbh().equals(mDepartModel.getBmbh())) {
                        storeInfo = info;
                        break;
                    }
                }
                if (storeInfo == null) {
                    // 本地找不到数据,网络获取数据
                    mDepartViewModel.getProStoreDetail(xmbh, mDepartModel.getBmbh());
                } else {
                    // 到编辑页面
                    popBack();
                    addFragment(R.id.contentFrame, ProStoreFragment.newInstance(new Gson().toJson(storeInfo), false), true);
                }
                break;
            }
            case Constants.DEPART_FOR_PAY_WAY:// 付款方式
            case Constants.DEPART_FOR_TASTE:// 口味做法
            case Constants.DEPART_FOR_ADD_PRICE:
            case Constants.DEPART_FOR_BUY_GIFTS:
            case Constants.DEPART_FOR_PRICE_DATE:
            case Constants.DEPART_FOR_CATE_DISCOUNT:// 打折
                // Only flips the flag and redraws the rows. ViewModels are changed only when
                // doSave runs.
                node.setSelected(!node.isSelected());
                treeViewAdapter.notifyDataSetChanged();
                break;
            case Constants.DEPART_FOR_SET_MEAL:// 套餐
                // Passes the tapped department as JSON to SetMealFragment.
                addFragment(R.id.contentFrame, SetMealFragment.newInstance(new Gson().toJson(node.getContent())), true);
                break;
        }
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected int setLayout() {
        // The layout must contain the list, title, left_title, right_title, etSearch and ivNoData
        // ids looked up in initView.
        return R.layout.fragment_department;
    }

    @Override
    protected String setTag() {
        return TAG;
    }
}
