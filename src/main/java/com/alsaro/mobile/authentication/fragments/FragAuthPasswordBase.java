/*
 * Shared base for screens that set a new password: it wires the header's back action, a help
 * dialog on valid characters, a character check on the new-password input, and a Continue button
 * that submits the password through CuFeature. Subclasses supply validatePasswords, which runs
 * after every character check and can use the minimum and maximum lengths read from CuFeature.
 * After a successful update, the dialog's OK either ends the forgot-password flow with a RESET
 * step or passes the server's next step to AuthenticateViewModel.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.InvalidCharacters;
import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaButtonPrimaryFontFilled;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.CuaInputBorderPrimary;
import com.alsaro.mobile.datamanagement.cufeature.CuFeature;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;

@ContentType(type = "UpdateCredentials")
@AuthStyle(fullscreen = true)
public abstract class FragAuthPasswordBase extends FragmentBase {

    /**
     * Created in onViewCreated and released in onDestroy, so onDestroy relies on onViewCreated
     * having run.
     */
    private InvalidCharacters _invalidCharacters;
    /**
     * Loaded from CuFeature in each onViewCreated so subclasses can check password length in
     * validatePasswords.
     */
    protected int _minimumPasswordLength;
    protected int _maximumPasswordLength;

    @Override
    public void onDestroy() {
        super.onDestroy();

        _invalidCharacters.detachActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CuFeature cuFeature = getDataModel(CuFeature.class);
        _minimumPasswordLength = cuFeature.getMinPasswordLength();
        _maximumPasswordLength = cuFeature.getMaxPasswordLength();

        CuaHeader header = view.findViewById(R.id.auth_password_header);

        header.setCustomAction(v -> getActivityNav().onBackPressed());

        view.findViewById(R.id.auth_password_help_button).setOnClickListener(view1 -> {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getActivity());

            alertDialog.setTitle(this.getString(R.string.valid_characters_title));
            alertDialog.setMessage(this.getString(R.string.password_modal_body));

            alertDialog.setPositiveButton(this.getString(R.string.ok_button), null);
            alertDialog.show();
        });

        // Characters allowed in a password
        String regexPattern = "[a-zA-Z0-9 `!@#$%&*()\\-_=+{};:',<.>/?]+";

        // The pattern means one or more ASCII letters, digits, spaces or listed symbols, with \\-
        // standing for a literal hyphen; so "Pass word1!" fits, while é or a caret does not.
        // Whatever the check's result, onCompleteAction hands over to validatePasswords.
        _invalidCharacters = new InvalidCharacters(regexPattern, getString(R.string.password_modal_body)) {
            @Override
            public void onCompleteAction(boolean valid) {
                validatePasswords();
            }
        };
        // The activity is attached before the watcher goes on the input; onDestroy detaches it
        // again.
        _invalidCharacters.attachActivity(getActivity());
        CuaInputBorderPrimary cuaInputParent = view.findViewById(R.id.auth_new_password_input);
        cuaInputParent.getEditText().addTextChangedListener(_invalidCharacters);

        CuaButtonPrimaryFontFilled button = view.findViewById(R.id.auth_password_continue);

        button.setOnClickListener(view1 -> {

            // Disabled at once so a second tap cannot start another update while one is running.
            button.setEnabled(false);

            getActivityNav().showChildSpinner();

            try {

                CuFeature feature = getDataModel(CuFeature.class);

                // The callback receives the HTTP status and the next step code to continue with.
                feature.updatePassword(getActivityNav(), ((CuaInputBorderPrimary)getView().findViewById(R.id.auth_new_password_input)).getText(), this, (statusCode, nextStep) -> {
                    getActivityNav().hideChildSpinner();

                    // Only 200 counts as success, and the step change waits until the user taps
                    // OK.
                    if(statusCode == 200) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getActivity());

                        alertDialog.setTitle(this.getString(R.string.pop_up_success));
                        alertDialog.setMessage(this.getString(R.string.update_password_success));

                        alertDialog.setPositiveButton(this.getString(R.string.ok_button), (dialogInterface, i) -> {
                            AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                            // Set by FragAuthForgotPasswordUsername: that path drops its tokens,
                            // clears the flag so later updates take the normal path, closes the
                            // auth screens and signals RESET.
                            if (authenticateViewModel.isForgotPasswordSelected())
                            {
                                authenticateViewModel.removeTokens();
                                authenticateViewModel.setForgotPasswordSelected(false);
                                getActivityNav().hideAuth();
                                authenticateViewModel.setNextStep("RESET");
                            }
                            else {
                                authenticateViewModel.setNextStep(nextStep);
                            }
                        });
                        alertDialog.show();
                    }
                    else {
                        // On any other status Continue stays disabled and the new password is
                        // cleared, so it must be typed again.
                        CuaButtonPrimaryFontFilled continueButton = FragAuthPasswordBase.this.getView().findViewById(R.id.auth_password_continue);
                        continueButton.setEnabled(false);
                        CuaInputBorderPrimary newPassword = getView().findViewById(R.id.auth_new_password_input);
                        newPassword.setText("");
                    }
                });
            }
            catch (JSONException je){
                // The update could not be started, so the spinner is hidden here rather than in
                // the callback.
                getActivityNav().hideChildSpinner();
                FirebaseCrashlytics.getInstance().recordException(je);
            }

        });
    }

    /**
     * Called after every character check on the new-password input; each subclass supplies its own
     * checks and can use _minimumPasswordLength and _maximumPasswordLength.
     */
    protected abstract void validatePasswords();
}
