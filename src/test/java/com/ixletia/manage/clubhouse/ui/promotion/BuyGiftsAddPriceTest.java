/*
 * Runs the buy-gifts and add-price promotion screens as a user would: sales menu, list, edit
 * screen, product picker and store tree. Afterwards it checks the database rows through query. A
 * buy-gifts save fills mzszjbxx for the head, mzszdpxx and mzszmxxx for the two product lists and
 * mzszssbm for the stores; an add-price save is checked in mzszjbxx, mzszmxxx and mzszssbm.
 * Expected keys are predicted from aadbprk before saving, so they hold only if nothing else saves
 * in between. Names carry System.nanoTime so rows from earlier runs do not match.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.AppTestCase;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.ui.common.depart.DepartmentFragment;
import com.ixletia.manage.clubhouse.ui.common.product.ProSelectFragment;
import com.ixletia.manage.clubhouse.ui.common.product.ProSelectListFragment;
import com.ixletia.manage.clubhouse.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** 买赠促销、加价促销：列表、新增、修改、拒绝保存，按用户的操作走一遍，再查库。 */
public class BuyGiftsAddPriceTest extends AppTestCase {

    @Test
    public void eachListShowsItsOwnKindAndSearchFilters() {
        MainActivity main = loginAs("admin", "admin123");
        openMenu(main, R.id.sales, R.string.buy_gifts_promotion);
        BuyGiftsFragment buyGifts = top(main, BuyGiftsFragment.class);
        RecyclerView list = view(buyGifts, R.id.rvList);
        // The buy-gifts list must show its seeded promotion and not the add-price one.
        waitUntil("buy-gifts list", () -> rowWithText(list, "买两份宫保鸡丁送米饭") != null);
        assertNull(rowWithText(list, "点宫保鸡丁加5元换购啤酒"));
        // Searching narrows the same RecyclerView; a text that no row contains empties it and
        // shows ivNoData.
        search(buyGifts, "送米饭");
        assertNotNull(rowWithText(list, "买两份宫保鸡丁送米饭"));
        search(buyGifts, "不存在的促销");
        assertNull(rowWithText(list, "买两份宫保鸡丁送米饭"));
        assertEquals(View.VISIBLE, view(buyGifts, R.id.ivNoData).getVisibility());

        // left_title leaves the list so the sales menu can be opened again from MainFragment.
        click(view(buyGifts, R.id.left_title));
        sleepPastThrottle();
        openMenu(main, R.id.sales, R.string.add_price_promotion);
        AddPriceFragment addPrice = top(main, AddPriceFragment.class);
        RecyclerView list2 = view(addPrice, R.id.rvList);
        waitUntil("add-price list", () -> rowWithText(list2, "点宫保鸡丁加5元换购啤酒") != null);
        // The add-price list likewise shows only its own kind, and a matching search after an
        // empty one brings the row back.
        assertNull(rowWithText(list2, "买两份宫保鸡丁送米饭"));
        search(addPrice, "不存在的促销");
        assertNull(rowWithText(list2, "点宫保鸡丁加5元换购啤酒"));
        search(addPrice, "换购");
        assertNotNull(rowWithText(list2, "点宫保鸡丁加5元换购啤酒"));
    }

