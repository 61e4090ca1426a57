/*
 * Links the lock screen to the service once bound. It stores the service on the activity, passes
 * the target package on as the package the lock screen stands for, and keeps the bound flag up to
 * date.
 */
package com.evreto.tdapplock;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evreto.services.ServiceBinder;

class MainServiceConnection implements ServiceConnection {
	
	final MainActivity activity;
	
	MainServiceConnection(MainActivity activity) {
		this.activity = activity;
	}
	
	public void onServiceConnected(ComponentName className, IBinder service) {
		try {
			// Bound to the service: cast the IBinder and get the
			// service instance
			ServiceBinder binder = (ServiceBinder) service;
			activity.service = binder.getService();
			activity.service.forwardCurrentPackage(activity.targetPackage);
			activity.bound = true;
		} catch(ClassCastException e) {
			
		}
		
	}

	public void onServiceDisconnected(ComponentName arg0) {
		activity.bound = false;
		
	}
	
}
