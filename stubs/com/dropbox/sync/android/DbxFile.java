// Stand-in for the Dropbox Sync API (com.dropbox.sync.android), written from this app's callers: the "server" is a folder on this machine (system property clipjournal.dropbox.dir, default <files dir>/dropbox); sign-in is not rebuilt.
package com.dropbox.sync.android;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An open remote file; it is always cached, so there is never a newer version to fetch. */
public class DbxFile {
	private final File file;
	private OutputStream pending;

	DbxFile(File file) {
		this.file = file;
	}

	public InputStream getReadStream() throws IOException {
		return new FileInputStream(file);
	}

	/** The written bytes replace the remote file when the stream (or this DbxFile) is closed. */
	public OutputStream getWriteStream() throws IOException {
		pending = new ByteArrayOutputStream() {
			private boolean closed;

			@Override
			public void close() throws IOException {
				if (closed)
					return;
				closed = true;
				try (FileOutputStream out = new FileOutputStream(file)) {
					writeTo(out);
				}
			}
		};
		return pending;
	}

	public DbxFileStatus getNewerStatus() {
		return null;
	}

	/** Switches to the newer version: there is none, the folder file is always current. */
	public void update() {
	}

	public void close() throws IOException {
		if (pending != null)
			pending.close();
		pending = null;
	}
}