    @Test
    public void addBuyGiftsSavesTheFourTablesWithFreshKeys() throws Exception {
        String name = "买赠" + System.nanoTime();
        // Each key is the table's aadbprk maxkey plus one, read before anything is saved.
        int jbKey = maxKey("mzszjbxx") + 1, dpKey = maxKey("mzszdpxx") + 1, mxKey = maxKey("mzszmxxx") + 1;
        MainActivity main = loginAs("admin", "admin123");
        BuyGiftsEditFragment edit = newBuyGifts(main);
        typeIn(edit, R.id.etName, name);
        pickDate(edit, R.id.tvSsrqStartDate, 2025, 3, 1);
        pickDate(edit, R.id.tvSsrqEndDate, 2025, 6, 30);
        pickTime(edit, R.id.tvSssjStartTime, 10, 30);
        pickTime(edit, R.id.tvSssjEndTime, 14, 0);
        click(view(edit, R.id.cbSaturday));
        click(view(edit, R.id.cbSunday));
        click(view(edit, R.id.tvSupportBusinessValue));
        // Picks the third item (index 2) of the business-type list, whose text must then read as
        // the literal below.
        shadowOf((AlertDialog) latestDialog()).clickOnItem(2);
        idle();
        assertEquals("POS和线上点餐", this.<TextView>view(edit, R.id.tvSupportBusinessValue).getText().toString());
        typeIn(edit, R.id.etGmsl, "2");
        typeIn(edit, R.id.etZssl, "1");

        // Activity products and gift products go through the same picker, chosen by tab.
        addProducts(main, edit, R.id.tvActPro, "宫保鸡丁", "水煮鱼");
        addProducts(main, edit, R.id.tvGiftPro, "米饭", "青岛啤酒");
        addStores(main, edit, "一号门店", "二号门店");
        save(main, edit);
        assertNotNull(rowWithText(view(top(main, BuyGiftsFragment.class), R.id.rvList), name));

        // The head key is 9 followed by the predicted number padded to five digits; for example,
        // maxkey 41 gives jbKey 42 and bm 900042.
        String bm = String.format("9%05d", jbKey);
        Map<String, Object> row = query("select * from mzszjbxx where mc = '" + name + "'").get(0);
        assertEquals(bm, row.get("bm"));
        // jbby1 is 1 for a buy-gifts row; the add-price test expects 2 in the same column.
        assertEquals("1", String.valueOf(row.get("jbby1")));
        // Dates and times are stored as the pickers set them, as yyyy-MM-dd and HH:mm.
        assertEquals("2025-03-01 2025-06-30 10:30 14:00", row.get("ksrq") + " " + row.get("jsrq") + " " + row.get("kssj") + " " + row.get("jssj"));
        // z1 to z7 hold one flag each, and ticking only cbSaturday and cbSunday sets just the last
        // two, giving 0000011.
        assertEquals("0000011", "" + row.get("z1") + row.get("z2") + row.get("z3") + row.get("z4") + row.get("z5") + row.get("z6") + row.get("z7"));
        // jbby3 and zssl carry the 2 and 1 typed into etGmsl and etZssl.
        assertEquals("1 2 1", row.get("sfwx") + " " + row.get("jbby3") + " " + row.get("zssl"));
        // Detail rows take consecutive xh values from the predicted key, one per product in xmbh
        // order; for example, dpKey 7 gives 7 00001 and 8 00002.
        assertEquals("[" + dpKey + " 00001, " + (dpKey + 1) + " 00002]", rows("select xh || ' ' || xmbh r from mzszdpxx where bm = '" + bm + "' order by xmbh"));
        assertEquals("[" + mxKey + " 00004, " + (mxKey + 1) + " 00005]", rows("select xh || ' ' || xmbh r from mzszmxxx where bm = '" + bm + "' order by xmbh"));
        // Each store is saved with its number and its name.
        assertEquals("[00101 一号门店, 00102 二号门店]", rows("select bmbh || ' ' || bmmc r from mzszssbm where bm = '" + bm + "' order by bmbh"));
    }

