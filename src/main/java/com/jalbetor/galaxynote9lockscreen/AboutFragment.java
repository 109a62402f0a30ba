/*
 * Fills the About tab: it inflates the layout, then sets the app label and a formatted version
 * line read from the package manager.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * About tab: the app's name and version.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // onCreateView runs while the fragment is attached, so getActivity() is non-null here.
        PackageManager pm = getActivity().getPackageManager();
        ((TextView) view.findViewById(R.id.about_name)).setText(getActivity().getApplicationInfo().loadLabel(pm));
        try {
            String version = pm.getPackageInfo(getActivity().getPackageName(), 0).versionName;
            ((TextView) view.findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed.
        }
        return view;
    }
}
