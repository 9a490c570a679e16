/*
 * Runs a single stream through a MediaPlayer and tracks a status string. Requests arrive through
 * the local binder (playOrPause) and notification actions arrive through onStartCommand; all of
 * them end in play, pause, resume or stop. Every status change goes through setStatus, which shows
 * the notification for PLAYING or PAUSED and cancels it for any other status. Preparation is
 * asynchronous, so LOADING lasts until onPrepared or onError fires.
 */
package com.calteto.jaijinendra.RadioService;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import java.io.IOException;

/**
 * Plays the stream on a MediaPlayer and shows its status in the notification; also takes the
 * notification's Pause, Play and Stop actions.
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    public static final String ACTION_PLAY = "com.mcakir.radio.player.ACTION_PLAY";
    public static final String ACTION_PAUSE = "com.mcakir.radio.player.ACTION_PAUSE";
    public static final String ACTION_STOP = "com.mcakir.radio.player.ACTION_STOP";

    private final IBinder iBinder = new LocalBinder();
    private MediaPlayer player;
    private MediaSessionCompat mediaSession;
    private MediaNotificationManager notificationManager;
    private String status = PlaybackStatus.IDLE;
    private String streamUrl;

    public class LocalBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaSession = new MediaSessionCompat(this, getClass().getSimpleName());
        notificationManager = new MediaNotificationManager(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service may get a null intent; a null intent and any unknown action do
        // nothing. START_NOT_STICKY keeps the system from recreating the service after it is
        // killed.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PAUSE.equals(action)) {
            pause();
        } else if (ACTION_PLAY.equals(action)) {
            resume();
        } else if (ACTION_STOP.equals(action)) {
            stop();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        release();
        mediaSession.release();
        super.onDestroy();
    }

    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    /**
     * Pauses a playing stream; otherwise resumes the paused one, or plays the given URL.
     */
    public void playOrPause(String url) {
        // Worked cases: while PLAYING, any URL pauses. While PAUSED on URL A, passing A resumes,
        // but passing B starts B from scratch. In LOADING, IDLE, ERROR or STOPPED, the URL is
        // played anew and any player still preparing is discarded.
        if (PlaybackStatus.PLAYING.equals(status)) {
            pause();
        } else if (PlaybackStatus.PAUSED.equals(status) && url.equals(streamUrl)) {
            resume();
        } else {
            play(url);
        }
    }

    private void play(String url) {
        // Releasing first keeps at most one player alive, so a new URL never plays over the old
        // one.
        release();
        streamUrl = url;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(url);
            player.prepareAsync();
            setStatus(PlaybackStatus.LOADING);
        } catch (IOException e) {
            release();
            setStatus(PlaybackStatus.ERROR);
        }
    }

    private void pause() {
        // The status guard makes repeated or out-of-order pause and resume requests no-ops.
        if (player != null && PlaybackStatus.PLAYING.equals(status)) {
            player.pause();
            setStatus(PlaybackStatus.PAUSED);
        }
    }

    private void resume() {
        if (player != null && PlaybackStatus.PAUSED.equals(status)) {
            player.start();
            setStatus(PlaybackStatus.PLAYING);
        }
    }

    private void stop() {
        // The player is released before STOPPED is set, and setStatus with STOPPED cancels the
        // notification before the service stops itself.
        release();
        setStatus(PlaybackStatus.STOPPED);
        stopSelf();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        setStatus(PlaybackStatus.PLAYING);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        release();
        setStatus(PlaybackStatus.ERROR);
        // Returning true marks the error as handled, so the player does not go on to call a
        // completion listener.
        return true;
    }

    private void setStatus(String status) {
        this.status = status;
        if (PlaybackStatus.PLAYING.equals(status) || PlaybackStatus.PAUSED.equals(status)) {
            notificationManager.startNotify(status);
        } else {
            notificationManager.cancelNotify();
        }
    }
}
