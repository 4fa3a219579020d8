// Stand-in for the B4A runtime's Msgbox (state of the modal dialog shown by Common.Msgbox2), written from this app's callers.
package anywheresoftware.b4a;

import android.content.DialogInterface;

public class Msgbox {
	public static boolean isDismissing;
	private static DialogInterface current; // set by Common's modal loop (reflection)

	public static void dismiss(boolean closeDialog) {
		DialogInterface d = current;
		if (d == null)
			return;
		isDismissing = true;
		current = null;
		if (closeDialog)
			d.dismiss();
	}
}
