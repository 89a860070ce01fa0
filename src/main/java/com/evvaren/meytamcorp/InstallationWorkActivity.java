/*
 * Drives one technician visit. It loads the installation detail, lets the technician capture GPS
 * coordinates, a drawn signature and contract acceptance, opens the ONU search screen, and posts
 * the filled sheet. loadInstallation fills the header fields and sets installation, which
 * openBuscarOnu needs. The signature is uploaded as soon as it is accepted, and the url the server
 * returns is kept in firmaCliente, while contractAcceptedAt comes from the checkbox listener.
 * sendSheet reads every form field plus these two values into an InstallationDetail, so a
 * signature not yet stored at that moment is sent as null. tvStatus is the one status line that
 * each step writes to.
 */
package com.evvaren.meytamcorp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evvaren.meytamcorp.databinding.ActivityInstallationWorkBinding;
import com.evvaren.meytamcorp.model.Installation;
import com.evvaren.meytamcorp.model.InstallationDetail;
import com.evvaren.meytamcorp.network.ApiService;
import com.evvaren.meytamcorp.network.RetrofitClient;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The technician's work sheet for the installation named by the extra installation_id. It shows
 * the client, takes the GPS position, the client's signature and the contract, and sends the sheet
 * to the server. RESULT_OK tells the list that opened it to reload.
 */
public class InstallationWorkActivity extends AppCompatActivity {

    /**
     * Set in onCreate; every callback below writes to its views.
     */
    private ActivityInstallationWorkBinding binding;

    /**
     * Built once in onCreate and shared by the detail load, the signature upload and the sheet
     * save.
     */
    private ApiService api;

    /**
     * From the installation_id extra, and 0 when it is absent. It is sent with the detail request,
     * the signature upload and the sheet.
     */
    private int installationId;

    /**
     * Null until the detail has loaded.
     */
    private Installation installation;

    /**
     * Url of the uploaded signature taken from the server's JSON. It stays null until an upload
     * succeeds, and a later signature replaces it.
     */
    private String firmaCliente;
    /**
     * Local-time text in the form yyyy-MM-dd HH:mm:ss, sent with the sheet as is.
     */
    private String contractAcceptedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityInstallationWorkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        installationId = getIntent().getIntExtra("installation_id", 0);

        api = RetrofitClient.getClient().create(ApiService.class);

        binding.btnGps.setOnClickListener(v -> readGps());
        binding.btnSignature.setOnClickListener(v -> showSignaturePad());
        binding.btnBuscarOnu.setOnClickListener(v -> openBuscarOnu());
        binding.btnFinish.setOnClickListener(v -> sendSheet());

        // The moment of acceptance is taken when the box is ticked and dropped when it is cleared.
        binding.chkContrato.setOnCheckedChangeListener((box, checked) ->
                contractAcceptedAt = checked
                        ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                        : null);

