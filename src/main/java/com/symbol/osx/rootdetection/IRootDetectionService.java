/*
 * Declares a Binder IPC interface with one call that reports whether the device is rooted. Stub is
 * the service side: a concrete subclass supplies getDeviceRootStatus, and onTransact checks the
 * caller's interface token, runs it, and writes a no-exception header followed by 1 or 0.
 */
package com.symbol.osx.rootdetection;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRootDetectionService extends IInterface {
	boolean getDeviceRootStatus() throws RemoteException;

	public static abstract class Stub extends Binder implements IRootDetectionService {
		private static final String DESCRIPTOR = "com.symbol.osx.rootdetection.IRootDetectionService";
		static final int TRANSACTION_getDeviceRootStatus = IBinder.FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			case TRANSACTION_getDeviceRootStatus: {
				// Throws SecurityException when the incoming token differs from DESCRIPTOR, so
				// such callers never reach the implementation.
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.getDeviceRootStatus();
				reply.writeNoException();
				reply.writeInt((result ? 1 : 0));
				return true;
			}
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			}
			// Any other code falls through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
