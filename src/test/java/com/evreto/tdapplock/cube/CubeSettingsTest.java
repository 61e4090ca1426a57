/*
 * Changes the cube's settings on SettingsActivity and reads them back two ways: from a newly built
 * settings screen, and from the lock screen's CubeFragment and CubeRenderer. Each setting thus
 * outlives the screen that set it.
 */
package com.evreto.tdapplock.cube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.SeekBar;

import com.evreto.Host;
import com.evreto.prefs.InstallationPrefs;
import com.evreto.tdapplock.MainActivity;
import com.evreto.tdapplock.R;
import com.evreto.tdapplock.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cube's settings, each saved where the lock screen reads it. */
@RunWith(RobolectricTestRunner.class)
public class CubeSettingsTest {

	private static SettingsActivity settings() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private static CubeFragment lockScreen() {
		// The service binding is prepared before MainActivity is built. 100 ms of frames then let
		// the cube fragment start before its fields are read.
		Host.bindService();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.frames(100);
		return (CubeFragment) activity.getFragmentManager().findFragmentById(R.id.view3d);
	}

	private static int cellColor(GridView grid, int position) {
		return ((ColorDrawable) grid.getAdapter().getView(position, null, grid).getBackground()).getColor();
	}

	@Test
	public void rotateSpeed() {
		SeekBar bar = settings().findViewById(R.id.seekbar_rotate_speed);
		assertEquals(3, bar.getProgress());
		// Progress 7 gives the renderer a speed of 8, one above the bar. The bar's default is 3.
		bar.setProgress(7);
		assertEquals(8, new CubeRenderer(Host.app()).rotateSpeed);
		assertEquals(7, ((SeekBar) settings().findViewById(R.id.seekbar_rotate_speed)).getProgress());
	}

	@Test
	public void themeIsSavedShownAgainAndDressesTheCube() {
		GridView grid = settings().findViewById(R.id.gridViewTextures);
		// The chosen theme's cell is drawn black and the rest white. Cell 0 is black before any
		// choice, cell 3 once it is clicked.
		assertEquals(0xFF000000, cellColor(grid, 0));
		// performItemClick with a null view still calls the grid's item click listener.
		grid.performItemClick(null, 3, 0);
		grid = settings().findViewById(R.id.gridViewTextures);
		assertEquals(0xFF000000, cellColor(grid, 3));
		assertEquals(0xFFFFFFFF, cellColor(grid, 0));

		CubeFragment cube = lockScreen();
		assertEquals(R.raw.select_skull, cube.selectSoundRes);
		assertEquals(R.raw.wrong_skull, cube.wrongSoundRes);
		assertEquals("skull_cube_3.png", cube.renderer.cubeTextures[0]);
		assertEquals("skull_cube_star.png", cube.renderer.starTexture);
	}

	@Test
	public void butterflyBorrowsOtherThemesSoundsAndNoThemeIsTheFlower() {
		CubeFragment cube = lockScreen();
		// With no theme chosen, the flower sounds and the plain cube textures are used.
		assertArrayEquals(new int[] { R.raw.select_flower, R.raw.blast_flower, R.raw.wrong_flower },
				new int[] { cube.selectSoundRes, cube.blastSoundRes, cube.wrongSoundRes });
		assertEquals("cube_18.png", cube.renderer.cubeTextures[5]);

		settings().<GridView>findViewById(R.id.gridViewTextures).performItemClick(null, 6, 0);
		cube = lockScreen();
		// Theme 6 draws its three sounds from three other themes and uses butterfly textures.
		assertArrayEquals(new int[] { R.raw.select_universe, R.raw.blast_monalisa, R.raw.wrong_ironman },
				new int[] { cube.selectSoundRes, cube.blastSoundRes, cube.wrongSoundRes });
		assertEquals("butterfly_cube_18.png", cube.renderer.cubeTextures[5]);
	}

	@Test
	public void soundSetting() {
		CheckBox sound = settings().findViewById(R.id.chkMuteSound);
		// One click makes the lock screen read the sound setting as on. A second click saves it as
		// off.
		sound.performClick();
		assertTrue(lockScreen().settings.isSoundSettings());
		sound.performClick();
		assertFalse(new InstallationPrefs(Host.app()).isSoundSettings());
	}
}
