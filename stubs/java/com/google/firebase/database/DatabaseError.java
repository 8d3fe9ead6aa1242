/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase); the stand-in never
 * cancels a listener, so it makes none.
 */
package com.google.firebase.database;

public class DatabaseError {
}
