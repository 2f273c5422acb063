// Stand-in for Google Play services' Task: complete when handed out, calls its listeners at once.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {
	private final TResult result;
	private final Exception exception;

	private Task(TResult result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public static <T> Task<T> forResult(T result) {
		return new Task<T>(result, null);
	}

	public static <T> Task<T> forException(Exception e) {
		return new Task<T>(null, e);
	}

	/**
	 * Runs the listener at once on the calling thread; Play services calls it later on the main
	 * thread.
	 */
	public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> l) {
		l.onComplete(this);
		return this;
	}

	public Task<TResult> addOnCompleteListener(Activity a, OnCompleteListener<TResult> l) {
		return addOnCompleteListener(l);
	}

	public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> l) {
		if (exception == null) l.onSuccess(result);
		return this;
	}

	public Task<TResult> addOnFailureListener(OnFailureListener l) {
		if (exception != null) l.onFailure(exception);
		return this;
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	public TResult getResult() {
		if (exception != null) throw new RuntimeException(exception);
		return result;
	}

	public <X extends Throwable> TResult getResult(Class<X> type) throws X {
		if (type.isInstance(exception)) throw type.cast(exception);
		return getResult();
	}

	public Exception getException() {
		return exception;
	}
}
