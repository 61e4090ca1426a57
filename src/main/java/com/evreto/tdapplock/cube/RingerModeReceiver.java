/*
 * Keeps CubeFragment.soundEnabled in step with the ringer mode. Normal mode turns sound on, and
 * any other mode turns it off. Nothing changes once the fragment's activity reference has been
 * cleared.
 */
package com.evreto.tdapplock.cube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

class RingerModeReceiver extends BroadcastReceiver {
	final CubeFragment fragment;

	RingerModeReceiver(CubeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (fragment.activityRef.get() != null) {
			if (((AudioManager) ((Context) fragment.activityRef.get()).getSystemService(
					Context.AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				fragment.soundEnabled = true;
			} else {
				fragment.soundEnabled = false;
			}
		}
	}
}
