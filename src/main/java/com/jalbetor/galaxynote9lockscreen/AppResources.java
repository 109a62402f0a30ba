/*
 * Gathers the styleable id arrays through which the custom preference classes read their
 * attributes.
 */
package com.jalbetor.galaxynote9lockscreen;

/**
 * Resource ids the custom preferences look up.
 */
public class AppResources {

    public static final class StyleableIds {
        // One attribute: entryImages, a string array of image file names.
        public static final int[] ImageListPreference = R.styleable.ImageListPreference;
    }
}
