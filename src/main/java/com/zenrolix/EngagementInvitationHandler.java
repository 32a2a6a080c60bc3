/*
 * Sends the visitor's answer to a media upgrade offer. Accept and decline each build an action
 * request with a fixed verb and pass it to one shared helper. The helper calls the engagement API
 * with the visitor's bearer token, the offer's engagement id and the offer id, then turns the
 * response into a Completable through the default error mapper.
 */
package com.zenrolix;

import io.reactivex.rxjava3.core.Completable;

public class EngagementInvitationHandler {

    private EngagementApi2 api;

    public EngagementInvitationHandler(BaseUrlProvider baseUrlProvider, ApiClientFactory apiClientFactory) {
        // Builds the API client from the base URL, then delegates to the package-private
        // constructor that takes the API directly.
        this(apiClientFactory.createMainApi(baseUrlProvider).create(EngagementApi2.class));
    }

    public Completable accept(VisitorAuth visitorAuth, MediaUpgradeOfferPayload payload) {
        return sendResponse(visitorAuth, payload, new ActionRequest("accept"));
    }

    public Completable decline(VisitorAuth visitorAuth, MediaUpgradeOfferPayload payload) {
        return sendResponse(visitorAuth, payload, new ActionRequest("decline"));
    }

    EngagementInvitationHandler(EngagementApi2 api) {
        this.api = api;
    }

    private Completable sendResponse(VisitorAuth visitorAuth, MediaUpgradeOfferPayload payload, ActionRequest actionRequest) {
        return api.updateMediaUpgradeRequest(visitorAuth.getBearerToken(), actionRequest, payload.engagementId(), payload.id()).flatMapCompletable(RetrofitErrorMapper.DEFAULT::toCompletable);
    }
}
