/*
 * Verification variant of the send screen: inflates its own layout and sets the title. It never
 * asks to remember the device and reports registration as not allowed.
 */
package com.alsaro.mobile.authentication.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthStyle;

@ContentType(type = "UpdateCredentials")
@AuthStyle(fullscreen = true)
public class FragAuth2faSendVerification extends FragAuth2faSendBase {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_auth_2fa_send_code_verification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.title);
        title.setText(getString(R.string.twofa_identity_verification));
    }

    @Override
    protected boolean registrationAllowed() {
        // Returning false makes FragAuth2faEnter's resend link route back to this verification
        // screen.
        return false;
    }

    @Override
    protected boolean rememberDevice() {
        // Constant false, so a code sent from this screen never leads FragAuth2faEnter to store
        // the confirmation token.
        return false;
    }
}
