/*
 * Lists the ONUs returned by the autofind endpoint and hands the chosen one to
 * AutorizarOnuActivity. onCreate keeps the client and PPPoE extras it receives. buscarONUs then
 * shows a blocking progress dialog, fetches api/autofind_onu.php on a background thread, parses
 * the "onus" array and swaps the result into listaOnu on the UI thread. Tapping a row passes the
 * stored client data, plus that ONU's fields, onward through seleccionarONU.
 */
package com.evvaren.meytamcorp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvaren.meytamcorp.adapter.OnuAdapter;
import com.evvaren.meytamcorp.model.OnuModel;
import com.evvaren.meytamcorp.network.RetrofitClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuscarOnuActivity extends AppCompatActivity {

    RecyclerView recyclerOnu;

    Button btnActualizar;

    OnuAdapter adapter;

    /**
     * Shared by reference with the adapter, so it is only changed in place (clear/addAll) on the
     * main thread and then announced with notifyDataSetChanged.
     */
    List<OnuModel> listaOnu =
            new ArrayList<>();

    int installationId, clientId;

    String clienteNombre, pppoeUser, pppoePassword, planName, mikrotikServiceId, plan;

    Dialog dialogBuscando;

    @Override
    protected void onCreate(
            Bundle savedInstanceState
    ) {

        super.onCreate(savedInstanceState);

        setContentView(
                R.layout.activity_buscar_onu
        );

        // datos recibidos
        installationId =
                getIntent()
                        .getIntExtra(
                                "installation_id",
                                0
                        );

        // Like installation_id, this defaults to 0 when absent and is forwarded unchanged.
        clientId = getIntent().getIntExtra("client_id", 0);

        clienteNombre =
                getIntent().getStringExtra("cliente_nombre");

        planName =
                getIntent().getStringExtra("plan_name");

        mikrotikServiceId =
                getIntent().getStringExtra("mikrotik_service_id");

        pppoeUser =
                getIntent().getStringExtra("pppoe_user");

        pppoePassword =
                getIntent().getStringExtra("pppoe_password");

        plan =
                getIntent().getStringExtra("plan");

        recyclerOnu =
                findViewById(R.id.listaOnus);
        btnActualizar = findViewById(R.id.btnActualizar);

        recyclerOnu.setLayoutManager(
                new LinearLayoutManager(this)
        );

        // The row callback toasts the serial's display form, then opens the authorization screen
        // for that ONU.
        adapter =
                new OnuAdapter(
                        listaOnu,
                        onu -> {
                            Toast.makeText(
                                    BuscarOnuActivity.this,
                                    "Añadiendo ONU: " + onu.snDisplay,
                                    Toast.LENGTH_SHORT
                            ).show();
                            seleccionarONU(onu);
                        }
                );

        recyclerOnu.setAdapter(adapter);

        // A search starts as soon as the screen opens; the refresh button repeats the same
        // request.
        buscarONUs();

        btnActualizar.setOnClickListener(v -> {
            buscarONUs();
        });
    }

    /**
     * Each call builds a new Dialog and replaces dialogBuscando. Because it can't be cancelled, it
     * stays up until cerrarBuscando runs, which each branch of buscarONUs does.
     */
    private void mostrarBuscandoONU() {
        dialogBuscando = new Dialog(this);
        dialogBuscando.setContentView(R.layout.dialog_buscar_onu);

        dialogBuscando.setCancelable(false);

        android.view.Window window = dialogBuscando.getWindow();

        if (window != null) {
            // The transparent window background leaves only the dialog layout's own drawing
            // visible.
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
            // ancho fijo del diálogo
            window.setLayout(900, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialogBuscando.show();

        if (window != null) {

            // The 900-pixel width is applied again once the dialog is showing, so the size holds
            // on the displayed window; the height follows the content.
            window.setLayout(
                    900,
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT
            );
        }
    }

    /**
     * Dismisses only the most recently created dialog, and only if it is still on screen, so
     * repeated calls do nothing.
     */
    private void cerrarBuscando() {
        if (dialogBuscando != null && dialogBuscando.isShowing()) {
            dialogBuscando.dismiss();
        }
    }

    /**
     * Network and JSON work runs on a new thread because the main thread may not do network I/O.
     * Every UI change is posted back with runOnUiThread.
     */
    private void buscarONUs() {
        mostrarBuscandoONU();

        new Thread(() -> {

            try {

                URL url =
                        new URL(
                                RetrofitClient.BASE_URL + "api/autofind_onu.php"
                        );

                HttpURLConnection conn =
                        (HttpURLConnection)
                                url.openConnection();

                conn.setRequestMethod("GET");
                // Waits up to 10 s to connect and 25 s between reads; a timeout throws and lands
                // in the catch block.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(25000);

                StringBuilder sb =
                        new StringBuilder();

                String line;

                // An HTTP error status makes getInputStream() throw, which also ends in the catch
                // block. The reader is closed and the connection released either way.
                try (BufferedReader reader =
                             new BufferedReader(
                                     new InputStreamReader(
                                             conn.getInputStream()
                                     )
                             )) {

                    // Lines are joined without separators, which is harmless for JSON because line
                    // breaks there are only whitespace.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    conn.disconnect();
                }

                String respuesta =
                        sb.toString();

                Log.e(
                        "AUTOFIND_RESPONSE",
                        respuesta
                );

                // A body that isn't a JSON object throws here and is reported as a connection
                // error.
                JSONObject json =
                        new JSONObject(respuesta);

                // optJSONArray gives null when "onus" is missing or not an array, which goes to
                // the "none found" branch just as an empty array does.
                JSONArray array =
                        json.optJSONArray("onus");

                // Parsed into a list of its own, so the adapter's list changes only on the main
                // thread.
                List<OnuModel> encontradas =
                        new ArrayList<>();

                if (array != null && array.length() > 0) {

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject obj =
                                array.getJSONObject(i);

                        // optString returns an empty string for any missing key, so an incomplete
                        // entry still becomes a row.
                        OnuModel onu =
                                new OnuModel(
                                        obj.optString("fsp"),
                                        obj.optString("slot"),
                                        obj.optString("puerto"),
                                        obj.optString("sn"),
                                        obj.optString("sn_display")
                                );

                        encontradas.add(onu);
                    }

                    // Example: two objects in "onus" replace whatever the list held with two rows
                    // and show "✅ ONUs encontradas: 2".
                    runOnUiThread(() -> {
                        cerrarBuscando();
                        listaOnu.clear();
                        listaOnu.addAll(encontradas);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(
                                BuscarOnuActivity.this,
                                "✅ ONUs encontradas: " + listaOnu.size(),
                                Toast.LENGTH_SHORT
                        ).show();
                    });

                } else {
                    runOnUiThread(() -> {
                        cerrarBuscando();
                        // Emptied and notified, so rows from a previous search disappear.
                        listaOnu.clear();
                        adapter.notifyDataSetChanged();
                        Toast.makeText(
                                BuscarOnuActivity.this,
                                "⚠️ No se encontraron ONUs",
                                Toast.LENGTH_LONG
                        ).show();
                    });
                }

            } catch (Exception e) {
                Log.e(
                        "ONU_ERROR",
                        e.toString()
                );
                // On an exception the list is left as it was, so rows from the last good search
                // stay visible.
                runOnUiThread(() -> {
                    cerrarBuscando();
                    Toast.makeText(
                            BuscarOnuActivity.this,
                            "❌ Error conectando con la OLT",
                            Toast.LENGTH_LONG
                    ).show();
                });

            }

        }).start();
    }

    /**
     * Carries the client data received in onCreate, plus the chosen ONU's fields, to
     * AutorizarOnuActivity. This screen stays on the back stack, and returning to it shows the
     * list as last loaded until it is refreshed.
     */
    private void seleccionarONU(OnuModel onu) {

        Intent i =
                new Intent(this,
                        AutorizarOnuActivity.class);
        // datos cliente
        i.putExtra(
                "installation_id",
                installationId
        );

        i.putExtra(
                "client_id",
                clientId
        );

        i.putExtra(
                "cliente_nombre",
                clienteNombre
        );

        i.putExtra(
                "pppoe_user",
                pppoeUser
        );

        i.putExtra(
                "pppoe_password",
                pppoePassword
        );

        i.putExtra(
                "plan_name",
                planName
        );

        i.putExtra(
                "mikrotik_service_id",
                mikrotikServiceId
        );

        // datos ONU
        i.putExtra(
                "onu_serial_hex",
                onu.sn
        );

        // The display form goes under both "onu_serial" and "onu_display". AutorizarOnuActivity
        // sends the "onu_serial" value as sn, while the raw sn travels as "onu_serial_hex".
        i.putExtra(
                "onu_serial",
                onu.snDisplay
        );

        i.putExtra(
                "onu_display",
                onu.snDisplay
        );

        // The receiving screen reads "onu_fsp" twice, as both frame and fsp.
        i.putExtra(
                "onu_fsp",
                onu.fsp
        );

        i.putExtra(
                "onu_slot",
                onu.slot
        );

        i.putExtra(
                "onu_puerto",
                onu.puerto
        );

        startActivity(i);
    }

}
