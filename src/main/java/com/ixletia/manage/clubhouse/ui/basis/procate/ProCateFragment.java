/*
 * Shows the category list and lets the user open, add and reorder categories. Rows come from
 * ProCateViewModel's list event. A row click opens ProCateEditFragment with that row's lbbm, and
 * the right title opens it through the no-argument factory. While the sort toggle is checked, a
 * long press starts a vertical drag: onMove swaps rows and sets isDragSwapPosition, and the touch
 * listener saves the whole list when the finger lifts. Saved edits come back through the
 * activity-scoped ProCateEditViewModel and are merged into the adapter's list by lbbm, then
 * re-sorted by xl.
 */
package com.ixletia.manage.clubhouse.ui.basis.procate;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.widget.NoLastDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类别设置：类别列表，自定义排序
 */
public class ProCateFragment extends BaseFragment {
    private static final String TAG = "ProCateFragment";

    public static ProCateFragment newInstance() {
        return new ProCateFragment();
    }

    private Group groupContent;
    private ToggleButton toggleCustomSort;
    private RecyclerView list;
    private ImageView ivNoData;

    private ProCateListAdapter mProCateListAdapter;
    private ProCateViewModel mProCateViewModel;
    private ProCateEditViewModel mProCateEditViewModel;

    /**
     * Set by onMove and cleared on the next ACTION_UP, so only a gesture that actually moved a row
     * triggers a save; a long press with no move saves nothing.
     */
    private boolean isDragSwapPosition;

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
        // A row click passes that row's lbbm to the edit screen's factory.
        mProCateListAdapter = new ProCateListAdapter(new ArrayList<>(),
                proCateInfo -> addFragment(R.id.contentFrame, ProCateEditFragment.newInstance(proCateInfo.getLbbm()), true));
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        NoLastDecoration decoration = new NoLastDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.item_divider));
        list.addItemDecoration(decoration);
        list.setAdapter(mProCateListAdapter);
        // a finished drag reorder is saved when the finger is lifted
        list.setOnTouchListener((v, event) -> {
            // The flag is cleared before saving, so one lift sends one save. Returning false
            // leaves the event unconsumed, so scrolling and the ItemTouchHelper still receive it.
            if (event.getAction() == MotionEvent.ACTION_UP && isDragSwapPosition) {
                isDragSwapPosition = false;
                mProCateViewModel.saveProCateData(mProCateListAdapter.getItems());
            }
            return false;
        });
        // helper is a field initializer, so it already exists when the list is set up here.
        helper.attachToRecyclerView(list);
    }

    private final ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Allows only up and down drags; the swipe flags of 0 agree with
            // isItemViewSwipeEnabled returning false.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // ItemTouchHelper calls this each time the dragged row crosses a target, so a long
            // drag runs several swaps in turn. Positions are read from the holders before
            // notifyItemMoved animates the row.
            Collections.swap(mProCateListAdapter.getItems(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
            mProCateListAdapter.swap(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            mProCateListAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            // Marks the gesture as a reorder so the touch listener saves on lift.
            isDragSwapPosition = true;
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // While a drag or other non-idle action is active, a holder implementing
            // IItemTouchHelperViewHolder gets onItemSelected. clearView below calls onItemClear
            // when the row is released, and that pairing resets its look.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof IItemTouchHelperViewHolder) {
                ((IItemTouchHelperViewHolder) viewHolder).onItemSelected();
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (viewHolder instanceof IItemTouchHelperViewHolder) {
                ((IItemTouchHelperViewHolder) viewHolder).onItemClear();
            }
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Read each time a long press starts, so dragging is possible only while the custom
            // sort toggle is checked.
            return toggleCustomSort.isChecked();
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }
    });

    @Override
    protected void initViewModel() {
        // Both ViewModels come from the activity's provider, so any screen of the same activity
        // that fetches these classes shares one instance. That is how saves made in the edit
        // screen reach the observer in initObserve.
        mProCateViewModel = new ViewModelProvider(requireActivity()).get(ProCateViewModel.class);
        mProCateEditViewModel = new ViewModelProvider(requireActivity()).get(ProCateEditViewModel.class);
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
        mProCateViewModel.init();
    }

    @Override
    protected void initObserve() {
        mProCateViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mProCateViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mProCateViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mProCateViewModel.isShowProgress.observe(getViewLifecycleOwner(), isShowProgress -> ActivityUtils.displayDialog(waitDialog, isShowProgress));
        mProCateViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), msg -> tipMsg(msg));
        // A fresh load replaces the adapter's rows and switches between the content and the empty
        // view.
        mProCateViewModel.proCateListLiveData.observe(getViewLifecycleOwner(), proCateInfoList -> {
            mProCateListAdapter.setItems(proCateInfoList);
            displayUi(proCateInfoList);
        });
        mProCateEditViewModel.updateProCateInfoLiveData.observe(getViewLifecycleOwner(), proCateInfo -> {
            // Mutates the adapter's own list in place. A saved category whose lbbm matches a row
            // replaces it; otherwise it is appended. The saved item's lbbm must be non-null, since
            // equals is called on it.
            List<ProCateInfo> items = mProCateListAdapter.getItems();
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                if (proCateInfo.getLbbm().equals(items.get(i).getLbbm())) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                items.add(proCateInfo);
            } else {
                items.set(index, proCateInfo);
            }
            // Sorts ascending by xl, so xl values 3, 1, 2 become 1, 2, 3 and an edited xl moves
            // its row. notifyDataSetChanged then redraws everything, because any number of rows
            // may have shifted.
            Collections.sort(items, (o1, o2) -> o1.getXl() - o2.getXl());
            mProCateListAdapter.notifyDataSetChanged();
            displayUi(items);
        });
    }

    private void displayUi(List<ProCateInfo> proCateInfoList) {
        // When ListUtil.isNull reports true, the content group is hidden and the no-data image
        // shown; otherwise the reverse.
        groupContent.setVisibility(ListUtil.isNull(proCateInfoList) ? View.GONE : View.VISIBLE);
        ivNoData.setVisibility(ListUtil.isNull(proCateInfoList) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, () -> popBack());
        DoubleClickHelper.click(tvRightTitle, () -> addFragment(R.id.contentFrame, ProCateEditFragment.newInstance(), true));
        // The toggle itself only changes the row icons through setSortIcon; drag permission is
        // read from it separately in isLongPressDragEnabled.
        toggleCustomSort.setOnCheckedChangeListener((buttonView, isChecked) -> mProCateListAdapter.setSortIcon(isChecked));
    }

    @Override
    protected void removeListener() {
        // Detaches the listeners set in initListener so they do not outlive the view.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        toggleCustomSort.setOnCheckedChangeListener(null);
    }
}
