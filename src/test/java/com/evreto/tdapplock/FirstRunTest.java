/*
 * Follows a fresh install. The launcher's activity hands over to PasswordConfiguration, where a
 * short PIN is refused. A four-digit PIN is then stored and turns the sound setting on. Finally
 * the lock list opens, locks this app, and starts the service with this app named as the one in
 * front.
 */
package com.evreto.tdapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evreto.Host;
import com.evreto.database.AppLockDatabase;
import com.evreto.database.PasswordStore;
import com.evreto.prefs.InstallationPrefs;
import com.evreto.services.UninstallAppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

	@Test
	public void freshInstallSetsThePinThenLocksItselfAndStartsTheService() {
		Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		PackageInfoClass first = Robolectric.buildActivity(PackageInfoClass.class, launch).setup().get();
		// With no check flag saved yet, the list screen finishes at once and starts the PIN setup.
		assertTrue(first.isFinishing());
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(PasswordConfiguration.class.getName(), next.getComponent().getClassName());

		PasswordConfiguration setup = Robolectric.buildActivity(PasswordConfiguration.class, next).setup().get();
		EditText pin = setup.findViewById(R.id.edttxPassword);
		// This is four characters counting the spaces, yet it is refused with no flag set. So the
		// spaces do not count toward the minimum.
		pin.setText(" 12 ");
		setup.findViewById(R.id.btnSet).performClick();
		assertEquals(" Password  should be minimum 4 numbers", ShadowToast.getTextOfLatestToast());
		assertFalse(setup.isFinishing());
		assertFalse(new InstallationPrefs(Host.app()).isCheckFlag());

		pin.setText("2468");
		setup.findViewById(R.id.btnSet).performClick();
		InstallationPrefs prefs = new InstallationPrefs(Host.app());
		// An accepted PIN sets the check flag, which keeps PackageInfoClass open from then on.
		assertTrue(prefs.isCheckFlag());
		assertTrue(prefs.isSoundSettings());
		PasswordStore store = new PasswordStore(Host.app());
		store.open();
		assertTrue(store.checkPassword("2468"));
		store.close();
		assertTrue(setup.isFinishing());

		Intent list = shadowOf(setup).getNextStartedActivity();
		PackageInfoClass apps = Robolectric.buildActivity(PackageInfoClass.class, list).setup().get();
		assertFalse(apps.isFinishing());
		AppLockDatabase db = new AppLockDatabase(Host.app());
		db.open();
		assertTrue(db.getLockedPackages().contains("com.evreto.tdapplock"));
		db.close();
		// On this first run, the list screen starts the service itself.
		Intent service = shadowOf(apps).getNextStartedService();
		assertEquals(UninstallAppService.class.getName(), service.getComponent().getClassName());
		assertEquals("com.evreto.tdapplock", service.getStringExtra("CurrentFrontAppPkg"));
	}
}
