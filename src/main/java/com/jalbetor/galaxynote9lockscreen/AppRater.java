/*
 * Counts launches in private preferences and, from the fifth launch on, shows a rating dialog on
 * every call. Rate and no both set the never flag, after which trackLaunch returns at once. Later
 * resets the count, so the prompt waits another five launches.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been launched often enough.
 */
public class AppRater {
    static final String PREFS = "apprater";
    static final String KEY_COUNT = "launch_count";
    static final String KEY_NEVER = "dont_show_again";
    static final int LAUNCHES_UNTIL_PROMPT = 5;

    public static void trackLaunch(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_NEVER, false)) {
            return;
        }
        // Example: a stored count of 4 becomes 5 and the dialog shows. Dismissing it without
        // pressing a button leaves 5, so the next launch shows it again at 6.
        int count = prefs.getInt(KEY_COUNT, 0) + 1;
        // apply() writes to disk in the background, but the in-memory value is updated at once.
        prefs.edit().putInt(KEY_COUNT, count).apply();
        if (count < LAUNCHES_UNTIL_PROMPT) {
            return;
        }

        // The dialog is built on the given context, so that context must be one that can show a
        // dialog, such as an activity.
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_NEVER, true).apply();
                        // Opens the app's own store page through whichever app handles the link.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putInt(KEY_COUNT, 0).apply();
                    }
                })
                .setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_NEVER, true).apply();
                    }
                })
                .show();
    }
}
