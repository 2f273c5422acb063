// Stand-in for Firestore's SetOptions: only merge (c) is used.
package com.google.firebase.firestore;

public final class SetOptions {
	private static final SetOptions MERGE = new SetOptions();

	private SetOptions() {
	}

	public static SetOptions c() {
		return MERGE;
	}
}
