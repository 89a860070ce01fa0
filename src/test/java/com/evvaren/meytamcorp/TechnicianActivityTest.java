/*
 * Checks the two installation list screens, TechnicianActivity and SecretaryActivity, against the
 * server's installation data. Both are built by one generic open helper, which waits only until
 * the list has an adapter. The reload test then waits for the adapter instance to change, so the
 * screens must set a new adapter on each load rather than update the old one. rows and text are
 * static and package-visible.
 */
package com.evvaren.meytamcorp;

import static com.evvaren.meytamcorp.InstallationWorkActivityTest.installation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class TechnicianActivityTest extends AppTestBase {

    /**
     * Client names exactly as the rows display them, icon prefix included.
     */
    private static final String ROSA = "👤 Rosa Quispe Mamani", CARLOS = "👤 Carlos Huamán Rojas",
            LUCIA = "👤 Lucía Torres Vega";

    /** Lays the list out on a phone-sized area and answers its rows. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        // Only attached children are returned, that is, the rows that fit in 1080x1920.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) names.add(text(row, R.id.tvClientName));
        return names;
    }

    /**
     * The bound lets SecretaryActivity, a TechnicianActivity subclass, share this wait.
     */
    private static <T extends TechnicianActivity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvInstallations);
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void theTechnicianAttendsHisPendingInstallationsAndTheListReloadsAfterTheSheet() {
        TechnicianActivity activity = open(TechnicianActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvInstallations);
        // The technician's three pending installations, in the server's list order.
        assertEquals(List.of(ROSA, CARLOS, LUCIA), names(list));
        View first = rows(list).get(0);
        assertEquals("📍 Jr. Los Olivos 245, Huancayo", text(first, R.id.tvAddress));
        assertEquals("🆔 CLI-5001", text(first, R.id.tvClientCode));
        assertEquals("📡 Tipo: FIBRA", text(first, R.id.tvServiceType));
        assertEquals("📶 Plan: Fibra 100 Mbps", text(first, R.id.tvPlan));
        assertEquals("📅 2025-01-20", text(first, R.id.tvDate));

        // Row 1 is installation 102; its attend button starts the work sheet for a result carrying
        // that id.
        rows(list).get(1).findViewById(R.id.btnAttend).performClick();
        Intent work = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(InstallationWorkActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(102, work.getIntExtra("installation_id", 0));

        // Installation 102 is marked completed on the server before the result arrives, so the
        // reload drops it.
        installation(102).addProperty("status", "completada");
        // The old adapter is kept because a reload is only detectable as a different adapter
        // object.
        RecyclerView.Adapter<?> before = list.getAdapter();
        shadowOf(activity).receiveResult(work, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter() != before);
        assertEquals(List.of(ROSA, LUCIA), names(list));
    }

    @Test
    public void theOfficeSeesEveryPendingInstallationAndBackCloses() {
        SecretaryActivity activity = open(SecretaryActivity.class);
        // The office list holds every pending installation, one more than the technician's.
        assertEquals(List.of(ROSA, CARLOS, LUCIA, "👤 Pedro Salazar Núñez"),
                names(activity.findViewById(R.id.rvInstallations)));

        activity.findViewById(R.id.cardBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aServerErrorShowsAToastAndNoList() {
        // Without the installations array the server's list request fails, so the screen shows the
        // error toast and never sets an adapter.
        server.data().remove("installations");
        TechnicianActivity activity = Robolectric.buildActivity(TechnicianActivity.class).setup().get();

        waitFor(() -> "Error en la respuesta del servidor".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((RecyclerView) activity.findViewById(R.id.rvInstallations)).getAdapter());
    }
}
