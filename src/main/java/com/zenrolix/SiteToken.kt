/*
 * Gson-mapped token response; fetchSiteWithToken rejects its access token when it is null or
 * blank.
 */
package com.zenrolix

import com.google.gson.annotations.SerializedName

internal data class SiteToken(@SerializedName("access_token") val accessToken: String?)