    @Test
    public void editBuyGiftsRemovesAGiftProductAndAStore() throws Exception {
        String name = "改买赠" + System.nanoTime();
        // A key starting with 8 cannot equal one made by the 9%05d pattern; the rest is the
        // nanoTime digits from index 8 on.
        String bm = "8" + String.valueOf(System.nanoTime()).substring(8);
        // The promotion is seeded straight into all four tables, with two gift products and two
        // stores, so the edit screen has something to remove.
        query("insert into mzszjbxx (bm, mc, ksrq, jsrq, kssj, jssj, zhfs, jbby1, jbby3, zssl, sfwx, z1, z2, z3, z4, z5, z6, z7, jhycz) values ('"
                + bm + "', '" + name + "', '2025-03-01', '2025-06-30', '10:30', '14:00', '1', 1, '1', '1', '0', '1', '1', '1', '1', '1', '1', '1', '0')");
        query("insert into mzszdpxx (xh, bm, lbbm, xmbh, xmmc, dw, tm) values ('" + bm + "a', '" + bm + "', '0101', '00001', '宫保鸡丁', '份', '00001')");
        query("insert into mzszmxxx (xh, bm, lbbm, lbmc, xmbh, xmmc, dw, tm) values ('" + bm + "b', '" + bm + "', '01', '热菜', '00005', '米饭', '碗', '00005'),"
                + " ('" + bm + "c', '" + bm + "', '0201', '啤酒', '00004', '青岛啤酒', '瓶', '00004')");
        query("insert into mzszssbm (bm, bmbh, bmmc) values ('" + bm + "', '00101', '一号门店'), ('" + bm + "', '00102', '二号门店')");

        MainActivity main = loginAs("admin", "admin123");
        openMenu(main, R.id.sales, R.string.buy_gifts_promotion);
        RecyclerView list = view(top(main, BuyGiftsFragment.class), R.id.rvList);
        waitUntil("the promotion in the list", () -> rowWithText(list, name) != null);
        // The first tap goes through the inherited backWhenDetailsFail with the store table name;
        // the row is then tapped again, and the edit screen must end up on top.
        backWhenDetailsFail(main, "mzszssbm", () -> clickRowWithText(list, name));
        sleepPastThrottle();
        clickRowWithText(list, name);
        BuyGiftsEditFragment edit = top(main, BuyGiftsEditFragment.class);
        // The test waits until etName shows the seeded name before touching the tabs.
        waitUntil("the details", () -> name.equals(this.<TextView>view(edit, R.id.etName).getText().toString()));

        // Each list sits on its own tab, which is opened before its row is deleted.
        click(view(edit, R.id.tvGiftPro));
        deleteRow(view(edit, R.id.rvZsdp), "青岛啤酒");
        click(view(edit, R.id.tvAddStore));
        deleteRow(view(edit, R.id.rvZjmd), "二号门店");
        save(main, edit);

        // After saving, only the untouched gift product and store remain, while the activity
        // product and the dates are unchanged.
        assertEquals("[00005]", rows("select xmbh r from mzszmxxx where bm = '" + bm + "'"));
        assertEquals("[00101]", rows("select bmbh r from mzszssbm where bm = '" + bm + "'"));
        assertEquals("[00001]", rows("select xmbh r from mzszdpxx where bm = '" + bm + "'"));
        assertEquals("[2025-03-01 2025-06-30 10:30 14:00]", rows("select ksrq || ' ' || jsrq || ' ' || kssj || ' ' || jssj r from mzszjbxx where bm = '" + bm + "'"));
    }

    @Test
    public void buyGiftsWithoutActivityOrGiftProductsOrStoresIsRefused() throws Exception {
        String name = "拒存" + System.nanoTime();
        MainActivity main = loginAs("admin", "admin123");
        BuyGiftsEditFragment edit = newBuyGifts(main);
        typeIn(edit, R.id.etName, name);
        // Saving with only a name is refused. The three checks come in this order, each shown only
        // once the one before it is satisfied.
        click(view(edit, R.id.right_title));
        waitForToast("没有活动单品明细信息，不能保存");

        addProducts(main, edit, R.id.tvActPro, "宫保鸡丁");
        sleepPastThrottle();
        click(view(edit, R.id.right_title));
        waitForToast("没有赠送单品明细信息，不能保存");

        addProducts(main, edit, R.id.tvGiftPro, "米饭");
        sleepPastThrottle();
        click(view(edit, R.id.right_title));
        waitForToast("没有作用门店信息，不能保存");
        // None of the refused saves wrote a head row.
        assertTrue(query("select * from mzszjbxx where mc = '" + name + "'").isEmpty());
    }

