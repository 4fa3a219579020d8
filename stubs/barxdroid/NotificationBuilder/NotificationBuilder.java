// Stand-in for the NotificationBuilder library (barxdroid), written from this app's callers; runs on android.app.Notification.Builder with the "b4a_default" channel.
package barxdroid.NotificationBuilder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import anywheresoftware.b4a.BA;

public class NotificationBuilder {
	private static final String CHANNEL = "b4a_default";
	private static final int FLAGS = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
	private Notification.Builder builder;
	private int defaults;
	private Class<?> activity, parent;

	/** Starts a new notification (every earlier setting and action is dropped). */
	public void Initialize(BA ba) {
		NotificationManager nm = manager();
		if (nm.getNotificationChannel(CHANNEL) == null)
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
		builder = new Notification.Builder(BA.applicationContext, CHANNEL);
		defaults = 0;
		activity = parent = null;
	}

	public boolean IsInitialized() {
		return builder != null;
	}

	public void setSmallIcon(String drawableName) {
		builder.setSmallIcon(drawable(drawableName));
	}

	public void setContentTitle(String title) {
		builder.setContentTitle(title);
	}

	public void setContentText(String text) {
		builder.setContentText(text);
	}

	public void setWhen(long ticks) {
		builder.setWhen(ticks).setShowWhen(true);
	}

	/** Kept in the notification's extras under "tag". */
	public void setTag(String tag) {
		Bundle b = new Bundle();
		b.putString("tag", tag);
		builder.addExtras(b);
	}

	public void setDefaultSound(boolean b) {
		setDefault(Notification.DEFAULT_SOUND, b);
	}

	public void setDefaultVibrate(boolean b) {
		setDefault(Notification.DEFAULT_VIBRATE, b);
	}

	public void setDefaultLight(boolean b) {
		setDefault(Notification.DEFAULT_LIGHTS, b);
	}

	public void setOnGoingEvent(boolean b) {
		builder.setOngoing(b);
	}

	public void setAutoCancel(boolean b) {
		builder.setAutoCancel(b);
	}

	/** A tap opens this activity (a module's Class). */
	public void setActivity(BA ba, Object activityClass) {
		activity = (Class<?>) activityClass;
		updateContentIntent();
	}

	/** A tap opens the activity over this parent activity (the parent is below it on the back stack). */
	public void setParentActivity(BA ba, Object activityClass) {
		parent = (Class<?>) activityClass;
		updateContentIntent();
	}

	/** Adds an action button that starts the service (a module's Class) with the extra "Notification_Action_Tag" = tag. */
	public void AddAction2(BA ba, String iconName, String title, String tag, Object serviceClass) {
		Context ctx = BA.applicationContext;
		Intent i = new Intent(ctx, (Class<?>) serviceClass).putExtra("Notification_Action_Tag", tag);
		PendingIntent pi = PendingIntent.getService(ctx, tag.hashCode(), i, FLAGS);
		builder.addAction(new Notification.Action.Builder(Icon.createWithResource(ctx, drawable(iconName)), title, pi).build());
	}

	/** The style object of NotificationBigTextStyle.getObject(). */
	public void SetStyle(Object style) {
		builder.setStyle((Notification.Style) style);
	}

	public Notification GetNotification(BA ba) {
		return builder.build();
	}

	/** Replacing a running foreground service's notification keeps it that service's notification, as the system does. */
	public void Notify(BA ba, int id) {
		Notification n = builder.build();
		if (foreground(id))
			n.flags |= Notification.FLAG_FOREGROUND_SERVICE;
		manager().notify(id, n);
	}

	/** The system refuses an app's cancel of a foreground service's notification; it goes when the service ends. */
	public void Cancel(BA ba, int id) {
		if (!foreground(id))
			manager().cancel(id);
	}

	private static boolean foreground(int id) {
		for (StatusBarNotification s : manager().getActiveNotifications())
			if (s.getId() == id && (s.getNotification().flags & Notification.FLAG_FOREGROUND_SERVICE) != 0)
				return true;
		return false;
	}

	private void setDefault(int flag, boolean on) {
		defaults = on ? defaults | flag : defaults & ~flag;
		builder.setDefaults(defaults);
	}

	private void updateContentIntent() {
		Context ctx = BA.applicationContext;
		PendingIntent pi;
		if (parent != null && activity != null)
			pi = PendingIntent.getActivities(ctx, 0, new Intent[] {new Intent(ctx, parent), new Intent(ctx, activity)}, FLAGS);
		else
			pi = PendingIntent.getActivity(ctx, 0, new Intent(ctx, activity != null ? activity : parent), FLAGS);
		builder.setContentIntent(pi);
	}

	private static int drawable(String name) {
		return BA.applicationContext.getResources().getIdentifier(name, "drawable", BA.packageName);
	}

	private static NotificationManager manager() {
		return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
