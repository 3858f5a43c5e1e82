/*
 * Persists the public, non-static, non-final fields of a subclass to a private SharedPreferences
 * file, using each field's name as the key. The constructor sorts those fields by type into lists
 * once, and load and save then walk the lists through reflection. Primitives and strings use the
 * matching SharedPreferences types. int, boolean and String arrays are stored as JSON array
 * strings.
 */
package jp.co.valvilio.appmarket.common.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public abstract class BaseSharedPreference {

	private final Context mContext;
	/**
	 * Name of the SharedPreferences file that both load and save open.
	 */
	private final String mName;
	
	private final List<Field> mIntFields = new ArrayList<Field>();
	private final List<Field> mLongFields = new ArrayList<Field>();
	private final List<Field> mBooleanFields = new ArrayList<Field>();
	private final List<Field> mFloatFields = new ArrayList<Field>();
	private final List<Field> mStringFields = new ArrayList<Field>();
	private final List<Field> mIntArrayFields = new ArrayList<Field>();
	private final List<Field> mBooleanArrayFields = new ArrayList<Field>();
	private final List<Field> mStringArrayFields = new ArrayList<Field>();
	
	public BaseSharedPreference(final Context context, final String name) {
		mContext = context;
		mName = name;
		// getFields returns the public fields of the runtime subclass, inherited ones included, so
		// subclass fields are found even though this runs in the base constructor.
		for (final Field f : this.getClass().getFields()) {
			final int flag = f.getModifiers();
			if (Modifier.isPublic(flag) && !Modifier.isFinal(flag) && !Modifier.isStatic(flag)) {
				final Class<?> cls = f.getType();
				if (cls.equals(int.class)) {
					mIntFields.add(f);
				} else if (cls.equals(long.class)) {
					mLongFields.add(f);
				} else if (cls.equals(boolean.class)) {
					mBooleanFields.add(f);
				} else if (cls.equals(float.class)) {
					mFloatFields.add(f);
				} else if (cls.equals(String.class)) {
					mStringFields.add(f);					
				} else if (cls.equals(int[].class)) {
					mIntArrayFields.add(f);					
				} else if (cls.equals(boolean[].class)) {
					mBooleanArrayFields.add(f);					
				} else if (cls.equals(String[].class)) {
					mStringArrayFields.add(f);					
				} else {
					// Public fields of any other type, such as double or List, are logged here and
					// never persisted.
					LogUtil.w(this, f.getName() + " is ignored");					
				}
			}
		}
	}
	/**
	 * When a key is missing, primitive fields keep their current value, so their field
	 * initializers act as defaults.
	 */
	public final void load() throws Exception {
		LogUtil.i(this,"load");
		final SharedPreferences prefs = mContext.getSharedPreferences(mName,Context.MODE_PRIVATE);		
		for (final Field f : mIntFields) {
			f.setInt(this, prefs.getInt(f.getName(), f.getInt(this)));				
		}
		for (final Field f : mLongFields) {
			f.setLong(this, prefs.getLong(f.getName(), f.getLong(this)));				
		}
		for (final Field f : mFloatFields) {
			f.setFloat(this, prefs.getFloat(f.getName(), f.getFloat(this)));				
		}
		for (final Field f : mBooleanFields) {
			f.setBoolean(this, prefs.getBoolean(f.getName(), f.getBoolean(this)));				
		}
		for (final Field f : mStringFields) {
			// Unlike the primitives, a missing String key sets the field to "" instead of keeping
			// its current value.
			f.set(this, prefs.getString(f.getName(), ""));				
		}		
		for (final Field f : mIntArrayFields) {
			// A missing key reads as "[]" and gives an empty array; a stored string that is not a
			// JSON array makes JSONArray throw, and any fields loaded before that point stay
			// changed.
			final String buff = prefs.getString(f.getName(), "[]");				
			final JSONArray jsonArray = new JSONArray(buff);
			final int[] arr = new int[jsonArray.length()];
			for (int i = 0; i < arr.length; ++i) {
				arr[i] = jsonArray.getInt(i);
			}
			f.set(this,arr);
		}		
		for (final Field f : mBooleanArrayFields) {
			final String buff = prefs.getString(f.getName(), "[]");				
			final JSONArray jsonArray = new JSONArray(buff);
			final boolean[] arr = new boolean[jsonArray.length()];
			for (int i = 0; i < arr.length; ++i) {
				arr[i] = jsonArray.getBoolean(i);
			}
			f.set(this,arr);
		}
		for (final Field f : mStringArrayFields) {
			final String buff = prefs.getString(f.getName(), "[]");				
			final JSONArray jsonArray = new JSONArray(buff);
			final String[] arr = new String[jsonArray.length()];
			for (int i = 0; i < arr.length; ++i) {
				arr[i] = jsonArray.getString(i);
			}
			f.set(this,arr);
		}		
		
	}
	
	public final void save() throws Exception {
		LogUtil.i(this,"save");
		final SharedPreferences prefs = mContext.getSharedPreferences(mName,Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();

		for (final Field f : mIntFields) {
			editor.putInt(f.getName(), f.getInt(this));
		}
		for (final Field f : mLongFields) {
			editor.putLong(f.getName(), f.getLong(this));
		}
		for (final Field f : mBooleanFields) {
			editor.putBoolean(f.getName(), f.getBoolean(this));
		}
		for (final Field f : mFloatFields) {
			editor.putFloat(f.getName(), f.getFloat(this));
		}
		for (final Field f : mStringFields) {
			editor.putString(f.getName(), (String)f.get(this));
		}
		for (final Field f : mIntArrayFields) {
			final JSONArray arr = new JSONArray();
			// A null array field makes val.length throw, so save stops before commit and writes
			// nothing.
			final int[] val = (int[]) f.get(this);
			for (int i = 0; i < val.length; ++i) {
				arr.put(val[i]);
			}
			// For example, {3, 5} is stored as the string "[3,5]", which load parses back into the
			// same array.
			editor.putString(f.getName(), arr.toString());
		}
		for (final Field f : mBooleanArrayFields) {
			final JSONArray arr = new JSONArray();
			final boolean[] val = (boolean[]) f.get(this);
			for (int i = 0; i < val.length; ++i) {
				arr.put(val[i]);
			}
			editor.putString(f.getName(), arr.toString());
		}
		for (final Field f : mStringArrayFields) {
			final JSONArray arr = new JSONArray();
			final String[] val = (String[]) f.get(this);
			for (int i = 0; i < val.length; ++i) {
				arr.put(val[i]);
			}
			editor.putString(f.getName(), arr.toString());
		}
		// commit writes to storage before save returns.
		editor.commit();
	}
	
}
