/*
 * Drives LoginActivity through its server settings dialog, account login, SMS-code login and
 * agreement link. Results are checked in SpDataManager, in the started intent, in toasts, or in
 * the test database through the inherited query helper. Most tests start from startLogin and set
 * the server with setServer; the intent-extras test builds the activity from its own intent
 * instead. SMS tests read the issued code from RestDbServer and wait until the by298 column holds
 * it before typing it. Repeated taps on one screen are separated by sleepPastThrottle.
 */
package com.ixletia.manage.clubhouse.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixletia.manage.clubhouse.AppTestCase;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.data.database.SpDataManager;
import com.ixletia.manage.clubhouse.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import restdb.RestDbServer;

public class LoginActivityTest extends AppTestCase {

    /**
     * The one number for which sendCode waits for the send_success toast; other numbers are
     * expected to be refused.
     */
    private static final String MOBILE = "13800138000";

    @Test
    public void serverSettingsAreCheckedSavedAndUsed() {
        LoginActivity login = startLogin();
        click(login.findViewById(R.id.ivSetting));
        Dialog dialog = latestDialog();
        // The settings dialog is read as the latest dialog, and tapping tvSure with its fields
        // untouched must be refused with server_address_tip.
        click(dialog.findViewById(R.id.tvSure));
        assertEquals(login.getString(R.string.server_address_tip), ShadowToast.getTextOfLatestToast());

        // The inherited sleepPastThrottle comes before the next tap on the same screen, as it does
        // wherever a screen is tapped again in these tests.
        sleepPastThrottle();
        setServer(login);
        // The saved address and company must come from the inherited HOST and COMPANY, and the
        // base URL joins scheme, host and port with a trailing slash.
        assertEquals(HOST, SpDataManager.getInstance().getServerAddress());
        assertEquals(COMPANY, SpDataManager.getInstance().getCompanySno());
        assertEquals("http://127.0.0.1:8899/", SpDataManager.getInstance().getBaseUrl());
    }

    @Test
    public void serverHandedInByAnotherAppIsUsed() {
        // The server arrives as extras under server_address, server_port and company_sno. By the
        // end of setup the base URL must already be built from them, with no settings dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("server_address", HOST).putExtra("server_port", PORT).putExtra("company_sno", COMPANY);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:8899/", SpDataManager.getInstance().getBaseUrl());
        // tvAccount is tapped before etAccount and etPassword are typed into, in every account
        // login here.
        click(login.findViewById(R.id.tvAccount));
        type(login, R.id.etAccount, "admin");
        type(login, R.id.etPassword, "admin123");
        click(login.findViewById(R.id.cbPrivacy));
        click(login.findViewById(R.id.login));
        assertEquals(MainActivity.class.getName(), waitForActivity(login).getComponent().getClassName());
    }

    @Test
    public void accountLoginOpensMainAndRemembersPassword() {
        LoginActivity login = startLogin();
        setServer(login);
        click(login.findViewById(R.id.tvAccount));
        type(login, R.id.etAccount, "admin");
        type(login, R.id.etPassword, "admin123");
        // Ticking cbRememberPwd is what lets the second LoginActivity below come up with both
        // fields filled.
        click(login.findViewById(R.id.cbRememberPwd));
        click(login.findViewById(R.id.cbPrivacy));
        click(login.findViewById(R.id.login));
        assertEquals(MainActivity.class.getName(), waitForActivity(login).getComponent().getClassName());

        // This is a new instance, so the values it shows can only come from what the first login
        // stored.
        LoginActivity again = startLogin();
        assertEquals("admin", ((TextView) again.findViewById(R.id.etAccount)).getText().toString());
        assertEquals("admin123", ((TextView) again.findViewById(R.id.etPassword)).getText().toString());
    }

