// Stand-in for FirebaseFirestoreSettings: Builder().f(persistence).e() builds it; in memory no
// setting changes anything.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
	public static class Builder {
		public Builder f(boolean persistence) {
			return this;
		}

		public FirebaseFirestoreSettings e() {
			return new FirebaseFirestoreSettings();
		}
	}
}
