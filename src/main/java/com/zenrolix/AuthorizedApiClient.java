/*
 * Fetches an operator by id with a visitor bearer token: callWithToken takes a token from
 * tokenSource on each subscription, calls OperatorApi.fetchOperator with it and passes the reply
 * through RetrofitErrorMapper.DEFAULT::toSingle.
 */
package com.zenrolix;

import androidx.annotation.NonNull;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

public class AuthorizedApiClient{
    private final OperatorApi api;

    private final Single<VisitorAuth> tokenSource;
    public AuthorizedApiClient(@NonNull BaseUrlProvider config, @NonNull ApiClientFactory apiClientFactory, @NonNull Single<VisitorAuth> tokenSource) {
        api = apiClientFactory.createMainApi(config).create(OperatorApi.class);
        this.tokenSource = tokenSource;
    }

    private Single<OperatorImpl> callApiAndUnwrap(String id, String bearerToken){
        return api.fetchOperator(id, bearerToken).flatMap(RetrofitErrorMapper.DEFAULT::toSingle);
    }

    private SingleSource<OperatorImpl> callApi(String id, String bearerToken){
        return callApiAndUnwrap(id, bearerToken);
    }


    /**
     * No request is made until the result is subscribed, and an error from tokenSource skips the
     * API call entirely.
     */
    public Single<OperatorImpl> callWithToken(String id){
         return tokenSource
                .map(VisitorAuth::getBearerToken)
                .flatMap(bearerToken -> callApi(id, bearerToken));
    }
}
