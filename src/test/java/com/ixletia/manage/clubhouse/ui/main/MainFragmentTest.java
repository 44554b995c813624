/*
 * Logs in as accounts with different rights and checks what MainActivity's four bottom menus list.
 * Each entry must open its fragment and close the popup. A group with no rights gets a tip instead
 * of a popup, the demo account gets three direct buttons instead of the bottom bar, and logout
 * asks before leaving. entries taps a menu button, reads the names from the new PopupWindow's
 * menuList and dismisses it; texts turns string ids into the expected list in the same order.
 * Fragments on top are checked with the inherited top and removed with popBackStackImmediate.
 */
package com.ixletia.manage.clubhouse.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.AppTestCase;
import com.ixletia.manage.clubhouse.R;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentTest extends AppTestCase {

    @Test
    public void adminSeesEveryEntryAndEachOpensItsScreen() {
        MainActivity main = loginAs("admin", "admin123");
        // Lists are compared element by element, so entries must appear in exactly this order.
        assertEquals(texts(main, R.string.category_settings, R.string.goods_settings, R.string.package_settings, R.string.pay_way),
                entries(main, R.id.basis));
        assertEquals(texts(main, R.string.buy_gifts_promotion, R.string.add_price_promotion, R.string.cate_discount, R.string.price_date),
                entries(main, R.id.sales));
        assertEquals(texts(main, R.string.sbsz, R.string.cash_register_setting, R.string.customer_taste),
                entries(main, R.id.cashRegister));
        assertEquals(texts(main, R.string.update_pwd, R.string.logout), entries(main, R.id.mine));

        // Each row holds the menu button id, the entry's string id and the fragment class expected
        // on top after tapping it; logout is left out because it opens a dialog.
        Object[][] screens = {
                {R.id.basis, R.string.category_settings, ProCateFragment.class},
                {R.id.basis, R.string.goods_settings, ProductFragment.class},
                {R.id.basis, R.string.package_settings, DepartmentFragment.class},
                {R.id.basis, R.string.pay_way, PayWayListFragment.class},
                {R.id.sales, R.string.buy_gifts_promotion, BuyGiftsFragment.class},
                {R.id.sales, R.string.add_price_promotion, AddPriceFragment.class},
                {R.id.sales, R.string.cate_discount, CateDiscountFragment.class},
                {R.id.sales, R.string.price_date, PriceDateFragment.class},
                {R.id.cashRegister, R.string.sbsz, SbSettingFragment.class},
                {R.id.cashRegister, R.string.cash_register_setting, CashierSettingsFragment.class},
                {R.id.cashRegister, R.string.customer_taste, TasteFragment.class},
                {R.id.mine, R.string.update_pwd, UpdatePasswordFragment.class},
        };
        for (Object[] screen : screens) {
            // Waited before each menu tap because the loop taps the same buttons again and again.
            sleepPastThrottle();
            openMenu(main, (Integer) screen[0], (Integer) screen[1]);
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> type = (Class<? extends Fragment>) screen[2];
            top(main, type);
            // Choosing an entry must also close the popup it came from.
            assertFalse(popup().isShowing());
            // Popping returns to MainFragment, so the next row starts from the same state.
            main.getSupportFragmentManager().popBackStackImmediate();
            top(main, MainFragment.class);
        }
    }

    @Test
    public void restrictedUserSeesFewerEntries() {
        MainActivity clerk = loginAs("clerk", "clerk123");
        // by191 takes the edit rights 102/104/106 but not the read-only ones, so the basis menu keeps its entries
        assertEquals(texts(clerk, R.string.category_settings, R.string.goods_settings, R.string.package_settings, R.string.pay_way),
                entries(clerk, R.id.basis));
        // The clerk keeps only price_date under sales and loses customer_taste under cashRegister,
        // while mine matches admin's.
        assertEquals(texts(clerk, R.string.price_date), entries(clerk, R.id.sales));
        assertEquals(texts(clerk, R.string.sbsz, R.string.cash_register_setting), entries(clerk, R.id.cashRegister));
        assertEquals(texts(clerk, R.string.update_pwd, R.string.logout), entries(clerk, R.id.mine));
    }

    @Test
    public void aGroupWithNoRightsShowsTheNoDataTip() {
        MainActivity waiter = loginAs("waiter", "waiter123");
        // The sales button is tapped directly, not through entries, because with no rights it
        // shows a toast rather than a popup.
        click(waiter.findViewById(R.id.sales));
        assertEquals(waiter.getString(R.string.no_data_for_this_menu), ShadowToast.getTextOfLatestToast());
        // popup() is null when no PopupWindow has been shown yet in this test, so both cases count
        // as nothing showing.
        assertTrue(popup() == null || !popup().isShowing());
        // This user still has two cash-register entries, without sbsz.
        assertEquals(texts(waiter, R.string.cash_register_setting, R.string.customer_taste), entries(waiter, R.id.cashRegister));
    }

    @Test
    public void demoAccountWithoutServerGetsThreeDirectButtons() {
        LoginActivity login = startLogin();
        click(login.findViewById(R.id.tvAccount));
        type(login, R.id.etAccount, "992");
        type(login, R.id.etPassword, "123");
        click(login.findViewById(R.id.cbPrivacy));
        click(login.findViewById(R.id.login));
        // MainActivity is built from the intent LoginActivity started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForActivity(login)).setup().get();

        // The bottom menu group is hidden for this account, and navigation goes through the three
        // buttons in the table below.
        assertEquals(View.GONE, main.findViewById(R.id.bottom_group).getVisibility());
        // Each row pairs a button id with the fragment it must put on top.
        Object[][] buttons = {
                {R.id.tvSetMeal, DepartmentFragment.class},
                {R.id.tvProduct, ProductFragment.class},
                {R.id.tvPayWay, PayWayListFragment.class},
        };
        for (Object[] button : buttons) {
            click(main.findViewById((Integer) button[0]));
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> type = (Class<? extends Fragment>) button[1];
            top(main, type);
            main.getSupportFragmentManager().popBackStackImmediate();
        }

        // a camera prompt that is dismissed hands back no results
        main.onRequestPermissionsResult(MainActivity.CAMERA_CODE, new String[0], new int[0]);
        // The camera request code with empty permission and result arrays must produce the literal
        // refusal toast.
        assertEquals("无法访问相机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAsksThenReturnsToLogin() {
        MainActivity main = loginAs("admin", "admin123");
        openMenu(main, R.id.mine, R.string.logout);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // Opening logout shows the confirmation dialog with the literal question in tvTipContent.
        assertEquals("确定退出登录？", ((TextView) dialog.findViewById(R.id.tvTipContent)).getText().toString());
        click(dialog.findViewById(R.id.tvCancel));
        assertFalse(dialog.isShowing());
        // Cancelling closes the dialog and starts nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        sleepPastThrottle();
        openMenu(main, R.id.mine, R.string.logout);
        // The same Dialog object shows again, so the activity must reuse one dialog rather than
        // build a new one on each tap.
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tvSure));
        assertFalse(dialog.isShowing());
        // Confirming returns to LoginActivity.
        assertEquals(LoginActivity.class.getName(), waitForActivity(main).getComponent().getClassName());
    }

    private static PopupWindow popup() {
        // The latest PopupWindow recorded by the Robolectric application shadow, or null if none
        // was shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens a bottom menu, reads the entries it shows, and closes it again. */
    private static List<String> entries(MainActivity main, int button) {
        // sleepPastThrottle comes first because entries is called several times in a row on the
        // same activity.
        sleepPastThrottle();
        PopupWindow before = popup();
        click(main.findViewById(button));
        PopupWindow popup = popup();
        // assertNotSame proves the tap built a new PopupWindow, so a list left over from an
        // earlier call is never read.
        assertNotSame(before, popup);
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.menuList);
        // Lays the list out so its rows exist as children; only rows laid out as children are read
        // below.
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.menuName)).getText().toString());
        }
        // Dismissed so the menu is closed before the next tap or check.
        popup.dismiss();
        return names;
    }

    /**
     * Resolves each string id through the activity in the given order; for example, (update_pwd,
     * logout) gives those two menu names in that order.
     */
    private static List<String> texts(MainActivity main, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(main.getString(id));
        }
        return texts;
    }
}