        // Called last, after the listeners are set, so the buttons work before the detail arrives;
        // openBuscarOnu returns silently until then.
        loadInstallation();
    }

    // =====================================
    // CARGAR INSTALACIÓN
    // =====================================

    private void loadInstallation() {

        binding.tvStatus.setText("Cargando instalación...");

        // On success, installation is set before the view fields are filled; on any failure it
        // stays null.
        api.getInstallationDetail(installationId).enqueue(new Callback<Installation>() {
            @Override
            public void onResponse(Call<Installation> call, Response<Installation> response) {

                if (!response.isSuccessful() || response.body() == null) {
                    binding.tvStatus.setText("Error al cargar la instalación");
                    return;
                }

                installation = response.body();

                binding.tvName.setText(installation.getFullName());
                binding.tvAddress.setText(installation.getAddress());
                binding.tvCode.setText(installation.getClientCode());
                binding.tvDni.setText(installation.getDni());
                binding.tvPhone.setText(installation.getPhone());
                binding.tvPlan.setText(installation.getPlanName());
                // The PPPoE user goes into an editable field. The technician's edit, not the
                // server value, is what later goes to BuscarOnuActivity and the sheet.
                binding.pppoeUserManual.setText(installation.getPppoeUserManual());
                binding.tvStatus.setText("Instalación pendiente");
            }

            @Override
            public void onFailure(Call<Installation> call, Throwable t) {
                binding.tvStatus.setText("Error de conexión: " + t.getMessage());
            }
        });
    }

    // =====================================
    // GPS
    // =====================================

    private void readGps() {

        // Without the permission it is asked for first; readGps runs again once granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // The answer arrives in onRequestPermissionsResult, which acts on the first grant
            // result only.
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }

        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Only the GPS provider is asked, both for the cached fix and for a fresh one; a cached
        // fix is shown at once without waiting.
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        if (last != null) {
            showLocation(last);
            return;
        }

        binding.tvStatus.setText("Buscando señal GPS...");

        // One fix is delivered on the main looper, so showLocation can touch the views directly.
        manager.requestSingleUpdate(
                LocationManager.GPS_PROVIDER, this::showLocation, Looper.getMainLooper());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any denial, or an empty result array when the request is interrupted, shows the denied
        // message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readGps();
        } else {
            binding.tvStatus.setText("Permiso de ubicación denegado");
        }
    }

    private void showLocation(Location location) {
        // Coordinates and accuracy in meters go into text fields, and sendSheet reads them back
        // from there as strings.
        binding.latitude.setText(String.valueOf(location.getLatitude()));
        binding.longitude.setText(String.valueOf(location.getLongitude()));
        binding.gpsAccuracy.setText(String.valueOf(location.getAccuracy()));
        binding.tvStatus.setText("Ubicación obtenida");
    }

    // =====================================
    // FIRMA
    // =====================================

    private void showSignaturePad() {

        // A fresh pad each time, so reopening the dialog starts from a blank signature.
        SignatureView pad = new SignatureView(this);

        // Accepting uploads the drawing immediately; cancelling leaves firmaCliente as it was.
        new AlertDialog.Builder(this)
                .setTitle("Firma del cliente")
                .setView(pad)
                .setPositiveButton("Aceptar", (dialog, which) -> uploadSignature(pad.toPng()))
                .setNegativeButton("Cancelar", null)
                .show();
    }

    private void uploadSignature(byte[] png) {

        binding.tvStatus.setText("Subiendo firma...");

        // The file goes under the form field file, named firma.png. uploadPhoto also takes the
        // installation id and a type text, which is firma here.
        MultipartBody.Part file = MultipartBody.Part.createFormData(
                "file", "firma.png", RequestBody.create(MediaType.parse("image/png"), png));

        MediaType text = MediaType.parse("text/plain");

        api.uploadPhoto(file,
                        RequestBody.create(text, String.valueOf(installationId)),
                        RequestBody.create(text, "firma"))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // For a non-2xx status Retrofit's body() is null, so this line throws
                            // and falls into the catch, as does JSON without a url key.
                            firmaCliente = new JSONObject(response.body().string()).getString("url");
                            binding.tvStatus.setText("Firma guardada");
                        } catch (Exception e) {
                            binding.tvStatus.setText("Error al subir la firma");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        binding.tvStatus.setText("Error al subir la firma: " + t.getMessage());
                    }
                });
    }

    /**
     * Plain drawing surface for the signature: each stroke of the finger is added to one path.
     */
    static class SignatureView extends View {

        /**
         * Holds every stroke drawn on this instance; each new down starts another subpath in the
         * same path.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignatureView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
            paint.setColor(Color.BLACK);
            setBackgroundColor(Color.WHITE);
            // Gives the pad at least 500 pixels of height inside the dialog.
            setMinimumHeight(500);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A finger down starts a new subpath, and every other action, move and up included,
            // extends it with a line to the touch point.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture, so the view keeps receiving the moves that follow
            // the down.
            return true;
        }

        byte[] toPng() {
            // Size is clamped to at least 1x1 because createBitmap rejects zero dimensions, as for
            // a view not yet laid out.
            Bitmap bitmap = Bitmap.createBitmap(
                    Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            // draw() renders the white background and the path, so the PNG matches what the client
            // saw on screen.
            draw(new Canvas(bitmap));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }
    }

    // =====================================
    // ONU
    // =====================================

    private void openBuscarOnu() {

        // The ONU screen needs client data from the loaded detail, so a tap before loading ends
        // does nothing.
        if (installation == null) {
            return;
        }

        Intent intent = new Intent(this, BuscarOnuActivity.class);
        intent.putExtra("installation_id", installationId);
        intent.putExtra("client_id", installation.getClientId());
        intent.putExtra("cliente_nombre", installation.getFullName());
        // The PPPoE user is taken from the editable field, while the password comes from the
        // server's detail.
        intent.putExtra("pppoe_user", text(binding.pppoeUserManual));
        intent.putExtra("pppoe_password", installation.getPppoePassword());
        intent.putExtra("plan_name", installation.getPlanName());
        // The plan code is sent as mikrotik_service_id, and the plan name is sent under both
        // plan_name and plan.
        intent.putExtra("mikrotik_service_id", installation.getPlanCode());
        intent.putExtra("plan", installation.getPlanName());
        startActivity(intent);
    }

    // =====================================
    // FINALIZAR
    // =====================================

    private void sendSheet() {

        // Built from the fields as they stand: blank fields become empty strings, and nothing is
        // checked before sending.
        InstallationDetail detail = new InstallationDetail();

        detail.setInstallationId(installationId);
        detail.setLatitude(text(binding.latitude));
        detail.setLongitude(text(binding.longitude));
        detail.setSignalLevel(text(binding.signalLevel));
        detail.setNodo(text(binding.nodo));
        detail.setCajanap(text(binding.cajanap));
        detail.setOnuBrand(text(binding.onuBrand));
        detail.setOnuSerial(text(binding.onuSerial));
        detail.setPppoeUser(text(binding.pppoeUserManual));
        detail.setPasswordOnu(text(binding.passwordOnu));
        detail.setDrop(text(binding.mDrop));
        detail.setGrapas(text(binding.grapas));
        detail.setRoseta(text(binding.roseta));
        detail.setPOptico(text(binding.pOptico));
        detail.setPRed(text(binding.pRed));
        detail.setCRg6(text(binding.cRg6));
        detail.setConRg6(text(binding.conRg6));
        detail.setCRapidos(text(binding.cRapidos));
        detail.setPrecintos(text(binding.precintos));
        detail.setMicronodo(text(binding.micronodo));
        detail.setPigtel(text(binding.pigtel));
        detail.setTriplexor(text(binding.triplexor));
        detail.setNotes(text(binding.technicalNotes));
        // The box's current state is sent as 1 or 0, and contractAcceptedAt is null while the box
        // is unticked.
        detail.setContractAccepted(binding.chkContrato.isChecked() ? 1 : 0);
        detail.setContractAcceptedAt(contractAcceptedAt);
        detail.setFirmaCliente(firmaCliente);
        // Accuracy is read without trimming, unlike the fields read through text().
        detail.setGpsAccuracy(binding.gpsAccuracy.getText().toString());

        binding.tvStatus.setText("Enviando...");

        api.saveInstallationDetail(detail).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    // Any 2xx status counts as saved; RESULT_OK lets the list that opened this
                    // screen reload.
                    setResult(RESULT_OK);
                    finish();
                    return;
                }

                // The server explains a refusal as {"error": ...}.
                String error = "HTTP " + response.code();
                try {
                    // errorBody is read as JSON. When it is absent, not JSON or has no error key,
                    // the fallback keeps the status text, for example HTTP 500.
                    error = new JSONObject(response.errorBody().string()).optString("error", error);
                } catch (Exception ignored) {
                }
                binding.tvStatus.setText("Error al guardar: " + error);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                binding.tvStatus.setText("Error al guardar: " + t.getMessage());
            }
        });
    }

    /**
     * Trimmed text of a field, which is empty when the field is blank.
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }
}
