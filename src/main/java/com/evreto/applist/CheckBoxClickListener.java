/*
 * Handles a tap on a row's checkbox: by the time onClick runs the box has already toggled, so its
 * new checked state goes to setAppLocked for the captured position.
 */
package com.evreto.applist;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener{
    private final int position;
    final AppListAdapter adapter;

    CheckBoxClickListener(AppListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        CheckBox cb = (CheckBox) view;
        adapter.setAppLocked(cb.isChecked(), position);
    }
}
