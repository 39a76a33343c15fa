/*
 * Shows a two-page swipeable screen whose pages come from MOS_PHNAPS_TabPagerAdapter, with two
 * text tabs above it, a banner ad and an interstitial ad. A tab tap moves the pager, and a swipe
 * reaches onPageSelected; both paths give the chosen tab its pressed drawable and the other tab
 * its unpressed one. Each tab tap also shows the interstitial once it has finished loading. The
 * more button closes the activity through onBackPressed.
 */
package com.evrevio.filetosdcardmovephoneapptosdcard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MOS_PHNAPS_Start_Activity extends FragmentActivity {
    ViewPager pager;
    MOS_PHNAPS_TabPagerAdapter tab_adapter;
    TextView tvTabFirst, tvTabSecond;
    boolean isclose = true;
    ImageButton more;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mos_phnaps_main_xml);


        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);


        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);
        // The screen stays on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        more = (ImageButton) findViewById(R.id.more);
        tvTabFirst = (TextView) findViewById(R.id.tvTabFirst);
        tvTabSecond = (TextView) findViewById(R.id.tvTabSecond);
        // Must run after both tab TextViews are looked up, because setViewPager sets their
        // backgrounds and would throw a NullPointerException on null fields.
        setViewPager();
        tvTabFirst.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
                tvTabFirst
                        .setBackgroundResource(R.drawable.internalapp_presed);
                tvTabSecond
                        .setBackgroundResource(R.drawable.externalapp_unpresed);
                // The interstitial loads asynchronously from onCreate, so a tap made before
                // loading completes only switches the page.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        tvTabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
                tvTabFirst
                        .setBackgroundResource(R.drawable.internalapp_unpresed);
                tvTabSecond
                        .setBackgroundResource(R.drawable.externalapp_presed);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setViewPager() {

        pager = (ViewPager) findViewById(R.id.pager);
        tab_adapter = new MOS_PHNAPS_TabPagerAdapter(this.getSupportFragmentManager());
        pager.setAdapter(tab_adapter);
        // The listener is attached only below, so this first selection fires no onPageSelected,
        // and the page 0 tab drawables are set by hand right after it.
        pager.setCurrentItem(0);
        tvTabFirst
                .setBackgroundResource(R.drawable.internalapp_presed);
        tvTabSecond
                .setBackgroundResource(R.drawable.externalapp_unpresed);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are handled, matching the two tabs, and any other
                // position leaves the tab drawables unchanged.
                if (position == 0) {
                    tvTabFirst
                            .setBackgroundResource(R.drawable.internalapp_presed);
                    tvTabSecond
                            .setBackgroundResource(R.drawable.externalapp_unpresed);
                    // Asks the adapter to refresh its pages after each selection, and how the
                    // fragments react depends on the adapter.
                    tab_adapter.notifyDataSetChanged();

                } else if (position == 1) {
                    tvTabFirst
                            .setBackgroundResource(R.drawable.internalapp_unpresed);
                    tvTabSecond
                            .setBackgroundResource(R.drawable.externalapp_presed);
                    tab_adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // FragmentActivity's back handling pops a fragment back stack entry, if one exists,
        // instead of closing, while finish closes the activity in either case.
        finish();

    }



}
