/*
 * Drives the pattern-lock screens under Robolectric by sending synthetic touch gestures to their
 * PatternView, then checking messages, buttons, drawn path colours and shared preferences. The
 * set-pattern flow runs end to end: a short pattern is refused, and a pattern must be drawn twice
 * the same way before Confirm stores it through PatternHasher and writes "showpatternScreen"
 * false. The confirm tests first store a pattern, then check the result code, the failure count
 * across recreation, stealth mode and cancel. ResetActivity and the overlay window's attach and
 * detach are covered as well. Every test shares the "lockscreenpreference" file through the
 * application context.
 */
package com.jalbetor.galaxynote9lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalbetor.galaxynote9lockscreen.storage.PatternHasher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

    /**
     * The application context; the activities under test read the stored pattern and preferences
     * from it, so tests seed state through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The same preference file the activities use. Asserts pass a default opposite to the expected
     * value, so a pass proves the key was really written.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("lockscreenpreference", Context.MODE_PRIVATE);
    }

    /**
     * Maps dot indices 0..8, row by row, to cells: index 5 becomes row 5 / 3 = 1, column 5 % 3 =
     * 2.
     */
    private static List<PatternView.Cell> cells(int... indices) {
        List<PatternView.Cell> list = new ArrayList<PatternView.Cell>();
        for (int i : indices) {
            list.add(PatternView.Cell.of(i / 3, i % 3));
        }
        return list;
    }

    /** Drags a finger over the given dots (0..8, row by row) of the activity's pattern view. */
    private static void draw(BasePatternActivity activity, int... indices) {
        PatternView view = activity.patternView;
        // setup() must already have laid the view out; with zero width every touch point would be
        // 0 and only one dot could be hit.
        assertTrue(view.getWidth() > 0);
        long down = SystemClock.uptimeMillis();
        // The loop runs one step past the last index. n == 0 sends DOWN, middle steps send MOVE,
        // and the extra step repeats the last dot as UP. For dots 0, 1, 2 that is DOWN on 0, MOVE
        // to 1, MOVE to 2, UP on 2.
        for (int n = 0; n <= indices.length; n++) {
            int i = indices[Math.min(n, indices.length - 1)];
            // Dot centres of the 3x3 grid: dot 5 on a view 300 px wide gives x = (2 + 0.5) * 300 /
            // 3 = 250.
            float x = (i % 3 + 0.5f) * view.getWidth() / 3f;
            float y = (i / 3 + 0.5f) * view.getHeight() / 3f;
            int action = n == 0 ? MotionEvent.ACTION_DOWN
                    : n == indices.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares one down time and they are 10 ms apart, so the view reads them as
            // a single gesture.
            MotionEvent event = MotionEvent.obtain(down, down + n * 10, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Colours of the path lines the pattern view draws: none when it is empty or in stealth mode. */
    private static List<Integer> pathColours(PatternView view) {
        final List<Integer> colours = new ArrayList<Integer>();
        // Records each drawLine call instead of painting. Each segment between consecutive dots is
        // one line, so n dots yield n - 1 colours.
        view.onDraw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // OR-ing in Color.BLACK forces full alpha, so a path drawn with some transparency
                // still equals Color.RED.
                colours.add(paint.getColor() | Color.BLACK);
            }
        });
        return colours;
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> type) {
        // setup() creates, starts, resumes and shows the activity, so its views are measured
        // before anything is drawn on them.
        return Robolectric.buildActivity(type).setup();
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward so delayed posts, such as the one that
        // clears the path, get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void setPattern_refusesShortAndUnmatched_thenSavesIt() {
        SetPatternActivity activity = start(SetPatternActivity.class).get();

        // Three dots is below the minimum. The result is the error text, a red path of two
        // segments, and a disabled Continue button.
        draw(activity, 0, 1, 2);
        assertTrue(activity.messageText.getText().toString().contains("at least 4"));
        assertEquals(Arrays.asList(Color.RED, Color.RED), pathColours(activity.patternView));
        assertFalse(activity.rightButton.isEnabled());
        // After 2.5 s the refused pattern must be gone from the view; the test relies on the
        // clearing delay being no longer than this.
        idle(2500);
        assertTrue(pathColours(activity.patternView).isEmpty());

        // A four-dot first drawing is accepted, and the left button becomes "Redraw".
        draw(activity, 0, 1, 2, 5);
        assertEquals("Redraw", activity.leftButton.getText().toString());
        activity.rightButton.performClick(); // Continue
        assertEquals("Confirm", activity.rightButton.getText().toString());
        // The second drawing differs only in its last dot (4 instead of 5), so it is refused and
        // nothing is saved; the flag still reads its default of true.
        draw(activity, 0, 1, 2, 4);
        assertTrue(activity.messageText.getText().toString().contains("don't match"));
        assertFalse(activity.rightButton.isEnabled());
        assertTrue(prefs().getBoolean("showpatternScreen", true));

        // Redrawing the first pattern enables Confirm. Clicking it stores the pattern, writes the
        // flag false and finishes the activity.
        draw(activity, 0, 1, 2, 5);
        activity.rightButton.performClick(); // Confirm
        assertTrue(activity.isFinishing());
        assertFalse(prefs().getBoolean("showpatternScreen", true));
        // Only the exact sequence matches; 0, 1, 2, 4 shares three dots with it and still fails.
        assertTrue(PatternHasher.matchesStoredPattern(cells(0, 1, 2, 5), context));
        assertFalse(PatternHasher.matchesStoredPattern(cells(0, 1, 2, 4), context));
    }

    @Test
    public void confirmPattern_rightPatternFinishesWithOk() {
        // The pattern is stored before the activity starts, so that activity has something to
        // compare against.
        PatternHasher.storePattern(cells(6, 3, 0, 1, 2), context);
        ConfirmPatternActivity activity = start(ConfirmPatternActivity.class).get();

        draw(activity, 6, 3, 0, 1, 2);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmPattern_wrongPatternWarnsCountsAndClearsLater() {
        PatternHasher.storePattern(cells(6, 3, 0, 1, 2), context);
        ActivityController<ConfirmPatternActivity> controller = start(ConfirmPatternActivity.class);
        ConfirmPatternActivity activity = controller.get();

        draw(activity, 0, 1, 2, 5);

        assertEquals("Wrong Pattern", activity.messageText.getText().toString());
        assertEquals(Arrays.asList(Color.RED, Color.RED, Color.RED), pathColours(activity.patternView));
        // The failure sets an animation on the layout and counts one attempt without finishing.
        assertNotNull(activity.findViewById(R.id.confirmpattern_layout).getAnimation());
        assertEquals(1, activity.failedAttempts);
        assertFalse(activity.isFinishing());
        idle(2500);
        assertTrue(pathColours(activity.patternView).isEmpty());

        // recreate() destroys and rebuilds the activity; the count of 1 must survive it.
        controller.recreate();
        assertEquals(1, controller.get().failedAttempts);
    }

    @Test
    public void confirmPattern_stealthFollowsPrefAndCancelOpensLockScreen() {
        // Default preferences draw the path: four dots give three segments.
        ConfirmPatternActivity shown = start(ConfirmPatternActivity.class).get();
        draw(shown, 0, 1, 2, 5);
        assertEquals(3, pathColours(shown.patternView).size());
        // apply() updates the in-memory preferences at once, so the next activity already starts
        // in stealth mode and draws no lines.
        prefs().edit().putBoolean("pref_key_pattern_visible", false).apply();
        ConfirmPatternActivity activity = start(ConfirmPatternActivity.class).get();
        draw(activity, 0, 1, 2, 5);
        assertTrue(pathColours(activity.patternView).isEmpty());

        // The left button cancels: it finishes the activity and starts the lock screen.
        activity.leftButton.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(LockScreenAppActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetActivity_okClearsPatternCancelKeepsIt() {
        // A pattern is stored first so the effect of each button on it can be seen.
        PatternHasher.storePattern(cells(0, 4, 8, 7), context);

        ResetActivity cancelled = Robolectric.buildActivity(ResetActivity.class).setup().get();
        cancelled.findViewById(R.id.cancel_button).performClick();
        assertTrue(cancelled.isFinishing());
        assertTrue(PatternHasher.matchesStoredPattern(cells(0, 4, 8, 7), context));
        // After cancel the pattern still matches and the flag reads false rather than its default.
        assertFalse(prefs().getBoolean("showpatternScreen", true));

        ResetActivity confirmed = Robolectric.buildActivity(ResetActivity.class).setup().get();
        // OK removes the pattern, sets the flag true and shows the pattern_reset toast.
        confirmed.findViewById(R.id.ok_button).performClick();
        assertTrue(confirmed.isFinishing());
        assertFalse(PatternHasher.matchesStoredPattern(cells(0, 4, 8, 7), context));
        assertTrue(prefs().getBoolean("showpatternScreen", false));
        assertEquals(context.getString(R.string.pattern_reset), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overlayAddedWithPermissionAndRemovedOnceOnDestroy() {
        // Without overlay permission no overlay view is created.
        assertNull(start(ConfirmPatternActivity.class).get().overlay);

        // With the permission granted, both pattern activities must add an overlay, so the loop
        // checks that behaviour for each of them.
        ShadowSettings.setCanDrawOverlays(true);
        for (Class<? extends BasePatternActivity> type : Arrays.<Class<? extends BasePatternActivity>>asList(
                ConfirmPatternActivity.class, SetPatternActivity.class)) {
            ActivityController<? extends BasePatternActivity> controller = start(type);
            View overlay = controller.get().overlay;
            // idle(0) runs the posted window work, so the add and the later remove are done before
            // attachment is checked.
            idle(0);
            assertTrue(overlay.isAttachedToWindow());
            // A full pause, stop and destroy must leave the overlay detached from its window.
            controller.pause().stop().destroy();
            idle(0);
            assertFalse(overlay.isAttachedToWindow());
        }
    }
}
