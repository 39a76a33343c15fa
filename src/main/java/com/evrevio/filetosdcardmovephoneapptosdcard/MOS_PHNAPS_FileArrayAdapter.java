/*
 * Binds a list of MOS_PHNAPS_Item values to row views and makes each row open the system settings
 * screen for that item's package. setItem replaces the whole contents of the adapter. getView then
 * reuses or inflates a row, fills its icon, name, version and size from the item at that position,
 * and attaches a click listener that holds that item.
 */
package com.evrevio.filetosdcardmovephoneapptosdcard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each app's icon, label, version and size; a click on a row opens Android's details screen
 * of that app, where it can be moved to the SD card.
 */
public class MOS_PHNAPS_FileArrayAdapter extends ArrayAdapter<MOS_PHNAPS_Item> {
	/**
	 * Layout id passed to the constructor; getView inflates every new row from it.
	 */
	private int mResource;

	public MOS_PHNAPS_FileArrayAdapter(Context context, int resource) {
		super(context, resource);
		this.mResource = resource;
	}

	public void setItem(List<MOS_PHNAPS_Item> items) {
		// Clears before adding, so the adapter is replaced rather than appended to, and an empty
		// list leaves it empty.
		clear();
		addAll(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so only a null convertView costs an inflation.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mResource,
					parent, false);
		}
		final MOS_PHNAPS_Item item = getItem(position);
		((ImageView) convertView.findViewById(R.id.ivIcon))
				.setImageDrawable(item.getIcon());
		((TextView) convertView.findViewById(R.id.tvName)).setText(item
				.getName());
		((TextView) convertView.findViewById(R.id.tvVersion)).setText(item
				.getVersion());
		((TextView) convertView.findViewById(R.id.tvSize)).setText(item
				.getFileSize());
		// The listener is replaced on every bind, so a recycled row opens the package of its
		// current item and not of the item it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// The details screen takes the package as a "package:" URI, e.g.
				// package:com.example.c.
				intent.setData(Uri.parse("package:" + item.getPackageName()));
				getContext().startActivity(intent);
			}
		});
		return convertView;
	}
}
