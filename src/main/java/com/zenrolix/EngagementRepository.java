/*
 * Contract for loading, listing, saving and removing locale dictionaries by route, locale or file
 * id, with RxJava results.
 */
package com.zenrolix;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface EngagementRepository {

    Single<LocaleDictionary> load(String route);

    Single<List<String>> listCachedLocales();

    Completable save(LocaleDictionary localeDictionary, String locale);

    Completable remove(String... fileIds);

}
