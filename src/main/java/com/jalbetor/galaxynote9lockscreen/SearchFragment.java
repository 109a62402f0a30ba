/*
 * An empty support-library Fragment that adds nothing to Fragment's defaults.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.support.v4.app.Fragment;

public class SearchFragment extends Fragment {
}
