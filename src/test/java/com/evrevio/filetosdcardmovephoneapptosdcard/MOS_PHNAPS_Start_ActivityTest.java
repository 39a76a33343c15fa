/*
 * Robolectric tests of the main activity's wiring after setup: the layout views, the pager and its
 * tab adapter, the interstitial ad, the keep-screen-on flag and the two tab views. The tab
 * backgrounds swap between pressed and unpressed drawables whether a tab is clicked or the pager
 * changes page. The tests read fields such as pager, tab_adapter, tvTabFirst and mInterstitialAd
 * directly, so those fields must stay visible to this package.
 */
package com.evrevio.filetosdcardmovephoneapptosdcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MOS_PHNAPS_Start_ActivityTest {
	private MOS_PHNAPS_Start_Activity activity;

	@Before
	public void setUp() {
		// A new activity for each test, taken through create, start and resume.
		activity = Robolectric.buildActivity(MOS_PHNAPS_Start_Activity.class)
				.setup().get();
	}

	/**
	 * Compares the resource ids the backgrounds were created from, read through the shadow
	 * drawables.
	 */
	private void assertTabs(int first, int second) {
		assertEquals(first, shadowOf(activity.tvTabFirst.getBackground())
				.getCreatedFromResId());
		assertEquals(second, shadowOf(activity.tvTabSecond.getBackground())
				.getCreatedFromResId());
	}

	@Test
	public void startShowsMainScreenWithInternalPageFirst() {
		assertNotNull(activity.findViewById(R.id.adView));
		assertNotNull(activity.findViewById(R.id.more));
		assertEquals(activity.pager, activity.findViewById(R.id.pager));
		assertTrue(activity.tab_adapter.getItem(0) instanceof MOS_PHNAPS_Internal);
		assertTrue(activity.tab_adapter.getItem(1) instanceof MOS_PHNAPS_External);
		assertEquals(0, activity.pager.getCurrentItem());
		// Holds because the ad's loadAd marks it loaded at once, so this shows that setup called
		// loadAd.
		assertTrue(activity.mInterstitialAd.isLoaded());
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTabs(R.drawable.internalapp_presed, R.drawable.externalapp_unpresed);
	}

	@Test
	public void tabClickShowsItsPage() {
		activity.tvTabSecond.performClick();
		assertEquals(1, activity.pager.getCurrentItem());
		assertTabs(R.drawable.internalapp_unpresed, R.drawable.externalapp_presed);
		activity.tvTabFirst.performClick();
		assertEquals(0, activity.pager.getCurrentItem());
		assertTabs(R.drawable.internalapp_presed, R.drawable.externalapp_unpresed);
	}

	@Test
	public void selectingPageSetsTabBackgrounds() {
		// No tab is clicked here, so the backgrounds must follow the pager's own page changes.
		activity.pager.setCurrentItem(1);
		assertTabs(R.drawable.internalapp_unpresed, R.drawable.externalapp_presed);
		activity.pager.setCurrentItem(0);
		assertTabs(R.drawable.internalapp_presed, R.drawable.externalapp_unpresed);
	}

	@Test
	public void moreButtonClosesScreen() {
		activity.findViewById(R.id.more).performClick();
		assertTrue(activity.isFinishing());
	}
}
