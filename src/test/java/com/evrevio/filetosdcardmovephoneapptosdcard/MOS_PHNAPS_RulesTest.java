/*
 * Robolectric tests of both pages' static size formatter, of item ordering, and of
 * MOS_PHNAPS_Log's debug switch. ShadowLog records android.util.Log calls so that the output can
 * be checked.
 */
package com.evrevio.filetosdcardmovephoneapptosdcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The sizes, the ordering and the debug log that the lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class MOS_PHNAPS_RulesTest {

	/**
	 * true means SI units (base 1000, kB), false means binary units (base 1024, KiB). Below the
	 * base the count stays in whole bytes, and at the base it gets one decimal.
	 */
	@Test
	public void humanReadableByteCountAtTheUnitsEdge() {
		assertEquals("999 B", MOS_PHNAPS_Internal.humanReadableByteCount(999, true));
		assertEquals("1.0 kB", MOS_PHNAPS_Internal.humanReadableByteCount(1000, true));
		assertEquals("1023 B", MOS_PHNAPS_External.humanReadableByteCount(1023, false));
		assertEquals("1.0 KiB", MOS_PHNAPS_External.humanReadableByteCount(1024, false));
	}

	/**
	 * Only the name differs between items, and the icon is null, which compareTo does not touch.
	 */
	private MOS_PHNAPS_Item item(String name) {
		return new MOS_PHNAPS_Item(null, name, "com.example." + name, "1", "1 B", "/data/app/");
	}

	@Test
	public void itemsOrderByLabelIgnoringCase() {
		assertTrue(item("banana").compareTo(item("Cherry")) < 0);
		assertTrue(item("Cherry").compareTo(item("banana")) > 0);
		try {
			// A null name makes compareTo throw IllegalArgumentException, and the test requires
			// that exception.
			item(null).compareTo(item("banana"));
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void logWritesOnlyInDebugMode() {
		Throwable t = new Throwable();
		MOS_PHNAPS_Log.d("mos", "d");
		MOS_PHNAPS_Log.e("mos", "e", t);
		assertTrue(ShadowLog.getLogsForTag("mos").isEmpty());
		// isDebugMode is static and shared by every test, so the finally block resets it to keep
		// the other tests silent.
		MOS_PHNAPS_Log.isDebugMode = true;
		try {
			MOS_PHNAPS_Log.d("mos", "d");
			MOS_PHNAPS_Log.d("mos", "d", t);
			MOS_PHNAPS_Log.e("mos", "e");
			MOS_PHNAPS_Log.e("mos", "e", t);
			MOS_PHNAPS_Log.i("mos", "i");
			MOS_PHNAPS_Log.i("mos", "i", t);
			MOS_PHNAPS_Log.w("mos", "w");
			MOS_PHNAPS_Log.w("mos", "w", t);
			MOS_PHNAPS_Log.v("mos", "v");
			MOS_PHNAPS_Log.v("mos", "v", t);
		} finally {
			MOS_PHNAPS_Log.isDebugMode = false;
		}
		int[] types = { Log.DEBUG, Log.DEBUG, Log.ERROR, Log.ERROR, Log.INFO, Log.INFO,
				Log.WARN, Log.WARN, Log.VERBOSE, Log.VERBOSE };
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("mos");
		assertEquals(types.length, logs.size());
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], logs.get(i).type);
			// Calls at odd indexes passed t and must carry it; calls at even indexes must carry
			// null.
			assertEquals(i % 2 == 1 ? t : null, logs.get(i).throwable);
		}
	}
}
