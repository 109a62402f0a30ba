/*
 * Adds no behaviour of its own; it only adapts the inherited UnlockListener callback to a separate
 * interface type.
 */
package com.jalbetor.galaxynote9lockscreen.slidelock;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The lock screen's bar that opens the dialer: an UnlockBar whose completed slide goes to a
 * DialpadUnlockListener. It handles its touches in onTouchEvent, so an OnTouchListener set on it
 * that returns false still sees the press and the release.
 */
public class DialpadUnlockBar extends UnlockBar {

    public interface DialpadUnlockListener {
        void onUnlock();
    }

    public DialpadUnlockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The wrapper replaces any listener set before, because UnlockBar keeps only one; listener
     * must be non-null, since the wrapper calls it without a check.
     */
    public void setOnUnlockListener(final DialpadUnlockListener listener) {
        setOnUnlockListener(new UnlockListener() {
            @Override
            public void onUnlock() {
                listener.onUnlock();
            }
        });
    }
}
