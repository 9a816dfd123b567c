/*
 * Creates an account. It validates the login, treats the name as free only when "<login>/balance"
 * has no value, then writes a balance of "0", the password at "<login>/Pass" and "true" at
 * "<login>/valid", and returns to MainActivity. Every error is shown in the error view and cleared
 * after two seconds.
 */
package com.example.firebase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Register extends AppCompatActivity {
    TextView username;
    TextView password;
    TextView error;
    Button register;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        username = findViewById(R.id.editTextTextPersonName3);
        password = findViewById(R.id.editTextTextPassword2);
        error = findViewById(R.id.textView11);
        register = findViewById(R.id.button3);



        register.setOnClickListener(view -> {
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            // The login must be longer than three characters and contain none of \ / . # $ [ ].
            // For example, "anna" passes, while "ann" and "an.na" are rejected.
            if (String.valueOf(username.getText()).length() > 3 && !String.valueOf(username.getText()).contains("\\") && !String.valueOf(username.getText()).contains("/") && !String.valueOf(username.getText()).contains(".") && !String.valueOf(username.getText()).matches(".*[#$\\[\\]].*")) {
                DatabaseReference myRef = database.getReference(username.getText() + "/balance");
                myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Whether the name is taken depends only on the balance node; any non-null
                        // value means it is taken.
                        String value = dataSnapshot.getValue(String.class);
                        if (value != null) {
                            error.setText("Пользователь уже существует!");
                            // This Handler is created on the main thread, where callbacks arrive,
                            // and empties the message 2000 ms later.
                            new Handler().postDelayed(() -> error.setText(""), 2000);
                        } else {
                            // Password length is checked only after the name is found free, so a
                            // taken name is reported first, whatever the password.
                            if (password.getText().length() >= 8) {
                                // The balance is stored as the decimal string "0" because Transe
                                // reads balances back with Integer.parseInt.
                                myRef.setValue("0");
                                DatabaseReference myRef2 = database.getReference(username.getText() + "/" + "Pass");
                                String pass = String.valueOf(password.getText());
                                myRef2.setValue(pass);

                                String valid = username.getText() + "/" + "valid";
                                // All three setValue calls are started without waiting for their
                                // completion before the activity moves on.
                                database.getReference(valid).setValue("true");

                                Intent intent = new Intent(Register.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            else {
                                error.setText("Пароль должен быть не менее 8 символов!");
                                new Handler().postDelayed(() -> error.setText(""), 2000);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }

                });
            }


            else {
                error.setText("Уберите / или \\ из логина или он слишком короткий!");
                new Handler().postDelayed(() -> error.setText(""), 2000);
            }

        });

    }
}
