/*
 * Unit tests of the sign-in and session rules. They cover how a two-factor contact is classified
 * and masked, and how a confirmation token's expiry is read. They also cover when a paused session
 * may resume and how the watchdog timer runs. The session and watchdog tests depend on values the
 * test writes to default shared preferences and on virtual time from Robolectric's main looper.
 */
package com.alsaro.mobile.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.alsaro.mobile.authentication.watchdog.WatchDog;
import com.alsaro.mobile.datamanagement.twofactor.ConfirmationToken;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The rules the sign-in steps and the session rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthRulesTest {

    @Test
    public void contactMethodsAreTextEmailOrUnknown() throws Exception {
        // A phone-only entry is SMS; its value joins area code and number, 269 and 5550188, into
        // 2695550188, and only the last four digits are shown.
        TwoFaContactMethod text = new TwoFaContactMethod(new JSONObject("{\"AreaCode\":269,\"PhoneNumber\":5550188,\"Email\":\"\"}"));
        assertEquals(TwoFaContactType.SMS, text.getContactType());
        assertEquals("2695550188", text.getValue());
        assertEquals("0188", text.getFormattedValue());

        TwoFaContactMethod email = new TwoFaContactMethod(new JSONObject("{\"AreaCode\":0,\"PhoneNumber\":0,\"Email\":\"bob.bishop@example.com\"}"));
        assertEquals("E", email.getContactType().getKey());
        // The email's local part keeps its first and last characters: the 10 characters of
        // bob.bishop become b, eight asterisks and p, and the domain stays readable.
        assertEquals("b********p@example.com", email.getFormattedValue());

        TwoFaContactMethod both = new TwoFaContactMethod(new JSONObject("{\"AreaCode\":269,\"PhoneNumber\":5550188,\"Email\":\"b@x.org\"}"));
        // A phone and an email together make the type UNKNOWN with an empty value rather than
        // choosing one.
        assertEquals(TwoFaContactType.UNKNOWN, both.getContactType());
        assertEquals("", both.getValue());
    }

    @Test
    public void rememberedDeviceTokenKeepsTheServersHour() {
        // The expiry string has no zone, so it is read in the default zone and hour 12 stays 12;
        // it lies in the future, so the token is active.
        ConfirmationToken noon = new ConfirmationToken("t", "2030-06-01T12:30:00");
        Calendar expires = Calendar.getInstance();
        expires.setTime(noon.getExpirationDate());
        assertEquals(12, expires.get(Calendar.HOUR_OF_DAY));
        assertTrue(noon.isActive());
    }

    @Test
    public void aPausedSessionResumesOnlyWithinItsTimeLeft() {
        AuthenticateViewModel session = new AuthenticateViewModel();
        session.setTokens("session", "user");
        session.setNextStep("GOOD");
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();

        // The session had 300 s left when paused 200 s ago, so 100 s remain and it may resume.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("WATCHDOG_REMAINING_TIME", 300000).putLong("WATCHDOG_PAUSE_TIME", now - 200000).commit();
        assertTrue(session.isAuthenticatedOnResume(app));

        // A pause 295 s ago leaves 5 s and must already refuse, so resuming needs a margin above 5
        // s.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("WATCHDOG_PAUSE_TIME", now - 295000).commit();
        assertFalse(session.isAuthenticatedOnResume(app));

        // With step INTERRUPT and no stored times, resume is refused.
        session.setNextStep("INTERRUPT");
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        assertFalse(session.isAuthenticatedOnResume(app));
    }

    @Test
    public void watchDogRunsOnlyOnceWokenAndFallsAsleepWhenNotFed() {
        WatchDog dog = new WatchDog();
        // Feeding a watchdog that was never woken does nothing, and -1 means it is not running.
        dog.feedWatchDog(1000);
        assertEquals(-1, dog.getRemainingTime());

        AtomicBoolean asleep = new AtomicBoolean();
        dog.wakeWatchDog(5000, () -> asleep.set(true));
        // Woken at 0 s with 5 s and fed at 4 s for another 5 s, it lasts until 9 s, so it is still
        // awake at 8 s and asleep by 10 s, and then reports -1 again.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        dog.feedWatchDog(5000);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(asleep.get());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(asleep.get());
        assertEquals(-1, dog.getRemainingTime());
    }
}
