/*
 * Lists sb settings and lets the user open, add and reorder them. Rows come from
 * SbSettingViewModel's list event. A row click opens SbSettingEditFragment with the row's xh, and
 * the right title opens it through the no-argument factory. While the sort toggle is checked, a
 * long press drags a row vertically, and the whole list is saved when the finger lifts. Saved
 * edits arrive through the activity-scoped SbSettingEditViewModel and are merged by xh, then
 * sorted by pxh.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import android.view.MotionEvent;
import android.view.View;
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
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.SbSettingInfo;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.widget.NoLastDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 市别设置：市别列表，自定义排序
 */
public class SbSettingFragment extends BaseFragment {
    private static final String TAG = "SbSettingFragment";

    public static SbSettingFragment newInstance() {
        return new SbSettingFragment();
    }

    private Group groupContent;
    private ToggleButton toggleCustomSort;
    private RecyclerView list;
    private ImageView ivNoData;

    private SbSettingListAdapter mSbSettingListAdapter;
    private SbSettingViewModel mSbSettingViewModel;
    private SbSettingEditViewModel mSbSettingEditViewModel;

    /**
     * Set by onMove and cleared on the next ACTION_UP, so only a gesture that actually moved a row
     * leads to a save.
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
        mSbSettingListAdapter = new SbSettingListAdapter(new ArrayList<>(),
                info -> addFragment(R.id.contentFrame, SbSettingEditFragment.newInstance(info.getXh()), true));
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        NoLastDecoration decoration = new NoLastDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.item_divider));
        list.addItemDecoration(decoration);
        list.setAdapter(mSbSettingListAdapter);
        // a finished drag reorder is saved when the finger is lifted
        list.setOnTouchListener((v, event) -> {
            // Clearing the flag first means one lift sends one save. Returning false keeps the
            // event flowing to scrolling and the ItemTouchHelper.
            if (event.getAction() == MotionEvent.ACTION_UP && isDragSwapPosition) {
                isDragSwapPosition = false;
                mSbSettingViewModel.saveSbSettingData(mSbSettingListAdapter.getItems());
            }
            return false;
        });
        helper.attachToRecyclerView(list);
    }

    private final ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Vertical drags only; the swipe flags of 0 agree with isItemViewSwipeEnabled
            // returning false.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Runs each time the dragged row crosses a target, so a long drag performs several
            // swaps before the lift triggers a save.
            Collections.swap(mSbSettingListAdapter.getItems(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
            mSbSettingListAdapter.swap(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            mSbSettingListAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            isDragSwapPosition = true;
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Checked at the start of each long press, so dragging works only in custom sort mode.
            return toggleCustomSort.isChecked();
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }
    });

    @Override
    protected void initViewModel() {
        // Activity scope lets this screen share the edit ViewModel with the edit screen, which is
        // how its saves reach the observer in initObserve.
        mSbSettingViewModel = new ViewModelProvider(requireActivity()).get(SbSettingViewModel.class);
        mSbSettingEditViewModel = new ViewModelProvider(requireActivity()).get(SbSettingEditViewModel.class);
    }

    @Override
    protected int setLayout() {
        // Reuses the category screen's layout, so every id looked up in initView must exist in
        // fragment_pro_cate.
        return R.layout.fragment_pro_cate;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initViewCreateData() {
        mSbSettingViewModel.init();
    }

    @Override
    protected void initObserve() {
        mSbSettingViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mSbSettingViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mSbSettingViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mSbSettingViewModel.isShowProgress.observe(getViewLifecycleOwner(), isShowProgress -> ActivityUtils.displayDialog(waitDialog, isShowProgress));
        mSbSettingViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), msg -> tipMsg(msg));
        // A fresh load replaces the adapter's rows and switches between the content and the empty
        // view.
        mSbSettingViewModel.sbSettingListLiveData.observe(getViewLifecycleOwner(), sbSettingInfos -> {
            mSbSettingListAdapter.setItems(sbSettingInfos);
            displayUi(sbSettingInfos);
        });
        mSbSettingEditViewModel.updateSbInfoLiveData.observe(getViewLifecycleOwner(), sbSettingInfo -> {
            // Edits the adapter's list in place: the row with the same xh is replaced, or the item
            // is appended. The saved item's xh must be non-null, because equals is called on it.
            List<SbSettingInfo> items = mSbSettingListAdapter.getItems();
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                if (sbSettingInfo.getXh().equals(items.get(i).getXh())) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                items.add(sbSettingInfo);
            } else {
                items.set(index, sbSettingInfo);
            }
            // Orders ascending by pxh, so pxh values 2, 3, 1 become 1, 2, 3. The full refresh is
            // needed because the sort may move many rows.
            Collections.sort(items, (o1, o2) -> o1.getPxh() - o2.getPxh());
            mSbSettingListAdapter.notifyDataSetChanged();
            displayUi(items);
        });
    }

    private void displayUi(List<SbSettingInfo> sbSettingInfos) {
        // ListUtil.isNull decides which of the content group and the no-data image is visible.
        groupContent.setVisibility(ListUtil.isNull(sbSettingInfos) ? View.GONE : View.VISIBLE);
        ivNoData.setVisibility(ListUtil.isNull(sbSettingInfos) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, () -> popBack());
        DoubleClickHelper.click(tvRightTitle, () -> addFragment(R.id.contentFrame, SbSettingEditFragment.newInstance(), true));
        // Only updates the row sort icons; drag permission is read from the toggle in
        // isLongPressDragEnabled.
        toggleCustomSort.setOnCheckedChangeListener((buttonView, isChecked) -> mSbSettingListAdapter.setSortIcon(isChecked));
    }

    @Override
    protected void removeListener() {
        // Detaches the listeners set in initListener.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        toggleCustomSort.setOnCheckedChangeListener(null);
    }
}
