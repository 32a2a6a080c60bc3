/*
 * Drives the complex new-password screen. After base setup the description shows the configured
 * minimum and maximum lengths. Each validatePasswords call reads the new-password input and runs a
 * character-class check that also switches four indicator icons on or off. Continue is enabled
 * only when the length is within the inclusive bounds and at least three classes are present.
 */
package com.alsaro.mobile.authentication.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.customview.CuaButtonPrimaryFontFilled;
import com.alsaro.mobile.customview.CuaInputBorderPrimary;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragAuthPasswordComplexUpdate extends FragAuthPasswordBase {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_auth_password_complex_update, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView description = view.findViewById(R.id.password_complex_description);
        // Minimum then maximum fill the format string, and Utils.fromHtml lets the resource text
        // carry markup.
        description.setText(Utils.fromHtml(String.format(getString(R.string.you_must_enter_a_complex_new_password_between_x_y), _minimumPasswordLength, _maximumPasswordLength)));
    }

    @Override
    protected void validatePasswords() {
        CuaInputBorderPrimary mtsInputNewPassword = getView().findViewById(R.id.auth_new_password_input);
        String newPassword = mtsInputNewPassword.getText();

        // Computed into a local first so the icons refresh on every call; as the last operand of
        // && it would be skipped for out-of-range lengths.
        boolean complexValidator = complexPasswordValidator(newPassword);

        CuaButtonPrimaryFontFilled btnContinue = getView().findViewById(R.id.auth_password_continue);
        // Both bounds are inclusive: for a range of 8 to 20, lengths 8 and 20 pass and 7 fails.
        btnContinue.setEnabled(_minimumPasswordLength <= newPassword.length() &&
                newPassword.length() <= _maximumPasswordLength && complexValidator);
    }

    private boolean complexPasswordValidator(String str) {
        // A leading or trailing space fails at once, leaving the icons as the previous call set
        // them.
        if (str.startsWith(" ") || str.endsWith(" "))
            return false;

        int paramCount = 0;

        Pattern p = Pattern.compile("([A-Z])");
        Matcher m = p.matcher(str);
        ImageView imu = getView().findViewById(R.id.image_sf_uppercase);
        // find() succeeds on a match anywhere in the string, and only ASCII A to Z counts here.
        if (m.find()) {
            Drawable checked = getActivity().getDrawable(R.drawable.radio_on);
            imu.setImageDrawable(checked);
            ++paramCount;
        } else {
            Drawable unchecked = getActivity().getDrawable(R.drawable.radio_off);
            imu.setImageDrawable(unchecked);
        }

        p = Pattern.compile("([a-z])");
        m = p.matcher(str);
        ImageView iml = getView().findViewById(R.id.image_lowercase);
        if (m.find()) {
            Drawable checked = getActivity().getDrawable(R.drawable.radio_on);
            iml.setImageDrawable(checked);
            ++paramCount;
        } else {
            Drawable unchecked = getActivity().getDrawable(R.drawable.radio_off);
            iml.setImageDrawable(unchecked);
        }

        p = Pattern.compile("([0-9])");
        m = p.matcher(str);
        ImageView imn = getView().findViewById(R.id.image_number);
        if (m.find()) {
            Drawable checked = getActivity().getDrawable(R.drawable.radio_on);
            imn.setImageDrawable(checked);
            ++paramCount;
        } else {
            Drawable unchecked = getActivity().getDrawable(R.drawable.radio_off);
            imn.setImageDrawable(unchecked);
        }

        // The nested brackets make one class of the listed punctuation; characters outside it,
        // such as a double quote or a space, do not count.
        p = Pattern.compile("([[`!@#$%&*()\\-_=+{};:',<.>/?]+])");
        m = p.matcher(str);
        ImageView ims = getView().findViewById(R.id.image_sf_symbol);
        if (m.find()) {
            Drawable checked = getActivity().getDrawable(R.drawable.radio_on);
            ims.setImageDrawable(checked);
            ++paramCount;
        } else {
            Drawable unchecked = getActivity().getDrawable(R.drawable.radio_off);
            ims.setImageDrawable(unchecked);
        }

        // At least three of the four character classes are required.
        if (paramCount >= 3) {
            return true;
        }

        return false;
    }


}
