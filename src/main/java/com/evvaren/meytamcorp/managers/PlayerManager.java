/*
 * Wraps a Media3 ExoPlayer that plays an HTTP stream in a PlayerView and reports its state through
 * PlayerCallback. initialize() must run before play(). It builds the player with MPEG-TS extractor
 * flags, HTTP timeouts and decoder fallback, binds it to the view, and adds a listener that maps
 * state changes to callbacks. Entering buffering arms a 15-second check on the main-thread
 * handler, which reports a freeze if buffering has not ended by then. A container parsing error on
 * an .m3u8 URL triggers one retry of the same address, without the extension, as raw MPEG-TS.
 * release() cancels pending checks and frees the player.
 */
package com.evvaren.meytamcorp.managers;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.ui.PlayerView;

import java.util.Collections;

public class PlayerManager {

    private static final String TAG = "PlayerManager";

    /**
     * Null before initialize() and after release(); play() and stop() do nothing while it is null.
     */
    private ExoPlayer player;
    private final Context context;
    private final PlayerView playerView;
    private final PlayerCallback callback;

    /**
     * Bound to the main looper, so the freeze check runs on the main thread; release() clears
     * every pending post on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted by checkFreeze(). It re-reads the state when it fires, so it reports a freeze only if
     * the player is still buffering 15 seconds after the latest buffering transition and no state
     * change cancelled it in between.
     */
    private final Runnable stuckRunnable = new Runnable() {
        @Override
        public void run() {

            if (player != null &&
                    player.getPlaybackState() == Player.STATE_BUFFERING) {

                Log.e(TAG, "Freeze detectado");

                callback.onFreezeDetected();
            }
        }
    };

    /**
     * Receives the player's states mapped to five events; the idle state is reported by none of
     * them.
     */
    public interface PlayerCallback {

        void onReady();

        void onBuffering();

        void onError(String msg);

        void onEnded();

        void onFreezeDetected();
    }

    public PlayerManager(
            Context context,
            PlayerView playerView,
            PlayerCallback callback
    ) {

        this.context = context;
        this.playerView = playerView;
        this.callback = callback;
    }

    /**
     * The userAgent argument is not read here; playback starts with play(). Each call builds a new
     * player, so call release() before calling it again.
     */
    public void initialize(String userAgent) {

        // --- CONFIGURACIÓN PARA VIDEO Y AUDIO ---
        DefaultExtractorsFactory extractorsFactory =
                new DefaultExtractorsFactory()
                        .setTsExtractorFlags(
                                DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES |
                                        DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS
                        );

        // --- PERFIL VLC ---
        DefaultHttpDataSource.Factory httpDataSourceFactory =
                new DefaultHttpDataSource.Factory()
                        .setUserAgent("Meyplay/3.5 VLC/3.0.18 LibVLC/3.0.18")
                        .setAllowCrossProtocolRedirects(true)
                        .setConnectTimeoutMs(25000)
                        .setReadTimeoutMs(25000)
                        .setDefaultRequestProperties(
                                Collections.singletonMap("Connection", "keep-alive")
                        );

        // Applies the TS extractor flags above when the container is detected from the stream, and
        // sends HTTP requests through the factory with 25-second connect and read timeouts and a
        // keep-alive header.
        DefaultMediaSourceFactory mediaSourceFactory =
                new DefaultMediaSourceFactory(context, extractorsFactory)
                        .setDataSourceFactory(httpDataSourceFactory);

        // --- CONFIGURACIÓN DE RENDER PARA AUDIO/VIDEO CUSTOM ---
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context)
                .setEnableDecoderFallback(true);
                
