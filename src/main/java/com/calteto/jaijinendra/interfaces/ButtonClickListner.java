package com.calteto.jaijinendra.interfaces;

/**
 * Callback for a play/pause button press, reporting the playing state.
 */
public interface ButtonClickListner {
    void playPauseClicked(boolean isPlaying);
}
