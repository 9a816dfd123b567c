/*
 * Profile-screen tests: each saves a login to log.txt and a rates hour to the database, restarts
 * through MainActivity to BasicActivity, then drives clicks and scanner results. Rates stored for
 * the current hour are shown as stored; any other hour makes the screen fetch rates from rates.url
 * and store them with the new hour. A scanned recipient is checked against <login>/balance and
 * <login>/valid for both sides before why.txt is written and Transe is started.
 */
package com.example.firebase;

import static com.example.firebase.App.click;
import static com.example.firebase.App.get;
import static com.example.firebase.App.put;
import static com.example.firebase.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import ratesapi.RatesServer;

/** Jobs 4, 5, 6 and 8: the profile screen that BasicActivity shows after login. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Hours since the epoch as a decimal string, the form compared with 0Hour; e.g. 7,200,000 ms
     * gives "2".
     */
    private static final String HOUR = String.valueOf(Calendar.getInstance().getTimeInMillis() / DateUtils.HOUR_IN_MILLIS);

    /** Logs "paula" in as a restart after login does, with the stored rates dated ratesHour. */
    private static BasicActivity openProfile(String ratesHour) throws Exception {
        // Put before the start so the screen's first read of the rates hour sees it.
        put("0Hour", ratesHour);
        App.write("log.txt", "paula");
        return App.follow(App.start(), BasicActivity.class);
    }

    @Test
    public void versionLinksAndInvitation() throws Exception {
        BasicActivity profile = openProfile(HOUR);
        // The version label; clicking it also opens the download page checked below.
        assertEquals("Version: 1.0", text(profile, R.id.version));

        assertBrowserOpens(profile, R.id.helps, "https://t.me/+exampleInvite");
        assertBrowserOpens(profile, R.id.version, "https://downloads.example/app");
        assertBrowserOpens(profile, R.id.MyDiscord, "https://discord.gg/exampleInvite");

        // The invitation button copies the download link to the clipboard and confirms with a
        // toast.
        click(profile, R.id.sendInvitation);
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://downloads.example/dowanload/Sbank.apk", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Ссылка скопирована в буфер обмена", ShadowToast.getTextOfLatestToast());
    }

    private static void assertBrowserOpens(Activity activity, int id, String url) {
        click(activity, id);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void ratesOfThisHourAreShownFromTheDatabase() throws Exception {
        // With 0Hour equal to HOUR these stored values are shown without any fetch.
        put("0Dollar", "40.0");
        put("0Euro", "44.0");
        BasicActivity profile = openProfile(HOUR);
        assertEquals("40.0", text(profile, R.id.textView14));
        assertEquals("44.0", text(profile, R.id.euro));
    }

    @Test
    public void staleRatesAreFetchedShownAndStored() throws Exception {
        // A local HTTP server answering 41.5 hryvnias and 0.83 euros per dollar; the screen reads
        // its URL from the rates.url property.
        System.setProperty("rates.url", RatesServer.start(41.5, 0.83));
        // Any value other than HOUR counts as stale and makes the screen fetch.
        BasicActivity profile = openProfile("hour before");
        // The fetch goes over real HTTP outside the looper, so this waits up to 100 × 50 ms = 5 s
        // for the dollar rate to appear, idling each round so posted results reach the views.
        for (int i = 0; i < 100 && text(profile, R.id.textView14).isEmpty(); i++) {
            Thread.sleep(50);
            App.idle();
        }
        // Hryvnias per euro: 41.5 / 0.83, about 50, compared as the same double's string.
        String euro = String.valueOf(41.5 / 0.83);
        assertEquals("41.5", text(profile, R.id.textView14));
        assertEquals(euro, text(profile, R.id.euro));
        // The fetch must also replace the stored hour and both rates.
        assertEquals(HOUR, get("0Hour"));
        assertEquals("41.5", get("0Dollar"));
        assertEquals(euro, get("0Euro"));
    }

    @Test
    public void scannedRecipientOpensTransfer() throws Exception {
        // Both users must exist with valid set to true for the transfer to open.
        put("paula/valid", "true");
        put("rita/balance", "0");
        put("rita/valid", "true");
        BasicActivity profile = openProfile(HOUR);
        scan(profile, "rita");
        App.idle();
        // The scanned login becomes the transfer recipient in why.txt.
        assertEquals("rita", App.read("why.txt"));
        App.follow(profile, Transe.class);
    }

    @Test
    public void answersArrivingAfterTheProfileClosesStillTellOrOpenTransfer() throws Exception {
        put("paula/valid", "true");
        put("rita/balance", "0");
        put("rita/valid", "true");
        // Answers delivered after the screen is destroyed must still toast for an unknown user or
        // open Transe for a known one.
        scanAndClose("nobody");
        assertEquals("Такого пользователя нету!", ShadowToast.getTextOfLatestToast());
        BasicActivity closed = scanAndClose("rita");
        assertEquals("rita", App.read("why.txt"));
        App.follow(closed, Transe.class);
    }

    /** Scans login on a profile screen that is closed before the database answers. */
    private static BasicActivity scanAndClose(String login) throws Exception {
        put("0Hour", HOUR);
        App.write("log.txt", "paula");
        // Built without going through the login screen, so the rates hour and log.txt are written
        // here instead of by openProfile.
        ActivityController<BasicActivity> profile = Robolectric.buildActivity(BasicActivity.class).setup();
        App.idle();
        scan(profile.get(), login);
        // Destroyed before the idle, so the database answers for the scan only arrive afterwards.
        profile.pause().stop().destroy();
        App.idle();
        return profile.get();
    }

    @Test
    public void unknownEmptyOrBlockedRecipientsAndBlockedUserAreRefused() throws Exception {
        put("paula/valid", "true");
        put("blocked/balance", "0");
        put("blocked/valid", "false");
        put("rita/balance", "0");
        put("rita/valid", "true");
        BasicActivity profile = openProfile(HOUR);
        assertRefused(profile, "nobody", "Такого пользователя нету!");
        // An empty scan must be refused like an unknown login.
        assertRefused(profile, "", "Такого пользователя нету!");
        assertRefused(profile, "blocked", "Пользователь заблокировал свою карту!");
        // Blocking the scanning user refuses even a valid recipient.
        put("paula/valid", "false");
        assertRefused(profile, "rita", "У вас карта заблокирована!");
    }

    private static void assertRefused(BasicActivity profile, String login, String toast) {
        scan(profile, login);
        App.idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A refusal writes no recipient and starts nothing.
        assertFalse(App.file("why.txt").exists());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    /** Presses button9 and hands the scanner's result back, as zxing-android-embedded's CaptureActivity does; the database answers at the next idle. */
    private static void scan(BasicActivity profile, String contents) {
        click(profile, R.id.button9);
        // The scanner must be zxing-android-embedded's CaptureActivity; receiveResult then
        // delivers a result as if that activity had finished.
        Intent scanner = shadowOf(profile).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(profile).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
    }

    @Test
    public void logOutForgetsTheUserAndReturnsToLogin() throws Exception {
        BasicActivity profile = openProfile(HOUR);
        // A second login file, which logging out must also remove.
        App.write("log1.txt", "rita\n");
        click(profile, R.id.logOut);
        assertFalse(App.file("log.txt").exists());
        assertFalse(App.file("log1.txt").exists());
        // Logging out finishes the profile and returns to MainActivity.
        assertTrue(profile.isFinishing());
        App.follow(profile, MainActivity.class);
    }
}
