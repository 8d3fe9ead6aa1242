/*
 * Stand-in for Firebase Authentication, a sign-in service that can't be had here: an email signs
 * in as the account of that email, with no password and no server; the same email always gives the
 * same uid.
 */
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * Answers at once, where Firebase's sign-ins return a Task.
     */
    public FirebaseUser signInWithEmail(String email) {
        String uid = UUID.nameUUIDFromBytes(email.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        return new FirebaseUser(uid, email.trim());
    }

    /** The stand-in keeps no session: the app's own default user is what signing out clears. */
    public void signOut() {
    }
}
