/*
 * Popup menu that lists BottomMenuInfo items in a vertical RecyclerView and turns a tapped item
 * into a call on OnMenuClickListener. The constructor inflates the layout, attaches the adapter
 * and divider, then sets the content view and sizes the window to its measured content.
 * BottomMenuAdapter reports a click as a string, and startFunc compares it with localized string
 * resources to pick the listener method. setBackground lets the caller choose the root background
 * drawable for a left, middle or right placement.
 */
package com.ixletia.manage.clubhouse.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.BottomMenuInfo;
import com.ixletia.manage.clubhouse.ui.main.BottomMenuAdapter;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.widget.NoLastDecoration;

import java.util.List;

/**
 * 底部菜单弹窗
 *
 */
public class BottomMenuPopWindow extends PopupWindow {

    private static final String TAG = "BottomMenuPopWindow";

    /**
     * Inflated layout root; it becomes the popup's content view in setPopupWindow.
     */
    private View view;
    private RecyclerView recyclerView;

    /**
     * Container inside the layout whose background setBackground replaces.
     */
    private View root;
    /**
     * 监听器
     */
    private final OnMenuClickListener onMenuClickListener;

    /**
     * Order matters: initViews must run first because setAdapter uses recyclerView, and
     * setPopupWindow measures the content only after the adapter and divider are attached.
     */
    public BottomMenuPopWindow(Context activity, List<BottomMenuInfo> datas, OnMenuClickListener onMenuClickListener) {
        super(activity);
        this.onMenuClickListener = onMenuClickListener;
        initViews(activity);
        setAdapter(activity, datas);
        setPopupWindow();
    }

    /**
     * 设置适配器
     * @param context 上下文
     * @param datas   菜单数据
     */
    private void setAdapter(Context context, List<BottomMenuInfo> datas) {
        // Vertical and not reversed, so menu items appear top to bottom in the order of datas.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter's callback hands over a string, which startFunc maps to a listener method.
        BottomMenuAdapter adapter = new BottomMenuAdapter(datas, s -> startFunc(s));
        recyclerView.setAdapter(adapter);
        // 分割线
        NoLastDecoration dividerItemDecoration = new NoLastDecoration(context,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.item_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * 监听类
     */
    public interface OnMenuClickListener {

        /**
         * 类别设置
         */
        void onCategorySettingsMenuClick();

        /**
         * 商品设置
         */
        void onGoodsSettingsMenuClick();

        /**
         * 套餐设置
         */
        void onPackageSettingsMenuClick();

        /**
         * 支付方式
         */
        void onPayWayMenuClick();

        /**
         * 买赠
         */
        void onBuyGiftsMenuClick();

        /**
         * 加价换购
         */
        void onAddPriceMenuClick();

        /**
         * 类别折扣
         */
        void onCateDiscountMenuClick();

        /**
         * 时价
         */
        void onPriceDateMenuClick();

        /**
         * 客户口味
         */
        void onCustomerTasteMenuClick();

        /**
         * 设备设置
         */
        void onSbSettingMenuClick();

        /**
         * 收银机
         */
        void onCashRegisterMenuClick();

        /**
         * 修改密码
         */
        void onUpdatePasswordMenuClick();

        /**
         * 退出登录
         */
        void onLogoutMenuClick();
    }

    /**
     * 开启对应功能
     * @param type 类型
     */
    private void startFunc(String type) {
        // Without a listener, taps on menu items do nothing.
        if (onMenuClickListener == null) {
            return;
        }

        // Matching is by text: type must equal one of these resource strings in the current
        // locale, so the menu data has to carry the same text. A string that matches no branch is
        // ignored, and if two resources share the same text the first branch wins.
        if (getContentView().getContext().getResources().getString(R.string.category_settings).equals(type)) {
            onMenuClickListener.onCategorySettingsMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.goods_settings).equals(type)) {
            onMenuClickListener.onGoodsSettingsMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.package_settings).equals(type)) {
            onMenuClickListener.onPackageSettingsMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.pay_way).equals(type)) {
            onMenuClickListener.onPayWayMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.buy_gifts_promotion).equals(type)) {
            onMenuClickListener.onBuyGiftsMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.add_price_promotion).equals(type)) {
            onMenuClickListener.onAddPriceMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.cate_discount).equals(type)) {
            onMenuClickListener.onCateDiscountMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.price_date).equals(type)) {
            onMenuClickListener.onPriceDateMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.customer_taste).equals(type)) {
            onMenuClickListener.onCustomerTasteMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.sbsz).equals(type)) {
            onMenuClickListener.onSbSettingMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.cash_register_setting).equals(type)) {
            onMenuClickListener.onCashRegisterMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.update_pwd).equals(type)) {
            onMenuClickListener.onUpdatePasswordMenuClick();
        } else if (getContentView().getContext().getResources().getString(R.string.logout).equals(type)) {
            onMenuClickListener.onLogoutMenuClick();
        }
    }

    /**
     * 设置弹窗
     */
    private void setPopupWindow() {
        setContentView(view);
        // UNSPECIFIED lets the content report its natural size. The measured width and height then
        // become the popup's fixed size below.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        AppLog.debug(TAG, "getContentView().getMeasuredWidth() = " + getContentView().getMeasuredWidth());
        AppLog.debug(TAG, "getContentView().getMeasuredHeight() = " + getContentView().getMeasuredHeight());

        setWidth(getContentView().getMeasuredWidth());
        setHeight(getContentView().getMeasuredHeight());

        // 设置透明背景
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 视图初始化
     * @param context context
     */
    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout's root layout params are not applied; the size
        // is set later from the measured content instead.
        view = layoutInflater.inflate(R.layout.pop_menu, null);

        recyclerView = view.findViewById(R.id.menuList);
        root = view.findViewById(R.id.root);
    }

    /**
     * 1:左侧menu
     * 2:中间menu
     * 3:右侧menu
     * @param type 菜单位置
     */
    public void setBackground(int type){
        // Only Constants.LEFT, MIDDLE and RIGHT change the background; any other value keeps the
        // current one.
        switch (type){
            case Constants.LEFT:
                root.setBackgroundResource(R.drawable.bg_menu_left);
                break;
            case Constants.MIDDLE:
                root.setBackgroundResource(R.drawable.bg_menu);
                break;
            case Constants.RIGHT:
                root.setBackgroundResource(R.drawable.bg_menu_right);
                break;
            default:
                break;
        }
    }
}
