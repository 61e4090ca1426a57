package com.evreto.services;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.evreto.database.AppLockDatabase;
import com.evreto.prefs.InstallationPrefs;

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
		UninstallAppService$ServiceReciever.setCurrentPackage(currPackage);
	}
	
	public void forwardReset() {
		UninstallAppService$ServiceReciever.reset();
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

			prefs.setCurrentFrontAppPkg(UninstallAppService$ServiceReciever.getCurrentFrontAppPkg());
			prefs.setLastFrontAppPkg(UninstallAppService$ServiceReciever.getLastFrontAppPkg());
			prefs.setPackageName(UninstallAppService$ServiceReciever.getStoredPackageName());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("onStartCommand", "onStartCommand");
		Intent alarmIntent = new Intent(UninstallAppService.this,
				UninstallAppService$ServiceReciever.class);
		PendingIntent recurringLock = PendingIntent.getBroadcast(this, 0,
				alarmIntent, 0);
		AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC does not wake the device, so ticks are held back while it sleeps.
		alarms.setRepeating(AlarmManager.RTC,
				System.currentTimeMillis(), 500, recurringLock);

		if (intent != null) {

			if (intent.getStringExtra("CurrentFrontAppPkg") != null) {
				UninstallAppService$ServiceReciever
						.setCurrentFrontAppPkg(intent.getStringExtra("CurrentFrontAppPkg"));
			}
		}

		// 1 is START_STICKY: the system restarts the service with a null intent, hence the null
		// check above.
		return 1;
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

}
