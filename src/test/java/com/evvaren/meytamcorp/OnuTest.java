package com.evvaren.meytamcorp;

import static com.evvaren.meytamcorp.TechnicianActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class OnuTest extends AppTestBase {

    /** The extras the work sheet of installation 101 hands to the search. */
    private static Intent forInstallation101() {
        return new Intent().putExtra("installation_id", 101).putExtra("client_id", 5001)
                .putExtra("cliente_nombre", "Rosa Quispe Mamani").putExtra("pppoe_user", "rquispe")
                .putExtra("pppoe_password", "rq5001").putExtra("plan_name", "Fibra 100 Mbps")
                .putExtra("mikrotik_service_id", "F100").putExtra("plan", "Fibra 100 Mbps");
    }

    /**
     * Reads the server's live ONU entry by position, so properties added here change the next
     * search or authorization.
     */
    private static JsonObject onu(int index) {
        return server.data().getAsJsonArray("onus").get(index).getAsJsonObject();
    }

    /**
     * Builds the search screen and waits for its result toast, the only sign the search is over,
     * then checks the progress dialog is gone.
     */
    private static BuscarOnuActivity search(String toast) {
        BuscarOnuActivity activity = Robolectric.buildActivity(BuscarOnuActivity.class, forInstallation101())
                .setup().get();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static void refresh(BuscarOnuActivity activity, String toast) {
        activity.findViewById(R.id.btnActualizar).performClick();
        // Checked right after the click, before the looper runs, so the dialog must be shown
        // before the request starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static List<View> rows(BuscarOnuActivity activity) {
        return TechnicianActivityTest.rows((RecyclerView) activity.findViewById(R.id.listaOnus));
    }

    @Test
    public void theSearchListsTheUnauthorizedOnusAndRefreshSearchesAgain() {
        BuscarOnuActivity activity = search("✅ ONUs encontradas: 2");
        List<View> rows = rows(activity);
        assertEquals(2, rows.size());
        // Rows keep the server's order, each showing location, hex serial and the display serial
        // in brackets.
        assertEquals("📍 F/S/P: 0/1/3", text(rows.get(0), R.id.txtFsp));
        assertEquals("    SN:  41534B5900A1B2C3", text(rows.get(0), R.id.txtSerial));
        assertEquals("(ASKY00A1B2C3)", text(rows.get(0), R.id.txtSerialDisplay));
        assertEquals("🔗 VINCULAR", text(rows.get(0), R.id.btnAgregar));
        assertEquals("(HWTCD4E5F601)", text(rows.get(1), R.id.txtSerialDisplay));

        // The remaining ONU has no display serial: the reused row must not keep the old one.
        onu(0).addProperty("authorized", true);
        onu(1).addProperty("sn_display", "");
        refresh(activity, "✅ ONUs encontradas: 1");
        rows = rows(activity);
        assertEquals(1, rows.size());
        assertEquals("    SN:  48575443D4E5F601", text(rows.get(0), R.id.txtSerial));
        assertEquals("", text(rows.get(0), R.id.txtSerialDisplay));

        // With both ONUs authorized the search finds nothing and the list empties.
        onu(1).addProperty("authorized", true);
        refresh(activity, "⚠️ No se encontraron ONUs");
        assertEquals(0, rows(activity).size());
    }

    @Test
    public void aFailingOltShowsTheError() {
        server.data().remove("onus");
        assertEquals(0, rows(search("❌ Error conectando con la OLT")).size());
    }

    @Test
    public void aChosenOnuIsShownAndAuthorizedForTheInstallation() {
        BuscarOnuActivity activity = search("✅ ONUs encontradas: 2");
        rows(activity).get(1).findViewById(R.id.btnAgregar).performClick();
        // The toast appears at once on the click; the ONU's hex and display serials travel to
        // AutorizarOnuActivity along with the extras this search received.
        assertEquals("Añadiendo ONU: HWTCD4E5F601", ShadowToast.getTextOfLatestToast());
        Intent chosen = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutorizarOnuActivity.class.getName(), chosen.getComponent().getClassName());
        assertEquals("48575443D4E5F601", chosen.getStringExtra("onu_serial_hex"));
        assertEquals("HWTCD4E5F601", chosen.getStringExtra("onu_display"));

        AutorizarOnuActivity authorize = Robolectric.buildActivity(AutorizarOnuActivity.class, chosen).setup().get();
        View screen = authorize.getWindow().getDecorView();
        assertEquals("Rosa Quispe Mamani", text(screen, R.id.txtCliente));
        assertEquals("rquispe", text(screen, R.id.txtPppoe));
        assertEquals("rq5001", text(screen, R.id.txtPassword));
        // txtPlan shows the mikrotik_service_id "F100", not the plan name.
        assertEquals("F100", text(screen, R.id.txtPlan));
        // Slot and PON port are the middle and last parts of the chosen ONU's F/S/P 0/2/5.
        assertEquals("F/S/P: 0/2/5", text(screen, R.id.txtFrame));
        assertEquals("Slot: 2", text(screen, R.id.txtSlot));
        assertEquals("Puerto PON: 5", text(screen, R.id.txtPuerto));
        assertEquals("SN: HWTCD4E5F601", text(screen, R.id.txtSerial));

        authorize.findViewById(R.id.btnAutorizar).performClick();
        waitFor(authorize::isFinishing);
        assertEquals("✅ ONU autorizada correctamente", ShadowToast.getTextOfLatestToast());
        assertTrue(onu(1).get("authorized").getAsBoolean());
        // The server records the ONU as authorized for installation 101 with the PPPoE user from
        // the extras.
        assertEquals(101, onu(1).get("installation_id").getAsInt());
        assertEquals("rquispe", onu(1).get("pppoe_user").getAsString());
    }

    @Test
    public void aRefusedAuthorizationShowsTheServerErrorAndStays() {
        // Each row is F/S/P, slot, port, serial and expected toast: ZTEGC0FFEE01 at 0/1/7 is
        // already authorized on the server, and the second sends slot 2 while its F/S/P 0/1/3
        // holds slot 1.
        String[][] cases = {
                {"0/1/7", "1", "7", "ZTEGC0FFEE01", "❌ La ONU ya está autorizada"},
                {"0/1/3", "2", "3", "ASKY00A1B2C3", "❌ La ubicación no coincide con la ONU"},
        };
        for (String[] c : cases) {
            Intent chosen = forInstallation101().putExtra("onu_fsp", c[0]).putExtra("onu_slot", c[1])
                    .putExtra("onu_puerto", c[2]).putExtra("onu_serial", c[3]);
            AutorizarOnuActivity authorize = Robolectric.buildActivity(AutorizarOnuActivity.class, chosen)
                    .setup().get();
            authorize.findViewById(R.id.btnAutorizar).performClick();

            waitFor(() -> c[4].equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(authorize.isFinishing());
        }
        // Neither refusal changed ONU 0, which stays unauthorized.
        assertFalse(onu(0).get("authorized").getAsBoolean());

        // a failing OLT answers with an error status
        server.data().remove("onus");
        // Only the serial is sent here; with the ONU data gone the server answers 500 and the
        // screen shows that status.
        AutorizarOnuActivity authorize = Robolectric.buildActivity(AutorizarOnuActivity.class,
                forInstallation101().putExtra("onu_serial", "ASKY00A1B2C3")).setup().get();
        authorize.findViewById(R.id.btnAutorizar).performClick();
        waitFor(() -> "❌ Error del servidor (500)".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(authorize.isFinishing());
    }
}
