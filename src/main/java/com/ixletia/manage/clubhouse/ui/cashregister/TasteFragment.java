/*
 * Shows the list of tastes and opens the editor for one of them or for a new one. The list is
 * loaded by TasteViewModel.init and filled from its tasteListLiveData. While the custom sort
 * toggle is checked, a long-press drag reorders rows; lifting the finger after any move sends the
 * whole reordered list to TasteViewModel.saveTasteData. The TasteEditViewModel is scoped to the
 * activity, and its saved-taste event is merged back into the list, which is then sorted by pxh.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.TasteInfo;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;
import com.ixletia.manage.clubhouse.widget.NoLastDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TasteFragment extends BaseFragment {
    private static final String TAG = "TasteFragment";

    public static TasteFragment newInstance() {
        return new TasteFragment();
    }

    @Override
    protected String setTag() {
        return TAG;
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

    private TasteListAdapter mTasteListAdapter;

    private Group groupContent;
    private ToggleButton toggleCustomSort;
    private RecyclerView list;
    private ImageView ivNoData;

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initAdapter() {
        // A tap opens the editor for that taste's pzbm; a long press does nothing.
        mTasteListAdapter = new TasteListAdapter(new ArrayList<>(), new TasteListAdapter.MenuItemClickListener() {
            @Override
            public void onItemClicked(TasteInfo tasteInfo) {
                addFragment(R.id.contentFrame, TasteEditFragment.newInstance(tasteInfo.getPzbm()), true);
            }

            @Override
            public void onItemLongClicked(TasteInfo tasteInfo) {

            }
        });

        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        NoLastDecoration decoration = new NoLastDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.item_divider));
        list.addItemDecoration(decoration);
        list.setAdapter(mTasteListAdapter);

        // a finished drag reorder is saved when the finger is lifted
        list.setOnTouchListener((view, event) -> {
            // isDragSwapPosition is set only by onMove, so a plain tap or scroll never saves. It
            // is cleared before saving so a later lift does not save again, and returning false
            // leaves normal touch handling to the RecyclerView.
            if (event.getAction() == MotionEvent.ACTION_UP && isDragSwapPosition) {
                AppLog.debug(TAG, "on up touch");
                isDragSwapPosition = false;
                saveTasteData();
            }
            return false;
        });

        // Attached after the adapter is set, since drag callbacks read mTasteListAdapter.
        helper.attachToRecyclerView(list);
    }

    /**
     * Sends every adapter item in its current order, not just the rows that moved.
     */
    private void saveTasteData() {
        mTasteViewModel.saveTasteData(mTasteListAdapter.getItems());
    }

    /**
     * True from the first onMove of a drag until the next ACTION_UP saves.
     */
    private boolean isDragSwapPosition;

    private ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Left and right swipe flags are declared, but isItemViewSwipeEnabled returns false,
            // so swipe never starts and onSwiped is left empty.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
            // ItemTouchHelper calls onMove each time the dragged row passes a neighbour. A drag
            // across several rows therefore arrives as a chain of adjacent swaps, and each one is
            // also recorded in the adapter and animated.
            Collections.swap(mTasteListAdapter.getItems(), viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
            mTasteListAdapter.swap(viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
            mTasteListAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());

            isDragSwapPosition = true;
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Drag is re-checked on every long press, so toggling sort off stops new drags
            // immediately.
            return toggleCustomSort.isChecked();
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }
    });

    private TasteViewModel mTasteViewModel;
    private TasteEditViewModel mTasteEditViewModel;

    @Override
    protected int setLayout() {
        return R.layout.fragment_pro_cate;
    }

    @Override
    protected void initViewModel() {
        // Both are activity-scoped, so they outlive this fragment, and events the editor raises on
        // TasteEditViewModel reach the observer below.
        mTasteViewModel = new ViewModelProvider(requireActivity()).get(TasteViewModel.class);
        mTasteEditViewModel = new ViewModelProvider(requireActivity()).get(TasteEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        mTasteViewModel.init();
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        toggleCustomSort.setOnCheckedChangeListener(null);
    }

    @Override
    protected void initObserve() {
        mTasteViewModel.tvTitle.observe(getViewLifecycleOwner(), tt -> setTitleInfo(tvTitle, tt));
        mTasteViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), tt -> setTitleInfo(tvLeftTitle, tt));
        mTasteViewModel.tvRightTitle.observe(getViewLifecycleOwner(), tt -> setTitleInfo(tvRightTitle, tt));

        mTasteViewModel.isShowProgress.observe(getViewLifecycleOwner(), isShowProgress -> ActivityUtils.displayDialog(waitDialog, isShowProgress));
        mTasteViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), msg -> tipMsg(msg));

        mTasteViewModel.tasteListLiveData.observe(getViewLifecycleOwner(), tasterInfos -> setTasteListData(tasterInfos));

        // The saved taste is matched by pzbm, which must not be null. It replaces the matching row
        // or is appended if new, and then the list is re-sorted by ascending pxh. Example: rows
        // with pxh 1, 2, 3 and a new taste with pxh 2 become 1, 2, 2(new), 3, because
        // Collections.sort is stable and keeps the existing row ahead.
        mTasteEditViewModel.updateTasteInfoLiveData.observe(getViewLifecycleOwner(), tasteInfo -> {
            List<TasteInfo> items = mTasteListAdapter.getItems();
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                TasteInfo info = items.get(i);
                if (tasteInfo.getPzbm().equals(info.getPzbm())) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                items.add(tasteInfo);
            } else {
                items.set(index, tasteInfo);
            }
            Collections.sort(items, (o1, o2) -> o1.getPxh() - o2.getPxh());
            mTasteListAdapter.notifyDataSetChanged();
            displayUi(items);
        });
    }

    private void setTasteListData(List<TasteInfo> tasterInfos) {
        AppLog.debug(TAG, "setTasteListData");
        // The adapter takes the new list, and the empty-state view is switched to match.
        mTasteListAdapter.setItems(tasterInfos);
        displayUi(tasterInfos);
    }

    /**
     * When ListUtil.isNull reports the list as null or empty, the content group is hidden and the
     * no-data image is shown.
     */
    private void displayUi(List<TasteInfo> tasterInfos) {
        if (!ListUtil.isNull(tasterInfos)) {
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
        toggleCustomSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only changes the row icons; whether drag is allowed is read from the toggle in
                // isLongPressDragEnabled.
                mTasteListAdapter.setSortIcon(isChecked);
            }
        });
    }

    /**
     * Dispatches clicks by view id. toggleCustomSort's id matches no case, so its click does
     * nothing here and its state change is handled by the checked-change listener.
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
                    // Opening the editor without a taste code is allowed only when
                    // UserAuthorityHelper grants the taste permission for the current user.
                    if (!UserAuthorityHelper.hasTasteAudit(UserConstants.USER_INFO)) {
                        tipMsg("你没有操作的权限");
                        return;
                    }
                    addFragment(R.id.contentFrame, TasteEditFragment.newInstance(), true);
                    break;
            }
        }
    }
}
