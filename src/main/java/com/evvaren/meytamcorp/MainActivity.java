/*
 * Loads the channel list for the signed-in profile, shows it in a grid that can be filtered by
 * name, and opens PlayerActivity when a channel is tapped. The list is loaded once in onCreate
 * from the profile id and token kept in the "session" preferences. The request runs on a
 * background thread and hands the parsed channels back to the main thread. fullList holds every
 * loaded channel. filteredList is the list the adapter shows; both the search box and a finished
 * load clear and refill it. A tap sends PlayerActivity the addresses of the filtered list, the
 * tapped position and the session values.
 */
package com.evvaren.meytamcorp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvaren.meytamcorp.adapter.ChannelAdapter;
import com.evvaren.meytamcorp.model.Channel;
import com.evvaren.meytamcorp.network.RetrofitClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    RecyclerView recycler;
    EditText search;
    ProgressBar progressBar;

    ChannelAdapter adapter;

    /**
     * Every channel from the last successful load. It is replaced only on the main thread, so the
     * search listener never reads it while it is half filled.
     */
    List<Channel> fullList = new ArrayList<>();
    /**
     * The same instance is given to the adapter and read by the tap handler. It is cleared and
     * refilled in place rather than replaced, so both always see the current filter.
     */
    List<Channel> filteredList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 🔥 VIEWS
        recycler = findViewById(R.id.recyclerChannels);
        search = findViewById(R.id.search);
        progressBar = findViewById(R.id.progressBar);

        // 🔥 GRID RESPONSIVE
        int spanCount = Math.max(1, getResources().getDisplayMetrics().widthPixels / 300);
        recycler.setLayoutManager(
                new GridLayoutManager(this, spanCount)
        );
        recycler.setHasFixedSize(true);

        // Both the addresses and the position are taken from filteredList. This way the position
        // sent to the player indexes the same list as the addresses, even while a search is
        // active.
        adapter = new ChannelAdapter(filteredList, channel -> {

            // These are the session values loadChannels checks. A missing profile id arrives as 0
            // and a missing token as an empty string.
            SharedPreferences prefs =
                    getSharedPreferences("session", MODE_PRIVATE);

            Intent intent =
                    new Intent(this, PlayerActivity.class);

            ArrayList<String> urls = new ArrayList<>();

            for (Channel c : filteredList) {
                // Only each channel's primary address is passed on. PlayerActivity matches the
                // tapped one against the list it loads itself.
                urls.add(c.getPrimaryUrl());
            }

            intent.putStringArrayListExtra(
                    "urls",
                    urls
            );

            intent.putExtra(
                    "position",
                    filteredList.indexOf(channel)
            );

            intent.putExtra(
                    "profile_id",
                    prefs.getInt("profile_id", 0)
            );

            intent.putExtra(
                    "token",
                    prefs.getString("token", "")
            );

            startActivity(intent);
        });

        recycler.setAdapter(adapter);

        setupSearch();

        loadChannels();
    }

    // =====================================
    // 🔍 BUSCADOR
    // =====================================

    private void setupSearch() {

        search.addTextChangedListener(new TextWatcher() {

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

                // The query is lowercased and trimmed, and names are lowercased before comparing,
                // so matching ignores case and surrounding spaces. An empty query matches every
                // name, because contains("") is true. Clearing the box therefore shows the full
                // list again.
                String query =
                        s.toString()
                                .toLowerCase()
                                .trim();

                // The filtered list is emptied in place so the adapter keeps its reference to the
                // same list.
                filteredList.clear();

                for (Channel channel : fullList) {

                    if (channel.getName()
                            .toLowerCase()
                            .contains(query)) {

                        filteredList.add(channel);
                    }
                }

                // The same list instance is passed back to the adapter after it is refilled.
                adapter.updateList(filteredList);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // =====================================
    // 🌐 CARGAR CANALES
    // =====================================

    private void loadChannels() {

        final SharedPreferences prefs =
                getSharedPreferences("session", MODE_PRIVATE);

        final String token =
                prefs.getString("token", "");

        final int profileId =
                prefs.getInt("profile_id", 0);

        // A missing token, or a profile id left at the default 0, stops here before any request is
        // made. The progress bar is never shown in that case.
        if (token.isEmpty() || profileId == 0) {

            Toast.makeText(
                    this,
                    "Sesión inválida",
                    Toast.LENGTH_SHORT
            ).show();

            return;
        }

        progressBar.setVisibility(View.VISIBLE);

        // Network I/O must not run on the main thread. Every view change below goes back through
        // runOnUiThread.
        new Thread(() -> {

            try {

                // The profile id and token travel as query parameters of a GET request to
                // channels.php, relative to RetrofitClient.BASE_URL.
                String url =
                        RetrofitClient.BASE_URL + "api/channels.php?profile_id="
                                + profileId
                                + "&token="
                                + token;

                HttpURLConnection conn =
                        (HttpURLConnection)
                                new URL(url).openConnection();

                // Each timeout is 8 seconds. If one expires, an exception is thrown and handled by
                // the catch block at the end.
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);

                StringBuilder builder =
                        new StringBuilder();

                String line;

                // The reader is closed and the connection released, also when reading throws.
                try (BufferedReader reader =
                             new BufferedReader(
                                     new InputStreamReader(
                                             conn.getInputStream()
                                     )
                             )) {

                    // readLine drops line breaks, so the lines are joined without separators. This
                    // still forms valid JSON.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                } finally {
                    conn.disconnect();
                }

                String response =
                        builder.toString().trim();

                // ===== ERROR API =====
                if (response.startsWith("{")) {

                    JSONObject error =
                            new JSONObject(response);

                    runOnUiThread(() -> {

                        progressBar.setVisibility(View.GONE);

                        Toast.makeText(
                                this,
                                error.optString(
                                        "error",
                                        "Error API"
                                ),
                                Toast.LENGTH_LONG
                        ).show();
                    });

                    return;
                }

                // A body that is neither an object nor an array throws JSONException here and ends
                // in the generic error toast.
                JSONArray array =
                        new JSONArray(response);

                // Parsed into a list of its own: fullList, which the search reads, changes only on
                // the main thread.
                List<Channel> loaded =
                        new ArrayList<>();

                // A missing "url" becomes an empty address and a missing "name" becomes "Sin
                // nombre". Each Channel gets a one-element address list.
                for (int i = 0; i < array.length(); i++) {

                    JSONObject obj =
                            array.getJSONObject(i);

                    String channelUrl =
                            obj.optString("url", "");

                    List<String> urls =
                            new ArrayList<>();

                    urls.add(channelUrl);

                    loaded.add(
                            new Channel(
                                    obj.optString(
                                            "name",
                                            "Sin nombre"
                                    ),
                                    urls
                            )
                    );
                }

                // A successful load resets the filter to the full list. Text already in the search
                // box is not reapplied until its next edit.
                runOnUiThread(() -> {

                    fullList.clear();

                    fullList.addAll(loaded);

                    filteredList.clear();

                    filteredList.addAll(fullList);

                    adapter.updateList(filteredList);

                    progressBar.setVisibility(View.GONE);
                });

            } catch (Exception e) {

                // Any failure ends here: connection errors, timeouts, an HTTP error status
                // (HttpURLConnection.getInputStream throws IOException for those), or bad JSON.
                // Each hides the spinner and shows one generic toast.
                e.printStackTrace();

                runOnUiThread(() -> {

                    progressBar.setVisibility(View.GONE);

                    Toast.makeText(
                            this,
                            "Error cargando canales",
                            Toast.LENGTH_SHORT
                    ).show();
                });
            }

        }).start();
    }
}
