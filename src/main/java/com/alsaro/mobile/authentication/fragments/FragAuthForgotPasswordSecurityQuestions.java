/*
 * Second step of the forgot-password flow: it shows the three security questions passed in as
 * arguments, collects an answer to each, and posts the answers to the server. The questions arrive
 * as JSON text under the argument keys Question1 to Question3, which
 * FragAuthForgotPasswordUsername puts there, and each one's Question field becomes an input title.
 * Three text watchers and the failed-attempt counter share this fragment's fields, and
 * updateContinue combines them to decide whether Continue is enabled. A successful post hands the
 * server's next step to the activity's AuthenticateViewModel, while a 401 counts as a wrong answer
 * and locks Continue on the third one.
 */
package com.alsaro.mobile.authentication.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.customview.CuaButtonPrimaryFontFilled;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.CuaInputBase;
import com.alsaro.mobile.customview.CuaInputBorderPrimary;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentType(type = "UpdateCredentials")
@AuthStyle(fullscreen = true)
public class FragAuthForgotPasswordSecurityQuestions extends FragmentBase {

    /**
     * Set by that input's text watcher; true while the answer field holds at least one character.
     */
    private boolean question_1_done = false;
    private boolean question_2_done = false;
    private boolean question_3_done = false;
    /**
     * Question texts read from the arguments; an empty value after onViewCreated means that
     * question could not be read.
     */
    private String question_1 = "";
    private String question_2 = "";
    private String question_3 = "";
    /**
     * Counts 401 responses to the answer post for this fragment instance; nothing decrements it,
     * so once it reaches 3 Continue can no longer be enabled.
     */
    private int failed_attempt_count = 0;

