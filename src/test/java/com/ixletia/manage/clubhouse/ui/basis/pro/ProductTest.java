/*
 * Robolectric tests that drive the product screens of MainActivity end to end. Each test logs in,
 * reaches the product list through the basis menu, and works its RecyclerView rows, dialogs and
 * pickers. It then checks the rows shown or the rows that query reads back from jyxmsz and jyxmmx.
 * Tests that need an existing product first insert one with newProduct under category 0201.
 * openProducts and openProduct then find it by choosing the 酒水 first menu and matching a row whose
 * name ends with its xmbh. Saves go through save, and repeated clicks on the same controls are
 * spaced by sleepPastThrottle.
 */
package com.ixletia.manage.clubhouse.ui.basis.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.AppTestCase;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.dialog.CbszDialog;
import com.ixletia.manage.clubhouse.dialog.ConfirmDialog;
import com.ixletia.manage.clubhouse.dialog.LimitSaleDialog;
import com.ixletia.manage.clubhouse.dialog.ProAttrDialog;
import com.ixletia.manage.clubhouse.dialog.WarnDialog;
import com.ixletia.manage.clubhouse.ui.common.depart.DepartmentFragment;
import com.ixletia.manage.clubhouse.ui.common.procate.ProCateFragment;
import com.ixletia.manage.clubhouse.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductTest extends AppTestCase {

    @Test
    public void dialogsMadeWithoutAListenerStillShow() {
        // Every dialog gets null where a listener would go. The checks only need show to fill
        // tvTipContent or leave the dialog showing, so no listener callback is reached here.
        Activity context = startLogin();
        WarnDialog warn = new WarnDialog(context, null);
        warn.show("提示");
        assertEquals("提示", ((TextView) warn.findViewById(R.id.tvTipContent)).getText().toString());
        ConfirmDialog confirm = new ConfirmDialog(context, null);
        confirm.show("确定？");
        assertEquals("确定？", ((TextView) confirm.findViewById(R.id.tvTipContent)).getText().toString());
        // CbszDialog and LimitSaleDialog are shown with empty lists, so these lines pass as long
        // as show does not throw.
        new CbszDialog(context, null).show(new ArrayList<>(), new ArrayList<>());
        new LimitSaleDialog(context, null).show(new ArrayList<>(), new ArrayList<>());
        ProAttrDialog attr = new ProAttrDialog(context, null);
        attr.show(new ArrayList<>(), new ArrayList<>());
        assertTrue(attr.isShowing());
    }

    @Test
    public void browseByCategoryAndSearch() throws Exception {
        MainActivity main = loginAs("admin", "admin123");
        // Opening the goods settings screen runs inside whileTableFails on dmjyxmsslb. The screen
        // is then popped so that openProducts builds a fresh one after the throttle wait.
        whileTableFails("dmjyxmsslb", () -> openMenu(main, R.id.basis, R.string.goods_settings));
        type(main, R.id.etSearch, "水煮"); // no categories came: nothing to filter
        main.getSupportFragmentManager().popBackStackImmediate();
        sleepPastThrottle();
        ProductFragment list = openProducts(main);
        RecyclerView products = v(list, R.id.rvProduct);
        // The list opens with 热菜 products such as 宫保鸡丁 and 米饭 already shown and 青岛啤酒 absent, with
        // no category clicked. The wait covers the asynchronous load.
        waitUntil("热菜 products", () -> rowWithText(products, "宫保鸡丁") != null);
        assertNotNull(rowWithText(products, "米饭"));
        assertNull(rowWithText(products, "青岛啤酒"));

        // Choosing 酒水 in the first menu brings in 可乐. Choosing 啤酒 in the second menu then narrows
        // the rows so that 可乐 disappears and 青岛啤酒 stays.
        clickRowWithText(v(list, R.id.rvFirstMenu), "酒水");
        waitUntil("酒水 products", () -> rowWithText(products, "可乐") != null);
        clickRowWithText(v(list, R.id.rvSecondMenu), "啤酒");
        waitUntil("啤酒 products", () -> rowWithText(products, "可乐") == null);
        assertNotNull(rowWithText(products, "青岛啤酒"));

        // Each search replaces the one before. Matches come from a name fragment (水煮), a code
        // (00003) and pinyin initials (gbjd for 宫保鸡丁). They are not limited to the 啤酒 category
        // still selected, since 水煮鱼 and 白切鸡 appear.
        type(main, R.id.etSearch, "水煮");
        assertNotNull(rowWithText(products, "水煮鱼"));
        assertNull(rowWithText(products, "青岛啤酒"));
        type(main, R.id.etSearch, "00003");
        assertNotNull(rowWithText(products, "白切鸡"));
        assertNull(rowWithText(products, "水煮鱼"));
        type(main, R.id.etSearch, "gbjd");
        assertNotNull(rowWithText(products, "宫保鸡丁"));
        assertNull(rowWithText(products, "白切鸡"));
    }

    @Test
    public void addProductWithPickersAndRefusedSaves() throws Exception {
        MainActivity main = loginAs("admin", "admin123");
        ProductFragment list = openProducts(main);
        // The first add runs under whileTableFails on aadbprk. The edit screen still opens, and it
        // is left through its back confirmation before a second, ordinary add.
        whileTableFails("aadbprk", () -> click(v(list, R.id.right_title)));
        click(v(top(main, ProductEditFragment.class), R.id.left_title)); // no code came: back still asks
        click(latestDialog().findViewById(R.id.tvSure));
        sleepPastThrottle();
        click(v(list, R.id.right_title));
        ProductEditFragment edit = top(main, ProductEditFragment.class);
        TextView tm = v(edit, R.id.etTm);
        // The key arrives in etTm asynchronously. The empty query proves that no jyxmsz row has it
        // yet, so the select after saving can only find the row this test writes.
        waitUntil("a fresh key", () -> tm.getText().length() > 0);
        String xmbh = tm.getText().toString();
        assertTrue(query("select xmbh from jyxmsz where xmbh = '" + xmbh + "'").isEmpty());

        // An untouched form must be refused with this toast before any field is filled.
        save(edit, "单品名称不能为空");
        // nanoTime modulo 100000 adds a suffix of at most five digits, so this name is unlikely to
        // match an earlier run's.
        String name = "新品" + System.nanoTime() % 100000;
        type(main, R.id.etProductName, name);
        type(main, R.id.actvUnit, "份");
        click(v(edit, R.id.tvCateNameValue));
        ProCateFragment cates = top(main, ProCateFragment.class);
        RecyclerView cateList = v(cates, R.id.list);
        waitUntil("categories", () -> rowWithText(cateList, "粤菜") != null);
        clickRowWithText(cateList, "粤菜");
        // top is called again with its result unused. It serves as a check that the category
        // picker has returned to the edit screen.
        top(main, ProductEditFragment.class);
        assertEquals("粤菜", text(edit, R.id.tvCateNameValue));

        click(v(edit, R.id.tvProGroupValue));
        // The group choices come as an AlertDialog that may show only after a load, so the test
        // waits before pick.
        waitUntil("groups", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        pick((AlertDialog) latestDialog(), "新品");
        assertEquals("新品", text(edit, R.id.tvProGroupValue));
        click(v(edit, R.id.tvProAttrValue));
        checkInDialog("推荐");
        // The attribute text keeps a trailing comma after each choice, and that same string is
        // stored in by11.
        assertEquals("推荐,", text(edit, R.id.tvProAttrValue));

        click(v(edit, R.id.tvLimitedTimeSale));
        click(v(edit, R.id.tvLimitedTimeSaleValue));
        checkInDialog("午市时段");
        // Switching to custom time sets the cycle to 每天 before any cycle is picked.
        click(v(edit, R.id.rbCustomTime));
        assertEquals("每天", text(edit, R.id.tvCycleSelectionValue));
        // DatePickerDialog months count from zero, so month 0 and month 11 give the stored dates
        // 2025-01-01 and 2025-12-31.
        pickDate(edit, R.id.tvStartDate, 2025, 0, 1);
        pickDate(edit, R.id.tvEndDate, 2025, 11, 31);
        // Each cycle change is followed by a save that must be refused. 每周 fails with no weekday
        // chosen, then 每月 fails with no day of the month chosen.
        click(v(edit, R.id.tvCycleSelectionValue));
        pick((AlertDialog) latestDialog(), "每周");
        sleepPastThrottle();
        save(edit, "请选择周几销售");
        click(v(edit, R.id.tvCycleSelectionValue));
        pick((AlertDialog) latestDialog(), "每月");
        sleepPastThrottle();
        save(edit, "请选择月份中的哪一天进行销售");
        // Child index 14 of llMouth is the fifteenth day. The saved nt text must contain ;D15=1;
        // for it.
        click(((ViewGroup) v(edit, R.id.llMouth)).getChildAt(14));

        // These two clicks come before the final save, which must store collectcups as 1.
        click(v(edit, R.id.tvParameterSettings));
        click(v(edit, R.id.toggleJb));
        sleepPastThrottle();
        save(edit, "保存成功");

        // lbbm 0102 and by1 02 are the stored codes behind the 粤菜 and 新品 picks. by20 02, holds the
        // chosen sale period, and sfxsxs 2 goes with the custom time choice.
        Map<String, Object> row = query("select * from jyxmsz where xmbh = '" + xmbh + "'").get(0);
        assertEquals(name, row.get("xmmc"));
        assertEquals("份", row.get("dw"));
        assertEquals("0102", row.get("lbbm"));
        assertEquals("02", row.get("by1"));
        assertEquals("推荐,", row.get("by11"));
        assertEquals("02,", row.get("by20"));
        assertEquals("2", row.get("sfxsxs"));
        assertEquals("每月", row.get("zqxz"));
        assertEquals("2025-01-01", row.get("ksrq"));
        assertEquals("2025-12-31", row.get("jsrq"));
        assertTrue(String.valueOf(row.get("nt")).contains(";D15=1;"));
        assertEquals("1", row.get("collectcups"));
        top(main, ProductFragment.class);
        assertNotNull(rowWithText(v(list, R.id.rvProduct), name));
    }

    @Test
    public void editProductAndSave() throws Exception {
        // The product is inserted before login, so the list loaded after login already holds it
        // under 酒水.
        String xmbh = newProduct("改前");
        MainActivity main = loginAs("admin", "admin123");
        ProductFragment products = openProducts(main);
        click(rowWithText(v(products, R.id.rvFirstMenu), "酒水"));
        waitUntil("product " + xmbh, () -> rowWithXmbh(v(products, R.id.rvProduct), xmbh) != null);
        // The first open runs under backWhenDetailsFail on jyxmmx. After the throttle wait,
        // openProduct opens the same product normally.
        backWhenDetailsFail(main, "jyxmmx", () -> click(rowWithXmbh(v(products, R.id.rvProduct), xmbh)));
        sleepPastThrottle();
        ProductEditFragment edit = openProduct(main, xmbh);
        String name = "改后" + xmbh;
        type(main, R.id.etProductName, name);
        type(main, R.id.actvUnit, "瓶");
        save(edit, "保存成功");
        Map<String, Object> row = query("select * from jyxmsz where xmbh = '" + xmbh + "'").get(0);
        assertEquals(name, row.get("xmmc"));
        assertEquals("瓶", row.get("dw"));
        ProductFragment list = top(main, ProductFragment.class);
        assertNotNull(rowWithText(v(list, R.id.rvProduct), name));
        // The old name must be gone from the list, which shows the row was changed in place and no
        // second one was added.
        assertNull(rowWithText(v(list, R.id.rvProduct), "改前" + xmbh));
    }

    @Test
    public void storePricesAreAddedAndDeleted() throws Exception {
        String xmbh = newProduct("门店");
        MainActivity main = loginAs("admin", "admin123");
        ProductEditFragment edit = openProduct(main, xmbh);
        click(v(edit, R.id.tvStoreSettings));
        click(v(edit, R.id.addBtn));
        DepartmentFragment departs = top(main, DepartmentFragment.class);
        RecyclerView departList = v(departs, R.id.list);
        waitUntil("stores", () -> rowWithText(departList, "二号门店") != null);
        clickRowWithText(departList, "二号门店");
        // The form may be added after the store picker returns, so the test waits on the newest
        // fragment before calling top.
        waitUntil("the store form", () -> last(main) instanceof ProStoreFragment);
        ProStoreFragment store = top(main, ProStoreFragment.class);
        // The store form shows 00102, the bmbh that the saved jyxmmx row is later looked up by.
        assertEquals("00102", text(store, R.id.tvTm));
        click(v(store, R.id.toggleZzdc));
        click(v(store, R.id.tvPriceSystem));
        type(main, R.id.etXsjg, "18");
        type(main, R.id.etVipPrice1, "16");
        type(main, R.id.etVipPrice2, "15");
        click(v(store, R.id.tvSscbValue));
        checkInDialog("热菜间");
        assertEquals("热菜间,", text(store, R.id.tvSscbValue));
        click(v(store, R.id.tvWeChatOrdering));
        click(v(store, R.id.toggleWmdc));
        // Confirming the store form only returns a row to rvStore. The product save that follows
        // is what the jyxmmx query checks.
        click(v(store, R.id.right_title));
        top(main, ProductEditFragment.class);
        RecyclerView stores = v(edit, R.id.rvStore);
        assertNotNull(rowWithText(stores, "二号门店"));
        save(edit, "保存成功");

        Map<String, Object> row = query("select * from jyxmmx where xmbh = '" + xmbh + "' and bmbh = '00102'").get(0);
        assertEquals("二号门店", row.get("bmmc"));
        // num parses through String.valueOf, so the price columns compare as doubles whatever type
        // query returns for them.
        assertEquals(18, num(row.get("xsjg")), 0);
        assertEquals(16, num(row.get("hyj")), 0);
        assertEquals(15, num(row.get("hyj2")), 0);
        assertEquals("热菜间,", row.get("dybmmc"));
        // by1 and is_wai read 1 after the toggleZzdc and toggleWmdc clicks made above.
        assertEquals("1", row.get("by1"));
        assertEquals("1", row.get("is_wai"));

        sleepPastThrottle();
        edit = openProduct(main, xmbh);
        click(v(edit, R.id.tvStoreSettings));
        RecyclerView rows = v(edit, R.id.rvStore);
        waitUntil("the store row", () -> rowWithText(rows, "二号门店") != null);
        // Deleting needs the confirm dialog. After the save, no jyxmmx row remains for this
        // product at all, not just none for 00102.
        click(rowWithText(rows, "二号门店").findViewById(R.id.ivDelete));
        click(latestDialog().findViewById(R.id.tvSure));
        assertNull(rowWithText(rows, "二号门店"));
        save(edit, "保存成功");
        assertTrue(query("select * from jyxmmx where xmbh = '" + xmbh + "'").isEmpty());
    }

    @Test
    public void pictureIsUploadedToQiniuAndItsKeyStored() throws Exception {
        String xmbh = newProduct("带图");
        MainActivity main = loginAs("admin", "admin123");
        // The read permission is granted before the album is chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ProductEditFragment edit = openProduct(main, xmbh);
        click(v(edit, R.id.ivProductCover));
        Dialog picture = latestDialog();
        assertTrue(picture.isShowing());
        click(picture.findViewById(R.id.tvAlbum));
        // The album's intent is captured so a result carrying a "result" path list can be replayed
        // to it.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8 by 8 PNG gives the upload a real image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(image.getAbsolutePath());
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        save(edit, "保存成功");
        String key = (String) query("select qnurl from jyxmsz where xmbh = '" + xmbh + "'").get(0).get("qnurl");
        // The key must sit under image/0201/, the lbbm that newProduct gives, and end in .png. The
        // key itself is the failure message.
        assertTrue(key, key.startsWith("image/0201/") && key.endsWith(".png"));
    }

    @Test
    public void readOnlyUserOpensButCannotSave() throws Exception {
        String xmbh = newProduct("只读");
        // clerk is refused the add with a toast. On the product, the fields are disabled and the
        // save is refused, so xmmc keeps its inserted value.
        MainActivity main = loginAs("clerk", "clerk123");
        ProductFragment list = openProducts(main);
        click(v(list, R.id.right_title));
        assertEquals("你没有操作的权限", ShadowToast.getTextOfLatestToast());
        top(main, ProductFragment.class);
        sleepPastThrottle();
        ProductEditFragment edit = openProduct(main, xmbh);
        assertFalse(v(edit, R.id.etProductName).isEnabled());
        assertFalse(v(edit, R.id.tvCateNameValue).isEnabled());
        save(edit, "你没有操作的权限");
        top(main, ProductEditFragment.class);
        assertEquals("只读" + xmbh, query("select xmmc from jyxmsz where xmbh = '" + xmbh + "'").get(0).get("xmmc"));
    }

    /** A product of 啤酒 (under 酒水) made for one test. */
    private static String newProduct(String prefix) throws Exception {
        // The T prefix plus nanoTime modulo 10^8 gives a key of at most nine characters.
        String xmbh = "T" + System.nanoTime() % 100000000;
        // tm equals xmbh, so openProduct's wait on etTm matches. xmmc is prefix plus xmbh, so
        // rowWithXmbh's suffix match finds the row, and lbbm 0201 places it under 啤酒.
        query("insert into jyxmsz (xmbh, qnurl, tm, lbbm, lbmc, py, xmmc, dw, by1, sfxsxs, sfqx, xgsj, xl) values ('" + xmbh
                + "', '', '" + xmbh + "', '0201', '啤酒', '', '" + prefix + xmbh + "', '瓶', '', '1', '0', '2024-01-01 09:00:00', 9)");
        return xmbh;
    }

    private static ProductFragment openProducts(MainActivity main) {
        openMenu(main, R.id.basis, R.string.goods_settings);
        ProductFragment list = top(main, ProductFragment.class);
        waitUntil("the category menu", () -> rowWithText(v(list, R.id.rvFirstMenu), "酒水") != null);
        return list;
    }

    private static ProductEditFragment openProduct(MainActivity main, String xmbh) {
        // An existing fragment tagged ProductFragment is reused. Otherwise the menu is opened
        // first.
        ProductFragment list = main.getSupportFragmentManager().findFragmentByTag("ProductFragment") == null
                ? openProducts(main) : top(main, ProductFragment.class);
        click(rowWithText(v(list, R.id.rvFirstMenu), "酒水"));
        RecyclerView products = v(list, R.id.rvProduct);
        // Clicking 酒水 reloads the rows asynchronously, hence the wait before clicking the product.
        waitUntil("product " + xmbh, () -> rowWithXmbh(products, xmbh) != null);
        click(rowWithXmbh(products, xmbh));
        ProductEditFragment edit = top(main, ProductEditFragment.class);
        // The detail counts as loaded only once etTm shows this xmbh.
        waitUntil("the product detail", () -> xmbh.equals(text(edit, R.id.etTm)));
        return edit;
    }

    private static Fragment last(MainActivity main) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // This is the last entry of the FragmentManager's list. It throws
        // IndexOutOfBoundsException when no fragment is added.
        return fragments.get(fragments.size() - 1);
    }

    private static View rowWithXmbh(RecyclerView products, String xmbh) {
        // Only laid-out children are searched, so a product scrolled out of view gives null just
        // as a missing one does.
        layout(products);
        for (int i = 0; i < products.getChildCount(); i++) {
            TextView name = products.getChildAt(i).findViewById(R.id.tvProductName);
            if (name.getText().toString().endsWith(xmbh)) {
                return products.getChildAt(i);
            }
        }
        return null;
    }

    private static void save(Fragment screen, String toast) {
        // Clearing toasts first means a message left from an earlier step cannot satisfy
        // waitForToast.
        ShadowToast.reset();
        click(v(screen, R.id.right_title));
        waitForToast(toast);
        sleepPastThrottle();
    }

    /** Ticks a row of the multi-choice dialog on top and confirms it. */
    private static void checkInDialog(String text) {
        // The wait requires rvProAttr, so a different dialog that happens to be on top is not
        // mistaken for the choice dialog.
        waitUntil("the choice dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.rvProAttr) != null);
        Dialog dialog = latestDialog();
        clickRowWithText(dialog.findViewById(R.id.rvProAttr), text);
        click(dialog.findViewById(R.id.tvSure));
        // tvSure must close the dialog, so a click that fails to confirm the choice fails here.
        assertFalse(dialog.isShowing());
    }

    private static void pick(AlertDialog dialog, String item) {
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            // List items are compared to the label with equals. If no item matches, an
            // AssertionError names the missing label.
            if (item.equals(dialog.getListView().getItemAtPosition(i))) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static void pickDate(Fragment screen, int id, int year, int month, int day) {
        click(v(screen, id));
        // The cast fails if the click did not leave a DatePickerDialog as the latest dialog.
        DatePickerDialog dialog = (DatePickerDialog) latestDialog();
        dialog.updateDate(year, month, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static double num(Object value) {
        return Double.parseDouble(String.valueOf(value));
    }

    private static String text(Fragment screen, int id) {
        return ((TextView) v(screen, id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T v(Fragment screen, int id) {
        // The unchecked cast lets callers assign any View type. A wrong type fails with
        // ClassCastException at the caller's assignment.
        return (T) screen.requireView().findViewById(id);
    }
}
