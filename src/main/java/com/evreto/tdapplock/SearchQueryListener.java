/*
 * Starts a background search on every text change and on submit; returning true tells the search
 * view the query was handled.
 */
package com.evreto.tdapplock;

import android.util.Log;
import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
	
	final PackageInfoClass activity;
	
	SearchQueryListener(PackageInfoClass activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onQueryTextChange(String s) {
		activity.startBackgroundSearch(s);
		return true;
	}
	
	@Override
	public boolean onQueryTextSubmit(String s) {
		
		Log.e("onQueryTextSubmit", " onQueryTextSubmit");
		activity.startBackgroundSearch(s);
		return true;
	}
}
