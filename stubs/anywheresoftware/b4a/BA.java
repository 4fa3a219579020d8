// Stand-in for the B4A runtime's BA (module context: event dispatch by sub name, conversions), written from this app's callers; runs on java.lang.reflect and android.os.Handler.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static Context applicationContext;
	public static String packageName;
	public static Locale cul;
	public static Handler handler;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();

	public Activity activity;
	public BA processBA;
	public HashMap<String, Method> htSubs;
	public Service service;
	public SharedProcessBA sharedProcessBA;

	private final Object instance;
	private boolean paused = true;
	private Exception lastException;
	private WeakReference<BA> lastActivityBA;
	private static SharedProcessBA shared;
	// Runnables waiting for a module to be created or unpaused (Common.CallSubDelayed, by reflection).
	private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

	public BA(Context ctx, BALayout layout, BA processBA, String pkg, String cls) {
		instance = null;
		if (processBA == null) {
			applicationContext = ctx.getApplicationContext();
			packageName = pkg;
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			if (cul == null)
				cul = Locale.US;
			if (shared == null)
				shared = new SharedProcessBA();
			sharedProcessBA = shared;
			initDensity();
		} else {
			activity = (Activity) ctx;
			this.processBA = processBA;
			sharedProcessBA = processBA.sharedProcessBA;
			htSubs = processBA.htSubs;
			processBA.lastActivityBA = new WeakReference<BA>(this);
		}
		releaseWaiting();
	}

	public BA(BA parent, Object instance, HashMap<String, Method> htSubs, String cls) {
		this.instance = instance;
		this.htSubs = htSubs;
		activity = parent.activity;
		processBA = parent.processBA != null ? parent.processBA : parent;
		sharedProcessBA = parent.sharedProcessBA;
	}

	private static void initDensity() {
		if (anywheresoftware.b4a.keywords.Common.Density == 0f)
			anywheresoftware.b4a.keywords.Common.Density = applicationContext.getResources().getDisplayMetrics().density;
	}

	private static void releaseWaiting() {
		ArrayList<Runnable> l;
		synchronized (waiting) {
			l = new ArrayList<Runnable>(waiting);
			waiting.clear();
		}
		for (Runnable r : l)
			handler.post(r);
	}

	public void loadHtSubs(Class<?> cls) {
		if (htSubs == null)
			htSubs = new HashMap<String, Method>();
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_")) {
				m.setAccessible(true);
				htSubs.put(m.getName().substring(1).toLowerCase(Locale.US), m);
			}
		}
	}

	public boolean subExists(String sub) {
		return htSubs != null && htSubs.containsKey(sub.toLowerCase(Locale.US));
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrors, Object... params) {
		BA p = processBA != null ? processBA : this;
		if (!allowDuringPause && p.paused)
			return null;
		Method m = htSubs == null ? null : htSubs.get(event.toLowerCase(Locale.US));
		if (m == null)
			return null;
		senderHolder.set(sender);
		try {
			return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : instance, convertArgs(m.getParameterTypes(), params));
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			throw c instanceof RuntimeException ? (RuntimeException) c : new RuntimeException(c);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Object[] convertArgs(Class<?>[] types, Object[] args) {
		if (args == null)
			args = new Object[0];
		Object[] out = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			Object a = i < args.length ? args[i] : null;
			Class<?> t = types[i];
			if (a instanceof Number && t.isPrimitive()) {
				Number n = (Number) a;
				if (t == int.class) a = n.intValue();
				else if (t == long.class) a = n.longValue();
				else if (t == double.class) a = n.doubleValue();
				else if (t == float.class) a = n.floatValue();
				else if (t == short.class) a = n.shortValue();
				else if (t == byte.class) a = n.byteValue();
			} else if (a instanceof CharSequence && t == String.class) {
				a = a.toString();
			}
			out[i] = a;
		}
		return out;
	}

	public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event, final boolean allowDuringPause, final Object[] params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, allowDuringPause, event, false, params);
			}
		});
	}

	public static void submitRunnable(Runnable runnable, Object container, int taskId) {
		// In this stub each call starts its own thread and ignores container and taskId; the B4A
		// runtime runs these on a shared thread pool.
		new Thread(runnable).start();
	}

	public boolean runHook(String hook, Object target, Object[] args) {
		return false;
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public void setActivityPaused(boolean value) {
		paused = value;
		if (!value) {
			if (lastActivityBA != null && lastActivityBA.get() != null)
				sharedProcessBA.activityBA = lastActivityBA;
			releaseWaiting();
		}
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public void startActivityForResult(IOnActivityResult listener, Intent intent) {
		SharedProcessBA s = sharedProcessBA;
		int code = s.onActivityResultCode++;
		s.listeners.put(code, listener);
		if (intent == null)
			throw new NullPointerException("intent");
		s.activityBA.get().activity.startActivityForResult(intent, code);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		IOnActivityResult l = sharedProcessBA.listeners.remove(requestCode);
		if (l != null)
			l.ResultArrived(resultCode, data);
	}

	public static void LogInfo(String msg) {
		Log.i("B4A", msg);
		System.out.println(msg);
	}

	public static void printException(Throwable e, boolean fullTrace) {
		Log.e("B4A", String.valueOf(e), fullTrace ? e : null);
		e.printStackTrace(System.out);
	}

	public static String __b(byte[] data, int key) {
		return String.valueOf(key);
	}

	public static String NumberToString(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d))
			return String.valueOf(d);
		if (d == Math.rint(d) && Math.abs(d) < 1e18)
			return Long.toString((long) d);
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	public static String NumberToString(float f) {
		if (Float.isNaN(f) || Float.isInfinite(f))
			return String.valueOf(f);
		if (f == Math.rint(f) && Math.abs(f) < 1e18)
			return Long.toString((long) f);
		return new BigDecimal(Float.toString(f)).stripTrailingZeros().toPlainString();
	}

	public static String NumberToString(int i) {
		return Integer.toString(i);
	}

	public static String NumberToString(long l) {
		return Long.toString(l);
	}

	public static String ObjectToString(Object o) {
		if (o instanceof Double || o instanceof Float)
			return NumberToString(((Number) o).doubleValue());
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
	}

	public static char ObjectToChar(Object o) {
		if (o instanceof Character)
			return (Character) o;
		if (o instanceof Number)
			return (char) ((Number) o).intValue();
		return String.valueOf(o).charAt(0);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Boolean)
			return (Boolean) o ? 1 : 0;
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
		return Enum.valueOf(cls, name);
	}

	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			if (test instanceof Number && v instanceof Number) {
				if (((Number) test).doubleValue() == ((Number) v).doubleValue())
					return i;
			} else if (test == null ? v == null : test.equals(v)) {
				return i;
			}
		}
		return -1;
	}

	public static String TypeToString(Object o, boolean isClass) {
		StringBuilder sb = new StringBuilder("[");
		for (Field f : o.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic())
				continue;
			f.setAccessible(true);
			if (sb.length() > 1)
				sb.append(", ");
			try {
				sb.append(f.getName()).append('=').append(ObjectToString(f.get(o)));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return sb.append(']').toString();
	}

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
		private int onActivityResultCode = 1;
		private final HashMap<Integer, IOnActivityResult> listeners = new HashMap<Integer, IOnActivityResult>();
	}

	public interface IterableList {
		Object Get(int index);

		int getSize();
	}

	public interface SubDelegator {
		public static final Object SubNotFound = new Object();

		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface ShortName {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Version {
		float value();
	}
}
