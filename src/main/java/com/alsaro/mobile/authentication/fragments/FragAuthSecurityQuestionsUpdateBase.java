/*
 * Walks a user through choosing three security questions with answers and sends them to the
 * identity-proofing endpoint. When the view is created, a GET loads the question list. Each
 * Continue press then stores the answer for the current step, moves the QuestionIndex forward and
 * redraws the screen through updateUI, until step three calls submitQuestions. Each step offers
 * its own block of twelve loaded questions, and step three may take a question the user types
 * instead. Continue is enabled only when toggleContinue finds the lengths in range, and subclasses
 * get the server reply through updateSuccessful after the success dialog's OK button.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.InvalidCharacters;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaButtonPrimaryFontFilled;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.CuaInputBase;
import com.alsaro.mobile.customview.CuaInputBorderPrimary;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides a base class for creating or updating security questions
 */
@ContentType(type="UpdateCredentials")
@AuthStyle(fullscreen=true)
public abstract class FragAuthSecurityQuestionsUpdateBase extends FragmentBase
{
    /**
     * Answers in step order, slots 0 to 2, filled by the Continue handler; submitQuestions reads
     * all three, so it must run only after step three has filled the last slot.
     */
    private AnswerPair[] _responses;
    private InvalidCharacters _invalidCharacters;
    /**
     * Current step; it chooses the question block shown, the highlighted progress marker and the
     * slot where Continue stores its answer.
     */
    private QuestionIndex _questionIndex;
    /**
     * Every question from the GET, in response order; step n uses entries 12n to 12n+11, so the
     * three steps need at least 36 entries.
     */
    private ArrayList<QuestionPair> _questions;
    /**
     * Read from the fragment arguments in onViewCreated; true sends the answers with POST, false
     * with PUT, and the error report names the same method.
     */
    private boolean _createSecurityQuestions;

