/*
 * Loads the online-banking EULA list, keeps one entry per module number, and offers lookups plus
 * two suspend calls that fetch a module's EULA HTML and post its acceptance. The overrides supply
 * the endpoint, headers and parsing for the list request, and populateData fills the private map
 * that every lookup and both suspend calls read. Both suspend calls force-unwrap the map entry to
 * build their URL, so the module's EULA must already be loaded. Each wraps one Volley request in
 * suspendCoroutine and resumes exactly once with a VolleyPacket of status code and body.
 */
package com.alsaro.mobile.datamanagement.members

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.alsaro.mobile.ErrorManager
import com.alsaro.mobile.R
import com.alsaro.mobile.appinit.ApiGuardSingleton
import com.alsaro.mobile.appinit.VolleyPacket
import com.alsaro.mobile.appinit.VolleySingleton
import com.alsaro.mobile.authentication.AuthenticateViewModel
import com.alsaro.mobile.datamanagement.AppViewModel
import com.alsaro.mobile.datamanagement.DataModelVolatile
import com.alsaro.mobile.datamanagement.olbdata.OlbData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.net.HttpURLConnection
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONException
import org.json.JSONObject

class OlbEulas : DataModelVolatile() {
    /**
     * Module and EulaType fall back to 0 and "" when absent, but a missing EulaId,
     * EulaDescription, EffectiveDate or IsAccepted throws JSONException and aborts the whole
     * populateData loop.
     */
    private class Eula(json: JSONObject) {
        val module = json.optInt("Module", 0)
        val eulaType = json.optString("EulaType", "")
        val eulaId = json.getInt("EulaId")
        val eulaDesc = json.getString("EulaDescription")
        /**
         * The "T" separator is swapped for a space so a value shaped "yyyy-MM-ddTHH:mm:ss" fits
         * the pattern; fractional seconds or a zone suffix would make parse throw.
         */
        val effectiveDate = LocalDateTime.parse(
                json.getString("EffectiveDate").replace("T", " "),
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        )
        /**
         * Mutable so setEulaAcceptedForModule can flip it locally after the server confirms
         * acceptance.
         */
        var isAccepted = json.getBoolean("IsAccepted")
    }

    /**
     * The value is compared with the Module numbers parsed from the server, which are the map's
     * keys.
     */
    enum class ModuleId(val value: Int) {
        ZELLE(141);
    }

    override fun apiArea() : String {
        return "OLB"
    }

    override fun apiContext(context: Context): String {
        return String.format(
                "GET %s",
                context.getString(R.string.endpoint_olb_eulas)
        )
    }

    /**
     * inputData is ignored; the list URL is the same for every call.
     */
    override fun apiUrl(activity: FragmentActivity, inputData: Bundle?): String {
        val viewModel =
                ViewModelProvider(activity)[AppViewModel::class.java]
                        .getDataModel(OlbData::class.java)
        return viewModel.buildOlbUrl(activity, R.string.endpoint_olb_eulas)
    }

    override fun populateData(jsonData: JSONObject) {
        super.populateData(jsonData)

        // EULAs are keyed by the module they belong to
        val eulaPackets = jsonData.getJSONArray("Items")
        // The map is never cleared here, so entries from an earlier load stay unless a new item
        // has the same module; a later item with a repeated module overwrites the earlier one, and
        // all items lacking Module share key 0.
        for (packetIndex in 0 until eulaPackets.length()) {
            val eula = Eula(eulaPackets.getJSONObject(packetIndex))
            _eulas[eula.module] = eula
        }
    }

    /**
     * Starts from the ApiGuard headers for the list URL and adds the app key plus the session and
     * user tokens, so it needs an authenticated session.
     */
    override fun volleyHeaders(activity: FragmentActivity): MutableMap<String, String> {
        val olbModel =
                ViewModelProvider(activity)[AppViewModel::class.java]
                        .getDataModel(OlbData::class.java)
        val viewModel =
                ViewModelProvider(activity)[AuthenticateViewModel::class.java]
        val apiGuard =
                ApiGuardSingleton.getInstance()!!
        val headers = apiGuard.getOlbHeaders(apiUrl(activity, null))
        headers["CU*Answers-AppKey"] = olbModel.olbApiKeyString
        headers["CU*Answers-Token"] = viewModel.sessionToken
        headers["CU*Answers-User"] = viewModel.userToken

        return headers
    }

    fun hasEulaForModule(moduleId: Int): Boolean {
        return _eulas.containsKey(moduleId)
    }

    fun isEulaAcceptedForModule(moduleId: Int): Boolean {
        // False both when no EULA exists for the module and when one exists but is not accepted.
        return _eulas.containsKey(moduleId) && _eulas[moduleId]!!.isAccepted
    }

    fun getEulaIdForModule(moduleId: Int): Int {
        // -1 means no EULA is stored for the module.
        return _eulas[moduleId]?.eulaId ?: -1
    }

    /**
     * Changes only the cached flag and sends nothing; a module with no entry is left untouched.
     */
    internal fun setEulaAcceptedForModule(moduleId: Int) {
        _eulas[moduleId]?.isAccepted = true
    }

