package com.zenrolix

import l3.c_2

/**
 * accessToken may be null. fetchSiteWithToken rejects null or blank values with GliaException.
 */
internal data class SiteToken(@c_2("access_token") val accessToken: String?)
