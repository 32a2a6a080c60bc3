package com.zenrolix;

import com.zenrolix.androidsdk.omnibrowse.VisitorCode;

import retrofit2.adapter.rxjava3.Result;

/**
 * The placeholder names, site_id and VISITOR_ID with that case, must match the path exactly.
 */
public interface VisitorCodeApi {
    @V4.f_2("sites/{site_id}/visitor_code/{VISITOR_ID}")
    @V4.k_2({"Accept: application/vnd.acme.v1+json", "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"})
    U3.B_2<Result<VisitorCode>> getVisitorCode(@V4.i_2("Authorization") String visitorToken,
                                                   @V4.s_2("site_id") String siteId,
                                                   @V4.s_2("VISITOR_ID") String visitorId);
}
