/*
 * Closes the lock screen when the kill broadcast arrives, then launches the target app if one is
 * set.
 */
package com.evreto.tdapplock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evreto.services.UninstallAppService;

class KillActivityReceiver extends BroadcastReceiver {
	final MainActivity activity;
	KillActivityReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A broadcast without the random token made for this process at class load is ignored.
		if (intent == null
				|| !UninstallAppService.REFRESH_TOKEN.equals(intent.getStringExtra("token"))) {
			return;
		}
		activity.finish();
		if(activity.targetPackage != null && !activity.targetPackage.isEmpty()){
			Intent i = activity.getPackageManager()
			        .getLaunchIntentForPackage(activity.targetPackage);
			// Null when the package has no launcher entry or is not installed; then only the lock
			// screen closes.
			if (i != null) {
				           i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           activity.startActivity(i);
		    }
		}
		
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
		
	}
}
