/*
 * Lets the user pick product categories from a tree and hands the choice to the activity-scoped
 * ViewModel that the page type points at. The arguments set the page type and multi-select mode.
 * ProCateViewModel loads the categories, builds the tree and pushes it through proCateList, which
 * refreshes the TreeViewAdapter, and typing in the search box filters it again. Single-pick page
 * types act on a tap and pop back at once. In apply-range mode (CATE_FOR_SYFW) a tap only toggles
 * selection. Save compares the selections with PayWayEditViewModel's apply list and asks
 * PayWaySyfwViewModel for table keys when new entries are needed; the key callback then adds and
 * removes entries and closes the picker.
 */
package com.ixletia.manage.clubhouse.ui.common.procate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.CateDiscountLbInfo;
import com.ixletia.manage.clubhouse.data.bean.PayWaySyfwInfo;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.data.bean.ProCateTreeNode;
import com.ixletia.manage.clubhouse.ui.basis.payway.PayWayEditViewModel;
import com.ixletia.manage.clubhouse.ui.basis.payway.PayWaySyfwViewModel;
import com.ixletia.manage.clubhouse.ui.basis.pro.ProductEditViewModel;
import com.ixletia.manage.clubhouse.ui.basis.procate.ProCateEditViewModel;
import com.ixletia.manage.clubhouse.ui.promotion.CateDiscountEditViewModel;
import com.ixletia.manage.clubhouse.ui.promotion.DiscountCateEditFragment;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.widget.EditText_Clear;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewAdapter;

public class ProCateFragment extends BaseFragment {

    private static final String TAG = "ProCateFragment";
    /**
     * Page-type constant taken from the arguments. It is -1 when no arguments were given, which
     * matches no case in doByPageType and leaves the ViewModel's query string empty.
     */
    private Integer pageType = -1;
    private ProCateViewModel mProCateViewModel;
    private PayWaySyfwViewModel mPayWaySyfwViewModel;
    private PayWayEditViewModel mPayWayEditViewModel;
    private ProductEditViewModel mProductEditViewModel;
    private ProCateEditViewModel mProCateEditViewModel;
    private CateDiscountEditViewModel mCateDiscountEditViewModel;

    private ImageView ivNoData;
    private RecyclerView list;
    private EditText_Clear etSearch;

    private TreeViewAdapter treeViewAdapter;

    /**
     * Content of the last tapped node, set in doByPageType so every page-type branch uses the same
     * value.
     */
    private ProCateInfo mProCateInfo;
    private String xmbh;

    /**
     * Multi-select mode. The row binder uses it for checkbox visibility, and the ViewModel uses it
     * to choose a title bar with a Save button.
     */
    private boolean isMore = false;

    public static ProCateFragment newInstance() {
        return new ProCateFragment();
    }

