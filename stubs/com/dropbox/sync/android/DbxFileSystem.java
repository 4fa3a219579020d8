// Stand-in for the Dropbox Sync API (com.dropbox.sync.android), written from this app's callers: the "server" is a folder on this machine (system property clipjournal.dropbox.dir, default <files dir>/dropbox); sign-in is not rebuilt.
package com.dropbox.sync.android;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Works directly on the account's remote folder, so a sync has nothing to transfer and only checks the link. */
public class DbxFileSystem {
	private final File root;
	private boolean shutDown;

	private DbxFileSystem(File root) {
		this.root = root;
	}

	public static DbxFileSystem forAccount(DbxAccount account) throws DbxException {
		if (account == null)
			throw new DbxException("No linked account");
		return new DbxFileSystem(account.root);
	}

	public void awaitFirstSync() throws DbxException {
		syncNowAndWait();
	}

	public void syncNowAndWait() throws DbxException {
		check();
	}

	public void shutDown() {
		shutDown = true;
	}

	public boolean exists(DbxPath path) throws DbxException {
		return file(path).exists();
	}

	public DbxFile open(DbxPath path) throws DbxException {
		File f = file(path);
		if (!f.isFile())
			throw new DbxException("Not found: " + path.path);
		return new DbxFile(f);
	}

	public DbxFile create(DbxPath path) throws DbxException {
		File f = file(path);
		try {
			f.getParentFile().mkdirs();
			if (!f.createNewFile())
				throw new DbxException("Already exists: " + path.path);
		} catch (DbxException e) {
			throw e;
		} catch (IOException e) {
			throw new DbxException(e.toString());
		}
		return new DbxFile(f);
	}

	/** The folder's entries sorted by name. */
	public List<DbxFileInfo> listFolder(DbxPath path) throws DbxException {
		File dir = file(path);
		String[] names = dir.list();
		if (names == null)
			throw new DbxException("Not a folder: " + path.path);
		Arrays.sort(names);
		List<DbxFileInfo> l = new ArrayList<DbxFileInfo>();
		for (String n : names)
			if (!(dir.equals(root) && n.equals(DbxAccountManager.MARKER)))
				l.add(new DbxFileInfo(new DbxPath(path.path + "/" + n), new File(dir, n)));
		return l;
	}

	public void createFolder(DbxPath path) throws DbxException {
		File f = file(path);
		f.mkdirs();
		if (!f.isDirectory())
			throw new DbxException("Cannot create folder: " + path.path);
	}

	/** Deletes a file, or a folder with everything in it. */
	public void delete(DbxPath path) throws DbxException {
		File f = file(path);
		if (!f.exists())
			throw new DbxException("Not found: " + path.path);
		deleteTree(f);
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteTree(c);
		f.delete();
	}

	private void check() throws DbxException {
		if (shutDown)
			throw new DbxException("File system is shut down");
		if (!new File(root, DbxAccountManager.MARKER).isFile())
			throw new DbxException("Account is not linked");
	}

	private File file(DbxPath path) throws DbxException {
		check();
		// Dropbox matches paths without regard to case; this stub resolves them on the local disk,
		// so case counts wherever the local file system's does.
		return path.path.equals("/") ? root : new File(root, path.path.substring(1));
	}
}
