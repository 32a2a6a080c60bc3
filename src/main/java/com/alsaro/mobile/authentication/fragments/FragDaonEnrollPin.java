/*
 * Shows the PIN sign-in screen by filling a shared two-button layout with a header, a graphic and
 * a registered/not-registered status, then choosing one label and click action for the main button
 * from the DaonEnrollment data model. The flags are checked in a fixed order (service unavailable,
 * re-enrollment required, profile locked, PIN not enrolled), and the first one that is set wins.
 * Only when none is set does the button start PIN sign-in. The three blocked states just explain
 * themselves in a dialog, while registration and sign-in hand the next screen to the
 * activity-scoped AuthenticateViewModel as an AuthFragRequest. When no enrollment data is
 * available, the login flow is reset instead.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.customview.CuaButtonSecondaryText;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollmentBase;
import com.alsaro.mobile.fragment.FragWebform;
import com.alsaro.mobile.fragment.FragmentBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;

import java.util.Arrays;

@AuthStyle(fullscreen = false)
@LogContentView(enabled = false)
public class FragDaonEnrollPin extends FragmentBase {
    /**
     * Enrollment method handed to AuthenticateViewModel when the user chooses to register a PIN;
     * it is static and not final, so every instance of this screen reads the same value.
     */
    private static int authMethod = 2;

    /**
     * Builds a new listener for the link button in every state except signed-up. OK has a null
     * listener, so it only dismisses the dialog. The neutral button opens FragWebform in the nav
     * host with a title and a URL made by filling the url_template format with four string
     * resources in order, so that template must take four string arguments.
     */
    private View.OnClickListener enrollMoreInfo() {
        return  v -> {

            AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
            builder.setTitle(R.string.enroll_pin_info_popup_title);
            builder.setMessage(R.string.enroll_pin_info_popup_message);
            builder.setPositiveButton(getString(R.string.btn_ok), null);
            builder.setNeutralButton(R.string.more_info_button_label, (dialog, which) -> {
                final Bundle contentBundle = new Bundle();
                contentBundle.putString("CONTENT_TITLE", getResources().getString(R.string.more_info_button_label));
                contentBundle.putString("CONTENT_URL",
                        String.format(getString(R.string.url_template),
                                getString(R.string.url_more_info_domain),
                                getString(R.string.url_more_info_path_en),
                                getString(R.string.url_more_info_file),
                                getString(R.string.url_more_info_suffix_en)));
                getActivityNav().showScreen(FragWebform.class, R.id.frag_nav_host, contentBundle);

            });

            builder.show();
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the generic two-tone template; onViewCreated relies on it holding the header,
        // graphic, status text and both buttons under these ids.
        return inflater.inflate(R.layout.frag_template_two_tone_button, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView headerTxT = view.findViewById(R.id.txt_ttb_header);
        final ImageView graphic = view.findViewById(R.id.img_ttb_graphic);
        final TextView enrollStatus = view.findViewById(R.id.txt_enroll_state);
        final CuaButtonSecondaryFilled btnPrimary = view.findViewById(R.id.btn_ttb_apply);
        final CuaButtonSecondaryText btnLink = view.findViewById(R.id.btn_ttb_learn_more);

        headerTxT.setText(R.string.authentication_page_header_pin);
        graphic.setImageDrawable(getActivity().getDrawable(R.drawable.ic_login_pin_enroll_graphic));
        btnLink.setText(getString(R.string.enroll_pin_info_popup_title));

        // getDataModel may give null here; that case skips all button setup and falls through to
        // the login reset at the end.
        final DaonEnrollmentBase daonEnrollment = getDataModel(DaonEnrollment.class);
        if (daonEnrollment != null) {
            int statusText;
            // Registered needs both the device enrollment flag and the PIN flag, while the button
            // chain below looks only at the PIN flag, so a device that is not enrolled but has the
            // PIN flag set shows not registered yet still gets the sign-in button.
            if(daonEnrollment.getDeviceEnrolledForDaon() && daonEnrollment.getPinEnrolled())
            { statusText = R.string.authentication_page_status_registered; }
            else
            { statusText = R.string.authentication_page_status_not_registered; }
            enrollStatus.setText(statusText);

            // Order matters: a profile that is locked and also needs re-enrollment shows the
            // re-enrollment text, because the first matching flag wins and the later ones are
            // never read.
            if (daonEnrollment.getDaonServiceUnavailable() == true) {
                btnPrimary.setText(getString(R.string.enroll_pinenrollbutton_service_unavailable));
                // In the three blocked states the main button never navigates; it only shows an
                // explanatory dialog whose OK button just dismisses it.
                btnPrimary.setOnClickListener(v -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
                    builder.setTitle(R.string.enroll_pinenrollbutton_service_unavailable);
                    builder.setMessage(R.string.enroll_daon_popup_message_SU);
                    builder.setPositiveButton(getString(R.string.btn_ok), null);
                    builder.show();
                });
                btnLink.setOnClickListener(enrollMoreInfo());
            } else if (daonEnrollment.getReenrollmentRequired() == true) {
                btnPrimary.setText(getString(R.string.enroll_pinenrollbutton_reenrollment));
                btnPrimary.setOnClickListener(v -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
                    builder.setTitle(R.string.enroll_pinenrollbutton_reenrollment);
                    builder.setMessage(R.string.enroll_daon_popup_message_RE);
                    builder.setPositiveButton(getString(R.string.btn_ok), null);
                    builder.show();
                });
                btnLink.setOnClickListener(enrollMoreInfo());
            } else if (daonEnrollment.getProfileLocked() == true) {
                btnPrimary.setText(getString(R.string.enroll_pinenrollbutton_locked));
                btnPrimary.setOnClickListener(v -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
                    builder.setTitle(R.string.enroll_pinenrollbutton_locked);
                    builder.setMessage(R.string.enroll_daon_popup_message_locked);
                    builder.setPositiveButton(getString(R.string.btn_ok), null);
                    builder.show();
                });
                btnLink.setOnClickListener(enrollMoreInfo());
            } else if (daonEnrollment.getPinEnrolled() == false) {
                btnPrimary.setText(getString(R.string.enroll_pinenrollbutton_register));
                btnPrimary.setOnClickListener(v -> {
                    // When showBlockingAlerts reports true for the general or PIN-enrollment
                    // blocked feature, the click stops before the view model is touched.
                    if(showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_PIN_ENROLLMENT))) return;

                    final AuthenticateViewModel model = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                    // The method is set before the request for FragAuthSelector, which gets no
                    // arguments; the view model comes from the activity's provider, so the next
                    // screen shares this same instance.
                    model.setEnrollmentMethod(authMethod);
                    model.setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class,null));
                });
                btnLink.setOnClickListener(enrollMoreInfo());
            } else {
                // Final case: no blocking flag and the PIN flag set, so the button signs the user
                // in with the PIN instead of enrolling.
                btnPrimary.setText(getString(R.string.enroll_pinenrollbutton_login_self));
                btnPrimary.setOnClickListener(v -> {
                    // Sign-in checks the PIN verification blocked feature rather than the
                    // enrollment one, then requests FragDaonPin with IS_USER_LOGGING_IN set to
                    // true.
                    if(showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_PIN_VERIFICATION))) return;

                    final Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_USER_LOGGING_IN", true);
                    final AuthenticateViewModel model = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);

                    model.setAuthFragRequest(new AuthFragRequest(FragDaonPin.class, bundle));
                });
                // Once signed up, the link shows the success text, with Close and a Learn more
                // button that opens the same web page as enrollMoreInfo.
                btnLink.setOnClickListener(v -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
                    builder.setTitle(R.string.enroll_pin_info_popup_title);
                    builder.setMessage(R.string.enroll_pin_info_popup_success_message);
                    builder.setPositiveButton(getString(R.string.btn_close), null);
                    builder.setNeutralButton(R.string.learn_more_button_label, (dialog, which) -> {
                        final Bundle contentBundle = new Bundle();
                        contentBundle.putString("CONTENT_TITLE", getResources().getString(R.string.more_info_button_label));
                        contentBundle.putString("CONTENT_URL",
                                String.format(getString(R.string.url_template),
                                        getString(R.string.url_more_info_domain),
                                        getString(R.string.url_more_info_path_en),
                                        getString(R.string.url_more_info_file),
                                        getString(R.string.url_more_info_suffix_en)));
                        getActivityNav().showScreen(FragWebform.class, R.id.frag_nav_host, contentBundle);

                    });

                    builder.show();
                });
            }
        } else {
            // Without enrollment data no state can be chosen, so the activity-scoped view model
            // resets the login through the activity navigator, and both buttons are left without
            // listeners.
            new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class)
                    .resetLogin(getActivityNav());
        }
    }
}
