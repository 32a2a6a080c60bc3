/*
 * Shows a security question from the fragment arguments and POSTs the typed answer with the
 * question's id to a path built by OlbData. A successful reply stops the timer and stores its
 * NextStepCode in the activity-scoped AuthenticateViewModel. A failed one clears the input and
 * refreshes the timer, then shows a retry dialog for a wrong answer or hands the response to
 * ErrorManager. A WatchDog started with the view calls hideAuth when its limit passes, as the back
 * button does.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.analytics.Analytics;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.watchdog.WatchDog;
import com.alsaro.mobile.authentication.watchdog.WatchDogLeash;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.customview.CuaInputBase;
import com.alsaro.mobile.customview.CuaInputFilled;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@LogContentView(enabled = false)
@AuthStyle(fullscreen = false)
public class FragAuthSecurityQuestion extends FragmentBase {

    /**
     * Argument keys: the sequence value is sent to the server as QuestionId, while the question
     * value is only displayed.
     */
    public static final String BUNDLE_ID_SECURITY_SEQUENCE = "BUNDLE_ID_SECURITY_SEQUENCE";
    public static final String BUNDLE_ID_SECURITY_QUESTION = "BUNDLE_ID_SECURITY_QUESTION";

    /**
     * Passed as the limit both when the watchdog is woken and each time it is fed after a failed
     * answer.
     */
    private static final long TIME_LENGTH = 300000;

    private WatchDog watchDog;
    /**
     * The leash ignores the value it is given; closing the flow is done by the callback passed to
     * wakeWatchDog.
     */
    private WatchDogLeash handleWatchDogCredBark() {
        return time -> {};
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_auth_security_question, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Putting the watchdog to sleep stops its callback from calling hideAuth after the
        // fragment is gone.
        watchDog.putToSleep();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        watchDog = new WatchDog();
        watchDog.leashWatchDog(handleWatchDogCredBark());
        watchDog.wakeWatchDog(TIME_LENGTH, () -> getActivityNav().hideAuth());

        String securityQuestion = getArguments().getString(BUNDLE_ID_SECURITY_QUESTION);
        TextView securityQuestionTextView = getView().findViewById(R.id.text_view_secret_question);
        securityQuestionTextView.setText(securityQuestion);

        CuaInputBase answerInput = view.findViewById(R.id.cua_input_password);
        answerInput.cuaRequestFocus();
        answerInput.showKeyboard((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));

        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field from the view rather than from the Editable; Continue is enabled
                // only for non-empty text, so emptying the field disables it again.
                String answerInputString = ((CuaInputFilled) getView().findViewById(R.id.cua_input_password)).getText();
                ((CuaButtonSecondaryFilled) getView().findViewById(R.id.security_question_continue)).setEnabled(answerInputString != null && !answerInputString.isEmpty());
            }
        });

        final CuaButtonSecondaryFilled buttonContinue = view.findViewById(R.id.security_question_continue);
        buttonContinue.setEnabled(false);
        buttonContinue.setOnClickListener((View v) -> {

            // getView() returns null once the view is destroyed, so a late click does nothing.
            final View viewSafe = getView();

            if (viewSafe == null) {
                return;
            }

            CuaInputBase passwordInput = viewSafe.findViewById(R.id.cua_input_password);
            String answer = passwordInput.getText();
            // The answer is kept in a local and the field is emptied before the request is sent.
            passwordInput.setText("");

            // The spinner is hidden on the error path and when the success reply lacks
            // NextStepCode; a good reply leaves it showing.
            buttonContinue.showSpinner();

            try {
                // Build our json body for the request.
                JSONObject requestBody = new JSONObject();
                requestBody.put("QuestionId", getArguments().getString(BUNDLE_ID_SECURITY_SEQUENCE));
                requestBody.put("QuestionAnswer", answer);

                OlbData olbData = getDataModel(OlbData.class);

                // Tagging the request with this fragment lets the queue cancel it by that tag.
                VolleySingleton.getInstance().addToRequestQueue(
                        new JsonObjectRequest(
                                Request.Method.POST, olbData.buildOlbUrl(getContext(), R.string.resource_path_fragment_auth_security_question),
                                requestBody,
                                // Handle JSON response:
                                response -> {
                                    try {
                                        // Sleeping the watchdog first keeps it from closing the
                                        // flow while the next step takes over.
                                        watchDog.putToSleep();

                                        // Get next step from our response.
                                        AuthenticateViewModel authVM = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                                        // The view model comes from the activity, so the code is
                                        // shared beyond this fragment.
                                        authVM.setNextStep(response.getString("NextStepCode"));

                                        // If NextStepCode is missing, getString throws before this
                                        // line, so no login event is logged and the spinner is
                                        // hidden in the catch.
                                        Analytics.logEvent(getActivity(), "login", "username", "");
                                    } catch (JSONException e) {
                                        buttonContinue.hideSpinner();
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                },
                                error -> {
                                    buttonContinue.hideSpinner();

                                    NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);

                                    // The body is decoded with the platform default charset and
                                    // must be JSON holding ErrorCode; otherwise the catch below
                                    // records the exception and no dialog or report follows.
                                    String body = new String(networkResponse.data);

                                    try {
                                        JSONObject obj = new JSONObject(body);

                                        String errorCode = obj.getString("ErrorCode");

                                        if (getView() != null) {
                                            CuaInputFilled passwordInput2 = getView().findViewById(R.id.cua_input_password);
                                            // The field was already cleared on click, so this
                                            // drops anything typed while the request was pending.
                                            passwordInput2.setText("");
                                        }

                                        // Feeding the watchdog gives the user the full limit again
                                        // to retry after a failure.
                                        watchDog.feedWatchDog(TIME_LENGTH);

                                        // Check first for a wrong answer
                                        if (errorCode.equals("NFNF123456") || networkResponse.statusCode == 401) {
                                            // Alert dialog to try again.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            // Reached for the specific error code or an HTTP 401;
                                            // the OK button has no listener, so it only closes the
                                            // dialog.
                                            builder.setTitle(getString(R.string.error));
                                            builder.setMessage(getString(R.string.sorry_that_answer_didnt_match_try_again));
                                            builder.setPositiveButton(getString(R.string.action_ok), null);
                                            builder.show();
                                        }
                                        else {
                                            // Any other error is reported with the source label
                                            // OLB, the method and resource path, and the raw
                                            // network response.
                                            new ErrorManager().reportVolleyError(
                                                    getActivity(),
                                                    "OLB",
                                                    String.format("POST %s", getString(R.string.resource_path_fragment_auth_security_question)),
                                                    networkResponse);
                                        }
                                    } catch (JSONException e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                }
                        ) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {

                                // Headers are built for each send: the map from ApiGuardSingleton
                                // for this URL, plus three app headers carrying the OLB API key,
                                // the session token and the user token.
                                OlbData olbData = getDataModel(OlbData.class);

                                AuthenticateViewModel authVM = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);

                                Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(getContext(), R.string.resource_path_fragment_auth_security_question));
                                headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
                                headers.put("CU*Answers-Token", authVM.getSessionToken());
                                headers.put("CU*Answers-User", authVM.getUserToken());

                                return headers;
                            }
                        }
                                .setRetryPolicy(VolleySingleton.getStandardRetryPolicy())
                                .setTag(FragAuthSecurityQuestion.this));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });

        View btnBack = view.findViewById(R.id.btn_back);
        // Back closes the authentication flow through the same hideAuth call as the watchdog
        // timeout.
        btnBack.setOnClickListener((View v) -> getActivityNav().hideAuth());
    }
}
