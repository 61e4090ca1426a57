/*
 * Caches the four child views of one list row so a recycled row can be rebound without looking
 * them up again; AppListAdapter fills the fields.
 */
package com.evreto.applist;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class AppViewHolder {
    final AppListAdapter adapter;
    protected ImageView iconView;
    protected TextView nameView;
    protected CheckBox checkBox;
    protected TextView packageView;

    protected AppViewHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }
}