    @Test
    public void addPriceIsAddedThenOneProductPriceEdited() throws Exception {
        String name = "加价" + System.nanoTime();
        int jbKey = maxKey("mzszjbxx") + 1;
        MainActivity main = loginAs("admin", "admin123");
        openMenu(main, R.id.sales, R.string.add_price_promotion);
        AddPriceFragment listScreen = top(main, AddPriceFragment.class);
        waitUntil("add-price list", () -> view(listScreen, R.id.right_title).isShown());
        click(view(listScreen, R.id.right_title));
        AddPriceEditFragment edit = top(main, AddPriceEditFragment.class);
        // The add-price view model is taken from the activity's provider, and typing waits until
        // its getXmbh is non-empty, as in newBuyGifts.
        AddPriceEditViewModel vm = new ViewModelProvider(main).get(AddPriceEditViewModel.class);
        waitUntil("a fresh key", () -> !vm.getXmbh().isEmpty());
        typeIn(edit, R.id.etName, name);

        click(view(edit, R.id.tvProductValue));
        // Tapping one product in the picker chooses it and returns to the edit screen, filling
        // tvProductValue.
        clickRowWithText(productPage(main), "宫保鸡丁");
        idle();
        top(main, AddPriceEditFragment.class);
        assertEquals("宫保鸡丁", this.<TextView>view(edit, R.id.tvProductValue).getText().toString());

        click(view(edit, R.id.tvCxdp));
        addAddPriceProduct(main, edit, "青岛啤酒", "2", "6");
        addAddPriceProduct(main, edit, "米饭", "1", "1");
        addStores(main, edit, "一号门店");
        save(main, edit);

        String bm = String.format("9%05d", jbKey);
        Map<String, Object> row = query("select * from mzszjbxx where mc = '" + name + "'").get(0);
        assertEquals(bm, row.get("bm"));
        // For add-price, jbby1 is 2, zhfs is 0, and the chosen main product is stored on the head
        // row itself.
        assertEquals("2 0 00001 宫保鸡丁", row.get("jbby1") + " " + row.get("zhfs") + " " + row.get("xmbh") + " " + row.get("xmmc"));
        // Each detail row holds product number, quantity and price, cast to int so a stored
        // decimal compares as a whole number, such as 6.
        assertEquals("[00004 2 6, 00005 1 1]", rows("select xmbh || ' ' || cast(sl as int) || ' ' || cast(xsjg as int) r from mzszmxxx where bm = '" + bm + "' order by xmbh"));
        assertEquals("[00101]", rows("select bmbh r from mzszssbm where bm = '" + bm + "'"));

        RecyclerView list = view(listScreen, R.id.rvList);
        sleepPastThrottle();
        // Reopens the saved promotion from the list it was saved from, the same way the edit test
        // does.
        backWhenDetailsFail(main, "mzszssbm", () -> clickRowWithText(list, name));
        sleepPastThrottle();
        clickRowWithText(list, name);
        AddPriceEditFragment again = top(main, AddPriceEditFragment.class);
        waitUntil("the details", () -> name.equals(this.<TextView>view(again, R.id.etName).getText().toString()));
        click(view(again, R.id.tvCxdp));
        RecyclerView products = view(again, R.id.rvZsdp);
        waitUntil("its products", () -> rowWithText(products, "青岛啤酒") != null);
        // Tapping a product row opens its detail screen, where only the price is changed, from 6
        // to 8.
        clickRowWithText(products, "青岛啤酒");
        AddPriceProEditFragment pro = top(main, AddPriceProEditFragment.class);
        typeIn(pro, R.id.etPrice, "8");
        click(view(pro, R.id.right_title));
        top(main, AddPriceEditFragment.class);
        click(view(again, R.id.left_title)); // the unsaved price is not dropped without asking
        // The exit prompt appears; after it is cancelled, the edit screen stays open and saving
        // writes the new price.
        assertEquals("还存在尚未保存的操作，确定退出吗？", ((TextView) latestDialog().findViewById(R.id.tvTipContent)).getText().toString());
        click(latestDialog().findViewById(R.id.tvCancel));
        save(main, again);
        // Only 00004's price changes, while 00005 keeps quantity 1 and price 1.
        assertEquals("[00004 2 8, 00005 1 1]", rows("select xmbh || ' ' || cast(sl as int) || ' ' || cast(xsjg as int) r from mzszmxxx where bm = '" + bm + "' order by xmbh"));
    }

