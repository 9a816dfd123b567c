// Stand-in for the Firebase Realtime Database client: a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class DatabaseReference {
    private final Map<String, Object> values;
    private final String path;

    DatabaseReference(Map<String, Object> values, String path) {
        this.values = values;
        this.path = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    /** Hands the value stored at this path to the listener once, on the main thread, as the client does. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(values.get(path))));
    }

    public void setValue(Object value) {
        values.put(path, value);
    }
}
