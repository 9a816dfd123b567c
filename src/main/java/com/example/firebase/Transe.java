/*
 * Transfers an amount from the logged-in user to another user. The sender's login comes from
 * log.txt, written by MainActivity, and the recipient's login comes from why.txt in the same
 * directory. On click it reads the sender's balance and checks the amount. send() then reads the
 * recipient's balance, writes both new balances as decimal strings and returns to MainActivity.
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class Transe extends AppCompatActivity {
    TextView inText;
    Button done;
    TextView error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transe);

        inText = findViewById(R.id.editTextNumber);
        error = findViewById(R.id.textView10);
        done = findViewById(R.id.button6);

        done.setOnClickListener(view -> {
            String sum = inText.getText().toString();
            String filename = "log.txt";
            StringBuilder stringBuilder = new StringBuilder();
            // If reading fails, the IOException is only printed, and whatever was read so far is
            // used as the login.
            try {
                System.out.println(getFilesDir());
                BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(getFilesDir(), filename)));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are joined with no separator, so a file holding "ann" plus a newline
                    // yields "ann".
                    stringBuilder.append(line);
                }
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String fileContents = stringBuilder.toString(); //логин текущего пользователя
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference myRef = database.getReference(fileContents + "/" + "balance");
            myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    String value = dataSnapshot.getValue(String.class); //баланс отправителя
                    // Empty input is rejected, and so is any text that parseInt cannot read as an
                    // int, including values beyond the int range.
                    if (!sum.equals("")) {
                        int enteredSum;
                        try {
                            enteredSum = Integer.parseInt(sum);
                        } catch (NumberFormatException e) {
                            error.setText("Отклонено!");
                            return;
                        }
                        assert value != null;
                        int balance = Integer.parseInt(value);
                        // The amount must be from 1 up to the whole balance. With a balance of
                        // 100, an amount of 100 passes and leaves 0, while 0 or 150 shows the
                        // insufficient-funds message.
                        if (enteredSum <= balance && enteredSum > 0) {
                            send(fileContents, enteredSum, balance);
                        }
                        else {
                            error.setText("Недостаточно средств!");
                            new Handler().postDelayed(() -> error.setText(""), 2000);
                        }
                    }
                    else
                        error.setText("Отклонено!");
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        });
    }

    /**
     * Reads the recipient's login from why.txt the same way the sender's login is read. It uses
     * the sender balance already read by the caller, so newBalance is computed before the
     * recipient's node is fetched.
     */
    public void send(String fileContents, int enteredSum, int balance) {
        String filename = "why.txt";
        StringBuilder stringBuilder = new StringBuilder();
        try {
            System.out.println(getFilesDir());
            BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(getFilesDir(), filename)));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference(fileContents + "/" + "balance"); //у переводящего уменьшаем сумму и устанавливаем значение
        int newBalance = balance - enteredSum;
        DatabaseReference myRef1 = database.getReference(stringBuilder + "/" + "balance"); //у получающего
        myRef1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String recipientBalance = dataSnapshot.getValue(String.class);
                // A missing recipient balance means no such user, so the transfer stops before
                // anything is written.
                if (recipientBalance == null) {
                    error.setText("Отклонено!");
                    return;
                }
                // The sender and recipient writes are separate. For example, sender 100 sending 30
                // to a recipient at "50" writes "70" and then "80".
                myRef.setValue(String.valueOf(newBalance));
                int newRecipientBalance = enteredSum + Integer.parseInt(recipientBalance);
                myRef1.setValue(String.valueOf(newRecipientBalance));
                Intent intent = new Intent(Transe.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
