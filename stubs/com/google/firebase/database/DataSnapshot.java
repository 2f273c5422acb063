// Stand-in for Firebase's DataSnapshot: a key and the value under it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DataSnapshot {
	private final String key;
	private final Object value;

	DataSnapshot(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public Object g() {
		return value;
	}

	public <T> T h(Class<T> type) {
		Object v = value;
		// Only Long and Double are converted here, so other numeric types such as Integer can fail
		// the cast, unlike Firebase.
		if (v instanceof Number && type == Long.class) v = ((Number) v).longValue();
		else if (v instanceof Number && type == Double.class) v = ((Number) v).doubleValue();
		return type.cast(v);
	}

	public String e() {
		return key;
	}

	public DataSnapshot b(String path) {
		String p = FirebaseDatabase.join("", path);
		return new DataSnapshot(FirebaseDatabase.key(p), FirebaseDatabase.at(value, p));
	}

	public Iterable<DataSnapshot> d() {
		List<DataSnapshot> list = new ArrayList<>();
		for (String k : FirebaseDatabase.keys(value)) list.add(b(k));
		return list;
	}
}
