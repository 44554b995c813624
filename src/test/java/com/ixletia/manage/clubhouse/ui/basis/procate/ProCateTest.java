/*
 * Robolectric tests for the category settings screens backed by dmjyxmsslb. They cover a list
 * fragment in this package, an edit fragment for adds and edits, and a same-named picker fragment
 * from the common package for choosing a parent. openList logs in and stores the MainActivity in
 * main, which openAdd, openEdit and pickParent read, so it must run first in every test. Outcomes
 * are checked against the adapter's items, the texts of laid-out rows and rows read back through
 * query. Touches are synthesized as MotionEvents to exercise drag sorting.
 */
package com.ixletia.manage.clubhouse.ui.basis.procate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.AppTestCase;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.ui.main.MainActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProCateTest extends AppTestCase {

    /**
     * Null until openList assigns it.
     */
    private MainActivity main;

    @Test
    public void listShowsCategoriesInOrderAndPickerSearchesByChineseOrPinyin() throws Exception {
        RecyclerView list = listOf(openList());
        List<ProCateInfo> items = ((ProCateListAdapter) list.getAdapter()).getItems();
        // Rows for WMPTL and RICH are left out. Codes are compared as sets and xl position by
        // position, so rows that share an xl may come in either order.
        List<Map<String, Object>> rows = query("select lbbm, xl from dmjyxmsslb where lbbm not in ('WMPTL', 'RICH') order by xl");
        Set<Object> codes = new HashSet<>();
        for (int i = 0; i < rows.size(); i++) {
            codes.add(rows.get(i).get("lbbm"));
            assertEquals(rows.get(i).get("xl"), items.get(i).getXl());
        }
        assertEquals(codes, codesOf(items));
        // Only laid-out rows are read, so names are compared for the visible prefix of items.
        List<String> shown = rowTexts(list, R.id.tvProCateName);
        for (int i = 0; i < shown.size(); i++) {
            assertEquals(items.get(i).getLbmc(), shown.get(i));
        }

        click(top(main, ProCateFragment.class).requireView().findViewById(R.id.right_title));
        ProCateEditFragment edit = top(main, ProCateEditFragment.class);
        click(edit.requireView().findViewById(R.id.tvParentCateValue));
        // The qualified name picks the common package's picker, not this package's list fragment.
        Fragment picker = top(main, com.ixletia.manage.clubhouse.ui.common.procate.ProCateFragment.class);
        RecyclerView pickerList = listOf(picker);
        waitUntil("the category tree", () -> rowWithText(pickerList, "粤菜") != null);
        // The tree has a 全部 entry besides the real categories.
        assertTrue(rowTexts(pickerList, R.id.tvName).contains("全部"));

        // The search matches a Chinese character (粤) or pinyin (chuan), and an empty key brings
        // the whole tree back.
        search(picker, "粤");
        assertEquals(Arrays.asList("粤菜"), rowTexts(pickerList, R.id.tvName));
        search(picker, "chuan");
        assertEquals(Arrays.asList("川菜"), rowTexts(pickerList, R.id.tvName));
        search(picker, "");
        assertTrue(rowTexts(pickerList, R.id.tvName).containsAll(Arrays.asList("全部", "热菜", "川菜", "粤菜", "啤酒")));
    }

    @Test
    public void addCategoryWithParentBrandFlagsAndType() throws Exception {
        ProCateEditFragment edit = openAdd();
        // etNo comes filled with a code that no dmjyxmsslb row has yet.
        String code = text(edit, R.id.etNo);
        assertTrue(query("select lbbm from dmjyxmsslb where lbbm = '" + code + "'").isEmpty());
        String name = "新增类别" + System.nanoTime() % 100000;
        type(main, R.id.etCateName, name);
        type(main, R.id.etBrandName, "自有品牌");
        pickParent(edit, "热菜");
        click(edit.requireView().findViewById(R.id.toggleIsShowInSale));
        click(edit.requireView().findViewById(R.id.toggleDisable));
        click(edit.requireView().findViewById(R.id.tvLbflValue));
        // Item 1 is shown as 线上类别 and stored as lblx 1.
        shadowOf((AlertDialog) latestDialog()).clickOnItem(1);
        assertEquals("线上类别", text(edit, R.id.tvLbflValue));
        click(edit.requireView().findViewById(R.id.tvSave));
        waitForToast("保存成功");

        Map<String, Object> row = query("select * from dmjyxmsslb where lbbm = '" + code + "'").get(0);
        assertEquals(name, row.get("lbmc"));
        // flbbm 01 is 热菜's code, as the lbbm 01 lookup in
        // addRefusesEmptyNameMissingParentAndExistingCode confirms.
        assertEquals("01", row.get("flbbm"));
        assertEquals("自有品牌", row.get("ppmc"));
        assertEquals("0", row.get("sfxs"));
        assertEquals("1", row.get("sfty"));
        assertEquals(1, row.get("lblx"));
        // py starts with the pinyin initials of the name's 新增类别 prefix.
        assertTrue(String.valueOf(row.get("py")).startsWith("XZLB"));
        assertNotNull(rowWithText(listOf(top(main, ProCateFragment.class)), name));
    }

    @Test
    public void addRefusesEmptyNameMissingParentAndExistingCode() throws Exception {
        ProCateEditFragment edit = openAdd();
        View save = edit.requireView().findViewById(R.id.tvSave);
        click(save);
        waitForToast("类别名称不能为空");

        String name = "重复类别" + System.nanoTime() % 100000;
        type(main, R.id.etCateName, name);
        // The throttle wait between save clicks keeps the second click from being dropped as a
        // repeat.
        sleepPastThrottle();
        click(save);
        waitForToast("父级类别不能为空");

        pickParent(edit, "酒水");
        type(main, R.id.etNo, "01");
        sleepPastThrottle();
        click(save);
        // The existing code is refused. The 01 row keeps its name and no row with the new name
        // exists.
        waitForToast("保存失败:类别编号已存在");
        assertEquals("热菜", query("select lbmc from dmjyxmsslb where lbbm = '01'").get(0).get("lbmc"));
        assertTrue(query("select lbbm from dmjyxmsslb where lbmc = '" + name + "'").isEmpty());
        top(main, ProCateEditFragment.class);
    }

    @Test
    public void editCategoryNameAndFlags() throws Exception {
        // The row is read before editing so that the expected flags can be derived. Each toggle
        // click flips its stored 1 or 0.
        Map<String, Object> before = query("select * from dmjyxmsslb where lbbm = 'WM91'").get(0);
        ProCateFragment list = openList();
        // The first open runs under backWhenDetailsFail on dmjyxmsslb. After the throttle wait,
        // openEdit opens WM91 normally.
        backWhenDetailsFail(main, "dmjyxmsslb", () -> clickRowWithText(listOf(list), String.valueOf(before.get("lbmc"))));
        sleepPastThrottle();
        ProCateEditFragment edit = openEdit(list, "WM91");
        assertEquals("线上类别", text(edit, R.id.tvLbflValue));
        String name = "外卖小吃" + System.nanoTime() % 100000;
        type(main, R.id.etCateName, name);
        click(edit.requireView().findViewById(R.id.toggleIsShowInSale));
        click(edit.requireView().findViewById(R.id.toggleDisable));
        click(edit.requireView().findViewById(R.id.tvSave));
        waitForToast("保存成功");

        Map<String, Object> row = query("select * from dmjyxmsslb where lbbm = 'WM91'").get(0);
        assertEquals(name, row.get("lbmc"));
        assertEquals("1".equals(before.get("sfxs")) ? "0" : "1", row.get("sfxs"));
        assertEquals("1".equals(before.get("sfty")) ? "0" : "1", row.get("sfty"));
        assertEquals("WMPTL", row.get("flbbm"));
        assertEquals(1, row.get("lblx"));
        ProCateFragment listFragment = top(main, ProCateFragment.class);
        assertNull(rowWithText(listOf(listFragment), String.valueOf(before.get("lbmc"))));
        sleepPastThrottle();
        edit = openEdit(listFragment, "WM91");
        // The reopened toggleDisable must be checked exactly when the saved sfty is 1. For
        // example, a before sfty of 1 saves as 0 and shows as unchecked.
        assertEquals(!"1".equals(before.get("sfty")), ((ToggleButton) edit.requireView().findViewById(R.id.toggleDisable)).isChecked());
    }

    @Test
    public void customSortDragSavesTheNewOrder() throws Exception {
        ProCateFragment fragment = openList();
        RecyclerView list = listOf(fragment);
        click(fragment.requireView().findViewById(R.id.toggleCustomSort));
        List<ProCateInfo> items = ((ProCateListAdapter) list.getAdapter()).getItems();
        int from = 0;
        // This finds the first pair with different xl, so the swap has a visible effect. For
        // example, xl values 1, 1, 2 give from = 1. It runs past the end with
        // IndexOutOfBoundsException if every xl is equal.
        while (items.get(from).getXl() == items.get(from + 1).getXl()) {
            from++;
        }
        String first = items.get(from).getLbbm();
        String second = items.get(from + 1).getLbbm();
        int firstXl = xl(first);
        int secondXl = xl(second);

        layout(list);
        View row = list.getLayoutManager().findViewByPosition(from);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        // Idling a second after the press lets a long press register before the moves start the
        // drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Three moves of 0.6 row heights each, then a release at 1.8 rows, carry the row past its
        // neighbour.
        for (int step = 1; step <= 3; step++) {
            touch(list, down, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * 0.6f * step);
        }
        touch(list, down, MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.8f);
        waitForToast("保存成功");

        assertEquals(second, items.get(from).getLbbm());
        assertEquals(first, items.get(from + 1).getLbbm());
        // The two rows must exchange their stored xl values, not just their places in the adapter.
        assertEquals(secondXl, xl(first));
        assertEquals(firstXl, xl(second));
    }

    @Test
    public void pictureIsUploadedToQiniuAndItsKeyStored() throws Exception {
        ProCateEditFragment edit = openEdit(openList(), "0192");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(edit.requireView().findViewById(R.id.ivPicture));
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tvAlbum));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The album click must start ISListActivity for a result, which is then answered with the
        // temp file's path.
        assertEquals(ISListActivity.class.getName(), started.intent.getComponent().getClassName());
        File picture = File.createTempFile("cate", ".png");
        // The file holds only a few bytes, because the test checks the stored key and not the
        // image.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ArrayList<String> result = new ArrayList<>(Arrays.asList(picture.getAbsolutePath()));
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        shadowOf(Looper.getMainLooper()).idle();

        click(edit.requireView().findViewById(R.id.tvSave));
        waitForToast("保存成功");
        String key = String.valueOf(query("select qnurl from dmjyxmsslb where lbbm = '0192'").get(0).get("qnurl"));
        // The key must be image/0192/, then digits, then .png.
        assertTrue(key, key.matches("image/0192/\\d+\\.png"));
    }

    private ProCateFragment openList() {
        main = loginAs("admin", "admin123");
        openMenu(main, R.id.basis, R.string.category_settings);
        ProCateFragment fragment = top(main, ProCateFragment.class);
        RecyclerView list = listOf(fragment);
        // The adapter fills asynchronously, so openList returns only once it has items.
        waitUntil("the categories", () -> list.getAdapter().getItemCount() > 0);
        return fragment;
    }

    private ProCateEditFragment openAdd() {
        click(openList().requireView().findViewById(R.id.right_title));
        ProCateEditFragment edit = top(main, ProCateEditFragment.class);
        // The add form counts as ready once etNo holds the generated code.
        waitUntil("a fresh code", () -> !text(edit, R.id.etNo).isEmpty());
        return edit;
    }

    private ProCateEditFragment openEdit(ProCateFragment list, String code) throws Exception {
        // The row is found by its lbmc from the table, and the form counts as loaded once
        // etCateName shows that name.
        String name = String.valueOf(query("select lbmc from dmjyxmsslb where lbbm = '" + code + "'").get(0).get("lbmc"));
        clickRowWithText(listOf(list), name);
        ProCateEditFragment edit = top(main, ProCateEditFragment.class);
        waitUntil("the category " + code, () -> name.equals(text(edit, R.id.etCateName)));
        // In edit mode the code field is disabled.
        assertFalse(edit.requireView().findViewById(R.id.etNo).isEnabled());
        return edit;
    }

    private void pickParent(ProCateEditFragment edit, String parent) {
        click(edit.requireView().findViewById(R.id.tvParentCateValue));
        RecyclerView tree = listOf(top(main, com.ixletia.manage.clubhouse.ui.common.procate.ProCateFragment.class));
        waitUntil("the category tree", () -> rowWithText(tree, parent) != null);
        clickRowWithText(tree, parent);
        // top is called with its result unused, as a check that the picker has returned to the
        // edit form.
        top(main, ProCateEditFragment.class);
        assertEquals(parent, text(edit, R.id.tvParentCateValue));
    }

    private static void search(Fragment picker, String key) {
        ((TextView) picker.requireView().findViewById(R.id.etSearch)).setText(key);
        // Idling runs the queued main-thread work the new text triggers before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        // The shared downTime ties DOWN, MOVE and UP into one gesture. Each event is recycled
        // after dispatch, and the looper is idled so its effects land.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int xl(String code) throws Exception {
        // Going through Number accepts whichever numeric type query returns for xl.
        return ((Number) query("select xl from dmjyxmsslb where lbbm = '" + code + "'").get(0).get("xl")).intValue();
    }

    private static Set<Object> codesOf(List<ProCateInfo> items) {
        Set<Object> codes = new HashSet<>();
        for (ProCateInfo item : items) {
            codes.add(item.getLbbm());
        }
        return codes;
    }

    private static RecyclerView listOf(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.list);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    private static List<String> rowTexts(RecyclerView list, int id) {
        // Laying out first makes the children reflect the current adapter data. Rows outside the
        // laid-out area are not included.
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
