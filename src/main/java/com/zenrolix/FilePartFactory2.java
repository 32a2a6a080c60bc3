/*
 * Builds OkHttp multipart form parts for uploading either a local File or a content Uri. Both
 * routes first resolve a MIME type and throw MimeTypeNotFoundException when none is found. The Uri
 * route also queries the content provider for a display name, URL-encodes it and throws
 * EmptyFileNameException when it is missing or empty. File parts read from disk through OkHttp's
 * file body, while Uri parts use ContentUriRequestBody with the resolver.
 */
package com.zenrolix;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FilePartFactory2 {

    /**
     * The MIME type comes only from the path's extension, so report.pdf yields application/pdf
     * while a name with no known extension throws.
     */
    public static okhttp3.MultipartBody.Part createFilePart(File file, String multipartFormName) throws MimeTypeNotFoundException {
        okhttp3.MediaType contentMediaType = getPathMimeType(file.getPath());
        if (contentMediaType == null) {
            throw new MimeTypeNotFoundException();
        }
        okhttp3.RequestBody fileRequestBody = okhttp3.RequestBody.create(file, contentMediaType);
        return okhttp3.MultipartBody.Part.createFormData(multipartFormName, file.getName(), fileRequestBody);
    }

    /**
     * Returns null rather than throwing when no type is found or the type string is empty, leaving
     * createUriPart to raise MimeTypeNotFoundException.
     */
    private static okhttp3.MediaType getUriMimeType(ContentResolver contentResolver, Uri uri) {
        String uriMimeType = resolveMimeType(contentResolver, uri);
        return uriMimeType != null && !uriMimeType.isEmpty() ? okhttp3.MediaType.get(uriMimeType) : null;
    }

    /**
     * Prefers the type reported by the content provider and falls back to guessing from the
     * extension of the Uri's path.
     */
    private static String resolveMimeType(ContentResolver contentResolver, Uri uri) {
        String uriType = contentResolver.getType(uri);
        return uriType != null ? uriType : guessMimeType(uri.getPath());
    }

    private static String guessMimeType(String fileName) {
        // getFileExtensionFromUrl takes the text after the last dot, for example pdf from
        // /docs/a.pdf, and the singleton map translates that extension to a type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    private static okhttp3.MediaType getPathMimeType(String filepath) {
        String pathMineType = guessMimeType(filepath);
        return pathMineType != null && !filepath.isEmpty() ? okhttp3.MediaType.get(pathMineType) : null;
    }

    public static okhttp3.MultipartBody.Part createUriPart(ContentResolver contentResolver, Uri fileUri,
                                            String multipartFormName)
            throws MimeTypeNotFoundException, EmptyFileNameException, UnsupportedEncodingException {
        okhttp3.MediaType pathMimeType =  getUriMimeType(contentResolver, fileUri);
        if (pathMimeType == null) {
            throw new MimeTypeNotFoundException();
        }
        // The name is encoded before the empty check, so a null name throws EmptyFileNameException
        // inside urlEncode and an empty one throws on the next line.
        String fileName = urlEncode(getDisplayName(contentResolver, fileUri));
        if(fileName.isEmpty()) {
            throw new EmptyFileNameException();
        }
        ContentUriRequestBody fileRequestBody = new ContentUriRequestBody(pathMimeType, contentResolver, fileUri);
        return okhttp3.MultipartBody.Part.createFormData(multipartFormName, fileName, fileRequestBody);
    }

    private static String queryColumn(ContentResolver contentResolver, Uri fileUri, String column) {
        String fileName = null;
        // try-with-resources closes the cursor even if reading fails; a null cursor or an empty
        // result leaves the name null.
        try (Cursor cursor = contentResolver.query(fileUri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(column);
                cursor.moveToFirst();
                fileName = cursor.getString(nameIndex);
            }
        }
        return fileName;
    }

    public static String getDisplayName(ContentResolver contentResolver, Uri fileUri) {
        return queryColumn(contentResolver, fileUri, OpenableColumns.DISPLAY_NAME);
    }

    public static String urlEncode(String fileName) throws EmptyFileNameException, UnsupportedEncodingException {
        if (fileName == null) throw new EmptyFileNameException();
        // URLEncoder encodes spaces as plus signs, so replacing them gives percent encoding: my
        // file.pdf becomes my%20file.pdf, and a literal plus in the name was already turned into
        // %2B.
        return URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
    }

    /**
     * Both exceptions extend IOException, so callers can catch them together with other I/O
     * failures.
     */
    public static class MimeTypeNotFoundException extends IOException {
    }

    public static class EmptyFileNameException extends IOException {
    }
}
