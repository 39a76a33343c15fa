/*
 * Scans installed apps on a background thread and lists those whose manifest install location is
 * auto or preferExternal. Each view creation puts new internal and external lists in the static
 * fields, then starts TaskScanApp. getApkList fills those lists by source path, using isMovable to
 * read each app's compiled manifest. onPostExecute sorts both lists by name and binds one of them
 * through the static adapter. isInternalApp starts true and this class never assigns it, so the
 * internal list is preferred whenever it has items.
 */
package com.evrevio.filetosdcardmovephoneapptosdcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.Toast;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MOS_PHNAPS_Internal extends Fragment {

	ArrayList<Uri> My_Images = new ArrayList<Uri>();

	/**
	 * Static, so code outside this fragment can read the most recent scan's results.
	 */
	public static List<MOS_PHNAPS_Item> internalApkList;

	public static List<MOS_PHNAPS_Item> externalApkList;

	public static boolean isInternalApp = true;
	private ListView lvApplication;
	public static final int NETWORK_ERROR_CODE = 1000;
	private boolean isFirstTime = true;
	/**
	 * Raised in onPreExecute and cleared in onPostExecute or onCancelled.
	 */
	public static boolean isTaskRunning = false;
	private View mProgressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mos_phnaps_album, container,
				false);

		lvApplication = (ListView) rootView.findViewById(R.id.lvApplications);

		mProgressBar = rootView.findViewById(R.id.progressBar);

		// Fresh lists per view creation. They must be assigned before the task is made, because
		// it keeps them for getApkList to add to.
		internalApkList = new ArrayList<MOS_PHNAPS_Item>();
		externalApkList = new ArrayList<MOS_PHNAPS_Item>();
		isFirstTime = true;
		mTask = new TaskScanApp();
		mTask.execute();

		return rootView;
	}

	private TaskScanApp mTask;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A cancelled scan shows nothing, and a failure after the fragment is detached ends it
		// quietly. The next view starts its own scan.
		mTask.cancel(false);
	}

	/**
	 * Assigned only when a scan finds items, so an empty scan keeps the previous adapter.
	 */
	public static MOS_PHNAPS_FileArrayAdapter adapter;

	public class TaskScanApp extends AsyncTask<Void, Integer, Void> {
		/**
		 * Increments for every package, including this app's own skipped one, so it ends equal to
		 * the total number of installed packages.
		 */
		private int mAppCount = 0;
		// Taken when the task is made, so a scan that outlives its view fills and sorts only its
		// own lists.
		private final List<MOS_PHNAPS_Item> internalApkList = MOS_PHNAPS_Internal.internalApkList;
		private final List<MOS_PHNAPS_Item> externalApkList = MOS_PHNAPS_Internal.externalApkList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before any background work: the spinner is shown and the list
			// is hidden until results are ready.
			showProgressBar(true);
			lvApplication.setVisibility(View.GONE);
			isTaskRunning = true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			setProgressBarProgress(values[0], values[1]);
		}

		@Override
		protected Void doInBackground(Void... params) {
			getApkList();
			return null;
		}

		/**
		 * Called instead of onPostExecute once the task is cancelled, so nothing is displayed.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			isTaskRunning = false;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isTaskRunning = false;
			// Both lists are ordered by compareTo's lowercased names, so letter case does not
			// split the order.
			Collections.sort(internalApkList);
			Collections.sort(externalApkList);

			showProgressBar(false);
			// When both lists are empty, only a toast is shown and no adapter is set on this
			// view's list.
			if (internalApkList.size() == 0 && externalApkList.size() == 0) {
				Toast.makeText(getActivity(), "No one Item is Install",
						Toast.LENGTH_LONG).show();
			} else {

				adapter = new MOS_PHNAPS_FileArrayAdapter(getActivity(),
						R.layout.mos_phnaps_file_view);

				// Falls back to the external list when the internal one is empty or isInternalApp
				// is false. The branch is only reached when at least one list has items.
				if (internalApkList.size() > 0 && isInternalApp) {
					adapter.setItem(internalApkList);
				} else {

					adapter.setItem(externalApkList);
				}

				lvApplication.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			lvApplication.setVisibility(View.VISIBLE);
			isFirstTime = false;
		}

		/**
		 * Runs on the background thread. Failures for one package are caught inside the loop, so
		 * the remaining packages are still scanned.
		 */
		private void getApkList() {
			String name = "";

			PackageManager pm = getActivity().getPackageManager();

			List<PackageInfo> packList = pm.getInstalledPackages(0);

			for (PackageInfo pi : packList) {
				publishProgress(++mAppCount, packList.size());
				String mPackageName = pi.packageName;

				if (pi.packageName.equals(getActivity().getPackageName())) {
					continue;
				}
				try {
					ApplicationInfo ai = pm.getApplicationInfo(pi.packageName,
							0);
					String version = pi.versionName;
					// An app is kept only if its source path starts with /data/app/ or /mnt/asec/.
					// The same prefix later chooses its list.
					if ((ai.sourceDir.startsWith("/data/app/"))
							|| (ai.sourceDir.startsWith("/mnt/asec/"))) {

						// Stays true if isMovable throws, so an app whose manifest cannot be
						// parsed is treated as movable.
						boolean isMovable = true;
						try {
							isMovable = isMovable(mPackageName);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (isMovable) {
							name = ai.loadLabel(getActivity()
									.getPackageManager()).toString();

							// The displayed size is publicSourceDir's file length. For example,
							// 25,300,000 bytes formats as "25.3 MB".
							File ApkFile = new File(ai.publicSourceDir);
							String mFileSize = humanReadableByteCount(
									ApkFile.length(), true);

							Drawable mAppicon = pm
									.getApplicationIcon(mPackageName);
							if (ai.sourceDir.startsWith("/data/app/")) {
								MOS_PHNAPS_Item item = new MOS_PHNAPS_Item(
										mAppicon, name, mPackageName, version,
										mFileSize, ApkFile.getAbsolutePath());
								internalApkList.add(item);
							} else {
								MOS_PHNAPS_Item item = new MOS_PHNAPS_Item(
										mAppicon, name, mPackageName, version,
										mFileSize, ApkFile.getAbsolutePath());
								externalApkList.add(item);
							}
						}
					}
				} catch (Exception e) {
					// Logged only in debug mode; otherwise the package is dropped without a trace.
					MOS_PHNAPS_Log.d("Log", "Name not found", e);
				}
			}
		}
	}

	/**
	 * Returns true at the first manifest-tag installLocation whose code is auto or preferExternal.
	 * Returns false for internalOnly, for any other code, or when the attribute is absent.
	 * Exceptions from opening the package context or manifest, or from parseInt, go to the caller.
	 */
	boolean isMovable(String mPackageName) throws Exception {

		Context otherContext = getActivity().createPackageContext(mPackageName,
				0);
		AssetManager am = otherContext.getAssets();
		boolean isMovable = false;
		XmlResourceParser xml = am.openXmlResourceParser("AndroidManifest.xml");
		try {

			int eventType = xml.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = xml.getName();

					// A regex match, but the pattern has no metacharacters, so it behaves as an
					// exact name comparison.
					if (name.matches("manifest")) {

						for (int i = 0; i < xml.getAttributeCount(); i++) {
							String attrName = xml.getAttributeName(i);
							if (attrName.matches("installLocation")) {
								String attrValue = xml.getAttributeValue(i);
								switch (Integer.parseInt(attrValue)) {
								case PackageInfo.INSTALL_LOCATION_AUTO:
									isMovable = true;
									break;
								case PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY:
									isMovable = false;
									break;
								case PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL:
									isMovable = true;
									break;
								default:
									break;
								}

								if (isMovable) {
									return true;
								}
							}
						}
					}

					break;
				case XmlPullParser.END_TAG:

					break;
				case XmlPullParser.TEXT:
					break;
				}

				eventType = xml.nextToken();
			}

			return false;
		} finally {
			// Runs on the early return as well as on exceptions, so the parser is always closed.
			xml.close();
		}
	}

	private void showProgressBar(boolean show) {
		if (show) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.startAnimation(AnimationUtils.loadAnimation(
					getActivity(), android.R.anim.fade_out));
			mProgressBar.setVisibility(View.GONE);
		}
	}

	private void setProgressBarProgress(int progress, int total) {

	}

	@SuppressLint("DefaultLocale")
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit)
			return bytes + " B";
		// For 999,999 SI bytes, log base 1000 is about 1.99, so exp is 1 and the result is "1000.0
		// kB". Rounding happens in the format, after the unit has been chosen.
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1)
				+ (si ? "" : "i");
		// Formatted with the default locale, so the decimal mark depends on the device language.
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	private String[] frame_data;
}
