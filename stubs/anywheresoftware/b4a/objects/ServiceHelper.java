// Stand-in for the B4A runtime's ServiceHelper (service support and the starter-first rule), written from this app's callers; runs on android.app.Service and NotificationManager.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
		NotificationManager nm = (NotificationManager) BA.applicationContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		if (nm.getNotificationChannel(NotificationWrapper.CHANNEL) == null)
			nm.createNotificationChannel(new NotificationChannel(NotificationWrapper.CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
	}

	public void StartForeground(int id, Notification notification) {
		service.startForeground(id, notification);
	}

	public static class StarterHelper {
		public static Runnable waitForLayout;

		private static boolean starterCreated() {
			try {
				Class<?> c = Class.forName(BA.packageName + ".starter");
				java.lang.reflect.Field f = c.getDeclaredField("processBA");
				f.setAccessible(true);
				return f.get(null) != null;
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}

		private static void startStarter() {
			try {
				BA.applicationContext.startService(new Intent(BA.applicationContext, Class.forName(BA.packageName + ".starter")));
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}

		public static boolean startFromActivity(BA processBA, Runnable runnable, boolean unused) {
			if (starterCreated())
				return true;
			waitForLayout = runnable;
			startStarter();
			return false;
		}

		public static boolean startFromServiceCreate(BA processBA, boolean unused) {
			if (starterCreated())
				return true;
			startStarter();
			return false;
		}

		public static boolean onStartCommand(BA processBA) {
			return starterCreated();
		}
	}
}
