/*
 * Tests with native graphics, so bitmaps and drawing use real pixels. They drive
 * ColorPickerActivity and CalendarColorPickerActivity through touches and clicks on buttons found
 * by label. Then they check the hex text, the layout background, drawn pixels, the saved
 * preferences, and the colours the lock screen applies.
 */
package com.jalbetor.galaxynote9lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPickerTest {

    private static final int ORANGE = 0xFFFF8800; // res/drawable/palette.png
    private static final int TEAL = 0xFF008080;   // res/drawable/palettebar.png

    /**
     * Sends only ACTION_DOWN at view-relative coordinates, with no matching up; the tests expect
     * the picker to pick on the press.
     */
    private static void touch(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The event is recycled after dispatch, so it must not be kept.
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Text matching is a case-insensitive contains search under linearLayout; the first match
        // is clicked, and a missing label throws IndexOutOfBoundsException.
        activity.findViewById(R.id.linearLayout).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static String code(Activity activity) {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    private static int background(Activity activity) {
        // Assumes the background is a ColorDrawable; any other drawable throws ClassCastException.
        return ((ColorDrawable) activity.findViewById(R.id.linearLayout).getBackground()).getColor();
    }

    @Test
    public void touchPicksFromPaletteAndPaletteButtonSwapsIt() {
        // visible() is needed for layout to give the picker a nonzero size, which the next
        // assertion checks.
        Activity activity = Robolectric.buildActivity(ColorPickerActivity.class).setup().visible().get();
        View picker = activity.findViewById(R.id.colorPickerView);
        int w = picker.getWidth(), h = picker.getHeight();
        assertTrue(w > 0 && h > 0);
        // The first layout picks the centre, on the orange disc.
        assertEquals("#FF8800", code(activity));
        assertEquals(ORANGE, background(activity));

        // The Palette button swaps the image; touching the centre now picks from the bar.
        click(activity, "Palette");
        touch(picker, w / 2, h / 2);
        assertEquals("#008080", code(activity));
        assertEquals(TEAL, background(activity));

        // Above the bar is transparent (the disc would be there): nothing is picked.
        int aboveBar = h / 2 - Math.min(w, h) * 3 / 10;
        // Example: w=480, h=800 gives min 480, offset 144, and aboveBar 400-144=256, which is
        // outside the bar but on the disc.
        touch(picker, w / 2, aboveBar);
        // A point off the view (as "Random point" may give on a narrow screen): nothing either.
        ((ColorPickerView) picker).setSelectorPoint(w + 50, h / 2);
        // Neither the transparent touch nor the off-view selector point changed the text or the
        // background.
        assertEquals("#008080", code(activity));
        assertEquals(TEAL, background(activity));

        click(activity, "Palette");
        // After swapping back, the same point lies on the disc and picks its colour.
        touch(picker, w / 2, aboveBar);
        assertEquals("#FF8800", code(activity));
    }

    @Test
    public void selectorButtonSwapsTheRingDrawnAtThePick() {
        Activity activity = Robolectric.buildActivity(ColorPickerActivity.class).setup().visible().get();
        View picker = activity.findViewById(R.id.colorPickerView);
        int x = picker.getWidth() / 2, y = picker.getHeight() / 2;
        // The ring of wheel.png / wheel_dark.png is 9 px above its centre.
        assertEquals(0xFFFFFFFF, drawn(picker).getPixel(x, y - 9));
        // The centre shows the picked colour, while the ring pixel shows the selector image.
        assertEquals(ORANGE, drawn(picker).getPixel(x, y));

        // Each Selector click swaps the ring image, so two clicks must restore white.
        click(activity, "Selector");
        assertEquals(0xFF333333, drawn(picker).getPixel(x, y - 9));
        click(activity, "Selector");
        assertEquals(0xFFFFFFFF, drawn(picker).getPixel(x, y - 9));
    }

    private static Bitmap drawn(View view) {
        // A fresh bitmap on every call, so each assertion sees the current drawing.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void backSavesClockColourAndLockScreenUsesIt() {
        ColorPickerActivity activity = Robolectric.buildActivity(ColorPickerActivity.class).setup().visible().get();
        View picker = activity.findViewById(R.id.colorPickerView);
        click(activity, "Palette");
        touch(picker, picker.getWidth() / 2, picker.getHeight() / 2);
        // Back saves the picked colour as its hex string and finishes the activity.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals("#008080", activity.getSharedPreferences("lockscreenpreference", 0).getString("clock_color", null));
        // Grants overlay drawing before the lock screen is built, so the test does not depend on
        // the overlay permission.
        ShadowSettings.setCanDrawOverlays(true);
        Activity lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
        // The lock screen's clock takes its text colour from the stored hex.
        assertEquals(TEAL, ((TextView) lock.findViewById(R.id.clock)).getCurrentTextColor());
    }

    @Test
    public void calendarPickerBackSavesCalendarColourAndSaveState() {
        CalendarColorPickerActivity activity =
                Robolectric.buildActivity(CalendarColorPickerActivity.class).setup().visible().get();
        // Back without a touch saves the colour picked at the centre on first layout.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals("#FF8800", activity.getSharedPreferences("lockscreenpreference", 0).getString("calendar_color", null));
        // The calendar picker also sets "savestate" when backing out.
        assertTrue(activity.getSharedPreferences("lockscreenpreference", 0).getBoolean("savestate", false));
        ShadowSettings.setCanDrawOverlays(true);
        Activity lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
        // The lock screen's calendar takes its text colour from the stored "calendar_color".
        assertEquals(ORANGE, ((TextView) lock.findViewById(R.id.calendar)).getCurrentTextColor());
    }
}
