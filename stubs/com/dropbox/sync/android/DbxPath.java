// Stand-in for the Dropbox Sync API (com.dropbox.sync.android), written from this app's callers: the "server" is a folder on this machine (system property clipjournal.dropbox.dir, default <files dir>/dropbox); sign-in is not rebuilt.
package com.dropbox.sync.android;

/** An absolute path in the remote folder ("/" is its root). */
public class DbxPath {
	final String path;

	public static class InvalidPathException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		InvalidPathException(String message) {
			super(message);
		}
	}

	/** A relative path is taken from the root; "." and ".." segments are rejected. */
	public DbxPath(String path) {
		if (path == null)
			throw new InvalidPathException("null path");
		StringBuilder sb = new StringBuilder();
		for (String seg : path.replace('\\', '/').split("/")) {
			if (seg.equals(".") || seg.equals(".."))
				throw new InvalidPathException("Invalid path: " + path);
			if (!seg.isEmpty())
				sb.append('/').append(seg);
		}
		this.path = sb.length() == 0 ? "/" : sb.toString();
	}

	/** The last segment ("" for the root). */
	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
