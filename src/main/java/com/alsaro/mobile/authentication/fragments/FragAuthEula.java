/*
 * Loads the end-user licence text as soon as the view is created and records the user's
 * acceptance. A GET to the OLB EULA URL returns EulaText, which is tidied and shown in a WebView
 * inside a popup that the terms link opens and the popup header's close action hides. The accept
 * button is enabled only while the checkbox is checked. Its click POSTs {"Accepted": true} to the
 * same URL and hands the returned NextStepCode to the activity-scoped AuthenticateViewModel. Both
 * requests build identical headers, and each callback hides the child spinner that was shown
 * before its request.
 */
package com.alsaro.mobile.authentication.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaButtonPrimaryFontFilled;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@LogContentView(enabled = false)
@AuthStyle(fullscreen = true)
public class FragAuthEula extends FragmentBase {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_auth_eula, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final CuaHeader eulaHeader = view.findViewById(R.id.eula_header);
        // The main header and the popup header both send back to the activity's back handling;
        // only the popup header also gets a close action.
        eulaHeader.setCustomAction(v -> getActivityNav().onBackPressed());

        final CuaHeader eulaWebviewHeader = view.findViewById(R.id.eula_header_webview);
        eulaWebviewHeader.setCustomAction(v -> getActivityNav().onBackPressed());
        // Closing only hides the popup backdrop, leaving the loaded text and the checkbox state
        // untouched, so reopening the popup needs no new request.
        eulaWebviewHeader.setCloseAction(v -> {
            final View popup = getView().findViewById(R.id.eula_popup_backdrop);
            popup.setVisibility(View.GONE);
        });

        // The spinner covers the initial GET and is hidden in both its callbacks below.
        getActivityNav().showChildSpinner();

