/*
 * Adds no members, so Fragment's defaults apply and it creates no view.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.support.v4.app.Fragment;

public class NotificationFragment extends Fragment {
}
