/*
 * Filters the loaded launcher entries by a search string and posts the result to
 * activity.packageListReceiver. A non-empty query keeps each entry whose label contains the query,
 * ignoring case. An empty query sends the full activity.packages list back.
 */
package com.evreto.tdapplock;

import android.content.pm.ResolveInfo;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class AppSearchTask implements Runnable {
	final PackageInfoClass activity;
	private final String query;

	AppSearchTask(PackageInfoClass activity, String s) {
		this.activity = activity;
		this.query = s;
	}

	@Override
	public void run() {
		Message message = new Message();
		// For an empty query, a message is sent only when the adapter's count differs from the
		// full list size, so an unfiltered list is not rebuilt again.
		if (query.length() > 0) {
			ArrayList resolveInfoList = new ArrayList();
			for (ResolveInfo resolveInfo : (List<ResolveInfo>) activity.packages) {
				String label = (resolveInfo.loadLabel(activity
						.getPackageManager())).toString().toLowerCase();
				// Only the label is lowercased up front and the query is lowercased inside
				// contains. For example, the query "Ma" becomes "ma" and matches the label "Maps"
				// once it is lowercased to "maps".
				if (query.length() <= label.length()
						&& label.contains(query.toLowerCase())) {
					resolveInfoList.add(resolveInfo);
				}
			}
			message.obj = resolveInfoList;
			activity.packageListReceiver.sendMessage(message);
		} else {
			if (activity.adapter.getCount() != activity.packages.size()) {
				message.obj = activity.packages;
				activity.packageListReceiver.sendMessage(message);
			}
		}
	}
}
