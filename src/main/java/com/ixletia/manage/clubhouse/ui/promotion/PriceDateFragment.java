/*
 * Lists price-date entries in a vertical list, filters them by keyword, and opens an edit screen
 * either for an existing entry or for a new one. Both view models are taken from the hosting
 * activity, so other fragments of that activity can share the list cache in PriceDateViewModel and
 * the update events of PriceDateEditViewModel. Loaded lists, search results and saved edits all
 * flow into priceDateList, the single list behind the adapter. displayUi then switches between the
 * list and the empty image.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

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
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.PriceDateInfo;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;
import com.ixletia.manage.clubhouse.widget.EditText_Clear;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PriceDateFragment extends BaseFragment {
    private static final String TAG = "PriceDateFragment";
    private EditText_Clear etSearch;
    private RecyclerView rvList;
    private ImageView ivNoData;
    private CommonAdapter<PriceDateInfo> mPriceDateAdapter;
    /**
     * The adapter is built over this list instance, so the list is only changed in place (clear,
     * addAll, set, add) and never reassigned. It holds the visible, possibly filtered, rows, while
     * the full set stays cached in PriceDateViewModel.
     */
    private List<PriceDateInfo> priceDateList = new ArrayList<>();
    private PriceDateViewModel mPriceDateViewModel;
    private PriceDateEditViewModel mPriceDateEditViewModel;
    /**
     * Kept as a field so that removeListener can detach the same watcher instance that
     * initListener attached.
     */
    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher();

    public static PriceDateFragment newInstance() {
        return new PriceDateFragment();
    }

    @Override
    protected void initArgument() {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_price_date;
    }

    @Override
    protected String setTag() {
        return TAG;
    }


    @Override
    protected void initView() {
        // tvTitle and the two side titles are inherited fields. They must be bound here because
        // initObserve fills them and initListener attaches clicks to them.
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etSearch = findViewById(R.id.etSearch);
        rvList = findViewById(R.id.rvList);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initAdapter() {
        mPriceDateAdapter = new CommonAdapter<PriceDateInfo>(getContext(), R.layout.item_price_date, priceDateList) {
            @Override
            protected void convert(ViewHolder holder, PriceDateInfo item, int position) {
                holder.setText(R.id.tvZjf, item.getCxdh());
                holder.setText(R.id.tvZymdValue, item.getBmmc());
                // Falls back to Constants.EVERY_WEEK whenever StringUtil.isNull reports the row's
                // time type as missing.
                holder.setText(R.id.tvZqlxValue, StringUtil.isNull(item.getTime_type()) ? Constants.EVERY_WEEK : item.getTime_type());

                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes this row's cxdh so the edit screen opens an existing entry,
                        // unlike the no-argument newInstance used for adding.
                        addFragment(R.id.contentFrame, PriceDateEditFragment.newInstance(item.getCxdh()), true);
                    }
                });
            }
        };
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(mPriceDateAdapter);
    }

    @Override
    protected void initViewModel() {
        mPriceDateViewModel = new ViewModelProvider(requireActivity()).get(PriceDateViewModel.class);
        mPriceDateEditViewModel = new ViewModelProvider(requireActivity()).get(PriceDateEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Sets the titles and starts the list request. The results arrive later through the
        // LiveData registered in initObserve.
        mPriceDateViewModel.init();
    }

    @Override
    protected void initObserve() {
        // Every observer uses the view lifecycle owner, so it stops when the view is destroyed and
        // is registered again when the view is recreated.
        mPriceDateViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> {
            setTitleInfo(tvTitle, info);
        });
        mPriceDateViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> {
            setTitleInfo(tvLeftTitle, info);
        });
        mPriceDateViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> {
            setTitleInfo(tvRightTitle, info);
        });
        mPriceDateViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), s -> {
            tipMsg(s);
        });
        mPriceDateViewModel.isShowProgress.observe(getViewLifecycleOwner(), b -> {
            ActivityUtils.displayDialog(waitDialog, b);
        });
        mPriceDateViewModel.priceDateListLiveData.observe(getViewLifecycleOwner(), new Observer<List<PriceDateInfo>>() {
            @Override
            public void onChanged(List<PriceDateInfo> priceDateInfos) {
                // Copies the received list rather than keeping it, because that list is the view
                // model's own cache. A later search clears this list, and that must not empty the
                // cache.
                priceDateList.clear();
                priceDateList.addAll(priceDateInfos);
                displayUi(priceDateList);
            }
        });
        // Applies an entry saved on the edit screen: the row with the same cxdh is replaced,
        // otherwise the entry is appended. For example, with rows A and B, a saved B replaces
        // index 1 and a saved C is added at index 2. The entry is also passed to addOrUpdate so
        // that later searches include it.
        mPriceDateEditViewModel.updatePriceDateInfoLiveData.observe(getViewLifecycleOwner(), info -> {
            int pos = -1;
            for (int i = 0; i < priceDateList.size(); i++) {
                PriceDateInfo priceDateInfo = priceDateList.get(i);
                if (info.getCxdh().equals(priceDateInfo.getCxdh())) {
                    pos = i;
                    break;
                }
            }
            if (pos < 0) {
                priceDateList.add(info);
            } else {
                priceDateList.set(pos, info);
            }

            mPriceDateViewModel.addOrUpdate(info);

            displayUi(priceDateList);
        });
    }

    /**
     * The adapter is refreshed only when there are rows to show. For a list that ListUtil.isNull
     * treats as null or empty, the list view is hidden and the no-data image is shown instead.
     */
    private void displayUi(List<PriceDateInfo> priceDateInfos) {
        if (!ListUtil.isNull(priceDateInfos)) {
            rvList.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
            mPriceDateAdapter.notifyDataSetChanged();
        } else {
            rvList.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initListener() {
        // Each title view gets its own MyClick, which decides what to do from the id of the view
        // it was given.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        etSearch.addTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void removeListener() {
        // Clears the click listeners on both titles and detaches the search watcher added in
        // initListener.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        etSearch.removeTextChangedListener(searchTextWatcher);
    }

    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // The left title pops back. The right title opens the edit screen without a cxdh, for
            // a new entry, but only when the user holds the price-date audit right; otherwise a
            // tip is shown and nothing opens.
            switch (view.getId()) {
                case R.id.left_title:
                    popBack();
                    break;
                case R.id.right_title:
                    if (!UserAuthorityHelper.hasSalePriceDateAudit(UserConstants.USER_INFO)) {
                        tipMsg("你没有操作的权限");
                        return;
                    }
                    addFragment(R.id.contentFrame, PriceDateEditFragment.newInstance(), true);
                    break;
            }
        }
    }

    class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Filters on every edit, including when the text is cleared, in which case search
            // brings back the full list.
            search(s.toString());
        }
    }

    /**
     * Replaces the visible rows with the result of PriceDateViewModel.search. That result is a new
     * list filtered from the cached set, so clearing the visible list here leaves the cache
     * intact.
     */
    private void search(String keyword) {
        priceDateList.clear();
        priceDateList.addAll(mPriceDateViewModel.search(keyword));
        displayUi(priceDateList);
    }
}
