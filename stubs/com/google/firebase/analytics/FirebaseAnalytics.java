// Stand-in for Firebase Analytics: events are accepted and sent nowhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {
	private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

	public static class Param {
		public static final String CONTENT_TYPE = "content_type";
		public static final String VALUE = "value";
	}

	public static class Event {
		public static final String SELECT_CONTENT = "select_content";
	}

	public static FirebaseAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	/**
	 * Empty body: the event is dropped, unlike Firebase Analytics.
	 */
	public void a(String event, Bundle params) {
	}
}
