/*
 * On any broadcast it receives, ignores the intent's action and extras and starts
 * UninstallAppService with an explicit intent.
 */
package com.evreto.broadcastRecievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evreto.services.UninstallAppService;

public class MyReceiver extends BroadcastReceiver {
    public MyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, UninstallAppService.class));
    }

}
