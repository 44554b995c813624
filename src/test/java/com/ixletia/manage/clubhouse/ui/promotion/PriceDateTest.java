/*
 * Drives the price period screens end to end through the AppTestCase helpers. One test creates a
 * period with a rounding mode, a weekly cycle, a store and three products, removes one product,
 * saves, and then reopens the period to edit and delete products. It checks the tables cxdjbxx,
 * cxdssbm and cxdmxxx after each save. The other test checks that a missing rounding mode or cycle
 * and a reversed date range are refused, and that the list search filters. Helpers pick list
 * entries, dates, times, stores and products through their dialogs and pickers, idling the main
 * looper or waiting until each result shows.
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
import com.ixletia.manage.clubhouse.ui.main.MainActivity;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Map;

public class PriceDateTest extends AppTestCase {

    /**
     * Number of an existing price period: openList waits for its row, and the search test finds it
     * by its middle part, 2024.01.01.
     */
    private static final String SEED = "ZB.CXD.2024.01.01.1";

    @Test
    public void addEditAndRemoveProductsOfAPricePeriod() throws Exception {
        MainActivity main = loginAs("admin", "admin123");
        PriceDateEditFragment edit = openNew(main, openList(main));
        // The new period's number shown in etZjf is the cxdh that keys every later query.
        String cxdh = text(edit, R.id.etZjf);
        choose(edit, R.id.tvJeqzfsValue, 0); // 四舍五入到角
        choose(edit, R.id.tvZqxzValue, 0); // 每周
        pickStore(main, edit);

        // tvProduct switches to the product tab, and the throttle pause keeps the tab click and
        // the addBtn click apart.
        click(v(edit, R.id.tvProduct));
        sleepPastThrottle();
        click(v(edit, R.id.addBtn));
        PriceDateProEditFragment pro = product(main, "宫保鸡丁");
        period(pro, "2025-01-01", "2030-12-31");
        click(v(pro, R.id.cbMonday));
        click(v(pro, R.id.cbFriday));
        click(v(pro, R.id.tvSalePrice));
        typeFocused(pro, R.id.etZkl, "90");
        // Worked example: 36 × 90 / 100 = 32.4, which is already in whole 角, so rounding leaves it
        // at 32.4.
        assertEquals("32.4", text(pro, R.id.etZhj)); // 36 at 一号门店, rounded to 角
        typeFocused(pro, R.id.etHyj1Zhj, "30");
        click(v(pro, R.id.right_title));

        pro = product(main, "水煮鱼");
        period(pro, "2025-02-01", "2025-12-31");
        click(v(pro, R.id.cbSunday));
        click(v(pro, R.id.right_title));
        // The product picker is still on top after each form is confirmed, so 水煮鱼 and 白切鸡 are
        // picked in turn before its left_title closes it.
        pro = product(main, "白切鸡"); // removed again before the save
        period(pro, "2025-02-01", "2025-12-31");
        click(v(pro, R.id.cbSunday));
        click(v(pro, R.id.right_title));
        click(v(top(main, ProSelectFragment.class), R.id.left_title));
        assertNotNull(rowWithText(rv(top(main, PriceDateEditFragment.class), R.id.rvProduct), "水煮鱼"));
        click(rowWithText(rv(edit, R.id.rvProduct), "白切鸡").findViewById(R.id.ivDelete));
        click(latestDialog().findViewById(R.id.tvSure));

        click(v(edit, R.id.right_title));
        saved(main);
        // 白切鸡 was deleted before the save, so product 00003 has no detail row; the other checks
        // read 宫保鸡丁 as 00001 and 水煮鱼 as 00002.
        assertTrue(query("select xh from cxdmxxx where cxdh = '" + cxdh + "' and xmbh = '00003'").isEmpty());
        Map<String, Object> head = query("select * from cxdjbxx where cxdh = '" + cxdh + "'").get(0);
        assertEquals("四舍五入到角", head.get("sswr"));
        assertEquals("每周", head.get("time_type"));
        // The header keeps the store list with a trailing comma, as 00101, while cxdssbm holds
        // 00101 without one.
        assertEquals("00101,", head.get("bmbh"));
        assertEquals("00101", query("select bmbh from cxdssbm where cxdh = '" + cxdh + "'").get(0).get("bmbh"));
        Map<String, Object> gbjd = row(cxdh, "00001");
        assertEquals(0, new BigDecimal("32.4").compareTo((BigDecimal) gbjd.get("xsjgzhj")));
        assertEquals(0, new BigDecimal("30").compareTo((BigDecimal) gbjd.get("hyjzhj")));
        // z1 and z2 are joined with no separator, so 10 means Monday is set and Tuesday is clear;
        // z5 is Friday and is 1.
        assertEquals("2025-01-01|2030-12-31|11:00|14:00|10|1", gbjd.get("ksrq") + "|" + gbjd.get("jsrq") + "|"
                + gbjd.get("kssj") + "|" + gbjd.get("jssj") + "|" + gbjd.get("z1") + gbjd.get("z2") + "|" + gbjd.get("z5"));
        assertEquals("1", row(cxdh, "00002").get("z7"));

        PriceDateFragment list = top(main, PriceDateFragment.class);
        backWhenDetailsFail(main, "cxdssbm", () -> clickRowWithText(rv(list, R.id.rvList), cxdh));
        sleepPastThrottle();
        clickRowWithText(rv(list, R.id.rvList), cxdh);
        PriceDateEditFragment again = top(main, PriceDateEditFragment.class);
        // The reopened editor is ready once the cycle text shows 每周, loaded from the saved header.
        waitUntil("the period", () -> "每周".equals(text(again, R.id.tvZqxzValue)));
        click(v(again, R.id.tvProduct));
        clickRowWithText(rv(again, R.id.rvProduct), "宫保鸡丁");
        pro = top(main, PriceDateProEditFragment.class);
        assertTrue(((android.widget.CheckBox) v(pro, R.id.cbMonday)).isChecked());
        // Monday is turned off and Saturday on while Friday keeps its tick, so after the save z1,
        // z5 and z6 read 0, 1 and 1.
        click(v(pro, R.id.cbMonday));
        click(v(pro, R.id.cbSaturday));
        click(v(pro, R.id.tvSalePrice));
        typeFocused(pro, R.id.etHyj1Zhj, "27");
        click(v(pro, R.id.right_title));
        assertEquals("川菜", ((TextView) rowWithText(rv(again, R.id.rvProduct), "宫保鸡丁").findViewById(R.id.tvCateNameValue)).getText().toString());
        click(rowWithText(rv(again, R.id.rvProduct), "水煮鱼").findViewById(R.id.ivDelete));
        click(latestDialog().findViewById(R.id.tvSure));
        assertNull(rowWithText(rv(again, R.id.rvProduct), "水煮鱼"));
        click(v(again, R.id.right_title));
        saved(main);
        // Deleting 水煮鱼 leaves one detail row, the edited 宫保鸡丁 with member price 27.
        assertEquals(1, query("select xh from cxdmxxx where cxdh = '" + cxdh + "'").size());
        gbjd = row(cxdh, "00001");
        assertEquals(0, new BigDecimal("27").compareTo((BigDecimal) gbjd.get("hyjzhj")));
        assertEquals("0|1|1", gbjd.get("z1") + "|" + gbjd.get("z5") + "|" + gbjd.get("z6"));
    }

    @Test
    public void missingRoundingCycleAndReversedDatesAreRefusedAndSearchFilters() throws Exception {
        MainActivity main = loginAs("admin", "admin123");
        PriceDateFragment list = openList(main);
        PriceDateEditFragment edit = openNew(main, list);
        click(v(edit, R.id.tvProduct));
        // The product tab's addBtn first requires a rounding mode and then a cycle; the save
        // button is also refused until a cycle is chosen.
        clickForToast(v(edit, R.id.addBtn), "请先选择金额取整方式");
        choose(edit, R.id.tvJeqzfsValue, 3); // 一四进五，六九进一
        sleepPastThrottle();
        clickForToast(v(edit, R.id.addBtn), "请先选择周期");
        clickForToast(v(edit, R.id.right_title), "请先选择周期");

        choose(edit, R.id.tvZqxzValue, 0);
        // Switching to the tvDymd tab makes addBtn open the store picker that pickStore expects.
        click(v(edit, R.id.tvDymd));
        sleepPastThrottle();
        pickStore(main, edit);
        click(v(edit, R.id.tvProduct));
        sleepPastThrottle();
        click(v(edit, R.id.addBtn));
        PriceDateProEditFragment pro = product(main, "宫保鸡丁");
        // The start date lies after the end date, so confirming the form gives a refusal toast,
        // the form stays on top, and no detail row exists for the period.
        period(pro, "2025-06-01", "2025-01-01");
        click(v(pro, R.id.cbMonday));
        click(v(pro, R.id.tvSalePrice));
        typeFocused(pro, R.id.etZkl, "50");
        // Worked example: 36 × 50 / 100 = 18, shown as 18.0.
        assertEquals("18.0", text(pro, R.id.etZhj)); // a whole price stays whole
        clickForToast(v(pro, R.id.right_title), "开始日期不能小于上市结束日期");
        top(main, PriceDateProEditFragment.class);
        assertTrue(query("select xh from cxdmxxx where cxdh = '" + text(edit, R.id.etZjf) + "'").isEmpty());

        // Backing out closes the form, the product picker and the editor; tvSure confirms the
        // editor's discard prompt.
        click(v(pro, R.id.left_title));
        click(v(top(main, ProSelectFragment.class), R.id.left_title));
        sleepPastThrottle();
        click(v(edit, R.id.left_title));
        click(latestDialog().findViewById(R.id.tvSure));
        list = top(main, PriceDateFragment.class);
        ((TextView) v(list, R.id.etSearch)).setText("2024.01.01");
        assertNotNull(rowWithText(rv(list, R.id.rvList), SEED));
        ((TextView) v(list, R.id.etSearch)).setText("不存在的门店");
        // A search that matches nothing shows ivNoData.
        assertEquals(View.VISIBLE, v(list, R.id.ivNoData).getVisibility());
    }

    private static PriceDateFragment openList(MainActivity main) {
        openMenu(main, R.id.sales, R.string.price_date);
        PriceDateFragment list = top(main, PriceDateFragment.class);
        waitUntil("the periods", () -> rowWithText(rv(list, R.id.rvList), SEED) != null);
        return list;
    }

    private static PriceDateEditFragment openNew(MainActivity main, PriceDateFragment list) {
        click(v(list, R.id.right_title));
        PriceDateEditFragment edit = top(main, PriceDateEditFragment.class);
        // When etZjf fills with a number, the new period has been created and the editor is ready.
        waitUntil("a new number", () -> !text(edit, R.id.etZjf).isEmpty());
        return edit;
    }

    /** Answers the warning, then picks an entry of the list dialog. */
    private static void choose(Fragment f, int id, int index) {
        click(v(f, id));
        // tvClose dismisses the warning that opens first, which leaves the list dialog as the
        // latest one. Idling the main looper then runs the chosen item's handler before the caller
        // goes on.
        click(latestDialog().findViewById(R.id.tvClose));
        shadowOf((AlertDialog) latestDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The store tab's picker: 一号门店. */
    private static void pickStore(MainActivity main, PriceDateEditFragment edit) {
        click(v(edit, R.id.addBtn));
        DepartmentFragment stores = top(main, DepartmentFragment.class);
        waitUntil("the stores", () -> rowWithText(rv(stores, R.id.list), "一号门店") != null);
        clickRowWithText(rv(stores, R.id.list), "一号门店");
        click(v(stores, R.id.right_title));
        assertNotNull(rowWithText(rv(edit, R.id.rvMdsz), "一号门店"));
    }

    /** Picks a product in the product picker (its first tab lists all) and waits for the product's period form. */
    private static PriceDateProEditFragment product(MainActivity main, String name) {
        ProSelectFragment picker = top(main, ProSelectFragment.class);
        PriceDateProEditViewModel vm = new ViewModelProvider(main).get(PriceDateProEditViewModel.class);
        // before may be null on the first pick; the wait needs a non-null key that differs from
        // it, so each product's form has a new row key before it is used.
        Integer before = vm.tableKeyLiveData.getValue();
        // A one-element array carries the found list out of the lambda, because a lambda can
        // capture only effectively final locals.
        RecyclerView[] rows = new RecyclerView[1];
        waitUntil("the products", () -> {
            // Laying out the picker lets its child lists bind their rows before they are searched;
            // a child whose view is null is skipped.
            layout(picker.getView());
            for (Fragment child : picker.getChildFragmentManager().getFragments()) {
                RecyclerView list = child.getView() == null ? null : child.getView().findViewById(R.id.list);
                if (list != null && rowWithText(list, name) != null) {
                    rows[0] = list;
                    return true;
                }
            }
            return false;
        });
        clickRowWithText(rows[0], name);
        PriceDateProEditFragment pro = top(main, PriceDateProEditFragment.class);
        waitUntil("a new row number", () -> vm.tableKeyLiveData.getValue() != null && !vm.tableKeyLiveData.getValue().equals(before));
        return pro;
    }

    /** Dates as given, times 11:00 to 14:00, through the pickers. */
    private static void period(PriceDateProEditFragment pro, String start, String end) {
        pickDate(v(pro, R.id.tvSsrqStartDate), start);
        pickDate(v(pro, R.id.tvSsrqEndDate), end);
        pickTime(v(pro, R.id.tvSssjStartTime), 11);
        pickTime(v(pro, R.id.tvSssjEndTime), 14);
    }

    private static void pickDate(View field, String date) {
        click(field);
        DatePickerDialog dialog = (DatePickerDialog) latestDialog();
        String[] ymd = date.split("-");
        // DatePickerDialog months count from 0, so 2025-01-01 becomes updateDate(2025, 0, 1).
        dialog.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the positive button's listener, so the field shows the date
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(date, ((TextView) field).getText().toString());
    }

    private static void pickTime(View field, int hour) {
        click(field);
        TimePickerDialog dialog = (TimePickerDialog) latestDialog();
        dialog.updateTime(hour, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text is built as hour + ":00", for example 11:00 for 11, so a single-digit
        // hour is expected with no leading zero.
        assertEquals(hour + ":00", ((TextView) field).getText().toString());
    }

    /** Types into a price field as a user does: the field has the focus, so the linked rate/price follows. */
    private static void typeFocused(Fragment f, int id, String text) {
        TextView field = (TextView) v(f, id);
        // The focus request must succeed before the text is set.
        assertTrue(field.requestFocus());
        field.setText(text);
    }

    private static Map<String, Object> row(String cxdh, String xmbh) throws Exception {
        // Returns one product's detail row within one period; get(0) throws if the row was not
        // saved.
        return query("select * from cxdmxxx where cxdh = '" + cxdh + "' and xmbh = '" + xmbh + "'").get(0);
    }

    /** Clicks and waits for a new toast with the text (the same text may already be the latest toast). */
    private static void clickForToast(View view, String text) {
        // The toast count is taken before the click, so only a newer toast with matching text ends
        // the wait.
        int before = org.robolectric.shadows.ShadowToast.shownToastCount();
        click(view);
        waitUntil("toast " + text, () -> org.robolectric.shadows.ShadowToast.shownToastCount() > before
                && text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** The save's reply closes the editor (an earlier 保存成功 toast may still be the latest one). */
    private static void saved(MainActivity main) {
        waitUntil("the editor closed", () -> {
            // The editor counts as closed once the last fragment in the activity's fragment
            // manager is PriceDateFragment.
            java.util.List<Fragment> all = main.getSupportFragmentManager().getFragments();
            return all.get(all.size() - 1) instanceof PriceDateFragment;
        });
        assertEquals("保存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * v, rv and text look up views by id inside the fragment's own view.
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
}
