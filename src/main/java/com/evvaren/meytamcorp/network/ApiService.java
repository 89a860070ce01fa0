/*
 * Retrofit interface declaring the backend's HTTP endpoints: ONU authorization, installation list
 * and detail, saving a completed installation, photo and avatar uploads, and account profiles.
 * Each method returns an unexecuted Call that the caller must enqueue or execute. The paths are
 * relative, so they resolve against the Retrofit base URL. How the bodies and responses are
 * encoded depends on the converter set where Retrofit is built.
 */
package com.evvaren.meytamcorp.network;

import com.evvaren.meytamcorp.model.AutorizarOnuRequest;
import com.evvaren.meytamcorp.model.AutorizarOnuResponse;
import com.evvaren.meytamcorp.model.Installation;
import com.evvaren.meytamcorp.model.InstallationDetail;
import com.evvaren.meytamcorp.model.Profile;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * getInstallations and getInstallationDetail use the same installations.php path, told apart only
 * by their query parameters (user_id and role versus id); the detail call expects a single object,
 * not a list. Multipart text fields such as installation_id, type and profile_id must be passed as
 * RequestBody.
 */
public interface ApiService {

    // Autorizar ONU
    @POST("api/autorizar_onu.php")
    Call<AutorizarOnuResponse> autorizarOnu(
            @Body AutorizarOnuRequest body
    );

    // Instalaciones (listado)
    @GET("api/installations.php")
    Call<List<Installation>> getInstallations(
            @Query("user_id") int userId,
            @Query("role") String role
    );

    // Instalación (detalle)
    @GET("api/installations.php")
    Call<Installation> getInstallationDetail(
            @Query("id") int installationId
    );

    // Guardar instalación (campos +contrato +firma)
    @POST("api/complete_installation.php")
    Call<ResponseBody> saveInstallationDetail(
            @Body InstallationDetail detail
    );

    // Subir foto
    @Multipart
    @POST("api/upload_installation_photo.php")
    Call<ResponseBody> uploadPhoto(
            @Part MultipartBody.Part file,
            @Part("installation_id") RequestBody installationId,
            @Part("type") RequestBody type
    );

    // Perfiles de la cuenta
    @GET("api/profiles.php")
    Call<List<Profile>> getProfiles(
            @Query("token") String token
    );

    // Subir avatar del perfil
    @Multipart
    @POST("api/upload_avatar.php")
    Call<ResponseBody> uploadAvatar(
            @Part MultipartBody.Part file,
            @Part("profile_id") RequestBody profileId
    );
}
