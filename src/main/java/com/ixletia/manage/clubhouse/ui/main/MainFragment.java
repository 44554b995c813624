/*
 * Runs the app's main screen: a bottom bar of four radio tabs, each opening a popup menu built
 * from lists held by an activity-scoped MainViewModel, above a content frame that receives the
 * chosen screen. A tab click goes through DoubleClickHelper into MyClick, which picks the tab's
 * list and calls showMenu to place a BottomMenuPopWindow just above the bar. A menu pick then
 * clears the tab selection, closes the popup and adds the target fragment. The view model must be
 * obtained and initialised before any tab is clicked, because MyClick reads its list values
 * directly. For one account case, three text shortcuts replace the bar.
 */
package com.ixletia.manage.clubhouse.ui.main;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.BottomMenuInfo;
import com.ixletia.manage.clubhouse.data.bean.TitleInfo;
import com.ixletia.manage.clubhouse.data.database.SpDataManager;
import com.ixletia.manage.clubhouse.dialog.ConfirmDialog;
import com.ixletia.manage.clubhouse.popwindow.BottomMenuPopWindow;
import com.ixletia.manage.clubhouse.ui.basis.payway.PayWayListFragment;
import com.ixletia.manage.clubhouse.ui.basis.pro.ProductFragment;
import com.ixletia.manage.clubhouse.ui.basis.procate.ProCateFragment;
import com.ixletia.manage.clubhouse.ui.cashregister.CashierSettingsFragment;
import com.ixletia.manage.clubhouse.ui.cashregister.SbSettingFragment;
import com.ixletia.manage.clubhouse.ui.cashregister.TasteFragment;
import com.ixletia.manage.clubhouse.ui.common.depart.DepartmentFragment;
import com.ixletia.manage.clubhouse.ui.login.LoginActivity;
import com.ixletia.manage.clubhouse.ui.mine.UpdatePasswordFragment;
import com.ixletia.manage.clubhouse.ui.promotion.AddPriceFragment;
import com.ixletia.manage.clubhouse.ui.promotion.BuyGiftsFragment;
import com.ixletia.manage.clubhouse.ui.promotion.CateDiscountFragment;
import com.ixletia.manage.clubhouse.ui.promotion.PriceDateFragment;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.StringUtil;

import java.util.List;

public class MainFragment extends BaseFragment {
    private static final String TAG = "MainFragment";

    private RadioGroup bottomGroup;
    private RadioButton basis;
    private RadioButton sales;
    private RadioButton cashRegister;
    private RadioButton mine;

    private TextView tvSetMeal;
    private TextView tvPayWay;
    private TextView tvProduct;

    /**
     * Holds the popup now on screen, or the last one shown; showMenu replaces it on every call and
     * dismisses a showing one first, so at most one menu is open at a time.
     */
    private BottomMenuPopWindow bottomMenuPopWindow;

    /**
     * Built once in initDialog and reused for every logout request.
     */
    private ConfirmDialog mLogoutDialog;

    /**
     * Comes from the hosting activity's ViewModelProvider, so any fragment of that activity asking
     * for MainViewModel gets this same instance, and its lists survive configuration changes.
     */
    private MainViewModel mMainViewModel;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView() {
        /*标题*/
        tvTitle = findViewById(R.id.title);
        // These title views are inherited fields; the observers registered in initObserve fill
        // them.
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        // The bar and its four tabs; a tab opens its menu only through MyClick, not through
        // RadioGroup check changes.
        bottomGroup = findViewById(R.id.bottom_group);
        basis = findViewById(R.id.basis);
        sales = findViewById(R.id.sales);
        cashRegister = findViewById(R.id.cashRegister);
        mine = findViewById(R.id.mine);
        // These three shortcuts stay hidden unless handleSj swaps them in for the bottom bar.
        tvSetMeal = findViewById(R.id.tvSetMeal);
        tvPayWay = findViewById(R.id.tvPayWay);
        tvProduct = findViewById(R.id.tvProduct);
    }

    @Override
    protected void initArgument() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initDialog() {
        // Cancel only hides the dialog. Sure also hides it and then starts LoginActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, so if a LoginActivity is already in the task, the activities
        // above it are finished instead of a new login being stacked on top.
        mLogoutDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mLogoutDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mLogoutDialog, false);
                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void initViewModel() {
        // requireActivity() throws if the fragment is not attached; scoping to the activity lets
        // the lists built in init be shared beyond this fragment.
        mMainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // init publishes the titles and the four menu lists. It has to run before any tab click,
        // because MyClick reads the lists with getValue and showMenu treats null as no data.
        mMainViewModel.init();
        handleSj();
    }

