/*
 * Transfer tests. setUp writes the sender to log.txt and the recipient to why.txt, gives them
 * balances of 100 and 5, and builds Transe directly. button6 moves the sum typed into
 * editTextNumber, and refusals show in textView10.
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 7: a transfer from the user in log.txt to the recipient in why.txt. */
@RunWith(RobolectricTestRunner.class)
public class TranseTest {
    private Transe transe;

    @Before
    public void setUp() throws Exception {
        App.write("log.txt", "sender");
        App.write("why.txt", "receiver");
        put("sender/balance", "100");
        put("receiver/balance", "5");
        // Built last so the files and balances are in place when the screen starts.
        transe = Robolectric.buildActivity(Transe.class).setup().get();
    }

    @Test
    public void transferMovesTheSumAndReturnsToProfile() {
        // 30 of the sender's 100 leaves 70, and the recipient's 5 becomes 35.
        type(transe, R.id.editTextNumber, "30");
        click(transe, R.id.button6);

        assertEquals("70", get("sender/balance"));
        assertEquals("35", get("receiver/balance"));
        // The transfer goes to MainActivity, which finds the sender still in log.txt and goes on
        // to the profile.
        MainActivity main = App.follow(transe, MainActivity.class);
        App.follow(main, BasicActivity.class);
    }

    @Test
    public void emptySumTooLargeSumZeroAndRecipientWithoutBalanceAreRefused() throws Exception {
        // With no sum typed the transfer is refused outright.
        click(transe, R.id.button6);
        assertEquals("Отклонено!", text(transe, R.id.textView10));

        // 101 exceeds the balance of 100 and 0 moves nothing; both get the insufficient-funds
        // message, which clears after two seconds.
        for (String sum : new String[] {"101", "0"}) {
            type(transe, R.id.editTextNumber, sum);
            click(transe, R.id.button6);
            assertEquals("Недостаточно средств!", text(transe, R.id.textView10));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("", text(transe, R.id.textView10));
        }
        // A recipient with no stored balance is refused, and neither balance changes.
        App.write("why.txt", "ghost");
        type(transe, R.id.editTextNumber, "30");
        click(transe, R.id.button6);
        assertEquals("Отклонено!", text(transe, R.id.textView10));
        assertEquals("100", get("sender/balance"));
        assertEquals("5", get("receiver/balance"));
        assertNull(shadowOf(transe).getNextStartedActivity());
    }
}
