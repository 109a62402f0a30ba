/*
 * Robolectric tests for the LockScreenSettings activity, whose preference fragment fills
 * android.R.id.content. open() builds the activity and keeps its fragment and ListView. click()
 * finds a row by preference key and performs an item click on that position, which is how the
 * preference list dispatches a tap. Service starts and stops are read from the shadow application,
 * and each read consumes one record. setUp grants the overlay permission, so only the first test
 * goes through the permission request.
 */
package com.jalbetor.galaxynote9lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenSettingsTest {

    /**
     * Every key the screen must hold; each one is looked up with findPreference.
     */
    private static final String[] KEYS = {"pref_lock", "pref_alarm", "check_appbg", "check_gallery",
            "go_to_gallery", "background_settings", "digitalclock_settings", "locktype_settings",
            "pref_hr", "pref_shortcutbar", "pref_unlocksound", "pref_sound", "password",
            "pref_key_set_pattern", "pref_key_pattern_visible", "change_color", "change_calendarcolor",
            "appnotification", "reset", "go_to_galaxys9clock", "go_to_galaxys9lock"};

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("lockscreenpreference", 0);
    private LockScreenSettings activity;
    private PreferenceFragment fragment;
    private ListView list;

    @Before
    public void setUp() {
        // With overlays allowed, opening the screen makes no permission request; the first test
        // revokes this before opening.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void open() {
        activity = Robolectric.buildActivity(LockScreenSettings.class).setup().get();
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // The list lives in the fragment's view, so it exists only after setup() has created that
        // view.
        list = (ListView) fragment.getView().findViewById(android.R.id.list);
    }

    private boolean enabled(String key) {
        return fragment.findPreference(key).isEnabled();
    }

    private void click(String key) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                // A null view is enough here, because the list dispatches the click by position to
                // that row's preference.
                list.performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        // Fails when no row carries the key, for example when the preference is absent from the
        // adapter.
        throw new AssertionError("no row " + key);
    }

    private String serviceStarted() {
        Intent service = shadowOf(app).getNextStartedService();
        // null when no service start was recorded; otherwise it is the started class name.
        return service == null ? null : service.getComponent().getClassName();
    }

    @Test
    public void showsEveryEntryAndStartsLockServiceOnceOverlayIsAllowed() {
        ShadowSettings.setCanDrawOverlays(false);
        open();
        assertNotNull(activity.findViewById(android.support.v7.appcompat.R.id.action_bar));
        for (String key : KEYS) {
            assertNotNull(key, fragment.findPreference(key));
        }
        ListAdapter adapter = list.getAdapter();
        boolean ad = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView binds every row, including the ad row, so binding errors surface; the same
            // loop records whether any row is an AdPreference.
            adapter.getView(i, null, list);
            ad |= adapter.getItem(i) instanceof AdPreference;
        }
        assertTrue(ad);

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // Request code 10101 identifies the overlay permission request when its result arrives.
        assertEquals(10101, request.requestCode);

        // Not before the permission is granted, on resume or on leaving
        assertNull(serviceStarted());
        // A second instance, built while permission is still denied, is resumed and paused without
        // starting the service.
        Robolectric.buildActivity(LockScreenSettings.class).setup().pause();
        assertNull(serviceStarted());
        // A cancelled result with the permission still off starts nothing; only a granted
        // permission followed by RESULT_OK starts AnalogClockService.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(serviceStarted());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(AnalogClockService.class.getName(), serviceStarted());
    }

    @Test
    public void lockOffStopsTheService() {
        prefs.edit().putBoolean("pref_lock", false).commit();
        open();

        // With pref_lock false and overlays already allowed, opening the screen only stops
        // AnalogClockService; it starts no activity and no service.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(serviceStarted());
        assertEquals(AnalogClockService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void resetEmptiesTheFileAndSaysSo() {
        // reset empties the whole file, so showSetupScreen false is gone as well, and the password
        // entry becomes enabled again.
        prefs.edit().putString("password", "1234").putBoolean("showSetupScreen", false)
                .putString("clock_color", "Red").commit();
        open();

        click("reset");

        assertTrue(prefs.getAll().isEmpty());
        assertEquals("Reset Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(enabled("password"));
    }

    @Test
    public void entriesFollowTheStoredFlagsAndToggles() {
        // Both setup flags stored as false disable the password and pattern entries; go_to_gallery
        // is off because check_gallery is not set.
        prefs.edit().putBoolean("showSetupScreen", false).putBoolean("showpatternScreen", false).commit();
        open();
        assertFalse(enabled("password"));
        assertFalse(enabled("pref_key_set_pattern"));
        assertFalse(enabled("go_to_gallery"));
        assertTrue(enabled("background_settings"));

        // Turning check_gallery on enables go_to_gallery and disables the wallpaper list and
        // check_appbg; turning it off again restores all three.
        click("check_gallery");
        assertTrue(enabled("go_to_gallery"));
        assertFalse(enabled("background_settings"));
        assertFalse(enabled("check_appbg"));

        click("check_gallery");
        assertFalse(enabled("go_to_gallery"));
        assertTrue(enabled("background_settings"));
        assertTrue(enabled("check_appbg"));

        click("check_appbg");
        // Reading with a default of true shows the click stored false, so check_appbg was on
        // before; background_settings goes disabled with it.
        assertFalse(prefs.getBoolean("check_appbg", true));
        assertFalse(enabled("background_settings"));
    }

    @Test
    public void entriesOpenTheirScreens() {
        open();

        click("password");
        assertEquals(SetupActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click("appnotification");
        // The notification-listener settings screen is started by its action string.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void wallpaperDialogShowsIconsAndStoresTheChoice() {
        open();
        click("background_settings");
        // Idling lets the click finish showing the wallpaper dialog before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = dialog.getListView();
        ListAdapter adapter = rows.getAdapter();
        // There are 12 rows, each with its own non-zero icon resource; with no wallpaper stored
        // yet, only row 0 is checked.
        assertEquals(12, adapter.getCount());
        Set<Integer> icons = new HashSet<Integer>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, rows);
            int icon = shadowOf(((ImageView) row.findViewById(R.id.listitem_icon)).getDrawable())
                    .getCreatedFromResId();
            assertNotEquals(0, icon);
            icons.add(icon);
            assertEquals(i == 0, ((CheckedTextView) row.findViewById(R.id.listitem_text)).isChecked());
        }
        assertEquals(12, icons.size());
        assertEquals(R.drawable.galaxynote9wallpapers_three, shadowOf(((ImageView) adapter.getView(2, null, rows)
                .findViewById(R.id.listitem_icon)).getDrawable()).getCreatedFromResId());

        // Choosing row 2 stores its label "Wallpaper Three" under background_settings.
        rows.performItemClick(adapter.getView(2, null, rows), 2, adapter.getItemId(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper Three", prefs.getString("background_settings", null));
    }
}
