// Stand-in for the Dropbox Sync API (com.dropbox.sync.android), written from this app's callers: the "server" is a folder on this machine (system property clipjournal.dropbox.dir, default <files dir>/dropbox); sign-in is not rebuilt.
package com.dropbox.sync.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/** Links at once without credentials; the link is a marker file in the remote folder. */
public class DbxAccountManager {
	static final String MARKER = ".dropbox_link";
	private final File root;
	private final String appKey;

	private DbxAccountManager(File root, String appKey) {
		this.root = root;
		this.appKey = appKey;
	}

	/**
	 * appSecret is ignored here; the real manager needs key and secret for sign-in.
	 */
	public static DbxAccountManager getInstance(Context context, String appKey, String appSecret) {
		String dir = System.getProperty("clipjournal.dropbox.dir");
		return new DbxAccountManager(dir != null ? new File(dir) : new File(context.getFilesDir(), "dropbox"), appKey);
	}

	public boolean hasLinkedAccount() {
		return new File(root, MARKER).isFile();
	}

	public DbxAccount getLinkedAccount() {
		return hasLinkedAccount() ? new DbxAccount(root) : null;
	}

	public void unlink() {
		new File(root, MARKER).delete();
	}

	/** Writes the link marker, then answers requestCode with RESULT_OK through the activity's onActivityResult, posted to the main looper. */
	public void startLink(final Activity activity, final int requestCode) throws IOException {
		root.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(root, MARKER))) {
			out.write(String.valueOf(appKey).getBytes("UTF-8"));
		}
		// No sign-in screen, so always RESULT_OK; on the real one the user can back out.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, requestCode, Activity.RESULT_OK, null);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
