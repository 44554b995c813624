/*
 * Builds what the main screen shows: a fixed main title with blank side titles, and four
 * bottom-menu lists whose entries depend on the permissions of UserConstants.USER_INFO. init runs
 * the title step and then each menu builder, and every builder publishes a fresh list to its
 * SingleLiveEvent for MainFragment to read. A separate pair of events carries a picture-dialog
 * request and a chosen picture path.
 */
package com.ixletia.manage.clubhouse.ui.main;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseViewModel;
import com.ixletia.manage.clubhouse.data.bean.BottomMenuInfo;
import com.ixletia.manage.clubhouse.data.bean.TitleInfo;
import com.ixletia.manage.clubhouse.utils.SingleLiveEvent;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;

import java.util.ArrayList;
import java.util.List;

public class MainViewModel extends BaseViewModel {
    private static final String TAG = "MainViewModel";

    /**
     * After init, each list is non-null but empty when the user holds none of its permissions, and
     * the fragment shows a no-data tip for that case.
     */
    public final SingleLiveEvent<List<BottomMenuInfo>> basisMenuListLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<List<BottomMenuInfo>> mineMenuListLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<List<BottomMenuInfo>> cashRegisterListLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<List<BottomMenuInfo>> promotionListLiveData = new SingleLiveEvent<>();

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Permissions are read at call time, so a later call rebuilds every list from the current user
     * info.
     */
    public void init() {
        setTitleInfo();
        setBottomMenuData();
    }

    private void setBottomMenuData() {
        setBasisMenu();
        setPromotionMenu();
        setCashRegisterMenu();
        setMineMenu();
    }

    private void setPromotionMenu() {
        List<BottomMenuInfo> list = new ArrayList<>();

        // One permission check adds two entries, buy gifts and add price, so they appear or vanish
        // together; list order follows the order of these checks.
        if (UserAuthorityHelper.hasBuyGiftsAudit(UserConstants.USER_INFO)) {
            list.add(new BottomMenuInfo(R.drawable.buy_gifts, getApplication().getResources().getString(R.string.buy_gifts_promotion)));
            list.add(new BottomMenuInfo(R.drawable.add_price, getApplication().getResources().getString(R.string.add_price_promotion)));
        }
        if (UserAuthorityHelper.hasCateDiscountAudit(UserConstants.USER_INFO)) {
            list.add(new BottomMenuInfo(R.drawable.cate_discount, getApplication().getResources().getString(R.string.cate_discount)));
        }
        if (UserAuthorityHelper.hasSalePriceDateAudit(UserConstants.USER_INFO)) {
            list.add(new BottomMenuInfo(R.drawable.price_date, getApplication().getResources().getString(R.string.price_date)));
        }
        promotionListLiveData.setValue(list);
    }

    private void setCashRegisterMenu() {
        List<BottomMenuInfo> list = new ArrayList<>();

        if (UserAuthorityHelper.hasSalePriceDateAudit(UserConstants.USER_INFO)) {
            list.add(new BottomMenuInfo(R.drawable.sb_setting, getApplication().getResources().getString(R.string.sbsz)));
        }
        // Cashier settings needs either the taste or the Jzbz permission, while customer taste
        // needs the taste permission alone, so a user with only Jzbz gets a single entry. Both
        // entries reuse the same drawable.
        if (UserAuthorityHelper.hasTasteAudit(UserConstants.USER_INFO) || UserAuthorityHelper.hasJzbzAudit(UserConstants.USER_INFO)) {
            list.add(new BottomMenuInfo(R.drawable.cashier_setting, getApplication().getResources().getString(R.string.cash_register_setting)));
        }
        if (UserAuthorityHelper.hasTasteAudit(UserConstants.USER_INFO)) {
            list.add(new BottomMenuInfo(R.drawable.cashier_setting, getApplication().getResources().getString(R.string.customer_taste)));
        }
        cashRegisterListLiveData.setValue(list);
    }

    private void setMineMenu() {
        List<BottomMenuInfo> list = new ArrayList<>();

        // Both entries are added unconditionally, so this list always holds exactly two items and
        // the mine tab always opens a popup.
        list.add(new BottomMenuInfo(R.drawable.update_pwd, getApplication().getResources().getString(R.string.update_pwd)));
        list.add(new BottomMenuInfo(R.drawable.logout, getApplication().getResources().getString(R.string.logout)));

        mineMenuListLiveData.setValue(list);
    }

    private void setBasisMenu() {
        List<BottomMenuInfo> list = new ArrayList<>();

        if (UserAuthorityHelper.hasProCateAudit(UserConstants.USER_INFO)) {
            list.add(new BottomMenuInfo(R.drawable.cat_setting, getApplication().getResources().getString(R.string.category_settings)));
        }
        // Each basis entry appears for either its full permission or its read-only one.
        if (UserAuthorityHelper.hasProductAudit(UserConstants.USER_INFO) || UserAuthorityHelper.hasProductReadOnlyAudit(UserConstants.USER_INFO)) {
            list.add(new BottomMenuInfo(R.drawable.pro_setting, getApplication().getResources().getString(R.string.goods_settings)));
        }
        if (UserAuthorityHelper.hasSetMealAudit(UserConstants.USER_INFO) || UserAuthorityHelper.hasSetMealReadOnlyAudit(UserConstants.USER_INFO)) {
            list.add(new BottomMenuInfo(R.drawable.package_setting, getApplication().getResources().getString(R.string.package_settings)));
        }
        if (UserAuthorityHelper.hasPayWayAudit(UserConstants.USER_INFO) || UserAuthorityHelper.hasPayWayReadOnlyAudit(UserConstants.USER_INFO)) {
            list.add(new BottomMenuInfo(R.drawable.pay_way, getApplication().getResources().getString(R.string.pay_way)));
        }
        basisMenuListLiveData.setValue(list);
    }

    /**
     * The side titles are published with an empty name and no drawables rather than left unset, so
     * observers of all three title events receive a value. tvTitle, tvLeftTitle and tvRightTitle
     * are inherited.
     */
    private void setTitleInfo() {
        TitleInfo tvTitleInfo = new TitleInfo();
        tvTitleInfo.setName(getApplication().getResources().getString(R.string.main_title));
        tvTitleInfo.setLeftDrawable(null);
        tvTitleInfo.setRightDrawable(null);
        tvTitle.setValue(tvTitleInfo);

        TitleInfo tvLeftTitleInfo = new TitleInfo();
        tvLeftTitleInfo.setName("");
        tvLeftTitleInfo.setLeftDrawable(null);
        tvLeftTitleInfo.setRightDrawable(null);
        tvLeftTitle.setValue(tvLeftTitleInfo);

        TitleInfo tvRightTitleInfo = new TitleInfo();
        tvRightTitleInfo.setName("");
        tvRightTitleInfo.setLeftDrawable(null);
        tvRightTitleInfo.setRightDrawable(null);
        tvRightTitle.setValue(tvRightTitleInfo);
    }


    public final SingleLiveEvent<Boolean> isShowPictureDialogLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> picturePathLiveData = new SingleLiveEvent<>();

    /**
     * Only posts true; showing the dialog is left to whatever observes
     * isShowPictureDialogLiveData.
     */
    public void showPictureDialog() {
        isShowPictureDialogLiveData.setValue(true);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so such paths are dropped without publishing
     * anything.
     */
    public void setPictureCall(String path){
        if (!TextUtils.isEmpty(path)){
            picturePathLiveData.setValue(path);
        }
    }
}
