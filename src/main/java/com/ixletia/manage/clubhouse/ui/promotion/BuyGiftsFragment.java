/*
 * Shows the buy-gift promotion list, lets the user filter it by name, and opens the edit screen to
 * add or change an entry. The data comes from the activity-scoped BuyGiftsViewModel, which holds
 * the master list. The fragment keeps its own copy in buyGiftsList, which the adapter draws from,
 * and it only changes that copy in place. Saves reported by BuyGiftsEditViewModel are merged into
 * both copies by bm, and displayUi switches between the list and the empty image after each
 * change.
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
import com.ixletia.manage.clubhouse.data.bean.PromotionInfo;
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

/**
 * 功能描述：促销-买赠-列表
 */
public class BuyGiftsFragment extends BaseFragment {
    private static final String TAG = "BuyGiftsFragment";
    private BuyGiftsViewModel mBuyGiftsViewModel;
    private BuyGiftsEditViewModel mBuyGiftsEditViewModel;

    private EditText_Clear etSearch;
    private RecyclerView rvList;
    private ImageView ivNoData;


    private CommonAdapter<PromotionInfo> mBuyGiftsAdapter;

    /**
     * Handed to the adapter once and then only cleared, refilled or patched, never reassigned,
     * because the adapter keeps this same reference.
     */
    private List<PromotionInfo> buyGiftsList = new ArrayList<>();

    /**
     * Held as a field so that removeListener can detach the exact instance that initListener
     * attached.
     */
    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher();

    public static BuyGiftsFragment newInstance() {
        return new BuyGiftsFragment();
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_buy_gifts;
    }

    @Override
    protected void initArgument() {

    }

    @Override
    protected void initView() {
        // The three title views are fields inherited from BaseFragment; this fragment fills and
        // wires them.
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etSearch = findViewById(R.id.etSearch);
        rvList = findViewById(R.id.rvList);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initAdapter() {
        // Each row shows the name (mc) and the order-channel label derived from sfwx. Tapping a
        // row opens the edit screen with that entry's bm, while the right title button opens it
        // with no code.
        mBuyGiftsAdapter = new CommonAdapter<PromotionInfo>(getContext(), R.layout.item_buy_gifts, buyGiftsList) {
            @Override
            protected void convert(ViewHolder holder, final PromotionInfo info, int position) {
                holder.setText(R.id.tvName, info.getMc());
                holder.setText(R.id.tvSupportBusinessValue, getSupportText(info.getSfwx()));
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addFragment(R.id.contentFrame, BuyGiftsEditFragment.newInstance(info.getBm()), true);
                    }
                });
            }
        };
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(mBuyGiftsAdapter);
    }

    @Override
    protected void initViewModel() {
        // Both view models come from the activity's ViewModelProvider, so they outlive this
        // fragment, and any fragment of the same activity that asks for the same class receives
        // the same instances.
        mBuyGiftsViewModel = new ViewModelProvider(requireActivity()).get(BuyGiftsViewModel.class);
        mBuyGiftsEditViewModel = new ViewModelProvider(requireActivity()).get(BuyGiftsEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Starts the title setup and the network load; the results arrive through the LiveData
        // fields observed in initObserve.
        mBuyGiftsViewModel.init();
    }

    @Override
    protected void initObserve() {
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are registered again for the next view.
        mBuyGiftsViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));
        mBuyGiftsViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mBuyGiftsViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));
        mBuyGiftsViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), s -> tipMsg(s));
        mBuyGiftsViewModel.isShowProgress.observe(getViewLifecycleOwner(), b -> ActivityUtils.displayDialog(waitDialog, b));
        mBuyGiftsViewModel.buyGiftsListLiveData.observe(getViewLifecycleOwner(), new Observer<List<PromotionInfo>>() {
            @Override
            public void onChanged(List<PromotionInfo> list) {
                // Copies into the adapter's list instead of assigning it, so the adapter's
                // reference stays valid.
                buyGiftsList.clear();
                buyGiftsList.addAll(list);
                displayUi(buyGiftsList);
            }
        });
        // Upsert by code. With entries A and B shown, a saved B replaces index 1 in place, while a
        // saved C is appended at the end. The master list in BuyGiftsViewModel is patched the same
        // way so that later searches include the change.
        mBuyGiftsEditViewModel.updateBuyGiftsInfoLiveData.observe(getViewLifecycleOwner(), info -> {
            int position = -1;
            for (int i = 0; i < buyGiftsList.size(); i++) {
                PromotionInfo localInfo = buyGiftsList.get(i);
                if (info.getBm().equals(localInfo.getBm())) {
                    position = i;
                    break;
                }
            }
            if (position < 0) {
                buyGiftsList.add(info);
            } else {
                buyGiftsList.set(position, info);
            }
            mBuyGiftsViewModel.addOrUpdate(info);
            displayUi(buyGiftsList);
        });
    }

    /**
     * When ListUtil.isNull rejects the list, the RecyclerView is hidden and the no-data image
     * shown, and no adapter refresh is issued. Otherwise the list is shown and fully redrawn with
     * notifyDataSetChanged.
     */
    private void displayUi(List<PromotionInfo> list) {
        if (!ListUtil.isNull(list)) {
            rvList.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
            mBuyGiftsAdapter.notifyDataSetChanged();
        } else {
            rvList.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        // Both title buttons share MyClick, which decides what to do from the clicked view's id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        etSearch.addTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void removeListener() {
        // Undoes initListener: clears both click listeners and detaches the same watcher instance.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        etSearch.removeTextChangedListener(searchTextWatcher);
    }


    /**
     * The left title pops back. The right title opens a blank edit screen only when the current
     * user passes the buy-gift audit check; otherwise it shows a no-permission tip and nothing
     * opens.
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
                    if (!UserAuthorityHelper.hasBuyGiftsAudit(UserConstants.USER_INFO)) {
                        tipMsg("你没有操作的权限");
                        return;
                    }
                    addFragment(R.id.contentFrame, BuyGiftsEditFragment.newInstance(), true);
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
            // Every change re-filters, including clearing the field, which restores the full list.
            search(s.toString());
        }
    }

    /**
     * Takes a fresh filtered list built from the view model's master copy and copies it into the
     * adapter list, so typing never shrinks the master data.
     */
    private void search(String text) {
        buyGiftsList.clear();
        buyGiftsList.addAll(mBuyGiftsViewModel.search(text));
        displayUi(buyGiftsList);
    }

    /**
     * 空或0：仅POS点餐
     * 1:POS和线上点餐
     * 2:仅线上点餐
     */
    private String getSupportText(String sfwx) {
        // Null or empty, "0" and any unrecognised value such as "3" all fall back to the POS-only
        // label; only "1" and "2" select the other two labels.
        if (StringUtil.isNull(sfwx)) {
            return Constants.ONLY_POS_ORDER;
        }
        if (sfwx.equals("0")) {
            return Constants.ONLY_POS_ORDER;
        }
        if (sfwx.equals("1")) {
            return Constants.POS_AND_ONLINE_ORDER;
        }
        if (sfwx.equals("2")) {
            return Constants.ONLY_ONLINE_ORDER;
        }
        return Constants.ONLY_POS_ORDER;
    }
}
