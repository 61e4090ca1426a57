/*
 * Swaps in a new list of launcher entries when a message arrives. Each message carries a list of
 * ResolveInfo in obj, and the handler builds a fresh AppListAdapter over it and puts it on the
 * activity's list view. It also stores that adapter in activity.adapter, so AppSearchTask's count
 * check compares against the list that is actually shown.
 */
package com.evreto.tdapplock;

import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;

import com.evreto.applist.AppListAdapter;

import java.util.ArrayList;

public class AppListHandler extends Handler {
	final PackageInfoClass activity;

	public AppListHandler(PackageInfoClass activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ArrayList<ResolveInfo> newList = (ArrayList<ResolveInfo>) msg.obj;
		activity.adapter = new AppListAdapter(activity,
				R.layout.app_lock_package_list_view_item, newList);
		activity.listView.setAdapter(activity.adapter);
	}
}
