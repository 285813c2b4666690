/*
 * Drives the root detection module through Robolectric the way a device would: a broadcast makes
 * Automatic ask for the service, the service runs and broadcasts a status, and a bound caller
 * reads the status over the binder. RootDetectionTest reuses these helpers through a static
 * import. The start test prints what each path produced: the status broadcast, both root.txt files
 * and the binder reply.
 */
package com.symbol.osx.rootdetection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/* Starts the module as Android does on a device, with Robolectric as the host:
 * mvn -q test -Dtest=RootDetectionStart */
@RunWith(RobolectricTestRunner.class)
public class RootDetectionStart {
	/**
	 * Action that Automatic is registered for in the manifest. broadcastStart sends it.
	 */
	static final String START = "com.symbol.osx.rootdetection.ROOT_DETECTION_START";
	/**
	 * Interface token that transact writes first. The stub checks it before answering.
	 */
	static final String DESCRIPTOR = "com.symbol.osx.rootdetection.IRootDetectionService";

	/* The broadcast reaches Automatic from the manifest; returns the service start it asked for */
	static Intent broadcastStart(Application app) {
		app.sendBroadcast(new Intent(START));
		// Robolectric queues the broadcast on the main looper, so idling it runs the receiver
		// before the started service is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Gives null when no service start was asked for.
		return shadowOf(app).getNextStartedService();
	}

	static Intent lastBroadcast(Application app) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Call this only after something has been broadcast, or the index is out of range.
		return sent.get(sent.size() - 1);
	}

	/* The service that Automatic asked for runs; returns the last broadcast */
	static Intent startedCheck(Application app) {
		// The service gets the receiver's intent, so it sees the State extra. startCommand passes
		// flags 0 and start id 1.
		Robolectric.buildService(RootDetectionService.class, broadcastStart(app)).create().startCommand(0, 1);
		return lastBroadcast(app);
	}

	/* A caller bound to the service */
	static Parcel transact(int code, String token) throws Exception {
		IBinder binder = Robolectric.setupService(RootDetectionService.class).onBind(new Intent());
		Parcel data = Parcel.obtain(), reply = Parcel.obtain();
		// The token goes first because the stub reads it before anything else.
		data.writeInterfaceToken(token);
		binder.transact(code, data, reply, 0);
		return reply;
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void start() throws Exception {
		// Sends the module's log lines to standard output.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		Intent status = startedCheck(app);
		System.out.println(status.getAction() + " RootStatus: " + status.getBooleanExtra("RootStatus", false));
		System.out.println("root.txt on external storage: " + read(new File(Environment.getExternalStorageDirectory(), "root.txt")));
		System.out.println("root.txt of the app: " + read(new File(app.getFilesDir(), "root.txt")));
		Parcel reply = transact(IBinder.FIRST_CALL_TRANSACTION, DESCRIPTOR);
		// Rethrows any exception the service wrote into the reply before the result is read.
		reply.readException();
		// The status travels as an int, and 1 means rooted.
		System.out.println("getDeviceRootStatus: " + (reply.readInt() == 1));
	}
}
