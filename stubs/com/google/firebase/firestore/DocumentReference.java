// Stand-in for Firestore's DocumentReference: get (g), set (o), set with SetOptions.merge (p).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
	private final FirebaseFirestore db;
	private final String path;

	DocumentReference(FirebaseFirestore db, String path) {
		this.db = db;
		this.path = path;
	}

	public Task<DocumentSnapshot> g() {
		return Task.forResult(new DocumentSnapshot(db.docs.get(path)));
	}

	public Task<Void> o(Map<String, Object> data) {
		return write(data, new HashMap<>());
	}

	/**
	 * Ignores options and replaces nested maps whole; Firestore's merge combines nested maps field
	 * by field.
	 */
	public Task<Void> p(Map<String, Object> data, SetOptions options) {
		Map<String, Object> old = db.docs.get(path);
		return write(data, old == null ? new HashMap<>() : new HashMap<>(old));
	}

	private Task<Void> write(Map<String, Object> data, Map<String, Object> doc) {
		for (Map.Entry<String, Object> e : data.entrySet()) doc.put(e.getKey(), FieldValue.resolve(e.getValue(), doc.get(e.getKey())));
		db.docs.put(path, doc);
		return Task.forResult(null);
	}
}
