package com.mobile.jni;

/*
 * Part of the stand-in for the native SDK (see BusinessJNIAPI), which can't be had: the plumbing
 * the stand-in shares. It reads and fills the project's plain data objects by reflection (as the
 * JNI bridge reads their fields by name), hands answers to the Java callbacks from one "device"
 * thread a moment after the call that asked for them (as the SDK's own threads do), and writes
 * the placeholder pictures and frames that stand in for decoded video.
 */

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

final class StandIn {

	static final String TAG = "SdkStandIn";

	/** Delay before an answer is handed back, so the caller has stored the fd it got. */
	private static final long ANSWER_DELAY_MS = 50;

	/** Colour of the frame that stands in for decoded video. */
	static final int FRAME_COLOR = Color.rgb(0x2E, 0x4A, 0x62);

	private static final ScheduledExecutorService DEVICE = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "sdk-standin");
			t.setDaemon(true);
			return t;
		}
	});

	private StandIn() {
	}

	/* ---------------- answers ---------------- */

	static void later(final Runnable r) {
		later(r, ANSWER_DELAY_MS);
	}

	/** Runs r on the device thread after delayMs (a device event that follows later, e.g. a clip ending). */
	static void later(final Runnable r, long delayMs) {
		DEVICE.schedule(new Runnable() {
			@Override
			public void run() {
				try {
					r.run();
				} catch (Throwable e) {
					Log.e(TAG, "answer failed", e);
				}
			}
		}, delayMs, TimeUnit.MILLISECONDS);
	}

	static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** Calls MessageNotify(long, String, int, int) on a callback object, as the bridge does. */
	static void messageNotify(Object callback, long fd, String buf) {
		if (callback == null) {
			return;
		}
		Method m = method(callback.getClass(), "MessageNotify", long.class, String.class, int.class, int.class);
		if (m == null) {
			Log.e(TAG, "no MessageNotify on " + callback.getClass().getName());
			return;
		}
		try {
			m.invoke(callback, fd, buf, buf == null ? 0 : buf.length(), 0);
		} catch (Exception e) {
			Log.e(TAG, "MessageNotify failed", e);
		}
	}

	/** Calls MainNotifyFun(int, int, byte[], int, Object) on the object handed to the init call. */
	static void mainNotify(Object listener, int handle, int msg, String reserve) {
		if (listener == null) {
			return;
		}
		Method m = method(listener.getClass(), "MainNotifyFun", int.class, int.class, byte[].class, int.class, Object.class);
		if (m == null) {
			return;
		}
		byte[] bytes = reserve == null ? null : reserve.getBytes();
		try {
			m.invoke(listener, handle, msg, bytes, bytes == null ? 0 : bytes.length, null);
		} catch (Exception e) {
			Log.e(TAG, "MainNotifyFun failed", e);
		}
	}

	/* ---------------- reflection ---------------- */

	static Method method(Class<?> c, String name, Class<?>... types) {
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			try {
				Method m = k.getDeclaredMethod(name, types);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look further up
			}
		}
		return null;
	}

	private static Field field(Class<?> c, String name) {
		String want = norm(name);
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && norm(f.getName()).equals(want)) {
					f.setAccessible(true);
					return f;
				}
			}
		}
		return null;
	}

	static String norm(String name) {
		return name.replace("_", "").toLowerCase(Locale.ROOT);
	}

	/** Value of a no-argument method (a getter the project's code calls), or null. */
	static Object call(Object o, String getter) {
		if (o == null) {
			return null;
		}
		Method m = method(o.getClass(), getter);
		if (m == null) {
			return null;
		}
		try {
			return m.invoke(o);
		} catch (Exception e) {
			return null;
		}
	}

	/** A field by name (case and underscores ignored), else its getter's value, else null. */
	static Object get(Object o, String name) {
		if (o == null) {
			return null;
		}
		Field f = field(o.getClass(), name);
		if (f == null) {
			String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
			Object v = call(o, "get" + cap);
			return v != null ? v : call(o, "is" + cap);
		}
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	static String str(Object v) {
		return v == null ? "" : String.valueOf(v);
	}

	static int num(Object v) {
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		if (v instanceof Boolean) {
			return ((Boolean) v) ? 1 : 0;
		}
		try {
			return v == null ? 0 : Integer.parseInt(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Sets a field (case and underscores ignored) when the object has one; false otherwise. */
	static boolean set(Object o, String name, Object value) {
		if (o == null) {
			return false;
		}
		Field f = field(o.getClass(), name);
		if (f == null) {
			return false;
		}
		try {
			Class<?> t = f.getType();
			if (t == int.class || t == Integer.class) {
				f.set(o, num(value));
			} else if (t == long.class || t == Long.class) {
				f.set(o, (long) num(value));
			} else if (t == String.class) {
				f.set(o, str(value));
			} else if (t == byte[].class && value instanceof String) {
				f.set(o, ((String) value).getBytes("UTF-8"));
			} else {
				f.set(o, value);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The object's fields as JSON, nested objects and arrays included (as the bridge reads them). */
	static JSONObject fields(Object o) {
		Object v = toJson(o, 0);
		return v instanceof JSONObject ? (JSONObject) v : new JSONObject();
	}

	private static Object toJson(Object o, int depth) {
		if (o == null) {
			return JSONObject.NULL;
		}
		if (o instanceof Number || o instanceof Boolean || o instanceof String) {
			return o;
		}
		if (o instanceof byte[]) {
			return new String((byte[]) o);
		}
		String cls = o.getClass().getName();
		if (depth > 4 || cls.startsWith("android.") || (cls.startsWith("java.") && !(o instanceof Iterable))) {
			return String.valueOf(o);
		}
		if (o.getClass().isArray()) {
			JSONArray a = new JSONArray();
			for (int i = 0; i < Array.getLength(o); i++) {
				a.put(toJson(Array.get(o, i), depth + 1));
			}
			return a;
		}
		if (o instanceof Iterable) {
			JSONArray a = new JSONArray();
			for (Object e : (Iterable<?>) o) {
				a.put(toJson(e, depth + 1));
			}
			return a;
		}
		JSONObject j = new JSONObject();
		for (Class<?> k = o.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
					continue;
				}
				try {
					f.setAccessible(true);
					if (!j.has(f.getName())) {
						j.put(f.getName(), toJson(f.get(o), depth + 1));
					}
				} catch (Exception e) {
					// skip what can't be read
				}
			}
		}
		return j;
	}

	/** Value under a key of a JSON object, case and underscores ignored. */
	static Object lookup(JSONObject j, String key) {
		if (j == null) {
			return null;
		}
		if (j.has(key)) {
			return j.opt(key);
		}
		String want = norm(key);
		JSONArray names = j.names();
		for (int i = 0; names != null && i < names.length(); i++) {
			String n = names.optString(i);
			if (norm(n).equals(want)) {
				return j.opt(n);
			}
		}
		return null;
	}

	static void put(JSONObject j, String key, Object value) {
		try {
			j.put(key, value);
		} catch (JSONException e) {
			Log.e(TAG, "json", e);
		}
	}

	static JSONObject obj(Object... kv) {
		JSONObject j = new JSONObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			put(j, (String) kv[i], kv[i + 1]);
		}
		return j;
	}

	static JSONObject parse(String s) {
		try {
			return new JSONObject(s);
		} catch (Exception e) {
			return null;
		}
	}

	/* ---------------- time ---------------- */

	static String format(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}

	static String now() {
		return format(System.currentTimeMillis());
	}

	/** A Client_DVR_TIME (year, month, day, hour, minute, second fields) as "yyyy-MM-dd HH:mm:ss". */
	static String dvrTime(Object t) {
		if (t == null) {
			return now();
		}
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", num(get(t, "year")), num(get(t, "month")),
				num(get(t, "day")), num(get(t, "hour")), num(get(t, "minute")), num(get(t, "second")));
	}

	/** Milliseconds of a Client_DVR_TIME in the local zone. */
	static long dvrMillis(Object t) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dvrTime(t)).getTime();
		} catch (Exception e) {
			return System.currentTimeMillis();
		}
	}

	/* ---------------- pictures, clips, frames ---------------- */

	/** Writes a small JPEG (a plain frame) at path; false when it can't be written. */
	static boolean writePicture(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File f = new File(path);
			if (f.getParentFile() != null) {
				f.getParentFile().mkdirs();
			}
			Bitmap b = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
			b.eraseColor(FRAME_COLOR);
			out = new FileOutputStream(f);
			b.compress(path.toLowerCase(Locale.ROOT).endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return f.length() > 0;
		} catch (Exception e) {
			Log.e(TAG, "picture " + path, e);
			return false;
		} finally {
			close(out);
		}
	}

	/** Writes a small file of the given size, standing in for a recorded clip. */
	static boolean writeClip(String path, int size) {
		if (path == null || path.length() == 0) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File f = new File(path);
			if (f.getParentFile() != null) {
				f.getParentFile().mkdirs();
			}
			out = new FileOutputStream(f);
			byte[] b = new byte[size];
			for (int i = 0; i < size; i++) {
				b[i] = (byte) i;
			}
			out.write(b);
			return true;
		} catch (Exception e) {
			Log.e(TAG, "clip " + path, e);
			return false;
		} finally {
			close(out);
		}
	}

	private static void close(FileOutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
				// nothing to do
			}
		}
	}

	/** Fills the surface with a plain frame, standing in for decoded video. */
	static void drawFrame(Surface surface) {
		if (surface == null || !surface.isValid()) {
			return;
		}
		try {
			Canvas c = surface.lockCanvas(null);
			if (c != null) {
				c.drawColor(FRAME_COLOR);
				surface.unlockCanvasAndPost(c);
			}
		} catch (Throwable e) {
			Log.e(TAG, "frame", e);
		}
	}
}
