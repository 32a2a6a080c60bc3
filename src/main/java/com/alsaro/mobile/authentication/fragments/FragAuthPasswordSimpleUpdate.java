/*
 * Drives the simple new-password screen, which has no character-class rules. After base setup it
 * sets the header and a description carrying the configured minimum and maximum lengths.
 * validatePasswords enables Continue only for a new password within those inclusive bounds and
 * without a leading or trailing space.
 */
package com.alsaro.mobile.authentication.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.customview.CuaButtonPrimaryFontFilled;
import com.alsaro.mobile.customview.CuaInputBorderPrimary;

public class FragAuthPasswordSimpleUpdate extends FragAuthPasswordBase {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_auth_password_simple_update, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView header = view.findViewById(R.id.text_view_header);
        header.setText(Utils.fromHtml(getString(R.string.minimum_password_length_of_6_characters)));

        TextView description = view.findViewById(R.id.password_simple_description);
        // Unlike the header, this text is formatted with the bounds and is not passed through
        // fromHtml.
        description.setText(String.format(getString(R.string.you_must_enter_a_new_password_between_x_y), _minimumPasswordLength, _maximumPasswordLength));
    }

    @Override
    protected void validatePasswords() {
        CuaInputBorderPrimary mtsInputNewPassword = getView().findViewById(R.id.auth_new_password_input);
        String newPassword = mtsInputNewPassword.getText();

        final CuaButtonPrimaryFontFilled btnContinue = getView().findViewById(R.id.auth_password_continue);

        // Only the ends are checked: a password starting with a space is rejected whatever its
        // length, while one with a space in the middle can still pass.
        if (newPassword.startsWith(" ") ||
            newPassword.endsWith(" ")) {
            btnContinue.setEnabled(false);
        } else {
            // Inclusive: with bounds 8 and 20, lengths 8 and 20 enable Continue and 7 does not.
            btnContinue.setEnabled(_minimumPasswordLength <= newPassword.length() &&
                    newPassword.length() <= _maximumPasswordLength);
        }
    }


}
