/*
 * Static helpers through which the tests drive activities under Robolectric, read and write files
 * in the app's files directory, and reach the in-memory FirebaseDatabase. A database read is
 * answered by a task posted to the main looper. So every helper that can trigger one (start,
 * follow, click, get) idles the looper before returning, letting the caller assert on settled
 * state.
 */
package com.example.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** What the tests do as a user and as the app's host: start screens, type, click, and look at files and the database. */
final class App {
    private App() {}

    /**
     * setup() takes the activity through create, start, resume and visible; the idle after it
     * delivers any database answers those steps asked for.
     */
    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Starts the activity that {@code from} started last, as the system would, after checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Takes the intent off the shadow's queue of started activities, so each started screen
        // can be followed once; with none queued it is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return next;
    }

    /**
     * Runs every task due now on the main looper; tasks posted with a delay stay queued, which is
     * why the register and transfer tests use idleFor to see messages clear.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * log.txt and why.txt, which the tests write and check, live in this directory.
     */
    static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    static void write(String name, String text) throws IOException {
        Files.writeString(file(name).toPath(), text);
    }

    static String read(String name) throws IOException {
        return Files.readString(file(name).toPath());
    }

    static void put(String path, String value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    static String get(String path) {
        // A one-element array, because the anonymous listener can only capture an effectively
        // final local but must hand its value out.
        String[] value = new String[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The answer is posted to the main looper, so without this idle value[0] would still be
        // null; it is also null when nothing is stored at path.
        idle();
        return value[0];
    }
}