        // Built with the renderer factory above, whose decoder fallback lets another decoder be
        // tried when the preferred one fails to initialize, and with the media source factory that
        // carries the HTTP and extractor settings.
        player = new ExoPlayer.Builder(context, renderersFactory)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();

        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);

        playerView.setPlayer(player);
        // The view shows no playback controls and keeps the screen on while this player is
        // attached.
        playerView.setUseController(false);
        playerView.setKeepScreenOn(true);

        player.addListener(new Player.Listener() {

            @Override
            public void onPlaybackStateChanged(int state) {

                // Every state change, including one to idle, first cancels the pending freeze
                // check; only a new buffering state re-arms it.
                handler.removeCallbacks(stuckRunnable);

                switch (state) {
                    case Player.STATE_BUFFERING:

                        callback.onBuffering();

                        checkFreeze();

                        break;

                    case Player.STATE_READY:
                        // --- VALIDACIÓN DE VIDEO/AUDIO ---
                        if (player.getVideoFormat() == null) {
                            Log.e(TAG, "AUDIO ONLY / VIDEO NO DETECTADO - Reintentando análisis...");
                        }
                        callback.onReady();
                        break;

                    case Player.STATE_ENDED:
                        callback.onEnded();
                        break;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {

                // Switch agnóstico HLS (m3u8) -> TS Directo
                if (error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED ||
                    error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED) {

                    // Reads the URI of the item that failed; with no current item, the empty
                    // string skips the fallback.
                    String currentUrl = player.getCurrentMediaItem() != null 
                        ? player.getCurrentMediaItem().localConfiguration.uri.toString() : "";

                    // Example: an item at live/123.m3u8 is retried as live/123 with the MPEG-TS
                    // MIME type forced. The retried URL no longer ends in .m3u8, so a second
                    // parsing error on it falls through to onError instead of looping.
                    if (currentUrl.toLowerCase().endsWith(".m3u8")) {
                        String directTsUrl = currentUrl.substring(0, currentUrl.lastIndexOf(".m3u8"));

                        Log.w(TAG, "Fallo HLS. Reintentando como TS Directo: " + directTsUrl);

                        MediaItem newItem = new MediaItem.Builder()
                            .setUri(Uri.parse(directTsUrl))
                            .setMimeType(MimeTypes.VIDEO_MP2T)
                            .build();
                            
                        // Replaces the failed item and restarts playback, and onError is not
                        // called for this first failure.
                        player.setMediaItem(newItem);
                        player.prepare();
                        player.play();
                        return;
                    }
                }

                // Any other error code, or a parsing error on a URL without .m3u8, reaches the
                // callback.
                Log.e(TAG, "Playback error persistente: " + error.getMessage());

                callback.onError(error.getMessage());
            }
        });
    }

    public void play(String url) {

        // Before initialize() or after release(), the call is ignored and no callback fires.
        if (player == null) return;

        try {
            Log.d(TAG, "Cargando URL: " + url);

            // Stopping and clearing first makes the new URL replace whatever was playing instead
            // of queueing behind it.
            player.stop();
            player.clearMediaItems();

            MediaItem mediaItem;

            // MIME TYPE: M3U8 para HLS, nada para TS Directo
            if (url.toLowerCase().endsWith(".m3u8")) {
                // The .m3u8 check ignores case; a matching URL is forced to HLS, so its container
                // is not sniffed.
                mediaItem = new MediaItem.Builder()
                        .setUri(Uri.parse(url))
                        .setMimeType(MimeTypes.APPLICATION_M3U8)
                        .build();
            } else {
                // Para .ts u otros, dejar que ExoPlayer detecte el contenedor
                mediaItem = MediaItem.fromUri(Uri.parse(url));
            }

            player.setMediaItem(mediaItem);

            // prepare() starts loading, and play() sets playWhenReady, so playback begins once the
            // state reaches ready.
            player.prepare();

            player.play();

        } catch (Exception e) {

            // Exceptions are only logged; callback.onError is not invoked from here.
            Log.e(TAG, "Error en play()", e);
        }
    }

    /**
     * Called on each transition to buffering. Removing before posting keeps at most one check
     * pending, so the 15000 ms delay counts from the latest buffering state.
     */
    private void checkFreeze() {

        handler.removeCallbacks(stuckRunnable);

        handler.postDelayed(stuckRunnable, 15000);
    }

    public void stop() {

        if (player != null) {
            // Stops playback but keeps the player, so play() works again without another
            // initialize().
            player.stop();
        }
    }

    public void release() {

        // Clears the pending freeze check before the player goes away, so it cannot fire
        // afterwards.
        handler.removeCallbacksAndMessages(null);

        if (player != null) {

            player.release();

            // Nulling the field turns later play() and stop() calls into no-ops until initialize()
            // builds a new player.
            player = null;
        }
    }
}
