// Stand-in for the B4A JavaObject library, written from this app's callers; runs on java.lang.reflect (overloads picked from the runtime argument types).
package anywheresoftware.b4j.object;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import anywheresoftware.b4a.BA;

public class JavaObject {
	private Object object;

	public Object getObject() {
		return object;
	}

	public void setObject(Object o) {
		object = o;
	}

	private static Class<?> classFor(String name) {
		String n = name;
		while (true) {
			try {
				return Class.forName(n);
			} catch (ClassNotFoundException e) {
				int i = n.lastIndexOf('.');
				if (i < 0)
					throw new RuntimeException(e);
				n = n.substring(0, i) + "$" + n.substring(i + 1);
			}
		}
	}

	private static RuntimeException unwrap(Exception e) {
		Throwable c = e instanceof InvocationTargetException ? e.getCause() : e;
		return c instanceof RuntimeException ? (RuntimeException) c : new RuntimeException(c);
	}

	private static Class<?> box(Class<?> t) {
		if (!t.isPrimitive()) return t;
		if (t == int.class) return Integer.class;
		if (t == long.class) return Long.class;
		if (t == float.class) return Float.class;
		if (t == double.class) return Double.class;
		if (t == boolean.class) return Boolean.class;
		if (t == short.class) return Short.class;
		if (t == byte.class) return Byte.class;
		if (t == char.class) return Character.class;
		return Void.class;
	}

	// 2 = assignable, 1 = convertible, -1 = not usable
	private static int score(Class<?> t, Object a) {
		if (a == null)
			return t.isPrimitive() ? -1 : 2;
		Class<?> b = box(t);
		if (b.isInstance(a))
			return 2;
		if (a instanceof Number && Number.class.isAssignableFrom(b))
			return 1;
		if (a instanceof String && t.isEnum())
			return 1;
		return -1;
	}

	private static Object convert(Class<?> t, Object a) {
		if (a == null || box(t).isInstance(a))
			return a;
		if (t.isEnum())
			return enumOf(t, (String) a);
		Number n = (Number) a;
		Class<?> b = box(t);
		if (b == Integer.class) return n.intValue();
		if (b == Long.class) return n.longValue();
		if (b == Float.class) return n.floatValue();
		if (b == Double.class) return n.doubleValue();
		if (b == Short.class) return n.shortValue();
		return n.byteValue();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object enumOf(Class<?> t, String name) {
		return Enum.valueOf((Class) t, name);
	}

	private static int match(Class<?>[] params, Object[] args) {
		if (params.length != args.length)
			return -1;
		int total = 0;
		for (int i = 0; i < params.length; i++) {
			int s = score(params[i], args[i]);
			if (s < 0)
				return -1;
			total += s;
		}
		return total;
	}

	private static Object[] convertAll(Class<?>[] params, Object[] args) {
		Object[] out = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			out[i] = convert(params[i], args[i]);
		return out;
	}

	public JavaObject InitializeStatic(String className) {
		object = classFor(className);
		return this;
	}

	public JavaObject InitializeNewInstance(String className, Object[] params) {
		Object[] args = params == null ? new Object[0] : params;
		Constructor<?> best = null;
		int bestScore = -1;
		for (Constructor<?> c : classFor(className).getConstructors()) {
			int s = match(c.getParameterTypes(), args);
			if (s > bestScore) {
				best = c;
				bestScore = s;
			}
		}
		if (best == null)
			throw new RuntimeException("No matching constructor: " + className);
		try {
			object = best.newInstance(convertAll(best.getParameterTypes(), args));
		} catch (Exception e) {
			throw unwrap(e);
		}
		return this;
	}

	public Object RunMethod(String method, Object[] params) {
		Object[] args = params == null ? new Object[0] : params;
		boolean isStatic = object instanceof Class;
		Class<?> c = isStatic ? (Class<?>) object : object.getClass();
		ArrayList<Method> all = new ArrayList<Method>(Arrays.asList(c.getMethods()));
		for (Class<?> k = c; k != null; k = k.getSuperclass())
			all.addAll(Arrays.asList(k.getDeclaredMethods()));
		Method best = null;
		int bestScore = -1;
		for (Method m : all) {
			if (!m.getName().equals(method))
				continue;
			int s = match(m.getParameterTypes(), args);
			if (s > bestScore) {
				best = m;
				bestScore = s;
			}
		}
		if (best == null)
			throw new RuntimeException("Method not matched: " + method);
		try {
			best.setAccessible(true);
			return best.invoke(isStatic ? null : object, convertAll(best.getParameterTypes(), args));
		} catch (Exception e) {
			throw unwrap(e);
		}
	}

	public Object GetField(String field) {
		boolean isStatic = object instanceof Class;
		Class<?> c = isStatic ? (Class<?>) object : object.getClass();
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(field);
				f.setAccessible(true);
				return f.get(isStatic ? null : object);
			} catch (NoSuchFieldException ignored) {
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new RuntimeException("Field not found: " + field);
	}

	public Object CreateEvent(final BA ba, String interfaceName, String eventName, final Object defaultValue) {
		Class<?> itf = classFor(interfaceName);
		final String event = eventName.toLowerCase(BA.cul) + "_event";
		return Proxy.newProxyInstance(itf.getClassLoader(), new Class<?>[] {itf}, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				if (m.getDeclaringClass() == Object.class) {
					if (m.getName().equals("equals"))
						return proxy == args[0];
					if (m.getName().equals("hashCode"))
						return System.identityHashCode(proxy);
					return "JavaObject event proxy: " + event;
				}
				Object r = ba.raiseEvent(proxy, event, m.getName(), args);
				Class<?> rt = m.getReturnType();
				if (rt == void.class)
					return null;
				return r != null && box(rt).isInstance(r) ? r : defaultValue;
			}
		});
	}
}
