/*
 * Runs a visitor's chat messaging requests on top of MessagingApi: sending a message with its push
 * notification requests, marking messages read, fetching the transcript, and uploading or
 * downloading files. The simple calls pass the visitor's bearer token straight through and return
 * Retrofit Results unchanged. File operations get a bearer token from VisitorManager2, chain one
 * or two requests, and convert error Results through RetrofitErrorMapper. One FcmRequestBuilder is
 * shared by every sendMessage call, and GliaConfig supplies the site id and the Android context.
 */
package com.zenrolix;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.GliaConfig;
import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.chat.SendMessagePayload;
import com.zenrolix.androidsdk.fcm.PushNotificationEvent;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.adapter.rxjava3.Result;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

public class MessagingService {

    @NonNull
    private final MessagingApi api;

    @NonNull
    private final FcmRequestBuilder builder;

    @NonNull
    private final GliaConfig config;

    @NonNull
    public Single<Result<TranscriptMessage[]>> getChatTranscript(@NonNull VisitorAuth visitorAuth) {
        return api.getChatTranscript(visitorAuth.getBearerToken());
    }

    public MessagingService(@NonNull BaseUrlProvider urlProvider, @NonNull ApiClientFactory locator) {
        // Builds the API from the main Retrofit client and a new FcmRequestBuilder; the
        // package-private constructor below lets other code pass in all three directly.
        this(locator.createMainApi(urlProvider).create(MessagingApi.class), urlProvider.getGliaConfig(), new FcmRequestBuilder());
    }

    MessagingService(@NonNull MessagingApi api, @NonNull GliaConfig config, @NonNull FcmRequestBuilder builder) {
        this.config = config;
        this.api = api;
        this.builder = builder;
    }

    @NonNull
    public Single<Result<SecureMessageResponse>> sendMessage(
        @NonNull VisitorAuth visitorAuth,
        @NonNull SendMessagePayload sendMessagePayload,
        @NonNull String[] queueIds,
        @Nullable String pushToken,
        @NonNull Collection<PushNotificationEvent> events
    ) {
        // All three setters run before getPushRequests, so values left on the shared builder by an
        // earlier call are overwritten. With a null or empty pushToken, or with no events, the
        // list is empty rather than null.
        List<FcmMessage> pushNotifications = builder.setAccessToken(visitorAuth.getAccessToken()).setDeviceToken(pushToken).setEvents(events).getPushRequests();
        // The site id sent here comes from config.
        MessagePayload payload = new MessagePayload(sendMessagePayload.getContent(), config.getSiteId(), queueIds, sendMessagePayload.getAttachment(), pushNotifications);
        return api.updateChatMessage(visitorAuth.getBearerToken(), sendMessagePayload.getMessageId(), payload);
    }

    @NonNull
    public Single<Result<Void>> markChatMessagesRead(@NonNull VisitorAuth visitorAuth) {
        return api.markChatMessagesRead(visitorAuth.getBearerToken());
    }

    @NonNull
    public Single<ScannableEngagementFile> uploadFile(@NonNull File file, VisitorManager2 visitorManager) throws GliaFailure {
        // The file part is built when this method is called, before any subscription, so a failure
        // here is thrown as GliaFailure rather than delivered through the Single.
        return uploadPart(FilePartFactory.createPartFromFile(file), visitorManager);
    }

    @NonNull
    public Single<ScannableEngagementFile> uploadFile(@NonNull Uri uri, VisitorManager2 visitorManager) throws GliaFailure {
        return uploadPart(FilePartFactory.createPartFromUri(config.getContext().getContentResolver(), uri), visitorManager);
    }

    private Single<ScannableEngagementFile> uploadPart(@NonNull MultipartBody.Part part, VisitorManager2 visitorManager) {
        RetrofitErrorMapper errorMapper = FilePartFactory.buildErrorHandler();
        RequestBody siteId = RequestBody.create(this.config.getSiteId(), MediaType.get("multipart/form-data"));
        // The scan results stream is taken when this method is called, and it is attached to the
        // uploaded file only after the upload succeeds.
        Observable resultObservable = visitorManager.getFileScanResults();

        // The steps run in order: bearer token, then upload, then Result errors mapped, then scan
        // results attached.
        return visitorManager.bearerTokenSingle()
                .flatMap(bearerToken -> createUploadCall(siteId, part, bearerToken))
                .flatMap(errorMapper::toSingle)
                .doOnSuccess(file -> scanFile(resultObservable, file));
    }

    private SingleSource<Result<ScannableEngagementFile>> createUploadCall(RequestBody siteId, MultipartBody.Part part, String bearerToken) {
        return api.uploadFile(bearerToken, siteId, part);
    }

    private static void scanFile(Observable resultObservable, ScannableEngagementFile file) {
        file.connectScanEvents(resultObservable);
    }

    @NonNull
    public Single<InputStream> downloadFile(@NonNull String fileId, VisitorManager2 visitorManager) {

        // One mapper serves both requests, so a 404 from either the URL lookup or the download
        // becomes FILE_UNAVAILABLE.
        RetrofitErrorMapper errorHandler = RetrofitErrorMapper.create()
            .withStatusCause(404, GliaException.Cause.FILE_UNAVAILABLE);

        // The steps run in order: bearer token, file URL lookup, map its Result, download from
        // that URL, map again, then expose the body's InputStream. The caller is responsible for
        // closing that stream.
        return visitorManager.bearerTokenSingle()
            .flatMap(bearerToken -> fetchFileUrl(fileId, bearerToken))
            .flatMap(errorHandler::toSingle)
            .flatMap(urlResponse -> downloadFileFrom(urlResponse))
            .flatMap(errorHandler::toSingle)
            .map(response -> response.byteStream());
    }

    private SingleSource<Result<FileUrlResponse>> fetchFileUrl(String fileId, String bearerToken) {
        return api.getFileUrl(bearerToken, fileId);
    }

    private SingleSource<Result<ResponseBody>> downloadFileFrom(FileUrlResponse urlResponse) {
        return api.downloadFile(urlResponse.getFileUrl());
    }
}
