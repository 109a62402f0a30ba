/*
 * Records where a press began and, on release, compares the total displacement on each axis to
 * report at most one swipe per gesture; intermediate moves are ignored.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a drag from press to release longer than SWIPE_DISTANCE pixels into a
 * swipe in the drag's main direction. Subclasses override the directions they act on.
 */
public class SwipeListener implements View.OnTouchListener {
    private static final int SWIPE_DISTANCE = 100;
    private float downX;
    private float downY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so a view that moves under the finger does not
                // distort the measured distance.
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Horizontal wins ties: dx=150, dy=-120 gives a right swipe, while dx=40, dy=-300
                // gives an up swipe.
                if (Math.abs(dx) >= Math.abs(dy)) {
                    // The threshold is strict and in pixels, so a drag of exactly 100 px reports
                    // nothing.
                    if (dx > SWIPE_DISTANCE) {
                        onSwipeRight();
                    } else if (dx < -SWIPE_DISTANCE) {
                        onSwipeLeft();
                    }
                } else if (dy > SWIPE_DISTANCE) {
                    onSwipeDown();
                } else if (dy < -SWIPE_DISTANCE) {
                    onSwipeUp();
                }
                break;
        }
        // Every event is consumed, including ACTION_DOWN, which is needed for the matching
        // ACTION_UP to reach this listener.
        return true;
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }
}
