// Stand-in for the Firebase Realtime Database client: a failed read; the in-memory tree never fails one.
package com.google.firebase.database;

public class DatabaseError {
}
