/*
 * Registration tests: MainActivity's button4 opens Register. Register's button3 either writes
 * <login>/balance 0, /Pass and /valid true and returns to the login screen, or shows an error in
 * textView11 that clears two seconds later. Refusals are tried in turn on one screen, each waiting
 * out that clear before the next.
 */
package com.example.firebase;

import static com.example.firebase.App.click;
import static com.example.firebase.App.get;
import static com.example.firebase.App.put;
import static com.example.firebase.App.text;
import static com.example.firebase.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 3: registering from the login screen, then logging in with the new account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerThenLogIn() {
        MainActivity main = App.start();
        click(main, R.id.button4);
        Register register = App.follow(main, Register.class);
        type(register, R.id.editTextTextPersonName3, "newcomer");
        type(register, R.id.editTextTextPassword2, "longpass");
        click(register, R.id.button3);

        // All three are stored as strings; get would fail on any other type.
        assertEquals("0", get("newcomer/balance"));
        assertEquals("longpass", get("newcomer/Pass"));
        assertEquals("true", get("newcomer/valid"));
        // Registration returns to a fresh login screen, where the new account must be able to log
        // in.
        MainActivity again = App.follow(register, MainActivity.class);
        type(again, R.id.editTextTextPersonName, "newcomer");
        type(again, R.id.editTextTextPassword, "longpass");
        click(again, R.id.button);
        App.follow(again, BasicActivity.class);
    }

    @Test
    public void badLoginsExistingUserAndShortPasswordAreRefusedForTwoSeconds() {
        // A balance alone is enough for the login to count as taken.
        put("taken/balance", "7");
        MainActivity main = App.start();
        click(main, R.id.button4);
        Register register = App.follow(main, Register.class);
        String badLogin = "Уберите / или \\ из логина или он слишком короткий!";
        // Three characters are too short; the other bad logins are long enough and are refused for
        // /, \, . or #, the last two being characters a database key can't hold.
        assertRefused(register, "abc", "longpass", badLogin);
        assertRefused(register, "a/bcd", "longpass", badLogin);
        assertRefused(register, "a\\bcd", "longpass", badLogin);
        assertRefused(register, "a.bcd", "longpass", badLogin);
        assertRefused(register, "a#bcd", "longpass", badLogin);
        assertRefused(register, "taken", "longpass", "Пользователь уже существует!");
        // Five characters, below the eight-character minimum.
        assertRefused(register, "fresh", "short", "Пароль должен быть не менее 8 символов!");

        // No refusal may overwrite an existing account or create a new one.
        assertEquals("7", get("taken/balance"));
        assertNull(get("fresh/balance"));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    private static void assertRefused(Register register, String login, String password, String error) {
        type(register, R.id.editTextTextPersonName3, login);
        type(register, R.id.editTextTextPassword2, password);
        click(register, R.id.button3);
        assertEquals(error, text(register, R.id.textView11));
        // Advances the looper's clock two seconds, running the delayed task that clears the error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", text(register, R.id.textView11));
    }
}
