/*
 * A full-screen live-stream player with a side drawer listing the channels. It reads the profile,
 * token and start address that MainActivity sends. It keeps the CPU and Wi-Fi awake alongside a
 * foreground service, loads channels through ChannelManager and plays them through PlayerManager,
 * with OverlayManager showing status text. The drawer list, vertical swipes and remote keys all
 * switch channels through loadChannel. loadChannel moves ChannelManager's current index,
 * highlights the list entry, resolves M3U addresses, and starts playback after stopping the old
 * stream. Playback failures share errorCount and the main-thread handler to retry the current
 * channel up to three times, with growing delays.
 */
package com.evvaren.meytamcorp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvaren.meytamcorp.adapter.ChannelAdapter;
import com.evvaren.meytamcorp.managers.ChannelManager;
import com.evvaren.meytamcorp.managers.NetworkMonitor;
import com.evvaren.meytamcorp.managers.OverlayManager;
import com.evvaren.meytamcorp.managers.PlayerManager;
import com.evvaren.meytamcorp.managers.UpdateManager;
import com.evvaren.meytamcorp.model.Channel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlayerActivity extends AppCompatActivity {

    // ===== MANAGERS =====
    private ChannelManager channelManager;
    private PlayerManager playerManager;
    private NetworkMonitor networkMonitor;
    private UpdateManager updateManager;
    private OverlayManager overlayManager;

    // ===== VIEWS =====
    private PlayerView playerView;
    private DrawerLayout drawerLayout;
    private RecyclerView recyclerSideMenu;
    private EditText etSearch;
    private ImageButton btnOpenDrawer;

    // ===== ADAPTER =====
    private ChannelAdapter sideAdapter;
    /**
     * This instance is shared with sideAdapter and refilled only on the main thread. Positions in
     * it are passed to channelManager as channel indexes, so the code relies on both holding
     * channels in the same order.
     */
    private final List<Channel> channelList = new ArrayList<>();

    // ===== SYSTEM =====
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;

    private static final String TAG = "PlayerActivity";

    /**
     * Bound to the main looper, so delayed plays and retries run on the UI thread. onDestroy
     * clears every pending post.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Both values stay empty strings when the intent lacks them.
     */
    private String profileId = "";
    private String token = "";

    /**
     * Address of the channel tapped in MainActivity, played first once the channels have loaded.
     * Null when the intent names none.
     */
    private String startUrl;

    /**
     * Counts consecutive playback failures of the current channel. loadChannel resets it to 0, and
     * handlePlaybackError puts its own count back after each retry.
     */
    private int errorCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);

        // Order matters here. initViews assigns playerView before adjustScreen uses it.
        // readIntentData must run before initManagers and loadChannels, which send profileId and
        // token. initManagers creates channelManager and overlayManager, which the player
        // callbacks read. setupAdapter must precede loadChannels, whose result handler calls
        // sideAdapter.
        initViews();
        readIntentData();
        initWakeLocks();
        initForegroundService();
        initManagers();
        initPlayer();
        initDrawer();
        initSearch();
        initButtons();
        setupAdapter();
        configureFullscreen();
        configureGestures();
        loadChannels();
    }

    // =========================================================
    // INIT
    // =========================================================

    private void initViews() {

        playerView =
                findViewById(R.id.playerView);

        drawerLayout =
                findViewById(R.id.drawer_layout);

        recyclerSideMenu =
                findViewById(R.id.recyclerSideMenu);

        etSearch =
                findViewById(R.id.etSearch);

        btnOpenDrawer =
                findViewById(R.id.btnOpenDrawer);

        recyclerSideMenu.setLayoutManager(
                new LinearLayoutManager(this)
        );

        recyclerSideMenu.setHasFixedSize(true);

        // Keeps no detached item views in the RecyclerView's cache, so items scrolled back into
        // view are bound again by the adapter.
        recyclerSideMenu.setItemViewCacheSize(0);

        adjustScreen();
    }

    private void initManagers() {

        // ===== CHANNEL MANAGER =====
        channelManager =
                new ChannelManager(this);

        // ===== OVERLAY =====
        overlayManager =
                new OverlayManager(

                        findViewById(
                                R.id.overlay
                        ),

                        findViewById(
                                R.id.txtChannel
                        ),

                        findViewById(
                                R.id.txtStatus
                        )
                );

        // ===== NETWORK =====
        networkMonitor =
                new NetworkMonitor(

                        this,

                        new NetworkMonitor.Callback() {

                            @Override
                            public void onSlowInternet(
                                    double mbps) {

                                // Locale.US fixes the decimal point regardless of device language.
                                // For example, 3.456 becomes "3.46 Mbps".
                                overlayManager.updateStatus(

                                        String.format(
                                                Locale.US,
                                                "%.2f Mbps",
                                                mbps
                                        )
                                );
                            }

                            @Override
                            public void onConnectionLost() {

                                // The connection lost and restored messages are shown only when a
                                // current channel exists.
                                Channel channel =
                                        channelManager
                                                .getCurrentChannel();

                                if (channel != null) {

                                    overlayManager.show(
                                            channel.getName(),
                                            "Sin internet"
                                    );
                                }
                            }

                            @Override
                            public void onConnectionRestored() {

                                Channel channel =
                                        channelManager
                                                .getCurrentChannel();

                                if (channel != null) {

                                    overlayManager.show(
                                            channel.getName(),
                                            "Conexión restablecida"
                                    );
                                }
                            }
                        }
                );

        networkMonitor.start();

        // ===== UPDATE MANAGER =====
        updateManager =
                new UpdateManager(this);

        // The update check uses the profile id read from the intent. When an update is reported,
        // the whole channel list is reloaded, and playback resumes at channelManager's current
        // index.
        updateManager.checkUpdate(

                profileId,

                new UpdateManager.UpdateListener() {

                    @Override
                    public void onUpdateAvailable() {

                        loadChannels();
                    }

                    @Override
                    public void onDownloadStarted() {

                        Log.d(
                                "UPDATE_MANAGER",
                                "Descarga iniciada"
                        );
                    }

                    @Override
                    public void onDownloadCompleted() {

                        Log.d(
                                "UPDATE_MANAGER",
                                "Descarga completada"
                        );
                    }

                    @Override
                    public void onError(String message) {

                        Log.e(
                                "UPDATE_MANAGER",
                                message
                        );
                    }
                }
        );
    }

    private void initPlayer() {

        playerManager =
                new PlayerManager(

                        this,

                        playerView,

                        new PlayerManager.PlayerCallback() {

                            @Override
                            public void onBuffering() {

                                Channel channel =
                                        channelManager
                                                .getCurrentChannel();

                                if (channel != null) {

                                    overlayManager.show(
                                            channel.getName(),
                                            "Cargando canal..."
                                    );
                                }
                            }

                            @Override
                            public void onReady() {

                                overlayManager
                                        .hideDelayed();
                            }

                            @Override
                            public void onEnded() {

                                // When a stream ends, the same channel is reloaded after 1.5
                                // seconds. This path does not go through errorCount, and
                                // loadChannel resets that counter anyway.
                                retryCurrentChannel();
                            }

                            @Override
                            public void onError(String message) {

                                // Errors and freezes share one retry counter, so together they
                                // allow at most three reconnects before giving up.
                                handlePlaybackError();
                            }

                            @Override
                            public void onFreezeDetected() {

                                handlePlaybackError();
                            }
                        }
                );

        // The user agent depends on whether the device reports the Android TV (leanback) feature.
        playerManager.initialize(
                getUserAgent()
        );
    }

    // =========================================================
    // DRAWER
    // =========================================================

    private void initDrawer() {

        drawerLayout.setScrimColor(
                0x66000000
        );

        View sideMenu =
                findViewById(
                        R.id.sideMenuContainer
                );

        if (sideMenu != null) {

            sideMenu.setBackgroundColor(
                    0xCC000000
            );

            // The side menu is made translucent here, and set again on every slide event below, so
            // the video stays visible behind the list while the drawer moves.
            sideMenu.setAlpha(0.4f);
        }

        drawerLayout.addDrawerListener(
                new DrawerLayout.SimpleDrawerListener() {

                    @Override
                    public void onDrawerOpened(View drawerView) {

                        // Focus goes to the list so D-pad keys move through channels, and the list
                        // scrolls to the channel now playing.
                        recyclerSideMenu.requestFocus();

                        recyclerSideMenu.scrollToPosition(
                                channelManager.getCurrentIndex()
                        );
                    }

                    @Override
                    public void onDrawerSlide(
                            View drawerView,
                            float slideOffset) {

                        if (sideMenu != null) {

                            sideMenu.setAlpha(0.4f);
                        }
                    }
                }
        );
    }

    // =========================================================
    // SEARCH
    // =========================================================

    private void initSearch() {

        etSearch.addTextChangedListener(

                new TextWatcher() {

                    @Override
                    public void beforeTextChanged(
                            CharSequence s,
                            int start,
                            int count,
                            int after) {
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence s,
                            int start,
                            int before,
                            int count) {

                        // initSearch runs before setupAdapter in onCreate, so this guard covers
                        // text events that arrive before the adapter exists.
                        if (sideAdapter != null) {

                            sideAdapter.filter(
                                    s.toString()
                            );
                        }
                    }

                    @Override
                    public void afterTextChanged(
                            Editable s) {
                    }
                }
        );
    }

    // =========================================================
    // BUTTONS
    // =========================================================

    private void initButtons() {

        btnOpenDrawer.setOnClickListener(v -> {

            drawerLayout.openDrawer(
                    GravityCompat.START
            );

            // post queues this behind the current message, so focus and scrolling are applied
            // after the open request has been handled.
            recyclerSideMenu.post(() -> {

                recyclerSideMenu.requestFocus();

                recyclerSideMenu.scrollToPosition(
                        channelManager.getCurrentIndex()
                );
            });
        });
    }

    // =========================================================
    // ADAPTER
    // =========================================================

    private void setupAdapter() {

        sideAdapter =

                new ChannelAdapter(

                        channelList,

                        selected -> {

                            int index =
                                    channelList.indexOf(selected);

                            // -1 means the selected item is not in channelList. Nothing is played,
                            // but the drawer still closes.
                            if (index != -1) {

                                loadChannel(index);
                            }

                            drawerLayout.closeDrawers();
                        }
                );

        recyclerSideMenu.setAdapter(
                sideAdapter
        );
    }

    // =========================================================
    // LOAD CHANNELS
    // =========================================================

    private void loadChannels() {

        channelManager.loadChannels(

                profileId,

                token,

                new ChannelManager.ChannelsCallback() {

                    @Override
                    public void onChannelsLoaded(
                            List<Channel> channels) {

                        // List, adapter and playback are changed on the main thread whichever
                        // thread delivers the callback.
                        runOnUiThread(() -> {

                            channelList.clear();

                            channelList.addAll(channels);

                            sideAdapter.updateList(
                                    channelList
                            );

                            // The first load starts at the tapped channel. After a reload,
                            // playback resumes at channelManager's current index rather than
                            // restarting at the first channel.
                            for (int i = 0; startUrl != null && i < channelList.size(); i++) {

                                // The loop does not stop at a match, so if two channels share
                                // startUrl the later one wins. For example, matches at positions 2
                                // and 5 select 5. With no match, the current index is left as it
                                // was.
                                if (channelList.get(i).getPrimaryUrl().equals(startUrl)) {

                                    channelManager.setCurrentIndex(i);
                                }
                            }

                            // Cleared after the first load so that later reloads, such as after an
                            // update, do not jump back to the tapped channel.
                            startUrl = null;

                            if (!channelList.isEmpty()) {

                                loadChannel(
                                        channelManager.getCurrentIndex()
                                );
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {

                        // A failed load is only logged. No overlay or retry follows.
                        Log.e(
                                TAG,
                                "Error cargando canales: "
                                        + message
                        );
                    }
                }
        );
    }

    // =========================================================
    // LOAD SINGLE CHANNEL
    // =========================================================

    private void loadChannel(int index) {

        if (channelManager.isEmpty()) {

            return;
        }

        // Choosing a channel starts a fresh failure count.
        errorCount = 0;

        channelManager.setCurrentIndex(index);

        Channel channel =
                channelManager.getCurrentChannel();

        if (channel != null &&
                sideAdapter != null) {

            // The playing entry is highlighted by name, and the list scrolls to the current index.
            sideAdapter.setPlayingChannel(
                    channel.getName()
            );

            recyclerSideMenu.scrollToPosition(
                    channelManager.getCurrentIndex()
            );
        }

        channel =
                channelManager.getCurrentChannel();

        // Read again after setCurrentIndex. A null channel ends here with nothing shown or played.
        if (channel == null) {

            return;
        }

        overlayManager.show(
                channel.getName(),
                "Conectando..."
        );

        String url =
                channel.getPrimaryUrl();

        // =========================
        // M3U
        // =========================

        if (channelManager.isM3U(url)) {

            channelManager.extractM3U(

                    url,

                    new ChannelManager.M3UCallback() {

                        @Override
                        public void onUrlExtracted(String finalUrl) {

                            playerManager.play(finalUrl);
                        }

                        @Override
                        public void onError(String message) {

                            handlePlaybackError();
                        }
                    }
            );

            return;
        }

        // =========================
        // NORMAL
        // =========================

        playerManager.stop();

        handler.postDelayed(() ->
                        playerManager.play(url),
                200
        );
    }

    // =========================================================
    // RETRY
    // =========================================================

    private void retryCurrentChannel() {

        // Reloads the current index after 1.5 seconds. loadChannel sets errorCount back to 0.
        handler.postDelayed(() -> {

            loadChannel(
                    channelManager.getCurrentIndex()
            );

        }, 1500);
    }

    // =========================================================
    // ERROR
    // =========================================================

    private void handlePlaybackError() {

        // For example, the first failure retries after 1500 ms, the second after 3000 ms and the
        // third after 4500 ms. The fourth resets the count and shows "Señal no disponible" with no
        // further retry. If there is no current channel, the count stays raised and nothing is
        // scheduled.
        errorCount++;

        playerManager.stop();

        Channel channel =
                channelManager.getCurrentChannel();

        if (channel == null) {

            return;
        }

        if (errorCount <= 3) {

            overlayManager.show(
                    channel.getName(),
                    "Reconectando..."
            );

            // A copy of the count as it is now, restored after loadChannel zeroes the field.
            final int attempts = errorCount;

            handler.postDelayed(() -> {

                loadChannel(
                        channelManager.getCurrentIndex()
                );

                // loadChannel resets the counter; keep the retry count
                errorCount = attempts;

            }, errorCount * 1500L);

            return;
        }

        // Cleared so that a later failure starts a new round of three retries.
        errorCount = 0;

        overlayManager.show(
                channel.getName(),
                "Señal no disponible"
        );
    }

    // =========================================================
    // GESTURES
    // =========================================================

    private void configureGestures() {

        playerView.setOnTouchListener(

                new View.OnTouchListener() {

                    // y1 is kept from ACTION_DOWN until the matching ACTION_UP on the same
                    // listener.
                    private float y1;
                    private float y2;

                    @Override
                    public boolean onTouch(
                            View v,
                            MotionEvent event) {

                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:

                                y1 = event.getY();

                                break;

                            case MotionEvent.ACTION_UP:

                                y2 = event.getY();

                                float diff =
                                        Math.abs(
                                                y2 - y1
                                        );

                                // Only vertical travel over 150 pixels counts as a swipe. For
                                // example, y1 = 800 and y2 = 600 give diff 200 with y2 < y1, an
                                // upward swipe, which plays the next channel. A downward swipe
                                // plays the previous one.
                                if (diff > 150) {

                                    if (y2 > y1) {

                                        loadChannel(
                                                channelManager
                                                        .previousChannel()
                                        );

                                    } else {

                                        loadChannel(
                                                channelManager
                                                        .nextChannel()
                                        );
                                    }
                                }

                                break;
                        }

                        // Returning true consumes every touch, so the PlayerView's own touch
                        // handling never receives these events.
                        return true;
                    }
                }
        );
    }

    // =========================================================
    // FULLSCREEN
    // =========================================================

    private void configureFullscreen() {

        // Hides the status and navigation bars and lays the content out under them. With
        // IMMERSIVE_STICKY, bars revealed by a swipe from the edge hide again on their own.
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
    }

    // =========================================================
    // SCREEN
    // =========================================================

    private void adjustScreen() {

        int orientation =
                getResources()
                        .getConfiguration()
                        .orientation;

        // Landscape uses FILL, which stretches video to the whole view and ignores its aspect
        // ratio. Portrait uses FIT, which keeps the ratio with empty bands. This runs at startup
        // and again on configuration changes.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            playerView.setResizeMode(

                    AspectRatioFrameLayout.RESIZE_MODE_FILL
            );

        } else {

            playerView.setResizeMode(

                    AspectRatioFrameLayout.RESIZE_MODE_FIT
            );
        }
    }

    // =========================================================
    // SERVICE
    // =========================================================

    private void initForegroundService() {

        Intent intent =
                new Intent(
                        this,
                        PlayerForegroundService.class
                );

        // From Android O on, a service started while the app is in the foreground for playback is
        // started with startForegroundService. The service must then call startForeground soon
        // after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            startForegroundService(intent);

        } else {

            startService(intent);
        }
    }

    // =========================================================
    // WAKE LOCK
    // =========================================================

    private void initWakeLocks() {

        PowerManager powerManager =
                (PowerManager)
                        getSystemService(
                                POWER_SERVICE
                        );

        // A partial wake lock keeps the CPU running while the screen may turn off. Its timeout is
        // 24 × 60 × 60 × 1000 = 86,400,000 ms. It is released in onDestroy if still held.
        wakeLock =
                powerManager.newWakeLock(

                        PowerManager.PARTIAL_WAKE_LOCK,

                        "StreamPlayer::WakeLock"
                );

        wakeLock.acquire(
                24 * 60 * 60 * 1000L
        );

        WifiManager wifiManager =
                (WifiManager)
                        getApplicationContext()
                                .getSystemService(
                                        WIFI_SERVICE
                                );

        // The high-performance Wi-Fi lock has no timeout and is held until onDestroy releases it.
        wifiLock =
                wifiManager.createWifiLock(

                        WifiManager.WIFI_MODE_FULL_HIGH_PERF,

                        "StreamPlayer::WifiLock"
                );

        wifiLock.acquire();
    }

    // =========================================================
    // INTENT
    // =========================================================

    private void readIntentData() {

        if (getIntent() == null) {

            return;
        }

        // From Android 13 the typed overload of getSerializableExtra is used, and the untyped one
        // before that. MainActivity sends profile_id as an int, which arrives as a boxed Integer.
        // String.valueOf turns 42 into "42".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            Serializable value =
                    getIntent()
                            .getSerializableExtra(
                                    "profile_id",
                                    Serializable.class
                            );

            profileId =
                    value != null
                            ? String.valueOf(value)
                            : "";

        } else {

            Serializable value =
                    getIntent()
                            .getSerializableExtra(
                                    "profile_id"
                            );

            profileId =
                    value != null
                            ? String.valueOf(value)
                            : "";
        }

        token =
                getIntent()
                        .getStringExtra(
                                "token"
                        );

        // MainActivity sends the addresses of its list as filtered, and the tapped one's position.
        ArrayList<String> urls =
                getIntent()
                        .getStringArrayListExtra(
                                "urls"
                        );

        if (urls != null) {

            // The tapped channel's address is taken by position from the list MainActivity sent. A
            // missing position defaults to the first entry.
            startUrl =
                    urls.get(
                            getIntent().getIntExtra("position", 0)
                    );
        }

        // Null only when the intent has no token. It is normalised so later code can pass it on
        // without null checks.
        if (token == null) {

            token = "";
        }
    }

    // =========================================================
    // USER AGENT
    // =========================================================

    private String getUserAgent() {

        if (getPackageManager()
                .hasSystemFeature(
                        PackageManager.FEATURE_LEANBACK
                )) {

            return "StreamPlayer/1.0 AndroidTV";
        }

        return "StreamPlayer/1.0 Android";
    }

    // =========================================================
    // KEYS
    // =========================================================

    @Override
    public boolean onKeyDown(
            int keyCode,
            KeyEvent event) {

        if (drawerLayout.isDrawerOpen(
                GravityCompat.START)) {

            // While the drawer is open, back, menu, escape and left close it and return focus to
            // the player. Up, down, center and enter get default handling so the list can be
            // navigated. Every other key is swallowed by the return true below.
            switch (keyCode) {

                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_ESCAPE:
                case KeyEvent.KEYCODE_DPAD_LEFT:

                    drawerLayout.closeDrawer(
                            GravityCompat.START
                    );

                    playerView.requestFocus();

                    return true;

                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:

                    return super.onKeyDown(
                            keyCode,
                            event
                    );
            }

            return true;
        }

        switch (keyCode) {

            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_M:

                drawerLayout.openDrawer(
                        GravityCompat.START
                );

                recyclerSideMenu.requestFocus();

                recyclerSideMenu.scrollToPosition(
                        channelManager.getCurrentIndex()
                );

                return true;

            // With the drawer closed, right, up and channel-up go to the next channel. Left, down
            // and channel-down go to the previous one, each through loadChannel.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:

                loadChannel(
                        channelManager.nextChannel()
                );

                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:

                loadChannel(
                        channelManager.previousChannel()
                );

                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:

                // Center or enter only shows the "En vivo" overlay for the current channel, which
                // then hides after the OverlayManager delay.
                Channel channel =
                        channelManager.getCurrentChannel();

                if (channel != null) {

                    overlayManager.show(
                            channel.getName(),
                            "En vivo"
                    );

                    overlayManager.hideDelayed();
                }

                return true;
        }

        return super.onKeyDown(
                keyCode,
                event
        );
    }

    // =========================================================
    // DESTROY
    // =========================================================

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (networkMonitor != null) {

            networkMonitor.stop();
        }

        if (updateManager != null) {

            updateManager.unregister();
        }

        if (playerManager != null) {

            playerManager.release();
        }

        // Each lock is released only while held. Releasing an unheld WakeLock throws, which
        // matters if its 24-hour timeout has already expired.
        if (wakeLock != null &&
                wakeLock.isHeld()) {

            wakeLock.release();
        }

        if (wifiLock != null &&
                wifiLock.isHeld()) {

            wifiLock.release();
        }

        // Drops pending delayed plays and retries so none of them calls playerManager after it has
        // been released.
        handler.removeCallbacksAndMessages(null);

        Intent service =
                new Intent(
                        this,
                        PlayerForegroundService.class
                );

        stopService(service);
    }

    /**
     * Called only if the manifest lets the activity handle the change itself. Otherwise the
     * activity is recreated and initViews applies the resize mode again.
     */
    @Override
    public void onConfigurationChanged(
            Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        adjustScreen();
    }
}
