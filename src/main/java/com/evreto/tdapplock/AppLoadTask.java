/*
 * Finds the launcher apps in the background and shows them in the activity's list. doInBackground
 * passes to queryLauncherApps, which fills activity.packages and builds activity.adapter off the
 * UI thread. onPostExecute then passes to finishLoad, which attaches that adapter on the UI
 * thread. Both fields stay on the activity: AppSearchTask filters activity.packages and compares
 * its size with the adapter's count.
 */
package com.evreto.tdapplock;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.evreto.applist.AppListAdapter;

class AppLoadTask extends AsyncTask<String, Void, Void> {
	final PackageInfoClass activity;
	private ProgressDialog progressDialog = null;

	AppLoadTask(PackageInfoClass activity) {
		this.activity = activity;
	}

	/**
	 * Skips attaching when the activity has no list view yet, so the adapter is kept but not
	 * shown.
	 */
	private void setListAdapter(AppListAdapter appListAdapter) {
		if (activity.listView != null) {
			activity.listView.setAdapter(appListAdapter);
		}
	}

	protected Void queryLauncherApps(String... strings) {
		// ACTION_MAIN with CATEGORY_LAUNCHER matches the activities that appear in the home
		// launcher.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		activity.packages = activity.getPackageManager().queryIntentActivities(
				intent, PackageManager.GET_META_DATA);
		// leave this app itself out of the list
		for (int i = 0; i < activity.packages.size(); i++) {
			ResolveInfo resolveInfo = (ResolveInfo) activity.packages.get(i);
			// This is a substring match on the package name, so any package whose name contains
			// this string counts. Only the first match is removed, and the break also stops the
			// loop before a shifted index is read.
			if (resolveInfo.activityInfo.packageName.contains("com.evreto.tdapplock")) {
				activity.packages.remove(i);
				break;
			}
		}
		// The adapter holds the same list object as activity.packages, so later changes to that
		// list show up in this adapter.
		activity.adapter = new AppListAdapter(activity,
				R.layout.app_lock_package_list_view_item, activity.packages);
		return null;
	}

	protected void finishLoad(Void result) {
		setListAdapter(activity.adapter);
		super.onPostExecute(result);
		
	}

	protected void reportProgress(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Void doInBackground(String... params) {
		return this.queryLauncherApps(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Void result) {
		this.finishLoad(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		this.reportProgress(values);
	}

}
