// Stand-in for the B4A runtime's DialogResponse constants, written from this app's callers; the DialogInterface.BUTTON_* values.
package anywheresoftware.b4a.keywords.constants;

import android.content.DialogInterface;

public class DialogResponse {
	/**
	 * This stub has no CANCEL constant, unlike B4A's DialogResponse.
	 */
	public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE, NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
}
