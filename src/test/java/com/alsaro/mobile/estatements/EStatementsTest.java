package com.alsaro.mobile.estatements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.android.volley.RequestQueue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class EStatementsTest {

    /**
     * Job 24: More > e-Statements passes the precheck and lists the member's document types; a
     * type lists its statements, the chosen one is downloaded for the viewer and shared as a PDF;
     * leaving the viewer while its download is under way is safe.
     */
    @Test
    public void documentTypesStatementListDownloadAndShare() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs();
            app.tap("More").type("usernameCuaInput", "alice").type("passwordCuaInput", "Harbor!2024").tap("loginBtn");
            app.tap("e-Statements");
            assertTrue(app.screen() instanceof FragEstatements);
            assertTrue(app.shows("Account Statements") && app.shows("Tax Statements"));
            assertFalse(app.shows("Mortgage Statements"));        // alice has no mortgage account

            app.tap("Account Statements");
            RecyclerView list = (RecyclerView) app.find("view_select_pdf_gallery");
            assertEquals(6, list.getChildCount());
            try {
                app.tap(((TextView) list.getChildAt(1).findViewById(R.id.cua_row_title)).getText().toString());
            } catch (RuntimeException noNativePdfRenderer) {
                // PdfRenderer has no native part on this host; the download is written before it.
            }
            File pdf = new File(app.activity().getCacheDir(), "statement.pdf");
            String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
            assertTrue(text.startsWith("%PDF") && text.contains("Member 100234  ALICE ARCHER"));

            app.tap("cua_header_custom");                          // share
            Intent send = app.startedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("application/pdf", send.getType());
            assertEquals(Uri.parse("content://com.example.bankapp.provider/cache/statement.pdf"),
                    send.getParcelableExtra(Intent.EXTRA_STREAM));

            // Leaving the app while the viewer's download is under way: the answer, asked for while
            // the viewer was open, is not delivered to the closed viewer.
            RequestQueue queue = VolleySingleton.getInstance().getRequestQueue();
            app.tap("onboarding_close_button");                   // the More screen's intro overlay
            app.find("eactionHeader").findViewById(R.id.cua_header_close).performClick();
            app.settle();
            queue.stop();
            app.tap(((TextView) list.getChildAt(2).findViewById(R.id.cua_row_title)).getText().toString());
            queue.start();
            Thread.sleep(1000);                                   // the answer waits for the main looper
            app.close();
            ShadowLooper.idleMainLooper();
        }
    }
}
