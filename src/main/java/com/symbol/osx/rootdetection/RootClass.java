/*
 * Decides whether the device looks rooted by probing four fixed paths: two superuser APKs under
 * /system/app and su binaries in /system/xbin and /system/bin. Each check returns true only when
 * File.exists() reports the path; an exception is logged and yields false.
 */
package com.symbol.osx.rootdetection;

import android.util.Log;

import java.io.File;

public class RootClass {
	String TAG = "RootClass";

	// Rooted if any of the su binaries or superuser APKs is present
	public boolean isDeviceRooted() {
		Log.d(TAG, "checkSuperSU  " + checkSuperSU() + "\ncheckSuperUser  "
				+ checkSuperUser() + "\ncheckXbinSu  " + checkXbinSu()
				+ "\ncheckBinSu  " + checkBinSu());
		// Stops at the first true, so later checks are skipped; together with the log line above,
		// a check can run twice per call.
		return checkSuperSU() || checkSuperUser() || checkXbinSu()
				|| checkBinSu();
	}

	public boolean checkSuperSU() {
		boolean retResult = false;
		try {
			File SuperSUAPKFile = new File("/system/app/SuperSU.apk");
			if (SuperSUAPKFile.exists()) {
				retResult = true;
			}

		} catch (Exception e) {
			Log.e(TAG, "SuperSU APK not exists");
		}
		return retResult;
	}

	public boolean checkSuperUser() {
		boolean retResult = false;
		try {
			File SuperUserAPKFile = new File("/system/app/Superuser.apk");
			if (SuperUserAPKFile.exists()) {
				retResult = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "Superuser APK not exists ");
		}
		return retResult;
	}

	public boolean checkXbinSu() {
		boolean retResult = false;
		try {
			File xbinSuFile = new File("/system/xbin/su");
			if (xbinSuFile.exists()) {
				retResult = true;
			}

		} catch (Exception e) {
			Log.e(TAG, "xbin/su not exists");
		}
		return retResult;
	}

	private boolean checkBinSu() {
		boolean retResult = false;
		try {
			File binSuFile = new File("/system/bin/su");
			if (binSuFile.exists()) {
				retResult = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "bin/su not exists");
		}
		return retResult;
	}

}
