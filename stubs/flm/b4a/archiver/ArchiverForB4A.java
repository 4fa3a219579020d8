// Stand-in for the Archiver library (zip a folder, unzip a file, in the background), written from this app's callers; runs on java.util.zip.
package flm.b4a.archiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import anywheresoftware.b4a.BA;

public class ArchiverForB4A {

	/**
	 * Zips the folder's files recursively into toDir/zipName on a background thread. Entry names start with the
	 * folder's own name, so unzipping into the folder's parent restores it in place. Raises
	 * "name_zipprogression"(files done, entry name) per file and "name_zipdone"(success, files).
	 */
	public void AsyncZipFolder(final BA ba, final String folder, final String toDir, final String zipName, String eventName) {
		final String ev = eventName.toLowerCase(BA.cul);
		new Thread(new Runnable() {
			public void run() {
				int[] count = {0};
				boolean ok = false;
				File src = new File(folder), out = new File(toDir, zipName);
				try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
					add(ba, ev, zip, src, src.getName() + "/", out.getCanonicalFile(), count);
					ok = true;
				} catch (Exception e) {
					BA.printException(e, true);
				}
				ba.raiseEventFromDifferentThread(ArchiverForB4A.this, null, 0, ev + "_zipdone", false, new Object[] {ok, count[0]});
			}
		}).start();
	}

	private void add(BA ba, String ev, ZipOutputStream zip, File dir, String prefix, File skip, int[] count) throws IOException {
		zip.putNextEntry(new ZipEntry(prefix));
		zip.closeEntry();
		File[] files = dir.listFiles();
		if (files == null)
			throw new IOException("Cannot read folder " + dir);
		for (File f : files) {
			if (f.isDirectory()) {
				add(ba, ev, zip, f, prefix + f.getName() + "/", skip, count);
			} else if (!f.getCanonicalFile().equals(skip)) {
				zip.putNextEntry(new ZipEntry(prefix + f.getName()));
				try (InputStream in = new FileInputStream(f)) {
					copy(in, zip);
				}
				zip.closeEntry();
				ba.raiseEventFromDifferentThread(this, null, 0, ev + "_zipprogression", false, new Object[] {++count[0], prefix + f.getName()});
			}
		}
	}

	/**
	 * Unpacks zipDir/zipFile into toDir on a background thread. Raises "name_unzipprogression"(files done, entry
	 * name) per file and "name_unzipdone"(success, files).
	 */
	public void AsyncUnZip(final BA ba, final String zipDir, final String zipFile, final String toDir, String eventName) {
		final String ev = eventName.toLowerCase(BA.cul);
		new Thread(new Runnable() {
			public void run() {
				int count = 0;
				boolean ok = false;
				try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(zipDir, zipFile)))) {
					for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
						File f = new File(toDir, e.getName());
						if (e.isDirectory()) {
							f.mkdirs();
							continue;
						}
						f.getParentFile().mkdirs();
						try (OutputStream out = new FileOutputStream(f)) {
							copy(zip, out);
						}
						ba.raiseEventFromDifferentThread(ArchiverForB4A.this, null, 0, ev + "_unzipprogression", false, new Object[] {++count, e.getName()});
					}
					ok = true;
				} catch (Exception e) {
					BA.printException(e, true);
				}
				ba.raiseEventFromDifferentThread(ArchiverForB4A.this, null, 0, ev + "_unzipdone", false, new Object[] {ok, count});
			}
		}).start();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
	}
}
