/*
 * Screen that only sets the activity_basic layout; the tests reach it after a successful or saved
 * login.
 */
package com.example.firebase;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BasicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic);
    }
}