    public static ProCateFragment newInstance(int pageType, boolean isMore) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.PRO_CATE_PAGE_TYPE, pageType);
        bundle.putBoolean(Constants.PRO_CATE_MODE, isMore);
        ProCateFragment fragment = new ProCateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_department;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            pageType = getArguments().getInt(Constants.PRO_CATE_PAGE_TYPE, -1);
            isMore = getArguments().getBoolean(Constants.PRO_CATE_MODE, false);
        }
    }

    @Override
    protected void initView() {
        list = findViewById(R.id.list);
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etSearch = findViewById(R.id.etSearch);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initViewModel() {
        // Only this ViewModel is scoped to the fragment, so its tree and filter state end with the
        // picker. The others are scoped to the activity, which is how results reach the screens
        // that opened it.
        mProCateViewModel = new ViewModelProvider(this).get(ProCateViewModel.class);
        mPayWaySyfwViewModel = new ViewModelProvider(requireActivity()).get(PayWaySyfwViewModel.class);
        mPayWayEditViewModel = new ViewModelProvider(requireActivity()).get(PayWayEditViewModel.class);
        mProductEditViewModel = new ViewModelProvider(requireActivity()).get(ProductEditViewModel.class);
        mProCateEditViewModel = new ViewModelProvider(requireActivity()).get(ProCateEditViewModel.class);
        mCateDiscountEditViewModel = new ViewModelProvider(requireActivity()).get(CateDiscountEditViewModel.class);
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initViewCreateData() {
        // The preselected codes must exist before loading, because the ViewModel marks nodes as
        // selected only while it builds the tree.
        mProCateViewModel.init(pageType, isMore, getSelectCate());
    }

    //已选类别编码拼接为 @编码@ 形式
    private String getSelectCate() {
        // Each code is wrapped on both sides, so codes 1 and 11 give "@1@@11@", and the
        // ViewModel's contains("@" + code + "@") check cannot find 1 inside 11. Other page types
        // get an empty string, which leaves every node unselected.
        StringBuilder builder = new StringBuilder();
        if (pageType == Constants.CATE_FOR_SYFW) {
            List<PayWaySyfwInfo> payList = mPayWayEditViewModel.getApplyCateList();
            for (PayWaySyfwInfo payInfo : payList) {
                builder.append("@").append(payInfo.getXmbh()).append("@");
            }
        }
        return builder.toString();
    }

    @Override
    protected void initAdapter() {
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // A single binder serves every row. The adapter stays empty until proCateList delivers the
        // tree.
        treeViewAdapter = new TreeViewAdapter(new ArrayList<>(), Collections.singletonList(new ProCateAdapter(isMore)));
        treeViewAdapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
            @Override
            public boolean onClick(TreeNode node, RecyclerView.ViewHolder holder) {
                // Leaves always go to doByPageType. Parent rows also go there on the select-parent
                // page, where a parent category is the thing being picked. On other pages a tap on
                // a parent row only rotates its arrow.
                if (node.isLeaf() || pageType == Constants.CATE_FOR_PRO_CATE_EDIT_SELECT_PARENT) {
                    doByPageType((ProCateTreeNode) node);
                } else {
                    onToggle(!node.isExpand(), holder);
                }
                return false;
            }

            @Override
            public void onToggle(boolean isExpand, RecyclerView.ViewHolder holder) {
                //旋转箭头
                ImageView img = ((ProCateAdapter.ViewHolder) holder).ivSelect;
                // The arrow turns by a relative 180 degrees on each tap: +180 when the new state
                // is expanded and -180 when collapsed, so two taps bring it back to its start.
                int rotate = isExpand?180:-180;
                img.animate().rotationBy(rotate).start();
            }
        });
        list.setAdapter(treeViewAdapter);
    }

    @Override
    protected void initObserve() {
        //监听基础信息初始化

        mProCateViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mProCateViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mProCateViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        mProCateViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), msg -> tipMsg(msg));

        mProCateViewModel.isShowProgress.observe(getViewLifecycleOwner(), showProgress -> ActivityUtils.displayDialog(waitDialog, showProgress));

        mProCateViewModel.proCateList.observe(getViewLifecycleOwner(), proCateList -> setProCateList(proCateList));

        // Runs when PayWaySyfwViewModel delivers the first free table key that doSave asked for.
        // Each selected node from the adapter's display iterator that has no apply-range entry
        // with the same code gets a new entry. Each unselected leaf that still has an entry loses
        // it. Then the picker closes.
        mPayWaySyfwViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), tableKey -> {
            Iterator<TreeNode> iterator = treeViewAdapter.getDisplayNodesIterator();
            ProCateTreeNode node;
            while (iterator.hasNext()) {
                node = (ProCateTreeNode) iterator.next();
                if (node.isSelected()) {
                    //判断是否在应用范围中已存在，不要重复添加
                    PayWaySyfwInfo existInfo = null;
                    for (PayWaySyfwInfo applyInfo : mPayWayEditViewModel.getApplyCateList()) {
                        if (applyInfo.getXmbh().equals(node.getContent().getLbbm())) {
                            existInfo = applyInfo;
                            break;
                        }
                    }
                    if (existInfo == null) {
                        //需要添加
                        PayWaySyfwInfo newInfo = new PayWaySyfwInfo();
                        // Keys are handed out one per added entry. With tableKey 5 and two new
                        // categories, the entries get SYFW_XH_PRE+5 and SYFW_XH_PRE+6, which is
                        // why doSave asked for exactly that many keys.
                        newInfo.setXh(Constants.SYFW_XH_PRE + tableKey);
                        tableKey++;
                        newInfo.setBm(mPayWayEditViewModel.getXmbh());
                        newInfo.setXmbh(node.getContent().getLbbm());
                        newInfo.setNr(StringUtil.returnNotNull(node.getContent().getLbmc()));
                        newInfo.setBz("1");
                        newInfo.setDw("");
                        newInfo.setLbmc(node.getContent().getLbmc());
                        AppLog.debug(TAG, "新增应用范围类别   " + StringUtil.returnNotNull(newInfo.getNr()));
                        mPayWayEditViewModel.selectApplyCate(newInfo);
                    }
                } else {
                    // Removal covers leaves only, so the entry for a parent category stays even
                    // when that parent row is unselected.
                    if (node.isLeaf() && !node.isSelected()) {
                        //判断是否在应用范围中已存在
                        PayWaySyfwInfo existInfo = null;
                        for (PayWaySyfwInfo applyInfo : mPayWayEditViewModel.getApplyCateList()) {
                            if (applyInfo.getXmbh().equals(node.getContent().getLbbm())) {
                                existInfo = applyInfo;
                                break;
                            }
                        }

                        if (existInfo != null) {
                            //删除本条类别
                            AppLog.debug(TAG, "删除类别   " + StringUtil.returnNotNull(existInfo.getNr()));
                            mPayWayEditViewModel.setDelApplyCate(existInfo);
                        }
                    }
                }
            }
            popBack();
        });
    }

    private void setProCateList(List<TreeNode> proCateList) {
        // An empty list only swaps in the no-data image and does not refresh the adapter, so the
        // previous nodes stay in it, hidden.
        if (proCateList.size() > 0) {
            treeViewAdapter.refresh(proCateList);
            list.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        // Title clicks go through DoubleClickHelper with a Runnable instead of a plain click
        // listener.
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
            public void afterTextChanged(Editable editable) {
                AppLog.debug(TAG, "onSearch key =" + etSearch.getText().toString());
                // Each edit filters again. A non-empty key also clears every node's selection in
                // the ViewModel, so checks made before the search are lost.
                mProCateViewModel.filterProCateData(etSearch.getText().toString());
            }
        });
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        etSearch.addTextChangedListener(null);
    }

    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // The left title closes the picker without saving; the right title saves.
            switch (view.getId()) {
                case R.id.left_title:
                    popBack();
                    break;
                case R.id.right_title:
                    doSave();
                    break;
            }
        }
    }

    private void doSave() {
        // Only the apply-range page type does anything here. The first pass over the displayed
        // nodes counts the selected categories that are not yet in the apply list.
        Iterator<TreeNode> iterator = treeViewAdapter.getDisplayNodesIterator();
        ProCateTreeNode node;
        if (pageType == Constants.CATE_FOR_SYFW) {
            int newCount = 0;
            while (iterator.hasNext()) {
                node = (ProCateTreeNode) iterator.next();

                if (node.isSelected()) {
                    //判断是否在应用范围中已存在，不要重复添加
                    PayWaySyfwInfo existInfo = null;
                    for (PayWaySyfwInfo applyInfo : mPayWayEditViewModel.getApplyCateList()) {
                        if (applyInfo.getXmbh().equals(node.getContent().getLbbm())) {
                            existInfo = applyInfo;
                            break;
                        }
                    }
                    if (existInfo == null) {
                        //需要添加新的
                        newCount++;
                    }
                }
            }
            // When new entries are pending, all the work moves to the tableKeyLiveData observer,
            // which both adds and removes. Only when nothing is new does this method do the
            // removals and close the picker itself.
            if (newCount > 0) {
                mPayWaySyfwViewModel.getTableKey(newCount);
                return;
            }
            Iterator<TreeNode> iteratorDel = treeViewAdapter.getDisplayNodesIterator();
            while (iteratorDel.hasNext()) {
                node = (ProCateTreeNode) iteratorDel.next();

                if (node.isLeaf() && !node.isSelected()) {
                    //判断是否在应用范围中已存在
                    PayWaySyfwInfo existInfo = null;
                    for (PayWaySyfwInfo applyInfo : mPayWayEditViewModel.getApplyCateList()) {
                        if (applyInfo.getXmbh().equals(node.getContent().getLbbm())) {
                            existInfo = applyInfo;
                            break;
                        }
                    }
                    if (existInfo != null) {
                        //删除本条类别
                        AppLog.debug(TAG, "删除类别   " + StringUtil.returnNotNull(existInfo.getNr()));
                        mPayWayEditViewModel.setDelApplyCate(existInfo);
                    }
                }
            }
            popBack();
        }
    }

    private void doByPageType(ProCateTreeNode node) {
        AppLog.debug(TAG, "doByPageType :" + pageType);
        mProCateInfo = node.getContent();

        switch (pageType) {
            case Constants.CATE_FOR_SYFW:
                // In apply-range mode a tap only flips the flag and redraws the rows; nothing is
                // written until Save.
                node.setSelected(!node.isSelected());
                treeViewAdapter.notifyDataSetChanged();
                break;
            case Constants.CATE_FOR_PRODUCT_EDIT:
                // Pops back and then hands the category to an activity-scoped ViewModel, so the
                // screen underneath receives it.
                popBack();
                mProductEditViewModel.setProCate(mProCateInfo);
                break;
            case Constants.CATE_FOR_PRO_CATE_EDIT_SELECT_PARENT:
                popBack();
                mProCateEditViewModel.setParentProCate(mProCateInfo);
                break;
            case Constants.CATE_FOR_DISCOUNT_ADD:
                //查看该类别是否存在
                CateDiscountLbInfo lbInfo = null;
                // Duplicates are found by category code in the discount's existing list. A new
                // category opens the discount editor with the category turned into JSON by Gson; a
                // duplicate only shows a message.
                for (CateDiscountLbInfo info : mCateDiscountEditViewModel.getLblbList()) {
                    if (info.getLbbm().equals(mProCateInfo.getLbbm())) {
                        lbInfo = info;
                        break;
                    }
                }
                if (lbInfo == null) {//不存在才会去添加
                    addFragment(R.id.contentFrame,
                            DiscountCateEditFragment.newInstance(mCateDiscountEditViewModel.getXmbh(), new Gson().toJson(mProCateInfo), true),
                            true);

                } else {
                    tipMsg("该类别已经存在，请勿重复添加");
                }
                break;
            default:
                AppLog.debug(TAG, "default 流程 pageType =" + pageType);
                break;
        }

    }
}
