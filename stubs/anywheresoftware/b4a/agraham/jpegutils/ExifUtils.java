// Stand-in for the JpegUtils library's ExifUtils (EXIF tags of a JPEG file), written from this app's callers; runs on android.media.ExifInterface.
package anywheresoftware.b4a.agraham.jpegutils;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class ExifUtils {
	private ExifInterface exif;

	public void Initialize(String dir, String fileName) throws IOException {
		exif = new ExifInterface(new File(dir, fileName).getPath());
	}

	// The tag's text, or null when the file does not carry it.
	public String getAttribute(String tag) {
		return exif.getAttribute(tag);
	}
}
