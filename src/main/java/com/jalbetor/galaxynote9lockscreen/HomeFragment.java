/*
 * Inflates the Home tab and wires its settings button to open LockScreenSettings.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Home tab: a button that opens the lock screen settings.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.home_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks arrive only while the view is shown, so getActivity() here is the hosting
                // activity.
                startActivity(new Intent(getActivity(), LockScreenSettings.class));
            }
        });
        return view;
    }
}
