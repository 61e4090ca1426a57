/*
 * Handles a tap in the texture grid. It marks the tapped position as selected in the adapter,
 * redraws the grid, and saves the matching texture name under "cube_texture". CubeFragment reads
 * that key when it is created to choose its sounds.
 */
package com.evreto.tdapplock;

import android.view.View;
import android.widget.AdapterView;

class TextureSelectListener implements AdapterView.OnItemClickListener {
	final SettingsActivity activity;

	TextureSelectListener(SettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * item click listener
	 */

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
		// notifyDataSetChanged is needed so the grid redraws with the new selected position.
		activity.textureAdapter.setSelectedPosition(position);
		activity.textureAdapter.notifyDataSetChanged();
		activity.settingsEditor = activity.settings.edit();

		// Positions 0 to 6 map to the texture names in the grid's order. Any other position writes
		// nothing, but the commit below still runs with no change.
		switch (position) {
		case 0:
			activity.settingsEditor.putString("cube_texture", "flower");
			break;
		case 1:
			activity.settingsEditor.putString("cube_texture", "monalisa");
			break;
		case 2:
			activity.settingsEditor.putString("cube_texture", "universe");
			break;
		case 3:
			activity.settingsEditor.putString("cube_texture", "skull");
			break;
		case 4:
			activity.settingsEditor.putString("cube_texture", "ironman");
			break;
		case 5:
			activity.settingsEditor.putString("cube_texture", "glow");
			break;
		case 6:
			activity.settingsEditor.putString("cube_texture", "butterfly");
			break;
		}
		activity.settingsEditor.commit();
	}

}