        final OlbData olbData = getDataModel(OlbData.class);
        final VolleySingleton volleySingleton = VolleySingleton.getInstance();
        // The GET has a null body; the same built URL is reused by the accept POST further down.
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, olbData.buildOlbUrl(getContext(), R.string.olb_session_eula_url), null, (response ) -> {
            // Example of the tag cleanup: "< b >" becomes "<b >" and then "<b>", and "</ b>"
            // becomes "</b>"; the order of replacements matters because "</ " would not match
            // after a different rule changed it.
            try {
                // Remove stray spaces inside the HTML tags of the returned text
                final String eulaText = response.getString("EulaText")
                        .replace("< ", "<")
                        .replace(" >", ">")
                        .replace("</ ", "</");

                final WebView webview = getView().findViewById(R.id.eula_webview);
                // UTF-8 is set both as the WebView's default encoding and in the MIME type, with
                // an XML declaration prepended to the text, so non-ASCII characters in the licence
                // render correctly.
                webview.getSettings().setDefaultTextEncodingName("utf-8");
                webview.loadDataWithBaseURL("", "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + eulaText, "text/html; charset=utf-8", "UTF-8", "");
            } catch (final JSONException jEx) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("Error occurred reading JSON: " + response, jEx));
            }
            getActivityNav().hideChildSpinner();
        }, (error) -> {
            final NetworkResponse errorResponse = VolleySingleton.getNetworkResponse(error);
            final ErrorManager errorManager = new ErrorManager();
            // The report names GET and the URL string resource rather than the fully built URL.
            errorManager.reportVolleyError(getActivity(), "OLB", String.format("GET %s", getString(R.string.olb_session_eula_url)), errorResponse);
            getActivityNav().hideChildSpinner();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final OlbData olbData = getDataModel(OlbData.class);
                final AuthenticateViewModel model = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                final ApiGuardSingleton apiGuardSingleton = ApiGuardSingleton.Companion.getInstance();
                final Map<String, String> params = apiGuardSingleton.getOlbHeaders(olbData.buildOlbUrl(getContext(), R.string.olb_session_eula_url));
                params.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
                params.put("CU*Answers-Token", model.getSessionToken());
                params.put("CU*Answers-User", model.getUserToken());
                return params;
            }
        };
        request.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
        // Tagging with the fragment lets this request be cancelled by tag together with the accept
        // request, which uses the same tag.
        request.setTag(this);
        volleySingleton.addToRequestQueue(request);

        final CuaButtonPrimaryFontFilled btnAccept = view.findViewById(R.id.btn_accept_eula);
        // The button starts disabled; the checkbox listener below is the only code that enables
        // it.
        btnAccept.setEnabled(false);
        btnAccept.setOnClickListener(v -> {
            try {
                getActivityNav().showChildSpinner();

                final JSONObject body = new JSONObject();
                // The POST body is just {"Accepted": true}; which user is accepting is carried by
                // the token headers, not the body.
                body.put("Accepted", true);

                final OlbData acceptOlbData = getDataModel(OlbData.class);
                final VolleySingleton acceptVolleySingleton = VolleySingleton.getInstance();
                final JsonObjectRequest acceptRequest = new JsonObjectRequest(Request.Method.POST, acceptOlbData.buildOlbUrl(getContext(), R.string.olb_session_eula_url), body, (response ) -> {
                    try {
                        final AuthenticateViewModel model = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                        // Unlike the email screen, the next step is stored immediately, with no
                        // confirmation dialog, and storing it is what moves the authentication
                        // flow on.
                        model.setNextStep(response.getString("NextStepCode"));
                    } catch (final JSONException jEx) {
                        FirebaseCrashlytics.getInstance().recordException(new Exception("Error occurred reading JSON: " + response, jEx));
                    }
                    // Runs after both the success path and the JSON-failure path, so the spinner
                    // shown at the click is cleared either way.
                    getActivityNav().hideChildSpinner();
                }, (error) -> {
                    final NetworkResponse errorResponse = VolleySingleton.getNetworkResponse(error);
                    final ErrorManager errorManager = new ErrorManager();
                    errorManager.reportVolleyError(getActivity(), "OLB", String.format("POST %s", getString(R.string.olb_session_eula_url)), errorResponse);
                    getActivityNav().hideChildSpinner();
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        final OlbData olbData = getDataModel(OlbData.class);
                        final AuthenticateViewModel model = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                        final ApiGuardSingleton apiGuardSingleton = ApiGuardSingleton.Companion.getInstance();
                        final Map<String, String> params = apiGuardSingleton.getOlbHeaders(olbData.buildOlbUrl(getContext(), R.string.olb_session_eula_url));
                        params.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
                        params.put("CU*Answers-Token", model.getSessionToken());
                        params.put("CU*Answers-User", model.getUserToken());
                        return params;
                    }
                };
                acceptRequest.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
                acceptRequest.setTag(this);
                acceptVolleySingleton.addToRequestQueue(acceptRequest);
            } catch (final JSONException jEx) {
                FirebaseCrashlytics.getInstance().recordException(jEx);
            }
        });

        final CheckBox chkAccept = view.findViewById(R.id.chk_accept_eula);
        // Unchecking disables the button again, so it can only be clicked while the box is
        // checked.
        chkAccept.setOnCheckedChangeListener((v, isChecked) -> {
            final CuaButtonPrimaryFontFilled btnAccept2 = getView().findViewById(R.id.btn_accept_eula);
            btnAccept2.setEnabled(isChecked);
        });

        final TextView eulaView = view.findViewById(R.id.eula_link);
        // The link text comes from an HTML-formatted string resource passed through
        // Utils.fromHtml.
        eulaView.setText(Utils.fromHtml(getString(R.string.ACCEPT_TERMS)));
        // Tapping the link only makes the popup visible; the licence text was already requested
        // when the view was created, so it may still be loading when the popup opens.
        eulaView.setOnClickListener(v -> {
            final View popup = getView().findViewById(R.id.eula_popup_backdrop);
            popup.setVisibility(View.VISIBLE);
        });
    }
}
