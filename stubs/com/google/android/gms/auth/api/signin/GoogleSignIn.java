// Stand-in for Play services' GoogleSignIn: the sign-in screen's result carries the player's name
// and id as extras; that player becomes the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
	public static final String EXTRA_PLAYER_NAME = "com.google.android.gms.auth.EXTRA_PLAYER_NAME";
	public static final String EXTRA_PLAYER_ID = "com.google.android.gms.auth.EXTRA_PLAYER_ID";

	static GoogleSignInAccount account; // null until a player has signed in

	private GoogleSignIn() {}

	public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String id = data == null ? null : data.getStringExtra(EXTRA_PLAYER_ID);
		String name = data == null ? null : data.getStringExtra(EXTRA_PLAYER_NAME);
		if (id == null || name == null)
			return Task.forException(new ApiException(12501, "SIGN_IN_CANCELLED"));
		account = new GoogleSignInAccount(id, name);
		return Task.forResult(account);
	}
}
