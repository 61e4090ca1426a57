/*
 * Ends a sound once its playback completes. One instance is made for each MediaPlayer in
 * CubeFragment.playSound, and it stops and releases that player. An IllegalStateException is
 * printed and not rethrown.
 */
package com.evreto.tdapplock.cube;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final CubeFragment fragment;
	private final MediaPlayer player;

	SoundCompletionListener(CubeFragment fragment, MediaPlayer player) {
		this.fragment = fragment;
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			player.stop();
			player.release();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}
}
