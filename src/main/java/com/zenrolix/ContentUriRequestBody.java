/*
 * Streams the bytes behind an Android content URI into an OkHttp request body, reading them
 * through the given ContentResolver only when OkHttp calls writeTo. The media type is passed
 * through as given and may be null.
 */
package com.zenrolix;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ContentUriRequestBody extends RequestBody {
    @Nullable
    private final MediaType mediaType;
    @NonNull
    private final ContentResolver resolver;
    @NonNull
    private final Uri uri;

    public ContentUriRequestBody(@Nullable final MediaType mediaType, @NonNull final ContentResolver resolver, @NonNull final Uri uri) {
        this.mediaType = mediaType;
        this.resolver = resolver;
        this.uri = uri;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(@NonNull final BufferedSink bufferedSink) {
        try {
            // A new stream is opened on every call, so the body can be written more than once.
            InputStream inputStream = resolver.openInputStream(uri);

            // openInputStream can return null, and that case is turned into an IOException naming
            // the URI.
            if (inputStream == null) {
                throw new IOException("Failed to open: " + uri);
            }

            try (Source source = Okio.source(inputStream)) {
                bufferedSink.writeAll(source);
            }
        } catch (Throwable e) {
            // Checked failures leave unwrapped through rethrow, because this override declares no
            // checked exceptions.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
