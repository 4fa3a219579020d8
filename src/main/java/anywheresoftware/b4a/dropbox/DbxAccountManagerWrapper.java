/*
 * Wraps the Dropbox Sync account manager so a caller can link an account, wait for the file
 * system, and then sync, upload, list and download files. Initialize must run first; it builds the
 * manager and fixes the lowercased prefix for every raised event. LinkAccount, on the linked path,
 * runs waitForFileSystem, which sets the shared fileSystem field on a background thread and raises
 * _accountready with true or false. Sync, UploadFile, ListFiles and DownloadFile all use that
 * field, so they need a prior _accountready of true. Sync and DownloadFile work on a background
 * thread and report through _synccompleted and _downloadcompleted.
 */
package anywheresoftware.b4a.dropbox;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;
import anywheresoftware.b4a.objects.collections.List;

import com.dropbox.sync.android.DbxAccountManager;
import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxFile;
import com.dropbox.sync.android.DbxFileInfo;
import com.dropbox.sync.android.DbxFileStatus;
import com.dropbox.sync.android.DbxFileSystem;
import com.dropbox.sync.android.DbxPath;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

@BA.Version(3.0f)
@BA.ShortName("DbxAccountManager")
public class DbxAccountManagerWrapper{
	/**
	 * Set by Initialize; every other method dereferences it.
	 */
	private DbxAccountManager manager;
	/**
	 * Null until waitForFileSystem has run; assigned from a background thread.
	 */
	private DbxFileSystem fileSystem;
	/**
	 * Kept as a field so the callback object stays referenced while the link activity runs.
	 */
	private IOnActivityResult resultListener;
	private String eventName;
	/**
	 * When true, DownloadFile waits for and switches to a newer cached version before reading.
	 */
	public boolean AutoSync;
	public void Initialize(String appKey, String appSecret, String eventsTag) {
		manager = DbxAccountManager.getInstance(BA.applicationContext, appKey, appSecret);
		// Lowercased once so every event name built below is prefix plus a lowercase suffix.
		eventName = eventsTag.toLowerCase(BA.cul);
	}

	public void UnlinkAccount() {
		if (manager.hasLinkedAccount())
			manager.unlink();
	}

