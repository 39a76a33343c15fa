/*
 * Holds the display data for one installed app: icon, label, package name, version, formatted size
 * and APK path. All of it is set once in the constructor and exposed through getters. Items sort
 * case-insensitively by label, so Collections.sort can order the scan lists.
 */
package com.evrevio.filetosdcardmovephoneapptosdcard;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

public class MOS_PHNAPS_Item implements Comparable<MOS_PHNAPS_Item> {
	private String name;
	private String version;
	private String file_size;
	private String File_path;
	private Drawable mAppicon;
	private String mPackageName;

	public MOS_PHNAPS_Item(Drawable icon, String mName, String mPackageName,
			String mVersion, String mFileSize, String mFilePath) {
		this.name = mName;
		this.version = mVersion;
		this.file_size = mFileSize;
		this.File_path = mFilePath;
		this.mAppicon = icon;
		this.mPackageName = mPackageName;

	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getVersion() {
		return version;
	}

	public String getFileSize() {
		return file_size;
	}

	public Drawable getIcon() {
		return mAppicon;
	}

	public String getPath() {
		return File_path;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public int compareTo(MOS_PHNAPS_Item mItem) {
		// Lowercases both names with the default locale. A null name on this item throws
		// IllegalArgumentException, while a null name on the other item fails in toLowerCase. For
		// example, "apps" compared with "Books" is negative.
		if (this.name != null) {
			return this.name.toLowerCase().compareTo(mItem.getName().toLowerCase());
		} else {
			throw new IllegalArgumentException();
		}
	}

}
