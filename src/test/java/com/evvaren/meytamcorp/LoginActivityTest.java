package com.evvaren.meytamcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    private static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    @Test
    public void signingInStoresTheSessionAndOpensTheRoleScreen() {
        // Columns are user, password, expected screen, stored role and stored profile_id; the
        // profile id is kept as text to fit the table and is parsed back below.
        String[][] cases = {
                {"admin", "admin123", "AdminActivity", "admin", "1"},
                {"tecnico", "tecnico123", "TechnicianActivity", "tecnico", "0"},
                {"secretaria", "secre123", "SecretaryActivity", "secretaria", "0"},
                {"maria", "maria123", "MainActivity", "cliente", "2"},
        };
        for (String[] c : cases) {
            // Cleared for each case so the stored role and profile id can only come from this
            // sign-in.
            session().edit().clear().commit();
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            fill(activity, c[0], c[1]);
            activity.findViewById(R.id.btnLogin).performClick();
            // The spinner shows right after the click while the request is still pending; waiting
            // for the activity to finish covers the answer.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());

            waitFor(activity::isFinishing);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // getShortClassName gives the class name after the app package with a leading dot,
            // which substring(1) drops.
            assertEquals(c[2], next.getComponent().getShortClassName().substring(1));
            assertEquals(c[3], session().getString("role", null));
            assertEquals(Integer.parseInt(c[4]), session().getInt("profile_id", -1));
            assertFalse(session().getString("token", "").isEmpty());
        }
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(activity, "admin", "");
        activity.findViewById(R.id.btnLogin).performClick();

        // Checked without waiting because the empty password is refused on the spot, so the
        // spinner never shows.
        assertEquals("Ingrese usuario y contraseña", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void aWrongPasswordShowsTheServerErrorAndStoresNothing() {
        session().edit().clear().commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(activity, "admin", "mala");
        activity.findViewById(R.id.btnLogin).performClick();

        // This message comes from the server's answer, so the test waits for it; afterwards the
        // spinner is hidden again.
        waitFor(() -> "Usuario o contraseña incorrectos".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(session().getString("token", null));
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    private static void fill(LoginActivity activity, String user, String pass) {
        ((android.widget.EditText) activity.findViewById(R.id.user)).setText(user);
        ((android.widget.EditText) activity.findViewById(R.id.pass)).setText(pass);
    }
}
