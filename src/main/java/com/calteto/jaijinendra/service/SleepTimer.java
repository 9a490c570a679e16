/*
 * Each broadcast it receives gets the RadioManager for the receiving context and calls playOrPause
 * with the stream address taken from the radioURL string resource.
 */
package com.calteto.jaijinendra.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calteto.jaijinendra.R;
import com.calteto.jaijinendra.RadioService.RadioManager;

public class SleepTimer extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RadioManager radioManager = RadioManager.with(context);
        radioManager.playOrPause(context.getResources().getString(R.string.radioURL));
    }
}
