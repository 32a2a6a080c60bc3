/*
 * Fetches and exposes a single enrollment flag, and sends three standalone authenticated requests
 * (account enrollment, phone enrollment, sign-on HTML) for the same service. The instance side
 * plugs into the DataModelVolatile base through the apiArea, apiContext, apiUrl, volleyHeaders and
 * populateData overrides, and populateData writes the parsed flag into the isEnrolled LiveData.
 * Each companion function turns a Volley callback into a coroutine result with suspendCoroutine
 * and resumes with a VolleyPacket of status code and body text. All requests build their URL from
 * the activity-scoped AppViewModel's OlbData and their headers from OlbData plus
 * AuthenticateViewModel tokens.
 */
package com.alsaro.mobile.zelle

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.android.volley.Request
import com.alsaro.mobile.ErrorManager
import com.alsaro.mobile.R
import com.alsaro.mobile.appinit.ApiGuardSingleton
import com.alsaro.mobile.appinit.VolleyPacket
import com.alsaro.mobile.appinit.VolleySingleton
import com.alsaro.mobile.authentication.AuthenticateViewModel
import com.alsaro.mobile.datamanagement.AppViewModel
import com.alsaro.mobile.datamanagement.DataModelVolatile
import com.alsaro.mobile.datamanagement.JsonOmniRequest
import com.alsaro.mobile.datamanagement.olbdata.OlbData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class Zelle : DataModelVolatile() {

    companion object {
        /**
         * Posts the account number and suspends until a listener resumes. Any success response
         * becomes VolleyPacket(200, "") and the response body is ignored. An error becomes the
         * response's status code, so callers branch on the packet's code alone.
         */
        suspend fun enrollAccount(activity: FragmentActivity, tag: Any, accountNumber: String): VolleyPacket = suspendCoroutine { cont ->
            // Build POST body
            val postBody = JSONObject()
            try {
                postBody.put("AccountId", accountNumber)
            }
            catch (e: JSONException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // Status 0 is a code no HTTP response carries, so callers can tell a local
                // body-building failure apart from a server reply.
                cont.resume(VolleyPacket(0, ""))
            }

            // Build URI
            val appViewModel: AppViewModel = ViewModelProvider(activity).get(AppViewModel::class.java)
            // The unchecked cast throws if the model stored for OlbData is missing or of another
            // type.
            val olbData = appViewModel.getDataModel(OlbData::class.java) as OlbData
            val uri = olbData.buildOlbUrl(activity, R.string.endpoint_olb_zelle_fundingprofilelink)

            // Build request
            val request = object : JsonOmniRequest(Request.Method.POST, uri, postBody, {
                // Listener / success
                cont.resume(VolleyPacket(HttpURLConnection.HTTP_OK, ""))
            }, { error ->
                // Error listener
                val response = VolleySingleton.getNetworkResponse(error)
                // The error is reported under the "OLB" area, with context built from the raw
                // endpoint resource text rather than the full URL, e.g. "POST " plus that string.
                val errorManager = ErrorManager()
                errorManager.reportVolleyError(
                    activity,
                    "OLB",
                    String.format("POST %s", activity.getString(R.string.endpoint_olb_zelle_fundingprofilelink)),
                    response
                )
                // A rejected request such as a 401 resumes as VolleyPacket(401, ""), with the body
                // dropped.
                cont.resume(VolleyPacket(response.statusCode, ""))
            }) {
                // Volley calls this when it sends the request, so the tokens are read at send
                // time, not when the request is queued.
                override fun getHeaders(): MutableMap<String, String> {
                    // Gather other data models / view models / etc. as needed
                    val appViewModel: AppViewModel = ViewModelProvider(activity).get(
                        AppViewModel::class.java
                    )
                    // Looked up the same way as the outer olbData. It is used only for the app
                    // key, while the outer value still builds the URL below.
                    val obt = appViewModel.getDataModel(OlbData::class.java) as OlbData
                    val authenticateViewModel: AuthenticateViewModel =
                        ViewModelProvider(activity).get(
                            AuthenticateViewModel::class.java
                        )

                    // Get standard headers
                    val apiGuard = ApiGuardSingleton.getInstance()!!
                    // The guard receives the same URL the request targets. The three headers set
                    // next are written into the returned map and replace any entries with the same
                    // names.
                    val headerMap =
                        apiGuard.getOlbHeaders(olbData.buildOlbUrl(activity, R.string.endpoint_olb_zelle_fundingprofilelink))

                    // Add olb app key
                    headerMap["CU*Answers-AppKey"] = obt.olbApiKeyString

                    // Add session token
                    headerMap["CU*Answers-Token"] = authenticateViewModel.sessionToken

                    // Add user token
                    headerMap["CU*Answers-User"] = authenticateViewModel.userToken

                    return headerMap
                }
            }
            // Both setters return the request, which allows the chaining. The tag lets the caller
            // cancel this request through the queue, which would leave the coroutine waiting
            // because neither listener runs.
            VolleySingleton.getInstance()
                .addToRequestQueue(request.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(tag))
        }

        /**
         * Same flow as enrollAccount, differing only in the body key and the consumer endpoint
         * used for the URL, headers and error context.
         */
        suspend fun enrollPhoneNumber(activity: FragmentActivity, tag: Any, phoneNumber: String): VolleyPacket = suspendCoroutine { cont ->
            // Build POST body
            val postBody = JSONObject()
            try {
                postBody.put("PhoneNumber", phoneNumber)
            }
            catch (e: JSONException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                cont.resume(VolleyPacket(0, ""))
            }

            // Build URI
            val appViewModel: AppViewModel = ViewModelProvider(activity).get(AppViewModel::class.java)
            val olbData = appViewModel.getDataModel(OlbData::class.java) as OlbData
            val uri = olbData.buildOlbUrl(activity, R.string.endpoint_olb_zelle_consumer)

            // Build request
            val request = object : JsonOmniRequest(Request.Method.POST, uri, postBody, {
                // Listener / success
                cont.resume(VolleyPacket(HttpURLConnection.HTTP_OK, ""))
            }, { error ->
                // Error listener
                val response = VolleySingleton.getNetworkResponse(error)
                val errorManager = ErrorManager()
                errorManager.reportVolleyError(
                    activity,
                    "OLB",
                    String.format("POST %s", activity.getString(R.string.endpoint_olb_zelle_consumer)),
                    response
                )
                // For example, a 409 reply resumes as VolleyPacket(409, "").
                cont.resume(VolleyPacket(response.statusCode, ""))
            }) {
                override fun getHeaders(): MutableMap<String, String> {
                    // Gather other data models / view models / etc. as needed
                    val appViewModel: AppViewModel = ViewModelProvider(activity).get(
                        AppViewModel::class.java
                    )
                    val obt = appViewModel.getDataModel(OlbData::class.java) as OlbData
                    val authenticateViewModel: AuthenticateViewModel =
                        ViewModelProvider(activity).get(
                            AuthenticateViewModel::class.java
                        )

                    // Get standard headers
                    val apiGuard = ApiGuardSingleton.getInstance()!!
                    val headerMap =
                        apiGuard.getOlbHeaders(olbData.buildOlbUrl(activity, R.string.endpoint_olb_zelle_consumer))

                    // Add olb app key
                    headerMap["CU*Answers-AppKey"] = obt.olbApiKeyString

                    // Add session token
                    headerMap["CU*Answers-Token"] = authenticateViewModel.sessionToken

                    // Add user token
                    headerMap["CU*Answers-User"] = authenticateViewModel.userToken

                    return headerMap
                }
            }
            VolleySingleton.getInstance()
                .addToRequestQueue(request.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(tag))
        }

        /**
         * Issues a GET with no body. Unlike the two enrollment calls, it returns content from the
         * reply, namely the sign-on HTML.
         */
        suspend fun sso(activity: FragmentActivity, tag: Any): VolleyPacket = suspendCoroutine { cont ->
            // Build URI
            val appViewModel: AppViewModel = ViewModelProvider(activity).get(AppViewModel::class.java)
            val olbData = appViewModel.getDataModel(OlbData::class.java) as OlbData
            val uri = olbData.buildOlbUrl(activity, R.string.endpoint_olb_zelle_sso)

            // Build request
            val request = object : JsonOmniRequest(Request.Method.GET, uri, null, {
                // Listener / success
                // Get sso HTML
                try {
                    // getString throws if "Html" is absent. A reply {"Html":"<form…>"} resumes as
                    // (200, "<form…>").
                    val ssoHtml = it.getString("Html")
                    cont.resume(VolleyPacket(HttpURLConnection.HTTP_OK, ssoHtml))
                }
                catch (e: JSONException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // A success reply without usable HTML is reported with code 0, the same as a
                    // body-building failure in the enrollment calls.
                    cont.resume(VolleyPacket(0, ""))
                }
            }, { error ->
                // Error listener
                val response = VolleySingleton.getNetworkResponse(error)
                val errorManager = ErrorManager()
                errorManager.reportVolleyError(
                    activity,
                    "OLB",
                    String.format("GET %s", activity.getString(R.string.endpoint_olb_zelle_sso)),
                    response
                )
                // Error handling matches the POST calls, except that the reported context starts
                // with "GET".
                cont.resume(VolleyPacket(response.statusCode, ""))
            }) {
                override fun getHeaders(): MutableMap<String, String> {
                    // Gather other data models / view models / etc. as needed
                    val appViewModel: AppViewModel = ViewModelProvider(activity).get(
                        AppViewModel::class.java
                    )
                    val obt = appViewModel.getDataModel(OlbData::class.java) as OlbData
                    val authenticateViewModel: AuthenticateViewModel =
                        ViewModelProvider(activity).get(
                            AuthenticateViewModel::class.java
                        )

                    // Get standard headers
                    val apiGuard = ApiGuardSingleton.getInstance()!!
                    val headerMap =
                        apiGuard.getOlbHeaders(olbData.buildOlbUrl(activity, R.string.endpoint_olb_zelle_sso))

                    // Add olb app key
                    headerMap["CU*Answers-AppKey"] = obt.olbApiKeyString

                    // Add session token
                    headerMap["CU*Answers-Token"] = authenticateViewModel.sessionToken

                    // Add user token
                    headerMap["CU*Answers-User"] = authenticateViewModel.userToken

                    return headerMap
                }
            }
            VolleySingleton.getInstance()
                .addToRequestQueue(request.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(tag))
        }
    }

    // Data fields
    val isEnrolled : MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Matches the "OLB" area label the companion requests pass to reportVolleyError.
     */
    override fun apiArea(): String {
        return "OLB"
    }

    /**
     * Uses the same "METHOD endpoint" format as the companion error contexts, here for the
     * enrollment-status endpoint.
     */
    override fun apiContext(context: Context): String {
        return String.format("GET %s", context.getString(R.string.endpoint_olb_zelle_enrollmentstatus))
    }

    /**
     * The date range is ignored because the status endpoint takes no period, so the URL depends
     * only on the activity's OlbData.
     */
    override fun apiUrl(activity: FragmentActivity, dateRange: Bundle?): String {
        val olbData = ViewModelProvider(activity).get(AppViewModel::class.java).getDataModel(OlbData::class.java) as OlbData
        return olbData.buildOlbUrl(activity, R.string.endpoint_olb_zelle_enrollmentstatus)
    }

    /**
     * The base class handles its own part first. getBoolean then throws if "IsEnrolled" is missing
     * or not a boolean. LiveData.setValue must run on the main thread.
     */
    override fun populateData(dataJSON: JSONObject) {
        super.populateData(dataJSON)

        isEnrolled.value = dataJSON.getBoolean("IsEnrolled")
    }

    /**
     * Builds the same three custom headers as the companion requests, but takes the guard URL from
     * apiUrl, so it always matches the status endpoint.
     */
    override fun volleyHeaders(activity: FragmentActivity): MutableMap<String, String> {
        // Gather other data models / view models / etc. as needed
        val olbData = ViewModelProvider(activity).get(AppViewModel::class.java).getDataModel(OlbData::class.java) as OlbData
        val authenticateViewModel = ViewModelProvider(activity).get(AuthenticateViewModel::class.java)

        // Get standard headers
        val apiGuard = ApiGuardSingleton.getInstance()!!
        // apiUrl is passed null because it does not use the date range.
        val headerMap =
            apiGuard.getOlbHeaders(apiUrl(activity, null))

        // Add olb app key
        headerMap["CU*Answers-AppKey"] = olbData.olbApiKeyString

        // Add session token
        headerMap["CU*Answers-Token"] = authenticateViewModel.sessionToken

        // Add user token
        headerMap["CU*Answers-User"] = authenticateViewModel.userToken

        return headerMap
    }
}
