/*
 * Covers the lock screen's app-shortcut slots. Fake packages go into Robolectric's package
 * manager. An empty slot opens that slot's own app-list activity; picking an entry stores the
 * package name and icon under keys with the slot's suffix and restarts the lock screen, which
 * shows the saved bitmap. A filled slot launches its app and then the passcode screen, a slot
 * whose app was removed reopens the list, and a long press empties the slot. Native graphics mode
 * gives the icon bitmaps real pixels that can be read back.
 */
package com.jalbetor.galaxynote9lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShortcutTest {
    /**
     * Package picked in most tests; install() gives it the label "notes".
     */
    private static final String NOTES = "com.example.notes";
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("lockscreenpreference", 0);
        // Every test has overlay permission. Background work runs inline so list loading needs no
        // threads.
        ShadowSettings.setCanDrawOverlays(true);
        // doInBackground runs at once; onPostExecute still waits for the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Registers a package, its icon, and a label taken from its last dotted segment
     * ("com.example.notes" gives "notes"). Only launchable packages get a MAIN/LAUNCHER activity,
     * named pkg + ".Main", which the launch test expects as the started component.
     */
    static void install(Context context, String pkg, boolean launchable, Drawable icon) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        pm.installPackage(info);
        pm.setApplicationIcon(pkg, icon);
        if (launchable) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * A square bitmap of one colour, so any pixel in it can be checked.
     */
    private static Drawable solid(int color, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
    }

    /**
     * The slot must hold a BitmapDrawable, otherwise the cast throws.
     */
    private static Bitmap slot(Activity lock, int id) {
        return ((BitmapDrawable) ((ImageView) lock.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Opens the app list from an empty slot, picks NOTES and returns the lock screen it starts. */
    private Activity pick(int slotId, Class<? extends Activity> listClass) {
        // A package with no launcher activity, so the list can be shown to leave it out.
        install(context, "com.example.daemon", false, solid(Color.BLACK, 8));
        Activity lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
        lock.findViewById(slotId).performClick();
        Intent listIntent = shadowOf(lock).getNextStartedActivity();
        assertEquals(listClass.getName(), listIntent.getComponent().getClassName());

        // The list is built from the exact intent the lock screen sent. Idling runs onPostExecute,
        // which fills in the adapter.
        Activity list = Robolectric.buildActivity(listClass, listIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView listView = list.findViewById(android.R.id.list);
        // Stays -1 if NOTES is missing from the list, and then getView below fails.
        int position = -1;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            String pkg = ((ApplicationInfo) listView.getAdapter().getItem(i)).packageName;
            assertFalse(pkg.equals("com.example.daemon"));
            if (pkg.equals(NOTES)) position = i;
        }
        // Inflates the row for NOTES to check the label it shows.
        TextView label = listView.getAdapter().getView(position, null, listView).findViewById(R.id.app_name);
        assertEquals("notes", label.getText().toString());
        // Clicking the row must start the lock screen and finish the list. The lock screen is then
        // built from that intent and returned.
        listView.performItemClick(null, position, position);

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LockScreenAppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(list.isFinishing());
        return Robolectric.buildActivity(LockScreenAppActivity.class, next).setup().get();
    }

    @Test
    public void pickedAppIsStoredAndShownInItsSlot() {
        install(context, NOTES, true, solid(Color.GREEN, 8));
        Activity lock = pick(R.id.shortcuticonone, AllAppsActivity.class);
        assertEquals(NOTES, prefs.getString("packagename", null));
        assertTrue(prefs.contains("bitmapimage"));
        // The centre pixel of the 8x8 icon is (4, 4).
        assertEquals(Color.GREEN, slot(lock, R.id.shortcuticonone).getPixel(4, 4));
    }

    @Test
    public void rotatingWhileTheListLoadsClosesTheOldDialog() {
        List<Runnable> loading = new ArrayList<>();
        // Collects the background tasks without running them, so recreate() happens while loading
        // is still pending.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        ActivityController<AllAppsActivity> list = Robolectric.buildActivity(AllAppsActivity.class).setup().recreate();
        // The first instance's progress dialog must be closed after recreation. The queued tasks
        // then run, and the new instance still gets its adapter.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        loading.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ListView) list.get().findViewById(android.R.id.list)).getAdapter());
    }

    @Test
    public void adaptiveIconIsDrawnIntoTheSlotBitmap() {
        Drawable layer = solid(Color.MAGENTA, 108);
        // The background and foreground layers are both magenta, so the centre is magenta whatever
        // mask is applied.
        install(context, NOTES, true, new AdaptiveIconDrawable(new ColorDrawable(Color.MAGENTA), layer));
        Activity lock = pick(R.id.shortcuticontwo, AllAppsActivity_Two.class);
        // The second slot's preference keys end in "two".
        assertEquals(NOTES, prefs.getString("packagenametwo", null));
        Bitmap icon = slot(lock, R.id.shortcuticontwo);
        assertEquals(Color.MAGENTA, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    /**
     * Writes a slot's package and image keys directly, as if an app had been picked earlier. The
     * suffix "" is the first slot; "three" or "five" name others.
     */
    private void fillSlot(String suffix) {
        install(context, NOTES, true, solid(Color.GREEN, 8));
        prefs.edit().putString("packagename" + suffix, NOTES).putString("bitmapimage" + suffix,
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==").commit();
    }

    @Test
    public void filledSlotLaunchesItsAppThenThePasscodeScreen() {
        fillSlot("");
        // Setup is marked done, so the follow-up after the launch goes to LockAppActivity.
        prefs.edit().putBoolean("showSetupScreen", false).commit();
        Activity lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
        lock.findViewById(R.id.shortcuticonone).performClick();
        Intent launch = shadowOf(lock).getNextStartedActivity();
        assertEquals(new ComponentName(NOTES, NOTES + ".Main"), launch.getComponent());
        assertTrue(lock.isFinishing());
        // The passcode screen starts after a delay; 500 ms is enough for it to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(LockAppActivity.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void slotOfARemovedAppOpensTheList() {
        fillSlot("five");
        // Deleting the package leaves the slot unable to launch it, so the click opens
        // AllAppsActivity_Five instead.
        shadowOf(context.getPackageManager()).deletePackage(NOTES);
        Activity lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
        lock.findViewById(R.id.shortcuticonfive).performClick();
        assertEquals(AllAppsActivity_Five.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressEmptiesTheSlot() {
        fillSlot("three");
        Activity lock = Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
        ImageView three = lock.findViewById(R.id.shortcuticonthree);
        // The long press must be consumed. It removes both keys and restores the appshortcut
        // drawable, so the next click opens the list again.
        assertTrue(three.performLongClick());
        assertFalse(prefs.contains("packagenamethree") || prefs.contains("bitmapimagethree"));
        assertEquals(R.drawable.appshortcut, shadowOf(three.getDrawable()).getCreatedFromResId());
        three.performClick();
        assertEquals(AllAppsActivity_Three.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }
}
