/*
 * Drives RadioService and reads the results off its foreground notification, whose first action
 * shows the current state: PAUSE while playing, PLAY while paused. One test walks pause, play and
 * stop through the notification's own intents. Another checks that a stream that cannot be opened
 * leaves no notification. The third checks that the sleep timer broadcast pauses a stream started
 * through RadioManager.
 */
package com.calteto.jaijinendra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.calteto.jaijinendra.RadioService.RadioManager;
import com.calteto.jaijinendra.RadioService.RadioService;
import com.calteto.jaijinendra.service.SleepTimer;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Playback with its notification, and the sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pulls out the Intent stored in a notification action's PendingIntent, so a tap can be
     * replayed by hand.
     */
    private static Intent action(Notification notification, int index) {
        return shadowOf(notification.actions[index].actionIntent).getSavedIntent();
    }

    @Test
    public void notificationActionsPausePlayAndStop() throws Exception {
        RadioService service = TestSupport.startRadio();
        service.playOrPause(app.getString(R.string.radioURL));
        TestSupport.idle(Duration.ofSeconds(1));
        Notification playing = shadowOf(service).getLastForegroundNotification();
        assertEquals(RadioService.ACTION_PAUSE, action(playing, 0).getAction());
        assertEquals(HomeNew.class.getName(), shadowOf(playing.contentIntent).getSavedIntent().getComponent().getClassName());
        // The system hands the notification's intents to the service.
        service.onStartCommand(action(playing, 0), 0, 1);
        Notification paused = shadowOf(service).getLastForegroundNotification();
        assertEquals(RadioService.ACTION_PLAY, action(paused, 0).getAction());
        service.onStartCommand(action(paused, 0), 0, 2);
        assertEquals(RadioService.ACTION_PAUSE, action(shadowOf(service).getLastForegroundNotification(), 0).getAction());
        // Action 1 of the paused notification is taken as stop. Afterwards the service must have
        // left the foreground, removed the notification and stopped itself.
        service.onStartCommand(action(paused, 1), 0, 3);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void unreachableStreamShowsNoNotificationAndDoesNotCrash() throws Exception {
        RadioService service = TestSupport.startRadio();
        // Makes setDataSource throw for this URL, which sends play into its IOException branch and
        // the ERROR status.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://localhost:1/gone"), new IOException("unreachable"));
        service.playOrPause("http://localhost:1/gone");
        TestSupport.idle(Duration.ofSeconds(1));
        assertNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void sleepTimerBroadcastPausesPlayingStream() throws Exception {
        RadioService service = TestSupport.startRadio();
        RadioManager manager = RadioManager.with(app);
        manager.bind();
        // Binding completes asynchronously, so the looper runs before the manager is used; until
        // then its service field is still null.
        TestSupport.idle(Duration.ofMillis(100));
        manager.playOrPause(app.getString(R.string.radioURL));
        TestSupport.idle(Duration.ofSeconds(1));
        app.sendBroadcast(new Intent(app, SleepTimer.class));
        TestSupport.idle(Duration.ofMillis(100));
        // PLAY as the first action shows that the stream ended up paused.
        assertEquals(RadioService.ACTION_PLAY, action(shadowOf(service).getLastForegroundNotification(), 0).getAction());
    }
}
