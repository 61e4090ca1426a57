package com.evreto;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.evreto.services.UninstallAppService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/**
 * What Android holds for the app, set up in Robolectric: installed apps, the app in front, the
 * service's binding and the passing of time.
 */
public final class Host {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Installs an app with a launcher activity. */
	public static void installApp(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = pkg;
		activity.name = pkg + ".Main";
		activity.applicationInfo = info.applicationInfo;
		activity.exported = true;
		shadowOf(app().getPackageManager()).installPackage(info);
		shadowOf(app().getPackageManager()).addOrUpdateActivity(activity);
		// MAIN with LAUNCHER is what a launcher listing matches; DEFAULT also lets lookups limited
		// to default activities find it.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		launcher.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(
				new ComponentName(pkg, activity.name), launcher);
	}

	/** Puts the package's task in front. */
	public static void setFront(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The top activity is named pkg.Main, which is the name installApp gives the launcher
		// activity.
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		// This replaces the whole task list, so this package is the only running task reported.
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** Makes bindService hand out a running UninstallAppService, as Android would. */
	public static UninstallAppService bindService() {
		UninstallAppService service = Robolectric.buildService(UninstallAppService.class).create().get();
		// Binding to UninstallAppService by component then returns this service's binder, so the
		// test and the app share one instance.
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), UninstallAppService.class), service.onBind(null));
		return service;
	}

	/** Lets the given time pass on the main looper, running what falls due (frames among it). */
	public static void frames(long millis) {
		// Zero still runs whatever is already due, without moving the clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
