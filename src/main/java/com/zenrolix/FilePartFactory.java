/*
 * Turns a local file or a content Uri into a multipart part named "content" for upload, and builds
 * the error mapper used for upload responses. Input is checked before the work is passed to the
 * second factory, and that factory's specific exceptions are rethrown as the SDK failure type with
 * a cause the caller can act on.
 */
package com.zenrolix;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.GliaException;

import java.io.File;
import java.io.UnsupportedEncodingException;

import okhttp3.MultipartBody;

public class FilePartFactory {
    /**
     * Statuses 413 and 422 are mapped by status code to too-large and unsupported-format causes;
     * the added handler covers 403.
     */
    public static RetrofitErrorMapper buildErrorHandler() {

        return RetrofitErrorMapper.create()
                .withStatusCause(413, GliaException.Cause.FILE_TOO_LARGE)
                .withStatusCause(422, GliaException.Cause.FILE_FORMAT_UNSUPPORTED)
                .addHandler(FilePartFactory::mapUploadError);

    }

    @Nullable
    private static GliaException mapUploadError(String body, int statusCode) {
        // Any status other than 403 yields null, meaning this handler supplies no error for it.
        if (statusCode == 403) {
            return new GliaException("File uploading disabled", GliaException.Cause.FILE_UPLOAD_FORBIDDEN);
        } else {
            return null;
        }
    }

    private FilePartFactory() {
    }

    /**
     * A null Uri fails as invalid input; a missing MIME type, an unreadable file name and an
     * encoding failure each map to their own cause.
     */
    public static MultipartBody.Part createPartFromUri(ContentResolver contentResolver, Uri fileUri) throws GliaFailure {
        if (fileUri == null) {
            throw new GliaFailure("Uri cannot be `null`", GliaException.Cause.INVALID_INPUT);
        } else {
            try {
                return FilePartFactory2.createUriPart(contentResolver, fileUri, "content");
            } catch (FilePartFactory2.MimeTypeNotFoundException e) {
                throw new GliaFailure("Unsupported file format", GliaException.Cause.FILE_FORMAT_UNSUPPORTED);
            } catch (FilePartFactory2.EmptyFileNameException e) {
                throw new GliaFailure("Failed to read file name from Uri. Please check that Uri is valid.",
                        GliaException.Cause.INVALID_INPUT);
            } catch (UnsupportedEncodingException e) {
                throw new GliaFailure("Failed to encode filename", GliaException.Cause.INTERNAL_ERROR);
            }
        }
    }

    /**
     * Checks run in the order null, missing, unreadable, so a file that does not exist reports
     * that before any permission problem.
     */
    public static MultipartBody.Part createPartFromFile(File file) throws GliaFailure {
        if (file == null) {
            throw new GliaFailure("File cannot be `null`", GliaException.Cause.INVALID_INPUT);
        } else if (!file.exists()) {
            throw new GliaFailure("File does not exist", GliaException.Cause.INVALID_INPUT);
        } else if (!file.canRead()) {
            throw new GliaFailure("The file read permission has not been granted", GliaException.Cause.PERMISSIONS_DENIED);
        } else {
            try {
                return FilePartFactory2.createFilePart(file, "content");
            } catch (FilePartFactory2.MimeTypeNotFoundException e) {
                throw new GliaFailure("Unsupported file format", GliaException.Cause.FILE_FORMAT_UNSUPPORTED);
            }
        }
    }
}
