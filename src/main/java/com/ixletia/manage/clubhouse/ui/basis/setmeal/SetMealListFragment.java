/*
 * Shows one category tab of set meals as a vertical list. The activity-scoped SetMealViewModel
 * holds the full loaded list that every tab shares. This fragment's own SetMealListViewModel
 * narrows that list to the tab's category, or to a search text, and publishes the result. The
 * observer copies each published list into the adapter and switches between the list and the
 * empty-state image. Tapping a row opens SetMealEditFragment for that row's getXmbh() value, and
 * refreshData later patches the edited row in place.
 */
package com.ixletia.manage.clubhouse.ui.basis.setmeal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.SetMealInfo;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 商品列表
 */
public class SetMealListFragment extends BaseFragment {

    private static final String TAG = "ProductListFragment";

    private RecyclerView list;
    private ImageView ivNoData;
    private SmartRefreshLayout srlOrderList;

    private String tabName;
    private SetMealListViewModel mSetMealListViewModel;
    private SetMealViewModel mSetMealViewModel;
    private SetMealAdapter setMealAdapter;

    /**
     * The category name goes into the arguments so it survives fragment re-creation; initArgument
     * reads it back into tabName and falls back to an empty string.
     */
    public static SetMealListFragment newInstance(String name) {

        Bundle args = new Bundle();
        args.putString(Constants.SET_MEAL_CATE_NAME,name);
        SetMealListFragment fragment = new SetMealListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            tabName = getArguments().getString(Constants.SET_MEAL_CATE_NAME,  "");
        }

    }

    @Override
    protected int setLayout() {
        return R.layout.item_recycleview;
    }

    @Override
    protected void initView() {
        list = findViewById(R.id.list);
        ivNoData = findViewById(R.id.ivNoData);
        srlOrderList = findViewById(R.id.srlOrderList);
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initAdapter() {
        AppLog.debug(TAG,"setAdapter");
        // The adapter starts empty and gets its rows through initObserve. A click pushes the edit
        // screen into contentFrame, keyed by the row's getXmbh().
        setMealAdapter = new SetMealAdapter(new ArrayList<>(),
                info -> addFragment(R.id.contentFrame, SetMealEditFragment.newInstance(info.getXmbh()), true));

        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        list.setAdapter(setMealAdapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initViewModel() {
        // Obtained from the activity so every tab reads the same full list; the list view model is
        // scoped to this fragment, so each tab filters on its own.
        mSetMealViewModel = new ViewModelProvider(requireActivity()).get(SetMealViewModel.class);
        mSetMealListViewModel = new ViewModelProvider(this).get(SetMealListViewModel.class);
    }

    @Override
    protected void removeListener() {

    }

    @Override
    protected void initViewCreateData() {
        // Pull-to-refresh and load-more are both off; the list changes only through init, filter
        // and refreshData.
        srlOrderList.setEnableRefresh(false);
        srlOrderList.setEnableLoadMore(false);
        mSetMealListViewModel.init(tabName, mSetMealViewModel.getAllSetMeal());
    }

    @Override
    protected void initObserve() {
        mSetMealListViewModel.setMealList.observe(getViewLifecycleOwner(), new Observer<List<SetMealInfo>>() {
            @Override
            public void onChanged(List<SetMealInfo> list) {
                // An empty result hides the list and shows ivNoData, but it leaves the adapter's
                // previous items in place.
                if (list.size() > 0) {
                    // The adapter gets its own copy, so refreshData's later set() does not touch
                    // the list held by the view model.
                    List<SetMealInfo>  items = new ArrayList<>();
                    items.addAll(list);
                    setMealAdapter.setItems(items);

                    SetMealListFragment.this.list.setVisibility(View.VISIBLE);
                    ivNoData.setVisibility(View.GONE);
                } else {
                    SetMealListFragment.this.list.setVisibility(View.GONE);
                    ivNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    /**
     * With non-empty text the search spans every category, not just this tab; clearing the text
     * brings back the tab's own rows.
     */
    public  void filter(String text) {
        mSetMealListViewModel.filterGoods(tabName, text, mSetMealViewModel.getAllSetMeal());
    }

    public void refreshData(SetMealInfo data) {
        // Rows are matched by getXmbh(). The loop does not stop at a match, so if several rows
        // share the code, the last one is replaced. With no match, nothing changes.
        int itemCount = setMealAdapter.getItemCount();
        int position = -1;
        for (int i = 0; i < itemCount; i++) {
            SetMealInfo item = setMealAdapter.getItems().get(i);
            if (item.getXmbh().equals(data.getXmbh())) {
                position = i;
            }
        }
        if (position >= 0) {
            setMealAdapter.getItems().set( position, data);
            setMealAdapter.notifyDataSetChanged();
        }
    }


}
