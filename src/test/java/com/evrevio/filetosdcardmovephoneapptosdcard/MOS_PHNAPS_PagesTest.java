/*
 * Robolectric tests that start MOS_PHNAPS_Start_Activity against a shadow package manager filled
 * with made-up packages, then inspect the two page fragments through the tags the pager gives
 * them. The helpers install packages, start the activity, poll until both pages' static
 * isTaskRunning flags are clear, and read rows through the list adapters. One test captures the
 * AsyncTask scans and runs them by hand, using semaphores to interleave them with view recreation.
 * Another builds real APKs with the aapt tool so that isMovable can read their manifests.
 */
package com.evrevio.filetosdcardmovephoneapptosdcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/** The two pages as the started activity holds them: the scans, the rows and the move. */
@RunWith(RobolectricTestRunner.class)
public class MOS_PHNAPS_PagesTest {
	/**
	 * Gives each test new files for sizes and APKs, and removes them afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MOS_PHNAPS_Start_Activity activity;

	/**
	 * The version comes from the label length, so "banana" and "Cherry" both give "2.6". Each
	 * package also gets a plain ColorDrawable as its icon, so its row has one to show.
	 */
	private void install(String packageName, CharSequence label, String sourceDir,
			String publicSourceDir) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = packageName;
		pi.versionName = "2." + label.length();
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = packageName;
		pi.applicationInfo.sourceDir = sourceDir;
		pi.applicationInfo.publicSourceDir = publicSourceDir;
		pi.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.installPackage(pi);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setApplicationIcon(packageName, new ColorDrawable());
	}

	/** Starts the app and waits until both pages have scanned. */
	private void start() throws InterruptedException {
		activity = Robolectric.buildActivity(MOS_PHNAPS_Start_Activity.class)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Polls at most 1000 times at 10 ms, about ten seconds, and idles the main looper on each
		// pass so that results posted by the scans are delivered. When the limit runs out it stops
		// without failing, and the test's own assertions then catch it.
		for (int i = 0; i < 1000 && (MOS_PHNAPS_Internal.isTaskRunning
				|| MOS_PHNAPS_External.isTaskRunning); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Depends on FragmentPagerAdapter tagging its fragments "android:switcher:<pager
	 * id>:<position>".
	 */
	private Fragment page(int position) {
		return activity.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.pager + ":" + position);
	}

	private ListView list(int position) {
		return (ListView) page(position).getView().findViewById(
				R.id.lvApplications);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Only a's public path names a real file, 1500 bytes long; the other paths do not exist. The
	 * apps are spread over /data/app, /mnt/asec and /system/app, which the page tests expect to
	 * split two internal, one external and one on neither page.
	 */
	private void installSample() throws Exception {
		File apk = tmp.newFile();
		new RandomAccessFile(apk, "rw").setLength(1500);
		install("com.example.a", "Cherry", "/data/app/a.apk", apk.getPath());
		install("com.example.b", "banana", "/data/app/b.apk", "/data/app/b.apk");
		install("com.example.c", "Card", "/mnt/asec/c.apk", "/mnt/asec/c.apk");
		install("com.example.d", "System", "/system/app/d.apk",
				"/system/app/d.apk");
	}

	/**
	 * "banana" sorts before "Cherry", so the order ignores case.
	 */
	@Test
	public void internalPageListsDataAppsSortedByLabel() throws Exception {
		installSample();
		start();
		ListView list = list(0);
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		View first = adapter.getView(0, null, list);
		assertEquals("banana", text(first, R.id.tvName));
		assertEquals("2.6", text(first, R.id.tvVersion));
		// b's path does not exist, and File.length gives 0 for a missing file.
		assertEquals("0 B", text(first, R.id.tvSize));
		View second = adapter.getView(1, null, list);
		assertEquals("Cherry", text(second, R.id.tvName));
		// 1500 bytes in SI units gives 1.5 kB, which shows the size is taken from publicSourceDir.
		assertEquals("1.5 kB", text(second, R.id.tvSize));
	}

	@Test
	public void noPackageShowsToast() throws Exception {
		start();
		// Each of the two pages shows the toast once when no package is found, so two in all.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("No one Item is Install", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(0).getCount());
	}

	@Test
	public void externalPageListsAsecAppsWithEmptyText() throws Exception {
		installSample();
		start();
		ListView list = list(1);
		assertEquals(1, list.getCount());
		assertEquals("com.example.c",
				((MOS_PHNAPS_Item) list.getItemAtPosition(0)).getPackageName());
		// The empty text is asserted visible even though the list holds a row.
		assertEquals(View.VISIBLE, page(1).getView().findViewById(R.id.emptyText)
				.getVisibility());
	}

	/**
	 * Each page gets a new view while its first scan reads the packages, then a rotation comes
	 * before the scans of the new views have run. The label of com.example.a holds a scan in
	 * getInstalledPackages, which copies it through toString, until the new view stands.
	 */
	@Test
	public void viewsRecreatedDuringScansListEachAppOnce() throws Exception {
		// reading is released once a scan has entered the label's toString, and open holds the
		// scan there. toString gives its permit back after acquiring it, so later calls pass
		// without blocking.
		final Semaphore reading = new Semaphore(0);
		final Semaphore open = new Semaphore(0);
		install("com.example.a", new CharSequence() {
			public int length() {
				return 5;
			}

			public char charAt(int index) {
				return "apple".charAt(index);
			}

			public CharSequence subSequence(int start, int end) {
				return "apple".subSequence(start, end);
			}

			@Override
			public String toString() {
				reading.release();
				open.acquireUninterruptibly();
				open.release();
				return "apple";
			}
		}, "/data/app/a.apk", "/data/app/a.apk");
		install("com.example.b", "banana", "/data/app/b.apk", "/data/app/b.apk");
		List<Runnable> scans = new ArrayList<Runnable>();
		// Each AsyncTask runnable is kept in scans instead of being run, so the test chooses the
		// thread and the timing. The first two are taken as the scans of pages 0 and 1.
		ShadowPausedAsyncTask.overrideExecutor(scans::add);
		ActivityController<MOS_PHNAPS_Start_Activity> controller = Robolectric
				.buildActivity(MOS_PHNAPS_Start_Activity.class).setup();
		activity = controller.get();
		FragmentManager fragments = activity.getSupportFragmentManager();
		for (int position = 0; position < 2; position++) {
			// After page 0, toString has left a permit on open, and reading may hold extra ones.
			// Draining both makes page 1's scan block as well.
			reading.drainPermits();
			open.drainPermits();
			Thread scan = new Thread(scans.get(position));
			scan.start();
			reading.acquire();
			// executePendingTransactions applies the detach and the attach at once, so the page's
			// new view exists before the scan is let go.
			fragments.beginTransaction().detach(page(position)).commit();
			fragments.executePendingTransactions();
			fragments.beginTransaction().attach(page(position)).commit();
			fragments.executePendingTransactions();
			open.release();
			scan.join();
		}
		assertEquals(0, MOS_PHNAPS_Internal.internalApkList.size());
		assertEquals(0, MOS_PHNAPS_External.internalApkList.size());

		// recreate destroys and rebuilds the activity like a rotation, and the new pages queue
		// scans that were captured after index 2. These are run here on the test thread.
		activity = controller.recreate().get();
		for (Runnable scan : scans.subList(2, scans.size())) {
			scan.run();
		}
		// Delivers the results that the scans posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		// Both apps appear exactly once, with no duplicates left over from the earlier scans.
		assertEquals(2, list(0).getCount());
	}

	@Test
	public void rowClickOpensApplicationDetails() throws Exception {
		installSample();
		start();
		// The only external row is com.example.c.
		list(1).getAdapter().getView(0, null, list(1)).performClick();
		// The shadow records the started intent instead of launching settings.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				intent.getAction());
		assertEquals("package:com.example.c", intent.getDataString());
	}

	/** Packs a manifest with the given attribute into an APK with aapt and installs it. */
	private String installManifest(String packageName, String attribute)
			throws Exception {
		// Needs aapt on the PATH and framework-res.apk at this path, and fails if aapt exits with
		// a nonzero code. The label is the package name, and the built APK is both source dirs.
		File dir = tmp.newFolder();
		File manifest = new File(dir, "AndroidManifest.xml");
		Files.write(manifest.toPath(), ("<manifest xmlns:android="
				+ "\"http://schemas.android.com/apk/res/android\" package=\""
				+ packageName + "\" " + attribute + " />").getBytes("UTF-8"));
		File apk = new File(dir, "app.apk");
		Process aapt = new ProcessBuilder("aapt", "package", "-M",
				manifest.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F",
				apk.getPath()).inheritIO().start();
		assertEquals(0, aapt.waitFor());
		install(packageName, packageName, apk.getPath(), apk.getPath());
		return packageName;
	}

	@Test
	public void isMovableReadsInstallLocation() throws Exception {
		// Run first so that both pages exist. The manifest packages are installed afterwards, so
		// they are never part of a scan.
		start();
		MOS_PHNAPS_Internal internal = (MOS_PHNAPS_Internal) page(0);
		MOS_PHNAPS_External external = (MOS_PHNAPS_External) page(1);
		String auto = installManifest("com.example.auto",
				"android:installLocation=\"auto\"");
		String internalOnly = installManifest("com.example.internal",
				"android:installLocation=\"internalOnly\"");
		String preferExternal = installManifest("com.example.external",
				"android:installLocation=\"preferExternal\"");
		String none = installManifest("com.example.none", "");
		String other = installManifest("com.example.other",
				"installLocation=\"7\"");
		String word = installManifest("com.example.word",
				"installLocation=\"auto\"");
		assertTrue(internal.isMovable(auto) && external.isMovable(auto));
		assertFalse(internal.isMovable(internalOnly)
				|| external.isMovable(internalOnly));
		assertTrue(internal.isMovable(preferExternal)
				&& external.isMovable(preferExternal));
		assertFalse(internal.isMovable(none) || external.isMovable(none));
		// A non-namespaced value of 7 is not movable, while the word "auto" without the namespace
		// throws NumberFormatException, so the raw value is parsed as a number.
		assertFalse(internal.isMovable(other) || external.isMovable(other));
		try {
			internal.isMovable(word);
			fail();
		} catch (NumberFormatException expected) {
		}
		try {
			external.isMovable(word);
			fail();
		} catch (NumberFormatException expected) {
		}
	}
}
