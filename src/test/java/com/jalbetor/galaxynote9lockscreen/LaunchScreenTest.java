/*
 * Robolectric tests for the LaunchScreen activity. Each test builds a fresh activity with
 * launch(), then drives it by clicking views and idling the main looper, so fragment transactions
 * and dialog clicks posted there have run before anything is asserted. The helpers read the
 * fragment in the main frame, the background of the selected nav item and the next intent the
 * shadow activity recorded. The rate-prompt tests depend on a launch count that builds up across
 * launch() calls within one test, so launchUntilPrompt must begin before that count reaches
 * AppRater.LAUNCHES_UNTIL_PROMPT.
 */
package com.jalbetor.galaxynote9lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {

    /**
     * Store details prefix; tests append a package name to it to build the expected intent data
     * string.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    private LaunchScreen launch() {
        // setup() runs create, start, resume and visible, so the returned activity already has its
        // layout and first fragment attached.
        return Robolectric.buildActivity(LaunchScreen.class).setup().get();
    }

    private Fragment shown(LaunchScreen activity) {
        // The id is spelled as the layout declares it; it is the container that the bottom
        // navigation swaps fragments into.
        return activity.getSupportFragmentManager().findFragmentById(R.id.mian_frame);
    }

    private void selectTab(LaunchScreen activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the fragment transaction the click posted; without it shown() could still
        // return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertItemColour(LaunchScreen activity, int item, int colour) {
        ColorDrawable background = (ColorDrawable) activity.findViewById(item).getBackground();
        // Both sides are resolved colour ints, so a resource id is never compared with a colour;
        // the cast holds only while the item background is a ColorDrawable.
        assertEquals(ContextCompat.getColor(activity, colour), background.getColor());
    }

    private String storeUrlOpenedBy(LaunchScreen activity, int button) {
        activity.findViewById(button).performClick();
        // getNextStartedActivity removes the recorded intent it returns, so each call accounts for
        // exactly one click.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** Launches until the rate prompt shows, checking it does not before; gives the last launch. */
    private LaunchScreen launchUntilPrompt() {
        // Runs LAUNCHES_UNTIL_PROMPT - 1 launches that must show no dialog; if the constant were
        // 3, launches 1 and 2 assert null and the launch below is the third, which must prompt.
        for (int i = 1; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
            launch();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        LaunchScreen activity = launch();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return activity;
    }

    private void click(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        // which is one of the AlertDialog.BUTTON_* constants; idling lets the handler and
        // dismissal that the click posted finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsOnHomeWithNavAndBanner() {
        LaunchScreen activity = launch();

        assertTrue(shown(activity) instanceof HomeFragment);
        BottomNavigationView nav = activity.findViewById(R.id.main_nav);
        assertEquals(3, nav.getMenu().size());
        assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_LABELED, nav.getLabelVisibilityMode());
        // A positive height shows the navigation was laid out, not only inflated.
        assertTrue(nav.getHeight() > 0);
        assertTrue(activity.findViewById(R.id.adView).isShown());

        // The settings button on the home fragment must start LockScreenSettings by explicit
        // component.
        activity.findViewById(R.id.home_settings).performClick();
        assertEquals(LockScreenSettings.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nativeAdHolderRegistersItsContainer() {
        View container = new View(RuntimeEnvironment.getApplication());
        NativeAdViewHolder holder = new NativeAdViewHolder(container);
        holder.setNativeAd(new NativeAd() {
            public Object a() {
                return null;
            }
        });
        // The ad object's body does not matter here; setNativeAd must store the holder in the
        // static holders map under its container view.
        assertSame(holder, NativeAdViewHolder.holders.get(container));
    }

    @Test
    public void tabsShowTheirFragmentsAndColours() {
        LaunchScreen activity = launch();

        // Each tab is checked for three things: the fragment it shows, the background colour of
        // the selected item and, on more apps, the store page each button opens.
        selectTab(activity, R.id.nav_moreapps);
        assertTrue(shown(activity) instanceof MoreAppsFragment);
        assertItemColour(activity, R.id.nav_moreapps, R.color.colorExtra2);
        assertEquals(STORE + "com.example.galaxys9plusdigitalclockwidget",
                storeUrlOpenedBy(activity, R.id.moreapps_clock));
        assertEquals(STORE + "com.example.galaxys9lockscreen",
                storeUrlOpenedBy(activity, R.id.moreapps_lock));

        selectTab(activity, R.id.nav_about);
        assertTrue(shown(activity) instanceof AboutFragment);
        assertItemColour(activity, R.id.nav_about, R.color.colorAccent);
        assertEquals("Lock Screen",
                ((TextView) activity.findViewById(R.id.about_name)).getText().toString());
        assertEquals("Version 1.0",
                ((TextView) activity.findViewById(R.id.about_version)).getText().toString());

        selectTab(activity, R.id.nav_home);
        assertTrue(shown(activity) instanceof HomeFragment);
        assertItemColour(activity, R.id.nav_home, R.color.colorPrimary);
    }

    @Test
    public void rateAsksAtTheLaunchCountAndOpensTheStorePage() {
        LaunchScreen activity = launchUntilPrompt();
        // The positive button must open the app's own store page and dismiss the dialog.
        click(AlertDialog.BUTTON_POSITIVE);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE + activity.getPackageName(), intent.getDataString());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void laterAsksAgainAfterAsManyLaunchesAndNoNeverAsksAgain() {
        launchUntilPrompt();
        click(AlertDialog.BUTTON_NEUTRAL);
        // Clears the record of the first, dismissed dialog; otherwise the null checks in the
        // second launchUntilPrompt would still see it.
        ShadowAlertDialog.reset();

        // A second prompt after another full count shows that the neutral button restarts the
        // count instead of ending the prompts.
        launchUntilPrompt();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        click(AlertDialog.BUTTON_NEGATIVE);
        // Makes LAUNCHES_UNTIL_PROMPT + 1 more launches, more than any count needs; the latest
        // dialog staying the same object shows that no prompt was built after the negative button.
        for (int i = 0; i <= AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
            launch();
        }
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
    }
}
