// Stand-in for Firebase's ValueEventListener.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {
	void onDataChange(@NonNull DataSnapshot snapshot);

	/**
	 * Never called here, unlike Firebase.
	 */
	void onCancelled(@NonNull DatabaseError error);
}
