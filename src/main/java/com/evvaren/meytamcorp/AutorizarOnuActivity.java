/*
 * Confirmation screen for authorizing an ONU. It takes client, PPPoE and ONU details from the
 * launching Intent, as filled by BuscarOnuActivity.seleccionarONU, and shows them. On Autorizar it
 * packs them into an AutorizarOnuRequest and sends it through the Retrofit ApiService. The reply
 * decides the outcome: on exito the screen closes; otherwise the server's error text or the HTTP
 * status is shown and the user can try again.
 */
package com.evvaren.meytamcorp;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvaren.meytamcorp.model.AutorizarOnuRequest;
import com.evvaren.meytamcorp.model.AutorizarOnuResponse;
import com.evvaren.meytamcorp.network.ApiService;
import com.evvaren.meytamcorp.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutorizarOnuActivity extends AppCompatActivity {

    TextView txtCliente, txtPppoe, txtPassword, txtPlan, txtFrame, txtSlot, txtPuerto, txtSerial;

    Button btnAutorizar, btnCancelar;

    int clientId, installationId;

    String clienteNombre, pppoeUser, pppoePassword, installationName,serial,serialHex,mikrotikServiceId,onuBrand, frame, slot, puerto, fsp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autorizar_onu);

        // recibir datos
        clientId =
                getIntent().getIntExtra("client_id", 0);

        installationId =
                getIntent().getIntExtra("installation_id", 0);

        // frame is read from the same "onu_fsp" extra as fsp below, so request.frame carries that
        // F/S/P value.
        frame = getIntent().getStringExtra("onu_fsp");

        // Every request carries this fixed brand; nothing on screen changes it.
        onuBrand = "ASKY";

        pppoeUser =
                getIntent().getStringExtra("pppoe_user");

        pppoePassword =
                getIntent().getStringExtra("pppoe_password");

        mikrotikServiceId =
                getIntent().getStringExtra("mikrotik_service_id");
        // views
        txtCliente = findViewById(R.id.txtCliente);
        txtPppoe = findViewById(R.id.txtPppoe);
        txtPassword = findViewById(R.id.txtPassword);
        txtPlan = findViewById(R.id.txtPlan);
        txtFrame = findViewById(R.id.txtFrame);
        txtSlot = findViewById(R.id.txtSlot);
        txtPuerto = findViewById(R.id.txtPuerto);
        txtSerial = findViewById(R.id.txtSerial);
        btnAutorizar = findViewById(R.id.btnAutorizar);
        btnCancelar = findViewById(R.id.btnCancelar);

        // datos de la ONU
        installationName = getIntent().getStringExtra("installation_name");
        // "onu_serial" holds the display form of the serial (snDisplay in BuscarOnuActivity), and
        // autorizarONU sends that value as sn.
        serial =
                getIntent().getStringExtra("onu_serial");
        serialHex =
                getIntent().getStringExtra("onu_serial_hex");
        fsp =
                getIntent().getStringExtra("onu_fsp");
        slot =
                getIntent().getStringExtra("onu_slot");
        puerto =
                getIntent().getStringExtra("onu_puerto");
        clienteNombre =
                getIntent().getStringExtra("cliente_nombre");

        btnCancelar.setOnClickListener(v -> {
            finish();
        });
        // Runs after the findViewById calls, so every TextView exists before its text is set.
        cargarDatos();
        btnAutorizar.setOnClickListener(v -> {
            autorizarONU();
        });
    }

    /**
     * Copies the Intent values into the views. Through concatenation, a missing String extra
     * becomes text like "Slot: null", while the unprefixed fields just show nothing.
     */
    private void cargarDatos() {
        txtCliente.setText(clienteNombre);

        txtPppoe.setText(pppoeUser);

        txtPassword.setText(pppoePassword);

        // The plan field displays the MikroTik service id, not a plan name.
        txtPlan.setText(mikrotikServiceId);

        txtFrame.setText("F/S/P: " + fsp);

        txtSlot.setText("Slot: " + slot);

        txtPuerto.setText("Puerto PON: " + puerto);

        txtSerial.setText("SN: " + serial);
    }

    /**
     * Builds the request from the fields set in onCreate, so it reflects the extras exactly as
     * received. Each tap enqueues a request of its own.
     */
    private void autorizarONU() {

        AutorizarOnuRequest request =
                new AutorizarOnuRequest();

        request.client_id = clientId;
        request.installation_id = installationId;

        request.frame = frame;
        request.slot = slot;
        request.puerto = puerto;

        request.sn = serial;

        request.onu_brand = onuBrand;

        request.pppoe_user = pppoeUser;
        request.pppoe_password = pppoePassword;

        request.mikrotik_service_id = mikrotikServiceId;

        Toast.makeText(
                this,
                "Autorizando ONU...",
                Toast.LENGTH_SHORT
        ).show();


        ApiService api =
                RetrofitClient.getClient()
                        .create(ApiService.class);

        Call<AutorizarOnuResponse> call =
                api.autorizarOnu(request);

        // enqueue runs the call off the main thread. Retrofit on Android delivers both callbacks
        // on the main thread, so they can show Toasts and call finish() directly.
        call.enqueue(new Callback<AutorizarOnuResponse>() {
            @Override
            public void onResponse(Call<AutorizarOnuResponse> call, Response<AutorizarOnuResponse> response) {

                // A successful HTTP status with a body goes by exito, which picks between closing
                // the screen and showing the server's error text. Anything else shows the status.
                if (response.isSuccessful() && response.body() != null) {

                    AutorizarOnuResponse data = response.body();

                    if (data.exito) {

                        Toast.makeText(AutorizarOnuActivity.this, "✅ ONU autorizada correctamente", Toast.LENGTH_LONG).show();

                        finish();

                    } else {
                        // If exito is false and the body has no error text, this shows "❌ null".
                        Toast.makeText(AutorizarOnuActivity.this, "❌ " + data.error, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(AutorizarOnuActivity.this, "❌ Error del servidor (" + response.code() + ")", Toast.LENGTH_LONG).show();
                }
            }

            // Reached when no HTTP response arrives, for example on a timeout or an unreachable
            // host, or when the body can't be parsed. The screen stays open.
            @Override
            public void onFailure(Call<AutorizarOnuResponse> call,
                                  Throwable t) {
                Toast.makeText(AutorizarOnuActivity.this,
                        "Error: " + t.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        });
    }


}
