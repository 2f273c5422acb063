// Stand-in for Firestore's DocumentSnapshot: a document's fields, or none when it does not exist.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
	private final Map<String, Object> data;

	DocumentSnapshot(Map<String, Object> data) {
		this.data = data;
	}

	public boolean b() {
		return data != null;
	}

	public String i(String field) {
		return data == null ? null : (String) data.get(field);
	}
}
