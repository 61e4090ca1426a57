/*
 * Opens or closes the developers section of the settings screen. The expanded flag lives on the
 * activity, so the current state is kept there and not in this listener. Expanding shows the
 * content, tints the header with the settings highlight color and points the arrow up. Collapsing
 * hides the content, makes the header white and points the arrow down.
 */
package com.evreto.tdapplock;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class DevelopersSectionToggleListener implements View.OnClickListener {
	final SettingsActivity activity;
	private final LinearLayout contentLayout;
	private final RelativeLayout headerLayout;
	private final ImageView arrowIcon;

	DevelopersSectionToggleListener(SettingsActivity activity,
			LinearLayout hiddenLayout, RelativeLayout headerLayout,
			ImageView arrowIcon) {
		this.activity = activity;
		this.contentLayout = hiddenLayout;
		this.headerLayout = headerLayout;
		this.arrowIcon = arrowIcon;
	}

	@Override
	public void onClick(View v) {
		// Clears the flag before changing the views, so the next click takes the other branch.
		if (activity.developersExpanded) {
			activity.developersExpanded = false;
			contentLayout.setVisibility(View.GONE);
			headerLayout.setBackgroundColor(Color.WHITE);
			arrowIcon.setImageResource(R.drawable.collapse_down);
		} else {
			activity.developersExpanded = true;
			contentLayout.setVisibility(View.VISIBLE);
			headerLayout.setBackgroundColor(activity.getResources().getColor(
					R.color.settings_select_option_background));
			arrowIcon.setImageResource(R.drawable.collapse_up);
		}
	}
}
