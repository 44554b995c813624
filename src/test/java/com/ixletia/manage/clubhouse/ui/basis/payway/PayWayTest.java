/*
 * Robolectric tests of the pay-way screens of the basis menu, run against the local RestDB server.
 * They check the dmfkfs rows and the dmfkfsssbm and dmfkfsssdp detail rows after list ordering,
 * adding, validation, editing stores and use scope, and permission checks. The private helpers
 * open the list or the editor and wait until it has loaded, read row texts, and use reflection to
 * reach private fields.
 */
package com.ixletia.manage.clubhouse.ui.basis.payway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.AppTestCase;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.ui.common.depart.DepartmentFragment;
import com.ixletia.manage.clubhouse.ui.common.procate.ProCateFragment;
import com.ixletia.manage.clubhouse.ui.common.product.ProSelectFragment;
import com.ixletia.manage.clubhouse.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PayWayTest extends AppTestCase {

    @Test
    public void listShowsPayWaysInOrderAndDragSavesTheOrder() throws Exception {
        MainActivity main = loginAs("admin", "admin123");
        PayWayListFragment page = openList(main);
        RecyclerView list = page.getView().findViewById(R.id.list);
        // The list must match dmfkfs ordered by xl with rows of fklb 1 left out, which is why 会员卡
        // must not appear.
        assertEquals(column(query("select nr from dmfkfs where fklb <> 1 order by xl"), "nr"), rowNames(list));
        assertNull(rowWithText(list, "会员卡"));

        click(page.getView().findViewById(R.id.toggleCustomSort));
        layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ivSort).getVisibility());
        String first = rowNames(list).get(0), second = rowNames(list).get(1);
        int xlFirst = xl(first), xlSecond = xl(second);
        // Reads the page's private helper and then its callback, so a drag can be simulated
        // without real touch gestures.
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field(field(page, "helper"), "mCallback");
        assertTrue(drag.isLongPressDragEnabled());
        drag.onMove(list, list.getChildViewHolder(list.getChildAt(0)), list.getChildViewHolder(list.getChildAt(1)));
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at (10,10) sent through the list's own touch listener ends the drag. The
        // awaited toast shows that this is what saves the new order.
        shadowOf(list).getOnTouchListener().onTouch(list, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        waitForToast("保存成功");
        // After the first two rows swap places, their xl values must have swapped too.
        assertEquals(xlFirst, xl(second));
        assertEquals(xlSecond, xl(first));
        assertEquals(column(query("select nr from dmfkfs where fklb <> 1 order by xl"), "nr"), rowNames(list));
    }

    @Test
    public void addPayWaySavesItUnderAFreshCode() throws Exception {
        MainActivity main = loginAs("admin", "admin123");
        // Moves every pay way into dmfkfs_all so the list first opens empty. The finally block
        // restores the rows even if the wait for the empty view fails.
        query("create table dmfkfs_all as select * from dmfkfs; delete from dmfkfs");
        PayWayListFragment list;
        try { // the list starts empty
            openMenu(main, R.id.basis, R.string.pay_way);
            PayWayListFragment empty = list = top(main, PayWayListFragment.class);
            waitUntil("the empty list", () -> empty.getView().findViewById(R.id.ivNoData).isShown());
        } finally {
            query("insert into dmfkfs select * from dmfkfs_all; drop table dmfkfs_all");
        }
        PayWayEditFragment edit = openAdd(main, list);
        // nanoTime % 100000 adds up to five digits, so each run inserts its own name and the nr
        // lookup finds exactly one row.
        String name = "礼品券" + System.nanoTime() % 100000;
        type(main, R.id.etName, name);
        click(main.findViewById(R.id.toggleDyqbs));
        type(main, R.id.etDyqmz, "20");
        type(main, R.id.etSsbl, "90");
        click(main.findViewById(R.id.toggleDpdk));
        type(main, R.id.etAdyje, "5");
        type(main, R.id.etLxfz, "券类");
        click(edit.getView().findViewById(R.id.right_title));
        waitForToast("保存成功");

        List<Map<String, Object>> rows = query("select * from dmfkfs where nr = '" + name + "'");
        assertEquals(1, rows.size());
        Map<String, Object> row = rows.get(0);
        String bm = (String) row.get("bm");
        // The new code must be Z followed by a number above 100. For example, Z101 passes, and xl
        // must then be 101.
        assertTrue(bm.matches("Z\\d+") && Integer.parseInt(bm.substring(1)) > 100);
        assertEquals("1", row.get("fkfs"));
        // compareTo is used rather than equals, so a value stored as 20.00 still matches 20.
        assertEquals(0, new BigDecimal("20").compareTo((BigDecimal) row.get("dyqmz")));
        assertEquals(0, new BigDecimal("90").compareTo((BigDecimal) row.get("by4")));
        assertEquals("1", row.get("by2"));
        assertEquals("0", row.get("by7"));
        assertEquals("券类", row.get("by9"));
        assertEquals(Integer.parseInt(bm.substring(1)), ((Number) row.get("xl")).intValue());
        top(main, PayWayListFragment.class);
        assertNotNull(rowWithText(list.getView().findViewById(R.id.list), name));
        assertTrue(list.getView().findViewById(R.id.list).isShown());
    }

    @Test
    public void emptyNameAndBothTakingsAreRefused() throws Exception {
        MainActivity main = loginAs("admin", "admin123");
        PayWayEditFragment edit = openAdd(main, openList(main));
        View save = edit.getView().findViewById(R.id.right_title);
        click(save);
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());

        String name = "双填券" + System.nanoTime() % 100000;
        type(main, R.id.etName, name);
        type(main, R.id.etSsbl, "90");
        type(main, R.id.etSsje, "10");
        // Save was clicked less than a second ago and a second click would be dropped, so the test
        // waits past the throttle first.
        sleepPastThrottle();
        click(save);
        assertEquals("实收金额和实收比例只能填一个", ShadowToast.getTextOfLatestToast());
        top(main, PayWayEditFragment.class);
        // With both the amount and the ratio filled, the editor stays open and no row with that
        // name exists.
        assertTrue(query("select bm from dmfkfs where nr = '" + name + "'").isEmpty());
    }

    @Test
    public void editPayWayAndItsStores() throws Exception {
        MainActivity main = loginAs("admin", "admin123");
        PayWayListFragment list = openList(main);
        // Opens 银联卡 while dmfkfsssbm fails, then checks that back returns to the list. The same
        // row is clicked again next, so the throttle wait follows.
        backWhenDetailsFail(main, "dmfkfsssbm", () -> clickRowWithText(list.getView().findViewById(R.id.list), "银联卡"));
        sleepPastThrottle();
        clickRowWithText(list.getView().findViewById(R.id.list), "银联卡");
        PayWayEditFragment edit = top(main, PayWayEditFragment.class);
        waitUntil("the pay way", () -> "银联卡".equals(text(edit, R.id.etName)));
        type(main, R.id.etName, "银联闪付");
        // Toggling kqx is what the later by7 = "1" assertion checks.
        click(main.findViewById(R.id.toggleKqx));

        click(edit.getView().findViewById(R.id.tvFunctionStore));
        RecyclerView stores = edit.getView().findViewById(R.id.rvChildItem);
        View row = rowWithText(stores, "一号门店");
        assertNotNull(row);
        // Removing a store needs the confirm dialog's tvSure before the row disappears.
        click(row.findViewById(R.id.ivDelete));
        click(latestDialog().findViewById(R.id.tvSure));
        assertNull(rowWithText(stores, "一号门店"));

        click(edit.getView().findViewById(R.id.addBtn));
        DepartmentFragment departs = top(main, DepartmentFragment.class);
        RecyclerView tree = departs.getView().findViewById(R.id.list);
        waitUntil("the stores", () -> rowWithText(tree, "二号门店") != null);
        clickRowWithText(tree, "二号门店");
        click(departs.getView().findViewById(R.id.right_title));
        top(main, PayWayEditFragment.class);
        assertNotNull(rowWithText(stores, "二号门店"));

        click(edit.getView().findViewById(R.id.right_title));
        waitForToast("保存成功");
        Map<String, Object> payWay = query("select * from dmfkfs where bm = '05'").get(0);
        assertEquals("银联闪付", payWay.get("nr"));
        assertEquals("1", payWay.get("by7"));
        List<Map<String, Object>> rows = query("select * from dmfkfsssbm where bm = '05'");
        assertEquals(1, rows.size());
        assertEquals("00102", rows.get(0).get("bmbh"));
        // Each saved store row uses the store code and the pay-way code joined by an underscore as
        // its xh, here 00102 and 05, and copies the new name into nr.
        assertEquals("00102_05", rows.get(0).get("xh"));
        assertEquals("银联闪付", rows.get(0).get("nr"));
        top(main, PayWayListFragment.class);
    }

    @Test
    public void scopeOfUseAddsCategoriesAndDishesAndRemovesOne() throws Exception {
        MainActivity main = loginAs("admin", "admin123");
        PayWayListFragment list = openList(main);
        clickRowWithText(list.getView().findViewById(R.id.list), "团购券");
        PayWayEditFragment edit = top(main, PayWayEditFragment.class);
        // 团购券 starts with one category and one dish in its scope, and the summary text is read as
        // proof that the details loaded.
        waitUntil("the scope", () -> "含类别1个;商品1个".equals(text(edit, R.id.tvSyfwValue)));
        click(edit.getView().findViewById(R.id.tvSyfwValue));
        PayWaySyfwFragment scope = top(main, PayWaySyfwFragment.class);
        RecyclerView cates = scope.getView().findViewById(R.id.rvApplyCate);
        assertNotNull(rowWithText(cates, "川菜"));

        click(scope.getView().findViewById(R.id.addBtn));
        ProCateFragment picker = top(main, ProCateFragment.class);
        RecyclerView tree = picker.getView().findViewById(R.id.list);
        waitUntil("the categories", () -> rowWithText(tree, "粤菜") != null);
        clickRowWithText(tree, "粤菜");
        clickRowWithText(tree, "啤酒");
        click(picker.getView().findViewById(R.id.right_title));
        waitUntil("the categories picked", () -> rowWithText(cates, "啤酒") != null);
        top(main, PayWaySyfwFragment.class);
        click(rowWithText(cates, "川菜").findViewById(R.id.ivDelete));
        click(latestDialog().findViewById(R.id.tvSure));
        // 川菜 is removed and 粤菜 and 啤酒 are added, leaving those two in the order they were picked.
        assertEquals(Arrays.asList("粤菜", "啤酒"), rowNames(cates, R.id.tvProCateName));

        click(scope.getView().findViewById(R.id.tvIncludeDishes));
        // addBtn was clicked at the category step less than a second before, so the throttle wait
        // lets this second click through.
        sleepPastThrottle();
        click(scope.getView().findViewById(R.id.addBtn));
        ProSelectFragment products = top(main, ProSelectFragment.class);
        // The product picker shows its lists in child fragments, so the test waits for the first
        // one before reading its list.
        waitUntil("the products", () -> !products.getChildFragmentManager().getFragments().isEmpty());
        RecyclerView all = pageList(products);
        waitUntil("the product list", () -> rowWithText(all, "水煮鱼") != null);
        clickRowWithText(all, "水煮鱼");
        click(products.getView().findViewById(R.id.right_title));
        RecyclerView dishes = scope.getView().findViewById(R.id.rvIncludeDishes);
        waitUntil("the dish picked", () -> rowWithText(dishes, "水煮鱼") != null);
        top(main, PayWaySyfwFragment.class);
        assertNotNull(rowWithText(dishes, "白切鸡"));

        sleepPastThrottle();
        click(scope.getView().findViewById(R.id.right_title));
        top(main, PayWayEditFragment.class);
        // The summary counts two categories and two dishes, the existing 白切鸡 plus the picked 水煮鱼.
        assertEquals("含类别2个;商品2个", text(edit, R.id.tvSyfwValue));
        click(edit.getView().findViewById(R.id.right_title));
        waitForToast("保存成功");
        List<String> saved = new ArrayList<>();
        for (Map<String, Object> r : query("select * from dmfkfsssdp where bm = '06' order by bz, xmbh")) {
            saved.add(r.get("bz") + ":" + r.get("xmbh") + ":" + r.get("nr"));
        }
        // bz 1 marks category rows and bz 2 marks dish rows, and the query orders them by bz and
        // then by code.
        assertEquals(Arrays.asList("1:0102:粤菜", "1:0201:啤酒", "2:00002:水煮鱼", "2:00003:白切鸡"), saved);
    }

    @Test
    public void withoutPayWayRightTheListIsReadOnly() throws Exception {
        MainActivity main = loginAs("clerk", "clerk123");
        PayWayListFragment list = openList(main);
        click(list.getView().findViewById(R.id.right_title));
        assertEquals("你没有操作的权限", ShadowToast.getTextOfLatestToast());
        top(main, PayWayListFragment.class);

        clickRowWithText(list.getView().findViewById(R.id.list), "代金券");
        PayWayEditFragment edit = top(main, PayWayEditFragment.class);
        waitUntil("the pay way", () -> "代金券".equals(text(edit, R.id.etName)));
        assertFalse(edit.getView().findViewById(R.id.addBtn).isEnabled());
        type(main, R.id.etName, "代金券改");
        // The earlier refusal at the list left the same toast text, so it is cleared to prove this
        // save click raises its own toast.
        ShadowToast.reset();
        click(edit.getView().findViewById(R.id.right_title));
        assertEquals("你没有操作的权限", ShadowToast.getTextOfLatestToast());
        // The typed change must not reach the database: code 03 keeps its name.
        assertEquals("代金券", query("select nr from dmfkfs where bm = '03'").get(0).get("nr"));

        click(edit.getView().findViewById(R.id.tvSyfwValue));
        PayWaySyfwFragment scope = top(main, PayWaySyfwFragment.class);
        assertFalse(scope.getView().findViewById(R.id.addBtn).isEnabled());
        assertFalse(scope.getView().findViewById(R.id.right_title).isEnabled());
    }

    @Test
    public void addingNeedsThePayWayRightNotTheProductRight() throws Exception {
        // 有单品设置（102）而没有付款方式（106）权限的操作员
        query("merge into czryjbqk (yhbh, dlbh, dlmm, yhmc, sfty, by191) key (yhbh) values ('PW01', 'paylook', 'paylook1', '查看员', '0', '106')");
        MainActivity main = loginAs("paylook", "paylook1");
        PayWayListFragment list = openList(main);
        click(list.getView().findViewById(R.id.right_title));
        assertEquals("你没有操作的权限", ShadowToast.getTextOfLatestToast());
        top(main, PayWayListFragment.class);
    }

    private static PayWayListFragment openList(MainActivity main) {
        openMenu(main, R.id.basis, R.string.pay_way);
        PayWayListFragment page = top(main, PayWayListFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.list);
        // The 代金券 row appearing is taken as the sign that the list has loaded from the server.
        waitUntil("the pay ways", () -> rowWithText(list, "代金券") != null);
        return page;
    }

    private static PayWayEditFragment openAdd(MainActivity main, PayWayListFragment list) {
        click(list.getView().findViewById(R.id.right_title));
        PayWayEditFragment edit = top(main, PayWayEditFragment.class);
        // Waits until the editor's private id is set, meaning a code for the new item has arrived
        // before anything is typed.
        waitUntil("a code for the new pay way", () -> field(edit, "id") != null);
        return edit;
    }

    private static RecyclerView pageList(ProSelectFragment products) {
        Fragment first = products.getChildFragmentManager().getFragments().get(0);
        return first.getView().findViewById(R.id.list);
    }

    private static List<String> rowNames(RecyclerView list) {
        // Pay-way rows use the same tvProCateName id as category rows.
        return rowNames(list, R.id.tvProCateName);
    }

    private static List<String> rowNames(RecyclerView list, int id) {
        // Only rows that are laid out, within the 4000 px height, are children and so get counted.
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return names;
    }

    private static List<String> column(List<Map<String, Object>> rows, String name) {
        List<String> values = new ArrayList<>();
        // String.valueOf turns a missing column into the text "null" instead of throwing.
        rows.forEach(r -> values.add(String.valueOf(r.get(name))));
        return values;
    }

    private static int xl(String name) throws Exception {
        // Reads the first row with that name and throws if there is none.
        return ((Number) query("select xl from dmfkfs where nr = '" + name + "'").get(0).get("xl")).intValue();
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static Object field(Object owner, String name) {
        try {
            // Walks up the class chain so inherited private fields are found. The most derived
            // match wins, and a name found nowhere fails the test.
            for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return f.get(owner);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no field " + name);
    }
}
