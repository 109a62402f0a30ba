/*
 * Keeps a screen-off receiver registered for the service's lifetime: it is added in onCreate and
 * removed in onDestroy. Each screen-off broadcast starts LockScreenAppActivity unless that
 * activity's static running flag shows it is already up.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * The lock service: while it runs, the screen turning off brings up the lock screen.
 */
public class AnalogClockService extends Service {

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag stops a second lock screen from being stacked on each screen-off.
            if (!LockScreenAppActivity.running) {
                Intent lock = new Intent(AnalogClockService.this, LockScreenAppActivity.class);
                // A new task is needed to start an activity from a service context.
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(lock);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen-off broadcasts reach only receivers registered in code, so the receiver is
        // registered here rather than in the manifest.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: if the system kills the service it is recreated, and onCreate registers the
        // receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
