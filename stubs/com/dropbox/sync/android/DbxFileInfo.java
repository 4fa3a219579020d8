// Stand-in for the Dropbox Sync API (com.dropbox.sync.android), written from this app's callers: the "server" is a folder on this machine (system property clipjournal.dropbox.dir, default <files dir>/dropbox); sign-in is not rebuilt.
package com.dropbox.sync.android;

import java.util.Date;

/**
 * Lacks the real class's thumbExists and iconName.
 */
public class DbxFileInfo {
	public final DbxPath path;
	public final boolean isFolder;
	public final long size;
	public final Date modifiedTime;

	DbxFileInfo(DbxPath path, java.io.File f) {
		this.path = path;
		isFolder = f.isDirectory();
		size = isFolder ? 0 : f.length();
		modifiedTime = new Date(f.lastModified());
	}
}
