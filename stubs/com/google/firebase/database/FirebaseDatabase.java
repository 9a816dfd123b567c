// Stand-in for the Firebase Realtime Database client (its artifact isn't served, and the database is a server):
// one database per process, a tree of values kept in memory, read and written by path.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The tree's values, keyed by their path from the root ("login/balance"). */
    private final Map<String, Object> values = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** Throws DatabaseException for a path holding a character that keys can't: . # $ [ ] */
    public DatabaseReference getReference(String path) {
        if (path.matches(".*[.#$\\[\\]].*")) {
            throw new DatabaseException("Invalid database path: " + path);
        }
        return new DatabaseReference(values, path);
    }
}
