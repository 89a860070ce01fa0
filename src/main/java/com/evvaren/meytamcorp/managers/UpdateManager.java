/*
 * Asks a server endpoint whether updates exist and, when the server reports a newer app build,
 * downloads and installs it. checkUpdate sends the profile ID and the last accepted server version
 * through Volley. The reply can flag an update to the listener and, separately, carry version_app
 * and url_apk. When version_app exceeds the installed versionCode, startDownload enqueues the APK
 * with the system DownloadManager, arms a two-minute timeout and registers a receiver for the
 * completion broadcast. On success, installApk checks the package name and signer before opening
 * the installer. The isDownloading flag, receiver and timeout are shared state that unregister()
 * resets.
 */
package com.evvaren.meytamcorp.managers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evvaren.meytamcorp.VolleySingleton;
import com.evvaren.meytamcorp.network.RetrofitClient;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager {

    private static final String TAG = "UpdateManager";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set by startDownload and cleared by unregister(); a non-null value normally means a receiver
     * is registered with the context.
     */
    private BroadcastReceiver updateReceiver;
    /**
     * Timeout for the current download, replaced each time a new download starts.
     */
    private Runnable timeoutRunnable;

    /**
     * Blocks a second download while one is in flight; it is set in startDownload and cleared on
     * completion, failure, timeout or unregister().
     */
    private boolean isDownloading = false;
    /**
     * Last server version accepted from check_update. It starts at 0, so the first check sends
     * version=0.
     */
    private int currentVersion = 0;

    public interface UpdateListener {
        void onUpdateAvailable();
        void onDownloadStarted();
        void onDownloadCompleted();
        void onError(String msg);
    }

    public UpdateManager(Context context) {
        this.context = context;
    }

    // =========================================================
    // CHECK UPDATE
    // =========================================================

    public void checkUpdate(String profileId, UpdateListener listener) {

        // Example: profileId abc with currentVersion 5 appends
        // api/check_update.php?profile_id=abc&version=5 to the base URL.
        String url = RetrofitClient.BASE_URL + "api/check_update.php?profile_id="
                + profileId
                + "&version="
                + currentVersion;

        JsonObjectRequest request =
                new JsonObjectRequest(
                        Request.Method.GET,
                        url,
                        null,
                        response -> {

                            // Missing keys fall back to false, 0 and the empty string.
                            boolean update =
                                    response.optBoolean("update", false);

                            int version =
                                    response.optInt("version", 0);

                            int versionApp =
                                    response.optInt("version_app", 0);

                            String urlApk =
                                    response.optString("url_apk", "");

                            Log.d(TAG, "update=" + update +
                                    " version=" + version +
                                    " version_app=" + versionApp);

                            // Only an update flag of true stores the server version, so the next
                            // check sends it. The app-version check below runs whether or not the
                            // flag is set.
                            if (update) {

                                currentVersion = version;

                                listener.onUpdateAvailable();
                            }

                            try {

                                // The installed versionCode. A lookup failure is reported as a
                                // version error and no download starts.
                                int localVersion =
                                        context.getPackageManager()
                                                .getPackageInfo(
                                                        context.getPackageName(),
                                                        0
                                                ).versionCode;

                                Log.d(TAG, "localVersion=" + localVersion);

                                // Example: version_app 12 against an installed 11 starts a
                                // download; 11, or a missing value read as 0, does nothing.
                                if (versionApp > localVersion) {

                                    // A check that arrives while a download is already running
                                    // only logs.
                                    if (!isDownloading) {

                                        startDownload(urlApk, listener);

                                    } else {

                                        Log.d(TAG, "Ya descargando update");
                                    }
                                }

                            } catch (Exception e) {

                                Log.e(TAG, "Error versión", e);

                                listener.onError("Error versión app");
                            }
                        },
                        error -> {

                            // Volley network and parse failures reach the listener as one generic
                            // message.
                            Log.e(TAG, "Error update", error);

                            listener.onError("Error update");
                        }
                );

        // The request is queued and this method returns at once; the handlers above run when the
        // response arrives.
        VolleySingleton
                .getInstance(context)
                .addToRequestQueue(request);
    }

    // =========================================================
    // DOWNLOAD
    // =========================================================

    private void startDownload(String urlApk, UpdateListener listener) {

        // A blank URL fails before the flag is set, so a later check can try again.
        if (urlApk == null || urlApk.trim().isEmpty()) {

            listener.onError("URL APK inválida");
            return;
        }

        // Set before the download is enqueued; each failure path below resets it.
        isDownloading = true;

        listener.onDownloadStarted();

        File apkFile =
                new File(
                        context.getExternalFilesDir(
                                Environment.DIRECTORY_DOWNLOADS
                        ),
                        "update.apk"
                );

        // Removes an earlier update.apk so that an old file at the fixed path installApk reads is
        // not taken for this download.
        if (apkFile.exists()) {

            boolean deleted = apkFile.delete();

            Log.d(TAG, "APK viejo borrado: " + deleted);
        }

        // Saves to the app's external downloads directory under the same name apkFile points to,
        // allows metered and roaming networks, and shows a notification on completion.
        DownloadManager.Request request =
                new DownloadManager.Request(Uri.parse(urlApk))
                        .setTitle("Actualización DemoPlayer")
                        .setDescription("Descargando actualización...")
                        .setNotificationVisibility(
                                DownloadManager.Request
                                        .VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        )
                        .setDestinationInExternalFilesDir(
                                context,
                                Environment.DIRECTORY_DOWNLOADS,
                                "update.apk"
                        )
                        .setAllowedOverMetered(true)
                        .setAllowedOverRoaming(true);

        DownloadManager manager =
                (DownloadManager)
                        context.getSystemService(
                                Context.DOWNLOAD_SERVICE
                        );

        // Without the system service, the flag is reset and nothing is enqueued.
        if (manager == null) {

            isDownloading = false;

            listener.onError("DownloadManager null");
            return;
        }

        // The receiver below captures this ID to pick this download's broadcast out of any others.
        long downloadId =
                manager.enqueue(request);

        Log.d(TAG, "Download iniciado ID=" + downloadId);

        // =========================
        // TIMEOUT
        // =========================

        timeoutRunnable = () -> {

            // Fires 120000 ms (two minutes) after enqueueing unless the receiver cancels it. It
            // acts only while the flag is still set, and unregister() also removes the receiver.
            if (isDownloading) {

                Log.e(TAG, "Timeout descarga");

                isDownloading = false;

                listener.onError("Timeout descarga");

                unregister();
            }
        };

        // Posted before the receiver is registered. If registration fails, the flag is already
        // false when this fires, so it does nothing.
        handler.postDelayed(
                timeoutRunnable,
                120000
        );

        // =========================
        // RECEIVER
        // =========================

        updateReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(
                    Context ctx,
                    Intent intent
            ) {

                long id =
                        intent.getLongExtra(
                                DownloadManager.EXTRA_DOWNLOAD_ID,
                                -1
                        );

                // Broadcasts for other downloads, or without an ID (-1), are ignored and leave the
                // receiver registered.
                if (id != downloadId) return;

                DownloadManager.Query query =
                        new DownloadManager.Query();

                query.setFilterById(downloadId);

                // Closed on every path, also for an empty cursor or a failed column lookup.
                try (Cursor cursor =
                             manager.query(query)) {

                    // With no row for the ID, the listener gets no callback; unregister() below
                    // still removes the timeout and clears the flag.
                    if (cursor != null &&
                            cursor.moveToFirst()) {

                        int status =
                                cursor.getInt(
                                        cursor.getColumnIndexOrThrow(
                                                DownloadManager.COLUMN_STATUS
                                        )
                                );

                        // A status was read, so the timeout is dropped whatever the outcome.
                        handler.removeCallbacks(
                                timeoutRunnable
                        );

                        // Any status other than successful, such as failed, is reported as an
                        // error and nothing is installed.
                        if (status ==
                                DownloadManager.STATUS_SUCCESSFUL) {

                            Log.d(TAG, "Descarga completada");

                            isDownloading = false;

                            listener.onDownloadCompleted();

                            // Reads apkFile, the same path the request saved to.
                            installApk(apkFile, listener);

                        } else {

                            Log.e(TAG, "Error descarga status=" + status);

                            isDownloading = false;

                            listener.onError("Error descarga");
                        }
                    }
                }

                // Runs after every broadcast for this ID, so the receiver handles at most one
                // completion.
                unregister();
            }
        };

        // =========================
        // REGISTER SAFE (ANDROID 13+)
        // =========================

        try {

            // The flags overload exists from API 33. The completion broadcast comes from the
            // download provider, another app, so the receiver must be exported to get it; a
            // broadcast for any other download ID is ignored.
            if (Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.TIRAMISU) {

                context.registerReceiver(
                        updateReceiver,
                        new IntentFilter(
                                DownloadManager
                                        .ACTION_DOWNLOAD_COMPLETE
                        ),
                        Context.RECEIVER_EXPORTED
                );

            } else {

                context.registerReceiver(
                        updateReceiver,
                        new IntentFilter(
                                DownloadManager
                                        .ACTION_DOWNLOAD_COMPLETE
                        )
                );
            }

        } catch (Exception e) {

            // The download stays enqueued with no receiver to see it finish. Because the flag is
            // now false, the timeout does nothing when it fires.
            Log.e(TAG, "Error receiver", e);

            isDownloading = false;

            listener.onError("Error receiver");
        }
    }

    // =========================================================
    // INSTALL APK
    // =========================================================

    private void installApk(File file, UpdateListener listener) {

        // A missing file ends the update with an error before any signature check.
        if (!file.exists()) {

            Log.e(TAG, "APK no existe");
            listener.onError("APK no existe");
            return;
        }

        // The archive must carry this app's package name and the same set of signing certificates
        // before the installer opens.
        if (!hasSameSigner(file)) {

            Log.e(TAG, "APK con paquete o firma distinta");
            listener.onError("APK con paquete o firma distinta");
            return;
        }

        try {

            // The authority is the package name plus .fileprovider. getUriForFile throws when no
            // provider with that authority covers the file, and the catch below reports that.
            Uri uri =
                    FileProvider.getUriForFile(
                            context,
                            context.getPackageName()
                                    + ".fileprovider",
                            file
                    );

            Intent intent =
                    new Intent(Intent.ACTION_VIEW);

            intent.setDataAndType(
                    uri,
                    "application/vnd.android.package-archive"
            );

            // The read grant lets the installer open the content URI; NEW_TASK is needed because
            // the context need not be an Activity.
            intent.setFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_ACTIVITY_NEW_TASK
            );

            context.startActivity(intent);

        } catch (Exception e) {

            Log.e(TAG, "No se pudo instalar", e);
            listener.onError("No se pudo instalar");
        }
    }

    /**
     * Returns true only when the archive parses, names this package and has a non-empty signature
     * set equal to the installed one. Comparing sets ignores certificate order.
     */
    private boolean hasSameSigner(File file) {

        PackageManager pm = context.getPackageManager();

        try {

            PackageInfo archive =
                    pm.getPackageArchiveInfo(
                            file.getAbsolutePath(),
                            PackageManager.GET_SIGNATURES
                    );

            PackageInfo installed =
                    pm.getPackageInfo(
                            context.getPackageName(),
                            PackageManager.GET_SIGNATURES
                    );

            // An archive that cannot be parsed makes getPackageArchiveInfo return null and is
            // rejected here.
            if (archive == null
                    || archive.signatures == null
                    || archive.signatures.length == 0
                    || installed.signatures == null
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }

            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));

        } catch (PackageManager.NameNotFoundException e) {

            // A failed lookup of the installed package counts as a mismatch.
            return false;
        }
    }

    // =========================================================
    // UNREGISTER
    // =========================================================

    public void unregister() {

        // Drops the pending timeout together with anything else posted to this handler.
        handler.removeCallbacksAndMessages(null);

        if (updateReceiver != null) {

            // The catch covers a receiver whose registration failed in startDownload: the field is
            // still set, but the receiver was never registered.
            try {

                context.unregisterReceiver(updateReceiver);

            } catch (Exception ignored) {}

            updateReceiver = null;
        }

        // Clears the flag on every call, so the next check may start a fresh download.
        isDownloading = false;
    }

    // =========================================================
    // RELEASE
    // =========================================================

    public void release() {

        // Holds no other resources; releasing only unregisters the receiver and cancels the
        // timeout.
        unregister();
    }
}
