/*
 * Shows user profiles as avatar cards. Binding loads each avatar with Glide and wires the edit
 * button to EditProfileActivity through the caller's editLauncher. It also wires the card itself
 * to notify the Listener and then open PlayerActivity with the profile id and the stored session
 * token. updateProfile lets the owner patch one profile in place after editing, so only that card
 * is rebound.
 */
package com.evvaren.meytamcorp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evvaren.meytamcorp.EditProfileActivity;
import com.evvaren.meytamcorp.PlayerActivity;
import com.evvaren.meytamcorp.R;
import com.evvaren.meytamcorp.model.Profile;

import java.util.List;

public class ProfilesAdapter extends RecyclerView.Adapter<ProfilesAdapter.ViewHolder> {

    /**
     * Used for Glide requests, for starting both activities and for reading the session
     * preferences.
     */
    private Context context;
    /**
     * Kept by reference; updateProfile edits its elements in place.
     */
    private List<Profile> list;
    private Listener listener;

    public interface Listener {
        void onSelectProfile(int profileId);
    }

    private ActivityResultLauncher<Intent> editLauncher;
    private ProfileUpdateListener updateListener;

    public ProfilesAdapter(Context context,
                           List<Profile> list,
                           Listener listener,
                           ActivityResultLauncher<Intent> editLauncher,
                           ProfileUpdateListener updateListener) {

        this.context = context;
        this.list = list;
        this.listener = listener;
        this.editLauncher = editLauncher;
        this.updateListener = updateListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder h, int pos) {

        Profile profile = list.get(pos);

        h.txtName.setText(profile.getName());

        String avatarUrl = profile.getAvatar();

        // A null or empty avatar goes straight to the placeholder without any Glide request.
        if (avatarUrl != null && !avatarUrl.isEmpty()) {

            // Memory and disk caching are both off, so every bind downloads the image again. A new
            // picture stored under the same URL therefore shows up with no cache to clear.
            Glide.with(context)
                    .load(avatarUrl)
                    .placeholder(R.drawable.ic_person)
                    .error(R.drawable.ic_person)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .circleCrop()
                    .into(h.imgProfile);

        } else {
            h.imgProfile.setImageResource(R.drawable.ic_person);
        }

        // 🔹 Botón editar perfil
        h.btnEdit.setOnClickListener(v -> {

            Intent intent = new Intent(context, EditProfileActivity.class);

            intent.putExtra("profile_id", profile.getId());
            intent.putExtra("profile_name", profile.getName());
            intent.putExtra("profile_avatar", profile.getAvatar());

            // editLauncher must not be null here; the edit screen's result goes to whoever
            // registered this launcher.
            editLauncher.launch(intent);
        });

        // 🔹 Click para entrar al perfil
        h.itemView.setOnClickListener(v -> {

            Log.e("PROFILE_SELECTED", "ID=" + profile.getId());

            // The listener is told first, and then PlayerActivity is started whether or not a
            // listener exists.
            if (listener != null) {
                listener.onSelectProfile(profile.getId());
            }

            Intent intent = new Intent(context, PlayerActivity.class);

            intent.putExtra("profile_id", profile.getId());

            SharedPreferences prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
            // If no token is saved, an empty string is passed on.
            String token = prefs.getString("token","");

            intent.putExtra("token", token);

            context.startActivity(intent);
        });

        // 🔹 Efecto foco Smart TV
        h.itemView.setOnFocusChangeListener((v, hasFocus) -> {

            // On focus, the card grows to 112% and rises 10 px over 180 ms. The avatar background
            // and the name switch to their focused look, and the edit button appears. Losing focus
            // reverses each of these.
            if (hasFocus) {

                v.animate()
                        .scaleX(1.12f)
                        .scaleY(1.12f)
                        .translationY(-10f)
                        .setDuration(180)
                        .start();

                h.imgProfile.setBackgroundResource(R.drawable.bg_profile_focus);
                h.txtName.setTextColor(Color.WHITE);
                h.btnEdit.setVisibility(View.VISIBLE);

            } else {

                v.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .translationY(0)
                        .setDuration(180)
                        .start();

                h.imgProfile.setBackgroundResource(R.drawable.bg_profile_circle);
                // The 0xCC alpha leaves the name at about 80% opaque white.
                h.txtName.setTextColor(0xCCFFFFFF);
                h.btnEdit.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void updateProfile(int id, String newName, String newAvatar) {

        // A linear search by id: only the first match is changed, and an unknown id changes
        // nothing.
        for (int i = 0; i < list.size(); i++) {

            Profile p = list.get(i);

            if (p.getId() == id) {

                // The fields are written directly, so the Profile object the list holds is updated
                // without being replaced.
                p.name = newName;
                p.avatar = newAvatar;

                notifyItemChanged(i);
                break;
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        ImageView btnEdit;
        ImageView imgProfile;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txtName);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            btnEdit = itemView.findViewById(R.id.btnEdit);
        }
    }
}
