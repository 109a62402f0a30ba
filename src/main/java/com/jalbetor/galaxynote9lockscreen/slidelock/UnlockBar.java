/*
 * Overrides SeekBar's touch handling as a gate: the press decides whether the gesture belongs to
 * the thumb, that decision is kept in thumbHeld, and only then do events reach SeekBar and move
 * the progress.
 */
package com.jalbetor.galaxynote9lockscreen.slidelock;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Slide-to-unlock bar: the thumb is dragged along the track; released at UNLOCK_PERCENT of the
 * track or further it calls the listener once, and either way the thumb returns to the start.
 * A press away from the thumb moves nothing, so tapping the track cannot unlock.
 */
public class UnlockBar extends SeekBar {
    /**
     * Compared directly against the progress, which setMax(100) turns into a percentage.
     */
    private static final int UNLOCK_PERCENT = 90;
    private UnlockListener listener;
    private boolean thumbHeld;

    public interface UnlockListener {
        void onUnlock();
    }

    public UnlockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    public void setOnUnlockListener(UnlockListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Decided only on the press and kept for the whole gesture, so a finger that slides
            // off the thumb mid-drag still moves it.
            thumbHeld = onThumb(event.getX());
        }
        // A press off the thumb is still taken, so the whole gesture comes here, but moves nothing.
        if (!thumbHeld) {
            return true;
        }
        // SeekBar's own handling moves the progress to follow the finger.
        super.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // ACTION_CANCEL resets without unlocking; with no listener set, a full slide just
            // snaps back.
            if (action == MotionEvent.ACTION_UP && getProgress() >= UNLOCK_PERCENT && listener != null) {
                listener.onUnlock();
            }
            // Runs after the listener, so the listener still sees the progress at release.
            setProgress(0);
        }
        return true;
    }

    private boolean onThumb(float x) {
        // The thumb is drawn shifted by the left padding less the thumb offset; a thumb's width of
        // slack on each side leaves room for a finger.
        Rect thumb = getThumb().getBounds();
        // Example: with paddingLeft 20, thumb offset 10 and bounds 0 to 40 (width 40), thumbX is x
        // - 10 and the accepted range is -40 to 80, so presses at x from -30 to 90 hold the thumb.
        float thumbX = x - getPaddingLeft() + getThumbOffset();
        return thumbX >= thumb.left - thumb.width() && thumbX <= thumb.right + thumb.width();
    }
}
