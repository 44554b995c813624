/*
 * Drives the set-meal settings screens through the UI and checks both what the lists show and what
 * lands in the tcmc and tcsd tables. Each test reaches a store's SetMealFragment through the
 * department tree and picks category tabs with selectTab. It then opens SetMealEditFragment, and
 * adds child items through ProSelectFragment and SetMealChildItemFragment. waitForReplies holds
 * each step until the WaitDialog is gone, and sleepPastThrottle separates repeated clicks. Saves
 * are judged by their toast, by which screen is on top afterwards and by rows read back with
 * query.
 */
package com.ixletia.manage.clubhouse.ui.basis.setmeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ixletia.manage.clubhouse.AppTestCase;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.dialog.WaitDialog;
import com.ixletia.manage.clubhouse.ui.common.depart.DepartmentFragment;
import com.ixletia.manage.clubhouse.ui.common.product.ProSelectFragment;
import com.ixletia.manage.clubhouse.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.Map;

public class SetMealTest extends AppTestCase {

    @Test
    public void storePickedInTheTreeShowsItsSetMealsByCategory() {
        MainActivity main = loginAs("admin", "admin123");
        openMenu(main, R.id.basis, R.string.package_settings);
        DepartmentFragment depart = top(main, DepartmentFragment.class);
        RecyclerView tree = view(depart, R.id.list);
        // The tree fills in later, so the test waits for a leaf row before asserting; with the
        // tree open, 一号门店 is expected to show beside 西湖店.
        waitUntil("the department tree", () -> rowWithText(tree, "西湖店") != null);
        assertNotNull(rowWithText(tree, "一号门店"));
        // Clicking 华东区 twice is expected to hide and then show its child 西湖店, so the node toggles
        // between folded and open.
        clickRowWithText(tree, "华东区");
        assertNull(rowWithText(tree, "西湖店"));
        clickRowWithText(tree, "华东区");
        assertNotNull(rowWithText(tree, "西湖店"));

        // The search text filters the tree at once: 二号 leaves 二号门店 but not 一号门店, and the Latin
        // text xihu is expected to drop 二号门店 while 西湖店 stays clickable.
        setText(depart, R.id.etSearch, "二号");
        assertNull(rowWithText(tree, "一号门店"));
        assertNotNull(rowWithText(tree, "二号门店"));
        setText(depart, R.id.etSearch, "xihu");
        assertNull(rowWithText(tree, "二号门店"));
        clickRowWithText(tree, "西湖店");

        SetMealFragment setMeal = top(main, SetMealFragment.class);
        SlidingTabLayout tab = view(setMeal, R.id.tab);
        // The wait holds until the store shows exactly two category tabs before any page is
        // searched.
        waitUntil("the category tabs", () -> tab.getTabCount() == 2);
        // Each tab has its own page list, so a meal of another category must not appear in it;
        // 午市简餐 is found only under 午市套餐.
        RecyclerView list = selectTab(setMeal, "招牌套餐");
        assertNotNull(rowWithText(list, "西湖醋鱼套餐"));
        assertNotNull(rowWithText(list, "龙井虾仁套餐"));
        assertNull(rowWithText(list, "午市简餐"));
        assertNotNull(rowWithText(selectTab(setMeal, "午市套餐"), "午市简餐"));

        RecyclerView found = selectTab(setMeal, "招牌套餐");
        // The search box of SetMealFragment filters the shown page: 醋鱼 keeps 西湖醋鱼套餐 and drops
        // 龙井虾仁套餐.
        setText(setMeal, R.id.etSearch, "醋鱼");
        assertNotNull(rowWithText(found, "西湖醋鱼套餐"));
        assertNull(rowWithText(found, "龙井虾仁套餐"));
        setText(setMeal, R.id.etSearch, "WSTC"); // 助记符 of 午市简餐
        assertNotNull(rowWithText(found, "午市简餐"));
    }

