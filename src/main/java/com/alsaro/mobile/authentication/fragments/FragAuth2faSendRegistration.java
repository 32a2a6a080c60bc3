/*
 * Registration variant of the send screen: inflates its own layout, sets the title, takes
 * remember-device from a checkbox and allows registration.
 */
package com.alsaro.mobile.authentication.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthStyle;

@ContentType(type = "UpdateCredentials")
@AuthStyle(fullscreen = true)
public class FragAuth2faSendRegistration extends FragAuth2faSendBase {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_auth_2fa_send_code_registration, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.title);
        title.setText(getString(R.string.twofa_identity_verification));
    }

    @Override
    protected boolean rememberDevice() {
        // Read when the send succeeds, from the checkbox in this fragment's layout.
        return ((CheckBox)this.getView().findViewById(R.id.remember_device)).isChecked();
    }

    @Override
    protected boolean registrationAllowed() {
        // Returning true makes FragAuth2faEnter's resend link route back to this registration
        // screen.
        return true;
    }
}
