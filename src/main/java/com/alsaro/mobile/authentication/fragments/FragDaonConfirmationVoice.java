/*
 * Voice variant of the confirmation screen: it gives the base class method id 1 and the voice
 * enrolled check, and sets voice-specific header title, icon and description. It also wires the
 * header action to back navigation.
 */
package com.alsaro.mobile.authentication.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;

@LogContentView(enabled = false)
public class FragDaonConfirmationVoice
    extends FragDaonConfirmationBase {
    @Override
    protected int getAuthID() {
        return 1;
    }

    @Override
    protected boolean isEnrolled(DaonEnrollment daonEnrollment) {
        return daonEnrollment.getVoiceEnrolled();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CuaHeader header = getView().findViewById(R.id.view_header_cuacustom_toolbar);
        header.setTitle(getString(R.string.fragment_daon_confirmation_title_voice));
        // The header's custom action forwards to the activity's onBackPressed, so tapping it acts
        // like the system back button.
        header.setCustomAction(v -> getActivity().onBackPressed());
        ((ImageView) getView().findViewById(R.id.fragment_daon_confirmation_icon)).setImageDrawable(getActivity().getDrawable(R.drawable.daon_enroll_voice_icon_confirmation));
        ((TextView) getView().findViewById(R.id.fragment_daon_confirmation_description)).setText(getString(R.string.fragment_daon_confirmation_description_voice));
    }
}
