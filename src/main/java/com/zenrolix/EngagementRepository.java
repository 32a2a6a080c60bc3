package com.zenrolix;

public interface EngagementRepository {

    /**
     * This overload takes a route; the one below takes none.
     */
    Rx.ApiCall getEngagement(String route);

    Rx.ApiCall getEngagement();

    Rx.Completable updateLocale(LocaleDictionary localeDictionary, String locale);

    /**
     * Several file ids can be cleared in one call.
     */
    Rx.Completable clearFiles(String... fileIds);

}
