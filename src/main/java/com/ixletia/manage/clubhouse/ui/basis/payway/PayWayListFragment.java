/*
 * Shows the payment methods held by the activity-scoped PayWayViewModel. A row tap or the right
 * title button opens PayWayEditFragment over contentFrame, and rows can be reordered by long-press
 * drag while the custom-sort toggle is checked. Edits saved elsewhere arrive through
 * PayWayEditViewModel.updatePayWayInfoLiveData and are merged into the adapter's list in place. A
 * drag only marks isDragSwapPosition; the next ACTION_UP on the list saves the reordered items
 * once. initAdapter needs the list view from initView, and initObserve needs the view models from
 * initViewModel.
 */
package com.ixletia.manage.clubhouse.ui.basis.payway;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.PayWayInfo;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;
import com.ixletia.manage.clubhouse.widget.NoLastDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayWayListFragment extends BaseFragment {
    private static final String TAG = "PayWayListFragment";

    private Group groupContent;
    private ToggleButton toggleCustomSort;
    private RecyclerView list;
    private PayWayListAdapter mPayWayListAdapter;
    private PayWayViewModel mPayWayViewModel;
    private PayWayEditViewModel mPayWayEditViewModel;
    private ImageView ivNoData;

    public static PayWayListFragment newInstance() {
        return new PayWayListFragment();
    }

    @Override
    protected void initArgument() {

    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        groupContent = findViewById(R.id.groupContent);
        toggleCustomSort = findViewById(R.id.toggleCustomSort);
        list = findViewById(R.id.list);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initAdapter() {
        // The adapter starts empty and is filled by setPayWayListData. A row tap passes the row's
        // bm, so the editor opens on that existing entry.
        mPayWayListAdapter = new PayWayListAdapter(new ArrayList<>(), new PayWayListAdapter.MenuItemClickListener() {
            @Override
            public void onItemClicked(PayWayInfo payWayInfo) {
                addFragment(R.id.contentFrame, PayWayEditFragment.newInstance(payWayInfo.getBm()), true);
            }

            @Override
            public void onItemLongClicked(PayWayInfo payWayInfo) {

            }
        });
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        NoLastDecoration decoration = new NoLastDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.item_divider));
        list.addItemDecoration(decoration);
        list.setAdapter(mPayWayListAdapter);
        // Returning false lets the RecyclerView and ItemTouchHelper still receive every event.
        // Saving on ACTION_UP writes once per drag gesture, rather than once for each swap
        // reported by onMove.
        list.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isDragSwapPosition) {
                    AppLog.debug(TAG, "on up touch");
                    isDragSwapPosition = false;
                    savePayWayData();
                }
            }
            return false;
        });
        // The helper's callbacks read mPayWayListAdapter and toggleCustomSort, so both must
        // already be set when it is attached here.
        helper.attachToRecyclerView(list);
    }

    /**
     * Sends the adapter's whole list to the view model, in its current on-screen order.
     */
    private void savePayWayData() {
        mPayWayViewModel.savePayWayData(mPayWayListAdapter.getItems());
    }

    @Override
    protected void initViewModel() {
        // Both view models are activity-scoped, so they are shared with other fragments of the
        // same activity. PayWaySyfwFragment, for example, also obtains PayWayEditViewModel this
        // way.
        mPayWayViewModel = new ViewModelProvider(requireActivity()).get(PayWayViewModel.class);
        mPayWayEditViewModel = new ViewModelProvider(requireActivity()).get(PayWayEditViewModel.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_pro_cate;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initViewCreateData() {
        mPayWayViewModel.init();
    }

    @Override
    protected void initObserve() {
        mPayWayViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mPayWayViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mPayWayViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mPayWayViewModel.isShowProgress.observe(getViewLifecycleOwner(), isShowProgress -> {
            ActivityUtils.displayDialog(waitDialog, isShowProgress);
        });
        mPayWayViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), tipMsg -> tipMsg(tipMsg));
        mPayWayViewModel.payWayListLiveData.observe(getViewLifecycleOwner(), payWayInfoList -> setPayWayListData(payWayInfoList));
        // Merges one edited entry by matching bm. With no match the entry is appended, and the
        // content group is revealed in case the list had been empty. A match replaces that row.
        mPayWayEditViewModel.updatePayWayInfoLiveData.observe(getViewLifecycleOwner(), payWayInfo -> {
            int index = -1;
            for (int i = 0; i < mPayWayListAdapter.getItems().size(); i++) {
                PayWayInfo tempPayWayInfo = mPayWayListAdapter.getItems().get(i);
                if (payWayInfo.getBm().equals(tempPayWayInfo.getBm())) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                mPayWayListAdapter.getItems().add(payWayInfo);
                groupContent.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            } else {
                mPayWayListAdapter.getItems().set(index, payWayInfo);
            }
            // The list is re-sorted ascending by xl. For example, rows with xl 1 and 3 plus a new
            // entry with xl 2 (appended last) end up in the order 1, 2, 3. notifyDataSetChanged is
            // used because the sort can move any row.
            Collections.sort(mPayWayListAdapter.getItems(), (payWayInfo1, t1) -> payWayInfo1.getXl() - t1.getXl());
            mPayWayListAdapter.notifyDataSetChanged();
        });
    }

    /**
     * When ListUtil.isNull rejects the incoming list, the adapter keeps its previous items; only
     * the content group is hidden behind the no-data image.
     */
    private void setPayWayListData(List<PayWayInfo> payWayInfoList) {
        AppLog.debug(TAG, "setPayWayListData");
        if (!ListUtil.isNull(payWayInfoList)) {
            mPayWayListAdapter.setItems(payWayInfoList);
            groupContent.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        } else {
            groupContent.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(toggleCustomSort, new MyClick(toggleCustomSort));
        // The checked state drives the adapter's sort icons. Drag availability needs no extra
        // state, because isLongPressDragEnabled reads isChecked on every long press.
        toggleCustomSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mPayWayListAdapter.setSortIcon(b);
            }
        });
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        toggleCustomSort.setOnCheckedChangeListener(null);
    }

    /**
     * Set by onMove and cleared on the next ACTION_UP. It pairs each drag gesture with a single
     * save.
     */
    private boolean isDragSwapPosition;
    private ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Swipe directions are declared here, but isItemViewSwipeEnabled returns false, so
            // only vertical dragging ever takes effect.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            Collections.swap(mPayWayListAdapter.getItems(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
            mPayWayListAdapter.swap(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            // Returning true tells ItemTouchHelper the move was accepted, so it keeps tracking the
            // drag. The row is then animated to the target position.
            mPayWayListAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            isDragSwapPosition = true;
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        // Long-press drag is available only while the custom-sort toggle is checked.
        @Override
        public boolean isLongPressDragEnabled() {
            return toggleCustomSort.isChecked();
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }
    });

    /**
     * Runnable handed to DoubleClickHelper for each clickable view; it dispatches on the view's
     * id.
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
                    // Users without the pay-way audit permission get a tip message instead.
                    // Otherwise PayWayEditFragment opens without a bm, unlike a row tap.
                    if (!UserAuthorityHelper.hasPayWayAudit(UserConstants.USER_INFO)) {
                        tipMsg("你没有操作的权限");
                    } else {
                        addFragment(R.id.contentFrame, PayWayEditFragment.newInstance(), true);
                    }
                    break;
            }
        }
    }
}
