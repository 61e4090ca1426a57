package com.evreto.services;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evreto.database.AppLockDatabase;
import com.evreto.prefs.InstallationPrefs;
import com.evreto.tdapplock.MainActivity;

/**
 * Target of the service's half-second alarm: on each tick it opens the lock screen when a locked
 * package has come to the front. Its static state is saved by the service's onDestroy and comes
 * back from InstallationPrefs when the process starts afresh.
 */
public class UninstallAppService$ServiceReciever extends BroadcastReceiver {

	/** Package in front at the last tick; null until restored. */
	static String currentFrontAppPkg;
	/** Package that was in front before it. */
	static String lastFrontAppPkg;
	/** Package the shown lock screen stands for; empty while no lock screen shows. */
	static String storedPackageName;

	public static void setCurrentPackage(String pkg) {
		storedPackageName = pkg;
	}

	/**
	 * The lock screen has gone; the app in front stays as it is until another one comes.
	 */
	public static void reset() {
		storedPackageName = "";
	}

	public static void setCurrentFrontAppPkg(String pkg) {
		currentFrontAppPkg = pkg;
	}

	public static String getCurrentFrontAppPkg() {
		return currentFrontAppPkg;
	}

	public static String getLastFrontAppPkg() {
		return lastFrontAppPkg;
	}

	public static String getStoredPackageName() {
		return storedPackageName;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A fresh process: what was not set since comes back from the saved state.
		if (currentFrontAppPkg == null || lastFrontAppPkg == null || storedPackageName == null) {
			InstallationPrefs prefs = new InstallationPrefs(context);
			if (currentFrontAppPkg == null)
				currentFrontAppPkg = prefs.getCurrentFrontAppPkg();
			if (lastFrontAppPkg == null)
				lastFrontAppPkg = prefs.getLastFrontAppPkg();
			if (storedPackageName == null)
				storedPackageName = prefs.getPackageName();
		}

		String top = UninstallAppService.getTopPackageName(context,
				(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		// The lock screen is this app's own: while one shows, no second one opens over it.
		boolean lockShown = !storedPackageName.isEmpty()
				&& top.equals(context.getPackageName());
		if (lockShown || top.equals(currentFrontAppPkg)) {
			return;
		}
		lastFrontAppPkg = currentFrontAppPkg;
		currentFrontAppPkg = top;

		if (UninstallAppService.dbHelper == null) {
			UninstallAppService.dbHelper = new AppLockDatabase(context.getApplicationContext());
		}
		UninstallAppService.dbHelper.open();
		boolean locked = UninstallAppService.dbHelper.getLockedPackages().contains(top);
		UninstallAppService.dbHelper.close();

		if (locked) {
			storedPackageName = top;
			Intent lock = new Intent(context, MainActivity.class);
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			lock.putExtra("packageName", top);
			context.startActivity(lock);
		}
	}
}
