// Stand-in for the Dropbox Sync API (com.dropbox.sync.android), written from this app's callers: the "server" is a folder on this machine (system property clipjournal.dropbox.dir, default <files dir>/dropbox); sign-in is not rebuilt.
package com.dropbox.sync.android;

/** The state of a newer remote version of a file. */
public class DbxFileStatus {
	/**
	 * The real status has more fields than isCached.
	 */
	public boolean isCached;

	DbxFileStatus() {
	}
}
