package com.zenrolix;

public class EngagementInvitationHandler {

    private EngagementApi api;

    public EngagementInvitationHandler(BaseUrlProvider baseUrlProvider, ApiClientFactory apiClientFactory) {
        this(apiClientFactory.createMainApi(baseUrlProvider).create(EngagementApi.class));
    }

    /**
     * accept and decline differ only in the action string sent.
     */
    public U3.b_2 accept(VisitorAuth visitorAuth, MediaUpgradeOfferPayload payload) {
        return sendResponse(visitorAuth, payload, new ActionRequest("accept"));
    }

    public U3.b_2 decline(VisitorAuth visitorAuth, MediaUpgradeOfferPayload payload) {
        return sendResponse(visitorAuth, payload, new ActionRequest("decline"));
    }

    /**
     * Takes the api directly; the public constructor builds it from the factory.
     */
    EngagementInvitationHandler(EngagementApi api) {
        this.api = api;
    }

    private U3.b_2 sendResponse(VisitorAuth visitorAuth, MediaUpgradeOfferPayload payload, ActionRequest actionRequest) {
        // The path arguments go engagement id first, then offer id; errors are mapped by
        // RetrofitErrorMapper.DEFAULT.
        return api.updateMediaUpgradeRequest(visitorAuth.getBearerToken(), actionRequest, payload.getEngagementId(), payload.getId()).o(RetrofitErrorMapper.DEFAULT::toCompletable);
    }
}
