/*
 * Robolectric tests of the admin menu. The first builds AdminActivity, clicks each card and checks
 * that the started intent targets the expected screen with view_mode admin. The second clicks the
 * exit button and checks three things: the session preferences end empty, LoginActivity starts
 * with the clear-task and new-task flags, and the admin screen is finishing.
 */
package com.evvaren.meytamcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class AdminActivityTest extends AppTestBase {

    @Test
    public void cardsOpenTheirScreensInAdminMode() {
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // btnUsuarios navigates only when its press animation ends.
        activity.findViewById(R.id.btnUsuarios).performClick();
        // peek leaves the intent queued for the getNextStartedActivity call that follows.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertOpened(shadow.getNextStartedActivity(), ProfilesActivity.class);

        activity.findViewById(R.id.btnTecnicos).performClick();
        // These two cards are checked right after their clicks, with no wait.
        assertOpened(shadow.getNextStartedActivity(), TechnicianActivity.class);
        activity.findViewById(R.id.btnSecretaria).performClick();
        assertOpened(shadow.getNextStartedActivity(), SecretaryActivity.class);
    }

    @Test
    public void salirClearsTheSessionAndOpensLoginOnAFreshTask() throws Exception {
        signIn("admin", "admin123");
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();

        activity.findViewById(R.id.btnSalir).performClick();

        SharedPreferences session = RuntimeEnvironment.getApplication()
                .getSharedPreferences("session", Context.MODE_PRIVATE);
        // The click must leave the session preferences with no entries at all, not only without
        // the token.
        assertTrue(session.getAll().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags must match exactly, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertTrue(activity.isFinishing());
    }

    /**
     * Checks both the target class and that view_mode is admin.
     */
    private static void assertOpened(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("admin", intent.getStringExtra("view_mode"));
    }
}