    @Test
    public void addSetMealWithAPickedChildItem() throws Exception {
        SetMealFragment setMeal = openStore("admin", "admin123", "二号门店");
        MainActivity main = (MainActivity) setMeal.requireActivity();
        click(view(setMeal, R.id.right_title));
        SetMealEditFragment edit = top(main, SetMealEditFragment.class);
        waitForReplies();
        // nanoTime modulo 100000 appends up to five digits, so names usually differ between runs
        // against the same data; the query by xmmc below expects exactly one row.
        String name = "加班套餐" + System.nanoTime() % 100000;
        setText(edit, R.id.etSetMealName, name);
        setText(edit, R.id.etSslb, "夜宵套餐");
        setText(edit, R.id.etChf, "5");
        // The time dialog is set to 10:30 and confirmed, which is read back as kssj; the end time
        // is never touched and is expected to be stored as 23:59.
        click(view(edit, R.id.tvSssjStartTime));
        TimePickerDialog time = (TimePickerDialog) latestDialog();
        time.updateTime(10, 30);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        click(view(edit, R.id.cbMonday));
        click(view(edit, R.id.cbFriday));
        click(view(edit, R.id.cbTakeaway));
        click(view(edit, R.id.tvSupportBusinessValue));
        ListView items = ((AlertDialog) latestDialog()).getListView();
        // Position 2 of the business-type list is clicked, and by4 is expected to hold "2".
        items.performItemClick(items.getChildAt(2), 2, 2);

        // tvSetMealChildItem switches the edit screen to its child list before addChildItem uses
        // addBtn there.
        click(view(edit, R.id.tvSetMealChildItem));
        addChildItem(edit, "水煮鱼", "2", "60", true);
        assertNotNull(rowWithText(view(edit, R.id.rvChildItem), "水煮鱼"));
        click(view(edit, R.id.right_title));
        waitForToast("保存成功");

        // After the save, the same SetMealFragment instance must be on top, with the new meal
        // under the category typed into etSslb.
        assertEquals(setMeal, top(main, SetMealFragment.class));
        assertNotNull(rowWithText(selectTab(setMeal, "夜宵套餐"), name));
        List<Map<String, Object>> rows = query("select * from tcmc where xmmc = '" + name + "'");
        assertEquals(1, rows.size());
        Map<String, Object> row = rows.get(0);
        String xmbh = (String) row.get("xmbh");
        // xmbh must be ZT followed by a number above 100; for example, ZT101 passes, while ZT6 and
        // ZT100 fail. The message argument shows the actual code when it fails.
        assertTrue(xmbh, xmbh.matches("ZT\\d+") && Integer.parseInt(xmbh.substring(2)) > 100);
        assertEquals("(00102二号门店)", row.get("bmbh"));
        assertEquals("00102", row.get("mdbmbh"));
        assertEquals("10:30", row.get("kssj"));
        assertEquals("23:59", row.get("jssj"));
        assertEquals(0, new BigDecimal("5").compareTo((BigDecimal) row.get("packprice")));
        assertEquals("2", row.get("by4"));
        // All ten flags are joined into one string so that a single assertion shows them. The
        // Monday and Friday clicks give 1 at z1 and z5, and the takeaway click gives is_wai 1.
        assertEquals("1,0,0,0,1,0,0|0,1,0", row.get("z1") + "," + row.get("z2") + "," + row.get("z3") + "," + row.get("z4") + ","
                + row.get("z5") + "," + row.get("z6") + "," + row.get("z7") + "|" + row.get("is_nei") + "," + row.get("is_wai")
                + "," + row.get("is_zt"));
        List<Map<String, Object>> children = query("select * from tcsd where xmbh = '" + xmbh + "'");
        assertEquals(1, children.size());
        Map<String, Object> child = children.get(0);
        String xh = (String) child.get("xh");
        // Each child gets its own xh, Z followed by a number above 100, and is found by the meal's
        // generated xmbh.
        assertTrue(xh, xh.matches("Z\\d+") && Integer.parseInt(xh.substring(1)) > 100);
        assertEquals("00002", child.get("xmbh1"));
        // 水煮鱼 was added with main true, so both of its toggles were clicked, and bz and sfxz are
        // expected to be 1.
        assertEquals("2|60|1|1", num(child.get("sl")) + "|" + num(child.get("dj")) + "|" + child.get("bz") + "|" + child.get("sfxz"));
    }

