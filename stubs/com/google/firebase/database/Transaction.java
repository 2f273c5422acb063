// Stand-in for Firebase's Transaction: a handler's result, success (with data) or abort.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Transaction {
	public interface Handler {
		Result doTransaction(@NonNull MutableData currentData);

		void onComplete(@Nullable DatabaseError error, boolean committed, @Nullable DataSnapshot currentData);
	}

	public static class Result {
		final MutableData data;

		private Result(MutableData data) {
			this.data = data;
		}
	}

	public static Result a() {
		return new Result(null);
	}

	public static Result b(MutableData data) {
		return new Result(data);
	}
}
