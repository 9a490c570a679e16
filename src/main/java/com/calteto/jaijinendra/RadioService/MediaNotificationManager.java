/*
 * Builds and posts the foreground notification for RadioService, with a play/pause toggle, a stop
 * action and a tap that opens the home screen. The constructor reads the app name and the scroll
 * string once from the service resources. startNotify picks the toggle's icon and action from a
 * PlaybackStatus string and ties the notification to the service's media session before calling
 * startForeground. cancelNotify ends foreground mode.
 */
package com.calteto.jaijinendra.RadioService;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;

import com.calteto.jaijinendra.HomeNew;
import com.calteto.jaijinendra.R;

public class MediaNotificationManager {

    /**
     * The same id is used by cancel and by startForeground, so each startNotify call replaces the
     * previous notification rather than adding another.
     */
    public static final int NOTIFICATION_ID = 961;

    private RadioService service;
    private Resources resources;
    private String strAppName;
    private String strLiveBroadcast;

    public MediaNotificationManager(RadioService service) {
        this.service = service;
        resources = service.getResources();
        strAppName = resources.getString(R.string.app_name);
        strLiveBroadcast = resources.getString(R.string.scroll);
    }

    public void startNotify(String playbackStatus) {
        int icon = R.drawable.ic_pause_white;
        //Get Bitmap
        Bitmap largeIcon = BitmapFactory.decodeResource(resources, R.drawable.splash);


        Intent playbackAction = new Intent(service, RadioService.class);
        playbackAction.setAction(RadioService.ACTION_PAUSE);
        PendingIntent action = PendingIntent.getService(service, 11, playbackAction, 0);
        // playbackStatus must be non-null because equals is called on it; only PAUSED switches to
        // the play button, and every other status (PLAYING, LOADING, ERROR and so on) keeps the
        // pause button.
        if (playbackStatus.equals(PlaybackStatus.PAUSED)) {
            icon = R.drawable.ic_play_white;
            playbackAction.setAction(RadioService.ACTION_PLAY);
            // Request code 22 instead of 11 keeps this play PendingIntent separate from the pause
            // one built above.
            action = PendingIntent.getService(service, 22, playbackAction, 0);
        }
        //STOP
        Intent stopIntent = new Intent(service, RadioService.class);
        stopIntent.setAction(RadioService.ACTION_STOP);
        PendingIntent stopAction = PendingIntent.getService(service, 95, stopIntent, 0);
        //open the home screen
        Intent homeIntent = new Intent(service, HomeNew.class);
        homeIntent.setAction(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent homePendingIntent = PendingIntent.getActivity(service, 10, homeIntent, 0);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(service);
        // Clears any earlier notification with this id before the new one is built.
        notificationManager.cancel(NOTIFICATION_ID);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(service);


        builder.setContentTitle(strLiveBroadcast)
                .setContentText(strAppName)
                .setLargeIcon(largeIcon)
                .setContentIntent(homePendingIntent).
                setVisibility(android.support.v4.app.NotificationCompat.VISIBILITY_PUBLIC).
                setSmallIcon(R.drawable.splash)
                .addAction(icon, "pause", action)
                .addAction(R.drawable.ic_stop_white, "stop", stopAction)
                .setPriority(android.support.v4.app.NotificationCompat.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis())
               .setColor(service.getResources().getColor(R.color.colorPrimary))
                .setStyle(new NotificationCompat.MediaStyle().setMediaSession(service.getMediaSession().getSessionToken())
                        .setShowActionsInCompactView(0, 1).
                        setShowCancelButton(true)
                        .setCancelButtonIntent(stopAction));
        // Posts the notification and keeps the service in the foreground while it is shown.
        service.startForeground(NOTIFICATION_ID, builder.build());
    }

    public void cancelNotify() {
       // Passing true also removes the notification posted by startNotify.
       service.stopForeground(true);
    }
}
