/*
 * Tests the sbsz period list. The shown order must follow pxh, a custom-sort drag must save the
 * swapped order, and adding or editing a period must store its name and times. open logs in and
 * waits for the seeded 早市 row, and the drag reuses TasteFragmentTest.dragFirstOntoSecond. The edit
 * fragment's private id field is read by reflection to tell when the new code is set. refused
 * checks each missing-field toast right after the click.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.AppTestCase;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SbSettingFragmentTest extends AppTestCase {

    private MainActivity main;

    @Test
    public void listFollowsPxhAndCustomSortSavesTheOrder() throws Exception {
        RecyclerView list = open();
        List<String> before = shownNames(list);
        // The on-screen order must equal mc ordered by pxh; rows show their times as start - end,
        // for example 06:00 - 10:30.
        assertEquals(names(), before);
        assertNotNull(rowWithText(list, "06:00 - 10:30"));

        TasteFragmentTest.dragFirstOntoSecond(main, list);
        waitForToast("保存成功");
        // Only the first two names swap places, as a drag of row 0 onto row 1 does, and the table
        // must match after the save.
        List<String> expected = new ArrayList<>(before);
        expected.set(0, before.get(1));
        expected.set(1, before.get(0));
        assertEquals(expected, shownNames(list));
        assertEquals(expected, names());
    }

    @Test
    public void addWithTimesRefusingMissingFieldsThenEdit() throws Exception {
        RecyclerView list = open();
        String name = "夜宵" + Long.toString(System.currentTimeMillis() % 100000, 36);
        click(top(main, SbSettingFragment.class).getView().findViewById(R.id.right_title));
        SbSettingEditFragment edit = top(main, SbSettingEditFragment.class);
        TextView save = edit.getView().findViewById(R.id.tvSave);
        // The refusals only start once the id field of the edit fragment is non-null.
        waitUntil("the new code", () -> idOf(edit) != null);
        // Missing fields are refused in the order name, start time, end time, and each one is
        // filled in turn to reach the next.
        refused(save, "名称不能为空");
        type(main, R.id.etName, name);
        refused(save, "开始时间不能为空");
        pickTime(edit, R.id.tvStartTimeValue, 22, 15);
        refused(save, "结束时间不能为空");
        pickTime(edit, R.id.tvEndTimeValue, 23, 45);
        // toggleJssjcr is expected to store cr as 1, while kssjcr stays 0.
        click(edit.getView().findViewById(R.id.toggleJssjcr));
        sleepPastThrottle();
        ShadowToast.reset();
        click(save);
        waitForToast("保存成功");
        top(main, SbSettingFragment.class);
        assertNotNull(rowWithText(list, name));
        assertNotNull(rowWithText(list, "22:15 - 23:45"));
        Map<String, Object> row = query("select * from sbsz where mc = '" + name + "'").get(0);
        assertEquals("22:15", row.get("kssj"));
        assertEquals("23:45", row.get("jssj"));
        assertEquals("1", row.get("cr"));
        assertEquals("0", row.get("kssjcr"));

        sleepPastThrottle();
        // The first click on the row runs inside backWhenDetailsFail for sbsz; the row is then
        // clicked again to open the edit screen used below.
        backWhenDetailsFail(main, "sbsz", () -> clickRowWithText(list, name));
        sleepPastThrottle();
        clickRowWithText(list, name);
        SbSettingEditFragment again = top(main, SbSettingEditFragment.class);
        TextView start = again.getView().findViewById(R.id.tvStartTimeValue);
        // Waiting for the start time to read 22:15 makes sure the stored period has loaded before
        // it is changed.
        waitUntil("the period", () -> "22:15".equals(start.getText().toString()));
        type(main, R.id.etName, name + "改");
        pickTime(again, R.id.tvStartTimeValue, 21, 0);
        ShadowToast.reset();
        click(again.getView().findViewById(R.id.tvSave));
        waitForToast("保存成功");
        top(main, SbSettingFragment.class);
        assertNotNull(rowWithText(list, name + "改"));
        // The row is looked up again by xh because mc has changed; cr must stay 1 even though its
        // toggle was not touched again.
        row = query("select * from sbsz where xh = '" + row.get("xh") + "'").get(0);
        assertEquals(name + "改", row.get("mc"));
        assertEquals("21:00", row.get("kssj"));
        assertEquals("1", row.get("cr"));
    }

    private RecyclerView open() {
        main = loginAs("admin", "admin123");
        openMenu(main, R.id.cashRegister, R.string.sbsz);
        RecyclerView list = top(main, SbSettingFragment.class).getView().findViewById(R.id.list);
        waitUntil("the periods", () -> rowWithText(list, "早市") != null);
        return list;
    }

    /**
     * Reads the private field named id by reflection, and any reflection failure becomes an
     * AssertionError.
     */
    private static Object idOf(SbSettingEditFragment edit) {
        try {
            Field id = SbSettingEditFragment.class.getDeclaredField("id");
            id.setAccessible(true);
            return id.get(edit);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The toast is read right after the click with no wait, so each refusal is expected during the
     * click itself.
     */
    private static void refused(TextView save, String toast) {
        sleepPastThrottle();
        click(save);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Picks a time in the time dialog as a user does. */
    private static void pickTime(SbSettingEditFragment edit, int field, int hour, int minute) {
        sleepPastThrottle();
        click(edit.getView().findViewById(field));
        TimePickerDialog dialog = (TimePickerDialog) latestDialog();
        dialog.updateTime(hour, minute);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static List<String> shownNames(RecyclerView list) {
        // The list is laid out first so that its children exist; only rows laid out as children
        // are read.
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    private static List<String> names() throws Exception {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> row : query("select mc from sbsz order by pxh")) {
            names.add(String.valueOf(row.get("mc")));
        }
        return names;
    }
}
