/*
 * Checks the launch flow under Robolectric. A launcher intent starts GuideActivity, which starts
 * nothing at first. Once the main looper is advanced by two seconds, it has started LoginActivity
 * and is finishing. The started intent then builds LoginActivity, whose account, password and
 * login views must all be visible.
 */
package com.ixletia.manage.clubhouse.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixletia.manage.clubhouse.AppTestCase;
import com.ixletia.manage.clubhouse.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class GuideActivityTest extends AppTestCase {

    @Test
    public void launcherLeadsToLoginScreenAfterTwoSeconds() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
        // Right after setup no activity has been started, so the hand-off depends on the delay and
        // not on setup itself.
        assertEquals(null, shadowOf(guide).getNextStartedActivity());

        // Runs everything posted to the main looper within 2000 ms of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.etAccount).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.etPassword).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
    }
}
