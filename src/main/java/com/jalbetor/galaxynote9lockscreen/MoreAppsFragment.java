/*
 * Inflates the More apps tab and gives each entry a click that opens a fixed store page URL.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * More apps tab: each entry opens an app's store page.
 */
public class MoreAppsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moreapps, container, false);
        openOnClick(view.findViewById(R.id.moreapps_clock),
                "https://play.google.com/store/apps/details?id=com.example.galaxys9plusdigitalclockwidget");
        openOnClick(view.findViewById(R.id.moreapps_lock),
                "https://play.google.com/store/apps/details?id=com.example.galaxys9lockscreen");
        return view;
    }

    /**
     * The listener captures the URL. Each click sends an ACTION_VIEW intent, handled by whichever
     * installed app claims the link, such as the store app or a browser.
     */
    private void openOnClick(View entry, final String url) {
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
