package com.zenrolix;

import retrofit2.adapter.rxjava3.Result;

/**
 * Fetches one operator by id. The Authorization value is passed per call and the other headers are
 * fixed. Result carries errors as values.
 */
public interface OperatorApi {
    @V4.k_2(
            {
                    "Accept: application/vnd.salemove.v1+json",
                    "User-Agent: SaleMove Android SDK 1.8.1"
            }
    )
    @V4.f_2("operators/{operator_id}")
    U3.B_2<Result<OperatorImpl>> fetchOperator(
            @V4.s_2("operator_id") String operatorId,
            @V4.i_2("Authorization") String authorization
    );
}
