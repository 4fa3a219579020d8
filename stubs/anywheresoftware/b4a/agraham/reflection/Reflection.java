// Stand-in for the B4A Reflection library (agraham), written from this app's callers; runs on java.lang.reflect.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

public class Reflection {
	public Object Target;

	private static Class<?> type(String name) {
		switch (name) {
		case "java.lang.int": return int.class;
		case "java.lang.boolean": return boolean.class;
		case "java.lang.float": return float.class;
		case "java.lang.long": return long.class;
		case "java.lang.double": return double.class;
		case "java.lang.short": return short.class;
		case "java.lang.byte": return byte.class;
		case "java.lang.char": return char.class;
		}
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static Class<?>[] types(String[] names) {
		Class<?>[] t = new Class<?>[names == null ? 0 : names.length];
		for (int i = 0; i < t.length; i++)
			t[i] = type(names[i]);
		return t;
	}

	private static Object fromString(String s, Class<?> t) {
		if (t == int.class || t == Integer.class) return Integer.parseInt(s);
		if (t == long.class || t == Long.class) return Long.parseLong(s);
		if (t == float.class || t == Float.class) return Float.parseFloat(s);
		if (t == double.class || t == Double.class) return Double.parseDouble(s);
		if (t == boolean.class || t == Boolean.class) return Boolean.parseBoolean(s);
		if (t == short.class || t == Short.class) return Short.parseShort(s);
		if (t == byte.class || t == Byte.class) return Byte.parseByte(s);
		if (t == char.class || t == Character.class) return s.charAt(0);
		return s;
	}

	private static RuntimeException unwrap(Exception e) {
		Throwable c = e instanceof InvocationTargetException ? e.getCause() : e;
		return c instanceof RuntimeException ? (RuntimeException) c : new RuntimeException(c);
	}

	private static Method findMethod(Class<?> c, String name, Class<?>[] t) throws NoSuchMethodException {
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			try {
				Method m = k.getDeclaredMethod(name, t);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException ignored) {
			}
		}
		Method m = c.getMethod(name, t);
		m.setAccessible(true);
		return m;
	}

	private static Field findField(Class<?> c, String name) throws NoSuchFieldException {
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException ignored) {
			}
		}
		Field f = c.getField(name);
		f.setAccessible(true);
		return f;
	}

	private Object run(String method, Object[] args, Class<?>[] t) {
		try {
			return findMethod(Target.getClass(), method, t).invoke(Target, args);
		} catch (Exception e) {
			throw unwrap(e);
		}
	}

	public Object GetContext(BA ba) {
		return BA.applicationContext;
	}

	public Object CreateObject2(String className, Object[] args, String[] argTypes) {
		try {
			Constructor<?> c = type(className).getDeclaredConstructor(types(argTypes));
			c.setAccessible(true);
			return c.newInstance(args);
		} catch (Exception e) {
			throw unwrap(e);
		}
	}

	public Object GetField(String field) {
		try {
			return findField(Target.getClass(), field).get(Target);
		} catch (Exception e) {
			throw unwrap(e);
		}
	}

	public Object GetStaticField(String className, String field) {
		try {
			return findField(type(className), field).get(null);
		} catch (Exception e) {
			throw unwrap(e);
		}
	}

	/**
	 * The typeName argument is ignored in this stub, and the text is parsed by the field's own
	 * declared type, unlike the Reflection library, which converts the text by the type name it is
	 * given.
	 */
	public void SetField(String field, String value, String typeName) {
		try {
			Field f = findField(Target.getClass(), field);
			f.set(Target, fromString(value, f.getType()));
		} catch (Exception e) {
			throw unwrap(e);
		}
	}

	public Object RunMethod(String method) {
		return run(method, new Object[0], new Class<?>[0]);
	}

	public Object RunMethod2(String method, String arg, String typeName) {
		Class<?> t = type(typeName);
		return run(method, new Object[] {fromString(arg, t)}, new Class<?>[] {t});
	}

	public Object RunMethod3(String method, Object arg1, String type1, Object arg2, String type2) {
		return run(method, new Object[] {arg1, arg2}, new Class<?>[] {type(type1), type(type2)});
	}

	public Object RunMethod4(String method, Object[] args, String[] argTypes) {
		return run(method, args, types(argTypes));
	}

	public Object RunStaticMethod(String className, String method, Object[] args, String[] argTypes) {
		try {
			return findMethod(type(className), method, types(argTypes)).invoke(null, args);
		} catch (Exception e) {
			throw unwrap(e);
		}
	}
}
