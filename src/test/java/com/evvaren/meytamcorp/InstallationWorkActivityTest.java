package com.evvaren.meytamcorp;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.evvaren.meytamcorp.TechnicianActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

public class InstallationWorkActivityTest extends AppTestBase {

    static JsonObject installation(int id) {
        for (JsonElement e : server.data().getAsJsonArray("installations")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("no installation " + id);
    }

    private static InstallationWorkActivity open(int id) {
        InstallationWorkActivity activity = Robolectric.buildActivity(InstallationWorkActivity.class,
                new Intent().putExtra("installation_id", id)).setup().get();
        // Loading is asynchronous: setup() shows the loading text and the details arrive later
        // through the main looper, so every test starts once the status has changed, to either the
        // loaded or the error text.
        waitFor(() -> !status(activity).equals("Cargando instalación..."));
        return activity;
    }

    private static String status(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.tvStatus);
    }

    private static String field(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static Location fix(double latitude, double longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        // A current timestamp keeps the fix recent; its accuracy is later shown as text, 8.5f as
        // "8.5" and 3f as "3.0".
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Clicks finish, waits for the activity to close with RESULT_OK, and returns the "sheet"
     * object the server attached to that installation so callers can check each sent value.
     */
    private static JsonObject finish(InstallationWorkActivity activity, int id) {
        activity.findViewById(R.id.btnFinish).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return installation(id).getAsJsonObject("sheet");
    }

    @Test
    public void theSheetShowsTheNamedInstallation() {
        InstallationWorkActivity activity = open(102);
        assertEquals("Instalación pendiente", status(activity));
        assertEquals("Carlos Huamán Rojas", field(activity, R.id.tvName));
        assertEquals("Av. Ferrocarril 1130, El Tambo", field(activity, R.id.tvAddress));
        assertEquals("CLI-5002", field(activity, R.id.tvCode));
        assertEquals("42345678", field(activity, R.id.tvDni));
        assertEquals("987654321", field(activity, R.id.tvPhone));
        assertEquals("Fibra 200 Mbps", field(activity, R.id.tvPlan));
        assertEquals("chuaman", field(activity, R.id.pppoe_user_manual));

        // An id the server does not know ends loading with the error status, and the ONU button
        // then starts no activity.
        InstallationWorkActivity missing = open(999);
        assertEquals("Error al cargar la instalación", status(missing));
        missing.findViewById(R.id.btnBuscarOnu).performClick();
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    @Test
    public void finishingSendsEveryFieldAndTheInstallationLeavesThePendingList() throws Exception {
        // Permission is granted before the GPS click, so the last known fix set below is read at
        // once and no wait is needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        InstallationWorkActivity activity = open(101);
        shadowOf(activity.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(-12.0651, -75.2049, 8.5f));
        activity.findViewById(R.id.btnGps).performClick();
        int[] ids = {R.id.signal_level, R.id.nodo, R.id.cajanap,
                R.id.onu_brand, R.id.onu_serial, R.id.pppoe_user_manual, R.id.password_onu, R.id.m_drop,
                R.id.grapas, R.id.roseta, R.id.p_optico, R.id.p_red, R.id.c_rg6, R.id.con_rg6,
                R.id.c_rapidos, R.id.precintos, R.id.micronodo, R.id.pigtel, R.id.triplexor,
                R.id.technical_notes};
        String[] keys = {"signalLevel", "nodo", "cajanap", "onuBrand",
                "onuSerial", "pppoeUser", "passwordOnu", "m_drop", "grapas", "roseta", "p_optico",
                "p_red", "c_rg6", "con_rg6", "c_rapidos", "precintos", "micronodo", "pigtel",
                "triplexor", "technical_notes"};
        // Each field gets " v<i> " with spaces around it; the assertions expect "v<i>" under the
        // key at the same index, so every value reaches the server trimmed.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(" v" + i + " ");
        }
        // One click ticks the contract box, which adds contractAccepted 1 and an acceptance time
        // of the form yyyy-MM-dd HH:mm:ss.
        activity.findViewById(R.id.chkContrato).performClick();

        JsonObject sheet = finish(activity, 101);
        for (int i = 0; i < keys.length; i++) assertEquals(keys[i], "v" + i, sheet.get(keys[i]).getAsString());
        assertEquals(101, sheet.get("installationId").getAsInt());
        assertEquals("-12.0651", sheet.get("latitude").getAsString());
        assertEquals("-75.2049", sheet.get("longitude").getAsString());
        assertEquals("8.5", sheet.get("gpsAccuracy").getAsString());
        assertEquals(1, sheet.get("contractAccepted").getAsInt());
        assertTrue(sheet.get("contract_accepted_at").getAsString()
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // No signature was drawn, so the sheet carries no firmaCliente key at all.
        assertFalse(sheet.has("firmaCliente"));
        // Once finished, installation 101 no longer appears in the pending list the server gives
        // technician user 8.
        assertFalse(http("GET", "api/installations.php?user_id=8&role=tecnico", null).contains("\"id\":101"));
    }

    @Test
    public void aClearedContractBoxSendsNoAcceptance() {
        InstallationWorkActivity activity = open(103);
        // A second click clears the box again, and the sheet then sends 0 and no acceptance time.
        activity.findViewById(R.id.chkContrato).performClick();
        activity.findViewById(R.id.chkContrato).performClick();

        JsonObject sheet = finish(activity, 103);
        assertEquals(0, sheet.get("contractAccepted").getAsInt());
        assertFalse(sheet.has("contract_accepted_at"));
    }

    @Test
    public void aRefusedSheetStaysOpenWithTheServerError() {
        InstallationWorkActivity activity = open(101);
        // Marked completed on the server after loading, so the form still shows it but the save is
        // refused; the server's message follows "Error al guardar: ", the activity stays open and
        // no sheet is stored.
        installation(101).addProperty("status", "completada");
        activity.findViewById(R.id.btnFinish).performClick();

        waitFor(() -> status(activity).startsWith("Error"));
        assertEquals("Error al guardar: La instalación no está pendiente", status(activity));
        assertFalse(activity.isFinishing());
        assertFalse(installation(101).has("sheet"));
    }

    @Test
    public void gpsTakesTheLastFixOrWaitsForTheNextOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        InstallationWorkActivity activity = open(101);
        ShadowLocationManager gps = shadowOf(activity.getSystemService(LocationManager.class));

        // With no last known fix the click only waits for an update, which simulateLocation then
        // delivers.
        activity.findViewById(R.id.btnGps).performClick();
        assertEquals("Buscando señal GPS...", status(activity));
        gps.simulateLocation(fix(-12.0651, -75.2049, 8.5f));
        waitFor(() -> status(activity).equals("Ubicación obtenida"));
        assertEquals("-12.0651", field(activity, R.id.latitude));
        assertEquals("-75.2049", field(activity, R.id.longitude));
        assertEquals("8.5", field(activity, R.id.gps_accuracy));

        // Once a last known fix exists, a click reads it at once without waiting and replaces the
        // earlier coordinates.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(-12.07, -75.21, 3f));
        activity.findViewById(R.id.btnGps).performClick();
        assertEquals("-12.07", field(activity, R.id.latitude));
        assertEquals("3.0", field(activity, R.id.gps_accuracy));
    }

    @Test
    public void gpsWithoutPermissionAsksForItAndReadsOnceGranted() {
        InstallationWorkActivity activity = open(101);
        // Without permission the click asks for fine location only; the test answers that request
        // itself through onRequestPermissionsResult.
        activity.findViewById(R.id.btnGps).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, asked.requestedPermissions);

        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permiso de ubicación denegado", status(activity));
        assertEquals("", field(activity, R.id.latitude));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        shadowOf(activity.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(-12.0651, -75.2049, 8.5f));
        // A grant reads the last known fix right away, with no further click.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("-12.0651", field(activity, R.id.latitude));
    }

    @Test
    public void theSignatureIsUploadedAsAPngAndSentWithTheSheet() throws Exception {
        InstallationWorkActivity activity = open(101);
        activity.findViewById(R.id.btnSignature).performClick();
        AlertDialog pad = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the blank pad still uploads a signature, which the server stores as a photo of
        // type "firma".
        pad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> status(activity).equals("Firma guardada"));
        JsonObject photo = installation(101).getAsJsonArray("photos").get(0).getAsJsonObject();
        assertEquals("firma", photo.get("type").getAsString());
        String url = photo.get("url").getAsString();
        // The stored url is absolute, so the base is cut off to fetch it through http();
        // characters 1 to 3 of a PNG file read "PNG".
        assertEquals("PNG", http("GET", url.substring(server.baseUrl().length()), null).substring(1, 4));

        assertEquals(url, finish(activity, 101).get("firmaCliente").getAsString());
    }

    @Test
    public void theOnuButtonHandsTheClientToTheSearch() {
        InstallationWorkActivity activity = open(101);
        ((EditText) activity.findViewById(R.id.pppoe_user_manual)).setText(" rquispe2 ");
        activity.findViewById(R.id.btnBuscarOnu).performClick();

        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuscarOnuActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(101, search.getIntExtra("installation_id", 0));
        assertEquals(5001, search.getIntExtra("client_id", 0));
        assertEquals("Rosa Quispe Mamani", search.getStringExtra("cliente_nombre"));
        assertEquals("rquispe2", search.getStringExtra("pppoe_user"));
        assertEquals("rq5001", search.getStringExtra("pppoe_password"));
        assertEquals("Fibra 100 Mbps", search.getStringExtra("plan_name"));
        assertEquals("F100", search.getStringExtra("mikrotik_service_id"));
        assertEquals("Fibra 100 Mbps", search.getStringExtra("plan"));
    }
}
