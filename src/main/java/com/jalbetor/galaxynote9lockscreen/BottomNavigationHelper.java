/*
 * Sets a BottomNavigationView so that every item shows its label and items do not shift when one
 * is selected.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

public class BottomNavigationHelper {

    /**
     * Every item keeps its label, and the selected one does not move the others aside.
     */
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
