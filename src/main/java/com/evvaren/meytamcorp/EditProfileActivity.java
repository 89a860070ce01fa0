/*
 * Lets the user pick a new avatar image and upload it for one profile. onCreate reads profile_id,
 * profile_name and profile_avatar from the launching intent, shows the current avatar, and wires
 * the avatar tap to the content picker and the save button to save(). The picker callback stores
 * the chosen Uri in pickedImage, and save() requires it. save() reads the whole image into memory
 * and posts it as multipart with the profile id. When the answer holds a url field, it returns the
 * id, name and new url as the result and finishes.
 */
package com.evvaren.meytamcorp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.evvaren.meytamcorp.databinding.ActivityEditProfileBinding;
import com.evvaren.meytamcorp.network.ApiService;
import com.evvaren.meytamcorp.network.RetrofitClient;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes a profile's avatar: the picked image is uploaded to api/upload_avatar.php, and the
 * address the server answers goes back to ProfilesActivity as profile_avatar with RESULT_OK.
 */
public class EditProfileActivity extends AppCompatActivity {

    /**
     * Set in onCreate; the picker and upload callbacks use it, so they rely on onCreate having run
     * first.
     */
    private ActivityEditProfileBinding binding;

    /**
     * Copied from the launch intent in onCreate and sent back unchanged in the result, so the
     * caller can find the card to update; it is 0 when the extra is absent.
     */
    private int profileId;
    private String profileName;

    /**
     * Null until an image is picked.
     */
    private Uri pickedImage;

    /**
     * Registered as a field initializer, before the activity is started; the GetContent contract
     * hands back one content Uri matching the MIME filter passed to launch.
     */
    private final ActivityResultLauncher<String> pickImage =
            registerForActivityResult(
                    new ActivityResultContracts.GetContent(),
                    uri -> {
                        // Null when the picker is closed without a choice.
                        if (uri != null) {
                            // The Uri is kept for save(), and the preview shows the choice before
                            // anything is uploaded.
                            pickedImage = uri;
                            binding.imgAvatar.setImageURI(uri);
                        }
                    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityEditProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing profile_id extra gives 0, which is then sent to the server as the profile id
        // text.
        profileId = getIntent().getIntExtra("profile_id", 0);
        profileName = getIntent().getStringExtra("profile_name");
        String avatar = getIntent().getStringExtra("profile_avatar");

        // An empty or missing address uses the icon directly without a Glide load; a Glide load
        // that fails also ends on ic_person through error().
        if (avatar != null && !avatar.isEmpty()) {
            Glide.with(this)
                    .load(avatar)
                    .placeholder(R.drawable.ic_person)
                    .error(R.drawable.ic_person)
                    .into(binding.imgAvatar);
        } else {
            binding.imgAvatar.setImageResource(R.drawable.ic_person);
        }

        binding.imgAvatar.setOnClickListener(v -> pickImage.launch("image/*"));
        binding.btnSave.setOnClickListener(v -> save());
    }

    private void save() {

        // save() only warns until the picker has delivered a Uri.
        if (pickedImage == null) {
            Toast.makeText(this, "Seleccione una imagen primero", Toast.LENGTH_SHORT).show();
            return;
        }

        byte[] image;
        // The whole image is read into a byte array before the request is built, and
        // try-with-resources closes the stream. Any failure, including the resolver being unable
        // to open the Uri, ends save() with a toast and no request.
        try (InputStream in = getContentResolver().openInputStream(pickedImage)) {
            image = AppHelper.getBytes(in);
        } catch (Exception e) {
            Toast.makeText(this, "No se pudo leer la imagen", Toast.LENGTH_SHORT).show();
            return;
        }

        // The spinner is hidden again in both onResponse and onFailure.
        binding.progressUpload.setVisibility(View.VISIBLE);

        // Sent under the form field name file with the file name avatar.png, whatever the picked
        // type is; the profile id follows as a plain-text part.
        MultipartBody.Part file = MultipartBody.Part.createFormData(
                "file", "avatar.png", RequestBody.create(MediaType.parse("image/*"), image));

        RetrofitClient.getClient()
                .create(ApiService.class)
                .uploadAvatar(file, RequestBody.create(MediaType.parse("text/plain"), String.valueOf(profileId)))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        binding.progressUpload.setVisibility(View.GONE);

                        try {
                            // A non-2xx status or an empty body is turned into an exception, so it
                            // ends in the same toast as bad JSON or a missing url key.
                            if (!response.isSuccessful() || response.body() == null) {
                                throw new IllegalStateException("HTTP " + response.code());
                            }

                            // string() consumes the body, so it is read only once; getString
                            // throws when url is absent, which lands in the catch.
                            String url = new JSONObject(response.body().string()).getString("url");

                            Intent result = new Intent();
                            result.putExtra("profile_id", profileId);
                            result.putExtra("profile_name", profileName);
                            result.putExtra("profile_avatar", url);
                            // ProfilesActivity's launcher checks for RESULT_OK and this intent
                            // before it updates the card.
                            setResult(RESULT_OK, result);
                            finish();

                        } catch (Exception e) {
                            Toast.makeText(EditProfileActivity.this, "Error al subir la imagen", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        binding.progressUpload.setVisibility(View.GONE);
                        Toast.makeText(EditProfileActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
