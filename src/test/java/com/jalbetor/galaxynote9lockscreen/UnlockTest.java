/*
 * Tests unlocking in LockScreenAppActivity and LockAppActivity by dispatching real touch events
 * through the window root. A background swipe unlocks at once when nothing is set, opens a
 * passcode dialog when a password is stored, and starts ConfirmPatternActivity when
 * "showpatternScreen" is false. The passcode is judged once four digits are typed. The slide bar
 * and the dial bar act only when dragged to the end, and the clock, date and camera shortcuts open
 * their targets behind the required check. Preferences are written and committed before the
 * activity under test is built.
 */
package com.jalbetor.galaxynote9lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalbetor.galaxynote9lockscreen.slidelock.UnlockBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Unlocking the lock screen (swipe, slide bar), its passcode pad, LockAppActivity's pad and the dial/camera bar. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    /**
     * Returns an editor, so callers must commit() for the write to take effect.
     */
    private static SharedPreferences.Editor prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lockscreenpreference", 0).edit();
    }

    private static void setPasscode() {
        // "showSetupScreen" false marks setup as done, so the stored passcode "1234" is the one
        // checked.
        prefs().putString("password", "1234").putBoolean("showSetupScreen", false).commit();
    }

    private static LockScreenAppActivity lockScreen() {
        // visible() attaches the window, giving views sizes and window positions for touch().
        // Idling runs posted startup work, and clearing the started-activity queue drops any
        // startup launches, so later checks see only what the test caused.
        LockScreenAppActivity activity = Robolectric.buildActivity(LockScreenAppActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** Sends a touch at (x, y) in the view's own coordinates through its window, as a finger would. */
    private static void touch(View view, int action, float x, float y) {
        // Adds the view's window position to the local coordinates. The event goes to the root
        // view and must reach the target by hit-testing.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
    }

    private static void swipe(View view) {
        // A horizontal move of 200 px, from x 50 to x 250, at one height.
        touch(view, MotionEvent.ACTION_DOWN, 50, 300);
        touch(view, MotionEvent.ACTION_MOVE, 150, 300);
        touch(view, MotionEvent.ACTION_UP, 250, 300);
    }

    /** Drags the thumb from its start to the given fraction of the track and lets go. */
    private static void drag(SeekBar bar, float fraction) {
        float y = bar.getHeight() / 2f;
        float start = bar.getPaddingLeft();
        // The track runs between the paddings. With width 500, padding 20 on each side and
        // fraction 0.5, end = 20 + 460 * 0.5 = 250.
        float end = start + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        touch(bar, MotionEvent.ACTION_DOWN, start, y);
        // An intermediate move makes the bar see progress change before the final position.
        touch(bar, MotionEvent.ACTION_MOVE, (start + end) / 2, y);
        touch(bar, MotionEvent.ACTION_MOVE, end, y);
        touch(bar, MotionEvent.ACTION_UP, end, y);
    }

    /**
     * Indexed by digit value: DIGITS[7] is R.id.seven.
     */
    private static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};

    /** Presses the pad's digit buttons; the pad is the lock screen's dialog or LockAppActivity. */
    private static void type(Object pad, String digits) {
        for (char c : digits.toCharArray()) {
            int id = DIGITS[c - '0'];
            (pad instanceof Dialog ? ((Dialog) pad).findViewById(id) : ((Activity) pad).findViewById(id)).performClick();
        }
    }

    @Test
    public void swipeWithNothingSetUnlocksWithSound() {
        LockScreenAppActivity activity = lockScreen();
        View background = activity.findViewById(R.id.bgimageview);
        // A move of 40 px across and 30 px down is too short to count as a swipe, so the activity
        // stays open.
        touch(background, MotionEvent.ACTION_DOWN, 50, 300);
        touch(background, MotionEvent.ACTION_UP, 90, 330);
        assertFalse(activity.isFinishing());

        swipe(background);
        assertTrue(activity.isFinishing());
        // Reads private fields by name to reach the SoundPool, so renaming soundPlayer or
        // soundPool breaks this test.
        Object player = ReflectionHelpers.getField(activity, "soundPlayer");
        assertTrue(shadowOf((SoundPool) ReflectionHelpers.getField(player, "soundPool")).wasResourcePlayed(R.raw.dewdrops));
    }

    @Test
    public void passcodePadJudgesAtFourthDigit() {
        setPasscode();
        LockScreenAppActivity activity = lockScreen();
        swipe(activity.findViewById(R.id.bgimageview));
        Dialog pad = ShadowDialog.getLatestDialog();
        assertTrue(pad.isShowing());
        assertFalse(activity.isFinishing());
        EditText field = (EditText) pad.findViewById(R.id.pass);

        type(pad, "123");
        assertEquals("123", field.getText().toString());
        // The field masks each typed digit with one bullet character.
        assertEquals("\u2022\u2022\u2022", field.getTransformationMethod().getTransformation(field.getText(), field).toString());
        // A fourth digit that makes a wrong code clears the field, starts an animation, vibrates
        // for 500 ms and shows the error text.
        type(pad, "5");
        assertEquals("", field.getText().toString());
        assertNotNull(pad.findViewById(R.id.unlocklayout).getAnimation());
        assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("Passcode is wrong ! Try again.", ((TextView) pad.findViewById(R.id.passcodetext)).getText().toString());
        assertFalse(activity.isFinishing());

        // The field was emptied, so typing the whole correct code from scratch unlocks.
        type(pad, "1234");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void padClearRestartsLockScreen() {
        setPasscode();
        LockScreenAppActivity activity = lockScreen();
        swipe(activity.findViewById(R.id.bgimageview));
        Dialog pad = ShadowDialog.getLatestDialog();
        // Clear dismisses the dialog, finishes the activity and starts a new lock screen.
        pad.findViewById(R.id.clear).performClick();
        assertFalse(pad.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(LockScreenAppActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipeWithPatternSetOpensConfirmPattern() {
        // With the flag false, as it is after a pattern is saved, the swipe goes to
        // ConfirmPatternActivity.
        prefs().putBoolean("showpatternScreen", false).commit();
        LockScreenAppActivity activity = lockScreen();
        swipe(activity.findViewById(R.id.bgimageview));
        assertEquals(ConfirmPatternActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void slideBarUnlocksOnlyAtTheEnd() {
        // This lock type preference makes the slide bar visible.
        prefs().putString("locktype_settings", "Slide To Unlock").commit();
        LockScreenAppActivity activity = lockScreen();
        UnlockBar bar = (UnlockBar) activity.findViewById(R.id.unlock);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Pressing and releasing at the track's end without dragging from the start does not
        // unlock.
        float end = bar.getWidth() - bar.getPaddingRight();
        touch(bar, MotionEvent.ACTION_DOWN, end, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, end, bar.getHeight() / 2f);
        assertFalse(activity.isFinishing());
        // A drag to halfway does not unlock, and the bar snaps back to 0.
        drag(bar, 0.5f);
        assertFalse(activity.isFinishing());
        assertEquals(0, bar.getProgress());

        // A full drag unlocks, and the bar is still reset to 0.
        drag(bar, 1f);
        assertTrue(activity.isFinishing());
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void dialpadBarOpensDialerAndShowsLabelWhileHeld() {
        LockScreenAppActivity activity = lockScreen();
        SeekBar bar = (SeekBar) activity.findViewById(R.id.dialpad);
        View label = activity.findViewById(R.id.dialpad_text_label);
        // The label is visible only while the bar is pressed and goes away on release.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), bar.getHeight() / 2f);
        assertEquals(View.VISIBLE, label.getVisibility());
        touch(bar, MotionEvent.ACTION_UP, bar.getPaddingLeft(), bar.getHeight() / 2f);
        assertEquals(View.GONE, label.getVisibility());
        assertFalse(activity.isFinishing());

        // A full drag starts an ACTION_DIAL intent and finishes the activity.
        drag(bar, 1f);
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clockOpensAlarmsAndDateOpensDateSettingsBehindThePattern() {
        prefs().putBoolean("showpatternScreen", false).commit();
        LockScreenAppActivity activity = lockScreen();
        // Each click queues two starts in order, first ConfirmPatternActivity and then the target
        // intent, and the asserts read them in that order.
        activity.findViewById(R.id.clock).performClick();
        assertEquals(ConfirmPatternActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.calendar).performClick();
        assertEquals(ConfirmPatternActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void cameraButtonOpensCameraBehindThePasscode() {
        setPasscode();
        LockScreenAppActivity activity = lockScreen();
        ArrayList<View> found = new ArrayList<View>();
        // The camera button is found by its content description "Camera", not by id.
        activity.getWindow().getDecorView().findViewsWithText(found, "Camera", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(activity).getNextStartedActivity().getAction());
        // The passcode dialog appears only after a delay; 400 ms is enough for it to show.
        shadowOf(activity.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        Dialog pad = ShadowDialog.getLatestDialog();
        assertNotNull(pad.findViewById(R.id.pass));
        assertTrue(pad.isShowing());
    }

    @Test
    public void lockAppActivityPad() {
        setPasscode();
        LockAppActivity activity = Robolectric.buildActivity(LockAppActivity.class).setup().get();
        // A wrong code at the fourth digit clears the field and shows the error without finishing.
        type(activity, "1235");
        assertEquals("", ((EditText) activity.findViewById(R.id.pass)).getText().toString());
        assertEquals("Passcode is wrong ! Try again.", ((TextView) activity.findViewById(R.id.passcodetext)).getText().toString());
        assertFalse(activity.isFinishing());
        type(activity, "1234");
        assertTrue(activity.isFinishing());

        // A new instance is needed because the first one has finished; its clear button returns to
        // the lock screen.
        LockAppActivity cleared = Robolectric.buildActivity(LockAppActivity.class).setup().get();
        cleared.findViewById(R.id.clear).performClick();
        assertTrue(cleared.isFinishing());
        assertEquals(LockScreenAppActivity.class.getName(),
                shadowOf(cleared).getNextStartedActivity().getComponent().getClassName());
    }
}
