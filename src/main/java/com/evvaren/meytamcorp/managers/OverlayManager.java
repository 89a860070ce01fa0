/*
 * Drives a small on-screen overlay showing a channel name and status text, with animated show and
 * hide and an automatic hide after a delay. show fills both texts, fades and scales the overlay in
 * when hidden, then restarts the 2.5 second hide timer. hide animates the overlay out and marks it
 * gone. The visible flag and the single hideRunnable on a main-looper handler keep repeated calls
 * from stacking timers or animations.
 */
package com.evvaren.meytamcorp.managers;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OverlayManager {

    private final LinearLayout overlay;
    private final TextView txtChannel;
    private final TextView txtStatus;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean visible = false;

    /**
     * A single instance, so removeCallbacks can cancel exactly the pending auto-hide.
     */
    private final Runnable hideRunnable = () -> hide();

    public OverlayManager(LinearLayout overlay,
                          TextView txtChannel,
                          TextView txtStatus) {

        this.overlay = overlay;
        this.txtChannel = txtChannel;
        this.txtStatus = txtStatus;
    }

    /* =========================================================
       👉 SHOW OVERLAY
       ========================================================= */

    public void show(String channelName, String status) {

        // Cancels any pending auto-hide so it cannot fire while the overlay is being refreshed.
        handler.removeCallbacks(hideRunnable);

        txtChannel.setText(channelName);
        txtStatus.setText(status);

        if(!visible){
            visible = true;

            overlay.setVisibility(View.VISIBLE);
            // Starting from alpha 0 and 96% scale gives the 180 ms fade and grow-in its starting
            // point.
            overlay.setAlpha(0f);
            overlay.setScaleX(.96f);
            overlay.setScaleY(.96f);

            overlay.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(180)
                    .start();
        }else{
            // Already visible: only a short alpha animation runs, with no scale reset.
            overlay.animate()
                    .alpha(1f)
                    .setDuration(80)
                    .start();
        }

        // Every show restarts the 2.5 second countdown, so frequent calls keep the overlay on
        // screen.
        hideDelayed();
    }

    public void updateStatus(String status){

        if(txtStatus == null) return;

        // Fades the status out over 80 ms, swaps the text in the end action and fades back in; the
        // overlay's visibility and hide timer are left unchanged.
        txtStatus.animate()
                .alpha(0f)
                .setDuration(80)
                .withEndAction(() -> {
                    txtStatus.setText(status);
                    txtStatus.animate()
                            .alpha(1f)
                            .setDuration(80)
                            .start();
                })
                .start();
    }

    /* =========================================================
       👉 HIDE OVERLAY
       ========================================================= */

    public void hide() {

        handler.removeCallbacks(hideRunnable);

        // The flag makes repeated hides no-ops while a hide animation is running or already
        // finished.
        if(!visible) return;

        visible = false;

        // Visibility changes to GONE only when the 220 ms fade and shrink ends, so the overlay
        // stays laid out until then.
        overlay.animate()
                .alpha(0f)
                .scaleX(.92f)
                .scaleY(.92f)
                .setDuration(220)
                .withEndAction(() ->
                        overlay.setVisibility(View.GONE))
                .start();
    }

    /* =========================================================
       👉 HIDE CON DELAY
       ========================================================= */

    public void hideDelayed() {

        handler.removeCallbacks(hideRunnable);

        // Removing first keeps at most one auto-hide queued.
        handler.postDelayed(
                hideRunnable,
                2500);
    }

    public void release(){

        // Removes the pending auto-hide and anything else this handler has queued.
        handler.removeCallbacksAndMessages(null);

    }

}