    // Continue stays disabled after three failed attempts or while any answer is empty
    private void updateContinue(){
        ((CuaButtonPrimaryFontFilled)getView().findViewById(R.id.reset_active)).setEnabled(failed_attempt_count < 3 && question_1_done && question_2_done && question_3_done);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_auth_forgot_password_questions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // All three parses share one try, so a bad first or second argument also leaves the later
        // questions empty; the exception is recorded and the empty check below then shows the
        // warning dialog.
        try {
            question_1 = new JSONObject(getArguments().getString("Question1")).getString("Question");
            question_2 = new JSONObject(getArguments().getString("Question2")).getString("Question");
            question_3 = new JSONObject(getArguments().getString("Question3")).getString("Question");
        }
        catch (JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        ((CuaHeader)view.findViewById(R.id.security_questions_header)).setCustomAction(v -> getActivityNav().onBackPressed());

        CuaInputBase cuaInputBase1 = view.findViewById(R.id.question1);
        CuaInputBase cuaInputBase2 = view.findViewById(R.id.question2);
        CuaInputBase cuaInputBase3 = view.findViewById(R.id.question3);

        // If any question is empty, no titles are set and the user only gets an acknowledgement;
        // the inputs and watchers below are still wired either way.
        if(question_1.isEmpty() || question_2.isEmpty() || question_3.isEmpty()){
            CuaAlertDialog dialog = new CuaAlertDialog(getActivity());

            // OK only dismisses and cancel does nothing extra; both lambdas return null because
            // the dialog's listeners expect a return value.
            dialog.setCenterClickListener(() -> {
                dialog.dismiss();
                return null;
            });

            dialog.setCancelListener(() -> {
                return null;
            });

            dialog.showAcknowledgement("All or some of your security questions could not be retrieved.", "You may not be able to update your password at this time.", getString(R.string.ok_title));

            dialog.setIconVisible(false);
        }
        else {
            cuaInputBase1.setTitle(question_1);
            cuaInputBase2.setTitle(question_2);
            cuaInputBase3.setTitle(question_3);
        }

        // Each watcher refreshes only its own flag and then reuses updateContinue, so clearing any
        // one field disables Continue again.
        cuaInputBase1.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                question_1_done = s.length() > 0;
                updateContinue();
            }
        });

        cuaInputBase2.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                question_2_done = s.length() > 0;
                updateContinue();
            }
        });

        cuaInputBase3.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                question_3_done = s.length() > 0;
                updateContinue();
            }
        });

        // Continue starts disabled because all three answer flags start false; only the watchers
        // can turn it on.
        CuaButtonPrimaryFontFilled tileSearch = view.findViewById(R.id.reset_active);
        tileSearch.setEnabled(false);
        tileSearch.setOnClickListener(view1 -> {

            // The click can arrive after the fragment has left its activity, and the request path
            // needs the activity for the view model, dialogs and error reporting.
            if(getActivity() == null) {
                return;
            }

            try {
                // Hidden again by whichever response callback runs.
                getActivityNav().showChildSpinner();

                // The body is a JSON array of three objects, each shaped like
                // {"QuestionId":1,"QuestionAnswer":"..."}, with ids 1 to 3 following the order of
                // the three inputs.
                JSONArray responseString = new JSONArray();

                JSONObject q1 = new JSONObject();
                q1.put("QuestionId", 1);
                q1.put("QuestionAnswer", ((CuaInputBorderPrimary)getView().findViewById(R.id.question1)).getText());
                responseString.put(q1);

                JSONObject q2 = new JSONObject();
                q2.put("QuestionId", 2);
                q2.put("QuestionAnswer", ((CuaInputBorderPrimary)getView().findViewById(R.id.question2)).getText());
                responseString.put(q2);

                JSONObject q3 = new JSONObject();
                q3.put("QuestionId", 3);
                q3.put("QuestionAnswer", ((CuaInputBorderPrimary)getView().findViewById(R.id.question3)).getText());
                responseString.put(q3);

                OlbData dataModel = getDataModel(OlbData.class);

                // jsonRequest is null because getBody below supplies the array, which a
                // JsonObjectRequest body argument cannot hold; the response is still parsed as a
                // JSON object.
                JsonObjectRequest jsonObjectRequest = (new JsonObjectRequest(Request.Method.POST,
                        dataModel.buildOlbUrl(getContext(), R.string.api_alk_v1_members_current_securityquestions),
                        null,
                        response -> {
                            try {
                                // The spinner is hidden before parsing, so a response without
                                // NextStepCode still clears it and only records the exception.
                                getActivityNav().hideChildSpinner();
                                new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).setNextStep(response.getString("NextStepCode"));
                            } catch (JSONException je) {
                                FirebaseCrashlytics.getInstance().recordException(je);
                            }
                        },
                        error -> {
                            getActivityNav().hideChildSpinner();

                            // Null when the failure carried no HTTP response; that case falls
                            // through to the generic error report.
                            NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);

                            // A 401 is treated as rejected answers and counted; any other outcome
                            // is reported without touching the counter.
                            if(networkResponse != null && networkResponse.statusCode == 401){

                                failed_attempt_count = failed_attempt_count + 1;

                                String title = "";
                                String body = "";

                                // The message grows with the count: for example, a third 401
                                // raises failed_attempt_count from 2 to 3, picks the
                                // three-incorrect texts and calls updateContinue, which now
                                // disables Continue.
                                switch (failed_attempt_count){
                                    case 1:
                                        title = getString(R.string.incorrect_answer_title);
                                        body = getString(R.string.incorrect_answer_body_1);
                                        break;
                                    case 2:
                                        title = getString(R.string.forgot_password_two_incorrect_title);
                                        body = getString(R.string.forgot_password_two_incorrect_body);
                                        break;
                                    case 3:
                                        title = getString(R.string.forgot_password_three_incorrect_title);
                                        body = getString(R.string.forgot_password_three_incorrect_body);
                                        // Needed because Continue is otherwise re-evaluated only
                                        // by the text watchers; from now on it stays off whatever
                                        // is typed.
                                        updateContinue();
                                        break;

                                }

                                CuaAlertDialog dialog = new CuaAlertDialog(getActivity());

                                dialog.setCenterClickListener(() -> {
                                    dialog.dismiss();
                                    return null;
                                });

                                dialog.setCancelListener(() -> {
                                    return null;
                                });

                                dialog.showAcknowledgement(title, body, getString(R.string.ok_title));

                                dialog.setIconVisible(false);

                            }
                            else{
                                // Any other status, or no response at all, goes to the shared
                                // Volley error reporter, labelled with the endpoint's string
                                // resource as the path.
                                ErrorManager errorManager = new ErrorManager();
                                errorManager.reportVolleyError(getActivity(), "OLB", String.format("POST %s", getString(R.string.api_alk_v1_members_current_securityquestions)), networkResponse);
                            }

                        })
                {
                    @Override
                    public byte[] getBody() { return responseString.toString().getBytes(); }
                    // Headers are built when Volley sends the request: the map ApiGuardSingleton
                    // returns for this URL, plus the app key and the session and user tokens that
                    // the username step stored in AuthenticateViewModel.
                    @Override
                    public Map<String,String> getHeaders() throws AuthFailureError {
                        OlbData dataModel = getDataModel(OlbData.class);
                        AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(dataModel.buildOlbUrl(getContext(), R.string.api_alk_v1_members_current_securityquestions));
                        headers.put("CU*Answers-AppKey", dataModel.getOlbApiKeyString());
                        headers.put("CU*Answers-Token", authenticateViewModel.getSessionToken());
                        headers.put("CU*Answers-User", authenticateViewModel.getUserToken());
                        return headers;
                    }
                });

                // The fragment is used as the tag, so Volley can cancel this fragment's requests
                // by tag.
                jsonObjectRequest.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
                jsonObjectRequest.setTag(this);
                VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
            }
            catch (JSONException je){
                FirebaseCrashlytics.getInstance().recordException(je);
            }
        });
    }
}
