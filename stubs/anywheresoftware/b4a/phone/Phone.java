// Stand-in for the B4A Phone library's Phone object, written from this app's callers; runs on Context.sendBroadcast and Activity.setRequestedOrientation.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Intent;
import anywheresoftware.b4a.BA;

public class Phone {

	public void SendBroadcastIntent(Intent intent) {
		BA.applicationContext.sendBroadcast(intent);
	}

	/** Sets the requested orientation (ActivityInfo.SCREEN_ORIENTATION_*, -1 = unspecified) of the BA's activity, or of the current activity when given a process BA. */
	public static void SetScreenOrientation(BA ba, int orientation) {
		Activity a = ba.activity;
		if (a == null && ba.sharedProcessBA != null && ba.sharedProcessBA.activityBA != null && ba.sharedProcessBA.activityBA.get() != null)
			a = ba.sharedProcessBA.activityBA.get().activity;
		if (a != null)
			a.setRequestedOrientation(orientation);
	}
}
