/*
 * Checks how QueueApi maps an enqueue refusal's status and body to a GliaException cause. Each
 * test queues one response on a local MockWebServer, whose URL the overridden BaseUrlProvider
 * returns as the base URL. It then runs a blocking enqueue and reads the cause from the resulting
 * error. A 409 gives ALREADY_QUEUED. A 422 whose details say the queue is closed gives
 * QUEUE_CLOSED, and a 422 without details gives INVALID_INPUT.
 */
package com.zenrolix;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenrolix.androidsdk.Engagement;
import com.zenrolix.androidsdk.GliaConfig;
import com.zenrolix.androidsdk.GliaException;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How QueueApi turns the queue server's refusals into the causes the chat and call screens show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QueueErrorMappingTest {
    private final MockWebServer server = new MockWebServer();
    private QueueApi queueApi;

    @Before
    public void setUp() throws IOException {
        server.start();
        // Only getBaseUrl points at the mock server; getDomain returns a fixed string.
        BaseUrlProvider urls = new BaseUrlProvider(new GliaConfig.Builder().setSiteId("site-1").build()) {
            @Override
            public String getDomain() {
                return "unused";
            }

            @Override
            public String getBaseUrl() {
                return server.url("/").toString();
            }
        };
        // Toaster gets a null context, and the authenticator's callback does nothing.
        queueApi = new QueueApi(urls, new ApiClientFactory(new VisitorAuthenticator(new Toaster(null), () -> { })));
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private GliaException.Cause enqueueAgainst(int status, String body) {
        server.enqueue(new MockResponse().setResponseCode(status).setBody(body));
        // materialize turns the single's failure into a notification, so blockingGet returns it
        // instead of throwing, and getError yields the exception; a success would leave the error
        // null.
        Throwable error = queueApi.enqueue(new VisitorAuth("visitor-1", "token-1"), null, new String[]{"queue-1"},
                Engagement.MediaType.TEXT, null, null, null).materialize().blockingGet().getError();
        // The cast expects QueueApi to report each refusal as a GliaException.
        return ((GliaException) error).cause;
    }

    @Test
    public void aVisitorWithATicketIsAlreadyQueued() {
        assertEquals(GliaException.Cause.ALREADY_QUEUED, enqueueAgainst(409, "{\"error\":\"Visitor is already queued\"}"));
    }

    @Test
    public void aClosedQueueIsToldFromTheDetails() {
        assertEquals(GliaException.Cause.QUEUE_CLOSED, enqueueAgainst(422, "{\"details\":\"Queue is closed\"}"));
    }

    @Test
    public void aRefusalWithoutDetailsIsInvalidInput() {
        assertEquals(GliaException.Cause.INVALID_INPUT, enqueueAgainst(422, "{\"error\":\"Unprocessable\"}"));
    }
}
