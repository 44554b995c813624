/*
 * Shows the usage scope of one payment method as two tabs: applicable categories and included
 * dishes. Both lists are owned by the activity-scoped PayWayEditViewModel; this fragment copies
 * them into two adapters whenever either list's LiveData fires. Deletions go back to that view
 * model after a confirm dialog, not straight to the adapters. The visible tab comes from
 * PayWaySyfwViewModel.tabIndexLiveData and is cached in mCurTabIndex, so the empty-state check and
 * the add button act on that tab. Editing controls are enabled only for users holding the pay-way
 * audit permission.
 */
package com.ixletia.manage.clubhouse.ui.basis.payway;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.PayWaySyfwInfo;
import com.ixletia.manage.clubhouse.dialog.ConfirmDialog;
import com.ixletia.manage.clubhouse.ui.common.procate.ProCateFragment;
import com.ixletia.manage.clubhouse.ui.common.product.ProSelectFragment;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;
import com.ixletia.manage.clubhouse.widget.NoLastDecoration;

import java.util.ArrayList;
import java.util.List;

public class PayWaySyfwFragment extends BaseFragment {
    private static final String TAG = "PayWaySyfwFragment";

    private TextView tvApplyCate;
    private View applyCateTab;
    private RecyclerView rvApplyCate;
    private TextView tvIncludeDishes;
    private View includeDishesTab;
    private RecyclerView rvIncludeDishes;
    private View addBtn;
    private ImageView ivNoData;
    /**
     * Default tab, used until tabIndexLiveData first emits.
     */
    private int mCurTabIndex = Constants.PAY_WAY_SYFW_TAB_TYPE_APPLY_CATE; // 当前列表序号

    private PayWaySyfwViewModel mPayWaySyfwViewModel;
    private PayWayEditViewModel mPayWayEditViewModel;
    private ApplyCateListAdapter mApplyCateListAdapter;
    private IncludeDishesListAdapter mIncludeDishesListAdapter;

    private String id;
    private boolean isAddMode;
    private ConfirmDialog mApplyCateDelDialog;
    /**
     * Index into the apply-category adapter's items, saved when delete is tapped and read when the
     * user confirms. mDelIncludeDishesPosition plays the same role for the dishes list.
     */
    private int mDelApplyCatePosition;
    private ConfirmDialog mIncludeDishesDelDialog;
    private int mDelIncludeDishesPosition;
    private int mDelSetMealChildItemPosition;
    private PayWaySyfwInfo mPayWaySyfwInfo;

    public static PayWaySyfwFragment newInstance() {
        return new PayWaySyfwFragment();
    }

