/*
 * Logs a fixed message at error level when a player reports it is prepared. It is attached to each
 * sound's MediaPlayer in CubeFragment.playSound.
 */
package com.evreto.tdapplock.cube;

import android.media.MediaPlayer;
import android.util.Log;

class SoundPreparedListener implements MediaPlayer.OnPreparedListener {
	final CubeFragment fragment;

	SoundPreparedListener(CubeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			Log.e(" played sound ", " played sound ");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
