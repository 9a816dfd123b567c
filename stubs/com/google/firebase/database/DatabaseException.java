// Stand-in for the Firebase Realtime Database client: what it throws for a path that the database can't hold.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    DatabaseException(String message) {
        super(message);
    }
}
