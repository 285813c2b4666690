/*
 * Loads the msrootdetection native library at class initialization; a load failure is only logged.
 */
package com.symbol.osx.rootdetection;

import android.util.Log;

class msrootdetection {
	static native String symbolSecurityAuthenticate();

	static {
		try {
			System.loadLibrary("msrootdetection");
		} catch (UnsatisfiedLinkError e) {
			Log.e("PF_SSAuthenticate", "Secure library loading failed !!");
		}
	}
}
