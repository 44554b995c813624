/*
 * Drives the category discount screens end to end through the AppTestCase helpers. One test
 * creates a discount with two category rates and a store, reopens it to change a rate and drop a
 * category, then deletes it, and checks the tables lbzkszjbxx, lbzkszmxxx and lbzkszssbm after
 * each step. The other test checks that a save with no category is refused and that the list
 * search filters by name. Each step finds the next fragment with top, acts on views by id, and
 * waits through waitUntil, saved or clickForToast before it reads the database.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.AppTestCase;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.ui.common.depart.DepartmentFragment;
import com.ixletia.manage.clubhouse.ui.common.procate.ProCateFragment;
import com.ixletia.manage.clubhouse.ui.main.MainActivity;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class CateDiscountTest extends AppTestCase {

    @Test
    public void addEditRemoveCategoryAndDeleteDiscount() throws Exception {
        MainActivity main = loginAs("admin", "admin123");
        CateDiscountFragment list = openList(main);
        // System.nanoTime() % 1000000 adds a suffix from 0 to 999999, so the name differs between
        // runs and the later lookup by mc finds this run's header.
        String name = "类折" + System.nanoTime() % 1000000;

        CateDiscountEditFragment edit = openNew(main, list);
        type(edit, R.id.etName, name);
        // addCategory leaves the category picker open, so 啤酒 is picked from the same picker and
        // rated 95 before the picker's left_title returns to the editor.
        addCategory(main, edit, "川菜", "85");
        ProCateFragment picker = top(main, ProCateFragment.class);
        clickRowWithText(rv(picker, R.id.list), "啤酒");
        rate(main, "95");
        click(v(top(main, ProCateFragment.class), R.id.left_title));
        edit = top(main, CateDiscountEditFragment.class);
        assertNotNull(rowWithText(rv(edit, R.id.rvLblb), "啤酒"));

        // tvMdsz switches the editor to its store tab; sleepPastThrottle keeps that click apart
        // from the addBtn click that opens the store picker.
        click(v(edit, R.id.tvMdsz));
        sleepPastThrottle();
        click(v(edit, R.id.addBtn));
        DepartmentFragment stores = top(main, DepartmentFragment.class);
        waitUntil("the stores", () -> rowWithText(rv(stores, R.id.list), "一号门店") != null);
        clickRowWithText(rv(stores, R.id.list), "一号门店");
        click(v(stores, R.id.right_title));
        assertNotNull(rowWithText(rv(top(main, CateDiscountEditFragment.class), R.id.rvMdsz), "一号门店"));

        click(v(edit, R.id.right_title));
        saved(main);
        // The header's bm, found by the unique name, keys both detail tables: 川菜 is expected under
        // lbbm 0101, 啤酒 under 0201, and 一号门店 as bmbh 00101.
        String bm = (String) query("select bm from lbzkszjbxx where mc = '" + name + "'").get(0).get("bm");
        assertEquals(85, rate(bm, "0101"));
        assertEquals(95, rate(bm, "0201"));
        assertEquals("00101", query("select bmbh from lbzkszssbm where bm = '" + bm + "'").get(0).get("bmbh"));

        list = top(main, CateDiscountFragment.class);
        RecyclerView discounts = rv(list, R.id.rvList);
        // The first row click is wrapped in backWhenDetailsFail with the store table's name; after
        // the throttle pause, the same row is clicked again and the editor it opens is used.
        backWhenDetailsFail(main, "lbzkszssbm", () -> clickRowWithText(discounts, name));
        sleepPastThrottle();
        clickRowWithText(discounts, name);
        CateDiscountEditFragment again = top(main, CateDiscountEditFragment.class);
        waitUntil("the categories", () -> rowWithText(rv(again, R.id.rvLblb), "啤酒") != null);
        clickRowWithText(rv(again, R.id.rvLblb), "川菜");
        // etZkbl is parsed as a BigDecimal, so both 85 and 85.00 compare as 85; typing 80 then
        // replaces that rate.
        assertEquals(85, new BigDecimal(text(top(main, DiscountCateEditFragment.class), R.id.etZkbl)).intValue());
        rate(main, "80");
        // Deleting a category asks for confirmation, which tvSure in the latest dialog gives.
        click(rowWithText(rv(again, R.id.rvLblb), "啤酒").findViewById(R.id.ivDelete));
        click(latestDialog().findViewById(R.id.tvSure));
        assertNull(rowWithText(rv(again, R.id.rvLblb), "啤酒"));
        click(v(again, R.id.right_title));
        saved(main);
        // After this save, only the 川菜 detail row may remain, now at 80.
        List<Map<String, Object>> rows = query("select lbbm, zkbl from lbzkszmxxx where bm = '" + bm + "'");
        assertEquals(1, rows.size());
        assertEquals(80, rate(bm, "0101"));

        list = top(main, CateDiscountFragment.class);
        click(rowWithText(rv(list, R.id.rvList), name).findViewById(R.id.ivDelete));
        clickForToast(latestDialog().findViewById(R.id.tvSure), "删除成功");
        assertTrue(query("select bm from lbzkszjbxx where bm = '" + bm + "'").isEmpty());
        assertNull(rowWithText(rv(list, R.id.rvList), name));
    }

    @Test
    public void saveWithoutCategoriesIsRefusedAndSearchFiltersByName() throws Exception {
        MainActivity main = loginAs("admin", "admin123");
        CateDiscountFragment list = openList(main);
        CateDiscountEditFragment edit = openNew(main, list);
        type(edit, R.id.etName, "无类别折扣");
        clickForToast(v(edit, R.id.right_title), "请先添加类别折扣率");
        assertTrue(query("select bm from lbzkszjbxx where mc = '无类别折扣'").isEmpty());

        click(v(edit, R.id.left_title));
        click(latestDialog().findViewById(R.id.tvSure));
        list = top(main, CateDiscountFragment.class);
        type(list, R.id.etSearch, "川菜");
        assertNotNull(rowWithText(rv(list, R.id.rvList), "川菜九折"));
        type(list, R.id.etSearch, "不存在的折扣");
        // A search that matches nothing hides rvList; clearing the text brings 川菜九折 back.
        assertEquals(View.GONE, v(list, R.id.rvList).getVisibility());
        type(list, R.id.etSearch, "");
        assertNotNull(rowWithText(rv(list, R.id.rvList), "川菜九折"));
    }

    private static CateDiscountFragment openList(MainActivity main) {
        openMenu(main, R.id.sales, R.string.cate_discount);
        CateDiscountFragment list = top(main, CateDiscountFragment.class);
        // The list is used only after the entry 川菜九折 has appeared; the search test also relies on
        // it.
        waitUntil("the discounts", () -> rowWithText(rv(list, R.id.rvList), "川菜九折") != null);
        return list;
    }

    private static CateDiscountEditFragment openNew(MainActivity main, CateDiscountFragment list) {
        // The view model is taken from the activity's provider before the editor opens; the wait
        // for a non-empty getXmbh ends only when the editor fills this same activity-scoped
        // instance with the new number.
        CateDiscountEditViewModel vm = new ViewModelProvider(main).get(CateDiscountEditViewModel.class);
        click(v(list, R.id.right_title));
        CateDiscountEditFragment edit = top(main, CateDiscountEditFragment.class);
        waitUntil("a new number", () -> vm.getXmbh() != null && !vm.getXmbh().isEmpty());
        return edit;
    }

    /** Picks a category through the category picker and gives its rate; the picker stays open. */
    private static void addCategory(MainActivity main, CateDiscountEditFragment edit, String category, String rate) {
        click(v(edit, R.id.addBtn));
        ProCateFragment picker = top(main, ProCateFragment.class);
        waitUntil("the categories", () -> rowWithText(rv(picker, R.id.list), category) != null);
        clickRowWithText(rv(picker, R.id.list), category);
        rate(main, rate);
    }

    private static void rate(MainActivity main, String rate) {
        DiscountCateEditFragment f = top(main, DiscountCateEditFragment.class);
        type(f, R.id.etZkbl, rate);
        click(v(f, R.id.right_title));
    }

    /**
     * Reads the saved rate of one category in one discount as an int, for example 85 for lbbm 0101
     * after the first save; get(0) throws if no such row exists.
     */
    private static int rate(String bm, String lbbm) throws Exception {
        return ((BigDecimal) query("select zkbl from lbzkszmxxx where bm = '" + bm + "' and lbbm = '" + lbbm + "'")
                .get(0).get("zkbl")).intValue();
    }

    /** Clicks and waits for a new toast with the text (the same text may already be the latest toast). */
    private static void clickForToast(View view, String text) {
        // The toast count is taken before the click, so an older toast with the same text cannot
        // end the wait.
        int before = org.robolectric.shadows.ShadowToast.shownToastCount();
        click(view);
        waitUntil("toast " + text, () -> org.robolectric.shadows.ShadowToast.shownToastCount() > before
                && text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** The save's reply closes the editor (an earlier 保存成功 toast may still be the latest one). */
    private static void saved(MainActivity main) {
        waitUntil("the editor closed", () -> {
            // The editor counts as closed when the last fragment in the activity's fragment
            // manager is the list fragment.
            java.util.List<Fragment> all = main.getSupportFragmentManager().getFragments();
            return all.get(all.size() - 1) instanceof CateDiscountFragment;
        });
        assertEquals("保存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * v, rv, text and type look up views by id inside the fragment's own view, so that view must
     * already exist.
     */
    private static View v(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static RecyclerView rv(Fragment f, int id) {
        return (RecyclerView) v(f, id);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) v(f, id)).getText().toString();
    }

    private static void type(Fragment f, int id, String text) {
        ((TextView) v(f, id)).setText(text);
    }
}
