// Stand-in for the B4A runtime's Common keywords (CallSub, services, dialogs, math, units), written from this app's callers; runs on the platform's classes.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class Common {
	public static final String CRLF = "\n";
	public static final boolean True = true, False = false;
	public static final Object Null = null;
	public static float Density;
	public static final anywheresoftware.b4a.keywords.constants.Colors Colors = null;
	public static final DateTime DateTime = null;
	public static final anywheresoftware.b4a.keywords.constants.DialogResponse DialogResponse = null;
	public static final anywheresoftware.b4a.objects.streams.File File = null;
	public static final anywheresoftware.b4a.keywords.constants.Gravity Gravity = null;
	public static final anywheresoftware.b4a.keywords.constants.TypefaceWrapper Typeface = null;

	private static final int NO_ANSWER = Integer.MIN_VALUE;

	public static class LayoutValues {
		private final DisplayMetrics dm;

		LayoutValues(DisplayMetrics dm) {
			this.dm = dm;
		}

		public double getApproximateScreenSize() {
			return Math.sqrt((double) dm.widthPixels * dm.widthPixels + (double) dm.heightPixels * dm.heightPixels) / DisplayMetrics.DENSITY_DEFAULT / dm.density;
		}
	}

	// ---- private helpers (reflection on the runtime's private state) ----
	private static Object field(Class<?> c, Object target, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static BA moduleBA(Class<?> c) {
		try {
			Field f = c.getDeclaredField("processBA");
			f.setAccessible(true);
			return (BA) f.get(null);
		} catch (NoSuchFieldException e) {
			return null;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static boolean paused(BA b) {
		return (Boolean) field(BA.class, b, "paused");
	}

	private static Class<?> toClass(Object component) {
		if (component instanceof Class)
			return (Class<?>) component;
		String n = String.valueOf(component);
		try {
			return Class.forName(n.contains(".") ? n : BA.packageName + "." + n.toLowerCase(BA.cul));
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static BA targetBA(Object component) {
		if (component instanceof Class)
			return moduleBA((Class<?>) component);
		if (component instanceof B4AClass.ImplB4AClass)
			return ((B4AClass.ImplB4AClass) component).ba;
		if (component instanceof Activity || component instanceof Service)
			return moduleBA(component.getClass());
		return null;
	}

	private static DisplayMetrics metrics() {
		return BA.applicationContext != null ? BA.applicationContext.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
	}

	// ---- sub calls ----
	public static Object CallSubNew(BA ba, Object component, String sub) {
		BA t = targetBA(component);
		return t == null ? null : t.raiseEvent(ba, sub);
	}

	public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
		BA t = targetBA(component);
		return t == null ? null : t.raiseEvent(ba, sub, arg1, arg2);
	}

	public static boolean SubExists(BA ba, Object component, String sub) {
		BA t = targetBA(component);
		return t != null && t.subExists(sub);
	}

	public static void CallSubDelayed(BA ba, Object component, String sub) {
		delayed(component, sub);
	}

	public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
		delayed(component, sub, arg);
	}

	public static void CallSubDelayed3(BA ba, Object component, String sub, Object arg1, Object arg2) {
		delayed(component, sub, arg1, arg2);
	}

	private static void delayed(final Object component, final String sub, final Object... args) {
		BA.handler.post(new Runnable() {
			boolean started;

			@SuppressWarnings("unchecked")
			public void run() {
				if (!(component instanceof Class)) {
					BA t = targetBA(component);
					if (t != null)
						t.raiseEvent2(null, true, sub, false, args);
					return;
				}
				Class<?> c = (Class<?>) component;
				BA t = moduleBA(c);
				if (t == null || paused(t)) {
					if (Service.class.isAssignableFrom(c) && !started) {
						started = true;
						BA.applicationContext.startService(new Intent(BA.applicationContext, c));
					}
					List<Runnable> w = (List<Runnable>) field(BA.class, null, "waiting");
					synchronized (w) {
						w.add(this);
					}
					return;
				}
				t.raiseEvent2(null, true, sub, false, args);
			}
		});
	}

	public static boolean IsPaused(BA ba, Object component) {
		BA t = moduleBA(toClass(component));
		return t == null || paused(t);
	}

	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}

	public static Exception LastException(BA ba) {
		Exception e = (Exception) field(BA.class, ba, "lastException");
		if (e == null && ba.processBA != null)
			e = (Exception) field(BA.class, ba.processBA, "lastException");
		return e;
	}

	// ---- services and activities ----
	public static void StartService(BA ba, Object component) {
		Intent i = component instanceof Intent ? (Intent) component : new Intent(BA.applicationContext, toClass(component));
		BA.applicationContext.startService(i);
	}

	public static void StopService(BA ba, Object component) {
		BA.applicationContext.stopService(new Intent(BA.applicationContext, toClass(component)));
	}

	public static void StartServiceAt(BA ba, Object component, long time, boolean wakeup) {
		Context ctx = BA.applicationContext;
		Class<?> c = toClass(component);
		int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
		PendingIntent pi;
		try {
			Class<?> br = Class.forName(c.getName() + "$" + c.getSimpleName() + "_BR");
			pi = PendingIntent.getBroadcast(ctx, 1, new Intent(ctx, br), flags);
		} catch (ClassNotFoundException e) {
			pi = PendingIntent.getService(ctx, 1, new Intent(ctx, c), flags);
		}
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		am.setExact(wakeup ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, pi);
	}

	public static void StartActivity(BA ba, Object component) {
		Context ctx = ba.activity;
		Intent i = component instanceof Intent ? (Intent) component : new Intent(BA.applicationContext, toClass(component));
		if (ctx == null) {
			ctx = BA.applicationContext;
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(i);
	}

	// ---- dialogs and UI ----
	public static int Msgbox2(String message, String title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
		Activity act = ba.activity;
		if (act == null)
			return DialogInterface.BUTTON_NEUTRAL;
		final int[] res = {NO_ANSWER};
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				res[0] = which;
			}
		};
		AlertDialog.Builder b = new AlertDialog.Builder(act).setMessage(message).setCancelable(true);
		if (title != null && title.length() > 0)
			b.setTitle(title);
		if (icon != null)
			b.setIcon(new BitmapDrawable(act.getResources(), icon));
		if (positive != null && positive.length() > 0)
			b.setPositiveButton(positive, l);
		if (cancel != null && cancel.length() > 0)
			b.setNeutralButton(cancel, l);
		if (negative != null && negative.length() > 0)
			b.setNegativeButton(negative, l);
		AlertDialog d = b.create();
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface di) {
				if (res[0] == NO_ANSWER)
					res[0] = DialogInterface.BUTTON_NEUTRAL;
			}
		});
		setMsgboxDialog(d);
		d.show();
		try {
			Method next = nextMethod();
			while (res[0] == NO_ANSWER) {
				Message m = (Message) next.invoke(Looper.myQueue());
				if (m == null)
					break;
				dispatch(m);
			}
		} catch (ReflectiveOperationException e) {
			throw rethrow(e);
		} finally {
			setMsgboxDialog(null);
		}
		if (d.isShowing())
			d.dismiss();
		return res[0] == NO_ANSWER ? DialogInterface.BUTTON_NEUTRAL : res[0];
	}

	private static void setMsgboxDialog(DialogInterface d) {
		try {
			Field f = Msgbox.class.getDeclaredField("current");
			f.setAccessible(true);
			f.set(null, d);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static Method nextMethod() throws NoSuchMethodException {
		Method next = MessageQueue.class.getDeclaredMethod("next");
		next.setAccessible(true);
		return next;
	}

	private static void dispatch(Message m) {
		m.getTarget().dispatchMessage(m);
		try {
			Method r = Message.class.getDeclaredMethod("recycleUnchecked");
			r.setAccessible(true);
			r.invoke(m);
		} catch (ReflectiveOperationException | RuntimeException ignored) {
		}
	}

	private static RuntimeException rethrow(ReflectiveOperationException e) {
		Throwable c = e instanceof InvocationTargetException ? e.getCause() : e;
		return c instanceof RuntimeException ? (RuntimeException) c : new RuntimeException(c);
	}

	public static void DoEvents() {
		Looper lp = Looper.myLooper();
		if (lp == null)
			return;
		MessageQueue q = lp.getQueue();
		try {
			Method next = nextMethod();
			for (int i = 0; i < 100 && !q.isIdle(); i++) {
				Message m = (Message) next.invoke(q);
				if (m == null)
					break;
				dispatch(m);
			}
		} catch (ReflectiveOperationException e) {
			throw rethrow(e);
		}
	}

	/**
	 * The body is empty in this stub, unlike B4A, whose ProgressDialogHide closes the dialog that
	 * ProgressDialogShow opened.
	 */
	public static void ProgressDialogHide() {
		// No keyword of this app shows a progress dialog, so there is none to hide.
	}

	public static void ToastMessageShow(String message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
		InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, fileName).getObject();
		try {
			Bitmap bmp = BitmapFactory.decodeStream(in);
			if (bmp == null)
				throw new IOException("Error loading bitmap: " + fileName);
			CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
			bw.setObject(bmp);
			return bw;
		} finally {
			in.close();
		}
	}

	public static anywheresoftware.b4a.objects.collections.List ArrayToList(Object[] array) {
		anywheresoftware.b4a.objects.collections.List l = new anywheresoftware.b4a.objects.collections.List();
		l.Initialize();
		for (Object o : array)
			l.Add(o);
		return l;
	}

	public static void Log(String message) {
		BA.LogInfo(message);
	}

	// ---- units ----
	private static float density() {
		return Density != 0 ? Density : metrics().density;
	}

	public static int DipToCurrent(int length) {
		return Math.round(length * density());
	}

	private static int contentSize(BA ba, boolean width) {
		View v = ba != null && ba.activity != null ? ba.activity.findViewById(android.R.id.content) : null;
		int s = v == null ? 0 : width ? v.getWidth() : v.getHeight();
		if (s > 0)
			return s;
		DisplayMetrics dm = metrics();
		return width ? dm.widthPixels : dm.heightPixels;
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (contentSize(ba, true) * percent / 100);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (contentSize(ba, false) * percent / 100);
	}

	public static LayoutValues GetDeviceLayoutValues(BA ba) {
		return new LayoutValues(metrics());
	}

	// ---- math and text ----
	public static double Abs(double n) {
		return Math.abs(n);
	}

	public static double Max(double a, double b) {
		return Math.max(a, b);
	}

	public static double Min(double a, double b) {
		return Math.min(a, b);
	}

	public static double Power(double base, double exponent) {
		return Math.pow(base, exponent);
	}

	public static double Sqrt(double v) {
		return Math.sqrt(v);
	}

	public static long Round(double v) {
		return Math.round(v);
	}

	public static double Round2(double v, int digits) {
		double s = Math.pow(10, digits);
		return Math.round(v * s) / s;
	}

	public static double SinD(double degrees) {
		return Math.sin(Math.toRadians(degrees));
	}

	public static double CosD(double degrees) {
		return Math.cos(Math.toRadians(degrees));
	}

	public static boolean Not(boolean v) {
		return !v;
	}

	public static char Chr(int code) {
		return (char) code;
	}
}
