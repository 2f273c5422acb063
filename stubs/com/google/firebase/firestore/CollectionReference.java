// Stand-in for Firestore's CollectionReference.
package com.google.firebase.firestore;

public class CollectionReference {
	private final FirebaseFirestore db;
	private final String path;

	CollectionReference(FirebaseFirestore db, String path) {
		this.db = db;
		this.path = path;
	}

	/**
	 * Unlike Firestore, the path goes unchecked.
	 */
	public DocumentReference a(String document) {
		return new DocumentReference(db, path + "/" + document);
	}
}
