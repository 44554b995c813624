/*
 * Checks the cash-register settings screen, where a menu chooses which of seven short lists is
 * shown, each backed by its own table. Rows of LISTS drive a loop that adds, edits, filters and
 * deletes an entry in every list, checking both the RecyclerView and the table through count. The
 * fields main and screen are set by open or by the clerk test and are read by the helpers. save
 * and refused differ only in the screen they expect on top afterwards: the settings screen for
 * save, the edit screen for refused.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.AppTestCase;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class CashierSettingsFragmentTest extends AppTestCase {

    /** list name, table, column, a seeded entry */
    private static final String[][] LISTS = {
            {"来客类型", "gklx", "gklx", "散客"},
            {"退品原因", "tpyy", "tpyy", "上错菜"},
            {"反结账原因", "fjzyysz", "fjzyy", "账单错误"},
            {"赠送原因", "zpyy", "zpyy", "老客户"},
            {"整单打折原因", "zddzyy", "zddzyy", "会员优惠"},
            {"结账备注", "jzbzsz", "bz", "挂账"},
            {"单位设置", "dwsz", "nr", "份"},
    };

    private MainActivity main;
    private CashierSettingsFragment screen;

    @Test
    public void eachListAddsEditsFiltersAndDeletes() throws Exception {
        open("admin", "admin123");
        // The time is cut below 100000 and written in base 36, so 12345 becomes 9ix, giving a
        // short stamp that usually differs between runs.
        String stamp = Long.toString(System.currentTimeMillis() % 100000, 36);
        for (String[] list : LISTS) {
            RecyclerView rv = showList(list[0]);
            assertNotNull(list[0] + " shows " + list[3], rowWithText(rv, list[3]));

            // Adding the table name keeps each list's entry distinct within one run, for example
            // 新9ixgklx.
            String added = "新" + stamp + list[1];
            CashierSettingEditFragment edit = startAdd();
            type(main, R.id.etContent, added);
            save(edit, "保存成功");
            assertNotNull(rowWithText(rv, added));
            assertEquals(1, count(list, added));

            String edited = "改" + stamp + list[1];
            // Clicking the added row opens it for editing, and the content must show the added
            // text before it is replaced.
            clickRowWithText(rv, added);
            edit = top(main, CashierSettingEditFragment.class);
            assertEquals(added, ((TextView) main.findViewById(R.id.etContent)).getText().toString());
            type(main, R.id.etContent, edited);
            save(edit, "更新成功");
            assertNotNull(rowWithText(rv, edited));
            assertNull(rowWithText(rv, added));
            assertEquals(0, count(list, added));
            assertEquals(1, count(list, edited));

            // Searching for the edited text must leave exactly one row and hide the seeded entry;
            // clearing the search brings the seeded entry back.
            type(main, R.id.etSearch, edited);
            layout(rv);
            assertEquals(list[0] + " filtered", 1, rv.getChildCount());
            assertNull(rowWithText(rv, list[3]));
            type(main, R.id.etSearch, "");
            assertNotNull(rowWithText(rv, list[3]));

            click(rowWithText(rv, edited).findViewById(R.id.ivDelete));
            Dialog confirm = latestDialog();
            assertTrue(confirm.isShowing());
            // The toast is cleared before confirming, so waitForToast can only match the delete's
            // own toast.
            ShadowToast.reset();
            click(confirm.findViewById(R.id.tvSure));
            waitForToast("删除成功");
            assertNull(rowWithText(rv, edited));
            assertEquals(0, count(list, edited));
        }
    }

    @Test
    public void emptyAndDuplicateEntriesAreRefused() throws Exception {
        open("admin", "admin123");
        showList("来客类型");
        CashierSettingEditFragment edit = startAdd();
        // The toast is read right after the click with no wait, so the empty-content refusal is
        // expected during the click itself.
        click(main.findViewById(R.id.tvSave));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(main, R.id.etContent, "散客");
        sleepPastThrottle();
        // 散客 is the seeded entry, so adding it again is refused as a duplicate; popBackStack then
        // leaves the unsaved edit screen.
        refused(edit, "顾客类型已存在");
        main.getSupportFragmentManager().popBackStack();

        showList("退品原因");
        edit = startAdd();
        TextView no = main.findViewById(R.id.etNo);
        // For 退品原因, etNo is expected to fill by itself. It is cleared only after the duplicate
        // check, to reach the code-required refusal, which must leave no new row in tpyy.
        waitUntil("a code", () -> no.isShown() && no.getText().length() > 0);
        type(main, R.id.etContent, "上错菜");
        refused(edit, "退品原因已存在");
        no.setText("");
        type(main, R.id.etContent, "新退品原因");
        sleepPastThrottle();
        click(main.findViewById(R.id.tvSave));
        assertEquals("编码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, query("select * from tpyy where tpyy = '新退品原因'").size());
        main.getSupportFragmentManager().popBackStack();

        showList("反结账原因");
        edit = startAdd();
        type(main, R.id.etContent, "账单错误");
        refused(edit, "反结账原因已存在");
        // The refused duplicate leaves exactly one 账单错误 row in fjzyysz.
        assertEquals(1, query("select * from fjzyysz where fjzyy = '账单错误'").size());
    }

    @Test
    public void clerkWithoutTasteRightSeesOnlyCheckoutNotesAndUnits() {
        main = loginAs("clerk", "clerk123");
        click(main.findViewById(R.id.cashRegister));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // For clerk, the cash-register popup is expected to have no customer taste item.
        assertNull(rowWithText(popup.getContentView().findViewById(R.id.menuList), main.getString(R.string.customer_taste)));
        clickRowWithText(popup.getContentView().findViewById(R.id.menuList), main.getString(R.string.cash_register_setting));
        screen = top(main, CashierSettingsFragment.class);
        RecyclerView menu = main.findViewById(R.id.rvFirstMenu);
        layout(menu);
        // The settings menu holds only two entries for this user, and the checkout-notes list is
        // the one shown.
        assertEquals(2, menu.getChildCount());
        assertNotNull(rowWithText(menu, "结账备注"));
        assertNotNull(rowWithText(menu, "单位设置"));
        waitUntil("checkout notes shown", () -> rowWithText(main.findViewById(R.id.rvJzbz), "挂账") != null);
        assertTrue(main.findViewById(R.id.rvJzbz).isShown());
    }

    private void open(String account, String password) {
        main = loginAs(account, password);
        openMenu(main, R.id.cashRegister, R.string.cash_register_setting);
        screen = top(main, CashierSettingsFragment.class);
        waitUntil("the lists", () -> rowWithText(main.findViewById(R.id.rvGklx), "散客") != null);
    }

    /**
     * Checks that the settings screen is on top, picks the menu entry, and returns the first
     * visible list in this fixed id order; if none is visible, the test fails.
     */
    private RecyclerView showList(String name) {
        top(main, CashierSettingsFragment.class);
        clickRowWithText(main.findViewById(R.id.rvFirstMenu), name);
        for (int id : new int[]{R.id.rvGklx, R.id.rvTpyy, R.id.rvFjzyy, R.id.rvJzbz, R.id.rvZpyy, R.id.rvZddzyy, R.id.rvDwsz}) {
            if (main.findViewById(id).getVisibility() == View.VISIBLE) {
                return main.findViewById(id);
            }
        }
        throw new AssertionError("no list shown for " + name);
    }

    /** Clicks 添加 and waits until the new entry has its code, where the list numbers its entries. */
    private CashierSettingEditFragment startAdd() {
        sleepPastThrottle();
        click(screen.getView().findViewById(R.id.right_title));
        CashierSettingEditFragment edit = top(main, CashierSettingEditFragment.class);
        TextView no = edit.getView().findViewById(R.id.etNo);
        // The category comes from the edit fragment's arguments. For 来客类型 and 反结账原因 the code is
        // not awaited, so etNo may stay empty there.
        String cate = edit.getArguments().getString("cashier_setting_cate_name");
        if (!"来客类型".equals(cate) && !"反结账原因".equals(cate)) {
            waitUntil("a code for " + cate, () -> no.getText().length() > 0);
        }
        return edit;
    }

    private void save(CashierSettingEditFragment edit, String toast) {
        ShadowToast.reset();
        click(edit.getView().findViewById(R.id.tvSave));
        waitForToast(toast);
        top(main, CashierSettingsFragment.class);
    }

    /**
     * Clearing the toast first means a toast left over from an earlier step cannot satisfy the
     * wait.
     */
    private void refused(CashierSettingEditFragment edit, String toast) {
        ShadowToast.reset();
        click(edit.getView().findViewById(R.id.tvSave));
        waitForToast(toast);
        top(main, CashierSettingEditFragment.class);
    }

    /**
     * Table and column come from a LISTS row, so one helper counts matching rows in any of the
     * seven tables.
     */
    private static int count(String[] list, String value) throws Exception {
        return query("select * from " + list[1] + " where " + list[2] + " = '" + value + "'").size();
    }
}
