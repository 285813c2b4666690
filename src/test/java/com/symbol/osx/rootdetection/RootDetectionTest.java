/*
 * Checks the module on the Robolectric host. The receiver starts the service only for the start
 * action, and the started service broadcasts ROOT_STATUS and writes the same "0" or "1" to both
 * root.txt files. A bound caller gets the same answer. Rooted cases create one of four known files
 * on the host and delete it afterwards. The shared helpers come from RootDetectionStart.
 */
package com.symbol.osx.rootdetection;

import static com.symbol.osx.rootdetection.RootDetectionStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RootDetectionTest {
	final Application app = RuntimeEnvironment.getApplication();

	/* Creates path and its missing parent folders; returns what it created, deepest first */
	static List<File> create(String path) throws Exception {
		List<File> made = new ArrayList<>();
		File file = new File(path);
		// Walks up from the parent and records each absent folder. For /system/xbin/su on a host
		// without /system, it records xbin and then system.
		for (File dir = file.getParentFile(); !dir.exists(); dir = dir.getParentFile())
			made.add(dir);
		// Creates the whole chain of folders after the walk has recorded which ones are new.
		file.getParentFile().mkdirs();
		// A file that already existed is not added, so cleanup never deletes it. Putting the file
		// at index 0 makes deletion go child before parent, because a folder that isn't empty
		// can't be deleted.
		if (file.createNewFile())
			made.add(0, file);
		return made;
	}

	void assertRootStatus(boolean expected, Intent status) {
		assertEquals("com.symbol.osx.rootdetection.ROOT_STATUS", status.getAction());
		// The default is the opposite of expected, so a missing extra fails instead of passing.
		assertEquals(expected, status.getBooleanExtra("RootStatus", !expected));
	}

	void assertFiles(String expected) throws Exception {
		assertEquals(expected, read(new File(Environment.getExternalStorageDirectory(), "root.txt")));
		assertEquals(expected, read(new File(app.getFilesDir(), "root.txt")));
	}

	@Test
	public void broadcastStartsServiceWithStateAndOtherActionsNothing() {
		Intent started = broadcastStart(app);
		assertEquals(RootDetectionService.class.getName(), started.getComponent().getClassName());
		assertEquals(START, started.getStringExtra("State"));

		new Automatic().onReceive(app, new Intent("com.symbol.osx.rootdetection.OTHER"));
		// Any other action makes Automatic ask for nothing, so the queue stays empty.
		assertNull(shadowOf(app).getNextStartedService());
	}

	/* onCreate runs through the secure library's stand-in, which refuses: the check goes on */
	@Test
	public void startedCheckBroadcastsAndWritesNotRooted() throws Exception {
		assertRootStatus(false, startedCheck(app));
		assertFiles("0");
	}

	@Test
	public void startedCheckOnRootedDevice() throws Exception {
		List<File> made = create("/system/xbin/su");
		try {
			assertRootStatus(true, startedCheck(app));
			assertFiles("1");
		} finally {
			// Cleanup runs in finally, so a failed assertion still removes the files and later
			// tests see a device that isn't rooted.
			made.forEach(File::delete);
		}
	}

	@Test
	public void stickyRestartWithNullIntentStillBroadcasts() {
		// Android passes a null intent on a sticky restart. The check must still run and
		// broadcast.
		Robolectric.setupService(RootDetectionService.class).onStartCommand(null, 0, 1);
		assertRootStatus(false, lastBroadcast(app));
	}

	@Test
	public void boundCallerGetsStatus() throws Exception {
		Parcel reply = transact(IBinder.FIRST_CALL_TRANSACTION, DESCRIPTOR);
		reply.readException();
		// 0 means not rooted. The bound call also writes both files.
		assertEquals(0, reply.readInt());
		assertFiles("0");
	}

	@Test
	public void stubRefusesWrongTokenAndAnswersDescriptor() throws Exception {
		// the binder hands the refusal to the caller through the reply
		assertThrows(SecurityException.class, transact(IBinder.FIRST_CALL_TRANSACTION, "wrong")::readException);
		// INTERFACE_TRANSACTION is answered with the descriptor string.
		assertEquals(DESCRIPTOR, transact(IBinder.INTERFACE_TRANSACTION, DESCRIPTOR).readString());
	}

	@Test
	public void eachPathAloneMakesDeviceRooted() throws Exception {
		// Each path is created alone and removed before the next one, so each must be enough by
		// itself.
		for (String path : new String[] { "/system/app/SuperSU.apk", "/system/app/Superuser.apk",
				"/system/xbin/su", "/system/bin/su" }) {
			List<File> made = create(path);
			try {
				assertTrue(path, new RootClass().isDeviceRooted());
			} finally {
				made.forEach(File::delete);
			}
		}
		// With all the paths removed, the result is false again.
		assertFalse(new RootClass().isDeviceRooted());
	}
}
