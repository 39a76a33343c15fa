/*
 * Gives the main screen's pager two fragment pages, a new MOS_PHNAPS_Internal at position 0 and a
 * MOS_PHNAPS_External at every other position, and fixes the count at 2.
 */
package com.evrevio.filetosdcardmovephoneapptosdcard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two pages of the main screen: the internal apps at 0 and the external apps at 1.
 */
public class MOS_PHNAPS_TabPagerAdapter extends FragmentPagerAdapter {

	public MOS_PHNAPS_TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return new MOS_PHNAPS_Internal();
		}
		return new MOS_PHNAPS_External();
	}

	@Override
	public int getCount() {
		return 2;
	}
}
