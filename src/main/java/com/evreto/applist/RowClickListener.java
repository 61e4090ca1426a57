/*
 * Toggles the lock when the row itself, rather than its checkbox, is tapped.
 */
package com.evreto.applist;

import android.content.pm.ResolveInfo;
import android.view.View;

class RowClickListener implements  View.OnClickListener{
    private final int position;
    final AppListAdapter adapter;

    RowClickListener(AppListAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // Same two-source test as getView; an unlock then clears both sources, so a second tap
        // locks the app again.
        if(adapter.lockedPackages.contains(((ResolveInfo) adapter.apps.get(position))
                .activityInfo.packageName) || adapter.lockStates[position] == true) {

            adapter.setAppLocked(false, position);

        } else {
            adapter.setAppLocked(true, position);
        }

    }
}
