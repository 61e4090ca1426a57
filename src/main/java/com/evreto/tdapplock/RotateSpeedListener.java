/*
 * Saves the rotate speed from a seek bar into the activity's shared preferences on each progress
 * change. The stored value is progress plus one, so bar position 0 is saved as 1.
 */
package com.evreto.tdapplock;

import android.widget.SeekBar;

class RotateSpeedListener implements SeekBar.OnSeekBarChangeListener {
	final SettingsActivity activity;

	RotateSpeedListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
		// A new editor is made and committed on every change, so each step of the drag is written
		// at once.
		activity.settingsEditor = activity.settings.edit();
		activity.settingsEditor.putInt("rotate_speed_value", progress + 1);
		activity.settingsEditor.commit();
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {

	}
}