    suspend fun loadEulaHtml(activity: FragmentActivity, moduleId: Int): VolleyPacket =
        suspendCoroutine { continuation ->
            val viewModel =
                    ViewModelProvider(activity)[AppViewModel::class.java]
                            .getDataModel(OlbData::class.java)
            val volleySingleton = VolleySingleton.getInstance()
            // Detail URL is the list endpoint plus "/" plus the EULA id, e.g. id 7 gives ".../7";
            // with no entry for the module the !! throws before any request is queued.
            val eulaUrl =
                    "${viewModel.buildOlbUrl(activity, R.string.endpoint_olb_eulas)}/${_eulas[moduleId]!!.eulaId}"

            val objectRequest = object : JsonObjectRequest(
                    Request.Method.GET,
                    eulaUrl,
                    null,
                    { response ->
                        if (response.has("EulaHtmlString")) {
                            val volleyPacket = VolleyPacket(HttpURLConnection.HTTP_OK, response.getString("EulaHtmlString"))
                            continuation.resume(volleyPacket)
                        } else {
                            // A 200 reply without EulaHtmlString is reported as status 418 with an
                            // empty body, so callers can tell it apart from a real HTML result.
                            val volleyPacket = VolleyPacket(418, "")
                            continuation.resume(volleyPacket)
                        }
                    }, { error ->
                val networkResponse = VolleySingleton.getNetworkResponse(error)

                val errorManager = ErrorManager()
                // The reported path uses "{id}" in place of the actual id.
                errorManager.reportVolleyError(
                        activity,
                        apiArea(),
                        String.format("GET %s/{id}", activity.getString(R.string.endpoint_olb_eulas)),
                        networkResponse
                )

                // The error's network status is passed through as the packet code, with an empty
                // body.
                val volleyPacket = VolleyPacket(networkResponse.statusCode, "")
                continuation.resume(volleyPacket)
            }) {
                // Loading the EULA text only needs the app key, not the session tokens
                @Throws(AuthFailureError::class)
                override fun getHeaders(): MutableMap<String, String> {
                    val olbModel =
                            ViewModelProvider(activity)[AppViewModel::class.java]
                                    .getDataModel(OlbData::class.java)
                    val apiGuard =
                            ApiGuardSingleton.getInstance()!!
                    // The ApiGuard headers are computed for the list URL, not for the detail URL
                    // this request goes to.
                    val headers = apiGuard.getOlbHeaders(apiUrl(activity, null))
                    headers["CU*Answers-AppKey"] = olbModel.olbApiKeyString
                    return headers
                }
            }
            objectRequest.retryPolicy = VolleySingleton.getStandardRetryPolicy()
            // Tagging with the activity lets Volley's cancelAll(tag) drop the request with that
            // activity.
            objectRequest.tag = activity
            volleySingleton.addToRequestQueue(objectRequest)
        }

    /**
     * Posts {"Accept": true} to the accept path plus the EULA id; AcceptanceInserted true marks
     * the cached entry accepted and yields 200, false yields 401, and a missing or non-boolean
     * AcceptanceInserted yields 418.
     */
    suspend fun updateEulaStatus(activity: FragmentActivity, moduleId: Int): VolleyPacket =
            suspendCoroutine { continuation ->
                val requestBody = JSONObject()
                requestBody.put("Accept", true)
                val viewModel =
                        ViewModelProvider(activity)[AppViewModel::class.java]
                                .getDataModel(OlbData::class.java)
                val volleySingleton = VolleySingleton.getInstance()
                // As in loadEulaHtml, the !! throws before queuing when the module has no stored
                // EULA.
                val eulaUrl =
                        "${viewModel.buildOlbUrl(activity, R.string.olb_eula_accept_path)}/${_eulas[moduleId]!!.eulaId}"
                val objectRequest = object : JsonObjectRequest(
                        Request.Method.POST,
                        eulaUrl,
                        requestBody,
                        { response ->
                            try {
                                val volleyPacket = if (response.getBoolean("AcceptanceInserted")) {
                                    setEulaAcceptedForModule(moduleId)
                                    VolleyPacket(HttpURLConnection.HTTP_OK, "")
                                } else {
                                    VolleyPacket(HttpURLConnection.HTTP_UNAUTHORIZED, "")
                                }
                                continuation.resume(volleyPacket)
                            } catch (e: JSONException) {
                                val message = "Error occurred reading JSON: $response"
                                val volleyPacket = VolleyPacket(418, "")
                                // The coroutine is resumed before the exception is recorded, so
                                // the caller's result never depends on the Crashlytics call.
                                continuation.resume(volleyPacket)

                                FirebaseCrashlytics.getInstance().recordException(Exception(message, e))
                            }
                        },
                        { error ->
                            val networkResponse = VolleySingleton.getNetworkResponse(error)

                            val errorManager = ErrorManager()
                            errorManager.reportVolleyError(
                                    activity,
                                    apiArea(),
                                    String.format("POST %s/{id}", activity.getString(R.string.olb_eula_accept_path)),
                                    networkResponse
                            )

                            // Network failures leave the cached isAccepted flag unchanged.
                            val volleyPacket = VolleyPacket(networkResponse.statusCode, "")
                            continuation.resume(volleyPacket)
                        }
                ) {
                    @Throws(AuthFailureError::class)
                    override fun getHeaders(): MutableMap<String, String> {
                        // Unlike loading the text, accepting sends the full header set, including
                        // the session and user tokens.
                        return volleyHeaders(activity)
                    }
                }
                objectRequest.retryPolicy = VolleySingleton.getStandardRetryPolicy()
                objectRequest.tag = activity
                volleySingleton.addToRequestQueue(objectRequest)
            }

    /**
     * Module number to its EULA, filled only by populateData.
     */
    private val _eulas =
            mutableMapOf<Int, Eula>()
}