    @Test
    public void editSetMealAndChildItemsThenDeleteOne() throws Exception {
        SetMealFragment setMeal = openStore("admin", "admin123", "一号门店");
        MainActivity main = (MainActivity) setMeal.requireActivity();
        RecyclerView list = selectTab(setMeal, "午市套餐");
        // The first row click runs inside backWhenDetailsFail for the tcsd table. After
        // sleepPastThrottle, the row is clicked again to open the edit screen that the test fills
        // in.
        backWhenDetailsFail(main, "tcsd", () -> clickRowWithText(list, "工作日午餐"));
        sleepPastThrottle();
        clickRowWithText(list, "工作日午餐");
        SetMealEditFragment edit = top(main, SetMealEditFragment.class);
        waitForReplies();
        String name = "工作日午餐" + System.nanoTime() % 100000;
        setText(edit, R.id.etSetMealName, name);

        click(view(edit, R.id.tvSetMealChildItem));
        RecyclerView children = view(edit, R.id.rvChildItem);
        clickRowWithText(children, "米饭");
        SetMealChildItemFragment item = top(main, SetMealChildItemFragment.class);
        // The stored quantity of 米饭 shows as 1 before it is changed to 3 at price 1.5.
        assertEquals("1", text(item, R.id.etNum));
        setText(item, R.id.etNum, "3");
        setText(item, R.id.etPrice, "1.5");
        // Only toggleGdxz is clicked here; the saved child is expected with bz 0 and sfxz 1.
        click(view(item, R.id.toggleGdxz));
        click(view(item, R.id.right_title));
        // The child's own save returns to the same edit screen instance, not to the list.
        assertEquals(edit, top(main, SetMealEditFragment.class));

        // Deleting a child goes through a confirm dialog; tvSure removes the row before the meal
        // is saved.
        click(rowWithText(children, "青岛啤酒").findViewById(R.id.ivDelete));
        click(latestDialog().findViewById(R.id.tvSure));
        assertNull(rowWithText(children, "青岛啤酒"));
        click(view(edit, R.id.right_title));
        waitForToast("保存成功");

        assertEquals(setMeal, top(main, SetMealFragment.class));
        assertNotNull(rowWithText(list, name));
        // ZT6 is the code expected for 工作日午餐 in the seeded data, and the rename must reach its
        // xmmc.
        assertEquals(name, query("select xmmc from tcmc where xmbh = 'ZT6'").get(0).get("xmmc"));
        List<Map<String, Object>> rows = query("select * from tcsd where xmbh = 'ZT6' order by xh");
        // Ordered by xh, two children remain: the edited one as Z7, carrying quantity 3 and price
        // 1.5, and another as Z9.
        assertEquals(2, rows.size());
        assertEquals("Z7|3|1.5|0|1", rows.get(0).get("xh") + "|" + num(rows.get(0).get("sl")) + "|" + num(rows.get(0).get("dj"))
                + "|" + rows.get(0).get("bz") + "|" + rows.get(0).get("sfxz"));
        assertEquals("Z9", rows.get(1).get("xh"));
    }

    @Test
    public void savesWithoutNameChildItemOrOneMainItemAreRefused() throws Exception {
        SetMealFragment setMeal = openStore("admin", "admin123", "二号门店");
        MainActivity main = (MainActivity) setMeal.requireActivity();
        click(view(setMeal, R.id.right_title));
        SetMealEditFragment edit = top(main, SetMealEditFragment.class);
        waitForReplies();
        TextView save = view(edit, R.id.right_title);
        click(save);
        // Saving an empty form is refused first for the missing name.
        waitForToast("套餐名称不能为空");

        String name = "拒存套餐" + System.nanoTime() % 100000;
        setText(edit, R.id.etSetMealName, name);
        setText(edit, R.id.etSslb, "测试套餐");
        sleepPastThrottle();
        click(save);
        // With a name but no child, the save is refused for lacking a child item.
        waitForToast("请至少添加一个子项");

        click(view(edit, R.id.tvSetMealChildItem));
        // One child with neither toggle is refused for lacking a main item.
        addChildItem(edit, "白切鸡", "1", "48", false);
        sleepPastThrottle();
        click(save);
        waitForToast("您要设置其中一个为套餐主项");

        // A second child is added as main, and 白切鸡 is toggled to main as well, so two children are
        // main; that save is refused too.
        addChildItem(edit, "米饭", "1", "2", true);
        clickRowWithText(view(edit, R.id.rvChildItem), "白切鸡");
        SetMealChildItemFragment item = top(main, SetMealChildItemFragment.class);
        click(view(item, R.id.toggleTczx));
        click(view(item, R.id.toggleGdxz));
        click(view(item, R.id.right_title));
        sleepPastThrottle();
        click(save);
        waitForToast("您不能确定两个品项为套餐主项");
        // After all four refusals, the edit screen stays on top and no tcmc row with the name
        // exists.
        assertEquals(edit, top(main, SetMealEditFragment.class));
        assertTrue(query("select * from tcmc where xmmc = '" + name + "'").isEmpty());
    }

    @Test
    public void readOnlyUserCanLookButNotAddOrSave() throws Exception {
        SetMealFragment setMeal = openStore("clerk", "clerk123", "一号门店");
        MainActivity main = (MainActivity) setMeal.requireActivity();
        click(view(setMeal, R.id.right_title));
        // For clerk, the add button only raises the permission toast and leaves SetMealFragment on
        // top.
        waitForToast("你没有操作的权限");
        assertEquals(setMeal, top(main, SetMealFragment.class));

        clickRowWithText(selectTab(setMeal, "双人套餐"), "超值双人餐");
        SetMealEditFragment edit = top(main, SetMealEditFragment.class);
        waitForReplies();
        assertEquals("超值双人餐", text(edit, R.id.etSetMealName));
        // Viewing is allowed, but the name field is disabled.
        assertFalse(view(edit, R.id.etSetMealName).isEnabled());
        // The earlier permission toast has the same text, so it is cleared, and only a toast from
        // this save click can match.
        ShadowToast.reset();
        click(view(edit, R.id.right_title));
        waitForToast("你没有操作的权限");
        // ZT1 keeps its name, which shows the refused save wrote nothing.
        assertEquals("超值双人餐", query("select xmmc from tcmc where xmbh = 'ZT1'").get(0).get("xmmc"));
    }

