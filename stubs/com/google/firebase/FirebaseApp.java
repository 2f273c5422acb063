// Stand-in for FirebaseApp: initializeApp (p) gives the one app of the process.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
	private static final FirebaseApp APP = new FirebaseApp();

	public static FirebaseApp p(Context context) {
		return APP;
	}
}
