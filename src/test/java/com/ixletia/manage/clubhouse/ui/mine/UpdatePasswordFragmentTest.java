/*
 * Changes the logged-in user's password through UpdatePasswordFragment and checks the toasts, the
 * screen left on top and the dlmm column in czryjbqk. openScreen resets the password, logs in and
 * opens the screen from the mine menu. save fills all three fields and taps tvSave, and password
 * reads the stored value back. The first test then logs in again with the new password; the second
 * runs five refused inputs on the same open screen.
 */
package com.ixletia.manage.clubhouse.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.ixletia.manage.clubhouse.AppTestCase;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.ui.login.LoginActivity;
import com.ixletia.manage.clubhouse.ui.main.MainActivity;
import com.ixletia.manage.clubhouse.ui.main.MainFragment;

import org.junit.Test;

/** Runs as its own user pwduser (data.sql), whose password each test first sets back to pwd123. */
public class UpdatePasswordFragmentTest extends AppTestCase {

    private static final String USER = "pwduser";

    @Test
    public void newPasswordIsSavedAndLogsIn() throws Exception {
        MainActivity main = openScreen();
        assertEquals(USER, ((TextView) main.findViewById(R.id.tvUserNameValue)).getText().toString());
        save(main, "pwd123", "new456", "new456");
        waitForToast(main.getString(R.string.update_success));
        // A successful save pops back to MainFragment.
        top(main, MainFragment.class);
        // dlmm holds the new value exactly as it was typed.
        assertEquals("new456", password());

        // a second login in the same test: the login screen remembers the privacy consent, so it is not clicked again
        LoginActivity login = startLogin();
        click(login.findViewById(R.id.tvAccount));
        type(login, R.id.etAccount, USER);
        type(login, R.id.etPassword, "new456");
        assertTrue(((CheckBox) login.findViewById(R.id.cbPrivacy)).isChecked());
        click(login.findViewById(R.id.login));
        assertEquals(MainActivity.class.getName(), waitForActivity(login).getComponent().getClassName());
    }

    @Test
    public void wrongOldPasswordEmptyFieldAndMismatchAreRefused() throws Exception {
        MainActivity main = openScreen();
        // Each row holds the old, new and repeated password plus the expected toast. The rows
        // cover an empty field in each position, a mismatch, and a wrong old password with valid
        // new ones.
        String[][] cases = {
                {"", "new456", "new456", main.getString(R.string.please_input_old_password)},
                {"pwd123", "", "new456", main.getString(R.string.please_input_new_password)},
                {"pwd123", "new456", "", main.getString(R.string.please_again_input_new_password)},
                {"pwd123", "new456", "new789", main.getString(R.string.passwords_are_inconsistent)},
                {"wrong", "new456", "new456", "原密码不正确"},
        };
        for (String[] c : cases) {
            save(main, c[0], c[1], c[2]);
            waitForToast(c[3]);
            // A refusal keeps UpdatePasswordFragment on top, so the next case types over the same
            // fields.
            top(main, UpdatePasswordFragment.class);
        }
        // No refused case may change the stored password.
        assertEquals("pwd123", password());
    }

    private static MainActivity openScreen() throws Exception {
        // Resetting dlmm first keeps each test independent of a change left behind by the other.
        query("update czryjbqk set dlmm = 'pwd123' where dlbh = '" + USER + "'");
        MainActivity main = loginAs(USER, "pwd123");
        openMenu(main, R.id.mine, R.string.update_pwd);
        top(main, UpdatePasswordFragment.class);
        return main;
    }

    /**
     * All three fields are retyped on every call, so no value carries over from an earlier case.
     */
    private static void save(MainActivity main, String old, String fresh, String again) {
        type(main, R.id.etOldPassword, old);
        type(main, R.id.etNewPassword, fresh);
        type(main, R.id.etAgainNewPassword, again);
        sleepPastThrottle();
        click(main.findViewById(R.id.tvSave));
    }

    private static String password() throws Exception {
        return (String) query("select dlmm from czryjbqk where dlbh = '" + USER + "'").get(0).get("dlmm");
    }
}
