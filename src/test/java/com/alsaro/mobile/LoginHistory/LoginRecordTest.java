/*
 * Unit tests of how LoginRecord reads a server JSON object and how ApplicationType maps a source
 * label to its constant.
 */
package com.alsaro.mobile.LoginHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How a login-history record from the server is read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginRecordTest {

    @Test
    public void recordKeepsItsTimeSourceAndMethod() throws Exception {
        LoginRecord record = new LoginRecord(new JSONObject("{\"SessionDateTime\":\"2026-11-05T19:17:05\",\"IPAddress\":\"198.51.100.23\","
                + "\"ApplicationType\":\"Desktop Browser\",\"AuthenticationType\":\"Password\",\"Timezone\":\"America/Detroit\"}"));
        Calendar time = Calendar.getInstance();
        // The test expects hour 19, as written in SessionDateTime, in the JVM's default zone, so
        // the record must not shift the time by its Timezone field.
        time.setTime(record._time);
        assertEquals(19, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(Calendar.NOVEMBER, time.get(Calendar.MONTH));
        // "Desktop Browser" must map to DESKTOP, and the authentication type must be kept as the
        // server's text.
        assertEquals(ApplicationType.DESKTOP, record._appType);
        assertEquals("Password", record._authType);
    }

    @Test
    public void unknownSourceHasNoType() {
        // A label with no match gives null rather than a default constant, so callers must handle
        // null.
        assertNull(ApplicationType.toApplicationType("Smart Fridge"));
        assertEquals(ApplicationType.ANDROID, ApplicationType.toApplicationType("Mobile (Android)"));
    }
}
