/*
 * Drives UninstallAppService through Robolectric as Android would. Each step puts one package's
 * task in front, fires the alarm the service scheduled, and reads which activity, if any, it
 * started. The lock list holds MAIL and this app itself. The tests pin down when the lock screen
 * opens, when an unlocked app is left alone, what is saved when the service ends and restored
 * after a fresh process, and the start on boot.
 */
package com.evreto.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.evreto.Host;
import com.evreto.database.AppLockDatabase;
import com.evreto.prefs.InstallationPrefs;
import com.evreto.tdapplock.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

	private static final String SELF = "com.evreto.tdapplock";
	private static final String MAIL = "com.example.mail";
	private static final String HOME = "com.example.launcher";

	private ServiceController<UninstallAppService> service;

	/** A fresh process: the receiver's state unset, until it is restored. */
	private static void freshProcess() {
		// These fields are static, so clearing them stands for a new process. The state test calls
		// this mid-way, so the values it finds afterwards can only come from the saved prefs.
		UninstallAppService.ServiceReciever.currentFrontAppPkg = null;
		UninstallAppService.ServiceReciever.lastFrontAppPkg = null;
		UninstallAppService.ServiceReciever.storedPackageName = null;
		UninstallAppService.dbHelper = null;
	}

	@Before
	public void startService() {
		freshProcess();
		// The lock list is written before the service is built, so its first check already sees
		// both packages locked.
		AppLockDatabase db = new AppLockDatabase(Host.app());
		db.open();
		db.insertPackage(MAIL);
		db.insertPackage(SELF);
		db.close();
		service = Robolectric.buildService(UninstallAppService.class,
				new Intent().putExtra("CurrentFrontAppPkg", SELF)).create().startCommand(0, 1);
	}

	/** Puts the package in front and fires the service's scheduled alarm; returns what it started. */
	private Intent tick(String front) {
		Host.setFront(front);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE));
		// Only the next alarm fires, so one tick is one check. frames(0) then runs what that check
		// posted, without moving the clock.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Host.frames(0);
		// The intent is taken off the list, so each tick returns only what was started since the
		// previous tick, or null.
		return shadowOf(Host.app()).getNextStartedActivity();
	}

	@Test
	public void lockedAppInFrontOpensTheLockScreenForIt() {
		assertNull(tick(SELF));
		assertNull(tick(HOME));
		Intent lock = tick(MAIL);
		// NEW_TASK is required to start an activity from a service's context.
		assertEquals(MainActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals(MAIL, lock.getStringExtra("packageName"));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void unlockedAppIsNeverInterrupted() {
		assertNull(tick("com.example.maps"));
		assertNull(tick(HOME));
		assertNull(tick("com.example.maps"));
	}

	@Test
	public void unlockedAppStaysOpenUntilAnotherComesToTheFront() {
		tick(MAIL);
		// After forwardCurrentPackage and forwardReset, MAIL stays open over repeated ticks. Only
		// a tick with HOME in front makes the next MAIL tick lock it again.
		service.get().forwardCurrentPackage(MAIL);
		assertNull("no lock screen over the lock screen", tick(SELF));
		service.get().forwardReset();
		assertNull(tick(MAIL));
		assertNull(tick(MAIL));
		assertNull(tick(HOME));
		assertEquals(MAIL, tick(MAIL).getStringExtra("packageName"));
	}

	@Test
	public void backOnTheLockScreenLocksTheAppAgainNextTime() {
		tick(MAIL);
		service.get().forwardCurrentPackage(MAIL);
		service.get().forwardReset();
		assertNull(tick(HOME));
		assertEquals(MAIL, tick(MAIL).getStringExtra("packageName"));
		service.get().forwardReset();
		// After the second reset, no lock screen is showing for MAIL. So SELF, which is in the
		// lock list, gets locked itself.
		assertNull(tick(HOME));
		assertEquals("with no lock screen shown, this app locks too", SELF,
				tick(SELF).getStringExtra("packageName"));
	}

	@Test
	public void stateSavedWhenTheServiceEndsComesBack() {
		tick(HOME);
		tick(MAIL);
		// Ticks of HOME then MAIL are saved as current MAIL, last HOME, package MAIL.
		service.destroy();
		InstallationPrefs prefs = new InstallationPrefs(Host.app());
		assertEquals(MAIL, prefs.getCurrentFrontAppPkg());
		assertEquals(HOME, prefs.getLastFrontAppPkg());
		assertEquals(MAIL, prefs.getPackageName());

		freshProcess();
		assertNull("the lock screen's app, as before", tick(SELF));
		assertNull(tick(MAIL));
		assertEquals(HOME, UninstallAppService.ServiceReciever.getLastFrontAppPkg());
	}

	@Test
	public void bootStartsTheService() {
		// This drops the start made in startService, so the service found next must come from the
		// boot broadcast.
		shadowOf(Host.app()).clearStartedServices();
		Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.frames(0);
		assertEquals(UninstallAppService.class.getName(),
				shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
	}
}
