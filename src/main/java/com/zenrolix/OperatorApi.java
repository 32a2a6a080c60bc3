/*
 * Declares a Retrofit GET of operators/{operator_id} that sends the given Authorization header
 * along with fixed Accept and User-Agent headers. The response is wrapped in a Single of Result,
 * so failures arrive as values.
 */
package com.zenrolix;

import retrofit2.adapter.rxjava3.Result;
import io.reactivex.rxjava3.core.Single;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface OperatorApi {
    @Headers(
            {
                    "Accept: application/vnd.salemove.v1+json",
                    "User-Agent: SaleMove Android SDK 1.8.1"
            }
    )
    @GET("operators/{operator_id}")
    Single<Result<OperatorImpl>> fetchOperator(
            @Path("operator_id") String operatorId,
            @Header("Authorization") String authorization
    );
}
