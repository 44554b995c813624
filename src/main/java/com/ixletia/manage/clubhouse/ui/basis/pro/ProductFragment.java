/*
 * Shows the product catalogue as a two-level category browser with a searchable product list.
 * ProductViewModel loads all categories and products once. When the first-level list arrives, the
 * first category is selected, its subcategories are shown behind an added 全部 entry, and that
 * entry's products are requested. Tapping a first-level item repeats this for that category,
 * tapping a second-level item shows its products, and typing in the search box filters the whole
 * product set instead. Both view models are activity-scoped, so edits saved in ProductEditFragment
 * arrive through ProductEditViewModel and are merged into the shared product list before the
 * visible list is rebuilt.
 */
package com.ixletia.manage.clubhouse.ui.basis.pro;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.data.bean.ProductInfo;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;
import com.ixletia.manage.clubhouse.widget.EditText_Clear;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品首页
 */
public class ProductFragment extends BaseFragment {
    private static final String TAG = "ProductFragment";

    private ImageView ivNoData;
    private RecyclerView rvFirstMenu;
    private RecyclerView rvSecondMenu;
    private RecyclerView rvProduct;
    private EditText_Clear etSearch;

    private FirstMenuAdapter mFirstMenuAdapter;
    private SecondMenuAdapter mSecondMenuAdapter;
    private ProductAdapter mProductAdapter;
    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher();

    private ProductViewModel mProductViewModel;
    private ProductEditViewModel mProductEditViewModel;

    public static ProductFragment newInstance() {
        return new ProductFragment();
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etSearch = findViewById(R.id.etSearch);
        rvFirstMenu = findViewById(R.id.rvFirstMenu);
        rvSecondMenu = findViewById(R.id.rvSecondMenu);
        rvProduct = findViewById(R.id.rvProduct);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initArgument() {

    }

    @Override
    protected void initAdapter() {
        // First-level tap: mark it selected, rebuild the second-level menu for it, then show
        // products for the 全部 entry that displaySecondProCate returns.
        mFirstMenuAdapter = new FirstMenuAdapter(new ArrayList<>(), (model, position) -> {
            mFirstMenuAdapter.select(position);
            ProCateInfo proCateInfo = displaySecondProCate(model);
            displayProduct(proCateInfo);
        });
        rvFirstMenu.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvFirstMenu.setAdapter(mFirstMenuAdapter);

        // Second-level tap shows the products of that category and its descendants; the search
        // text is not applied on this path.
        mSecondMenuAdapter = new SecondMenuAdapter(new ArrayList<>(), (model, position) -> {
            mSecondMenuAdapter.select(position);
            displayProduct(model);
        });
        rvSecondMenu.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvSecondMenu.setAdapter(mSecondMenuAdapter);


        // Tapping a product opens ProductEditFragment for its getXmbh in contentFrame, added on
        // top of this fragment.
        mProductAdapter = new ProductAdapter(new ArrayList<>(), (model) -> {
            addFragment(R.id.contentFrame, ProductEditFragment.newInstance(model.getXmbh()), true);
        });
        rvProduct.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvProduct.setAdapter(mProductAdapter);
    }

    @Override
    protected void initViewModel() {
        // Activity scope lets this fragment and ProductEditFragment share the same view model
        // instances, and so the same product list.
        mProductViewModel = new ViewModelProvider(requireActivity()).get(ProductViewModel.class);
        mProductEditViewModel = new ViewModelProvider(requireActivity()).get(ProductEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        mProductViewModel.init();
    }

    @Override
    protected void initObserve() {

        mProductViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvTitle, titleInfo);
        });

        mProductViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvLeftTitle, titleInfo);
        });

        mProductViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvRightTitle, titleInfo);
        });


        mProductViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        mProductViewModel.isShowProgress.observe(getViewLifecycleOwner(), show -> {
            ActivityUtils.displayDialog(waitDialog, show);
        });

        // When the first-level list is delivered, its first entry is selected automatically so
        // products appear without a tap. An empty list leaves both menus without a selection.
        mProductViewModel.firstProCateListLiveData.observe(getViewLifecycleOwner(), new Observer<List<ProCateInfo>>() {
            @Override
            public void onChanged(List<ProCateInfo> proCateInfoList) {

                mFirstMenuAdapter.setItems(proCateInfoList);
                if (proCateInfoList.size() > 0) {
                    mFirstMenuAdapter.select(0);
                    ProCateInfo proCateInfo = displaySecondProCate(proCateInfoList.get(0));
                    displayProduct(proCateInfo);
                }
            }
        });

        mProductEditViewModel.updateProductInfoLiveData.observe(getViewLifecycleOwner(), new Observer<ProductInfo>() {
            @Override
            public void onChanged(ProductInfo productInfo) {

                // Finds the saved product by getXmbh in the shared list. A match is replaced in
                // place; no match means a new product, which is appended. Example: with products A
                // and B, saving B replaces index 1, while saving C appends it at index 2.
                int oldProductIndex = -1;
                for (int i = 0; i < mProductViewModel.getAllGoods().size(); i++) {
                    if (mProductViewModel.getAllGoods().get(i).getXmbh().equals(productInfo.getXmbh())) {
                        oldProductIndex = i;
                        break;
                    }
                }
                if (oldProductIndex < 0) {
                    mProductViewModel.getAllGoods().add(productInfo);
                } else {
                    mProductViewModel.getAllGoods().set(oldProductIndex, productInfo);
                }

                // Rebuilds the visible list for the selected second-level entry, going through the
                // search filter when the search box has text. This relies on the second-level menu
                // having been filled.
                if (StringUtil.isNull(etSearch.getText().toString())) {
                    displayProduct(mSecondMenuAdapter.getItems().get(mSecondMenuAdapter.getSelectPosition()));
                } else {
                    displayProduct(mSecondMenuAdapter.getItems().get(mSecondMenuAdapter.getSelectPosition()), etSearch.getText().toString(), mProductViewModel.getAllGoods());
                }
            }
        });

        mProductViewModel.secondProductListLiveData.observe(getViewLifecycleOwner(), new Observer<List<ProductInfo>>() {
            @Override
            public void onChanged(List<ProductInfo> productInfoList) {
                // A null or empty result shows the no-data image and clears the list.
                if (ListUtil.isNull(productInfoList)) {
                    ivNoData.setVisibility(View.VISIBLE);
                    mProductAdapter.setItems(new ArrayList<>());
                } else {
                    ivNoData.setVisibility(View.GONE);
                    mProductAdapter.setItems(productInfoList);
                }
            }
        });
    }

    /**
     * Builds the second-level menu for a first-level category. The view model's list is cleared
     * first because getSecondProCate appends into it. A 全部 entry carrying the parent's getLbbm is
     * put at index 0 and returned, so showing its products covers the parent and all of its
     * subcategories.
     */
    private ProCateInfo displaySecondProCate(ProCateInfo proCateInfo) {
        mProductViewModel.clearSecondProCate();
        List<ProCateInfo> mSecondProCateInfoList =
                mProductViewModel.getSecondProCate(proCateInfo);
        mSecondProCateInfoList.add(0, new ProCateInfo(proCateInfo.getLbbm(), "全部", 1));
        mSecondMenuAdapter.setItems(mSecondProCateInfoList);
        mSecondMenuAdapter.select(0);
        return mSecondProCateInfoList.get(0);
    }

    /**
     * Async path: the result comes back through secondProductListLiveData. Clearing first is
     * required because getSecondProduct accumulates into one shared list.
     */
    private void displayProduct(ProCateInfo proCateInfo) {
        mProductViewModel.clearSecondProduct();
        mProductViewModel.displaySecondProduct(proCateInfo);
    }

    /**
     * Sync path used while searching, where the filtered list goes straight to the adapter. An
     * empty filter shows the category's products; otherwise the matches come from allProduct
     * across all categories.
     */
    private void displayProduct(ProCateInfo proCateInfo, String filter, List<ProductInfo> allProduct) {
        mProductViewModel.clearSecondProduct();
        List<ProductInfo> fliterProductList = mProductViewModel.filterProduct(proCateInfo, filter, allProduct);
        if (ListUtil.isNull(fliterProductList)) {
            ivNoData.setVisibility(View.VISIBLE);
            mProductAdapter.setItems(new ArrayList<>());
        } else {
            ivNoData.setVisibility(View.GONE);
            mProductAdapter.setItems(fliterProductList);
        }
    }

    @Override
    protected void initListener() {
        // Both title buttons go through DoubleClickHelper, and MyClick chooses the action by view
        // id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        etSearch.addTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        etSearch.removeTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_product_new;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    /**
     * Title-bar click handler. The left title pops this fragment. The right title opens an empty
     * ProductEditFragment to add a product, but only if UserAuthorityHelper grants product audit
     * to the current user; otherwise a tip is shown.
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
                    if (UserAuthorityHelper.hasProductAudit(UserConstants.USER_INFO)) {
                        addFragment(R.id.contentFrame, ProductEditFragment.newInstance(), true);
                    } else {
                        tipMsg("你没有操作的权限");
                    }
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
            // Before categories load, the second-level menu is empty and nothing is selected to
            // filter under, so the change is ignored.
            if (mSecondMenuAdapter.getItems().isEmpty()) {
                return;
            }
            // Every text change reruns the filter over all goods. Clearing the text falls back to
            // the selected category's products.
            displayProduct(mSecondMenuAdapter.getItems().get(mSecondMenuAdapter.getSelectPosition()), s.toString(), mProductViewModel.getAllGoods());
        }
    }
}
