// Stand-in for Firestore's FieldValue: server timestamp (c) and increment (b), applied when written.
package com.google.firebase.firestore;

import java.util.Date;

public class FieldValue {
	private final Long increment;

	private FieldValue(Long increment) {
		this.increment = increment;
	}

	public static FieldValue c() {
		return new FieldValue(null);
	}

	public static FieldValue b(long n) {
		return new FieldValue(n);
	}

	static Object resolve(Object v, Object old) {
		if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
		if (!(v instanceof FieldValue)) return v;
		Long n = ((FieldValue) v).increment;
		// Client clock Date here; Firestore stores a server-set Timestamp.
		if (n == null) return new Date();
		return old instanceof Number ? ((Number) old).longValue() + n : n;
	}
}
