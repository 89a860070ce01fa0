/*
 * Keeps an in-memory channel list with a wrapping current position and fills it from a backend
 * JSON array fetched over Volley. loadChannels checks its inputs, requests the list, turns each
 * entry with a URL into a Channel and stores the result through setChannels before calling back.
 * isM3U and extractM3U cover playlist URLs, taking the first http line of the playlist body as the
 * stream. Navigation methods move currentIndex within the list and wrap at both ends. Because
 * Volley delivers responses on the main thread, list updates and the navigation calls share state
 * on that thread.
 */
package com.evvaren.meytamcorp.managers;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.evvaren.meytamcorp.VolleySingleton;
import com.evvaren.meytamcorp.model.Channel;
import com.evvaren.meytamcorp.network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelManager {

    private static final String CHANNELS_API = RetrofitClient.BASE_URL + "api/channels.php";

    // =========================
    // DATA
    // =========================

    private final List<Channel> channelList = new ArrayList<>();
    /**
     * Filled with the same entries as channelList every time setChannels runs.
     */
    private final List<Channel> filteredChannels = new ArrayList<>();

    /**
     * Points into channelList, not into filteredChannels.
     */
    private int currentIndex = 0;

    private final Context context;

    public ChannelManager(Context context) {
        // The application context is kept, so the manager can outlive the screen that created it.
        this.context = context.getApplicationContext();
    }

    // =========================
    // CALLBACK API
    // =========================

    public interface ChannelsCallback {
        void onChannelsLoaded(List<Channel> channels);
        void onError(String error);
    }

    /**
     * 🔥 CARGA COMPLETA desde backend
     */
    public void loadChannels(String profileId, String token, ChannelsCallback callback) {

        // "0" is rejected along with null and empty, so the request is never sent for that profile
        // value.
        if (profileId == null || profileId.isEmpty() || profileId.equals("0")) {
            callback.onError("Invalid profile_id");
            return;
        }

        if (token == null || token.isEmpty()) {
            callback.onError("Invalid token");
            return;
        }

        // Both values are URL-encoded, so characters such as & or = in the token cannot break the
        // query string.
        String url = CHANNELS_API +
                "?profile_id=" + Uri.encode(profileId) +
                "&token=" + Uri.encode(token);

        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                response -> {
                    try {

                        JSONArray arr = new JSONArray(response);

                        List<Channel> result = new ArrayList<>();

                        for (int i=0;i<arr.length();i++) {

                            JSONObject o = arr.getJSONObject(i);

                            // The default name uses the 1-based array position, counting skipped
                            // entries: a nameless entry at index 2 becomes "Channel 3" even if
                            // index 1 had no URL.
                            String name = o.optString("name", "Channel " + (i+1));
                            String channelUrl = o.optString("url", "");

                            // Entries without a URL are dropped, so the loaded list can be shorter
                            // than the array, or empty.
                            if (channelUrl == null || channelUrl.isEmpty()) continue;

                            List<String> urls = new ArrayList<>();
                            urls.add(channelUrl);
                            result.add(new Channel(name, urls));
                        }

                        /* usar API directa */
                        setChannels(result);

                        // Passes the live internal list, not result, so later setChannels or clear
                        // calls change what the caller holds.
                        callback.onChannelsLoaded(channelList);

                    } catch (Exception e) {
                        // Any malformed JSON aborts the whole load and setChannels is not reached,
                        // so the previous list stays in place.
                        callback.onError("Parse error: " + e.getMessage());
                    }
                },
                error -> callback.onError(
                        error.getMessage() != null
                                ? error.getMessage()
                                : "Network error"
                )
        );

        // Each attempt waits up to 8000 ms; two retries give at most three attempts, and the 1.0
        // multiplier grows the timeout by one base timeout per retry rather than by doubling.
        request.setRetryPolicy(new DefaultRetryPolicy(
                8000,
                2,
                1.0f
        ));

        VolleySingleton.getInstance(context)
                .addToRequestQueue(request);
    }

    /* =========================
       M3U DETECTION
       ========================= */

    public boolean isM3U(String url){
        if(url == null) return false;
        // Lower-casing makes the check case-insensitive: "list.M3U?k=1" matches through the
        // ".m3u?" test, while "list.m3u8" matches neither test.
        url = url.toLowerCase();
        return url.endsWith(".m3u") || url.contains(".m3u?");
    }

    public interface M3UCallback{
        void onUrlExtracted(String realUrl);
        void onError(String error);
    }


    public void extractM3U(String m3uUrl, M3UCallback callback){

        StringRequest request = new StringRequest(
                Request.Method.GET,
                m3uUrl,
                response -> {

                    try{

                        // Splitting on \n and trimming each line below also removes a trailing \r
                        // from playlists with CRLF line endings.
                        String[] lines = response.split("\n");

                        for(String line : lines){

                            line = line.trim();

                            // Only the first line starting with http is used; comment lines
                            // starting with # and any later stream URLs are ignored.
                            if(line.startsWith("http")){
                                callback.onUrlExtracted(line);
                                return;
                            }
                        }

                        callback.onError("No stream found in M3U");

                    }catch(Exception e){

                        callback.onError(e.getMessage());
                    }

                },
                error -> callback.onError(error.getMessage())
        );

        VolleySingleton
                .getInstance(context)
                .addToRequestQueue(request);
    }

    public void setChannels(List<Channel> channels) {

        channelList.clear();
        filteredChannels.clear();

        if (channels != null) {
            channelList.addAll(channels);
            filteredChannels.addAll(channels);
        }

        // The current index is kept when it still fits the new list and reset to 0 only when it
        // falls outside it, e.g. index 4 with a new list of 3 gives 0.
        if (currentIndex >= channelList.size()) {
            currentIndex = 0;
        }
    }

    public List<Channel> getChannels() {
        // Returns the internal list itself, so callers see later changes.
        return channelList;
    }

    public List<Channel> getFilteredChannels() {
        return filteredChannels;
    }

    public Channel getCurrentChannel() {

        if (channelList.isEmpty()) return null;

        if (currentIndex >= channelList.size()) {
            currentIndex = 0;
        }

        return channelList.get(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int size() {
        return channelList.size();
    }

    public boolean isEmpty() {
        return channelList.isEmpty();
    }

    public void setCurrentIndex(int index) {

        if (channelList.isEmpty()) {
            currentIndex = 0;
            return;
        }

        // Out-of-range values wrap to the opposite end rather than by modulo: with 5 channels, -1
        // and -3 both give 4, and 5 and 9 both give 0.
        if (index < 0) {
            currentIndex = channelList.size() - 1;
            return;
        }

        if (index >= channelList.size()) {
            currentIndex = 0;
            return;
        }

        currentIndex = index;
    }

    public int nextChannel() {

        // Returns 0 without moving when the list is empty, so the result is never an out-of-range
        // index.
        if (channelList.isEmpty()) return 0;

        currentIndex++;

        if (currentIndex >= channelList.size()) {
            currentIndex = 0;
        }

        return currentIndex;
    }

    public int previousChannel() {

        if (channelList.isEmpty()) return 0;

        currentIndex--;

        if (currentIndex < 0) {
            // Going back from the first channel lands on the last, e.g. from 0 to 4 with 5
            // channels.
            currentIndex = channelList.size() - 1;
        }

        return currentIndex;
    }

    public void clear() {

        channelList.clear();
        filteredChannels.clear();

        currentIndex = 0;
    }
}
