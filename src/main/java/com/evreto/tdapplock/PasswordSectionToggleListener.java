/*
 * Opens or closes the password section of the settings screen. It flips activity.passwordExpanded
 * and matches the views to it: when expanded, the content is visible, the header uses the
 * highlight color and the arrow points up. When collapsed, the content is gone, the header is
 * white and the arrow points down.
 */
package com.evreto.tdapplock;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class PasswordSectionToggleListener implements View.OnClickListener {
	final SettingsActivity activity;
	private final RelativeLayout contentLayout;
	private final RelativeLayout headerLayout;
	private final ImageView arrowIcon;

	PasswordSectionToggleListener(SettingsActivity activity,
			RelativeLayout hiddenLayout, RelativeLayout headerLayout,
			ImageView arrowIcon) {
		this.activity = activity;
		this.contentLayout = hiddenLayout;
		this.headerLayout = headerLayout;
		this.arrowIcon = arrowIcon;
	}

	@Override
	public void onClick(View v) {
		// The flag is read and flipped on the activity, so other code can see whether this section
		// is open.
		if (activity.passwordExpanded) {
			activity.passwordExpanded = false;
			contentLayout.setVisibility(View.GONE);
			headerLayout.setBackgroundColor(Color.WHITE);
			arrowIcon.setImageResource(R.drawable.collapse_down);
		} else {
			activity.passwordExpanded = true;
			contentLayout.setVisibility(View.VISIBLE);
			headerLayout.setBackgroundColor(activity.getResources().getColor(
					R.color.settings_select_option_background));
			arrowIcon.setImageResource(R.drawable.collapse_up);
		}

	}
}
