// Stand-in for Firebase's MutableData: the value a transaction reads and changes.
package com.google.firebase.database;

public class MutableData {
	private Object value;

	MutableData(Object value) {
		this.value = value;
	}

	public Object b() {
		return value;
	}

	public void c(Object value) {
		this.value = FirebaseDatabase.norm(value);
	}
}
