/*
 * Login-screen tests, each starting MainActivity against a database and files prepared beforehand.
 * Values are put before App.start() because the start reads the stored update version and log.txt.
 * A saved login skips the screen and the dialog, while a typed login is checked against
 * <login>/Pass and written to log.txt on success.
 */
package com.example.firebase;

import static com.example.firebase.App.click;
import static com.example.firebase.App.put;
import static com.example.firebase.App.text;
import static com.example.firebase.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the start, and logging in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsLoginScreenDialogAndUpdateToast() {
        // A stored version below the app's 1.0 (the version the profile screen shows) must make
        // the start show the outdated-version toast.
        put("0UpdateVersion", "0.9");
        MainActivity main = App.start();

        assertNotNull(main.findViewById(R.id.editTextTextPersonName));
        assertNotNull(main.findViewById(R.id.editTextTextPassword));
        assertNotNull(main.findViewById(R.id.button4));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Kestrel", shadowOf(dialog).getTitle().toString());
        TextView message = dialog.findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        // The dialog message is Spanned text; its first clickable span must cover exactly the link
        // word, and clicking it must start a view intent for the invite address.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("Discord", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString().trim());
        links[0].onClick(message);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://chat.example/invite", browser.getDataString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ваша версия устарела!"));
    }

    @Test
    public void currentVersionGetsNoToast() {
        // Equal to the app's version, so no toast may appear at all.
        put("0UpdateVersion", "1.0");
        App.start();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void logInWritesLoginAndOpensProfile() throws Exception {
        put("lena/Pass", "password1");
        MainActivity main = App.start();
        type(main, R.id.editTextTextPersonName, "lena");
        type(main, R.id.editTextTextPassword, "password1");
        // button is the login button; button4 on the same screen leads to registration.
        click(main, R.id.button);

        assertEquals("lena", App.read("log.txt"));
        // Success finishes the login screen and starts BasicActivity, which follow checks by
        // class.
        assertTrue(main.isFinishing());
        App.follow(main, BasicActivity.class);
    }

    @Test
    public void wrongPasswordAndLoginThatNoKeyCanHoldAreRefused() {
        put("lena/Pass", "password1");
        MainActivity main = App.start();
        type(main, R.id.editTextTextPersonName, "lena");
        type(main, R.id.editTextTextPassword, "password2");
        click(main, R.id.button);
        assertEquals("Invalid Login or Pass", text(main, R.id.textView2));
        // A dot can't be in a database key, so the in-memory database throws on such a path; the
        // screen must still answer with the same refusal text.
        type(main, R.id.editTextTextPersonName, "le.na");
        type(main, R.id.editTextTextPassword, "password1");
        // Clearing the message first proves the second refusal writes it anew rather than leaving
        // the first one in place.
        type(main, R.id.textView2, "");
        click(main, R.id.button);
        assertEquals("Invalid Login or Pass", text(main, R.id.textView2));
        // Neither refusal may save a login or start another screen.
        assertFalse(App.file("log.txt").exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void startWithSavedLoginOpensProfile() throws Exception {
        // With a login already saved, the start goes straight to the profile without showing the
        // dialog.
        App.write("log.txt", "lena");
        MainActivity main = App.start();
        assertTrue(main.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        App.follow(main, BasicActivity.class);
    }
}
