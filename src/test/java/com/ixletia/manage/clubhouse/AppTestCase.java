package com.ixletia.manage.clubhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.ui.login.LoginActivity;
import com.ixletia.manage.clubhouse.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import restdb.RestDbServer;

/**
 * Drives the real screens against the RestDB stand-in (stubs/restdb), started once per JVM on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Kept as strings because they are typed into the settings dialog. The server port is parsed
     * from the same value, so the two agree.
     */
    protected static final String HOST = "127.0.0.1";
    protected static final String PORT = "8899";
    protected static final String COMPANY = "test";

    @BeforeClass
    public static void startServer() throws Exception {
        RestDbServer.start(Integer.parseInt(PORT));
    }

    /** Runs the main looper until the condition holds (replies arrive on io threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // 20 s deadline. Each round idles the main looper so that replies posted from io threads
        // run, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The latest toast is shown because load errors surface as toasts.
                fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle, so work posted together with the awaited result has run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A click as the user makes it; views are throttled by DoubleClickHelper, so a view is not clicked twice within 1 s. */
    protected static void click(View view) {
        // A view with no parent is let through even though it is not shown.
        assertTrue("not clickable/visible: " + view, view.isShown() || view.getParent() == null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** DoubleClickHelper drops a second click on the same view within 1 s. */
    protected static void sleepPastThrottle() {
        try {
            // 100 ms over the 1 s throttle.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static List<Map<String, Object>> query(String sql) throws Exception {
        return RestDbServer.query(COMPANY, sql);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Takes the steps while the server fails on the table (as when it is unavailable) and waits for the error shown. */
    protected static void whileTableFails(String table, Runnable steps) throws Exception {
        // Counted before the rename, so only a toast shown during the steps counts.
        int toasts = ShadowToast.shownToastCount();
        query("alter table " + table + " rename to " + table + "_off");
        try {
            steps.run();
            waitUntil("the load error", () -> ShadowToast.shownToastCount() > toasts);
        } finally {
            // Renamed back even when the steps or the wait fail, so later tests see the table.
            query("alter table " + table + "_off rename to " + table);
        }
    }

    /**
     * Opens an item while the server fails on one of the tables its details come from, then taps back on the
     * editor: it closes, and the screen under it is on top again.
     */
    protected static void backWhenDetailsFail(FragmentActivity activity, String table, Runnable openItem) throws Exception {
        List<Fragment> before = activity.getSupportFragmentManager().getFragments();
        // The top fragment is recorded before opening, to check that it is on top again after
        // back.
        Fragment under = before.get(before.size() - 1);
        whileTableFails(table, openItem);
        List<Fragment> open = activity.getSupportFragmentManager().getFragments();
        // left_title of the newest fragment serves as its back button.
        click(open.get(open.size() - 1).getView().findViewById(R.id.left_title));
        assertEquals(under, top(activity, under.getClass()));
    }

    /** Sets the server through the login screen's settings dialog, as a user does. */
    protected static void setServer(LoginActivity login) {
        click(login.findViewById(R.id.ivSetting));
        Dialog dialog = latestDialog();
        ((TextView) dialog.findViewById(R.id.etAddress)).setText(HOST);
        ((TextView) dialog.findViewById(R.id.etPort)).setText(PORT);
        ((TextView) dialog.findViewById(R.id.etCompanySno)).setText(COMPANY);
        click(dialog.findViewById(R.id.tvSure));
        // Waits for the confirmation, so a following login uses this server.
        waitForToast(login.getString(R.string.setting_success));
    }

    protected static LoginActivity startLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in with an account on the login screen and returns the main screen it opens. */
    protected static MainActivity loginAs(String account, String password) {
        LoginActivity login = startLogin();
        setServer(login);
        click(login.findViewById(R.id.tvAccount));
        type(login, R.id.etAccount, account);
        type(login, R.id.etPassword, password);
        ((CheckBox) login.findViewById(R.id.cbPrivacy)).setChecked(true);
        click(login.findViewById(R.id.login));
        // The main screen is started only after the server replies. The test builds it itself from
        // the recorded intent.
        Intent next = waitForActivity(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    protected static Intent waitForActivity(Activity from) {
        Intent[] next = new Intent[1];
        // The array carries the intent out of the lambda. getNextStartedActivity consumes the
        // intent, so it must be kept from the call that returned it.
        waitUntil("an activity started from " + from, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The fragment on top of the back stack of the main screen. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T top(FragmentActivity activity, Class<T> type) {
        // Pending fragment transactions are run first, so the last fragment is current.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        Fragment last = fragments.get(fragments.size() - 1);
        assertEquals(type, last.getClass());
        return (T) last;
    }

    /** Lays a list out on a phone-sized screen so that its rows exist. */
    protected static void layout(View view) {
        // 1080 px wide exactly, at most 4000 px high. Rows that do not fit are not created, so
        // later searches do not see them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Clicks the row of a list that shows the text. */
    protected static void clickRowWithText(RecyclerView list, String text) {
        View row = rowWithText(list, text);
        assertNotNull("no row showing " + text, row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View rowWithText(RecyclerView list, String text) {
        layout(list);
        // Only attached rows are searched. A row outside the laid-out area gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    protected static boolean hasText(View view, String text) {
        // Matches the whole text only, not a part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens an entry of a bottom menu of the main screen (basis, sales, cashRegister, mine). */
    protected static void openMenu(MainActivity main, int bottomButton, int entry) {
        click(main.findViewById(bottomButton));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        clickRowWithText(popup.getContentView().findViewById(R.id.menuList), main.getString(entry));
    }
}
