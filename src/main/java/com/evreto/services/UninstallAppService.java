package com.evreto.services;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.evreto.database.AppLockDatabase;
import com.evreto.prefs.InstallationPrefs;
import com.evreto.tdapplock.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds shared lock state through the static receiver class and schedules a broadcast to it every
 * half second.
 */
public class UninstallAppService extends Service {

	static AppLockDatabase dbHelper;

	/**
	 * Fresh random value per process; broadcasts carrying it are accepted only by receivers in the
	 * same process run.
	 */
	public static final String REFRESH_TOKEN = UUID.randomUUID().toString();
	
	@SuppressWarnings("rawtypes") static ArrayList pendingPackages = new ArrayList();
	private Handler handler = new KillActivityHandler(this);
	private IBinder binder = new ServiceBinder(this);
	
	/**
	 * Takes the first running task as the foreground one; throws if the list comes back empty.
	 */
	public static String getTopPackageName(Context context,
			ActivityManager activityManager) {
		List<ActivityManager.RunningTaskInfo> tasks = activityManager
				.getRunningTasks(1);
		return tasks.get(0).topActivity.getPackageName();
	}

	/**
	 * Treats the first running process as the foreground one; an empty list throws here too.
	 */
	public static String getForegroundProcessName(Context context,
			ActivityManager activityManager) {
		List<ActivityManager.RunningAppProcessInfo> procList = activityManager
				.getRunningAppProcesses();
		return procList.get(0).processName;
	}
	
	/**
	 * The message content is ignored; any message makes the handler send the kill broadcast.
	 */
	public void triggerRefresh() {
		handler.sendEmptyMessage(0);
	}
	
	public void forwardCurrentPackage(String currPackage) {
		ServiceReciever.setCurrentPackage(currPackage);
	}
	
	public void forwardReset() {
		ServiceReciever.reset();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.e(" onBind ", " onBind ");
		return binder;
	}

	/**
	 * Saves the receiver's static package state so it survives the process; failures are only
	 * printed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(" service destroyed", " Service get destroyed ");
		try {
			InstallationPrefs prefs = new InstallationPrefs(
					UninstallAppService.this);

			prefs.setCurrentFrontAppPkg(ServiceReciever.getCurrentFrontAppPkg());
			prefs.setLastFrontAppPkg(ServiceReciever.getLastFrontAppPkg());
			prefs.setPackageName(ServiceReciever.getStoredPackageName());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("onStartCommand", "onStartCommand");
		Intent alarmIntent = new Intent(UninstallAppService.this,
				ServiceReciever.class);
		PendingIntent recurringLock = PendingIntent.getBroadcast(this, 0,
				alarmIntent, 0);
		AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC does not wake the device, so ticks are held back while it sleeps.
		alarms.setRepeating(AlarmManager.RTC,
				System.currentTimeMillis(), 500, recurringLock);

		if (intent != null) {

			if (intent.getStringExtra("CurrentFrontAppPkg") != null) {
				ServiceReciever.setCurrentFrontAppPkg(intent.getStringExtra("CurrentFrontAppPkg"));
			}
		}

		// START_STICKY: the system restarts the service with a null intent, hence the null check
		// above.
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		Log.e("onTaskRemoved", "onTaskRemoved");
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.e(" onUnbind ", " onUnbind ");
		return super.onUnbind(intent);
	}

	/**
	 * Target of the service's half-second alarm: on each tick it opens the lock screen when a locked
	 * package has come to the front. Its static state is saved by the service's onDestroy and comes
	 * back from InstallationPrefs when the process starts afresh.
	 */
	public static class ServiceReciever extends BroadcastReceiver {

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

			String top = getTopPackageName(context,
					(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
			// The lock screen is this app's own: while one shows, no second one opens over it.
			boolean lockShown = !storedPackageName.isEmpty()
					&& top.equals(context.getPackageName());
			if (lockShown || top.equals(currentFrontAppPkg)) {
				return;
			}
			lastFrontAppPkg = currentFrontAppPkg;
			currentFrontAppPkg = top;

			if (dbHelper == null) {
				dbHelper = new AppLockDatabase(context.getApplicationContext());
			}
			dbHelper.open();
			boolean locked = dbHelper.getLockedPackages().contains(top);
			dbHelper.close();

			if (locked) {
				storedPackageName = top;
				Intent lock = new Intent(context, MainActivity.class);
				lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				lock.putExtra("packageName", top);
				context.startActivity(lock);
			}
		}
	}

}
