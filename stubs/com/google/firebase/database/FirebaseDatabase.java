// Stand-in for Firebase Realtime Database: one in-memory tree per process; listener calls are queued and run in order.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseDatabase {
	private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
	private static FirebaseDatabase instance = new FirebaseDatabase();

	private Object root;
	private final List<Reg> regs = new ArrayList<>();
	private final LinkedList<Runnable> queue = new LinkedList<>();
	private boolean delivering;
	private long lastPush;

	private static class Reg {
		final String path;
		final Object listener;

		Reg(String path, Object listener) {
			this.path = path;
			this.listener = listener;
		}
	}

	/**
	 * The .info node is fixed, always connected with a zero server time offset, where Firebase
	 * tracks the live connection.
	 */
	private FirebaseDatabase() {
		Map<String, Object> info = new HashMap<>();
		info.put("connected", true);
		info.put("serverTimeOffset", 0L);
		root = Collections.singletonMap(".info", info);
	}

	public static FirebaseDatabase b() {
		return instance;
	}

	public static void reset() {
		instance = new FirebaseDatabase();
	}

	public DatabaseReference e(String path) {
		return new DatabaseReference(this, join("", path));
	}

	static String join(String path, String child) {
		StringBuilder sb = new StringBuilder(path);
		for (String s : child.split("/"))
			if (!s.isEmpty()) sb.append(sb.length() > 0 ? "/" : "").append(s);
		return sb.toString();
	}

	static String key(String path) {
		return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
	}

	static Object at(Object node, String path) {
		for (String s : path.split("/"))
			if (!s.isEmpty()) node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
		return node;
	}

	// Child keys in Firebase order: integer keys numerically first, then the rest as strings.
	@SuppressWarnings("unchecked")
	static Set<String> keys(Object node) {
		Set<String> keys = new TreeSet<>((a, b) -> {
			Long x = number(a), y = number(b);
			if (x != null && y != null) return x.compareTo(y);
			if (x != null || y != null) return x != null ? -1 : 1;
			return a.compareTo(b);
		});
		if (node instanceof Map) keys.addAll(((Map<String, Object>) node).keySet());
		return keys;
	}

	private static Long number(String s) {
		try {
			return (long) Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// Whole numbers become Long; empty maps and null values are no node at all.
	static Object norm(Object v) {
		if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
		if (!(v instanceof Map)) return v;
		Map<String, Object> m = new HashMap<>();
		for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
			Object c = norm(e.getValue());
			if (c != null) m.put(String.valueOf(e.getKey()), c);
		}
		return m.isEmpty() ? null : m;
	}

	private static Object with(Object node, String[] s, int i, Object v) {
		if (i == s.length) return v;
		Map<String, Object> m = new HashMap<>();
		if (node instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) m.put((String) e.getKey(), e.getValue());
		Object c = with(m.get(s[i]), s, i + 1, v);
		if (c == null) m.remove(s[i]);
		else m.put(s[i], c);
		return m.isEmpty() ? null : m;
	}

	Object get(String path) {
		return at(root, path);
	}

	/**
	 * Keys are 10 characters from microseconds and a counter; Firebase push keys are 20, with 8
	 * time characters and 12 random ones.
	 */
	String pushKey() {
		long n = Math.max(System.currentTimeMillis() * 1000, lastPush + 1);
		lastPush = n;
		char[] c = new char[10];
		for (int i = 9; i >= 0; i--, n >>= 6) c[i] = PUSH_CHARS.charAt((int) (n & 63));
		return new String(c);
	}

	// Writes each absolute path's value, then tells every listener whose data changed.
	void write(Map<String, Object> values) {
		Object old = root;
		for (Map.Entry<String, Object> e : values.entrySet())
			root = with(root, e.getKey().isEmpty() ? new String[0] : e.getKey().split("/"), 0, norm(e.getValue()));
		for (Reg r : regs) {
			Object o = at(old, r.path), n = at(root, r.path);
			if (!Objects.equals(o, n)) events(r, o, n);
		}
		deliver();
	}

	void add(String path, Object listener) {
		Reg r = new Reg(path, listener);
		regs.add(r);
		events(r, null, get(path));
		deliver();
	}

	void remove(String path, Object listener) {
		regs.removeIf(r -> r.path.equals(path) && r.listener == listener);
	}

	private void events(Reg r, Object o, Object n) {
		if (r.listener instanceof ValueEventListener) {
			DataSnapshot s = new DataSnapshot(key(r.path), n);
			later(r, () -> ((ValueEventListener) r.listener).onDataChange(s));
			return;
		}
		ChildEventListener l = (ChildEventListener) r.listener;
		Set<String> keys = keys(o);
		keys.addAll(keys(n));
		for (String k : keys) {
			Object a = at(o, k), b = at(n, k);
			// The previous child name is always null here; Firebase passes the key of the
			// preceding sibling.
			if (a == null) later(r, () -> l.onChildAdded(new DataSnapshot(k, b), null));
			else if (b == null) later(r, () -> l.onChildRemoved(new DataSnapshot(k, a)));
			else if (!a.equals(b)) later(r, () -> l.onChildChanged(new DataSnapshot(k, b), null));
		}
	}

	private void later(Reg r, Runnable run) {
		queue.add(() -> {
			if (r == null || regs.contains(r)) run.run();
		});
	}

	void deliver(Runnable run) {
		later(null, run);
		deliver();
	}

	/**
	 * Runs queued callbacks on the calling thread before the write returns, whereas Firebase
	 * delivers them later on the main thread.
	 */
	private void deliver() {
		if (delivering) return;
		delivering = true;
		try {
			while (!queue.isEmpty()) queue.poll().run();
		} finally {
			delivering = false;
		}
	}
}
