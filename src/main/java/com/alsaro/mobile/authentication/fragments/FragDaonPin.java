/*
 * Runs a four-digit PIN screen that either creates a PIN (entered twice, then enrolled) or checks
 * an existing one, depending on the IS_USER_LOGGING_IN argument read in onCreateView. Digits go
 * into one hidden EditText; four ImageViews only mirror how many digits are typed, updated by
 * onTextChanged and by the delete handling in onKey. submitPin is reached from the enroll button
 * or the Enter key and chooses its path from mIsUserLoggingIn and mPinCreated. Each path reports
 * back through DaonProfile, DaonEnrollment, DaonAPI and the activity-scoped AuthenticateViewModel,
 * which the fragment asks to show the next auth screen. onViewCreated must run init before
 * setPINListeners, because the listeners are attached to the views init looks up.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.DaonAPI;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.customview.CuaButtonSecondaryOutline;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethod;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description A {@link FragmentBase} that lets the user create or enter a PIN as their
 *              mobile authentication method.
 */
@LogContentView(enabled = false)
@AuthStyle(fullscreen = false)
public class FragDaonPin extends FragmentBase
        implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    // Bundle IDs
    public static final String BUNDLE_ID_IS_USER_LOGGING_IN = "IS_USER_LOGGING_IN"; // Boolean

    // Member vars
    private boolean mPinCreated = false;
    /**
     * Set once from the fragment arguments in onCreateView. True sends submitPin down the
     * verification path; false gives the create-then-confirm path, where mPinCreated tracks
     * whether the first entry is stored.
     */
    private boolean mIsUserLoggingIn = false;
    /**
     * Holds the first entry during creation so the confirmation can be compared with it. It is
     * cleared back to "" with mPinCreated = false whenever the flow restarts at the create step.
     */
    private String mOriginalPin = "";

    // UI member vars
    private ImageView mPinFirstDigitEditText;
    /**
     * These four views are ImageViews despite their names. They never hold text; each only
     * switches between the circle and circle_empty drawables.
     */
    private ImageView mPinSecondDigitEditText;
    private ImageView mPinThirdDigitEditText;
    private ImageView mPinFourthDigitEditText;
    /**
     * Holds the digits that are actually typed and submitted. The circle views are a display of
     * its length only.
     */
    private EditText mHiddenEditText;

    /**
     * Hides the soft keyboard for the given text field.
     *
     * @param editText
     */
    private void hideSoftKeyboard(EditText editText) {
        // Returns quietly when the fragment is detached (no activity) or no field is given, so
        // callbacks arriving late do not fail here.
        if (editText == null || getActivity() == null) return;
        InputMethodManager imm =
                (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                editText.getWindowToken(),
                0);
    }

    /**
     * Initializes the UI member variables.
     *
     * @param v
     */
    private void init(View v) {
        // Must run before setPINListeners, resetPinEntryForm or onTextChanged touch these fields;
        // until then they are null.
        mPinFirstDigitEditText = v.findViewById(R.id.frag_daon_pin_edit_text_pin_digit_one);
        mPinSecondDigitEditText = v.findViewById(R.id.frag_daon_pin_edit_text_pin_digit_two);
        mPinThirdDigitEditText = v.findViewById(R.id.frag_daon_pin_edit_text_pin_digit_three);
        mPinFourthDigitEditText = v.findViewById(R.id.frag_daon_pin_edit_text_pin_digit_four);
        mHiddenEditText = v.findViewById(R.id.frag_daon_pin_edit_text_hidden);
    }

    /**
     * Resets the PIN pad entry form.
     */
    private void resetPinEntryForm() {
        // All four circles are emptied by hand. Clearing the text below fires onTextChanged with
        // length 0, and that branch only empties the first circle, so the others would otherwise
        // keep their filled state.
        mPinFirstDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle_empty));
        mPinSecondDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle_empty));
        mPinThirdDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle_empty));
        mPinFourthDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle_empty));
        mHiddenEditText.setText("");
        // Focus and keyboard come back to the hidden field so the next entry (confirmation or
        // retry) can be typed at once.
        mHiddenEditText.requestFocus();
        showSoftKeyboard(mHiddenEditText);
    }

    /**
     * Assigns the listener for each pin edit text field.
     */
    private void setPINListeners() {
        // The fragment is the single listener for text, focus and key events. A circle gaining
        // focus just reopens the keyboard for the hidden field, and onKey acts only on events
        // whose view id matches the hidden field.
        mHiddenEditText.addTextChangedListener(this);
        mPinFirstDigitEditText.setOnFocusChangeListener(this);
        mPinSecondDigitEditText.setOnFocusChangeListener(this);
        mPinThirdDigitEditText.setOnFocusChangeListener(this);
        mPinFourthDigitEditText.setOnFocusChangeListener(this);
        mHiddenEditText.setOnKeyListener(this);
        mPinFirstDigitEditText.setOnKeyListener(this);
        mPinSecondDigitEditText.setOnKeyListener(this);
        mPinThirdDigitEditText.setOnKeyListener(this);
        mPinFourthDigitEditText.setOnKeyListener(this);
    }

    /**
     * Focuses the given text field and shows the soft keyboard for it.
     *
     * @param editText
     */
    private void showSoftKeyboard(EditText editText) {
        if (editText == null || getActivity() == null) return;
        editText.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even when it was not opened by the user, which the
        // screen needs because the typing target is a hidden field.
        imm.showSoftInput(
                editText,
                InputMethodManager.SHOW_FORCED);
    }

    /**
     * Handles the user entered PIN: creation, confirmation or verification.
     *
     */
    private void submitPin() {
        // First creation step. Example: "1234" typed with neither flag set stores mOriginalPin =
        // "1234", sets mPinCreated and switches the prompt to the confirm text. "12" only shows
        // the length error and leaves the state unchanged.
        if (!mPinCreated && !mIsUserLoggingIn) {
            final String enteredPin = mHiddenEditText.getText().toString();
            if (enteredPin.length() == 4) {
                mOriginalPin = enteredPin;
                mPinCreated = true;
                // Here the prompt is found through the activity, while later callbacks look it up
                // through getView().
                TextView tv = getActivity().findViewById(R.id.frag_daon_pin_prompt);
                tv.setText(getString(R.string.confirm_pin));
                resetPinEntryForm();
            } else {
                AlertDialog.Builder adb =
                        new AlertDialog.Builder(getActivity());
                adb.setTitle(getString(R.string.app_name));
                adb.setMessage(getString(R.string.daon_pin_entry_error_length));
                adb.setPositiveButton(getString(R.string.ok), null);
                adb.show();
            }
        } else {
            // Shared by the confirmation step (mPinCreated true) and login verification. Both
            // refuse anything other than exactly four characters before doing any work.
            final String enteredPin = mHiddenEditText.getText().toString();
            if (enteredPin.length() != 4) {
                AlertDialog.Builder adb =
                        new AlertDialog.Builder(getActivity());
                adb.setTitle(getString(R.string.app_name));
                adb.setMessage(getString(R.string.daon_pin_entry_error_length));
                adb.setPositiveButton(getString(R.string.ok), null);
                adb.show();
                return;
            }

            if (!mIsUserLoggingIn) {
                // A mismatch does not just let the user retry the confirmation. Pressing OK clears
                // the stored PIN and returns to the create prompt, so both entries must be typed
                // again.
                if (!enteredPin.equals(mOriginalPin)) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                    adb.setTitle(getString(R.string.app_name));
                    adb.setMessage(getString(R.string.daon_pin_entry_error));
                    adb.setPositiveButton(
                            getString(R.string.ok),
                            (dialogInterface, i) -> {
                                mPinCreated = false;
                                mOriginalPin = "";
                                if (getView() != null) {
                                    TextView tv = getView().findViewById(R.id.frag_daon_pin_prompt);
                                    tv.setText(getString(R.string.create_pin_title));
                                }
                                resetPinEntryForm();
                            });
                    adb.show();
                } else {
                    // The profile setup takes the PIN as a one-element array of byte arrays.
                    // getBytes() encodes with the platform default charset.
                    byte[][] daonPinArg = new byte[1][];
                    daonPinArg[0] = enteredPin.getBytes();

                    // Setup Daon Profile, which will enable PIN as an authentication method
                    CuaButtonSecondaryFilled spinnerButton =
                            getView().findViewById(R.id.frag_daon_pin_button_enroll);
                    // The spinner stays on through both the profile setup and the enrollment
                    // reload and is hidden only in the innermost callback. The setup callback does
                    // not look at its status or message and always goes on to reload the
                    // enrollment.
                    spinnerButton.showSpinner();
                    final DaonProfile daonProfile = getDataModel(DaonProfile.class);
                    daonProfile.setupDaonProfile(
                            getActivity(),
                            2,
                            daonPinArg,
                            (status, errorMessage) -> {
                                // The updated profile is put into the activity-scoped AppViewModel
                                // so other screens read the same instance.
                                ViewModelProvider vmp =
                                        new ViewModelProvider(getActivity());
                                vmp.get(AppViewModel.class)
                                        .putDataModel(daonProfile);

                                final DaonEnrollment daonEnrollment =
                                        getDataModel(DaonEnrollment.class);
                                daonEnrollment.loadData(
                                        getActivity(),
                                        this,
                                        false,
                                        (loadStatus, loadErrorMessage) -> {
                                            spinnerButton.hideSpinner();
                                            ViewModelProvider vmp2 =
                                                    new ViewModelProvider(getActivity());
                                            vmp2.get(AppViewModel.class)
                                                    .putDataModel(daonEnrollment);

                                            // Success is judged by the reloaded enrollment
                                            // reporting a PIN enrolled, not by the setup result.
                                            if (daonEnrollment.getPinEnrolled()) {
                                                daonEnrollment.setPreferredAuthMethod(2);
                                                // The enrollment update runs on a new background
                                                // thread and is not waited for; the success dialog
                                                // is shown straight away.
                                                new Thread(daonEnrollment::updateDaonEnrollment).start();
                                                ViewModelProvider vmp3 =
                                                        new ViewModelProvider(getActivity());
                                                AuthenticateViewModel avm =
                                                        vmp3.get(AuthenticateViewModel.class);
                                                avm.setEnrollmentMethod(0);
                                                // Tokens are removed only when neither the parent
                                                // nor the grandparent fragment is a
                                                // FragDaonSettingsEnroll. The same check guards
                                                // token removal in the reenrollment and locked
                                                // branches below.
                                                if (!(getParentFragment() instanceof FragDaonSettingsEnroll) &&
                                                        !(getParentFragment().getParentFragment() instanceof FragDaonSettingsEnroll))
                                                    avm.removeTokens();
                                                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                                                adb.setTitle(getString(R.string.success));
                                                adb.setMessage(getString(R.string.daon_enrollment_success_message));
                                                // Dismissing success hides the keyboard and asks the
                                                // view model for FragAuthSelector, with
                                                // IGNORE_AUTOPROMPT_BUNDLE_ID set to true in its
                                                // bundle.
                                                adb.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                                                    InputMethodManager imm =
                                                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                                    Bundle authBundle = new Bundle();
                                                    authBundle.putBoolean("IGNORE_AUTOPROMPT_BUNDLE_ID", true);
                                                    avm.setAuthFragRequest(
                                                            new AuthFragRequest(
                                                                    FragAuthSelector.class,
                                                                    authBundle));
                                                });
                                                adb.show();
                                            } else {
                                                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                                                // Failure reasons are tested in order: reenrollment
                                                // required first, then profile locked, then a
                                                // generic failure. Only the generic case keeps the
                                                // user on this screen.
                                                if (daonProfile.getReenrollmentRequired()) {
                                                    if (!(getParentFragment() instanceof FragDaonSettingsEnroll) &&
                                                            !(getParentFragment().getParentFragment() instanceof FragDaonSettingsEnroll)) {
                                                        ViewModelProvider vmp3 =
                                                                new ViewModelProvider(getActivity());
                                                        AuthenticateViewModel avm =
                                                                vmp3.get(AuthenticateViewModel.class);
                                                        avm.removeTokens();
                                                    }
                                                    adb.setTitle(getString(R.string.daon_reenrollment_required_title));
                                                    adb.setMessage(getString(R.string.daon_reenrollment_required_message));
                                                    adb.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                                                        // For reenrollment and locked profiles, OK closes
                                                        // the auth UI through the activity navigation
                                                        // instead of offering another attempt.
                                                        getActivityNav().hideAuth();
                                                    });
                                                } else if (daonProfile.getProfileLocked()) {
                                                    if (!(getParentFragment() instanceof FragDaonSettingsEnroll) &&
                                                            !(getParentFragment().getParentFragment() instanceof FragDaonSettingsEnroll)) {
                                                        ViewModelProvider vmp3 =
                                                                new ViewModelProvider(getActivity());
                                                        AuthenticateViewModel avm =
                                                                vmp3.get(AuthenticateViewModel.class);
                                                        avm.removeTokens();
                                                    }
                                                    adb.setTitle(getString(R.string.daon_profile_locked_title));
                                                    adb.setMessage(getString(R.string.daon_profile_locked_message));
                                                    adb.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                                                        getActivityNav().hideAuth();
                                                    });
                                                } else {
                                                    adb.setTitle(getString(R.string.error));
                                                    adb.setMessage(getString(R.string.daon_enrollment_failed_message));
                                                    adb.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                                                        // A generic enrollment failure restarts creation
                                                        // from the first entry, the same as a confirmation
                                                        // mismatch.
                                                        mPinCreated = false;
                                                        mOriginalPin = "";
                                                        TextView tv = getView().findViewById(R.id.frag_daon_pin_prompt);
                                                        tv.setText(getString(R.string.create_pin_title));
                                                        resetPinEntryForm();
                                                    });
                                                }
                                                // One show call serves all three failure dialogs
                                                // built above.
                                                adb.show();
                                            }
                                        });
                            },
                            this);
                }
            } else {
                // Verification path. The enrollment method is reset to 0 before the request and
                // set again on success when no agreement is needed.
                final AuthenticateViewModel avm = new ViewModelProvider(getActivity())
                        .get(AuthenticateViewModel.class);
                avm.setEnrollmentMethod(0);

                CuaButtonSecondaryFilled spinnerButton =
                        getView().findViewById(R.id.frag_daon_pin_button_enroll);
                spinnerButton.showSpinner();
                // Unlike enrollment, verification takes the PIN bytes directly rather than wrapped
                // in an array.
                DaonAPI.verifyIdentity(
                        getActivity(),
                        2,
                        enteredPin.getBytes(),
                        (status, errorMessage) -> {
                            spinnerButton.hideSpinner();
                            // Only status 200 counts as success; any other status goes to the
                            // error handling below.
                            if (status == 200) {
                                /* DAON verification via PIN successful */
                                final CuSpecificAuthMethod authMethod =
                                        getDataModel(CuSpecificAuthMethod.class);
                                // If the user agreement is required, the next screen is
                                // FragDaonEula with ENROLLMENT_ID 2 and IS_ENROLLING false.
                                // Otherwise the preferred method is recorded in the background and
                                // the view model gets DaonAPI's next step.
                                if (authMethod.isUserAgreementRequired()) {
                                    final Bundle bundle = new Bundle();
                                    bundle.putInt(
                                            "ENROLLMENT_ID",
                                            2);
                                    bundle.putBoolean(
                                            "IS_ENROLLING",
                                            false);
                                    avm.setAuthFragRequest(
                                            new AuthFragRequest(
                                                    FragDaonEula.class,
                                                    bundle));
                                } else {
                                    avm.setEnrollmentMethod(0);
                                    DaonEnrollment daonEnrollment = getDataModel(DaonEnrollment.class);
                                    daonEnrollment.setPreferredAuthMethod(2);
                                    new Thread(daonEnrollment::updateDaonEnrollment).start();
                                    avm.setNextStep(DaonAPI.getNextStep());
                                }

                                // Hide the soft keyboard once verification succeeded
                                hideSoftKeyboard(mHiddenEditText);
                            } else {
                                /* Unable to verify the user with PIN entered (DAON error) */
                                try {
                                    // A non-null error message is parsed as JSON. An ErrorCode of
                                    // "DA-741" marks the enrollment as needing reenrollment and
                                    // "DA-746" marks it locked; both save in the background and
                                    // return to FragAuthSelector with no bundle. Other codes
                                    // change no state here.
                                    if (errorMessage != null) {
                                        final JSONObject json = new JSONObject(errorMessage);
                                        if (json.has("ErrorCode")) {
                                            final String errorCode = json.getString("ErrorCode");
                                            if (errorCode.equals("DA-741")) {
                                                DaonEnrollment daonEnrollment =
                                                        getDataModel(DaonEnrollment.class);
                                                daonEnrollment.setReenrollmentRequired(true);
                                                new Thread(daonEnrollment::updateDaonEnrollment).start();
                                                avm.setAuthFragRequest(
                                                        new AuthFragRequest(FragAuthSelector.class, null));
                                            } else if (errorCode.equals("DA-746")) {
                                                DaonEnrollment daonEnrollment =
                                                        getDataModel(DaonEnrollment.class);
                                                daonEnrollment.setProfileLocked(true);
                                                new Thread(daonEnrollment::updateDaonEnrollment).start();
                                                avm.setAuthFragRequest(
                                                        new AuthFragRequest(FragAuthSelector.class, null));
                                            }
                                        }
                                    }
                                } catch (JSONException jsonException) {
                                    // Unparseable error text is only recorded to Crashlytics. The
                                    // user still gets the form reset below.
                                    FirebaseCrashlytics.getInstance().recordException(jsonException);
                                }

                                // The generic error dialog appears only when there is no error
                                // message at all. A non-null message, whatever its code, shows no
                                // dialog.
                                if (errorMessage == null) {
                                    AlertDialog.Builder adb =
                                            new AlertDialog.Builder(getActivity());
                                    adb.setTitle(getString(R.string.daon_entry_error_title));
                                    adb.setMessage(getString(R.string.daon_entry_error_message));
                                    adb.setPositiveButton(getString(R.string.daon_entry_error_ok), null);
                                    adb.show();
                                }

                                // The form is cleared on every failed verification, including the
                                // DA-741 and DA-746 cases that have already asked to navigate
                                // away.
                                resetPinEntryForm();
                            }
                        },
                        this);
            }
        }
    }

    //-----------------------//
    //  TextWatcher methods  //
    //-----------------------//

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Circles follow the current text length. Each branch fills the circle for the newest
        // digit and empties every later one; for example, reaching length 2 fills the second
        // circle and empties the third and fourth. Length 0 only empties the first, and lengths
        // above 4 change nothing.
        if (text.length() == 0) {
            mPinFirstDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle_empty));
        } else if (text.length() == 1) {
            mPinFirstDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle));
            mPinSecondDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle_empty));
            mPinThirdDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle_empty));
            mPinFourthDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle_empty));
        } else if (text.length() == 2) {
            mPinSecondDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle));
            mPinThirdDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle_empty));
            mPinFourthDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle_empty));
        } else if (text.length() == 3) {
            mPinThirdDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle));
            mPinFourthDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle_empty));
        } else if (text.length() == 4) {
            mPinFourthDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle));
        }
    }

    //---------------------//
    //  Override methods   //
    //---------------------//

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The arguments are read here so that mIsUserLoggingIn is set before onViewCreated picks
        // the prompt text.
        final Bundle arguments = getArguments();

        // Read the bundle arguments into the member variables of this class
        mIsUserLoggingIn = arguments.getBoolean(BUNDLE_ID_IS_USER_LOGGING_IN);

        return inflater.inflate(
                R.layout.frag_daon_pin,
                container,
                false);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only gaining focus (true) acts. Any circle that takes focus hands the keyboard back to
        // the hidden field.
        if (b) {
            showSoftKeyboard(mHiddenEditText);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down events are handled; key-up returns false so it is not consumed.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        // Keys reaching the circle views fall through to false, so only the hidden field's Delete
        // and Enter are taken over.
        if (view.getId() == mHiddenEditText.getId()) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Delete empties the circle for the last digit, then trims the text by hand.
                // Example: "123" empties the third circle and becomes "12"; onTextChanged then
                // sees length 2 and refills the second. Returning true stops the EditText from
                // deleting a second character on its own.
                if (mHiddenEditText.getText().length() == 4) {
                    mPinFourthDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle_empty));
                } else if (mHiddenEditText.getText().length() == 3) {
                    mPinThirdDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle_empty));
                } else if (mHiddenEditText.getText().length() == 2) {
                    mPinSecondDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle_empty));
                } else if (mHiddenEditText.getText().length() == 1) {
                    mPinFirstDigitEditText.setImageDrawable(getActivity().getDrawable(R.drawable.circle_empty));
                }

                if (mHiddenEditText.length() > 0) {
                    mHiddenEditText.setText(
                            mHiddenEditText.getText().subSequence(0, mHiddenEditText.length() - 1));
                    // The cursor is moved to the end so the next digit is appended rather than
                    // inserted.
                    mHiddenEditText.setSelection(mHiddenEditText.getText().toString().length());
                }
                return true;
            }

            // Enter submits exactly like the enroll button.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                submitPin();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up before listeners are attached; swapping these calls would attach
        // listeners to null fields.
        init(view);
        setPINListeners();

        mHiddenEditText.requestFocus();
        showSoftKeyboard(mHiddenEditText);

        // In verification mode the prompt is replaced; otherwise the layout's own prompt text
        // stays.
        if (mIsUserLoggingIn) {
            final TextView tv = view.findViewById(R.id.frag_daon_pin_prompt);
            tv.setText(getString(R.string.pin_verification_prompt));
        }

        final CuaButtonSecondaryFilled buttonEnroll = view.findViewById(R.id.frag_daon_pin_button_enroll);
        buttonEnroll.setOnClickListener(v -> {
            submitPin();
        });
        final CuaButtonSecondaryOutline buttonCancel = view.findViewById(R.id.frag_daon_pin_button_cancel);
        // Cancel hides the keyboard and asks for FragAuthSelector with autoprompt ignored. The
        // stored PIN state is left as it is.
        buttonCancel.setOnClickListener(v -> {
            if (v != null) {
                InputMethodManager imm =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            ViewModelProvider vmp =
                    new ViewModelProvider(getActivity());
            final AuthenticateViewModel avm =
                    vmp.get(AuthenticateViewModel.class);
            Bundle authBundle = new Bundle();
            authBundle.putBoolean("IGNORE_AUTOPROMPT_BUNDLE_ID", true);
            avm.setAuthFragRequest(
                    new AuthFragRequest(
                            FragAuthSelector.class,
                            authBundle));
        });
    }

}
