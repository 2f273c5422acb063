// Stand-in for Cloud Firestore: documents kept in memory per process, by "collection/document".
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
	private static FirebaseFirestore instance = new FirebaseFirestore();

	final Map<String, Map<String, Object>> docs = new HashMap<>();

	public static FirebaseFirestore e() {
		return instance;
	}

	public static void reset() {
		instance = new FirebaseFirestore();
	}

	/** Settings change nothing in memory. */
	public void j(FirebaseFirestoreSettings settings) {
	}

	public CollectionReference a(String collection) {
		return new CollectionReference(this, collection);
	}
}