    // ---- steps a user takes ----

    private BuyGiftsEditFragment newBuyGifts(MainActivity main) {
        // Opens the buy-gifts list, taps right_title for a new promotion, and returns the edit
        // screen only once its view model holds a non-empty key.
        openMenu(main, R.id.sales, R.string.buy_gifts_promotion);
        BuyGiftsFragment listScreen = top(main, BuyGiftsFragment.class);
        waitUntil("buy-gifts list", () -> view(listScreen, R.id.right_title).isShown());
        click(view(listScreen, R.id.right_title));
        BuyGiftsEditViewModel vm = new ViewModelProvider(main).get(BuyGiftsEditViewModel.class);
        waitUntil("a fresh key", () -> !vm.getXmbh().isEmpty());
        return top(main, BuyGiftsEditFragment.class);
    }

    /** On a tab of the buy-gifts screen: the add button opens the multi-select product picker; tick the products, save. */
    private void addProducts(MainActivity main, BuyGiftsEditFragment edit, int tab, String... names) {
        click(view(edit, tab));
        sleepPastThrottle();
        // addBtn is tapped after the tab switch and the throttle wait.
        click(view(edit, R.id.addBtn));
        RecyclerView page = productPage(main);
        for (String name : names) {
            clickRowWithText(page, name);
        }
        // Several products are ticked on one page and confirmed once with right_title.
        ProSelectFragment picker = top(main, ProSelectFragment.class);
        click(view(picker, R.id.right_title));
        // Waits until the picker is no longer among the activity's fragments.
        waitUntil("the picker closed", () -> main.getSupportFragmentManager().getFragments().indexOf(picker) < 0);
        // The activity tab lists into rvHddp, and any other tab into rvZsdp.
        RecyclerView rows = view(edit, tab == R.id.tvActPro ? R.id.rvHddp : R.id.rvZsdp);
        for (String name : names) {
            assertNotNull(name + " listed", rowWithText(rows, name));
        }
        // the gift key event is answered by the picker alone, not also by its pages (gaps.md 4.6): no extra row
        assertEquals(names.length, rows.getAdapter().getItemCount());
    }

    /**
     * Unlike the buy-gifts picker, each chosen product opens AddPriceProEditFragment for quantity
     * and price. After its right_title the picker is still open and is left with left_title, so
     * this runs once per product.
     */
    private void addAddPriceProduct(MainActivity main, AddPriceEditFragment edit, String name, String num, String price) {
        sleepPastThrottle();
        click(view(edit, R.id.addBtn));
        clickRowWithText(productPage(main), name);
        AddPriceProEditFragment pro = top(main, AddPriceProEditFragment.class);
        // Waits until the latest dialog is gone before typing into the detail screen.
        waitUntil("a detail key", () -> !latestDialog().isShowing());
        typeIn(pro, R.id.etNum, num);
        typeIn(pro, R.id.etPrice, price);
        click(view(pro, R.id.right_title));
        waitUntil("the detail screen closed", () -> !pro.isAdded());
        ProSelectFragment picker = top(main, ProSelectFragment.class);
        click(view(picker, R.id.left_title));
        top(main, AddPriceEditFragment.class);
        assertNotNull(name + " listed", rowWithText(view(edit, R.id.rvZsdp), name));
    }

    /** The stores tab: the add button opens the store tree (opened out); tick the stores, save. */
    private void addStores(MainActivity main, Fragment edit, String... names) {
        click(view(edit, R.id.tvAddStore));
        sleepPastThrottle();
        click(view(edit, R.id.addBtn));
        DepartmentFragment departs = top(main, DepartmentFragment.class);
        RecyclerView tree = view(departs, R.id.list);
        // Only the first name is awaited, as the sign that the tree is listed.
        waitUntil("the store tree", () -> rowWithText(tree, names[0]) != null);
        for (String name : names) {
            clickRowWithText(tree, name);
        }
        click(view(departs, R.id.right_title));
        // Idles instead of waiting for a closed screen; the chosen stores must then be listed in
        // rvZjmd.
        idle();
        RecyclerView rows = view(edit, R.id.rvZjmd);
        for (String name : names) {
            assertNotNull(name + " listed", rowWithText(rows, name));
        }
    }

