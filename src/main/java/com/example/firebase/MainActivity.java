/*
 * Runs the login screen, which compares the typed password with the string stored at
 * "<login>/Pass" in the Firebase Realtime Database. On a match it writes the login to log.txt in
 * the app's private files directory and switches to BasicActivity. When the activity starts and
 * log.txt already exists, it skips the form and goes straight to BasicActivity; otherwise it shows
 * a dialog with a tappable link. log.txt is the session state shared with Transe, which reads it
 * back as the current user's login. update() runs on every start and warns by toast when the
 * installed version differs from the one stored in the database.
 */
package com.example.firebase;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    /**
     * inText holds the login, pass the password, and textView2 shows the login failure message.
     */
    TextView inText;
    TextView pass;
    Button done;
    TextView textView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        inText = findViewById(R.id.editTextTextPersonName);
        pass = findViewById(R.id.editTextTextPassword);
        done = findViewById(R.id.button);
        textView2 = findViewById(R.id.textView2);
        // This button only opens the Register screen; that screen returns here after a successful
        // sign-up.
        Button register = findViewById(R.id.button4);

        register.setOnClickListener(view -> {

            Intent intent1 = new Intent(MainActivity.this, Register.class);
            startActivity(intent1);
        });

        done.setOnClickListener(view -> {
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                DatabaseReference myRef;
                try {
                    // The login becomes the first path segment, so each user's password sits at
                    // "<login>/Pass". getReference throws DatabaseException for paths with
                    // characters the database forbids, such as '.', '#', '$', '[' or ']', and that
                    // case is reported as a failed login instead of ending the app.
                    myRef = database.getReference(inText.getText().toString() + "/"+ "Pass");
                } catch (DatabaseException e) {
                    textView2.setText("Invalid Login or Pass");
                    return;
                }
                // A single-value listener reads the node once and then detaches, so later changes
                // to the password do not call back here.
                myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing node yields null, and equals(null) is false, so an unknown
                        // login is rejected like a wrong password; for example, "bob" with no
                        // "bob/Pass" node shows the failure text.
                        String value = dataSnapshot.getValue(String.class);
                        if (pass.getText().toString().equals(value)) {
                            try {
                                // FileWriter overwrites the file, so log.txt holds only the latest
                                // login. An IOException is only printed, and navigation still goes
                                // ahead.
                                FileWriter fileWriter = new FileWriter(new File(getFilesDir(), "log.txt"));
                                fileWriter.write(inText.getText().toString());
                                fileWriter.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(MainActivity.this, BasicActivity.class);
                            startActivity(intent);
                            // Finishing removes the login screen from the back stack, so Back does
                            // not return to it.
                            finish();
                        } else
                            textView2.setText("Invalid Login or Pass");

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

        });
        File file = new File(getFilesDir() + "/log.txt");
        // The version check starts before the redirect, so it runs even when a saved session skips
        // the form. Its toast uses the application context, so it can still appear after this
        // activity has finished.
        update();
        if (file.exists()) {
            Intent intent = new Intent(MainActivity.this, BasicActivity.class);
            startActivity(intent);
            finish();
        }
        else {
            SpannableString message = new SpannableString("Подпишись на наши соц. сети:\n\nDiscord");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Uri uri = Uri.parse("https://chat.example/invite");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }
            };

            // The span ends at 37, the message's full length, so the tappable region runs to the
            // end and covers the closing word.
            message.setSpan(clickableSpan, 29, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message).setTitle("Kestrel");
            AlertDialog alert = builder.create();
            alert.show();
            // The message view is only looked up after show(), once the dialog's content exists.
            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            TextView messageView = alert.findViewById(android.R.id.message);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Reads "0UpdateVersion" once and compares it with the installed versionName using
     * Objects.equals, which accepts nulls. A missing node (null) therefore counts as different
     * too. For example, installed "1.2" against stored "1.3" shows the toast.
     */
    public void update() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
           String version = pInfo.versionName;
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference myRef = database.getReference("0UpdateVersion");
            myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    String value = dataSnapshot.getValue(String.class);
                    if (!Objects.equals(version, value)) {
                        System.out.println(version);
                        Toast.makeText(getApplicationContext(),  "Ваша версия устарела! Обновите ее на сайте updates.example/app.php", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }

            });
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the check is skipped and only the stack trace is
            // printed.
            e.printStackTrace();
        }

    }
}
