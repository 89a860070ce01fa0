/*
 * Shows the installations the server returns for this screen's role and lets the user open one to
 * work on it. onCreate sets up the list and the back button, then calls fetchInstallations. That
 * method asks the API asynchronously and, on success, builds a fresh InstallationAdapter whose
 * attend button starts InstallationWorkActivity through workLauncher. When that activity ends with
 * RESULT_OK, the launcher calls fetchInstallations again, so the list is reloaded from the server.
 */
package com.evvaren.meytamcorp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.evvaren.meytamcorp.adapter.InstallationAdapter;
import com.evvaren.meytamcorp.model.Installation;
import com.evvaren.meytamcorp.network.ApiService;
import com.evvaren.meytamcorp.network.RetrofitClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TechnicianActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private InstallationAdapter adapter;

    /**
     * Registered as a field initializer so it exists before the activity starts, which
     * registerForActivityResult requires. Any result code other than RESULT_OK leaves the current
     * list as it is.
     */
    private final ActivityResultLauncher<Intent> workLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == RESULT_OK) {
                            Log.d("TECH", "Obra finalizada, refrescando lista...");
                            fetchInstallations();
                        }
                    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician);

        recyclerView = findViewById(R.id.rvInstallations);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Botón regresar
        MaterialCardView cardBack = findViewById(R.id.cardBack);
        cardBack.setOnClickListener(v -> finish());

        // This is the first load; after this, the list reloads only when workLauncher gets
        // RESULT_OK.
        fetchInstallations();
    }

    /**
     * The role the list is asked for; SecretaryActivity asks for the office's.
     */
    protected String role() {
        return "tecnico";
    }

    private void fetchInstallations() {

        Log.d("TECH", "Solicitando instalaciones pendientes al servidor...");

        // A new Retrofit instance is built on every call, using the shared base URL and Gson to
        // turn the JSON body into Installation objects.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitClient.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService api = retrofit.create(ApiService.class);

        // role() can be overridden, so a subclass changes which list is requested without touching
        // this method.
        Call<List<Installation>> call = api.getInstallations(8, role());

        // On Android, Retrofit runs both callbacks on the main thread, which is why they may touch
        // the RecyclerView and show toasts directly.
        call.enqueue(new Callback<List<Installation>>() {
            @Override
            public void onResponse(Call<List<Installation>> call, Response<List<Installation>> response) {

                // A non-2xx status and an empty body both fall to the toast, and the list already
                // shown stays unchanged.
                if (response.isSuccessful() && response.body() != null) {

                    List<Installation> list = response.body();

                    Log.d("TECH", "Registros recibidos: " + list.size());

                    // Each successful load replaces the whole adapter instead of updating the old
                    // one.
                    adapter = new InstallationAdapter(list, installation -> {

                        Intent intent = new Intent(
                                TechnicianActivity.this,
                                InstallationWorkActivity.class
                        );

                        intent.putExtra("installation_id", installation.getId());

                        workLauncher.launch(intent);

                    });

                    recyclerView.setAdapter(adapter);

                } else {
                    Toast.makeText(TechnicianActivity.this, "Error en la respuesta del servidor", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Installation>> call, Throwable t) {
                Log.e("TECH", "Error de conexión", t);
                Toast.makeText(TechnicianActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
