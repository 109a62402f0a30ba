package com.jalbetor.galaxynote9lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Setting the passcode: exactly four digits are saved, anything else is refused. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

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
        for (String entry : new String[] {"", "12345"}) {
            SetupActivity activity = enter(entry);
            assertFalse(activity.isFinishing());
            assertEquals("The passcode must be exactly 4 digits.",
                    ((TextView) activity.findViewById(R.id.setup_message)).getText().toString());
            assertTrue(activity.getSharedPreferences("lockscreenpreference", 0).getAll().isEmpty());
        }
    }
}
