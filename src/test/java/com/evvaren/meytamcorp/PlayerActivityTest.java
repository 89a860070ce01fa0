/*
 * Drives PlayerActivity in Robolectric against the server's live data. Each test signs in,
 * launches the player with the returned profile_id and token, and then waits for one of two
 * things: the player view's current media item reaching a URL under the server's base address, or
 * a given status text appearing. The statuses list is filled by a text watcher that open()
 * attaches before the activity starts, so later assertions can count how often each status was
 * shown. The key and swipe helpers feed input straight into the activity and into the player view.
 */
package com.evvaren.meytamcorp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.common.MediaItem;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerActivityTest extends AppTestBase {

    /**
     * Set by each open() call; the helpers below read their views from whichever activity was
     * opened last.
     */
    private PlayerActivity activity;
    /**
     * Every text the status view took, in order, across all open() calls of one test; it is never
     * cleared, so a second open() adds to the first one's entries.
     */
    private final List<String> statuses = new ArrayList<>();

    @Test
    public void playsTheProfileFirstChannelInTheForegroundService() throws Exception {
        open("maria", "maria123");

        waitPlaying("live/1.ts");
        assertEquals("Canal Andino", ((TextView) activity.findViewById(R.id.txtChannel)).getText().toString());
        // channel 6 has no url, so only two of profile 2's three channels are listed
        assertEquals(2, sideList().getAdapter().getItemCount());
        // getNextStartedService pops the earliest started service not yet read, so this checks
        // that the first service the app started is the foreground service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayerForegroundService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void keysAndSwipesZapAndWrapAtBothEnds() throws Exception {
        open("admin", "admin123");
        waitPlaying("live/1.ts");

        // the last of profile 1's channels is lists/5.m3u, played from its list's first address
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        // DPAD_LEFT from the first channel wraps to the last one, and DPAD_RIGHT from the last one
        // wraps back to the first.
        waitPlaying("live/5.ts");
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitPlaying("live/1.ts");
        // CHANNEL_UP steps forward and CHANNEL_DOWN steps back, matching RIGHT and LEFT.
        key(KeyEvent.KEYCODE_CHANNEL_UP);
        waitPlaying("live/2.ts");
        key(KeyEvent.KEYCODE_CHANNEL_DOWN);
        waitPlaying("live/1.ts");
        // A finger moving up the screen (y from 600 to 300) goes to the next channel; moving down
        // (300 to 600) goes back.
        swipe(600, 300);
        waitPlaying("live/2.ts");
        swipe(300, 600);
        waitPlaying("live/1.ts");
    }

    @Test
    public void failingPlaybackRetriesThreeTimesThenReportsNoSignal() throws Exception {
        open("maria", "maria123");

        // the stand-in's streams hold no programme, so every attempt fails
        waitFor(() -> Collections.frequency(statuses, "Reconectando...") == 2);
        // The count is taken only after the no-signal text has appeared, so it covers every retry
        // shown before playback gave up.
        waitFor(() -> statuses.contains("Señal no disponible"));
        assertEquals(3, Collections.frequency(statuses, "Reconectando..."));
    }

    @Test
    public void drawerSearchFiltersTheSideListAndPlaysTheTappedChannel() throws Exception {
        open("maria", "maria123");
        waitPlaying("live/1.ts");
        RecyclerView side = sideList();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        activity.findViewById(R.id.btnOpenDrawer).performClick();
        EditText search = activity.findViewById(R.id.etSearch);
        // The query leaves exactly one row, the second channel, and that row is the one tapped.
        search.setText("NOTICIAS");
        waitFor(() -> side.getChildCount() == 1);
        side.getChildAt(0).performClick();

        waitPlaying("live/2.ts");
        waitFor(() -> !drawer.isDrawerOpen(GravityCompat.START));
        // A query of one space restores the full list of two, so whitespace-only text acts as no
        // filter.
        search.setText(" ");
        assertEquals(2, side.getAdapter().getItemCount());
    }

    @Test
    public void aLostNetworkShowsNoInternetUntilItComesBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default network has no capabilities, which the monitor counts as offline
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(),
                new NetworkCapabilities.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build());
        // Capabilities are set before opening, so the monitor sees the network as online from the
        // start.
        open("maria", "maria123");
        waitPlaying("live/1.ts");

        // Only the default network's active flag is toggled; the monitor must react to that alone
        // to show the offline text and then the recovery text.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        waitFor(() -> statuses.contains("Sin internet"));
        shadowOf(connectivity).setDefaultNetworkActive(true);
        waitFor(() -> statuses.contains("Conexión restablecida"));
    }

    @Test
    public void aNewerVersionReloadsTheChannelsAndANewerAppIsDownloaded() throws Exception {
        // update is the server's live JSON object, so changes made here are seen by the app's next
        // update check.
        JsonObject update = server.data().getAsJsonObject("update");
        update.addProperty("version", 3);
        DownloadManager downloads = (DownloadManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Port 0 binds a free port; nothing ever accepts or answers on it, so the first channel's
        // load stays pending until the try block closes the socket.
        try (ServerSocket silent = new ServerSocket(0)) {
            // a stream that never answers, so only channel loads show "Conectando..."
            server.data().getAsJsonArray("channels").get(0).getAsJsonObject()
                    .addProperty("url", "http://127.0.0.1:" + silent.getLocalPort() + "/1.ts");
            open("maria", "maria123");

            // Two connecting statuses mean the channel list was loaded twice: at start, and again
            // after the newer version 3 was seen.
            waitFor(() -> Collections.frequency(statuses, "Conectando...") == 2);
        }
        // version_app 1 is the installed versionCode
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // version_app 2 is above the installed 1, so this open should queue exactly one download
        // of the update's apk.
        update.addProperty("version_app", 2);
        open("maria", "maria123");
        waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
        assertEquals(server.baseUrl() + "files/app.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // the download provider is another app: its completion broadcast reaches only an exported receiver
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                .filter(r -> (r.flags & Context.RECEIVER_EXPORTED) != 0).count());
    }

    // Opens the player on the user's profile, recording every overlay status from the start.
    private void open(String user, String pass) throws Exception {
        JSONObject session = signIn(user, pass);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("profile_id", session.getInt("profile_id"))
                .putExtra("token", session.getString("token"));
        ActivityController<PlayerActivity> controller =
                Robolectric.buildActivity(PlayerActivity.class, intent).create();
        // The activity is taken after create() only, so the watcher is in place before start() and
        // resume(), when playback and the first status change begin.
        activity = controller.get();
        ((TextView) activity.findViewById(R.id.txtStatus)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                statuses.add(s.toString());
            }

            public void afterTextChanged(Editable s) {}
        });
        controller.start().resume().visible();
    }

    private void waitPlaying(String path) {
        PlayerView view = activity.findViewById(R.id.playerView);
        waitFor(() -> {
            MediaItem item = view.getPlayer().getCurrentMediaItem();
            return item != null && item.localConfiguration.uri.toString().equals(server.baseUrl() + path);
        });
    }

    private RecyclerView sideList() {
        return activity.findViewById(R.id.recyclerSideMenu);
    }

    /**
     * Calls onKeyDown directly instead of dispatching the event, so only the activity's own key
     * handling is exercised and focused views do not see the key.
     */
    private void key(int code) {
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /**
     * Sends a down event at fromY and an up event 100 ms later at toY, both at x=100, with no move
     * events between them; the direction must come from those two points alone.
     */
    private void swipe(float fromY, float toY) {
        PlayerView view = activity.findViewById(R.id.playerView);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