    /**
     * Shared by both edit screens: taps right_title, then waits for the success toast and for the
     * screen to be removed.
     */
    private static void save(MainActivity main, Fragment edit) {
        sleepPastThrottle();
        // Clearing earlier toasts means the wait below needs a toast shown by this save.
        ShadowToast.reset();
        click(edit.requireView().findViewById(R.id.right_title));
        waitForToast("保存成功");
        waitUntil("the edit screen closed", () -> !edit.isAdded());
    }

    /**
     * Deleting asks for confirmation, and the row must be gone once tvSure is tapped.
     */
    private static void deleteRow(RecyclerView list, String text) {
        View row = rowWithText(list, text);
        assertNotNull("no row " + text, row);
        click(row.findViewById(R.id.ivDelete));
        click(latestDialog().findViewById(R.id.tvSure));
        assertNull(rowWithText(list, text));
    }

    /** The 全部 page of the product picker on top, once its products are listed. */
    private static RecyclerView productPage(MainActivity main) {
        ProSelectFragment picker = top(main, ProSelectFragment.class);
        // A one-element array lets the lambda hand the found page back out.
        RecyclerView[] page = new RecyclerView[1];
        waitUntil("the products", () -> {
            // Laid out again on every poll, so newly added child pages and rows become readable.
            layout(picker.requireView());
            for (Fragment child : picker.getChildFragmentManager().getFragments()) {
                if (child instanceof ProSelectListFragment && child.getView() != null
                        && child.requireArguments().getInt("tab_index_id") == 0) {
                    page[0] = child.requireView().findViewById(R.id.list);
                    // The page counts as ready once it lists 宫保鸡丁; until then the poll returns
                    // false.
                    return rowWithText(page[0], "宫保鸡丁") != null;
                }
            }
            return false;
        });
        return page[0];
    }

    /**
     * DatePickerDialog months start at 0, so month - 1 turns, for example, 3 into 2 for March
     * before the positive button is pressed.
     */
    private static void pickDate(Fragment f, int id, int year, int month, int day) {
        click(f.requireView().findViewById(id));
        DatePickerDialog dialog = (DatePickerDialog) latestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Sets hour and minute and presses the positive button; idle lets the chosen time reach the
     * field.
     */
    private static void pickTime(Fragment f, int id, int hour, int minute) {
        click(f.requireView().findViewById(id));
        TimePickerDialog dialog = (TimePickerDialog) latestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Search has no button, so typing into etSearch alone must refilter the list.
     */
    private static void search(Fragment f, String text) {
        typeIn(f, R.id.etSearch, text);
    }

    /**
     * Setting the text fires the field's listeners, and idling the main looper then runs any work
     * they post.
     */
    private static void typeIn(Fragment f, int id, String text) {
        ((TextView) f.requireView().findViewById(id)).setText(text);
        idle();
    }

    /**
     * Unchecked cast to whatever type the caller expects; a wrong id or type shows up as null or a
     * ClassCastException at the point of use.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(Fragment f, int id) {
        return (T) f.requireView().findViewById(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int maxKey(String table) throws Exception {
        // maxkey is read as a Number and narrowed to int, whichever Number subclass the row holds.
        return ((Number) query("select maxkey from aadbprk where tablename = '" + table + "'").get(0).get("maxkey")).intValue();
    }

    /**
     * Joins the r column of each row as [a, b]. sb.length() > 1 puts a separator before every
     * value but the first, and no rows gives [].
     */
    private static String rows(String sql) throws Exception {
        List<Map<String, Object>> rows = query(sql);
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, Object> row : rows) {
            sb.append(sb.length() > 1 ? ", " : "").append(row.get("r"));
        }
        return sb.append("]").toString();
    }
}
