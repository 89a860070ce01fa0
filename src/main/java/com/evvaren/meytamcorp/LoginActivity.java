package com.evvaren.meytamcorp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evvaren.meytamcorp.databinding.ActivityLoginBinding;
import com.evvaren.meytamcorp.network.RetrofitClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's start. Sends the credentials to api/login.php and stores the answer's token,
 * profile_id and role in the "session" preferences, which the other screens read. The role picks
 * the next screen.
 */
public class LoginActivity extends AppCompatActivity {

    private ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnLogin.setOnClickListener(v -> login());
    }

    private void login() {

        String user = binding.user.getText().toString().trim();
        String pass = binding.pass.getText().toString();

        // Nothing is sent until both fields hold something.
        if (user.isEmpty() || pass.isEmpty()) {

            Toast.makeText(this, "Ingrese usuario y contraseña", Toast.LENGTH_SHORT).show();
            return;
        }

        binding.loading.setVisibility(View.VISIBLE);

        Map<String, String> credentials = new HashMap<>();
        credentials.put("user", user);
        credentials.put("pass", pass);

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                RetrofitClient.BASE_URL + "api/login.php",
                new JSONObject(credentials),
                response -> {

                    binding.loading.setVisibility(View.GONE);

                    // A refused sign-in answers {"error": ...} and stores nothing.
                    if (response.has("error")) {

                        Toast.makeText(this, response.optString("error"), Toast.LENGTH_LONG).show();
                        return;
                    }

                    String role = response.optString("role");

                    getSharedPreferences("session", MODE_PRIVATE)
                            .edit()
                            .putString("token", response.optString("token"))
                            .putInt("profile_id", response.optInt("profile_id"))
                            .putString("role", role)
                            .apply();

                    startActivity(new Intent(this, screenFor(role)));

                    // Finished so that Back from the next screen does not return here.
                    finish();
                },
                error -> {

                    binding.loading.setVisibility(View.GONE);

                    Toast.makeText(this, "Error de conexión con el servidor", Toast.LENGTH_LONG).show();
                }
        );

        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Staff roles get their menus; any other role is a client and goes to the channel grid.
     */
    private Class<?> screenFor(String role) {

        switch (role) {
            case "admin":
                return AdminActivity.class;
            case "tecnico":
                return TechnicianActivity.class;
            case "secretaria":
                return SecretaryActivity.class;
            default:
                return MainActivity.class;
        }
    }
}
