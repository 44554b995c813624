/*
 * Tests the customer taste screens: list order by pxh in dmpzsd, custom sort by drag, and a taste
 * added with linked dishes and a store, then renamed with one dish removed. The add test first
 * opens the edit screen and the dish picker inside whileTableFails, backs out, and retries. It
 * then fills TasteEditFragment, picks dishes in ProSelectFragment and a store in
 * DepartmentFragment, and checks dmpzsd, dmkwdydp and kwssbm by the taste's pzbm.
 * dragFirstOntoSecond is static and package-visible, so SbSettingFragmentTest shares it.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.AppTestCase;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.ui.common.depart.DepartmentFragment;
import com.ixletia.manage.clubhouse.ui.common.product.ProSelectFragment;
import com.ixletia.manage.clubhouse.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TasteFragmentTest extends AppTestCase {

    private MainActivity main;

    @Test
    public void listFollowsPxhAndCustomSortSavesTheOrder() throws Exception {
        RecyclerView list = open();
        // The shown names must equal nr ordered by pxh before anything is dragged.
        assertEquals(names("select nr from dmpzsd order by pxh"), shownNames(list));

        List<String> before = shownNames(list);
        dragFirstOntoSecond(main, list);
        waitForToast("保存成功");
        List<String> expected = new ArrayList<>(before);
        expected.set(0, before.get(1));
        expected.set(1, before.get(0));
        assertEquals(expected, shownNames(list));
        assertEquals(expected, names("select nr from dmpzsd order by pxh"));
    }

    @Test
    public void addTasteWithDishesAndStoreThenEditAndRemoveADish() throws Exception {
        RecyclerView list = open();
        String name = "口味" + Long.toString(System.currentTimeMillis() % 100000, 36);
        // The first add click runs inside whileTableFails for aadbprk; the screen it opens is left
        // again, and the later add is the one the test fills in.
        whileTableFails("aadbprk", () -> click(top(main, TasteFragment.class).getView().findViewById(R.id.right_title)));
        click(top(main, TasteEditFragment.class).getView().findViewById(R.id.left_title)); // no code came: back still asks
        // tvSure accepts leaving the unsaved edit screen.
        click(latestDialog().findViewById(R.id.tvSure));
        sleepPastThrottle();
        click(top(main, TasteFragment.class).getView().findViewById(R.id.right_title));
        TasteEditFragment edit = top(main, TasteEditFragment.class);
        // The ViewModel is fetched with the activity as owner, so the wait sees the edit screen's
        // data only if that screen uses the same activity-scoped instance; the wait ends once
        // getXmbh is non-empty.
        TasteEditViewModel model = new ViewModelProvider(main).get(TasteEditViewModel.class);
        waitUntil("the new code", () -> model.getXmbh() != null && !model.getXmbh().isEmpty());
        type(main, R.id.etName, name);
        type(main, R.id.etType, "辣度");

        click(edit.getView().findViewById(R.id.tvCorrespondingProduct));
        // The picker is first opened inside whileTableFails for jyxmsz, then popped and opened
        // again so that its dishes are present.
        whileTableFails("jyxmsz", () -> click(edit.getView().findViewById(R.id.addBtn)));
        ((TextView) top(main, ProSelectFragment.class).getView().findViewById(R.id.etSearch)).setText("宫保"); // no dishes came
        main.getSupportFragmentManager().popBackStackImmediate();
        sleepPastThrottle();
        click(edit.getView().findViewById(R.id.addBtn));
        ProSelectFragment picker = top(main, ProSelectFragment.class);
        // The wait needs both the list and the 宫保鸡丁 row before any row is clicked.
        waitUntil("the dishes", () -> dishList(picker) != null && rowWithText(dishList(picker), "宫保鸡丁") != null);
        // Two row clicks select both dishes, and right_title confirms them back to the edit
        // screen.
        clickRowWithText(dishList(picker), "宫保鸡丁");
        clickRowWithText(dishList(picker), "水煮鱼");
        click(picker.getView().findViewById(R.id.right_title));
        top(main, TasteEditFragment.class);
        RecyclerView dishes = edit.getView().findViewById(R.id.rvDydp);
        assertNotNull(rowWithText(dishes, "宫保鸡丁"));
        assertNotNull(rowWithText(dishes, "水煮鱼"));

        // tvCorrespondingStore switches the edit screen to its store list, whose addBtn opens
        // DepartmentFragment; 一号门店 is picked and confirmed.
        click(edit.getView().findViewById(R.id.tvCorrespondingStore));
        sleepPastThrottle();
        click(edit.getView().findViewById(R.id.addBtn));
        DepartmentFragment stores = top(main, DepartmentFragment.class);
        RecyclerView tree = stores.getView().findViewById(R.id.list);
        waitUntil("the stores", () -> rowWithText(tree, "总部") != null);
        clickRowWithText(tree, "一号门店");
        click(stores.getView().findViewById(R.id.right_title));
        top(main, TasteEditFragment.class);
        assertNotNull(rowWithText(edit.getView().findViewById(R.id.rvDymd), "一号门店"));

        ShadowToast.reset();
        click(edit.getView().findViewById(R.id.right_title));
        waitForToast("保存成功");
        top(main, TasteFragment.class);
        assertNotNull(rowWithText(list, name));
        // The saved pzbm keys the checks: two dish links for 00001 and 00002, and one store row
        // for 00101 that carries the taste name.
        List<Map<String, Object>> saved = query("select * from dmpzsd where nr = '" + name + "'");
        assertEquals(1, saved.size());
        String pzbm = String.valueOf(saved.get(0).get("pzbm"));
        assertEquals(2, query("select * from dmkwdydp where pzbm = '" + pzbm + "' and xmbh in ('00001', '00002')").size());
        assertEquals(1, query("select * from kwssbm where pzbm = '" + pzbm + "' and bmbh = '00101' and nr = '" + name + "'").size());

        sleepPastThrottle();
        // The first open runs inside backWhenDetailsFail for kwssbm; the row is then clicked again
        // to get the edit screen used below.
        backWhenDetailsFail(main, "kwssbm", () -> clickRowWithText(list, name));
        sleepPastThrottle();
        clickRowWithText(list, name);
        TasteEditFragment again = top(main, TasteEditFragment.class);
        waitUntil("the taste", () -> name.equals(((TextView) again.getView().findViewById(R.id.etName)).getText().toString()));
        type(main, R.id.etName, name + "改");
        click(again.getView().findViewById(R.id.tvCorrespondingProduct));
        RecyclerView dishesAgain = again.getView().findViewById(R.id.rvDydp);
        // Removing 水煮鱼 goes through a confirm dialog, and after tvSure one dish row is left.
        click(rowWithText(dishesAgain, "水煮鱼").findViewById(R.id.ivDelete));
        Dialog confirm = latestDialog();
        click(confirm.findViewById(R.id.tvSure));
        layout(dishesAgain);
        assertEquals(1, dishesAgain.getChildCount());
        ShadowToast.reset();
        click(again.getView().findViewById(R.id.right_title));
        waitForToast("保存成功");
        top(main, TasteFragment.class);
        assertNotNull(rowWithText(list, name + "改"));
        assertEquals(name + "改", query("select nr from dmpzsd where pzbm = '" + pzbm + "'").get(0).get("nr"));
        // After the save, only xmbh 00001 stays linked, and the store row is untouched.
        List<Map<String, Object>> left = query("select xmbh from dmkwdydp where pzbm = '" + pzbm + "'");
        assertEquals(1, left.size());
        assertEquals("00001", left.get(0).get("xmbh"));
        assertEquals(1, query("select * from kwssbm where pzbm = '" + pzbm + "'").size());
    }

    private RecyclerView open() {
        main = loginAs("admin", "admin123");
        openMenu(main, R.id.cashRegister, R.string.customer_taste);
        RecyclerView list = top(main, TasteFragment.class).getView().findViewById(R.id.list);
        waitUntil("the tastes", () -> rowWithText(list, "少辣") != null);
        return list;
    }

    private static RecyclerView dishList(ProSelectFragment picker) {
        return picker.getView().findViewById(R.id.list);
    }

    private static List<String> shownNames(RecyclerView list) {
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    /**
     * Takes the first value of each row, which for a one-column query such as select nr is that
     * column.
     */
    private static List<String> names(String sql) throws Exception {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> row : query(sql)) {
            names.add(String.valueOf(row.values().iterator().next()));
        }
        return names;
    }

    /**
     * Turns on custom sort, then does what ItemTouchHelper does on a drag of the first row over the second:
     * it asks the screen's callback to move, then the finger is lifted over the list.
     */
    static void dragFirstOntoSecond(MainActivity main, RecyclerView list) throws Exception {
        // The toggle is found in the list's parent view, and clicking it turns on custom sort
        // before the drag.
        View toggle = ((View) list.getParent()).findViewById(R.id.toggleCustomSort);
        click(toggle);
        layout(list);
        ItemTouchHelper helper = null;
        // ItemTouchHelper attaches itself as an item decoration, so the loop finds it there; if
        // several match, the last one is kept.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        // The callback is a private field of ItemTouchHelper, so it is read by reflection.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(helper);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        // Long-press drag must be on once custom sort is enabled, and onMove for rows 0 and 1 must
        // accept the move.
        assertTrue(callback.isLongPressDragEnabled());
        assertTrue(callback.onMove(list, first, second));
        ShadowToast.reset();
        // An ACTION_UP at (10, 10) is dispatched to the list as the lifted finger; callers then
        // wait for the save toast.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0);
        list.dispatchTouchEvent(up);
        up.recycle();
    }
}
