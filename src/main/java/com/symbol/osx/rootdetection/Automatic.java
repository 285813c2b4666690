/*
 * Relays a broadcast whose action is ROOT_DETECTION_START to RootDetectionService, putting the
 * action string in the "State" extra; broadcasts with any other action are ignored.
 */
package com.symbol.osx.rootdetection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Automatic extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.symbol.osx.rootdetection.ROOT_DETECTION_START"))
		{
			Log.d("Automatic Class", "Calling the RootDetectionService");
			Intent serviceIntent = new Intent(context,RootDetectionService.class);
			serviceIntent.putExtra("State",intent.getAction());
			// startService hands the intent to onStartCommand, which runs the root check.
			context.startService(serviceIntent);
		}
	}

}