    /**
     * Builds a body of three entries whose Sequence is the slot position 1, 2 or 3, not the chosen
     * question's own sequence, so a custom question's -1 never reaches the server. The spinner
     * shown here is hidden in both the success and the error callback.
     */
    private void submitQuestions()
    {
        try
        {
            getActivityNav().showChildSpinner();

            JSONArray questionArray = new JSONArray();
            for (int i = 0; i < 3; i++)
            {
                JSONObject questionBodyObject = new JSONObject();
                questionBodyObject.put("Sequence", 1 + i);
                questionBodyObject.put("Question", this._responses[i].getQuestion());
                questionBodyObject.put("Answer", this._responses[i].getAnswer());

                questionArray.put(questionBodyObject);
            }

            JSONObject determinantApiBody = new JSONObject();
            determinantApiBody.put("SecurityQuestions", questionArray);

            final OlbData olbData = getDataModel(OlbData.class);

            // The request is tagged with this fragment in the shared Volley queue and uses the
            // standard retry policy.
            VolleySingleton.getInstance().addToRequestQueue(
                    new JsonObjectRequest(_createSecurityQuestions ? Request.Method.POST : Request.Method.PUT,
                        olbData.buildOlbUrl(getContext(), R.string.api_user_identity_proofing),
                        determinantApiBody, jsonObject ->
                        {
                            getActivityNav().hideChildSpinner();

                            AlertDialog.Builder alertDialogOutcome = new AlertDialog.Builder(getActivity());
                            alertDialogOutcome.setTitle(getString(R.string.successful));
                            alertDialogOutcome.setMessage(getString(R.string.user_information_update_successful_no_recreate));
                            // updateSuccessful runs only from the OK button, so the subclass acts
                            // on the reply after the user has seen the success message.
                            alertDialogOutcome.setPositiveButton(getString(R.string.ok), (dialogInterface, i) ->
                                    updateSuccessful(jsonObject));
                            alertDialogOutcome.show();

                        }, error ->
                    {
                        NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
                        ErrorManager errorManager = new ErrorManager();
                        // Rebuilds the method name for the error report, giving for example "PUT "
                        // followed by the endpoint string.
                        String method = _createSecurityQuestions ? "POST" : "PUT";
                        String message = String.format("%s %s", method, getString(R.string.api_user_identity_proofing));
                        errorManager.reportVolleyError(getActivity(), "OLB",
                                message, networkResponse);

                        getActivityNav().hideChildSpinner();
                    })
                    {
                        // Volley asks for headers when the request is sent, so the tokens are read
                        // then, not when the request is built. The guard headers for the URL come
                        // first, and the app key, session token and user token are added to them.
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            OlbData dataModel = getDataModel(OlbData.class);
                            AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);

                            Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().
                                    getOlbHeaders(olbData.buildOlbUrl(getContext(), R.string.api_user_identity_proofing));

                            headers.put("CU*Answers-AppKey", dataModel.getOlbApiKeyString());
                            headers.put("CU*Answers-Token", authenticateViewModel.getSessionToken());
                            headers.put("CU*Answers-User", authenticateViewModel.getUserToken());

                            return headers;
                        }
                    }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(this));
        }
        catch(Exception ex)
        {
            // A JSON or setup failure is recorded, and in that case no request is queued.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Enables Continue only when the answer is 3 to 30 characters, so "ab" (2) disables it and
     * "blue" (4) enables it. On step three, while the custom question input is visible, that
     * question must also be 3 to 100 characters.
     */
    private void toggleContinue()
    {
        final CuaInputBorderPrimary customQuestionInput = getView().findViewById(R.id.customSecurityQuestionInput);
        final CuaInputBorderPrimary answerInput = getView().findViewById(R.id.answerInput);
        final CuaButtonPrimaryFontFilled btnContinue = getView().findViewById(R.id.btnContinue);

        boolean enableContinue = true;
        String answer = answerInput.getText();
        enableContinue &= 3 <= answer.length() && answer.length() <= 30;

        if (_questionIndex == QuestionIndex.QUESTION_THREE && customQuestionInput.getVisibility() == View.VISIBLE)
        {
            String customQuestion = customQuestionInput.getText();
            enableContinue &= 3 <= customQuestion.length() && customQuestion.length() <= 100;
        }

        btnContinue.setEnabled(enableContinue);
    }

    /**
     * Redraws the screen for the current step. The title shows the step as 1 + value, so
     * QUESTION_TWO reads as question 2.
     */
    private void updateUI()
    {
        final TextView questionTitle = getView().findViewById(R.id.questionsTitle);
        questionTitle.setText(String.format(getString(R.string.choose_a_question_format), String.valueOf(1 + _questionIndex.value)));

        // Each step offers its own block of 12 questions
        List<String> questionLines = new ArrayList<>();
        // Takes the step's block of twelve. For value 2 it reads indices 24 to 35, which matches
        // the 24 + position offset the Continue handler uses.
        for(int i = _questionIndex.value * 12; i < (_questionIndex.value * 12) + 12; i++)
        {
            questionLines.add(_questions.get(i).getText());
        }

        Spinner securityQuestionDropdown = getView().findViewById(R.id.securityQuestionDropdown);
        ArrayAdapter<String> dropdownAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_header);
        dropdownAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        dropdownAdapter.addAll(questionLines);
        securityQuestionDropdown.setAdapter(dropdownAdapter);

        final CuaInputBorderPrimary inputAnswer = getView().findViewById(R.id.answerInput);
        // Cleared so the previous step's answer does not carry into the next question.
        inputAnswer.setText("");

        final RelativeLayout questionOneProgress = getView().findViewById(R.id.rlStepOneProgress);
        final RelativeLayout questionTwoProgress = getView().findViewById(R.id.rlStepTwoProgress);
        final RelativeLayout questionThreeProgress = getView().findViewById(R.id.rlStepThreeProgress);
        final CheckBox customQuestionCheckbox = getView().findViewById(R.id.customQuestionCheckbox);
        // Unchecking fires the checkbox listener if the box was checked, which brings back the
        // title and dropdown and hides the custom input before the step is drawn.
        customQuestionCheckbox.setChecked(false);

        // The current step's marker is drawn at full opacity and the others at half, and only step
        // three shows the custom question checkbox.
        switch (_questionIndex)
        {
            case QUESTION_ONE:
                questionOneProgress.setAlpha(1.0f);
                questionTwoProgress.setAlpha(0.5f);
                questionThreeProgress.setAlpha(0.5f);
                customQuestionCheckbox.setVisibility(View.GONE);
                break;
            case QUESTION_TWO:
                questionOneProgress.setAlpha(0.5f);
                questionTwoProgress.setAlpha(1.0f);
                questionThreeProgress.setAlpha(0.5f);
                customQuestionCheckbox.setVisibility(View.GONE);
                break;
            case QUESTION_THREE:
                questionOneProgress.setAlpha(0.5f);
                questionTwoProgress.setAlpha(0.5f);
                questionThreeProgress.setAlpha(1.0f);
                customQuestionCheckbox.setVisibility(View.VISIBLE);

                break;
        }

        // Run after the answer is cleared, so each new step starts with Continue disabled, because
        // an empty answer is under 3 characters.
        toggleContinue();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_frag_auth_identity_proofing_update, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Depends on onViewCreated having created and attached _invalidCharacters.
        _invalidCharacters.detachActivity();
    }

    /**
     * Receives the create or update reply once the user taps OK on the success dialog; the
     * subclass decides where to go next.
     */
    abstract protected void updateSuccessful(JSONObject jsonObject);

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before anything else, because both the submit method and its error report depend on
        // it.
        this._createSecurityQuestions = getArguments().getBoolean("CREATE_SECURITY_QUESTIONS");

        // Stays visible until either callback of the question GET hides it.
        getActivityNav().showChildSpinner();
        this._responses = new AnswerPair[3];
        this._questionIndex = QuestionIndex.QUESTION_ONE;

        // Setup the CU*Header
        final CuaHeader header = view.findViewById(R.id.header);
        header.setCustomAction(v -> getActivityNav().onBackPressed());

        // Setup a listener on the custom question checkbox
        CheckBox customQuestion = view.findViewById(R.id.customQuestionCheckbox);
        // Switches between picking from the dropdown and typing a question. Both the continue
        // check and the step-three handler read the custom input's visibility, so this listener is
        // how the checkbox reaches them.
        customQuestion.setOnCheckedChangeListener((compoundButton, isSet) ->
        {
            View questionLbl = getView().findViewById(R.id.questionsTitle);
            View dropdown = getView().findViewById(R.id.securityQuestionDropdown);
            View customInput = getView().findViewById(R.id.customSecurityQuestionInput);

            if (isSet)
            {
                questionLbl.setVisibility(View.GONE);
                dropdown.setVisibility(View.GONE);
                customInput.setVisibility(View.VISIBLE);
            }
            else
            {
                questionLbl.setVisibility(View.VISIBLE);
                dropdown.setVisibility(View.VISIBLE);
                customInput.setVisibility(View.GONE);
            }

            // Re-run because the custom question's length rule applies only while its input is
            // visible.
            toggleContinue();
        });

        // Setup an API request for the security questions
        final OlbData olbData = getDataModel(OlbData.class);

        // Loads the question list; updateUI runs only after it arrives, because it reads
        // _questions.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET,
                olbData.buildOlbUrl(getContext(), R.string.api_security_questions), null,
                response ->
        {
            try
            {
                this._questions = new ArrayList<>();

                // Each element supplies Sequence and QuestionText. A JSONException stops parsing
                // and skips updateUI, and the spinner is still hidden after it.
                for (int i = 0; i < response.length(); i++)
                {
                    JSONObject jObj = response.getJSONObject(i);
                    int sequence = jObj.getInt("Sequence");
                    String question = jObj.getString("QuestionText");
                    this._questions.add(new QuestionPair(sequence, question));
                }

                updateUI();
            }
            catch(JSONException ex)
            {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

            getActivityNav().hideChildSpinner();

        }, error ->
        {
            NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
            ErrorManager errorManager = new ErrorManager();
            String message = String.format("GET %s", getString(R.string.api_security_questions));
            errorManager.reportVolleyError(getActivity(), "OLB",
                    message, networkResponse);

            getActivityNav().hideChildSpinner();
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                final OlbData dataModel = getDataModel(OlbData.class);
                final AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);

                Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().
                        getOlbHeaders(olbData.buildOlbUrl(getContext(), R.string.api_security_questions));

                headers.put("CU*Answers-AppKey", dataModel.getOlbApiKeyString());
                headers.put("CU*Answers-Token", authenticateViewModel.getSessionToken());
                headers.put("CU*Answers-User", authenticateViewModel.getUserToken());

                return headers;
            }
        };

        VolleySingleton.getInstance().addToRequestQueue(request
                .setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(this));

        // Checks typed text against an allowed-character pattern. After each check,
        // onCompleteAction re-runs toggleContinue, so the button follows every edit.
        this._invalidCharacters = new InvalidCharacters("[a-zA-Z0-9 `!@#$%&*()\\-_=+{};:',<.>/?]+", getString(R.string.account_general_illegal_character))
        {
            @Override
            public void onCompleteAction(boolean valid)
            {
                toggleContinue();
            }
        };

        // Attached here and detached in onDestroy.
        this._invalidCharacters.attachActivity(getActivity());

        // Prevent special characters from being entered
        final CuaInputBorderPrimary cuaAnswerInput = view.findViewById(R.id.answerInput);
        // The same watcher instance serves both the answer and the custom question inputs.
        cuaAnswerInput.getEditText().addTextChangedListener(_invalidCharacters);

        final CuaInputBorderPrimary cuaCustomQuestionInput = view.findViewById(R.id.customSecurityQuestionInput);
        // Titled as question 3 because only step three offers a custom question.
        cuaCustomQuestionInput.setTitle(String.format(getString(R.string.choose_a_question_format), "3"));
        cuaCustomQuestionInput.getEditText().addTextChangedListener(_invalidCharacters);

        // Setup the continue button
        final CuaButtonPrimaryFontFilled btnContinue = view.findViewById(R.id.btnContinue);
        // Stores the answer with the selected question, mapping the spinner position into the
        // step's block. For example, position 3 on step two gives index 12 + 3 = 15.
        btnContinue.setOnClickListener(view1 ->
        {
            Spinner secQuestionDropDown = getView().findViewById(R.id.securityQuestionDropdown);
            final int selectedPosition = secQuestionDropDown.getSelectedItemPosition();
            CuaInputBase answerInput = getView().findViewById(R.id.answerInput);

            switch(_questionIndex)
            {
                case QUESTION_ONE:
                    this._responses[0] = new AnswerPair(answerInput.getText(), this._questions.get(selectedPosition));
                    this._questionIndex = QuestionIndex.QUESTION_TWO;
                    updateUI();
                    break;

                case QUESTION_TWO:
                    this._responses[1] = new AnswerPair(answerInput.getText(), this._questions.get(12 + selectedPosition));
                    this._questionIndex = QuestionIndex.QUESTION_THREE;
                    updateUI();
                    break;

                case QUESTION_THREE:
                    CuaInputBorderPrimary questionOverride = getView().findViewById(R.id.customSecurityQuestionInput);

                    QuestionPair questionPair;
                    // Visibility of the custom input, set by the checkbox, decides the source. A
                    // typed question gets sequence -1 to mark that it is not from the loaded list.
                    if (questionOverride.getVisibility() == View.VISIBLE)
                    {
                        questionPair = new QuestionPair(-1, questionOverride.getText());
                    }
                    else
                    {
                        questionPair = this._questions.get(24 + selectedPosition);
                    }

                    this._responses[2] = new AnswerPair(answerInput.getText(), questionPair);
                    // The index stays at QUESTION_THREE, so another tap rebuilds slot 2 and
                    // submits again.
                    this.submitQuestions();
                    break;
            }
        });
    }

    /**
     * One question, holding the sequence from the response's Sequence field and its text.
     */
    private class QuestionPair
    {
        private int _sequence;
        private String _text;

        public QuestionPair(final int sequence, final String text)
        {
            this._sequence = sequence;
            this._text = text;
        }

        public int getSequence()
        {
            return this._sequence;
        }

        public String getText()
        {
            return this._text;
        }
    }

    /**
     * Links an answer to its question; getQuestion returns the question's text, which
     * submitQuestions sends as the Question field.
     */
    private class AnswerPair
    {
        private String _answer;
        private QuestionPair _question;

        public AnswerPair(final String answer, final QuestionPair question)
        {
            this._answer = answer;
            this._question = question;
        }

        public String getAnswer()
        {
            return this._answer;
        }

        public String getQuestion()
        {
            return this._question.getText();
        }

        public int getSequence() { return this._question.getSequence();}
    }

    /**
     * Zero-based step number. It sets both the displayed number (value + 1) and the block offset
     * (value * 12).
     */
    private enum QuestionIndex
    {
        QUESTION_ONE(0),
        QUESTION_TWO(1),
        QUESTION_THREE(2);

        private final int value;

        QuestionIndex(final int value)
        {
            this.value = value;
        }
    }
}
