// Stand-in for the BClipboard library (plain-text clipboard), written from this app's callers; runs on android.content.ClipboardManager.
package b4a.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import anywheresoftware.b4a.BA;

public class BClipboard {

	/** The primary clip's first item as text, or "" when the clipboard is empty. */
	public String getText(BA ba) {
		ClipData clip = cm().getPrimaryClip();
		if (clip == null || clip.getItemCount() == 0)
			return "";
		CharSequence t = clip.getItemAt(0).coerceToText(BA.applicationContext);
		return t == null ? "" : t.toString();
	}

	public boolean hasText(BA ba) {
		return getText(ba).length() > 0;
	}

	public void setText(BA ba, String text) {
		cm().setPrimaryClip(ClipData.newPlainText("text", text));
	}

	public void clrText(BA ba) {
		cm().clearPrimaryClip();
	}

	private static ClipboardManager cm() {
		return (ClipboardManager) BA.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
	}
}
