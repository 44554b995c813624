/*
 * Shows set meals grouped into tabs. It reads a DepartModel from JSON arguments and has
 * SetMealViewModel build a TabInfo, then installs that TabInfo's fragments in a ViewPager driven
 * by a SlidingTabLayout. Both view models come from the activity's ViewModelProvider, so their
 * state is shared with any fragment in the same activity that requests them there. Meals posted on
 * updateSetMealInfoLiveData either replace an entry and refresh the current tab's list, or trigger
 * a full rebuild of the tabs when the meal is new or its lbmc changed. Search text is forwarded to
 * the current tab's list fragment.
 */
package com.ixletia.manage.clubhouse.ui.basis.setmeal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.DepartModel;
import com.ixletia.manage.clubhouse.data.bean.SetMealInfo;
import com.ixletia.manage.clubhouse.data.bean.TabInfo;
import com.ixletia.manage.clubhouse.ui.basis.pro.TabAdapter;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;
import com.ixletia.manage.clubhouse.widget.EditText_Clear;
import com.ixletia.manage.clubhouse.widget.NoTouchViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SetMealFragment extends BaseFragment {
    private static final String TAG = "SetMealFragment";

    private SlidingTabLayout tab;
    private NoTouchViewPager vpContent;

    /**
     * Mirrors the pages given to the adapter, so tab.getCurrentTab() can index the visible
     * SetMealListFragment. It stays empty until tabList first posts a non-null TabInfo.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    private SetMealViewModel mSetMealViewModel;
    private SetMealEditViewModel mSetMealEditViewModel;

    private EditText_Clear etSearch;
    private ImageView ivNoData;
    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher();

    private DepartModel mDepartModel;

    /**
     * The depart model is passed as a JSON string under SET_MEAL_DEPART and parsed back with Gson
     * in initArgument.
     */
    public static SetMealFragment newInstance(String departModel) {
        Bundle args = new Bundle();
        args.putString(Constants.SET_MEAL_DEPART, departModel);
        SetMealFragment fragment = new SetMealFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            mDepartModel = new Gson().fromJson(getArguments().getString(Constants.SET_MEAL_DEPART, ""), DepartModel.class);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_set_meal;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);

        tab = findViewById(R.id.tab);
        vpContent = findViewById(R.id.vpContent);

        etSearch = findViewById(R.id.etSearch);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initViewModel() {
        // Activity scope makes these instances outlive this fragment and be shared with other
        // fragments that ask the activity's provider.
        mSetMealViewModel = new ViewModelProvider(requireActivity()).get(SetMealViewModel.class);
        mSetMealEditViewModel = new ViewModelProvider(requireActivity()).get(SetMealEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        mSetMealViewModel.init(mDepartModel);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initObserve() {
        mSetMealViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mSetMealViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mSetMealViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        mSetMealViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), s -> tipMsg(s));
        mSetMealViewModel.isShowProgress.observe(getViewLifecycleOwner(), isShow -> ActivityUtils.displayDialog(waitDialog, isShow));

        mSetMealViewModel.tabList.observe(getViewLifecycleOwner(), new Observer<TabInfo>() {
            @Override
            public void onChanged(TabInfo tabInfo) {
                AppLog.debug(TAG,"tabList onChanged");
                // A null TabInfo hides the tabs and shows the no-data image instead.
                if (tabInfo != null) {
                    AppLog.debug(TAG,"goodsTabInfo.getTitles().length" + tabInfo.getTitles().length);
                    tab.setVisibility(View.VISIBLE);
                    ivNoData.setVisibility(View.GONE);

                    fragments.clear();
                    fragments.addAll(tabInfo.getFragments());
                    // A new TabAdapter is set on each post, replacing the previous pages with the
                    // fragments from tabInfo.
                    vpContent.setAdapter(new TabAdapter(getChildFragmentManager(), tabInfo.getTitles(), tabInfo.getFragments()));
                    tab.setViewPager(vpContent, tabInfo.getTitles());
                    vpContent.setPagingEnabled(false);
                } else {
                    tab.setVisibility(View.INVISIBLE);
                    ivNoData.setVisibility(View.VISIBLE);
                }
            }
        });

        mSetMealEditViewModel.updateSetMealInfoLiveData.observe(getViewLifecycleOwner(), new Observer<SetMealInfo>() {
            @Override
            public void onChanged(SetMealInfo setMealInfo) {
                // Linear search by xmbh over all meals; -1 means no match. For example, with meals
                // [A01, A02] and a saved A02, the index is 1; a saved A03 leaves -1.
                int updateSetMealIndex = -1;

                for (int i = 0; i < mSetMealViewModel.getAllSetMeal().size(); i++) {
                    if (mSetMealViewModel.getAllSetMeal().get(i).getXmbh().equals(setMealInfo.getXmbh())) {
                        updateSetMealIndex = i;
                        break;
                    }
                }

                // A meal not in the list is appended, and createData rebuilds from the full list
                // so the meal lands under its category.
                if (updateSetMealIndex < 0) {//新增 不在原来的分类
                    mSetMealViewModel.getAllSetMeal().add(setMealInfo);
                    mSetMealViewModel.createData(mSetMealViewModel.getAllSetMeal());
                } else {
                    //分类没有变化，则找到对应的商品fragment更新即可
                    if (mSetMealViewModel.getAllSetMeal().get(updateSetMealIndex).getLbmc().equals(setMealInfo.getLbmc())) { //原来分类不变

                        // Same lbmc: the entry is replaced in place, and only the fragment at
                        // tab.getCurrentTab() is refreshed. The fragment is chosen by the visible
                        // tab, not looked up by category.
                        mSetMealViewModel.getAllSetMeal().set(updateSetMealIndex, setMealInfo);
                        SetMealListFragment setMealListFragment = (SetMealListFragment) fragments.get(tab.getCurrentTab());
                        setMealListFragment.refreshData(setMealInfo);

                    } else {//分类变化
                        // Changed lbmc: replace the entry and rebuild all tabs so the meal moves
                        // to its new category.
                        mSetMealViewModel.getAllSetMeal().set(updateSetMealIndex, setMealInfo);
                        mSetMealViewModel.createData(mSetMealViewModel.getAllSetMeal());
                    }
                }
            }
        });
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        etSearch.addTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void removeListener() {
        // The watcher is kept in a field so that this exact instance can be removed; a new
        // TextWatcher object would not match the one that was added.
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
            // The action is chosen by view id. The right title opens the editor in contentFrame
            // only when hasSetMealAudit passes for USER_INFO; otherwise a tip message is shown.
            int viewId = view.getId();
            if (viewId == R.id.left_title) {
                popBack();
            } else if (viewId == R.id.right_title) {
                if (!UserAuthorityHelper.hasSetMealAudit(UserConstants.USER_INFO)){
                    tipMsg("你没有操作的权限");
                    return;
                }
                addFragment(R.id.contentFrame, SetMealEditFragment.newInstance(), true);
            }
        }
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Until tabs arrive the list is empty and get(...) would throw, so typing before then
            // is ignored.
            if (fragments.isEmpty()) return;

            // Only the visible tab's list fragment receives the query text.
            SetMealListFragment setMealListFragment = (SetMealListFragment) fragments.get(tab.getCurrentTab());
            setMealListFragment.filter(etSearch.getText().toString());
        }
    }
}
