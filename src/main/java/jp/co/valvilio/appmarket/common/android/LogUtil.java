/*
 * Logs to android.util.Log under one shared tag and turns maps and iterables into readable strings
 * for dumping. Logging methods that take an object prefix the message with that object's class
 * name, built by classNameFor. dump logs the result of extract, which recurses into nested
 * collections.
 */
package jp.co.valvilio.appmarket.common.android;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

public class LogUtil {
	
	/**
	 * This tag is public and mutable, so changing it retags every later message.
	 */
	public static String tag = "App";
	
	public static void d(final Object obj, final String txt) {		
		Log.d(tag, String.format("%s %s", classNameFor(obj), txt));
	}

	public static void i(final Object obj, final String txt) {		
		Log.i(tag, String.format("%s %s", classNameFor(obj), txt));
	}
    
    /**
     * A Class argument selects this overload at compile time; the Object version gives the same
     * prefix through classNameFor.
     */
    public static void i(final Class<?> cls, final String txt) {
        Log.i(tag, String.format("%s %s", cls.getSimpleName(), txt));
    }
	
	public static void i(final String txt) {
		Log.i(tag, String.format("%s",txt));
	}
	
	public static void w(final Object obj, final String txt) {		
		Log.w(tag, String.format("%s %s", classNameFor(obj), txt));
	}

	public static void w(final Object obj, final Exception err) {		
		// The message is the class name plus "catch", and the exception goes to Log as the
		// throwable, so its stack trace is logged.
		Log.w(tag, String.format("%s %s", classNameFor(obj), "catch"), err);
	}

	public static void e(final Object obj, final String txt,final Exception err) {		
		Log.e(tag, String.format("%s %s", classNameFor(obj), txt), err);
	}

	public static void e(final Object obj, final Exception err) {		
		Log.e(tag, String.format("%s %s", classNameFor(obj), "catch"), err);
	}
	
	
	public static void e(final Exception err) {		
		Log.e(tag, "error", err);		
	}
	
	public static void dump(final Object o) {
		Log.i(tag,"dump " + extract(o));		
	}
	
	/**
	 * Maps become {k:v, ...} and iterables become [a, b], recursing into each element; for
	 * example, a list holding 1 and a map a→2 yields "[1, {a:2}]". Arrays are neither, so they
	 * fall through to String.valueOf.
	 */
	public static String extract(final Object o) {
		
		String ret;
		if (o == null) {
			ret = "null"; 
			return ret;
		}
		
		// Map is tested before Iterable, so a class that implements both prints as a map.
		if (o instanceof Map) {
			final Map<?,?> map = (Map<?,?>)o;
			final Set<?> keys = map.keySet();
			boolean fst = true;
			ret = "{";
			for (final Object key : keys) {				
				if (fst) {
					fst = false;
				} else {
					ret += ", ";
				}
				ret += extract(key);
				ret += ":";
				ret += extract(map.get(key));				
			}			
			ret += "}";
		} else if (o instanceof Iterable) {
			final Iterable<?> it = (Iterable<?>)o;			
			boolean fst = true;
			ret = "[";
			for (final Object child : it) {				
				if (fst) {
					fst = false;
				} else {
					ret += ", ";
				}
				ret += extract(child);
			}
			ret += "]";		
		} else {
			ret = String.valueOf(o);
		}
		return ret;
	}
	
	@Deprecated
	public static String extractVerySlowly(final Object o) {
		
		String ret;
		if (o == null) { 
			ret = "null"; 
			return ret;
		}
		
		final Class<?> cls = o.getClass();
		if (o instanceof Map) {
			final Map<?,?> map = (Map<?,?>)o;
			final Set<?> keys = map.keySet();
			boolean fst = true;
			ret = "{";
			for (final Object key : keys) {				
				if (fst) {
					fst = false;
				} else {
					ret += ", ";
				}
				ret += extract(key);
				ret += ":";
				ret += extract(map.get(key));				
			}			
			ret += "}";
		} else if (o instanceof Iterable) {
			final Iterable<?> it = (Iterable<?>)o;			
			boolean fst = true;
			ret = "[";
			for (final Object child : it) {				
				if (fst) {
					fst = false;
				} else {
					ret += ", ";
				}
				ret += extract(child);
			}
			ret += "]";			
		} else if (String[].class.equals(cls)) {
			final String[] arr = (String[])o;			
			boolean fst = true;
			ret = "[";
			for (final String child : arr) {				
				if (fst) {
					fst = false;
				} else {
					ret += ", ";
				}
				ret += extract(child);
			}
			ret += "]";
		} else if (int[].class.equals(cls)) {
			final int[] arr = (int[])o;			
			boolean fst = true;
			ret = "[";
			// Each int is boxed to Integer so that extract prints it through String.valueOf.
			for (final Integer child : arr) {				
				if (fst) {
					fst = false;
				} else {
					ret += ", ";
				}
				ret += extract(child);
			}
			ret += "]";	
		} else {
			ret = cls.getSimpleName() + "(";
			boolean fst = true;
			for (final Field f : cls.getDeclaredFields()) {				
				if (fst) {
					fst = false;
				} else {
					ret += ", ";										
				}
				ret += f.getName();
				ret += ":";
				final Class<?> fCls = f.getClass();
				try {
					if (int.class.equals(fCls)) {
						ret += f.getInt(o);
					} else if (long.class.equals(fCls)) {
						ret += f.getLong(o);
					} else if (float.class.equals(fCls)) {
						ret += f.getFloat(o);
					} else if (double.class.equals(fCls)) {
						ret += f.getDouble(o);
					} else if (boolean.class.equals(fCls)) {
						ret += f.getBoolean(o);
					} else {
						ret += extract(f.get(o));
					}
				} catch (IllegalAccessException e) {
					ret += extract("?");
				}
			}
			ret += ")";
		}
		return ret;
	}
	
	
	
	/**
	 * Anonymous classes have an empty simple name, so the full name, such as Outer$1, is used
	 * instead; a Class argument prints its own simple name rather than "Class".
	 */
	private static String classNameFor(final Object obj) {
		final String ret;
		if (obj == null) { 
			ret = "null";  
		} else if (Class.class.equals(obj.getClass())) {
			ret = ((Class<?>)obj).getSimpleName();
		} else {
			String tmp = obj.getClass().getSimpleName();
			if (tmp == null || tmp.length() <= 0) {
				tmp = obj.getClass().getName();
			}
			ret = tmp;
		}
		return ret;
	}
	

}
