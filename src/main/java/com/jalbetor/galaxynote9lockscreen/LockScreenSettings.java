/*
 * Hosts the lock screen's settings screen. The activity swaps in a preference fragment that reads
 * and writes the "lockscreenpreference" shared-preferences file. Whenever the fragment is created,
 * paused or resumed, or the user presses Back, it keeps the clock overlay service in step with the
 * "pref_lock" flag, starting the service only when drawing overlays is allowed. It also enables or
 * disables the password, pattern, gallery and background entries from stored flags, and wires
 * click handlers that open the other setup and colour screens. checkOverlayPermission and
 * onActivityResult share one request code, which ties the permission prompt to the later service
 * start.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

/**
 * The activity holds no preferences of its own; all settings logic lives in the nested fragment it
 * installs.
 */
public class LockScreenSettings extends DelegatingPreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SettingsFragment settingsFragment = new SettingsFragment();
        // replace() on android.R.id.content removes any fragment already in the root content area
        // before adding this one, so only one settings fragment is shown.
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, settingsFragment)
                .commit();
    }

    /**
     * Static and with a public no-argument constructor, so the framework can re-create it on its
     * own after a configuration change.
     */
    public static  class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Assigned in onCreate before anything reads it, and assigned again in the Back handler.
         * onPause, onResume and the change listener read "pref_lock", "showSetupScreen",
         * "showpatternScreen" and "check_gallery" through it.
         */
        PreferenceManager currentPreferenceManager;

        /**
         * Pointed at the "lockscreenpreference" file before the XML is inflated, so the widgets
         * save into the same file that lockScreenPrefs opens.
         */
        private PreferenceManager preferenceManager;

        /**
         * Direct handle to the same file; the reset handler clears everything in it through this
         * reference.
         */
        SharedPreferences lockScreenPrefs;

        /**
         * These checkbox references are looked up once after inflation, and the reset handler
         * changes their checked and enabled state directly.
         */
        private CheckBoxPreference galleryPref;

        private CheckBoxPreference appBgPref;

        private CheckBoxPreference alarmPref;

        // Asks for the overlay permission on API 23+; returns true when it is already granted.
        public boolean checkOverlayPermission(){
            // Below API 23 the overlay permission is granted at install time, so the method goes
            // straight to returning true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(getActivity())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getActivity().getPackageName()));
                    // onActivityResult matches this same request code, 10101. Returning false
                    // makes onCreate skip its own service start and leave it to that callback.
                    startActivityForResult(intent, 10101);
                    return false;
                }
            }
            return true;
        }

        /**
         * The result code is not consulted; the permission is checked again directly, and the
         * service starts only if it is now granted. Any other request code is ignored.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 10101) {
                if (Settings.canDrawOverlays(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), AnalogClockService.class));
                }
            }
        }


        /**
         * The framework uses this public empty constructor when it re-creates the fragment.
         */
        public SettingsFragment() {

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            lockScreenPrefs = getActivity().getSharedPreferences("lockscreenpreference", Context.MODE_PRIVATE);

            lockScreenPrefs.getBoolean("saveiconone",true);

            preferenceManager = getPreferenceManager();
            // This must run before addPreferencesFromResource. Otherwise the inflated preferences
            // would bind to the default preferences file instead of "lockscreenpreference".
            preferenceManager.setSharedPreferencesName("lockscreenpreference");

            addPreferencesFromResource(R.xml.locksettings_pref);

            // Registered after inflation so that onSharedPreferenceChanged can find the "password"
            // and "pref_key_set_pattern" entries it toggles.
            preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);


            // The casts assume these keys are declared as checkboxes in the XML; any other
            // preference type would throw ClassCastException here.
            alarmPref = (CheckBoxPreference) findPreference("pref_alarm");

            appBgPref = (CheckBoxPreference) findPreference("check_appbg");

            galleryPref = (CheckBoxPreference) findPreference("check_gallery");


            currentPreferenceManager = getPreferenceManager();

            // "pref_lock" defaults to true, so on a fresh install the service starts as soon as
            // the permission is granted. Without the permission, the prompt opens and the start
            // waits for onActivityResult.
            if(checkOverlayPermission()) {
                if (currentPreferenceManager.getSharedPreferences().getBoolean("pref_lock",true)) {
                    getActivity().startService(new Intent(getActivity(), AnalogClockService.class));
                } else {
                    getActivity().stopService(new Intent(getActivity(), AnalogClockService.class));
                }
            }

            getPreferenceManager().findPreference("appnotification").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Opens the system notification-access settings screen through its action
                    // string.
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    return true;
                }
            });

            getPreferenceManager().findPreference("go_to_gallery").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    Intent i = new Intent(getActivity(), GalleryActivity.class);
                    startActivity(i);
                    return true;
                }
            });

            getPreferenceManager().findPreference("password").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    Intent i = new Intent(getActivity(), SetupActivity.class);
                    startActivity(i);
                    return true;
                }
            });

            getPreferenceManager().findPreference("pref_key_set_pattern").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    Intent i = new Intent(getActivity(), SetPatternActivity.class);
                    startActivity(i);
                    return true;
                }
            });

            // A checkbox toggles and saves its new value before its click listener runs, so the
            // read below already sees the state the user just picked.
            getPreferenceManager().findPreference("check_appbg").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    // A checked box enables "background_settings" and an unchecked one disables
                    // it. If the key is absent, it counts as checked.
                    if(currentPreferenceManager.getSharedPreferences().getBoolean("check_appbg",true)){
                        getPreferenceScreen().findPreference("background_settings").setEnabled(true);
                    } else if(!currentPreferenceManager.getSharedPreferences().getBoolean("check_appbg",true)) {
                        getPreferenceScreen().findPreference("background_settings").setEnabled(false);
                    }


                    return true;
                }
            });

            // Gallery and app background exclude each other. Checking gallery enables the gallery
            // entry and disables both background entries, and unchecking reverses all three.
            getPreferenceManager().findPreference("check_gallery").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {


                    if(currentPreferenceManager.getSharedPreferences().getBoolean("check_gallery", true)){
                        getPreferenceScreen().findPreference("go_to_gallery").setEnabled(true);
                        getPreferenceScreen().findPreference("background_settings").setEnabled(false);
                        getPreferenceScreen().findPreference("check_appbg").setEnabled(false);

                    } else if(!currentPreferenceManager.getSharedPreferences().getBoolean("check_gallery", true)) {
                        getPreferenceScreen().findPreference("go_to_gallery").setEnabled(false);
                        getPreferenceScreen().findPreference("background_settings").setEnabled(true);
                        getPreferenceScreen().findPreference("check_appbg").setEnabled(true);

                    }


                    return true;
                }
            });


            findPreference("change_color").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    Intent i = new Intent(getActivity(), ColorPickerActivity.class);
                    startActivity(i);
                    return true;
                }
            });

            findPreference("change_calendarcolor").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    Intent i = new Intent(getActivity(), CalendarColorPickerActivity.class);
                    startActivity(i);
                    return true;
                }
            });




            // Resets every lock screen setting. It re-enables the setup entries, unchecks the
            // alarm box, wipes the preference file and then recomputes entry states from the
            // emptied file.
            getPreferenceManager().findPreference("reset").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    lockScreenPrefs = getActivity().getSharedPreferences("lockscreenpreference", Context.MODE_PRIVATE);

                    getPreferenceScreen().findPreference("password").setEnabled(true);

                    getPreferenceScreen().findPreference("pref_key_set_pattern").setEnabled(true);

                    // The alarm box is unchecked before the clear, so the false it saves is wiped
                    // as well and the key ends up absent.
                    alarmPref.setChecked(false);

                    // commit() writes synchronously, so the reads just below already see an empty
                    // file.
                    lockScreenPrefs.edit().clear().commit();
                    Toast.makeText(getActivity(), "Reset Successful", Toast.LENGTH_SHORT).show();

                    // The file was just cleared, so "showSetupScreen" reads as its default true.
                    // This branch therefore runs, unchecking and disabling the gallery box and
                    // re-enabling app background.
                    if(currentPreferenceManager.getSharedPreferences().getBoolean("showSetupScreen", true)){
                        getPreferenceScreen().findPreference("password").setEnabled(true);
                        getPreferenceScreen().findPreference("pref_key_set_pattern").setEnabled(true);
                        appBgPref.setEnabled(true);
                        galleryPref.setChecked(false);
                        galleryPref.setEnabled(false);

                    } else if(!currentPreferenceManager.getSharedPreferences().getBoolean("showSetupScreen", true)) {
                        getPreferenceScreen().findPreference("password").setEnabled(false);
                        getPreferenceScreen().findPreference("pref_key_set_pattern").setEnabled(false);

                    }





                    return true;
                }
            });

            findPreference("go_to_galaxys9clock").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Hands a web address to whichever app handles ACTION_VIEW; the same happens
                    // for the second link below.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.galaxys9plusdigitalclockwidget"));
                    startActivity(i);
                    return true;
                }
            });

            findPreference("go_to_galaxys9lock").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.galaxys9lockscreen"));
                    startActivity(i);
                    return true;
                }
            });

        }

        @Override
        public void onDestroy(){
            // Unregisters before super.onDestroy() so that no change callback arrives after the
            // fragment is torn down.
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
            getActivity().getSharedPreferences("lockscreenpreference", Context.MODE_PRIVATE).getBoolean("saveiconone",true);

        }

        /**
         * On leaving the screen, listening stops and the service and entry states are synced once
         * more from stored flags. Changes made on this screen therefore take effect even when it
         * is closed without pressing Back.
         */
        @Override
        public void onPause() {
            super.onPause();

            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);


            getActivity().getSharedPreferences("lockscreenpreference", Context.MODE_PRIVATE).getBoolean("saveiconone",true);





            if (currentPreferenceManager.getSharedPreferences().getBoolean("pref_lock",true)) {
                // As in onCreate, the service starts only once the overlay permission is granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), AnalogClockService.class));
                }
            } else {
                // Stopping does not depend on the overlay permission, so turning off "pref_lock"
                // always stops the service.
                getActivity().stopService(new Intent(getActivity(), AnalogClockService.class));
            }




            // "showSetupScreen" controls the password entry and "showpatternScreen" the pattern
            // entry. Both default to true, so on a fresh or reset file both entries are enabled.
            if(currentPreferenceManager.getSharedPreferences().getBoolean("showSetupScreen", true)){
                getPreferenceScreen().findPreference("password").setEnabled(true);
            } else if(!currentPreferenceManager.getSharedPreferences().getBoolean("showSetupScreen", true)) {
                getPreferenceScreen().findPreference("password").setEnabled(false);
            }

            if(currentPreferenceManager.getSharedPreferences().getBoolean("showpatternScreen", true)){
                getPreferenceScreen().findPreference("pref_key_set_pattern").setEnabled(true);
            } else if(!currentPreferenceManager.getSharedPreferences().getBoolean("showpatternScreen", true)) {
                getPreferenceScreen().findPreference("pref_key_set_pattern").setEnabled(false);
            }

            // Unlike the click handler, this sync leaves the enabled state of "check_appbg"
            // unchanged.
            if(currentPreferenceManager.getSharedPreferences().getBoolean("check_gallery", true)){
                getPreferenceScreen().findPreference("go_to_gallery").setEnabled(true);
                getPreferenceScreen().findPreference("background_settings").setEnabled(false);
            } else if(!currentPreferenceManager.getSharedPreferences().getBoolean("check_gallery", true)) {
                getPreferenceScreen().findPreference("go_to_gallery").setEnabled(false);
                getPreferenceScreen().findPreference("background_settings").setEnabled(true);
            }

        }

        @Override
        public void onResume() {
            super.onResume();

            // Registered again on each resume to match the unregister in onPause.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);



            // The root view has to be focusable and hold focus, or its OnKeyListener would not
            // receive the Back key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-up of Back is handled, once per press. Key-downs and all other
                    // keys return false and go on to normal handling.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {


                            // The manager is fetched again here so that the reads below use the
                            // fragment's current preference manager.
                            currentPreferenceManager = getPreferenceManager();
                            getActivity().getSharedPreferences("lockscreenpreference", Context.MODE_PRIVATE).getBoolean("saveiconone",true);


                            if (currentPreferenceManager.getSharedPreferences().getBoolean("pref_lock",true)) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getActivity())) {
                                    getActivity().startService(new Intent(getActivity(), AnalogClockService.class));
                                }
                            } else {
                                getActivity().stopService(new Intent(getActivity(), AnalogClockService.class));
                            }


                            if(currentPreferenceManager.getSharedPreferences().getBoolean("showSetupScreen", true)){
                                getPreferenceScreen().findPreference("password").setEnabled(true);
                            } else if(!currentPreferenceManager.getSharedPreferences().getBoolean("showSetupScreen", true)) {
                                getPreferenceScreen().findPreference("password").setEnabled(false);
                            }

                            if(currentPreferenceManager.getSharedPreferences().getBoolean("showpatternScreen", true)){
                                getPreferenceScreen().findPreference("pref_key_set_pattern").setEnabled(true);
                            } else if(!currentPreferenceManager.getSharedPreferences().getBoolean("showpatternScreen", true)) {
                                getPreferenceScreen().findPreference("pref_key_set_pattern").setEnabled(false);
                            }





                            // The service and entry states are synced before the activity
                            // finishes, and returning true consumes the key so the default Back
                            // handling does not run as well.
                            getActivity().finish();


                            return true;
                        }
                    }
                    return false;
                }
            });

            getActivity().getSharedPreferences("lockscreenpreference", Context.MODE_PRIVATE).getBoolean("saveiconone",true);


            // The same sync as in onPause runs on every resume, for example after returning from
            // the setup, pattern or gallery screens, so the entries reflect what those screens
            // stored.
            if (currentPreferenceManager.getSharedPreferences().getBoolean("pref_lock",true)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), AnalogClockService.class));
                }
            } else {
                getActivity().stopService(new Intent(getActivity(), AnalogClockService.class));
            }

            if(currentPreferenceManager.getSharedPreferences().getBoolean("showSetupScreen", true)){
                getPreferenceScreen().findPreference("password").setEnabled(true);
            } else if(!currentPreferenceManager.getSharedPreferences().getBoolean("showSetupScreen", true)) {
                getPreferenceScreen().findPreference("password").setEnabled(false);
            }

            if(currentPreferenceManager.getSharedPreferences().getBoolean("showpatternScreen", true)){
                getPreferenceScreen().findPreference("pref_key_set_pattern").setEnabled(true);
            } else if(!currentPreferenceManager.getSharedPreferences().getBoolean("showpatternScreen", true)) {
                getPreferenceScreen().findPreference("pref_key_set_pattern").setEnabled(false);
            }

            if(currentPreferenceManager.getSharedPreferences().getBoolean("check_gallery", true)){
                getPreferenceScreen().findPreference("go_to_gallery").setEnabled(true);
                getPreferenceScreen().findPreference("background_settings").setEnabled(false);
            } else if(!currentPreferenceManager.getSharedPreferences().getBoolean("check_gallery", true)) {
                getPreferenceScreen().findPreference("go_to_gallery").setEnabled(false);
                getPreferenceScreen().findPreference("background_settings").setEnabled(true);
            }

        }


        /**
         * The password and pattern entries are refreshed whatever key changed; the key argument is
         * not used.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            lockScreenPrefs = getActivity().getSharedPreferences("lockscreenpreference", Context.MODE_PRIVATE);
            lockScreenPrefs.getBoolean("saveiconone",true);

            if (currentPreferenceManager.getSharedPreferences().getBoolean("showSetupScreen", true)) {
                getPreferenceScreen().findPreference("password").setEnabled(true);
            } else if (!currentPreferenceManager.getSharedPreferences().getBoolean("showSetupScreen", true)) {
                getPreferenceScreen().findPreference("password").setEnabled(false);
            }

            if (currentPreferenceManager.getSharedPreferences().getBoolean("showpatternScreen", true)) {
                getPreferenceScreen().findPreference("pref_key_set_pattern").setEnabled(true);
            } else if (!currentPreferenceManager.getSharedPreferences().getBoolean("showpatternScreen", true)) {
                getPreferenceScreen().findPreference("pref_key_set_pattern").setEnabled(false);
            }

            // The listener removes itself after the first change. Later changes are seen only
            // after it is registered again in onResume.
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }
    }

}