    /**
     * The swap happens only when the stored server address is empty per StringUtil.isNull and the
     * user's Dlbh equals "992". In every other case nothing changes and the bar stays as laid out.
     * Each shortcut opens the same screen as the matching basis menu entry, without going through
     * a popup.
     */
    private void handleSj() {
        if (StringUtil.isNull(SpDataManager.getInstance().getServerAddress()) && UserConstants.USER_INFO.getDlbh().equals("992")) {
            // GONE takes the bar out of the layout, so in this mode the tabs can't be clicked and
            // showMenu is never reached.
            bottomGroup.setVisibility(View.GONE);
            tvSetMeal.setVisibility(View.VISIBLE);
            tvProduct.setVisibility(View.VISIBLE);
            tvPayWay.setVisibility(View.VISIBLE);

            tvSetMeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_SET_MEAL), true);
                }
            });
            tvProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addFragment(R.id.contentFrame, ProductFragment.newInstance(), true);

                }
            });
            tvPayWay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addFragment(R.id.contentFrame, PayWayListFragment.newInstance(), true);
                }
            });

        }
    }

    @Override
    protected void initObserve() {
        // Tying observers to the view lifecycle stops them when the view is destroyed. They are
        // registered again for the next view, so old views are not held.
        mMainViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));
        mMainViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mMainViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));
        mMainViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), s -> tipMsg(s));
    }

    @Override
    protected void initListener() {
        // Each tab gets its own MyClick that keeps the tab view, so run can branch on the view id.
        DoubleClickHelper.click(basis, new MyClick(basis));
        DoubleClickHelper.click(sales, new MyClick(sales));
        DoubleClickHelper.click(cashRegister, new MyClick(cashRegister));
        DoubleClickHelper.click(mine, new MyClick(mine));
    }

    /**
     * Drops the click listeners of all four tabs when the base class asks for listener removal.
     */
    @Override
    protected void removeListener() {
        basis.setOnClickListener(null);
        sales.setOnClickListener(null);
        mine.setOnClickListener(null);
        cashRegister.setOnClickListener(null);
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    /**
     * run maps the tab's id to that tab's menu list and popup alignment. Basis aligns left and
     * mine aligns right, while sales and cash register both use middle.
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // menu type: 1 = left, 2 = middle, 3 = right
            switch (view.getId()) {
                // getValue returns whatever init last published, or null if init has not run,
                // which showMenu reports as having no data.
                case R.id.basis:
                    showMenu(view, mMainViewModel.basisMenuListLiveData.getValue(),Constants.LEFT);
                    break;
                case R.id.sales:
                    showMenu(view, mMainViewModel.promotionListLiveData.getValue(),Constants.MIDDLE);
                    break;
                case R.id.cashRegister:
                    showMenu(view, mMainViewModel.cashRegisterListLiveData.getValue(),Constants.MIDDLE);
                    break;
                case R.id.mine:
                    showMenu(view, mMainViewModel.mineMenuListLiveData.getValue(),Constants.RIGHT);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This one listener is shared by every popup built in showMenu. Each handler except logout
     * unchecks the tabs, closes the popup and adds its screen to contentFrame, so no tab stays
     * checked once a screen is opened. Logout only shows the confirmation dialog and leaves the
     * popup and tab state untouched.
     */
    private final BottomMenuPopWindow.OnMenuClickListener myMenuClickListener = new BottomMenuPopWindow.OnMenuClickListener() {
        @Override
        public void onCategorySettingsMenuClick() {
            AppLog.debug(TAG, "点击类别设置");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);

            addFragment(R.id.contentFrame, ProCateFragment.newInstance(), true);
        }

        @Override
        public void onGoodsSettingsMenuClick() {
            AppLog.debug(TAG, "点击单品设置");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);

            addFragment(R.id.contentFrame, ProductFragment.newInstance(), true);
        }

        @Override
        public void onPackageSettingsMenuClick() {
            AppLog.debug(TAG, "点击套餐设置");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);

            addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_SET_MEAL), true);
        }

        @Override
        public void onPayWayMenuClick() {
            AppLog.debug(TAG, "点击付款方式");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);

            addFragment(R.id.contentFrame, PayWayListFragment.newInstance(), true);
        }

        @Override
        public void onBuyGiftsMenuClick() {
            AppLog.debug(TAG, "买赠促销");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);

            addFragment(R.id.contentFrame, BuyGiftsFragment.newInstance(), true);
        }

        @Override
        public void onAddPriceMenuClick() {
            AppLog.debug(TAG, "加价促销");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);

            addFragment(R.id.contentFrame, AddPriceFragment.newInstance(), true);
        }

        @Override
        public void onCateDiscountMenuClick() {
            AppLog.debug(TAG, "类别折扣");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);

            addFragment(R.id.contentFrame, CateDiscountFragment.newInstance(), true);
        }

        @Override
        public void onPriceDateMenuClick() {
            AppLog.debug(TAG, "价格时段");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);

            addFragment(R.id.contentFrame, PriceDateFragment.newInstance(), true);
        }

        @Override
        public void onCustomerTasteMenuClick() {
            AppLog.debug(TAG, "点击顾客口味");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);

            addFragment(R.id.contentFrame, TasteFragment.newInstance(), true);
        }

        @Override
        public void onCashRegisterMenuClick() {
            AppLog.debug(TAG, "点击收银设置");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);

            addFragment(R.id.contentFrame, CashierSettingsFragment.newInstance(), true);
        }

        @Override
        public void onSbSettingMenuClick() {
            AppLog.debug(TAG, "点击市别设置");
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);

            addFragment(R.id.contentFrame, SbSettingFragment.newInstance(), true);
        }

        @Override
        public void onUpdatePasswordMenuClick() {
            clearBottomMenuState();
            ActivityUtils.closePopWindow(bottomMenuPopWindow);

            /*修改密码*/
            addFragment(R.id.contentFrame, UpdatePasswordFragment.newInstance(), true);
        }

        @Override
        public void onLogoutMenuClick() {
            mLogoutDialog.show("确定退出登录？");
        }
    };

    /**
     * clearCheck unchecks whichever tab the click left checked; without it, that tab would stay
     * highlighted while its target screen is shown.
     */
    private void clearBottomMenuState() {
        AppLog.debug(TAG, "clearBottomMenuState");
        bottomGroup.clearCheck();
    }

    /**
     * Closes any open menu first. It then either reports an empty list or builds a new popup,
     * placed horizontally against the tab and vertically against the whole bar.
     */
    private void showMenu(View anchorView, List<BottomMenuInfo> list ,int menuType) {
        AppLog.debug(TAG, "showMenu");
        if (bottomMenuPopWindow != null && bottomMenuPopWindow.isShowing()) {
            bottomMenuPopWindow.dismiss();
        }

        // For a null or empty list it shows a tip and creates no popup; any earlier popup has
        // already been dismissed above.
        if (null == list || list.isEmpty()) {
            tipMsg(getString(R.string.no_data_for_this_menu));
            return;
        }

        // getLocationOnScreen writes the anchor's x into index 0 and its y into index 1.
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        bottomMenuPopWindow = new BottomMenuPopWindow(getContext(), list, myMenuClickListener);
        int offsetX = 0;
        // Left and right backgrounds apply only when the popup is wider than the tab; a narrower
        // popup falls back to the centred layout whatever menuType is. Example: a tab at x 300
        // with width 100 and a popup 500 wide, using LEFT, gives 300 + 50 - 500*11/50 = 350 - 110
        // = 240, so the tab's centre sits 22% in from the popup's left edge.
        if (menuType == Constants.LEFT  && bottomMenuPopWindow.getWidth()>anchorView.getWidth()){
            bottomMenuPopWindow.setBackground(Constants.LEFT);
            // Multiplying before dividing keeps integer precision: 500*11/50 is 110, whereas
            // 500*(11/50) would be 0.
            offsetX = location[0]+anchorView.getWidth() / 2 - bottomMenuPopWindow.getWidth() *11/50;
        }else if(menuType == Constants.RIGHT && bottomMenuPopWindow.getWidth()>anchorView.getWidth()){
            bottomMenuPopWindow.setBackground(Constants.RIGHT);
            // The same tab with RIGHT gives 350 - 500*39/50 = 350 - 390 = -40, putting the tab
            // centre 78% across the popup; the x offset can go negative.
            offsetX = location[0]+anchorView.getWidth() / 2 - bottomMenuPopWindow.getWidth() *39/50;
        }else{
            bottomMenuPopWindow.setBackground(Constants.MIDDLE);
            // The same tab centred gives 350 - 250 = 100, so the popup's middle lines up with the
            // tab's middle.
            offsetX = location[0]+anchorView.getWidth() / 2 - bottomMenuPopWindow.getWidth() / 2;
        }
        int[] location2 = new int[2];
        bottomGroup.getLocationOnScreen(location2);
        // The y offset is taken from the bar's top rather than the tab's, so the menu's bottom
        // edge meets the top of the bar. With the bar at y 1800 and a popup height of 400, the
        // popup starts at 1400.
        int offsetY = location2[1] - bottomMenuPopWindow.getHeight();

        // With TOP|START gravity the computed offsets are applied from the top and start edges;
        // anchorView only supplies the window the popup attaches to.
        bottomMenuPopWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, offsetX, offsetY);
    }
}
