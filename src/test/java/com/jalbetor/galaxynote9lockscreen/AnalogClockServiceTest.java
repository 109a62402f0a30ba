/*
 * Robolectric tests of when the service's screen-off handling starts the lock screen. screenOff
 * fires the system broadcast, runs queued main-thread work and reports the next started activity.
 * The static LockScreenAppActivity.running is shared between tests, so tearDown resets it.
 */
package com.jalbetor.galaxynote9lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AnalogClockServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcast delivery is queued on the main looper, so without idling no receiver would
        // have run yet.
        shadowOf(Looper.getMainLooper()).idle();
        // Consumes and returns the next recorded start, or null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        LockScreenAppActivity.running = false;
    }

    @Test
    public void screenOffStartsLockScreenInNewTask() {
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(AnalogClockService.class).create().startCommand(0, 1);

        Intent started = screenOff();

        assertEquals(LockScreenAppActivity.class.getName(), started.getComponent().getClassName());
        // A start from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void noLockWhileLockScreenRunsOrAfterServiceStops() {
        ServiceController<AnalogClockService> service =
                Robolectric.buildService(AnalogClockService.class).create().startCommand(0, 1);

        // With the flag set, screen off must start nothing.
        LockScreenAppActivity.running = true;
        assertNull(screenOff());

        LockScreenAppActivity.running = false;
        // running is cleared first, so after destroy only the stopped service can explain that
        // nothing starts.
        service.destroy();
        assertNull(screenOff());
    }
}
