// Stand-in for Play services' GoogleSignInClient: silent sign-in gives the signed-in account, if any.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	GoogleSignInClient() {}

	/**
	 * The task is already complete here, and sign-in depends only on the stub's static account.
	 */
	public Task<GoogleSignInAccount> silentSignIn() {
		if (GoogleSignIn.account == null)
			return Task.forException(new ApiException(4, "SIGN_IN_REQUIRED"));
		return Task.forResult(GoogleSignIn.account);
	}

	public Intent getSignInIntent() {
		return new Intent(GoogleSignIn.ACTION_SIGN_IN);
	}

	public Task<Void> signOut() {
		GoogleSignIn.account = null;
		return Task.forResult(null);
	}
}
