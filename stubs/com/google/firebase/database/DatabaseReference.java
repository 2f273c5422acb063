// Stand-in for Firebase's DatabaseReference: a path into FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {
	private final FirebaseDatabase db;
	private final String path;

	DatabaseReference(FirebaseDatabase db, String path) {
		this.db = db;
		this.path = path;
	}

	public DatabaseReference k(String child) {
		return new DatabaseReference(db, FirebaseDatabase.join(path, child));
	}

	public DatabaseReference n() {
		return k(db.pushKey());
	}

	public String l() {
		return FirebaseDatabase.key(path);
	}

	public Task<Void> r(Object value) {
		return t(Collections.singletonMap("", value));
	}

	public Task<Void> t(Map<String, Object> values) {
		Map<String, Object> paths = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : values.entrySet()) paths.put(FirebaseDatabase.join(path, e.getKey()), e.getValue());
		db.write(paths);
		return Task.forResult(null);
	}

	public Task<Void> o() {
		return r(null);
	}

	public Task<DataSnapshot> d() {
		return Task.forResult(new DataSnapshot(l(), db.get(path)));
	}

	public ValueEventListener c(ValueEventListener listener) {
		db.add(path, listener);
		return listener;
	}

	public void i(ValueEventListener listener) {
		db.remove(path, listener);
	}

	public ChildEventListener a(ChildEventListener listener) {
		db.add(path, listener);
		return listener;
	}

	public void h(ChildEventListener listener) {
		db.remove(path, listener);
	}

	public void p(Transaction.Handler handler) {
		// Runs the handler once, at once, on the current value; Firebase may rerun it, starting
		// from cached or null data, before committing.
		Transaction.Result result = handler.doTransaction(new MutableData(db.get(path)));
		if (result.data != null) r(result.data.b());
		DataSnapshot s = new DataSnapshot(l(), db.get(path));
		db.deliver(() -> handler.onComplete(null, result.data != null, s));
	}
}
