/*
 * Replaces a text field's displayed text with MaskedText, a live view of the source in which every
 * character reads as MASK.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every character of a passcode field as a mask sign, so the typed digits stay hidden.
 */
public class PasswordMaskTransformation extends PasswordTransformationMethod {
    private static final char MASK = '\u2022';

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedText(source);
    }

    /**
     * Wraps the source rather than copying it, so its length follows edits and caret positions
     * still match.
     */
    private static class MaskedText implements CharSequence {
        private final CharSequence source;

        MaskedText(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return MASK;
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Sub-sequences stay masked and keep the matching length.
            return new MaskedText(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            // Builds one mask per source character: a four-digit passcode gives four mask
            // characters.
            StringBuilder masked = new StringBuilder();
            for (int i = 0; i < length(); i++) {
                masked.append(MASK);
            }
            return masked.toString();
        }
    }
}
