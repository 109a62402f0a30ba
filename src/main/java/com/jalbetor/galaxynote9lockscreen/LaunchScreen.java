/*
 * The settings home screen: a bottom navigation bar swaps fragments in a single frame, a banner ad
 * loads at start, and an interstitial is prepared for the more-apps tab. All five fragments are
 * created once in `onCreate` and reused on every tab switch. The selection listener handles three
 * item ids; each one recolors the item background and then shows its fragment.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

    public class LaunchScreen extends AppCompatActivity {


        private FrameLayout mainFrame;

        private BottomNavigationView bottomNav;

        private HomeFragment homeFragment;
        private SearchFragment settingsFragment;
        private MoreAppsFragment moreAppsFragment;
        private NotificationFragment secondaryFragment;
        private AboutFragment aboutFragment;
        private AdView adView;
        private InterstitialAd interstitialAd;

        /**
         * `replace` drops whatever fragment is in `mian_frame` and adds this one. No back stack
         * entry is added, so Back does not step through earlier tabs.
         */
        private void showFragment(Fragment fragment){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.mian_frame,fragment);
            transaction.commit();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.launchscreen_settings);

            mainFrame = (FrameLayout)findViewById(R.id.mian_frame);
            bottomNav = (BottomNavigationView)findViewById(R.id.main_nav);

            adView = (AdView) findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // The interstitial starts loading during `onCreate`, so it may be ready by the time
            // the more-apps tab is chosen.
            interstitialAd =new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            interstitialAd.loadAd(new AdRequest.Builder().build());



            // Every callback is empty, so a load failure or a close changes nothing in the flow.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {
                }
            });

            AppRater.trackLaunch(this);
            BottomNavigationHelper.disableShiftMode(bottomNav);

            homeFragment = new HomeFragment();
            moreAppsFragment = new MoreAppsFragment();
            settingsFragment = new SearchFragment();
            secondaryFragment = new NotificationFragment();
            aboutFragment = new AboutFragment();

            // The home fragment is shown first, and this also runs again when the activity is
            // recreated.
            showFragment(homeFragment);

            bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    switch (item.getItemId()){
                        case R.id.nav_home:
                            bottomNav.setItemBackgroundResource(R.color.colorPrimary);
                            showFragment(homeFragment);
                            return  true;

                        case R.id.nav_moreapps:
                            bottomNav.setItemBackgroundResource(R.color.colorExtra2);
                            // The interstitial is tried only on the more-apps tab and only when
                            // isLoaded() returns true. The fragment is shown either way.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                            showFragment(moreAppsFragment);
                            return  true;

                        case R.id.nav_about:
                            bottomNav.setItemBackgroundResource(R.color.colorAccent);
                            showFragment(aboutFragment);
                            return  true;

                        // Returning false for an unhandled id leaves that item unselected.
                        default:
                            return false;
                    }
                }
            });
        }

    }
