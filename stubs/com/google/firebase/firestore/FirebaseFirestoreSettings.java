// Stand-in for FirebaseFirestoreSettings: Builder().f(persistence).e() builds it.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
	final boolean persistence;

	private FirebaseFirestoreSettings(boolean persistence) {
		this.persistence = persistence;
	}

	public static class Builder {
		private boolean persistence = true;

		public Builder f(boolean persistence) {
			this.persistence = persistence;
			return this;
		}

		public FirebaseFirestoreSettings e() {
			return new FirebaseFirestoreSettings(persistence);
		}
	}
}
