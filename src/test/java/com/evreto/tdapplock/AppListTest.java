/*
 * Checks the lock list screen against the lock database. Three launcher apps are installed, and
 * MAIL and this app start out locked. Rows are read through the adapter and the lock list straight
 * from AppLockDatabase, so what is shown and what is stored are compared side by side.
 */
package com.evreto.tdapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.evreto.Host;
import com.evreto.database.AppLockDatabase;
import com.evreto.prefs.InstallationPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

	private PackageInfoClass activity;
	private ListView list;

	@Before
	public void openTheList() {
		Host.installApp("com.example.mail", "Mail");
		Host.installApp("com.example.maps", "Maps");
		Host.installApp("com.example.camera", "Camera");
		// FirstRunTest shows that without this flag the screen finishes and opens
		// PasswordConfiguration instead.
		new InstallationPrefs(Host.app()).setCheckFlag();
		lock("com.example.mail", "com.evreto.tdapplock");
		// AsyncTask work runs inline, so the app list is loaded by the time setup() returns.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		activity = Robolectric.buildActivity(PackageInfoClass.class).setup().get();
		list = activity.findViewById(R.id.installed_packages_list_view);
	}

	private static void lock(String... packages) {
		AppLockDatabase db = new AppLockDatabase(Host.app());
		db.open();
		for (String pkg : packages) {
			db.insertPackage(pkg);
		}
		db.close();
	}

	private static List locked() {
		AppLockDatabase db = new AppLockDatabase(Host.app());
		db.open();
		List packages = db.getLockedPackages();
		db.close();
		return packages;
	}

	private View row(String pkg) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView builds a fresh row on each call, so the row shows the lock state
			// at that moment. For a package not listed, null is returned and checked() then
			// throws.
			View row = adapter.getView(i, null, list);
			if (((TextView) row.findViewById(R.id.app_paackage)).getText().toString().equals(pkg)) {
				return row;
			}
		}
		return null;
	}

	private boolean checked(String pkg) {
		return ((CheckBox) row(pkg).findViewById(R.id.checkBox1)).isChecked();
	}

	@Test
	public void listShowsTheLauncherAppsButThisOneWithTheirLockState() {
		// This app has a launcher activity too, yet only the three installed apps are shown.
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(list.getHeight() > 0);
		assertEquals("Mail", ((TextView) row("com.example.mail").findViewById(R.id.app_name)).getText().toString());
		assertTrue(checked("com.example.mail"));
		assertFalse(checked("com.example.maps"));
	}

	@Test
	public void lockAndUnlockAnAppFromTheList() {
		CheckBox box = row("com.example.maps").findViewById(R.id.checkBox1);
		// The checkbox locks the app. A click on the row toggles the lock off again, including
		// MAIL's, which was locked from the start.
		box.performClick();
		assertTrue(locked().contains("com.example.maps"));
		assertTrue(checked("com.example.maps"));

		row("com.example.maps").performClick();
		assertFalse(locked().contains("com.example.maps"));
		assertFalse(checked("com.example.maps"));

		row("com.example.mail").performClick();
		assertFalse(locked().contains("com.example.mail"));
	}

	@Test
	public void searchFiltersByLabel() throws InterruptedException {
		Menu menu = new PopupMenu(activity, list).getMenu();
		activity.onCreateOptionsMenu(menu);
		SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
		// The query's case differs from the labels. Mail and Maps match it, while Camera does not.
		search.setQuery("MA", false);
		awaitCount(2);
		assertTrue(row("com.example.mail") != null && row("com.example.maps") != null);
		search.setQuery("", false);
		awaitCount(3);
	}

	/** The search runs on its own thread and hands its result to the main looper. */
	private void awaitCount(int count) throws InterruptedException {
		// Polls up to 200 times, 10 ms apart, for about two seconds in all. Each pass runs the
		// main looper so the posted result can land.
		for (int i = 0; i < 200 && list.getAdapter().getCount() != count; i++) {
			Thread.sleep(10);
			Host.frames(0);
		}
		assertEquals(count, list.getAdapter().getCount());
	}

	@Test
	public void unlockAllKeepsOnlyThisAppsLock() {
		shadowOf(activity).clickMenuItem(R.id.unlockAll);
		// Unlocking all leaves only this app's own entry.
		assertEquals(new ArrayList<String>(List.of("com.evreto.tdapplock")), locked());
		assertFalse(checked("com.example.mail"));
	}
}
