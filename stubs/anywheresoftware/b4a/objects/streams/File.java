// Stand-in for the B4A runtime's File keyword (files and streams), written from this app's callers; runs on java.io and the app's AssetManager.
package anywheresoftware.b4a.objects.streams;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import android.os.Environment;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class File {
	private static final String ASSETS = "AssetsDir";

	public static class InputStreamWrapper {
		private InputStream in;

		public InputStream getObject() {
			return in;
		}
	}

	public static class OutputStreamWrapper {
		private OutputStream out;

		public OutputStream getObject() {
			return out;
		}

		public void Close() throws IOException {
			out.close();
		}
	}

	public static String getDirAssets() {
		return ASSETS;
	}

	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	/** Ends with a separator, so that a folder name appended to it names a folder inside it. */
	public static String getDirRootExternal() {
		return Environment.getExternalStorageDirectory().getPath() + java.io.File.separator;
	}

	public static String Combine(String dir, String fileName) {
		return new java.io.File(dir, fileName).toString();
	}

	/** Creates the folder Parent/Dir with any missing parents. */
	public static void MakeDir(String parent, String dir) {
		new java.io.File(parent, dir).mkdirs();
	}

	public static boolean Exists(String dir, String fileName) {
		if (ASSETS.equals(dir)) {
			try {
				BA.applicationContext.getAssets().open(fileName).close();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		return new java.io.File(dir, fileName).exists();
	}

	public static boolean Delete(String dir, String fileName) {
		return new java.io.File(dir, fileName).delete();
	}

	public static long LastModified(String dir, String fileName) {
		return new java.io.File(dir, fileName).lastModified();
	}

	/** The names of the files and folders in dir (an empty list when it cannot be read). */
	public static List ListFiles(String dir) {
		List l = new List();
		l.Initialize();
		String[] names = new java.io.File(dir).list();
		if (names != null)
			for (String n : names)
				l.Add(n);
		return l;
	}

	public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
		InputStreamWrapper w = new InputStreamWrapper();
		w.in = ASSETS.equals(dir) ? BA.applicationContext.getAssets().open(fileName)
				: new FileInputStream(new java.io.File(dir, fileName));
		return w;
	}

	public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
		OutputStreamWrapper w = new OutputStreamWrapper();
		w.out = new FileOutputStream(new java.io.File(dir, fileName), append);
		return w;
	}

	/** Copies the input to the output and closes both. */
	public static void Copy2(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}

	public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
		Copy2(OpenInput(dirSource, fileSource).in, OpenOutput(dirTarget, fileTarget, false).out);
	}

	public static String ReadString(String dir, String fileName) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		Copy2(OpenInput(dir, fileName).in, b);
		return b.toString("UTF-8");
	}

	/** Replaces the file's contents with the text (UTF-8). */
	public static void WriteString(String dir, String fileName, String text) throws IOException {
		try (OutputStream out = OpenOutput(dir, fileName, false).out) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	public static List ReadList(String dir, String fileName) throws IOException {
		List l = new List();
		l.Initialize();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(OpenInput(dir, fileName).in, StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;)
				l.Add(line);
		}
		return l;
	}
}
