/*
 * Hosts the 3D password cube and turns picks on it into unlock attempts. Touches go to the
 * renderer on the GL thread, and the renderer calls back into this fragment as its LockCallback
 * when a digit is picked or a code is complete. A correct code plays the blast sound, vibrates,
 * runs HighlightThread and then calls the unlock listener. A wrong code plays the wrong sound and
 * resets the cube. Sound depends on both the user setting and a ringer-mode receiver, and the
 * texture saved in preferences picks which sound files are used.
 */
package com.evreto.tdapplock.cube;

import glview.GlFragmentBase;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evreto.callback.AppLockListener;
import com.evreto.database.PasswordStore;
import com.evreto.prefs.InstallationPrefs;
import com.evreto.tdapplock.R;
import com.evreto.tdapplock.callback.LockCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;

@SuppressLint("ClickableViewAccessibility")
public class CubeFragment extends GlFragmentBase implements View.OnTouchListener,
		LockCallback {

	/**
	 * Created in onCreate and set to null in onDestroy; TouchEventTask and HighlightThread reach
	 * the renderer through this field.
	 */
	CubeRenderer renderer;
	PasswordStore store;
	AppLockListener unlockListener;
	private GestureDetector gestureDetector;
	String textureName;
	/**
	 * The activity is held weakly, so the fragment's helpers can check get() for null before using
	 * a context.
	 */
	WeakReference activityRef;
	// updated by the ringer mode receiver; sounds play only in normal ringer mode
	boolean soundEnabled = false;
	/**
	 * Raw resource ids chosen by selectSounds for the current texture and used by playSound.
	 */
	public int selectSoundRes;
	public int blastSoundRes;
	public int wrongSoundRes;

	/**
	 * Registered in onCreate and unregistered in onDestroy; it writes soundEnabled, so sounds stay
	 * off until it has received a ringer-mode broadcast.
	 */
	BroadcastReceiver ringerReceiver = new RingerModeReceiver(
			this);
	/**
	 * Set only in onCreate when the activity reference is present; playSound reads its sound flag.
	 */
	InstallationPrefs settings;

	public void setUnlockListener(
			AppLockListener listener) {
		// Called when the code is correct; onDestroy sets it back to null.
		this.unlockListener = listener;
	}

	@Override
	public void onDigitPicked(String digit) {

		// Queued on the GL thread because the renderer's scene calls must run there.
		glView.queueEvent(new DigitPickedTask(this, digit));
	}

	/**
	 * Plays the select (0), blast (1) or wrong (2) sound of the current texture.
	 */
	void playSound(int what) {
		// A sound plays only when both the user setting and soundEnabled are true. For any other
		// value of what, asset stays null and nothing plays.
		try {
			if ((settings.isSoundSettings() && soundEnabled)) {
				MediaPlayer mPlayer = new MediaPlayer();
				AssetFileDescriptor asset = null;
				switch (what) {
				case 0:
					asset = this.getActivity().getResources()
							.openRawResourceFd(selectSoundRes);
					mPlayer.setDataSource(asset.getFileDescriptor(),
							asset.getStartOffset(), asset.getLength());
					break;
				case 1:
					asset = this.getActivity().getResources()
							.openRawResourceFd(blastSoundRes);
					mPlayer.setDataSource(asset.getFileDescriptor(),
							asset.getStartOffset(), asset.getLength());
					break;
				case 2:
					asset = this.getActivity().getResources()
							.openRawResourceFd(wrongSoundRes);
					mPlayer.setDataSource(asset.getFileDescriptor(),
							asset.getStartOffset(), asset.getLength());
					break;
				}

				// The asset's descriptor is closed after setDataSource has taken it. prepare() is
				// synchronous, so start can follow at once, and the completion listener later
				// stops and releases this player.
				if (mPlayer != null && asset != null) {
					asset.close();
					mPlayer.prepare();
					mPlayer.start();
					mPlayer.setOnPreparedListener(new SoundPreparedListener(
							this));
					mPlayer.setOnCompletionListener(new SoundCompletionListener(
							this, mPlayer));
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on every entered code; a matching password unlocks.
	 */
	@Override
	public void onCodeEntered(String curPassword) {
		// The store is opened before the check and closed in the finally block, whatever the
		// outcome.
		store.open();

		try {
			if (store.checkPassword(curPassword)) {
				playSound(1);
				((Vibrator) this.getActivity().getSystemService(
						Context.VIBRATOR_SERVICE)).vibrate(100);

				HighlightThread s = new HighlightThread(this);

				// Waits for the highlight thread to notify before unlocking. The thread starts
				// while this monitor is held, so its notify cannot come before wait() starts.
				synchronized (s) {
					s.start();
					try {
						s.wait();
						// A short pause after the highlight thread signals, before the unlock
						// listener runs.
						HighlightThread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Runs while this fragment still holds the thread's monitor, after the
					// highlight work has finished.
					unlockListener.execute();
				}
			} else {
				((Vibrator) this.getActivity().getSystemService(
						Context.VIBRATOR_SERVICE)).vibrate(500);
				playSound(2);
				// On a wrong password the selection is cleared and the cube swings so the code can
				// be entered again.
				renderer.clearSelection();
				renderer.startSwing();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			store.close();
		}

	}

	/**
	 * Maps the saved texture name to its three sounds. "butterfly" borrows the universe select,
	 * monalisa blast and ironman wrong sounds. Any unknown name, including the "none" default read
	 * in onCreate, falls back to the flower sounds.
	 */
	private void selectSounds() {
		if (textureName.equals("flower")) {
			selectSoundRes = R.raw.select_flower;
			blastSoundRes = R.raw.blast_flower;
			wrongSoundRes = R.raw.wrong_flower;
		} else if (textureName.equals("monalisa")) {
			selectSoundRes = R.raw.select_monalisa;
			blastSoundRes = R.raw.blast_monalisa;
			wrongSoundRes = R.raw.wrong_monalisa;
		} else if (textureName.equals("universe")) {
			selectSoundRes = R.raw.select_universe;
			blastSoundRes = R.raw.blast_universe;
			wrongSoundRes = R.raw.wrong_universe;
		} else if (textureName.equals("skull")) {
			selectSoundRes = R.raw.select_skull;
			blastSoundRes = R.raw.blast_skull;
			wrongSoundRes = R.raw.wrong_skull;
		} else if (textureName.equals("ironman")) {
			selectSoundRes = R.raw.select_ironman;
			blastSoundRes = R.raw.blast_ironman;
			wrongSoundRes = R.raw.wrong_ironman;
		} else if (textureName.equals("glow")) {
			selectSoundRes = R.raw.select_glow;
			blastSoundRes = R.raw.blast_glow;
			wrongSoundRes = R.raw.wrong_glow;
		} else if (textureName.equals("butterfly")) {
			selectSoundRes = R.raw.select_universe;
			blastSoundRes = R.raw.blast_monalisa;
			wrongSoundRes = R.raw.wrong_ironman;
		} else {
			selectSoundRes = R.raw.select_flower;
			blastSoundRes = R.raw.blast_flower;
			wrongSoundRes = R.raw.wrong_flower;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here: glView comes from the base class and must exist before the renderer
		// is attached to it. The renderer is also given this fragment as its listener before it is
		// handed to the base class.
		super.onCreate(savedInstanceState);
		activityRef = new WeakReference(this.getActivity());
		renderer = new CubeRenderer((Context) activityRef.get());
		renderer.setSurfaceView(glView);
		renderer.setListener(this);
		// Keeping the EGL context across pauses avoids rebuilding GL state when the fragment
		// resumes.
		glView.setPreserveEGLContextOnPause(true);
		setActive(true);
		store = new PasswordStore((Context) activityRef.get());
		glView.setOnTouchListener(CubeFragment.this);
		super.setRenderer(renderer);
		// The texture name is read from the preferences file named by
		// rotate_speed_shared_pref_name, which is the same file where the settings screen stores
		// "cube_texture".
		textureName = this
				.getActivity()
				.getSharedPreferences(
						this.getActivity().getResources()
								.getString(R.string.rotate_speed_shared_pref_name),
						Context.MODE_PRIVATE).getString("cube_texture", "none");
		gestureDetector = new GestureDetector(new CubeGestureListener(this));

		// The receiver and settings are set up only when the activity is still present. In that
		// case settings stays null.
		if (activityRef.get() != null) {
			IntentFilter filter = new IntentFilter("android.media.RINGER_MODE_CHANGED");
			((Context) activityRef.get()).registerReceiver(
					ringerReceiver, filter);
			settings = new InstallationPrefs((Context) activityRef.get());
		}

		// Must run after textureName is read, since it selects the sound ids from it.
		selectSounds();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept in the base class's rootLayout field, and the GL surface is
		// added to it as a child.
		rootLayout = (FrameLayout) inflater.inflate(
				R.layout.fragment_threedviewfragment, container, false);
		rootLayout.addView(glView);
		return rootLayout;
	}

	@Override
	public void onDestroy() {
		// Lets go of the ringer receiver registered in onCreate.
		((Context) activityRef.get()).unregisterReceiver(ringerReceiver);
		super.onDestroy();
		// The renderer is shut down after the base class has run its onDestroy, then the field
		// references are dropped.
		renderer.onDestroy();
		renderer = null;
		store = null;
		unlockListener = null;
		textureName = null;
		gestureDetector = null;
		glView = null;
		setUnlockListener(null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {

		// Only ACTION_DOWN is sent to the renderer, queued on the GL thread with its coordinates.
		// Other actions only reach the gesture detector.
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			glView.queueEvent(new TouchEventTask(this, e.getX(), e.getY()));

			break;

		default:
			break;
		}
		gestureDetector.onTouchEvent(e);
		// Returning true consumes the event, so the view keeps receiving the rest of the gesture.
		return true;
	}

}
