package com.zenrolix;

import androidx.annotation.NonNull;

/**
 * Calls the operator endpoint of the main API, sending the bearer token taken from tokenSource
 * with each request.
 */
public class AuthorizedApiClient{
    private final OperatorApi api;

    private final U3.B_2<VisitorAuth> tokenSource;
    public AuthorizedApiClient(@NonNull BaseUrlProvider config, @NonNull ApiClientFactory apiClientFactory, @NonNull U3.B_2<VisitorAuth> tokenSource) {
        api = (OperatorApi) apiClientFactory.createMainApi(config).create(OperatorApi.class);
        this.tokenSource = tokenSource;
    }

    /**
     * The raw API result is passed to RetrofitErrorMapper.DEFAULT.toSingle before callers see it.
     */
    private U3.B_2 callApiAndUnwrap(String id, String bearerToken){
        return api.fetchOperator(id, bearerToken).n(RetrofitErrorMapper.DEFAULT::toSingle);
    }

    private U3.F_2 callApi(String id, String bearerToken){
        return callApiAndUnwrap(id, bearerToken);
    }


    /**
     * Builds a new token-then-fetch chain on every call.
     */
    public U3.B_2 callWithToken(String id){
         return tokenSource
                .t(VisitorAuth::getBearerToken)
                .n(bearerToken -> callApi(id, bearerToken));
    }
}
