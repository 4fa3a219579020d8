// Stand-in for the Dropbox Sync API (com.dropbox.sync.android), written from this app's callers: the "server" is a folder on this machine (system property clipjournal.dropbox.dir, default <files dir>/dropbox); sign-in is not rebuilt.
package com.dropbox.sync.android;

import java.io.File;

/** A linked account: its remote folder. */
public class DbxAccount {
	/**
	 * Only the folder, whereas the real account also gives a user id and account info.
	 */
	final File root;

	DbxAccount(File root) {
		this.root = root;
	}
}
