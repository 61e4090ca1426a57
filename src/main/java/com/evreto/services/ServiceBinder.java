/*
 * Local binder that gives clients in the same process the service instance itself.
 */
package com.evreto.services;

import android.os.Binder;

public class ServiceBinder extends Binder {

	final UninstallAppService service;
	
	public ServiceBinder(UninstallAppService app) {
		this.service = app;
	}
	
	public UninstallAppService getService() {
		return service;
	}

}