    /**
     * Shared path to a store's set-meal list: log in, open the package settings menu entry, wait
     * for the store row in the tree, click it, and wait until the loading dialog is gone.
     */
    private static SetMealFragment openStore(String account, String password, String store) {
        MainActivity main = loginAs(account, password);
        openMenu(main, R.id.basis, R.string.package_settings);
        RecyclerView tree = view(top(main, DepartmentFragment.class), R.id.list);
        waitUntil("the department tree", () -> rowWithText(tree, store) != null);
        clickRowWithText(tree, store);
        SetMealFragment setMeal = top(main, SetMealFragment.class);
        waitForReplies();
        return setMeal;
    }

    /** On the 子项 tab: 添加, pick the product in the picker, fill the child item, save it and go back from the picker. */
    private static void addChildItem(SetMealEditFragment edit, String product, String quantity, String price, boolean main) {
        MainActivity activity = (MainActivity) edit.requireActivity();
        sleepPastThrottle();
        click(view(edit, R.id.addBtn));
        ProSelectFragment picker = top(activity, ProSelectFragment.class);
        waitForReplies();
        // The product is picked from the 全部 tab, and the row click opens SetMealChildItemFragment
        // directly.
        clickRowWithText(selectTab(picker, "全部"), product);
        SetMealChildItemFragment item = top(activity, SetMealChildItemFragment.class);
        waitForReplies();
        setText(item, R.id.etNum, quantity);
        setText(item, R.id.etPrice, price);
        // A main child gets both toggleTczx and toggleGdxz; the refusal test shows a meal must
        // have exactly one such child.
        if (main) {
            click(view(item, R.id.toggleTczx));
            click(view(item, R.id.toggleGdxz));
        }
        // Saving the child returns to the picker, not to the edit screen, so left_title is needed
        // to get back; the two asserts fail at once if the stack differs.
        click(view(item, R.id.right_title));
        assertEquals(picker, top(activity, ProSelectFragment.class));
        click(view(picker, R.id.left_title));
        assertEquals(edit, top(activity, SetMealEditFragment.class));
    }

    /** Clicks the tab with the title and returns the list of the page it shows. */
    private static RecyclerView selectTab(Fragment pager, String title) {
        // Tabs are matched by their shown title, and the click goes to the title's parent view,
        // the tab itself, rather than the text.
        SlidingTabLayout tab = view(pager, R.id.tab);
        for (int i = 0; i < tab.getTabCount(); i++) {
            if (title.equals(tab.getTitleView(i).getText().toString())) {
                click((View) tab.getTitleView(i).getParent());
                // the pager ends its scroll on the next frames, as drawing does, and so tells the tabs their position
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                ((ViewPager) view(pager, R.id.vpContent)).computeScroll();
                layout(pager.requireView());
                // The shown page is taken to be the first resumed child fragment of the pager; if
                // none is resumed, the test fails with a bare AssertionError.
                Fragment page = pager.getChildFragmentManager().getFragments().stream()
                        .filter(Fragment::isResumed).findFirst().orElseThrow(AssertionError::new);
                return view(page, R.id.list);
            }
        }
        // A title that matches no tab also fails the test and names the title.
        throw new AssertionError("no tab " + title);
    }

    /** Waits until the progress dialog of the screen is gone (the replies arrived). */
    private static void waitForReplies() {
        // latestDialog may be null or some other dialog. instanceof is false for null, so the wait
        // ends at once when no WaitDialog is showing, even if none was ever shown.
        waitUntil("the replies", () -> {
            Dialog dialog = latestDialog();
            return !(dialog instanceof WaitDialog && dialog.isShowing());
        });
    }

    /**
     * The cast to T is unchecked, so a wrong view type fails with ClassCastException where the
     * caller assigns it; requireView throws if the fragment has no view.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Fragment fragment, int id) {
        return (T) fragment.requireView().findViewById(id);
    }

    private static void setText(Fragment fragment, int id, String text) {
        ((TextView) view(fragment, id)).setText(text);
        // The condition is always true, so waitUntil returns at its first check.
        waitUntil("text set", () -> true);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    /**
     * Values from query are cast to BigDecimal. stripTrailingZeros followed by toPlainString turns
     * 60.00 into 60 and 1.50 into 1.5, without the 6E+1 form that toString would give after
     * stripping.
     */
    private static String num(Object value) {
        return ((BigDecimal) value).stripTrailingZeros().toPlainString();
    }
}
