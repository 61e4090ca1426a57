/*
 * Runs the cube lock screen guarding MAIL with the PIN 1593, entering digits by touching the cubes
 * on screen. The right code must open MAIL. A wrong one must clear the stars, vibrate and swing
 * the camera. Back must go home, and the destroyed screen must stop listening for ringer changes.
 */
package com.evreto.tdapplock.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evreto.Host;
import com.evreto.database.PasswordStore;
import com.evreto.tdapplock.MainActivity;
import com.evreto.tdapplock.R;

import engine.math.vector.Vector3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private CubeFragment cube;

	@Before
	public void openLockScreen() {
		Host.installApp("com.example.mail", "Mail");
		PasswordStore store = new PasswordStore(Host.app());
		store.open();
		store.insertPassword("1593");
		store.close();
		Host.bindService();
		controller = Robolectric.buildActivity(MainActivity.class, new Intent(Host.app(),
				MainActivity.class).putExtra("packageName", "com.example.mail")).setup();
		activity = controller.get();
		cube = (CubeFragment) activity.getFragmentManager().findFragmentById(R.id.view3d);
		Host.frames(100);
	}

	/** Touches the front cubes of the digits, in keypad order, with frames run between them. */
	private void enter(String digits) {
		// The touchable GL view sits two levels down in the fragment's container.
		View glView = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.view3d)).getChildAt(0)).getChildAt(0);
		for (char c : digits.toCharArray()) {
			Host.frames(500);
			// Digits 1 to 9 map to a 3 by 3 grid on the front face at z 5.5. '1' gives slot 0 at
			// (-5.5, 5.5), '5' slot 4 at the centre, and '9' slot 8 at (5.5, -5.5). The renderer
			// projects each point to screen pixels.
			int slot = c - '1';
			float[] p = cube.renderer.project(new Vector3((slot % 3 - 1) * 5.5, (1 - slot / 3) * 5.5, 5.5));
			glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		}
		Host.frames(50);
	}

	private long vibrated() {
		return shadowOf((Vibrator) Host.app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	@Test
	public void rightCodeClosesTheLockScreenAndOpensTheApp() {
		enter("1593");
		assertTrue(activity.isFinishing());
		assertEquals("com.example.mail", shadowOf(activity).getNextStartedActivity().getPackage());
		// The vibrator shadow reports the last vibration's length: 100 ms for the right code, 500
		// for a wrong one.
		assertEquals(100, vibrated());
	}

	@Test
	public void wrongCodeClearsTheStarsAndShakesTheCube() {
		enter("159");
		// Three digits leave 30 children in the scene. The wrong fourth digit brings it back to
		// 27.
		assertEquals(27 + 3, cube.renderer.getCurrentScene().children.size());
		enter("4");
		assertFalse(activity.isFinishing());
		assertEquals(27, cube.renderer.getCurrentScene().children.size());
		assertEquals(500, vibrated());
		assertTrue(cube.renderer.swinging);
		double widest = 0;
		// Over 30 frames of 16 ms, the camera's x must pass 5 at least once.
		for (int i = 0; i < 30; i++, Host.frames(16))
			widest = Math.max(widest, Math.abs(cube.renderer.getCurrentCamera().getX()));
		assertTrue(widest > 5);
	}

	@Test
	public void backGoesHomeAndTheClosedScreenStopsHearingTheRinger() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		// Pause, stop and destroy must leave no receiver for ringer-mode changes.
		controller.pause().stop().destroy();
		assertFalse(shadowOf(Host.app()).getRegisteredReceivers().stream()
				.anyMatch(r -> r.intentFilter.hasAction(AudioManager.RINGER_MODE_CHANGED_ACTION)));
	}
}
