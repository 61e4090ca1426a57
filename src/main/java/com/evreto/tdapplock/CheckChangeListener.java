/*
 * Saves the state of the sound switch through the install preferences. CubeFragment.playSound
 * reads this setting before it plays any sound.
 */
package com.evreto.tdapplock;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsActivity activity;

	CheckChangeListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		activity.installPrefs.setSoundSettings(isChecked);
	}
}
