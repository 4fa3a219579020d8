// Stand-in for the NotificationBuilder library's big-text style, written from this app's callers; runs on android.app.Notification.BigTextStyle.
package barxdroid.NotificationBuilder;

import android.app.Notification;
import anywheresoftware.b4a.BA;

public class NotificationBigTextStyle {
	private Notification.BigTextStyle style;

	public void Initialize(BA ba) {
		style = new Notification.BigTextStyle();
	}

	public void setBigText(String text) {
		style.bigText(text);
	}

	public void setBigContentTitle(String title) {
		style.setBigContentTitle(title);
	}

	public Object getObject() {
		return style;
	}
}
