// Stand-in for the B4A runtime's NotificationWrapper (a status-bar notification), written from this app's callers; runs on android.app.Notification.Builder with the "b4a_default" channel.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	static final String CHANNEL = "b4a_default";
	private Notification notification;
	private boolean initialized, sound, vibrate, light;
	private int icon;

	public void Initialize() {
		initialized = true;
		sound = vibrate = light = true;
		icon = android.R.drawable.stat_notify_more;
		notification = null;
	}

	public boolean IsInitialized() {
		return initialized;
	}

	/** The drawable resource with this name. */
	public void setIcon(String name) {
		icon = BA.applicationContext.getResources().getIdentifier(name, "drawable", BA.packageName);
	}

	public void setSound(boolean b) {
		sound = b;
	}

	public void setVibrate(boolean b) {
		vibrate = b;
	}

	public void setLight(boolean b) {
		light = b;
	}

	/** Builds the notification with a title, a body and a tap that opens the given activity (its Class). */
	public void SetInfo(BA ba, String title, String body, Object activity) {
		Context ctx = BA.applicationContext;
		NotificationManager nm = manager();
		if (nm.getNotificationChannel(CHANNEL) == null)
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent pi = PendingIntent.getActivity(ctx, 0, new Intent(ctx, (Class<?>) activity),
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		notification = new Notification.Builder(ctx, CHANNEL).setSmallIcon(icon).setContentTitle(title).setContentText(body)
				.setContentIntent(pi).setDefaults((sound ? Notification.DEFAULT_SOUND : 0)
						| (vibrate ? Notification.DEFAULT_VIBRATE : 0) | (light ? Notification.DEFAULT_LIGHTS : 0))
				.build();
	}

	public Notification getObject() {
		return notification;
	}

	public void setObject(Notification n) {
		notification = n;
		initialized = true;
	}

	public void Notify(int id) {
		manager().notify(id, notification);
	}

	public void Cancel(int id) {
		manager().cancel(id);
	}

	private static NotificationManager manager() {
		return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
