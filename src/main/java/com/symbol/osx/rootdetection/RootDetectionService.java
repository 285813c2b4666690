/*
 * Runs a root check through RootClass, stores the result in the shared status field, then reports
 * and records it. When started with startService, onStartCommand broadcasts the result under
 * ROOT_STATUS, writes it to two root.txt files and stops itself. Bound clients instead call
 * getDeviceRootStatus through the stub, which checks and writes both files but sends no broadcast.
 * Each file holds one character: "1" if rooted, "0" otherwise. onCreate sets a static flag when
 * msrootdetection authentication returns a non-null value.
 */
package com.symbol.osx.rootdetection;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class RootDetectionService extends Service {
	/**
	 * Set only in onCreate; because it is static, every instance in the process shares it.
	 */
	private static boolean bModuleAuthenticated = false;
	RootClass rootStatus = null;
	/**
	 * Latest check result; both file writers read this field, so it must be assigned before they
	 * run.
	 */
	boolean status = false;
	boolean screen = false;
	boolean flag = true;
	boolean IsDebug = true;
	public int i = 0;
	private final String ACTION_ROOTED = "com.symbol.osx.rootdetection.ROOT_STATUS";
	private final IRootDetectionService.Stub mBinder = new IRootDetectionService.Stub() 
	{

		@Override
		public boolean getDeviceRootStatus() {
			 if(IsDebug)Log.d("RootDetectionService", "Get Status ");
			rootStatus = new RootClass();
			status= rootStatus.isDeviceRooted();
			
			// The writes come after the assignment above, so both files hold this call's result.
			WriteToSDCard();
			writeToFile();
		
			return status;
		} 
	};

	@Override
	public void onCreate() {
		super.onCreate();
		if(IsDebug)Log.d("RootDetectionService", "onCreate");		/* Authenticate */
		if(null != msrootdetection.symbolSecurityAuthenticate())
		bModuleAuthenticated = true;
	}

	@Override
    public IBinder onBind(Intent intent){
	if(IsDebug)Log.d("RootDetectionService", "onBind");
	Log.i("RootDetectionService", "Service Authenticated");
	return mBinder;
    }
	
	@Override
	public int onStartCommand(Intent intent,int flags,int startID){
	   
		if(IsDebug)Log.d("RootDetectionService", "onStartCommand");
		
		Log.d("RootDetectionService","Service Authentication success");
		// A sticky restart delivers a null intent
		String state = intent != null ? intent.getStringExtra("State") : null;
		rootStatus = new RootClass();
		status= rootStatus.isDeviceRooted();
		Intent bintent = new Intent();
		Bundle extras = new Bundle();
		extras.putBoolean("RootStatus", status);
		bintent.putExtras(extras);
		bintent.setAction(ACTION_ROOTED);
		bintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendBroadcast(bintent);
		
		WriteToSDCard();
		writeToFile();
		// Stopping after a single pass means each start request runs exactly one full check.
		this.stopSelf();
		return START_STICKY;
	}
	@Override
	public void onDestroy() {
		if(IsDebug)Log.d("RootDetectionService", "onDestroy");
		this.stopSelf();
	}

/* Writes contents of status to file*/	
private void writeToFile() {
	if(IsDebug)Log.d("RootDetectionService", "writeToFile");	
    // Opens root.txt in the app's files directory, replacing any earlier contents;
    // try-with-resources closes the writer and then the stream.
    try (FileOutputStream fOut = openFileOutput("root.txt",
						MODE_WORLD_READABLE);
    	OutputStreamWriter osw = new OutputStreamWriter(fOut)) {
    	if (status)
    		osw.write("1");
    	else
    		osw.write("0");
    } catch (Exception e) {
	Log.e("RootDetectionService", "Unable to write to root.txt file");
	e.printStackTrace();
    }
}

/* Writes contents of status to root.txt on external storage */
private void WriteToSDCard() {
	if(IsDebug)Log.d("RootDetectionService", "writing to SD Card");
	File sdCard = Environment.getExternalStorageDirectory();
	// canWrite returns false when external storage is missing or read-only, and then no file is
	// written.
	if (sdCard.canWrite()) {
		// Overwrites any earlier root.txt at the top of external storage.
		File rootFile = new File(sdCard, "root.txt");
		try (FileOutputStream fOut = new FileOutputStream(rootFile);
			OutputStreamWriter osw = new OutputStreamWriter(fOut)) {
			if (status)
				osw.write("1");
			else
				osw.write("0");
			osw.flush();
		} catch (FileNotFoundException e) {
			Log.e("RootDetectionService", "File Not Found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("RootDetectionService", "Input Output Exception");
			e.printStackTrace();
		}
	} else {
		Log.e("RootDetectionService", "Please Mount the Sd Card");
	}
}

}
