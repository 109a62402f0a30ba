/*
 * Static helpers around one preference file. storePattern and clearStoredPattern write the hash
 * and the flag in one edit, and matchesStoredPattern hashes a drawing again and compares strings,
 * so both sides must use the same hash. announce only forwards to accessibility.
 */
package com.jalbetor.galaxynote9lockscreen.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;

import com.jalbetor.galaxynote9lockscreen.PatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Keeps the unlock pattern in "lockscreenpreference" as a Base64 SHA-1 of its cells, never the
 * cells themselves, together with the "showpatternScreen" flag (false = a pattern is set).
 */
public class PatternHasher {

    /** Default of "pref_key_pattern_visible": the drawn path is shown. */
    public static final boolean DEFAULT_ENABLED = true;

    private static final String KEY_PATTERN_SHA1 = "pattern_sha1";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lockscreenpreference", Context.MODE_PRIVATE);
    }

    /** SHA-1 of one byte per cell (row * 3 + column), Base64 encoded. */
    private static String hash(List<PatternView.Cell> pattern) {
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < bytes.length; i++) {
            // This assumes 3 columns, so on a 3x3 grid each cell gets a value from 0 to 8: cells
            // (0,0),(0,1),(1,1),(2,2) give bytes 0,1,4,8. Order matters, so the reversed path
            // 8,4,1,0 hashes differently.
            bytes[i] = (byte) (pattern.get(i).getRow() * 3 + pattern.get(i).getColumn());
        }
        try {
            // NO_WRAP keeps the result on one line so that string equality works; every Java
            // platform must provide SHA-1, so the checked exception is rethrown unchecked.
            return Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores the pattern's hash and turns the pattern lock on. */
    public static void storePattern(List<PatternView.Cell> pattern, Context context) {
        // apply updates memory at once and writes to disk in the background, and both keys change
        // in the same edit.
        prefs(context).edit()
                .putString(KEY_PATTERN_SHA1, hash(pattern))
                .putBoolean("showpatternScreen", false)
                .apply();
    }

    public static boolean matchesStoredPattern(List<PatternView.Cell> pattern, Context context) {
        // With no stored hash, getString returns null and equals gives false, so no drawing
        // matches while no pattern is set.
        return hash(pattern).equals(prefs(context).getString(KEY_PATTERN_SHA1, null));
    }

    /** Removes the stored pattern and turns the pattern lock off. */
    public static void clearStoredPattern(Context context) {
        prefs(context).edit()
                .remove(KEY_PATTERN_SHA1)
                .putBoolean("showpatternScreen", true)
                .apply();
    }

    public static void announce(View view, CharSequence text) {
        view.announceForAccessibility(text);
    }
}
