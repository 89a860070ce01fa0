/*
 * Drives MainActivity, the channel grid of a signed-in client, and its hand-off to PlayerActivity.
 * Channels come from the server for the stored session, typing in the search box filters the grid,
 * and tapping a row starts the player with that channel's address, its position and the session.
 */
package com.evvaren.meytamcorp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class MainActivityTest extends AppTestBase {

    @Test
    public void theGridShowsTheSessionChannelsAndSearchFiltersThem() throws Exception {
        signIn("maria", "maria123");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerChannels);

        // The grid fills only after the channels arrive, so the test waits for three bound rows
        // before reading names.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals("Canal Andino", name(grid, 0));
        assertEquals("Canal Comunitario", name(grid, 2));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        // Counts are read right after each setText, so filtering happens as the text changes; it
        // ignores surrounding spaces and letter case, and an empty query brings back all three
        // channels.
        search(activity, " NOTICIAS ");
        assertEquals(1, grid.getAdapter().getItemCount());
        search(activity, "canal");
        assertEquals(2, grid.getAdapter().getItemCount());
        search(activity, "");
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void anInvalidSessionSendsNothing() throws Exception {
        // null means no session at all; "tecnico" signs in but, as LoginActivityTest shows,
        // carries profile_id 0, which ChannelRulesTest shows being refused before any request.
        for (String user : new String[]{null, "tecnico"}) {
            RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE)
                    .edit().clear().commit();
            if (user != null) {
                signIn(user, "tecnico123");
            }
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

            // Read without waiting, since the refusal comes before any request and leaves the
            // spinner hidden.
            assertEquals("Sesión inválida", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        }
    }

    @Test
    public void tappingAFilteredChannelPlaysThatChannel() throws Exception {
        String token = signIn("maria", "maria123").getString("token");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerChannels);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);

        search(activity, "noticias");
        waitFor(() -> grid.getChildCount() == 1);
        // The one row left is the news channel; the intent carries just its address at position 0
        // of the filtered list, not its place in the full grid.
        grid.getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        String url = server.baseUrl() + "live/2.ts";
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Collections.singletonList(url), intent.getStringArrayListExtra("urls"));
        assertEquals(0, intent.getIntExtra("position", -1));
        assertEquals(2, intent.getIntExtra("profile_id", -1));
        assertEquals(token, intent.getStringExtra("token"));

        // The player is built from that same intent, and its current media item must be the chosen
        // address.
        PlayerView player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get()
                .findViewById(R.id.playerView);
        waitFor(() -> player.getPlayer().getCurrentMediaItem() != null);
        assertEquals(url, player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    private static String name(RecyclerView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.txtChannelName)).getText().toString();
    }

    private static void search(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.search)).setText(text);
    }
}
