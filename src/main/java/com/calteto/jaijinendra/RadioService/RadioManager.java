/*
 * Keeps one process-wide handle on the bound radio service and forwards play/pause requests to it.
 * bind() only starts an asynchronous binding. The static service field holds the instance that
 * playOrPause calls only after the connection callback has run, and a disconnect sets it back to
 * null.
 */
package com.calteto.jaijinendra.RadioService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The one manager of the process: binds RadioService and hands playback calls on to it.
 */
public class RadioManager {

    private static RadioManager instance = null;
    private static RadioService service;
    private Context context;

    private RadioManager(Context context) {
        this.context = context;
    }

    public static RadioManager with(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the singleton does not
            // hold an activity; later calls ignore their context argument.
            instance = new RadioManager(context.getApplicationContext());
        }
        return instance;
    }

    public void playOrPause(String streamUrl) {
        service.playOrPause(streamUrl);
    }

    public void bind() {
        Intent intent = new Intent(context, RadioService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((RadioService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };
}
