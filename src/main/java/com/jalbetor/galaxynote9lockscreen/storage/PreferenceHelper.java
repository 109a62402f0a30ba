/*
 * One static lookup that opens the private preference file and returns the boolean under key, or
 * defaultValue when the key is absent.
 */
package com.jalbetor.galaxynote9lockscreen.storage;

import android.content.Context;

/** Reads values from the "lockscreenpreference" file. */
public class PreferenceHelper {

    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        // If the key holds a value of another type, getBoolean throws ClassCastException.
        return context.getSharedPreferences("lockscreenpreference", Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue);
    }
}