    @Test
    public void wrongPasswordAndMissingPrivacyConsentAreRefused() {
        LoginActivity login = startLogin();
        setServer(login);
        click(login.findViewById(R.id.tvAccount));
        type(login, R.id.etAccount, "admin");
        type(login, R.id.etPassword, "wrong");
        // The privacy box is still unticked, so the refusal must be the privacy prompt even though
        // the password is also wrong.
        click(login.findViewById(R.id.login));
        assertEquals(login.getString(R.string.please_agree_privacy_policy), ShadowToast.getTextOfLatestToast());

        click(login.findViewById(R.id.cbPrivacy));
        sleepPastThrottle();
        click(login.findViewById(R.id.login));
        // With consent given, the server's literal refusal toast appears and no activity is
        // started.
        waitForToast("请确认账号密码是否正确");
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void demoAccountLogsInWithoutServerSetting() {
        LoginActivity login = startLogin();
        click(login.findViewById(R.id.tvAccount));
        // Account 992 with password 123 reaches MainActivity without setServer and leaves zctest
        // as the stored company number.
        type(login, R.id.etAccount, "992");
        type(login, R.id.etPassword, "123");
        click(login.findViewById(R.id.cbPrivacy));
        click(login.findViewById(R.id.login));
        assertEquals(MainActivity.class.getName(), waitForActivity(login).getComponent().getClassName());
        assertEquals("zctest", SpDataManager.getInstance().getCompanySno());
    }

    @Test
    public void mobileLoginWithSmsCode() throws Exception {
        LoginActivity login = startLogin();
        setServer(login);
        sendCode(login, MOBILE);
        // The code RestDbServer recorded as issued for this number.
        String code = RestDbServer.lastSmsCode(MOBILE);
        assertNotNull(code);
        // String.valueOf turns a still-missing by298 into "null", so the wait keeps polling until
        // the stored code matches the issued one.
        waitUntil("the code stored", () -> code.equals(String.valueOf(storedCode())));

        type(login, R.id.etCode, code);
        click(login.findViewById(R.id.cbPrivacy));
        click(login.findViewById(R.id.login));
        assertEquals(MainActivity.class.getName(), waitForActivity(login).getComponent().getClassName());
    }

    @Test
    public void mobileLoginRefusesWrongExpiredAndUnknown() throws Exception {
        LoginActivity login = startLogin();
        setServer(login);
        // For an unknown number sendCode returns without waiting for send_success, so
        // mobile_no_exist is awaited here instead.
        sendCode(login, "13900000000");
        waitForToast(login.getString(R.string.mobile_no_exist));

        type(login, R.id.etMobile, MOBILE);
        sleepPastThrottle();
        click(login.findViewById(R.id.tvSendCode));
        waitForToast(login.getString(R.string.send_success));
        String code = RestDbServer.lastSmsCode(MOBILE);
        waitUntil("the code stored", () -> code.equals(String.valueOf(storedCode())));

        // Types a six-digit code that is sure to differ from the issued one: 111111 when the
        // issued code is 000000, otherwise 000000.
        type(login, R.id.etCode, "000000".equals(code) ? "111111" : "000000");
        click(login.findViewById(R.id.cbPrivacy));
        click(login.findViewById(R.id.login));
        waitForToast(login.getString(R.string.mobile_or_code_not_right));

        // Setting by299 to '0' on this user's row makes the correct code come back as expired
        // rather than accepted.
        query("update czryjbqk set by299 = '0' where dlbh = '" + MOBILE + "'");
        type(login, R.id.etCode, code);
        sleepPastThrottle();
        click(login.findViewById(R.id.login));
        waitForToast(login.getString(R.string.verification_code_has_expired));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void privacyPageShowsTheAgreementText() {
        LoginActivity login = startLogin();
        click(login.findViewById(R.id.tvUserAgreement));
        Intent next = waitForActivity(login);
        UserProtocolAndPrivacyActivity page = Robolectric.buildActivity(UserProtocolAndPrivacyActivity.class, next).setup().get();
        // The agreement text is polled for rather than read once right after setup.
        waitUntil("the agreement text", () -> textOf(page).contains("隐私政策"));
    }

    /**
     * Concatenates, depth first and with no separator, the text of every TextView under the page's
     * decor view.
     */
    private static String textOf(UserProtocolAndPrivacyActivity page) {
        StringBuilder sb = new StringBuilder();
        collect(page.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Recursion stops at each TextView, so its text is appended once; views that are neither text
     * nor groups add nothing.
     */
    private static void collect(android.view.View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /**
     * Switches to mobile mode with tvMobile, types the number and taps tvSendCode. Only for MOBILE
     * does it also wait for send_success, because other numbers are refused.
     */
    private static void sendCode(LoginActivity login, String mobile) {
        click(login.findViewById(R.id.tvMobile));
        type(login, R.id.etMobile, mobile);
        click(login.findViewById(R.id.tvSendCode));
        if (!mobile.equals(MOBILE)) {
            return;
        }
        waitForToast(login.getString(R.string.send_success));
    }

    private static Object storedCode() {
        try {
            // Reads by298 from this user's row in czryjbqk. A query failure or an empty result at
            // get(0) becomes an AssertionError, so it fails the test without a checked exception
            // reaching the waitUntil lambda.
            return query("select by298 from czryjbqk where dlbh = '" + MOBILE + "'").get(0).get("by298");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
