/*
 * A two-pass setup kept as a small state machine over two fields: firstPattern holds the accepted
 * first drawing and confirming tells which pass is running. The PatternView callbacks judge each
 * finished drawing and enable or disable the right button. The button clicks move to the second
 * pass, restart, or store the pattern and close. The view, buttons, message text, overlay and
 * clear scheduling are inherited from BasePatternActivity.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.os.Bundle;
import android.view.View;

import com.jalbetor.galaxynote9lockscreen.storage.PatternHasher;

import java.util.List;

/**
 * Sets the unlock pattern: a pattern of at least 4 dots is drawn, Continue, drawn again, Confirm.
 * The pattern is then stored (PatternHasher), which turns the pattern lock on.
 */
public class SetPatternActivity extends BasePatternActivity implements PatternView.OnPatternListener {

    /**
     * Checked only on the first pass; the second drawing only has to equal the first.
     */
    private static final int MIN_PATTERN_SIZE = 4;

    /** The first drawing, null until one of at least 4 dots is drawn. */
    private List<PatternView.Cell> firstPattern;
    /** True once Continue was pressed and the pattern is being drawn again. */
    private boolean confirming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is its own listener, so the four callbacks below drive all state changes.
        patternView.setOnPatternListener(this);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no drawing is accepted the left button reads Cancel and closes without
                // saving; otherwise, including during confirmation, it restarts from scratch.
                if (firstPattern == null) {
                    finish();
                } else {
                    startOver();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press moves to the confirmation pass, and Confirm stays disabled until
                // a matching drawing arrives.
                if (!confirming) {
                    confirming = true;
                    patternView.clearPattern();
                    messageText.setText("Draw the pattern again to confirm");
                    rightButton.setText("Confirm");
                    rightButton.setEnabled(false);
                } else {
                    // Reached only while confirming with the button enabled, which
                    // onPatternDetected allows only after a match, so the stored pattern is the
                    // confirmed one.
                    PatternHasher.storePattern(firstPattern, SetPatternActivity.this);
                    finish();
                }
            }
        });
        // The first screen and a Redraw share one reset path, so both show the same texts and
        // button states.
        startOver();
    }

    /**
     * Drops any accepted drawing and leaves the first pass, so the next drawing is judged as a new
     * first pattern.
     */
    private void startOver() {
        firstPattern = null;
        confirming = false;
        patternView.clearPattern();
        messageText.setText("Draw an unlock pattern of at least " + MIN_PATTERN_SIZE + " dots");
        leftButton.setText("Cancel");
        rightButton.setText("Continue");
        rightButton.setEnabled(false);
    }

    private void showWrong(String message) {
        messageText.setText(message);
        patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
        schedulePatternClear();
    }

    @Override
    public void onPatternStart(List<PatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        // On the confirmation pass the size is not checked again: only a drawing equal to
        // firstPattern, cell for cell and in the same order, is accepted, so a reversed path
        // fails.
        if (confirming) {
            if (pattern.equals(firstPattern)) {
                messageText.setText("Your new unlock pattern");
                rightButton.setEnabled(true);
            } else {
                showWrong("Patterns don't match, try again");
            }
        } else if (pattern.size() < MIN_PATTERN_SIZE) {
            // A short first drawing is refused and firstPattern stays unset, so Continue remains
            // disabled.
            showWrong("Connect at least " + MIN_PATTERN_SIZE + " dots, try again");
        } else {
            // Accepting the drawing enables Continue and turns the left button into Redraw.
            firstPattern = pattern;
            messageText.setText("Pattern recorded");
            leftButton.setText("Redraw");
            rightButton.setEnabled(true);
        }
        // Placed after the branches so it announces whichever message was just set, for every
        // outcome.
        PatternHasher.announce(messageText, messageText.getText());
    }

    @Override
    public void onPatternCleared() {
        // Makes the same base-class call as onPatternReset.
        cancelPatternClear();
    }

    @Override
    public void onPatternReset() {
        // A new drawing replaces the one shown, so it must be judged before going on.
        cancelPatternClear();
        // Any new drawing disables the right button until onPatternDetected judges it.
        rightButton.setEnabled(false);
        // On the confirmation pass firstPattern is kept so retries compare against it; on the
        // first pass the earlier accepted drawing is dropped.
        if (!confirming) {
            firstPattern = null;
            leftButton.setText("Cancel");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // overlay and windowManager are inherited; the view is removed only when one was added.
        if (overlay != null) {
            windowManager.removeView(overlay);
        }
    }
}