    /**
     * The id is stored under PAY_WAY_ID. The no-argument newInstance sets no arguments, so
     * initArgument leaves id null.
     */
    public static PayWaySyfwFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(Constants.PAY_WAY_ID, id);
        PayWaySyfwFragment fragment = new PayWaySyfwFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            id = getArguments().getString(Constants.PAY_WAY_ID, "");
        }
        // TextUtils.isEmpty treats null and "" alike, so add mode covers both a missing id and an
        // empty one.
        isAddMode = TextUtils.isEmpty(id);
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        tvApplyCate = findViewById(R.id.tvApplyCate);
        applyCateTab = findViewById(R.id.applyCateTab);
        rvApplyCate = findViewById(R.id.rvApplyCate);
        tvIncludeDishes = findViewById(R.id.tvIncludeDishes);
        includeDishesTab = findViewById(R.id.includeDishesTab);
        rvIncludeDishes = findViewById(R.id.rvIncludeDishes);
        addBtn = findViewById(R.id.addBtn);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initDialog() {
        mApplyCateDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mApplyCateDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mApplyCateDelDialog, false);
                // The adapter is not changed here. The row disappears only when the edit view
                // model's lists change and the observers in initObserve call refreshChildItem.
                PayWaySyfwInfo payWaySyfwInfo = mApplyCateListAdapter.getItems().get(mDelApplyCatePosition);
                mPayWayEditViewModel.setDelApplyCate(payWaySyfwInfo);
            }
        });
        mIncludeDishesDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mIncludeDishesDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mIncludeDishesDelDialog, false);
                // Same flow as the category dialog: the chosen dish is passed to
                // PayWayEditViewModel, and the list refreshes through the
                // includeDishesListLiveData observer.
                PayWaySyfwInfo payWaySyfwInfo = mIncludeDishesListAdapter.getItems().get(mDelIncludeDishesPosition);
                mPayWayEditViewModel.setDelIncludeDishes(payWaySyfwInfo);
            }
        });
    }

    @Override
    protected void initAdapter() {
        mApplyCateListAdapter = new ApplyCateListAdapter(new ArrayList<>(), new ApplyCateListAdapter.MenuItemClickListener() {
            @Override
            public void onItemDelete(PayWaySyfwInfo payWaySyfwInfo, int position) {
                mDelApplyCatePosition = position;
                mApplyCateDelDialog.show("确认删除应用类别？");
            }
        });
        rvApplyCate.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        NoLastDecoration decoration = new NoLastDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.item_divider));
        rvApplyCate.addItemDecoration(decoration);
        rvApplyCate.setAdapter(mApplyCateListAdapter);
        mIncludeDishesListAdapter = new IncludeDishesListAdapter(new ArrayList<>(), new IncludeDishesListAdapter.MenuItemClickListener() {
            @Override
            public void onItemDelete(PayWaySyfwInfo payWaySyfwInfo, int position) {
                mDelIncludeDishesPosition = position;
                mIncludeDishesDelDialog.show("确认删除商品？");
            }
        });
        // Unlike rvApplyCate, this list gets no divider decoration.
        rvIncludeDishes.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvIncludeDishes.setAdapter(mIncludeDishesListAdapter);
    }

    @Override
    protected void initViewModel() {
        mPayWaySyfwViewModel = new ViewModelProvider(requireActivity()).get(PayWaySyfwViewModel.class);
        mPayWayEditViewModel = new ViewModelProvider(requireActivity()).get(PayWayEditViewModel.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_pay_way_syfw;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initViewCreateData() {
        mPayWaySyfwViewModel.init();
        // setViewEnable touches both adapters, so initAdapter must already have run.
        setViewEnable(UserAuthorityHelper.hasPayWayAudit(UserConstants.USER_INFO));
    }

    @Override
    protected void initObserve() {
        mPayWaySyfwViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mPayWaySyfwViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mPayWaySyfwViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mPayWaySyfwViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), tipMsg -> tipMsg(tipMsg));
        mPayWaySyfwViewModel.isShowProgress.observe(getViewLifecycleOwner(), isShowProgress -> {
            ActivityUtils.displayDialog(waitDialog, isShowProgress);
        });
        mPayWaySyfwViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), index -> showTabByIndex(index));
        // Both observers ignore the emitted value. Each calls refreshChildItem, which rereads both
        // lists, so either change resyncs both tabs.
        mPayWayEditViewModel.applyCateListLiveData.observe(getViewLifecycleOwner(), payWaySyfwInfos -> {
            refreshChildItem();
        });
        mPayWayEditViewModel.includeDishesListLiveData.observe(getViewLifecycleOwner(), payWaySyfwInfos -> {
            refreshChildItem();
        });
    }

    /**
     * Uses the view model's getters rather than the LiveData values, then reapplies the
     * empty-state rule for the current tab.
     */
    private void refreshChildItem() {
        mApplyCateListAdapter.setItems(mPayWayEditViewModel.getApplyCateList());
        mIncludeDishesListAdapter.setItems(mPayWayEditViewModel.getIncludeDishesList());
        displayChildItem(mApplyCateListAdapter.getItems(), mIncludeDishesListAdapter.getItems());
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvApplyCate, new MyClick(tvApplyCate));
        DoubleClickHelper.click(tvIncludeDishes, new MyClick(tvIncludeDishes));
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvApplyCate.setOnClickListener(null);
        tvIncludeDishes.setOnClickListener(null);
        addBtn.setOnClickListener(null);
    }

    /**
     * First resets both tab labels, indicators and lists to unchecked and hidden, then turns on
     * only the chosen tab. An index matching neither constant leaves every part off.
     */
    private void showTabByIndex(int index) {
        mCurTabIndex = index;
        tvApplyCate.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        applyCateTab.setVisibility(View.GONE);
        tvIncludeDishes.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        includeDishesTab.setVisibility(View.GONE);
        rvApplyCate.setVisibility(View.GONE);
        rvIncludeDishes.setVisibility(View.GONE);
        switch (index) {
            case Constants.PAY_WAY_SYFW_TAB_TYPE_APPLY_CATE: {
                tvApplyCate.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                applyCateTab.setVisibility(View.VISIBLE);
                rvApplyCate.setVisibility(View.VISIBLE);
                break;
            }
            case Constants.PAY_WAY_SYFW_TAB_TYPE_INCLUDE_DISHES: {
                tvIncludeDishes.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                includeDishesTab.setVisibility(View.VISIBLE);
                rvIncludeDishes.setVisibility(View.VISIBLE);
                break;
            }
        }
        // Runs after the switch and may hide the list just shown, if that tab's items are empty.
        displayChildItem(mApplyCateListAdapter.getItems(), mIncludeDishesListAdapter.getItems());
    }

    /**
     * Touches only the visible tab's RecyclerView and the shared ivNoData image. Any index other
     * than the apply-category constant counts as the dishes tab. For example, on the dishes tab
     * with no dishes, the no-data image shows even if categories exist.
     */
    private void displayChildItem(List<PayWaySyfwInfo> applyCateList, List<PayWaySyfwInfo> includeDishesList) {
        if (mCurTabIndex == Constants.PAY_WAY_SYFW_TAB_TYPE_APPLY_CATE) {
            if (ListUtil.isNull(applyCateList)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvApplyCate.setVisibility(View.GONE);
            } else {
                rvApplyCate.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        } else {
            if (ListUtil.isNull(includeDishesList)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvIncludeDishes.setVisibility(View.GONE);
            } else {
                rvIncludeDishes.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One permission check gates the right title, the delete actions in both adapters, and the add
     * button.
     */
    private void setViewEnable(boolean isEnable) {
        tvRightTitle.setEnabled(isEnable);
        mApplyCateListAdapter.setIsEnable(isEnable);
        mIncludeDishesListAdapter.setIsEnable(isEnable);
        addBtn.setEnabled(isEnable);
    }

    /**
     * Runnable given to DoubleClickHelper; it dispatches on the clicked view's id. Both title
     * buttons simply pop back.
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
                    popBack();
                    break;
                case R.id.right_title:
                    popBack();
                    break;
                case R.id.tvApplyCate:
                    mPayWaySyfwViewModel.setTab(Constants.PAY_WAY_SYFW_TAB_TYPE_APPLY_CATE);
                    break;
                case R.id.tvIncludeDishes:
                    mPayWaySyfwViewModel.setTab(Constants.PAY_WAY_SYFW_TAB_TYPE_INCLUDE_DISHES);
                    break;
                // The picker depends on the visible tab. The category tab opens ProCateFragment
                // tagged CATE_FOR_SYFW; otherwise ProSelectFragment opens tagged
                // PRO_CALLBACK_FOR_PAY_WAY_SYFW. Either is added over contentFrame.
                case R.id.addBtn:
                    if (mCurTabIndex == Constants.PAY_WAY_SYFW_TAB_TYPE_APPLY_CATE) {
                        addFragment(R.id.contentFrame, ProCateFragment.newInstance(Constants.CATE_FOR_SYFW, true), true);
                    } else {
                        addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_PAY_WAY_SYFW, true), true);
                    }
                    break;
            }
        }
    }
}
