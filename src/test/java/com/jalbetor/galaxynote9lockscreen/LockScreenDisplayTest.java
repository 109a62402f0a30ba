/*
 * Robolectric tests, with native graphics so bitmaps hold real pixels, for what
 * LockScreenAppActivity shows and how it reacts to the system. Each test writes options into the
 * "lockscreenpreference" file before building the activity, since they are read at creation. It
 * then feeds in battery broadcasts, the next-alarm setting, the overlay permission or a call state
 * and checks the resulting views and the window manager. Clock text is compared against both the
 * build time that lockScreen() records in shownAt and the current time, so a minute rolling over
 * during a test does not fail it.
 */
package com.jalbetor.galaxynote9lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenDisplayTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Options are written with commit(), so they are in place before the next lockScreen() reads
     * them.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("lockscreenpreference", 0);
    private long shownAt;

    private Activity lockScreen() {
        // Recorded before the build, so the clock text formatted during setup falls between
        // shownAt and the "now" used in assertShowsNow.
        shownAt = System.currentTimeMillis();
        return Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // The text as the pattern gives it at the time the lock screen was shown (or now, past a minute's turn).
    private void assertShowsNow(String pattern, String actual) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String now = format.format(new Date());
        // Example: shown at 10:59:59.9 and checked at 11:00:00.1, text "10\n59" matches the first
        // format and "11\n00" would match the second; the failure message is the actual text.
        assertTrue(actual, actual.equals(format.format(new Date(shownAt))) || actual.equals(now));
    }

    private static void sendBattery(int level, int scale) {
        // The battery line is expected to show level * 100 / scale as a percentage, so level 3 of
        // scale 4 gives "75%".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", scale));
        // Idling delivers the broadcast to the activity's receiver before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int wallpaperOf(Activity activity) {
        // getCreatedFromResId gives the drawable resource the background was loaded from, so it
        // can be compared with R.drawable ids.
        return shadowOf(activity.findViewById(R.id.bgimageview).getBackground()).getCreatedFromResId();
    }

    private static boolean hasStatusBarOverlay() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // getViews lists only views that are added and not yet removed, so the same scan also
        // shows removal when the activity is destroyed.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof TouchInterceptLayout) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachClockStyleShowsTimeDateBatteryAndWallpaper() {
        // Defaults: DigitalClock One, 24 h, Wallpaper One, no shortcut bar
        Activity one = lockScreen();
        // With scale 100 the level is the percentage itself.
        sendBattery(57, 100);
        assertShowsNow("HH\nmm", text(one, R.id.clock));
        assertShowsNow("E, d MMM, yyyy", text(one, R.id.calendar));
        assertEquals("57%", text(one, R.id.textViewBatteryInfo));
        // Clock Three's separate battery line stays hidden for the other styles.
        assertEquals(View.GONE, one.findViewById(R.id.clock3textViewBatteryInfo).getVisibility());
        assertEquals(R.drawable.galaxynote9wallpapers_one, wallpaperOf(one));
        assertEquals(View.GONE, one.findViewById(R.id.appshortcutlayout).getVisibility());

        // Style Two with pref_hr true is expected as one-line "hh:mm", where the default style
        // uses "HH" and "mm" on two lines.
        prefs.edit().putString("digitalclock_settings", "DigitalClock Two").putBoolean("pref_hr", true)
                .putString("background_settings", "Wallpaper Seven").commit();
        Activity two = lockScreen();
        sendBattery(3, 4);
        assertShowsNow("hh:mm", text(two, R.id.clock));
        assertShowsNow("E, d MMM, yyyy", text(two, R.id.calendar));
        assertEquals("75%", text(two, R.id.textViewBatteryInfo));
        assertEquals(R.drawable.galaxynote9wallpapers_seven, wallpaperOf(two));

        // Clock Three swaps in a second layout that splits hours, minutes and calendar into their
        // own views, coloured from hex strings: "#FF0000" parses to Color.RED and "#00FF00" to
        // Color.GREEN.
        prefs.edit().putString("digitalclock_settings", "DigitalClock Three").putBoolean("pref_hr", false)
                .putString("background_settings", "Wallpaper Twelve")
                .putString("clock_color", "#FF0000").putString("calendar_color", "#00FF00").commit();
        Activity three = lockScreen();
        sendBattery(20, 100);
        assertEquals(View.GONE, three.findViewById(R.id.digitalclock_layout).getVisibility());
        assertEquals(View.VISIBLE, three.findViewById(R.id.digitalclock_layout2).getVisibility());
        assertShowsNow("HH", text(three, R.id.hours));
        assertShowsNow(" mm", text(three, R.id.minutes));
        assertShowsNow("E,  \n  d MMM ", text(three, R.id.clock3calendar));
        assertEquals("20%", text(three, R.id.clock3textViewBatteryInfo));
        assertEquals(View.GONE, three.findViewById(R.id.textViewBatteryInfo).getVisibility());
        assertEquals(R.drawable.galaxynote9wallpapers_twelve, wallpaperOf(three));
        assertEquals(Color.RED, ((TextView) three.findViewById(R.id.hours)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) three.findViewById(R.id.minutes)).getCurrentTextColor());
        assertEquals(Color.GREEN, ((TextView) three.findViewById(R.id.clock3calendar)).getCurrentTextColor());
    }

    @Test
    public void alarmLineShowsAlarmOffOrTheNextAlarm() {
        // With NEXT_ALARM_FORMATTED unset the line reads "ALARM OFF"; once set, it shows the value
        // in upper case with a leading space.
        assertEquals("ALARM OFF", text(lockScreen(), R.id.alarmtext));

        Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "Mon 7:30 am");
        assertEquals(" MON 7:30 AM", text(lockScreen(), R.id.alarmtext));
    }

    @Test
    public void galleryImageReplacesTheWallpaperAndShortcutBarShows() {
        // A 6x4 blue image is PNG-encoded and stored as Base64 under gallerypreference/image_data,
        // where the activity reads it when check_gallery is on.
        Bitmap image = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        app.getSharedPreferences("gallerypreference", 0).edit()
                .putString("image_data", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)).commit();
        prefs.edit().putBoolean("check_gallery", true).putBoolean("pref_shortcutbar", true).commit();

        Activity activity = lockScreen();
        ImageView background = (ImageView) activity.findViewById(R.id.bgimageview);
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        assertEquals(6, shown.getWidth());
        // A width of 6 and a blue bottom-right pixel at (5, 3) show that the stored image itself
        // was decoded and displayed.
        assertEquals(Color.BLUE, shown.getPixel(5, 3));
        // The gallery image is set as the drawable and the wallpaper background is cleared, so
        // only one of them shows.
        assertNull(background.getBackground());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appshortcutlayout).getVisibility());
    }

    @Test
    public void statusBarOverlayIsAddedWherePermittedOrOnceGranted() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<LockScreenAppActivity> permitted = Robolectric.buildActivity(LockScreenAppActivity.class).setup();
        assertTrue(hasStatusBarOverlay());
        // Destroying the activity must take the overlay out of the window manager again.
        permitted.pause().stop().destroy();
        assertFalse(hasStatusBarOverlay());

        ShadowSettings.setCanDrawOverlays(false);
        Activity activity = lockScreen();
        assertFalse(hasStatusBarOverlay());
        // Without the permission the activity shows a toast and asks, with request code 4545, for
        // the overlay settings screen of its own package.
        assertEquals("Please give my app this permission!", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4545, asked.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), asked.intent.getData());

        ShadowSettings.setCanDrawOverlays(true);
        // The permission is granted before RESULT_OK is delivered, so the overlay is expected to
        // appear while the result is handled.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(hasStatusBarOverlay());
    }

    @Test
    public void doubleTapToasts() {
        prefs.edit().putString("locktype_settings", "Slide To Unlock").commit();
        View window = lockScreen().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs at the same point, 150 ms apart, fall within the platform double-tap
        // timeout, so the gesture is read as a double tap.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 200, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 200, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 100, 200, 0));

        assertEquals("Double tapped", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offHookCallClosesTheLockScreen() {
        ActivityController<LockScreenAppActivity> closed = Robolectric.buildActivity(LockScreenAppActivity.class).setup();
        // A first instance is built and destroyed before the tested one, so the call-state check
        // also covers an instance that has already closed.
        closed.pause().stop().destroy();
        Activity activity = lockScreen();
        assertFalse(activity.isFinishing());

        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(activity.isFinishing());
        // Only the live instance finishes; the destroyed one is left untouched.
        assertFalse(closed.get().isFinishing());
    }
}
