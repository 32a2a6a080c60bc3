/*
 * Declares RxJava-based fetches that return Singles and an event stream as an Observable; one
 * fetch wraps its value in kotlin.Result.
 */
package com.zenrolix;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public interface OperatorRepository {

    Single<kotlin.Result<SiteInfoInternal>> fetchEngagementState();

    Observable<Object> observeEvents();

    Single<SiteInfoInternal> fetchAuthToken();

    Single<LocaleDictionary> fetchWithTimeout(String timeoutForOperator, Long value);
}
