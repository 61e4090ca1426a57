/*
 * Turns any message it gets into a kill broadcast. The broadcast is limited to the service's own
 * package and carries the refresh token that receivers check.
 */
package com.evreto.services;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class KillActivityHandler extends Handler {
	
	final UninstallAppService service;
	
	KillActivityHandler(UninstallAppService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		
		Intent in = new Intent("com.evreto.killactivity");
		in.setPackage(service.getPackageName());
		in.putExtra("token", UninstallAppService.REFRESH_TOKEN);
		service.sendBroadcast(in);	
	}
	
}
