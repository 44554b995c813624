/*
 * Shows the add-price promotions loaded by AddPriceViewModel, lets the user filter them by name,
 * and opens AddPriceEditFragment to create or edit an entry. The view model keeps the full list.
 * This fragment keeps addPriceList, a working copy that backs the adapter and is cleared and
 * refilled on every load, search or edit. Both view models come from the activity, so a
 * PromotionInfo posted to AddPriceEditViewModel.updateAddPriceInfoLiveData through that shared
 * instance is merged into both lists here. initViewCreateData and initObserve dereference the view
 * models, so they rely on initViewModel having run first.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.PromotionInfo;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;
import com.ixletia.manage.clubhouse.widget.EditText_Clear;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddPriceFragment extends BaseFragment {

    private static final String TAG = "AddPriceFragment";

    private EditText_Clear etSearch;
    private RecyclerView rvList;
    private ImageView ivNoData;

    private AddPriceViewModel mAddPriceViewModel;
    private AddPriceEditViewModel mAddPriceEditViewModel;
    /**
     * Working copy shown by the adapter. The adapter holds this same list instance, so it is only
     * ever changed in place with clear, addAll, add or set and is never reassigned.
     */
    private List<PromotionInfo> addPriceList = new ArrayList<>();
    private CommonAdapter<PromotionInfo> mAddPriceAdapter;
    /**
     * Kept as a field so removeListener detaches the same watcher instance that initListener
     * attached.
     */
    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher();

    public AddPriceFragment() {
        // Required empty public constructor
    }


    public static AddPriceFragment newInstance() {
        return new AddPriceFragment();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_buy_gifts;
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
        etSearch = findViewById(R.id.etSearch);
        rvList = findViewById(R.id.rvList);
        ivNoData = findViewById(R.id.ivNoData);

    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initAdapter() {

        // Rows are bound by position from addPriceList. The click listener captures that row's own
        // info, so it opens the editor with the right getBm() even while a filtered list is shown.
        mAddPriceAdapter = new CommonAdapter<PromotionInfo>(getContext(), R.layout.item_add_price, addPriceList) {
            @Override
            protected void convert(ViewHolder holder, final PromotionInfo info, int position) {

                holder.setText(R.id.tvName, info.getMc())
                        .setText(R.id.tvSupportBusinessValue, getSupportText(info.getSfwx()))
                        .setText(R.id.tvHdfsValue, Helper.getAddPriceHdfsText(info.getZhfs()));
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addFragment(R.id.contentFrame, AddPriceEditFragment.newInstance(info.getBm()), true);
                    }
                });
            }
        };

        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(mAddPriceAdapter);

    }

    @Override
    protected void initViewModel() {
        // Scoped to the activity rather than to this fragment, so every fragment in the activity
        // that asks for it gets the same instance and its loaded list.
        mAddPriceViewModel = new ViewModelProvider(requireActivity()).get(AddPriceViewModel.class);
        // Also activity-scoped, so the observer below reacts to whatever any holder of this
        // instance posts.
        mAddPriceEditViewModel = new ViewModelProvider(requireActivity()).get(AddPriceEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Sets up the titles and starts the network load. Results arrive only through the LiveData
        // observed in initObserve.
        mAddPriceViewModel.init();
    }

    @Override
    protected void initObserve() {
        mAddPriceViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));
        mAddPriceViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mAddPriceViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));
        mAddPriceViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mAddPriceViewModel.isShowProgress.observe(getViewLifecycleOwner(), show -> ActivityUtils.displayDialog(waitDialog, show));
        // A new load replaces the working copy wholesale, discarding any filter result currently
        // on screen.
        mAddPriceViewModel.addPriceListLiveData.observe(getViewLifecycleOwner(), new Observer<List<PromotionInfo>>() {
            @Override
            public void onChanged(List<PromotionInfo> list) {
                addPriceList.clear();
                addPriceList.addAll(list);
                displayUi(addPriceList);
            }
        });
        mAddPriceEditViewModel.updateAddPriceInfoLiveData.observe(getViewLifecycleOwner(), new Observer<PromotionInfo>() {

            @Override
            public void onChanged(PromotionInfo info) {
                // Upsert keyed on getBm(). For example, with entries whose getBm() are A and B, an
                // incoming B replaces index 1, while an incoming C is appended at index 2.
                int position = -1;
                for (int i = 0; i < addPriceList.size(); i++) {
                    PromotionInfo addPriceInfo = addPriceList.get(i);
                    if (info.getBm().equals(addPriceInfo.getBm())) {
                        position = i;
                        break;
                    }
                }
                if (position < 0) {
                    addPriceList.add(info);
                } else {
                    addPriceList.set(position, info);
                }
                // Applies the same upsert to the view model's full list so later searches include
                // the change.
                mAddPriceViewModel.addOrUpdate(info);
                displayUi(addPriceList);
            }
        });
    }

    /**
     * Switches between the list and the no-data image. The adapter is notified only when
     * ListUtil.isNull(list) is false.
     */
    private void displayUi(List<PromotionInfo> list) {
        if (!ListUtil.isNull(list)) {
            rvList.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
            mAddPriceAdapter.notifyDataSetChanged();
        } else {
            rvList.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        // Every text change runs search, so the list filters live as the user types.
        etSearch.addTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        etSearch.removeTextChangedListener(searchTextWatcher);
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
            // Each edit re-filters from the view model's full list, so deleting characters widens
            // the result again.
            search(s.toString());
        }
    }

    /**
     * search returns a new list, so clearing addPriceList first never empties the view model's
     * full copy.
     */
    private void search(String name) {
        addPriceList.clear();
        addPriceList.addAll(mAddPriceViewModel.search(name));
        displayUi(addPriceList);
    }

    private class MyClick implements Runnable {

        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {

            // Dispatches on the id of the view given to the constructor, so one class serves both
            // title buttons.
            switch (view.getId()) {

                case R.id.left_title:
                    popBack();
                    break;

                case R.id.right_title:
                    // Creating an entry needs the permission checked by
                    // UserAuthorityHelper.hasBuyGiftsAudit. Without it a tip is shown and no
                    // editor opens.
                    if (!UserAuthorityHelper.hasBuyGiftsAudit(UserConstants.USER_INFO)) {
                        tipMsg("你没有操作的权限");
                        return;
                    }
                    // Unlike the row click, no code is passed, so the editor opens for a new
                    // entry.
                    addFragment(R.id.contentFrame, AddPriceEditFragment.newInstance(), true);
                    break;

            }

        }
    }

    /**
     * Maps getSfwx() to a label. Null or empty and "1" give POS_AND_ONLINE_ORDER, "0" gives
     * ONLY_POS_ORDER and "2" gives ONLY_ONLINE_ORDER. Any other value, such as "5", also falls
     * back to POS_AND_ONLINE_ORDER.
     */
    private String getSupportText(String value) {

        if (StringUtil.isNull(value)) {
            return Constants.POS_AND_ONLINE_ORDER;
        }

        if (value.equals("0")) {
            return Constants.ONLY_POS_ORDER;
        } else if (value.equals("1")) {
            return Constants.POS_AND_ONLINE_ORDER;
        } else if (value.equals("2")) {
            return Constants.ONLY_ONLINE_ORDER;
        } else {
            return Constants.POS_AND_ONLINE_ORDER;
        }
    }
}
