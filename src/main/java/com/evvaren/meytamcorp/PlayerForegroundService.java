package com.evvaren.meytamcorp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Keeps playback going while PlayerActivity is open: it goes to the foreground at once with an
 * ongoing notification, as startForegroundService requires. PlayerActivity stops it in onDestroy.
 */
public class PlayerForegroundService extends Service {

    private static final String CHANNEL_ID = "player";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Notification channels exist from API 26; creating an existing one changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Reproducción",
                            NotificationManager.IMPORTANCE_LOW));
        }

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle("TV en vivo")
                .setContentText("Reproduciendo canal")
                .setOngoing(true)
                .build();

        startForeground(1, notification);

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
