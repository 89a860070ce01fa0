/*
 * Admin home screen where five cards each lead somewhere when tapped. Three of them open the
 * users, technician and secretary screens with a "view_mode" extra of "admin". The exit card wipes
 * the stored session and restarts at login in a fresh task.
 */
package com.evvaren.meytamcorp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.card.MaterialCardView;

public class AdminActivity extends AppCompatActivity {

    MaterialCardView btnUsuarios;
    MaterialCardView btnTecnicos;
    MaterialCardView btnSecretaria;
    MaterialCardView btnReportes;
    MaterialCardView btnSalir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        btnUsuarios = findViewById(R.id.btnUsuarios);
        btnTecnicos = findViewById(R.id.btnTecnicos);
        btnSecretaria = findViewById(R.id.btnSecretaria);
        btnReportes = findViewById(R.id.btnReportes);
        btnSalir = findViewById(R.id.btnSalir);

        // The card shrinks to 95% over 80 ms, and the screen opens only in the end action, so
        // navigation waits for the press animation. The scale back to full size runs alongside the
        // launch.
        btnUsuarios.setOnClickListener(v -> {
            v.animate()
                    .scaleX(0.95f)
                    .scaleY(0.95f)
                    .setDuration(80)
                    .withEndAction(() -> {
                        v.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(80);
                        Intent i = new Intent(this, ProfilesActivity.class);
                        i.putExtra("view_mode", "admin");
                        startActivity(i);

                    });

        });

        btnTecnicos.setOnClickListener(v -> {
            Intent i = new Intent(this, TechnicianActivity.class);
            i.putExtra("view_mode", "admin");
            startActivity(i);
        });

        btnSecretaria.setOnClickListener(v -> {
            Intent i = new Intent(this, SecretaryActivity.class);
            i.putExtra("view_mode", "admin");
            startActivity(i);
        });

        btnReportes.setOnClickListener(v -> {
        });

        btnSalir.setOnClickListener(v -> {

            // Clearing the "session" preferences removes everything stored there. apply() writes
            // in the background, so the click isn't blocked.
            getSharedPreferences("session", MODE_PRIVATE)
                    .edit()
                    .clear()
                    .apply();

            Intent i = new Intent(this, LoginActivity.class);
            // CLEAR_TASK combined with NEW_TASK drops every activity in the task, so Back from
            // login can't return to this screen.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(i);
            finish();

        });

    }
}
