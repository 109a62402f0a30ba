/*
 * Checks the passcode setup screen. Text is typed and save pressed; exactly four digits end up in
 * "lockscreenpreference" with "showSetupScreen" false and a RESULT_OK finish. Anything else shows
 * an error and writes nothing. A last test follows LockAppActivity as it starts setup for a
 * result, gets the new code back, and unlocks with it.
 */
package com.jalbetor.galaxynote9lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Setting the passcode: exactly four digits are saved, anything else is refused. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    /**
     * Builds a fresh activity on each call, types the entry into the field and presses save; the
     * activity is returned for the asserts.
     */
    private SetupActivity enter(String passcode) {
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.setup_password)).setText(passcode);
        activity.findViewById(R.id.setup_save).performClick();
        return activity;
    }

    @Test
    public void fourDigitsAreSaved() {
        SetupActivity activity = enter("4321");
        SharedPreferences prefs = activity.getSharedPreferences("lockscreenpreference", 0);
        assertEquals("4321", prefs.getString("password", ""));
        assertFalse(prefs.getBoolean("showSetupScreen", true));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherEntriesAreRefused() {
        // Both the empty string and five digits fail. Each entry gets a new activity, and the
        // empty preference map proves no partial write happened.
        for (String entry : new String[] {"", "12345"}) {
            SetupActivity activity = enter(entry);
            assertFalse(activity.isFinishing());
            assertEquals("The passcode must be exactly 4 digits.",
                    ((TextView) activity.findViewById(R.id.setup_message)).getText().toString());
            assertTrue(activity.getSharedPreferences("lockscreenpreference", 0).getAll().isEmpty());
        }
    }

    @Test
    public void lockAppActivityOpensSetupThenChecksTheNewPasscode() {
        ActivityController<LockAppActivity> controller = Robolectric.buildActivity(LockAppActivity.class).setup();
        // Takes the setup request LockAppActivity made during its own setup(); it must target
        // SetupActivity with request code 1.
        ShadowActivity.IntentForResult setup = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(SetupActivity.class.getName(), setup.intent.getComponent().getClassName());
        assertEquals(1, setup.requestCode);

        // A separate SetupActivity saves the passcode to shared preferences before the result
        // reaches LockAppActivity.
        enter("4321");
        // Delivers RESULT_OK to LockAppActivity; idling the main looper lets it handle the result.
        shadowOf(controller.get()).receiveResult(setup.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        LockAppActivity lock = controller.get();
        // Finds each digit button by resource name. The name array covers only 0 to 4, which is
        // enough for the digits of 4321; a finish after the fourth press shows the new code was
        // read.
        for (char digit : "4321".toCharArray()) {
            lock.findViewById(lock.getResources().getIdentifier(
                    new String[] {"zero", "one", "two", "three", "four"}[digit - '0'], "id", lock.getPackageName())).performClick();
        }
        assertTrue(lock.isFinishing());
    }
}
