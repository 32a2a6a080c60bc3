package com.alsaro.mobile.glia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.zenrolix.androidsdk.Engagement;
import com.zenrolix.widgets.call.CallActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import standin.engage.EngagementServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class LiveCallTest {

    /**
     * Job 30, audio call: Home's support "Call" puck opens the call screen for audio, which asks for
     * the microphone and queues the visitor for an audio engagement; the operator takes it and the
     * screen shows her as connected. The call's audio stops where the device token for the
     * conference is refused (the stand-in serves no Twilio audio): the visitor gets no audio to
     * mute. End ends the engagement.
     */
    @Test
    public void audioCallWithAnOperator() {
        try (AppDriver app = AppDriver.start()) {
            View puck = (View) app.dismissDialogs().find("Call").getParent();
            puck.findViewById(id(puck, "component_wire_button_icon")).performClick();
            app.settle();
            Intent intent = app.startedActivity();
            assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(Engagement.MediaType.AUDIO, intent.getSerializableExtra("media_type"));
            Activity call = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
            app.settle();
            assertEquals("Connecting…", text(call, "connecting_view"));

            // The user allows the microphone in the system's prompt, which answers the call screen.
            ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(call).getLastRequestedPermission();
            assertNotNull("the call screen was not asked for the microphone", asked);
            assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
            Shadows.shadowOf(call.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            call.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

            await(app, () -> EngagementServer.waitingTickets() == 1);
            assertEquals("audio", EngagementServer.ticketMedia());
            assertEquals("Waiting for an agent…", text(call, "connecting_view"));

            assertNotNull(EngagementServer.acceptNext());
            await(app, () -> text(call, "operator_name_view").equals("Olivia Reyes"));
            assertEquals("Connected", text(call, "connecting_view"));
            await(app, () -> ShadowLog.getLogsForTag("Glia:MediaController").stream()
                    .anyMatch(log -> log.msg.startsWith("Failed to establish audio connection")
                            && String.valueOf(log.throwable).contains("Server Error")));
            assertFalse(view(call, "mute_button").isEnabled());

            view(call, "end_button").performClick();
            await(app, () -> !EngagementServer.engaged());
            assertTrue(call.isFinishing());
        }
    }

    /** Lets the app and the servers work until the condition holds (at most about 20 s). */
    private static void await(AppDriver app, BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            app.settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static int id(View view, String idName) {
        return view.getResources().getIdentifier(idName, "id", view.getContext().getPackageName());
    }

    private static View view(Activity activity, String idName) {
        View view = activity.findViewById(id(activity.getWindow().getDecorView(), idName));
        assertNotNull("no view " + idName, view);
        return view;
    }

    private static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }
}
