/*
 * Shows the signed-in account's profiles in a three-column grid and keeps them in step with edits.
 * loadProfiles fetches the list with the session token and replaces the contents of the shared
 * profiles list, which the adapter reads. The adapter receives editLauncher to open the edit
 * screen and updateListener to apply changes. When an edit returns RESULT_OK, the result's id,
 * name and avatar go through updateListener to adapter.updateProfile. Selecting a profile only
 * rewrites profile_id in the session preferences.
 */
package com.evvaren.meytamcorp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvaren.meytamcorp.adapter.ProfileUpdateListener;
import com.evvaren.meytamcorp.adapter.ProfilesAdapter;
import com.evvaren.meytamcorp.model.Profile;
import com.evvaren.meytamcorp.network.ApiService;
import com.evvaren.meytamcorp.network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Grid of the signed-in account's profiles (all of them for an admin). Choosing one stores it as
 * the session's profile_id, and an edited profile's card changes when EditProfileActivity returns.
 */
public class ProfilesActivity extends AppCompatActivity implements ProfilesAdapter.Listener {

    /**
     * The same list instance is given to the adapter and is changed only in place, by clear then
     * addAll, so the adapter always sees the current contents.
     */
    private final List<Profile> profiles = new ArrayList<>();

    private ProfilesAdapter adapter;

    /**
     * Reads adapter when it is called, which happens only after onCreate has set it, because both
     * the result callback and the adapter fire later.
     */
    private final ProfileUpdateListener updateListener =
            (profileId, name, avatar) -> adapter.updateProfile(profileId, name, avatar);

    /**
     * Registered as a field initializer, before the activity starts, as TechnicianActivity does.
     */
    private final ActivityResultLauncher<Intent> editLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // A cancelled edit comes back without RESULT_OK or data and changes
                        // nothing; a missing profile_id extra reads as 0.
                        Intent data = result.getData();
                        if (result.getResultCode() == RESULT_OK && data != null) {
                            updateListener.onProfileUpdated(
                                    data.getIntExtra("profile_id", 0),
                                    data.getStringExtra("profile_name"),
                                    data.getStringExtra("profile_avatar"));
                        }
                    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No layout file is inflated; the recycler itself is the whole content view.
        RecyclerView recycler = new RecyclerView(this);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        setContentView(recycler);

        // The activity itself is passed as the selection listener, which is onSelectProfile below.
        adapter = new ProfilesAdapter(this, profiles, this, editLauncher, updateListener);
        recycler.setAdapter(adapter);

        loadProfiles();
    }

    private void loadProfiles() {

        // With no stored token, an empty string is sent.
        String token = getSharedPreferences("session", MODE_PRIVATE).getString("token", "");

        RetrofitClient.getClient()
                .create(ApiService.class)
                .getProfiles(token)
                .enqueue(new Callback<List<Profile>>() {
                    @Override
                    public void onResponse(Call<List<Profile>> call, Response<List<Profile>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            profiles.clear();
                            profiles.addAll(response.body());
                            // The whole grid is redrawn because the list was replaced entirely.
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ProfilesActivity.this, "Error cargando perfiles", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Profile>> call, Throwable t) {
                        Toast.makeText(ProfilesActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onSelectProfile(int profileId) {
        // apply writes in the background, and the activity stays open after a choice.
        getSharedPreferences("session", MODE_PRIVATE)
                .edit()
                .putInt("profile_id", profileId)
                .apply();
    }
}
