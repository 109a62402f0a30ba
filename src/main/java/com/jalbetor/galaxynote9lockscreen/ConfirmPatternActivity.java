/*
 * Runs the pattern lock screen: the user draws a pattern, `PatternHasher` checks it against the
 * stored one, and a match finishes with `RESULT_OK`. A mismatch shows an error, shakes the layout,
 * vibrates and counts the failure. That counter survives recreation through the saved instance
 * state. In `onCreate` the background comes either from a gallery image that `GalleryActivity`
 * saves as Base64 under "image_data" in "gallerypreference", or from a bundled wallpaper named by
 * "background_settings". When the user leaves by choice and the keyguard is not restricting input,
 * the activity relaunches itself on top. `messageText`, `patternView`, `leftButton`,
 * `rightButton`, `windowManager` and `overlay` are inherited from `BasePatternActivity`.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalbetor.galaxynote9lockscreen.storage.PatternHasher;
import com.jalbetor.galaxynote9lockscreen.storage.PreferenceHelper;

import java.util.List;

public class ConfirmPatternActivity extends BasePatternActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        PatternView.OnPatternListener
{

    /**
     * Holds the "lockscreenpreference" file; this activity also registers itself on it as the
     * change listener.
     */
    private SharedPreferences prefs;
    ImageView backgroundImage;
    /**
     * Mirrors "check_gallery" and is refreshed by `onSharedPreferenceChanged`.
     */
    private boolean useGallery;
    private boolean useAppBackground;
    /**
     * Holds the last drawable resolved from `wallpaperName`; `resolveWallpaperRes` changes it only
     * when the name matches.
     */
    private int wallpaperRes;
    private String wallpaperName;

    /**
     * The number of incorrect attempts.
     */
    protected int failedAttempts;

    // Brings this activity back to the front when the device is not locked.
    private void bringAppToFront() {
        // While the keyguard restricts input nothing happens; only an unlocked device gets the
        // relaunch.
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (!keyguardManager.inKeyguardRestrictedInputMode()) {
            Log.d("TAG", "====Bringging Application to Front====");
            //it is not locked move to front
            Intent startMain = new Intent(this,ConfirmPatternActivity.class);
            // `SINGLE_TOP` plus `CLEAR_TOP` reuses the running instance and removes activities
            // above it, instead of stacking a second lock screen.
            startMain.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 and no flags; a cancelled `PendingIntent` is only printed, not
            // retried.
            PendingIntent intent = PendingIntent.getActivity(this, 0, startMain, 0);
            try {
                intent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the display name in `wallpaperName` to a bundled drawable, for example "Wallpaper
     * Three" to `galaxynote9wallpapers_three`. `wallpaperName` must be non-null because `equals`
     * is called on it. An unknown name leaves `wallpaperRes` as it was, which is 0 on the first
     * call.
     */
    private int resolveWallpaperRes() {
        if (wallpaperName.equals("Wallpaper One"))
            wallpaperRes = R.drawable.galaxynote9wallpapers_one;
        else if (wallpaperName.equals("Wallpaper Two"))
            wallpaperRes = R.drawable.galaxynote9wallpapers_two;
        else if (wallpaperName.equals("Wallpaper Three"))
            wallpaperRes = R.drawable.galaxynote9wallpapers_three;
        else if (wallpaperName.equals("Wallpaper Four"))
            wallpaperRes = R.drawable.galaxynote9wallpapers_four;
        else if (wallpaperName.equals("Wallpaper Five"))
            wallpaperRes = R.drawable.galaxynote9wallpapers_five;
        else if (wallpaperName.equals("Wallpaper Six"))
            wallpaperRes = R.drawable.galaxynote9wallpapers_six;
        else if (wallpaperName.equals("Wallpaper Seven"))
            wallpaperRes = R.drawable.galaxynote9wallpapers_seven;
        else if (wallpaperName.equals("Wallpaper Eight"))
            wallpaperRes = R.drawable.galaxynote9wallpapers_eight;
        else if (wallpaperName.equals("Wallpaper Nine"))
            wallpaperRes = R.drawable.galaxynote9wallpapers_nine;
        else if (wallpaperName.equals("Wallpaper Ten"))
            wallpaperRes = R.drawable.galaxynote9wallpapers_ten;
        else if (wallpaperName.equals("Wallpaper Eleven"))
            wallpaperRes = R.drawable.galaxynote9wallpapers_eleven;
        else if (wallpaperName.equals("Wallpaper Twelve"))
            wallpaperRes = R.drawable.galaxynote9wallpapers_twelve;
        return wallpaperRes;
    }


    @Override
    public void onPatternStart(List<PatternView.Cell> pattern) {


    }


    /**
     * A correct pattern ends the activity at once; a wrong one sets the message, switches the view
     * to the Wrong style, schedules a clear, announces the text for accessibility and then runs
     * the shake-and-vibrate feedback.
     */
    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        if (verifyPattern(pattern)) {
            finishWithSuccess();
        } else {
            messageText.setText("Wrong Pattern");
            patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            // `onPatternCleared` and `onPatternReset` both cancel this pending clear.
            schedulePatternClear();
            PatternHasher.announce(messageText, messageText.getText());
            showWrongPatternFeedback();

        }
    }


    /**
     * Delegates to `PatternHasher`; being protected, a subclass can replace the check.
     */
    protected boolean verifyPattern(List<PatternView.Cell> pattern) {
        return PatternHasher.matchesStoredPattern(pattern, this);
    }


    /**
     * Returning to Correct mode makes the next attempt draw normally after a wrong one.
     */
    @Override
    public void onPatternCleared() {
        cancelPatternClear();
        patternView.setDisplayMode(PatternView.DisplayMode.Correct);
    }


    @Override
    public void onPatternReset() {
        cancelPatternClear();
    }


    /**
     * Handles only request code 0 with data: it looks up the picked image's file path through the
     * `MediaStore` `DATA` column and decodes that file into the background view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null,
                    null);
            // Only the first row is read; `moveToFirst` must run before `getString`.
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            ImageView imageView = (ImageView) findViewById(R.id.bgimageview);
            imageView.setImageBitmap(BitmapFactory.decodeFile(picturePath));
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `super.onCreate` runs first, and the inherited views are used right after it.
        super.onCreate(savedInstanceState);

        messageText.setText("Please Draw Pattern To Unlock");

        // Stealth mode is the inverse of the pattern-visible preference, so the drawn path is
        // hidden when that preference is off.
        patternView.setInStealthMode(isStealthMode());

        patternView.setOnPatternListener(this);


        leftButton.setText("Cancel");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();

            }
        });
        rightButton.setText("Forgot Pattern");
        // The forgot-pattern button gets a listener but starts hidden.
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPatternClicked();

            }
        });

        PatternHasher.announce(messageText, messageText.getText());

        // A fresh start begins at zero failures; a recreated activity reads back the count stored
        // under "num_failed_attempts".
        if (savedInstanceState == null) {
            failedAttempts = 0;
        } else {
            failedAttempts = savedInstanceState.getInt("num_failed_attempts");
        }
        // Wallpaper
        backgroundImage = (ImageView) findViewById(R.id.bgimageview);
        prefs = getSharedPreferences("lockscreenpreference", MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);
        // The gallery image takes priority over the bundled wallpaper. If the gallery is chosen
        // but no image was saved, neither background is set.
        if (prefs.getBoolean("check_gallery", false) == true) {

            SharedPreferences galleryPrefs = getSharedPreferences("gallerypreference", MODE_PRIVATE);

            // A missing key returns the empty default, which skips decoding when no image has been
            // stored.
            if (!galleryPrefs.getString("image_data", "").equalsIgnoreCase("")) {

                // "image_data" holds Base64 PNG bytes written by GalleryActivity.
                byte[] imageBytes = Base64.decode(galleryPrefs.getString("image_data", ""), Base64.DEFAULT);
                Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                backgroundImage.setImageBitmap(bmp);
                // `CENTER_CROP` fills the view keeping the aspect ratio and trims whatever
                // overflows.
                backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            }
        } else {
            // Here "check_appbg" defaults to true, so with no saved choice the bundled wallpaper
            // is shown, starting with "Wallpaper One".
            if (prefs.getBoolean("check_appbg", true) == true) {
                    wallpaperName = prefs.getString("background_settings", "Wallpaper One");
                    wallpaperRes = resolveWallpaperRes();
                    backgroundImage.setBackgroundResource(wallpaperRes);
            }
        }
        // Calling the listener by hand with a null key fills `useGallery` and `useAppBackground`
        // once, since registration only reports later changes.
        this.onSharedPreferenceChanged(prefs, null);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // `removeView` throws `IllegalArgumentException` for a view that is not attached, so that
        // case is only printed; `overlay` is nulled either way.
        if (windowManager != null && overlay != null) {
            try {
                windowManager.removeView(overlay);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            overlay = null;
        }
        // Reached with a non-null `overlay` only when `windowManager` was null, so the application
        // context's window manager is used instead.
        if (overlay != null) {

            WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(overlay);
        }
    }


    /**
     * Logs Back and Home, then returns false without calling super. The activity's default
     * key-down handling is skipped and the event is reported as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("Test", "Back");
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.d("Test", "HOME");
        }

        return false;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in `onCreate`.
        outState.putInt("num_failed_attempts", failedAttempts);
    }


    /**
     * Ignores which key changed and re-reads both flags from `prefs`, defaulting each to false.
     */
    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences,
            String key) {
        useGallery = prefs.getBoolean("check_gallery", false);
        useAppBackground = prefs.getBoolean("check_appbg", false);

    }


    /**
     * The system calls this when the user leaves by choice, such as pressing Home; the lock screen
     * then tries to come back to the front.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        bringAppToFront();
    }


    protected boolean isStealthMode() {
        // The visible-pattern preference falls back to `PatternHasher.DEFAULT_ENABLED` when unset.
        return !PreferenceHelper.getBoolean("pref_key_pattern_visible",
                PatternHasher.DEFAULT_ENABLED, this);
    }


    protected void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Only wrong patterns reported through `onPatternDetected` reach here, so `failedAttempts`
     * counts exactly those. The whole `confirmpattern_layout` shakes and the device vibrates for
     * 500 ms.
     */
    protected void showWrongPatternFeedback() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.confirmpattern_layout);
        layout.startAnimation(anim);

        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);
        failedAttempts++;
    }


    protected void onCancelClicked() {
        // `finish` does not end this method, so the lock screen activity is still started after
        // it.
        finish();
        Intent lockScreenIntent = new Intent(ConfirmPatternActivity.this, LockScreenAppActivity.class);
        startActivity(lockScreenIntent);
    }


    /**
     * Opens `ResetActivity`, then closes this screen with a distinct result code.
     */
    protected void onForgotPatternClicked() {
        Intent intent = new Intent(this, ResetActivity.class);
        startActivity(intent);
        // RESULT_FIRST_USER is distinct from RESULT_OK and RESULT_CANCELED, so the caller can tell
        // that a reset was requested.
        setResult(RESULT_FIRST_USER);

        finish();
    }

}
