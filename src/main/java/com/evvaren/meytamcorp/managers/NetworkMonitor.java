/*
 * Polls the device's network state and received-byte counter every three seconds on the main
 * looper and reports changes through Callback. start posts the polling runnable once; each run
 * checks connectivity, estimates download speed, then schedules itself again until stop clears the
 * monitoring flag and the handler queue. The disconnected flag makes lost and restored events fire
 * once per transition. Speed compares the byte counter between consecutive runs, and the first run
 * after a start only takes a baseline.
 */
package com.evvaren.meytamcorp.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

public class NetworkMonitor {

    private final Context context;
    private final Callback callback;

    /**
     * Main-looper handler, so every callback method is invoked on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean monitoring = false;
    /**
     * Starts false, so a connection present on the first check raises no restored event;
     * onConnectionRestored fires only after an earlier onConnectionLost.
     */
    private boolean disconnected = false;

    private long lastBytes = 0;
    private long lastTime = 0;

    /**
     * Callback eventos red
     */
    public interface Callback {

        void onConnectionLost();

        void onConnectionRestored();

        void onSlowInternet(double mbps);
    }

    public NetworkMonitor(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Loop de monitoreo
     */
    private final Runnable monitorRunnable = new Runnable() {

        @Override
        public void run() {

            // Stops the loop when stop ran after this run was already dequeued, since the runnable
            // would otherwise reschedule itself.
            if (!monitoring) return;

            checkConnection();
            measureSpeed();

            handler.postDelayed(this, 3000);
        }
    };

    /**
     * Iniciar monitor
     */
    public void start() {

        // Prevents a second chain of posted runs, which would double the polling rate.
        if (monitoring) return;

        monitoring = true;
        handler.post(monitorRunnable);
    }

    /**
     * Detener monitor
     */
    public void stop() {

        monitoring = false;
        // A later start() takes a new baseline instead of averaging over the stopped time.
        lastTime = 0;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Verifica conexión a internet
     */
    private void checkConnection() {

        ConnectivityManager cm =
                (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) return;

        Network network = cm.getActiveNetwork();

        if (network == null) {

            // Repeated checks with no network stay silent after the first loss report.
            if (!disconnected) {

                disconnected = true;
                callback.onConnectionLost();
            }

            return;
        }

        NetworkCapabilities caps =
                cm.getNetworkCapabilities(network);

        // A network that is active but lacks the internet capability counts as lost, same as no
        // network at all.
        if (caps == null ||
                !caps.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_INTERNET)) {

            if (!disconnected) {

                disconnected = true;
                callback.onConnectionLost();
            }

            return;
        }

        if (disconnected) {

            disconnected = false;
            callback.onConnectionRestored();
        }
    }

    /**
     * Mide velocidad aproximada
     */
    private void measureSpeed() {

        long bytes =
                TrafficStats.getTotalRxBytes();

        long currentTime =
                System.currentTimeMillis();

        // lastTime of zero means no earlier sample, so this run only records the baseline and
        // reports nothing.
        if (lastTime == 0) {

            lastBytes = bytes;
            lastTime = currentTime;
            return;
        }

        long diffBytes =
                bytes - lastBytes;

        long diffTime =
                currentTime - lastTime;

        if (diffTime > 0) {

            // Converts bytes to bits, divides by elapsed seconds, then by 1,048,576: 786,432 bytes
            // in 3000 ms gives 6,291,456 bits over 3 s, which is exactly 2.0 Mbps.
            double mbps =
                    (diffBytes * 8.0)
                            / (diffTime / 1000.0)
                            / 1_048_576.0;

            // Below 2.0 fires on every poll, including idle periods where little data arrives, so
            // onSlowInternet can repeat every three seconds.
            if (mbps < 2.0) {

                callback.onSlowInternet(mbps);
            }
        }

        // The sample becomes the baseline for the next run, so each estimate covers only the last
        // interval.
        lastBytes = bytes;
        lastTime = currentTime;
    }

    /**
     * Liberar monitor
     */
    public void release() {

        stop();
    }
}
