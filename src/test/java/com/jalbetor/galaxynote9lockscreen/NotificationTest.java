/*
 * Robolectric tests for how notifications handed to NotificationService reach the list on a live
 * LockScreenAppActivity. setUp grants overlays, so the lock screen builds without asking for
 * permission, and then creates the service. post() wraps a builder's notification in a
 * StatusBarNotification, passes it straight to onNotificationPosted and idles the looper so the
 * list updates. Rows are checked by getting views from the adapter, and icon colour is read from
 * the centre pixel. ShortcutTest.install is used where a tap must find an app to launch; the test
 * without it shows a tap then starts nothing.
 */
package com.jalbetor.galaxynote9lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Icon;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetor.galaxynote9lockscreen.notification.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationTest {
    private Context context;
    private NotificationService service;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // The service is created directly and fed through onNotificationPosted, without binding to
        // the system listener framework.
        service = Robolectric.setupService(NotificationService.class);
    }

    private static Bitmap solid(int color) {
        // The bitmap is a solid 16x16, so its centre pixel (8, 8) shows its colour.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private void post(String pkg, String text, Notification.Builder builder) {
        builder.setContentTitle("From " + pkg).setContentText(text);
        // The package doubles as op package; id 1, a null tag, and zero uid, pid and post time are
        // all the list needs.
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0,
                builder.build(), Process.myUserHandle(), null, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static int iconColor(View row) {
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) row.findViewById(R.id.notification_icon)).getDrawable();
        // Works only when the row icon is a BitmapDrawable; the centre pixel is enough because the
        // test icons are solid.
        return icon.getBitmap().getPixel(8, 8);
    }

    @Test
    public void postedNotificationsAreListedAndATapOpensTheApp() {
        ShortcutTest.install(context, "com.example.chat", true, new ColorDrawable(Color.BLUE));
        Activity lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
        ListView list = lock.findViewById(R.id.notificationlist);

        post("com.example.chat", "Hello", new Notification.Builder(context, "chat")
                .setSmallIcon(Icon.createWithBitmap(solid(Color.BLUE)))
                .setLargeIcon(solid(Color.RED)));
        post("com.example.mail", "Hello", new Notification.Builder(context, "mail")
                .setSmallIcon(Icon.createWithBitmap(solid(Color.YELLOW))));

        // Rows keep posting order, so the first notification posted is row 0.
        assertEquals(2, list.getAdapter().getCount());
        TextView text = row(list, 0).findViewById(R.id.notification_text);
        // The row text is the title and the content text joined by one space.
        assertEquals("From com.example.chat Hello", text.getText().toString());
        // The large icon wins; without one the small icon is shown
        assertEquals(Color.RED, iconColor(row(list, 0)));
        assertEquals(Color.YELLOW, iconColor(row(list, 1)));

        // The older row opens its own app, not the latest one's
        list.performItemClick(row(list, 0), 0, 0);
        Intent launch = shadowOf(lock).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.chat", "com.example.chat.Main"), launch.getComponent());
        // Launching the tapped app also closes the lock screen.
        assertTrue(lock.isFinishing());
    }

    @Test
    public void tapBehindPasscodeAndPatternAsksForBoth() {
        ShortcutTest.install(context, "com.example.mail", true, new ColorDrawable(Color.BLUE));
        context.getSharedPreferences("lockscreenpreference", 0).edit()
                .putBoolean("showSetupScreen", false).putBoolean("showpatternScreen", false).commit();
        Activity lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
        ListView list = lock.findViewById(R.id.notificationlist);
        post("com.example.mail", "Hello", new Notification.Builder(context, "mail"));
        // Clears starts recorded while the lock screen was being built, so the reads below see
        // only what the tap started.
        shadowOf(lock).clearNextStartedActivities();

        list.performItemClick(row(list, 0), 0, 0);
        // The most recent start comes first
        assertEquals(ConfirmPatternActivity.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertEquals("com.example.mail", shadowOf(lock).getNextStartedActivity().getComponent().getPackageName());
        // Runs main-looper tasks due within 500 ms; the passcode screen is started only after that
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(LockAppActivity.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationWithoutIconOrTextIsListedWithItsTitleOnly() {
        Activity lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
        ListView list = lock.findViewById(R.id.notificationlist);
        post("com.example.chat", null, new Notification.Builder(context, "chat"));
        View row = row(list, 0);
        // A null content text leaves only the title and the joining space; with no icon the row
        // holds a BitmapDrawable with a null bitmap.
        assertEquals("From com.example.chat ",
                ((TextView) row.findViewById(R.id.notification_text)).getText().toString());
        assertNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.notification_icon)).getDrawable()).getBitmap());
        // Nothing to launch for that package: the lock screen stays
        shadowOf(lock).clearNextStartedActivities();
        list.performItemClick(row, 0, 0);
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void closedLockScreenNoLongerListsNotifications() {
        ActivityController<LockScreenAppActivity> closed = Robolectric.buildActivity(LockScreenAppActivity.class).setup();
        ListView list = closed.get().findViewById(R.id.notificationlist);
        // The lock screen is destroyed before the post, so the notification must not reach that
        // list's adapter.
        closed.pause().stop().destroy();
        post("com.example.chat", "Hello", new Notification.Builder(context, "chat"));
        assertEquals(0, list.getAdapter().getCount());
    }
}
