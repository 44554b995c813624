/*
 * Lists category discounts with a search box, a no-data image and a delete confirmation. It opens
 * the edit screen for a tapped row or, from the right title, for a new record.
 * CateDiscountViewModel supplies the list, deletions, search and titles.
 * CateDiscountEditViewModel's update event is merged into the local list by bm and forwarded to
 * addOrUpdate. cateDiscountList is the adapter's own backing list, so each change mutates it in
 * place and then calls displayData.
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

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.CateDiscountInfo;
import com.ixletia.manage.clubhouse.dialog.ConfirmDialog;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.widget.EditText_Clear;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CateDiscountFragment extends BaseFragment {
    private static final String TAG = "CateDiscountFragment";

    public static CateDiscountFragment newInstance() {
        return new CateDiscountFragment();
    }

    private RecyclerView rvList;
    private EditText_Clear etSearch;
    private ImageView ivNoData;
    private CateDiscountViewModel mCateDiscountViewModel;
    private CateDiscountEditViewModel mCateDiscountEditViewModel;
    /**
     * The adapter is constructed on this exact instance, so its contents are changed with clear,
     * addAll, add, set and remove rather than by assigning a new list.
     */
    private ArrayList<CateDiscountInfo> cateDiscountList = new ArrayList<>();
    private CommonAdapter<CateDiscountInfo> mCateDiscountAdapter;
    /**
     * Item awaiting deletion, set when its delete icon is tapped and read when the dialog is
     * confirmed.
     */
    private CateDiscountInfo mCateDiscountInfo;
    private ConfirmDialog mConfirmDialog;
    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher();

    @Override
    protected void initArgument() {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_cate_discount;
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

        etSearch = findViewById(R.id.etSearch);
        rvList = findViewById(R.id.rvList);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));

        etSearch.addTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        etSearch.removeTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void initDialog() {
        mConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mConfirmDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mConfirmDialog, false);
                // Deletes whichever item's delete icon was tapped most recently.
                mCateDiscountViewModel.delete(mCateDiscountInfo);
            }
        });

    }

    @Override
    protected void initAdapter() {
        mCateDiscountAdapter = new CommonAdapter<CateDiscountInfo>(getContext(), R.layout.item_cate_discount, cateDiscountList) {
            @Override
            protected void convert(ViewHolder holder, CateDiscountInfo info, int position) {

                holder.setText(R.id.tvContent, info.getMc());

                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing the row's bm opens the edit screen for that record. The right
                        // title opens it with no number, for a new record.
                        addFragment(R.id.contentFrame, CateDiscountEditFragment.newInstance(info.getBm()), true);
                    }
                });

                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCateDiscountInfo = info;
                        mConfirmDialog.show("确定删除该类别折扣？");

                    }
                });


            }
        };

        rvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvList.setAdapter(mCateDiscountAdapter);
    }


    @Override
    protected void initViewModel() {
        // Both view models are scoped to the activity, so they outlive this fragment's view. Other
        // fragments of the activity that ask the same way get the same instances.
        mCateDiscountViewModel = new ViewModelProvider(requireActivity()).get(CateDiscountViewModel.class);
        mCateDiscountEditViewModel = new ViewModelProvider(requireActivity()).get(CateDiscountEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        mCateDiscountViewModel.init();
    }

    @Override
    protected void initObserve() {
        mCateDiscountViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mCateDiscountViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mCateDiscountViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        mCateDiscountViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), msg -> tipMsg(msg));
        // 正在加载提示
        mCateDiscountViewModel.isShowProgress.observe(getViewLifecycleOwner(), isShow -> {
            ActivityUtils.displayDialog(waitDialog, isShow);
        });

        mCateDiscountViewModel.cateDiscountListLiveData.observe(getViewLifecycleOwner(), new Observer<List<CateDiscountInfo>>() {
            @Override
            public void onChanged(List<CateDiscountInfo> list) {
                // Contents are replaced in place to keep the adapter's list reference.
                cateDiscountList.clear();
                cateDiscountList.addAll(list);
                displayData(cateDiscountList);
            }
        });
        mCateDiscountViewModel.delCateDiscountLiveData.observe(getViewLifecycleOwner(), new Observer<CateDiscountInfo>() {
            @Override
            public void onChanged(CateDiscountInfo info) {
                // Removes the first element equal to info, using CateDiscountInfo equality.
                cateDiscountList.remove(info);
                displayData(cateDiscountList);
            }
        });
        // 更新或者插入
        mCateDiscountEditViewModel.updateCateDiscountInfoLiveData.observe(getViewLifecycleOwner(), info -> {
            // Finds the record by bm. With the list holding bm "A" and "B", a saved "B" replaces
            // index 1, while a saved "C" leaves index at -1 and is appended.
            int index = -1;
            for (int i = 0; i < cateDiscountList.size(); i++) {
                CateDiscountInfo discountInfo = cateDiscountList.get(i);
                if (info.getBm().equals(discountInfo.getBm())) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                cateDiscountList.add(info);
            } else {
                cateDiscountList.set(index, info);
            }
            // The record also goes to addOrUpdate, so the list view model receives it as well as
            // this fragment's copy.
            mCateDiscountViewModel.addOrUpdate(info);
            displayData(cateDiscountList);
        });
    }

    /**
     * Handles both title clicks by view id: the left title pops back, and the right title opens an
     * empty edit screen.
     */
    private class MyClick implements Runnable {
        View v;

        public MyClick(View v) {
            this.v = v;
        }

        @Override
        public void run() {
            int id = v.getId();
            if (id == R.id.left_title) {
                popBack();
            } else if (id == R.id.right_title) {
                addFragment(R.id.contentFrame, CateDiscountEditFragment.newInstance(), true);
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
            // Each text change passes the full current text to the view model's search.
            displayBySearch(s.toString());
        }
    }

    /**
     * Only the non-empty branch notifies the adapter. While the list is empty it is hidden, and
     * the next non-empty call refreshes it.
     */
    private void displayData(List<CateDiscountInfo> list) {
        if (ListUtil.isNull(list)) {
            ivNoData.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
        } else {
            ivNoData.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
            mCateDiscountAdapter.notifyDataSetChanged();
        }
    }

    private void displayBySearch(String str) {
        mCateDiscountViewModel.search(str);

    }
}
