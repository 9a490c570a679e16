/*
 * String constants naming the playback states; MediaNotificationManager compares a status with
 * equals, so callers must pass these exact values.
 */
package com.calteto.jaijinendra.RadioService;

public class PlaybackStatus {
    public static final String STOPPED = "PlaybackStatus_STOPPED";
    public static final String PAUSED = "PlaybackStatus_PAUSED";
    public static final String PLAYING = "PlaybackStatus_PLAYING";
    public static final String IDLE = "PlaybackStatus_IDLE";
    public static final String ERROR = "PlaybackStatus_ERROR";
    public static final String LOADING = "PlaybackStatus_LOADING";
}
