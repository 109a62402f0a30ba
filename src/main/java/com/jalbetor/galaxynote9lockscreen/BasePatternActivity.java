/*
 * Sets up the shared pattern screen. onCreate inflates the layout and binds the message, grid and
 * buttons into protected fields for subclasses. When overlays are allowed, it also adds a thin
 * overlay window across the top of the screen. A main-thread handler runs a delayed pattern clear,
 * which subclasses schedule and cancel.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * The pattern screen shared by SetPatternActivity and ConfirmPatternActivity: a message, the
 * pattern grid and two buttons over a background image. Where the app may draw overlays it lays
 * a TouchInterceptLayout over the status bar, as the lock screen does; subclasses remove it.
 */
public class BasePatternActivity extends Activity {

    /**
     * Two seconds pass between scheduling and clearing the pattern.
     */
    private static final long CLEAR_PATTERN_DELAY_MILLIS = 2000;

    protected TextView messageText;
    protected PatternView patternView;
    protected Button leftButton;
    protected Button rightButton;
    /**
     * windowManager and overlay stay null when the overlay was not added, so code that removes the
     * overlay must check them.
     */
    protected WindowManager windowManager;
    protected TouchInterceptLayout overlay;

    private final Handler handler = new Handler();
    /**
     * Reads patternView, so it may run only after onCreate has bound that field.
     */
    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pattern_activity);
        messageText = (TextView) findViewById(R.id.message_text);
        patternView = (PatternView) findViewById(R.id.pattern_view);
        leftButton = (Button) findViewById(R.id.left_button);
        rightButton = (Button) findViewById(R.id.right_button);
        // Before M the overlay permission is granted at install. From M on it must be checked at
        // run time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            addOverlayView();
        }
    }

    private void addOverlayView() {
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From O on, only TYPE_APPLICATION_OVERLAY is allowed for app overlays; older releases use
        // the system error type.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.gravity = Gravity.TOP;
        // Not focusable, so keys stay with the activity. Not touch modal, so touches outside the
        // strip reach the windows below. In-screen layout lets the strip cover the status bar.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The strip is 50 scaled pixels tall: with scaledDensity 3 it is 150 px.
        params.height = (int) (50 * getResources().getDisplayMetrics().scaledDensity);
        params.format = PixelFormat.TRANSPARENT;
        overlay = new TouchInterceptLayout(this);
        windowManager.addView(overlay, params);
    }

    /** Clears the pattern after a short delay, replacing any clear already pending. */
    protected void schedulePatternClear() {
        // Cancels any pending clear first, so the two-second wait restarts instead of two clears
        // stacking.
        cancelPatternClear();
        handler.postDelayed(clearPatternRunnable, CLEAR_PATTERN_DELAY_MILLIS);
    }

    protected void cancelPatternClear() {
        handler.removeCallbacks(clearPatternRunnable);
    }
}