	public void LinkAccount(final BA ba) {
		// An already linked account skips the link screen and goes straight to loading the file
		// system.
		if (manager.hasLinkedAccount()) {
			waitForFileSystem(ba);
		}
		else {
			resultListener = new IOnActivityResult() {

				@Override
				public void ResultArrived(int resultCode, Intent data) {
					// Any result other than RESULT_OK, including a cancel, raises _accountready
					// with false.
					if (resultCode == Activity.RESULT_OK) {
						waitForFileSystem(ba);
					}
					else {
						//canceled
						ba.raiseEvent(DbxAccountManagerWrapper.this, eventName + "_accountready", false);
					}
				}
			};
			// Passes a null intent; a NullPointerException from this call is ignored so the code
			// below still runs and reads the request code.
			try {
				ba.startActivityForResult(resultListener, null);
			} catch (NullPointerException e) {
			}
			// the request code just taken by startActivityForResult is reused for the link activity
			try {
				Field codeField = BA.SharedProcessBA.class.getDeclaredField("onActivityResultCode");
				codeField.setAccessible(true);
				// The private counter is read after the call above, so subtracting one gives the
				// code that call used; if the field reads 5, startLink is given 4.
				int code = codeField.getInt(ba.sharedProcessBA) - 1;
				manager.startLink(ba.sharedProcessBA.activityBA.get().activity, code);
			} catch (Exception e) {
				// Any reflection failure or missing activity reaches the caller as an unchecked
				// RuntimeException.
				throw new RuntimeException(e);
			}

		}
	}
	public void Sync(final BA ba) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				boolean success = false;
				try {
					fileSystem.syncNowAndWait();
					success = true;
				} catch (DbxException e) {
					BA.printException(e, true);
				}
				// Raised in every case; success stays false when syncNowAndWait throws.
				ba.raiseEventFromDifferentThread(null, null, 0, eventName + "_synccompleted", false, new Object[] {success});
			}
			
		}, null, 0);
	}
	private void waitForFileSystem(final BA ba) {
		BA.submitRunnable(new Runnable() {

			@Override
			public void run() {
				try {
					fileSystem = DbxFileSystem.forAccount(manager.getLinkedAccount());
					// Blocks this background thread until the first sync ends, so _accountready
					// true means the file system is ready to read.
					fileSystem.awaitFirstSync();
					ba.raiseEventFromDifferentThread(null, null, 0, eventName + "_accountready", true, new Object[] {true});
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the file system is shut down if it was created, but the field
					// keeps the reference.
					if (fileSystem != null)
						fileSystem.shutDown();
					ba.raiseEventFromDifferentThread(null, null, 0, eventName + "_accountready", true, new Object[] {false});					
				}
			}
		
		}, null, 0);
	}
	private DbxPath getPath(String RemoteDir, String RemoteFile) {
		return new DbxPath(anywheresoftware.b4a.objects.streams.File.Combine(RemoteDir, RemoteFile));
	}
	private DbxFile getFile(String RemoteDir, String RemoteFile) throws DbxException {
		DbxPath path = getPath(RemoteDir, RemoteFile);
		// Opens the existing file or creates a new one, so an upload either replaces or adds the
		// remote file.
		if (fileSystem.exists(path))
			return fileSystem.open(path);
		else
			return fileSystem.create(path);
	}
	/**
	 * Runs on the caller's thread; the remote file is closed even when reading or copying throws.
	 */
	public void UploadFile(String Dir, String Filename, String RemoteDir, String RemoteFilename) throws IOException {
		DbxFile f = getFile(RemoteDir, RemoteFilename);
		try {
			InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(Dir, Filename).getObject();
			anywheresoftware.b4a.objects.streams.File.Copy2(in, f.getWriteStream());
			in.close();
		} finally {
			f.close();
		}
	}
	public List ListFiles(String RemoteDir) throws DbxPath.InvalidPathException, DbxException {
		java.util.List<DbxFileInfo> l = fileSystem.listFolder(new DbxPath(RemoteDir));
		List b4aList = new List();
		b4aList.Initialize();
		((java.util.List)b4aList.getObject()).addAll(l);
		return b4aList;
	}
	public void DownloadFile(final BA ba, final String RemoteDir, final String RemoteFilename, final String Dir, final String Filename) throws DbxException {
		BA.submitRunnable(new Runnable() {

			@Override
			public void run() {
				boolean success = false;
				try {
					DbxPath path = getPath(RemoteDir, RemoteFilename);
					// A missing path gets one full sync and a second check; if it is still
					// missing, the FileNotFoundException is caught below and success stays false.
					if (!fileSystem.exists(path)) {
						fileSystem.syncNowAndWait();
						if (!fileSystem.exists(path))
							throw new FileNotFoundException();
					}
					DbxFile file = fileSystem.open(path);
					try {
						if (AutoSync) {
							DbxFileStatus status = file.getNewerStatus();
							if (status != null) {
								// Polls every 100 ms with no timeout until the newer version is
								// cached or gone, then switches the file to it.
								while (status != null && !status.isCached) {
									Thread.sleep(100);
									status = file.getNewerStatus();
								}
								file.update();
							}
							
						}
						InputStream in = file.getReadStream();
						// Append is false, so an existing local file is overwritten.
						OutputStream out = anywheresoftware.b4a.objects.streams.File.OpenOutput(Dir, Filename, false).getObject();
						try {
							anywheresoftware.b4a.objects.streams.File.Copy2(in, out);
						} finally {
							out.close();
						}
					}
					finally {
						file.close();
					}
					success = true;
				} catch (Exception e) {
					BA.printException(e, true);
				}
				// Always raised, with the success flag and the local target so the handler knows
				// which download ended.
				ba.raiseEventFromDifferentThread(null, null, 0, eventName + "_downloadcompleted", true, new Object[] {success, Dir, Filename});
			}
		
		}, null, 0);
	}
	@BA.ShortName("DbxFileInfo")
	public static class DbxFileInfoWrapper extends AbsObjectWrapper<DbxFileInfo> {
		public long getModifiedTime() {
			// Milliseconds since the epoch, taken from the Date.
			return getObject().modifiedTime.getTime();
		}
		public long getSize() {
			return getObject().size;
		}
		public boolean getIsFolder() {
			return getObject().isFolder;
		}
		public String getName() {
			return getObject().path.getName();
		}
	}
}
