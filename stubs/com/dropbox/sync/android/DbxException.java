// Stand-in for the Dropbox Sync API (com.dropbox.sync.android), written from this app's callers: the "server" is a folder on this machine (system property clipjournal.dropbox.dir, default <files dir>/dropbox); sign-in is not rebuilt.
package com.dropbox.sync.android;

import java.io.IOException;

public class DbxException extends IOException {
	private static final long serialVersionUID = 1L;

	DbxException(String message) {
		super(message);
	}
}
