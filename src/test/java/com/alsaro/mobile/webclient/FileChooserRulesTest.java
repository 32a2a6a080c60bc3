/*
 * Checks how CUAWebChromeClient turns a page's accepted file types into a FileRequestType.
 * requested passes onShowFileChooser fixed chooser params carrying the given accept types, and
 * captures the type the attached callback receives. The cases show that extensions are matched
 * regardless of case. Images map to IMAGE, documents to TEXT, and mixed, MIME-style or empty
 * entries to ALL.
 */
package com.alsaro.mobile.webclient;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which picker a web page's file input gets, from its accepted types. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileChooserRulesTest {

    private static FileRequestType requested(String... types) {
        // A one-element array lets the lambda store the type it receives; if the callback is never
        // called, the result stays null.
        FileRequestType[] asked = new FileRequestType[1];
        CUAWebChromeClient client = new CUAWebChromeClient();
        client.attachOnShowFileChooserCallback((callback, type) -> {
            asked[0] = type;
            return true;
        });
        // The WebView is passed as null, the file-path callback ignores its value, and every other
        // param returns a fixed value.
        client.onShowFileChooser(null, value -> { }, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return types; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        return asked[0];
    }

    @Test
    public void documentsGetTheTextPicker() {
        // .PDF in upper case still counts as a document.
        assertEquals(FileRequestType.TEXT, requested(".PDF", ".docx"));
    }

    @Test
    public void imagesGetCameraOrLibrary() {
        assertEquals(FileRequestType.IMAGE, requested(".jpg", ".png"));
    }

    @Test
    public void mixedOrUnknownTypesGetEveryFile() {
        // A single image type among documents is enough to give ALL.
        assertEquals(FileRequestType.ALL, requested(".pdf", ".jpeg"));
        assertEquals(FileRequestType.ALL, requested("application/zip"));
        assertEquals(FileRequestType.ALL, requested(""));
    }
}
