/*
 * Wraps the ApiService calls for creating and renewing visitors, reading and updating visitor
 * info, and downloading attachments as RxJava Singles and Completables. Each method builds an
 * Authorization header string and a request body, calls the API, then flat-maps the raw response
 * through a RetrofitErrorMapper to get the result or an error. Site id and app token are read from
 * the shared BaseUrlProvider config at call time.
 */
package com.zenrolix;

import android.text.TextUtils;

import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.chat.AttachmentFile;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.io.InputStream;

public class ChatApiRepository {
    private final BaseUrlProvider baseUrlProvider;

    private final ApiService api;

    public ChatApiRepository(BaseUrlProvider baseUrlProvider, ApiClientFactory apiClientFactory) {
        this.baseUrlProvider = baseUrlProvider;
        // Built once against baseUrlProvider. Site id and app token are read from its config on
        // every call, not cached.
        this.api = apiClientFactory.createMainApi(baseUrlProvider).create(ApiService.class);
    }

    /**
     * visitorId goes into the path as given.
     */
    public Single<VisitorAuth> renewVisitorToken(String visitorId, String deviceToken, String idToken, String externalToken, String visitorSecret) {
        // DeviceToken wraps the raw token because ExternalAuthRequest nests it under
        // native_mobile_visitor.
        DeviceToken deviceToken2 = new DeviceToken(deviceToken);
        ExternalAuthRequest body = new ExternalAuthRequest(deviceToken2, idToken, externalToken, visitorSecret);

        return api.createVisitorToken(visitorId, body)
                .flatMap(RetrofitErrorMapper.DEFAULT::toSingle);
    }

    public Single<VisitorAuth> createVisitor(String deviceToken, String bearerToken, String contextAssetId, String authToken, String externalToken) {
        String auth = bearerOrAppToken(bearerToken);
        DeviceToken dt = new DeviceToken(deviceToken);
        AuthRequest body = new AuthRequest(dt, contextAssetId, authToken, externalToken);
        return api.getAnonymousVisitor(auth, body)
                .flatMap(RetrofitErrorMapper.DEFAULT::toSingle);
    }

    /**
     * A non-empty bearer token yields "Bearer <token>". A null or empty one falls back to
     * "ApplicationToken <appToken>" from the current config, so createVisitor can be called
     * without a visitor token.
     */
    private String bearerOrAppToken(String bearerToken) {
        if (!TextUtils.isEmpty(bearerToken)) {
            return "Bearer " + bearerToken;
        } else {
            return "ApplicationToken " + baseUrlProvider.getGliaConfig().getAppToken();
        }
    }

    public Single<VisitorInfoImpl> fetchVisitorInfo(String accessToken, String visitorId) {
        // Always uses Bearer auth, unlike createVisitor, and scopes the visitor path by the
        // configured site id.
        String auth = "Bearer " + accessToken;
        return api.getVisitorInfo(auth, baseUrlProvider.getGliaConfig().getSiteId(), visitorId)
                .flatMap(RetrofitErrorMapper.DEFAULT::toSingle);
    }

    public Completable updateVisitorInfo(String bearerToken, String visitorId, VisitorInfoUpdateRequestImpl visitorInfoUpdateRequest) {
        String token = "Bearer " + bearerToken;
        // Uses the same site-scoped path as fetchVisitorInfo, but the response is reduced to a
        // Completable, so the caller gets only success or failure.
        return api.updateVisitorInfo(token, baseUrlProvider.getGliaConfig().getSiteId(), visitorId, visitorInfoUpdateRequest)
                .flatMapCompletable(RetrofitErrorMapper.DEFAULT::toCompletable);
    }

    public Single<InputStream> downloadAttachment(VisitorAuth auth, AttachmentFile file) {
        // The URL is read from AttachmentFileImpl, so any other AttachmentFile implementation
        // fails with INVALID_INPUT without a network call.
        if (!(file instanceof AttachmentFileImpl)) {
            return Single.error(new GliaException("Wrong AttachmentFile implementation candidate",
                    GliaException.Cause.INVALID_INPUT));
        }

        AttachmentFileImpl candidate = (AttachmentFileImpl) file;
        String url = candidate.getUrl();

        if (url == null || url.isEmpty()) {
            return Single.error(new GliaException("Url must not be null or empty",
                    GliaException.Cause.INVALID_INPUT));
        }

        // Uses a dedicated mapper instead of DEFAULT, so that an HTTP 404 is reported with cause
        // FILE_UNAVAILABLE.
        RetrofitErrorMapper mapper =
                RetrofitErrorMapper.create().withStatusCause(404,
                        GliaException.Cause.FILE_UNAVAILABLE);

        // Sends auth.getBearerToken(), which is "Bearer <access token>", and exposes a successful
        // body as a byte stream for the subscriber to read.
        return api.downloadAttachment(candidate.getUrl(), auth.getBearerToken())
                .flatMap(mapper::toSingle)
                .map(body -> body.byteStream());

    }
}
