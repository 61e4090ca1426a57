/*
 * Main screen listing packages, loaded by a background task. On a first run it hands over to
 * password setup. On a start with the "isInstallation" extra, it locks the app's own package and
 * starts the lock service with that package marked as in front. Each search query runs on a new
 * thread. The menu can unlock every other app or open settings.
 */
package com.evreto.tdapplock;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;

import com.evreto.applist.AppListAdapter;
import com.evreto.database.AppLockDatabase;
import com.evreto.prefs.InstallationPrefs;
import com.evreto.services.UninstallAppService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.List;

public class PackageInfoClass extends Activity {

	private WeakReference activityRef;
	ListView listView;
	AppListAdapter adapter;
	List packages;
	AppListHandler packageListReceiver;

	/**
	 * Wipes every stored lock but the app's own; errors are printed and swallowed so the menu
	 * action carries on.
	 */
	private void resetLockDatabase() {
		try {
			AppLockDatabase dbHelper = new AppLockDatabase(this);
			dbHelper.open();
			dbHelper.removeAllOthers();
			dbHelper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each call starts a new thread for the query and returns true at once, which the search view
	 * takes as handled.
	 */
	final boolean startBackgroundSearch(String s) {
		Thread t = new Thread(new AppSearchTask(this, s));
		t.start();
		return true;
	}

	private boolean isAirplaneModeOn() {

		// Any nonzero value counts as on; 0 is the fallback when the setting is unset.
		return Settings.System.getInt(getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, 0) != 0;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_package_info);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		activityRef = new WeakReference(this);
		AppLockDatabase dbHelper = new AppLockDatabase((Context) activityRef
				.get());

		InstallationPrefs prefs = new InstallationPrefs((Context) activityRef
				.get());

		// Until password setup sets the check flag, this screen opens PasswordConfiguration and
		// finishes. finish only marks the activity to close, so the list setup below still runs.
		if (!prefs.isCheckFlag()) {
			Intent i = new Intent(this, PasswordConfiguration.class);
			startActivity(i);
			finish();

		} else {

			if (getIntent() != null
					&& getIntent().getBooleanExtra("isInstallation", false)) {

				// Open and close bracket the single insert, so the database is not left open.
				dbHelper.open();

				dbHelper.insertPackage("com.evreto.tdapplock");

				dbHelper.close();
				Intent in = new Intent(this, UninstallAppService.class);
				// Seeds the receiver's front-package state with this app, so the first tick with
				// this app in front returns early instead of checking it for a lock.
				in.putExtra("CurrentFrontAppPkg", "com.evreto.tdapplock");
				startService(in);

			}

		}

		listView = (ListView) findViewById(R.id.installed_packages_list_view);

		new AppLoadTask(this).execute("");

		// In airplane mode the service is started here as well, without a front-package extra.
		if (isAirplaneModeOn()) {

			startService(new Intent(this, UninstallAppService.class));

		}

		packageListReceiver = new AppListHandler(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pack_info_menu, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.search)
				.getActionView();
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(new SearchQueryListener(
				PackageInfoClass.this));

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {

			listView = null;

			if (adapter != null)
				adapter.release();

			adapter = null;
			packages = null;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean b = true;
		// Handle item selection
		switch (item.getItemId()) {
		// After the reset, the adapter reloads and redraws so the list reflects the cleared locks.
		case R.id.unlockAll: {
			try {
				resetLockDatabase();
				adapter.reload();
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			b = super.onOptionsItemSelected(item);
		}
			break;

		case R.id.action_settings: {
			Intent i = new Intent(this, SettingsActivity.class);
			i.putExtra("fromMenu", true);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
			break;
		default:

			b = super.onOptionsItemSelected(item);
		}
		return b;
	}

}
