/*
 * Builds the face enrollment screen from DaonEnrollment when the view is created, setting its text
 * and choosing one button label and click action from a fixed priority of status flags. Service
 * unavailable, reenrollment and locked states only show an acknowledgement dialog. The
 * not-enrolled state stores method id 8 in the activity-scoped AuthenticateViewModel and asks for
 * FragAuthSelector. The enrolled state asks for FragDaonFaceCaptureVerify. Both of those clicks
 * first pass a blocked-feature check. A more-info button opens a dialog whose left action opens an
 * FAQ page in FragWebform; without enrollment data the login is reset instead.
 */
package com.alsaro.mobile.authentication.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.customview.CuaButtonSecondaryText;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollmentBase;
import com.alsaro.mobile.fragment.FragWebform;
import com.alsaro.mobile.fragment.FragmentBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;

import java.util.Arrays;

@AuthStyle(fullscreen = false) @LogContentView(enabled = false)
public class FragDaonEnrollFace extends FragmentBase {
    /**
     * Face's method id, passed to setEnrollmentMethod before the selector is requested. The
     * fingerprint and voice screens use 4 and 1 as their ids.
     */
    private final int authMethod = 8;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false argument leaves attaching the inflated view to the fragment framework rather
        // than to container.
        return inflater.inflate(R.layout.fragment_test_auth_methods, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The model is read once per view creation. The branches below fix the button's label and
        // action from the flags at that moment and are not re-evaluated if the model changes
        // later.
        DaonEnrollmentBase daonEnrollmentModel = getDataModel(DaonEnrollment.class);

        TextView title = view.findViewById(R.id.fragment_daon_enrollment_title);
        ImageView icon = view.findViewById(R.id.fragment_daon_confirmation_icon);
        TextView description = view.findViewById(R.id.fragment_daon_enrollment_description);
        CuaButtonSecondaryFilled button = view.findViewById(R.id.fragment_daon_enrollment_button_enroll);
        CuaButtonSecondaryText moreInfoButton = view.findViewById(R.id.fragment_daon_enrollment_more_info_button);

        title.setText(R.string.fragment_daon_enrollment_title_face);
        icon.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.daon_enroll_face_icon));
        moreInfoButton.setText(getString(R.string.faq_info_title));

        // The settings wording needs both face and device enrolled. For example, face enrolled
        // true but device enrolled false still gets the plain face description.
        if (daonEnrollmentModel != null) {
            if (daonEnrollmentModel.getFaceEnrolled() && daonEnrollmentModel.getDeviceEnrolledForDaon()) {
                description.setText(R.string.fragment_daon_enrollment_description_face_settings);
            }
            else {
                description.setText(R.string.fragment_daon_enrollment_description_face);
            }
            // Flags are checked in order: service unavailable, reenrollment, locked, then face
            // enrolled. If the service is unavailable and the profile is also locked, the button
            // shows the service failure title.
            if (daonEnrollmentModel.getDaonServiceUnavailable()) {
                button.setText(getString(R.string.frag_daon_enrollment_alert_servicefail_title));
                // In each of the three blocking states the button opens only an acknowledgement
                // dialog and never starts enrollment. Its center action dismisses the dialog and
                // its cancel listener does nothing further.
                button.setOnClickListener(v -> {
                    CuaAlertDialog alert = new CuaAlertDialog(getActivity());
                    alert.setCenterClickListener(() -> {
                        alert.dismiss();
                        return null;
                    });
                    alert.setCancelListener(() -> {
                        return null;
                    });
                    alert.showAcknowledgement(getString(R.string.frag_daon_enrollment_alert_servicefail_title), getString(R.string.frag_daon_enrollment_alert_servicefail_message),
                            getString(R.string.ok));
                    // Every dialog on this screen hides its icon right after being shown.
                    alert.setIconVisible(false);
                });
                moreInfoButton.setOnClickListener(enrollMoreInfo());
            }
            else if (daonEnrollmentModel.getReenrollmentRequired()) {
                button.setText(getString(R.string.frag_daon_enrollment_alert_reenrollment_title));
                button.setOnClickListener(v -> {
                    CuaAlertDialog alert = new CuaAlertDialog(getActivity());
                    alert.setCenterClickListener(() -> {
                        alert.dismiss();
                        return null;
                    });
                    alert.setCancelListener(() -> {
                        return null;
                    });
                    alert.showAcknowledgement(getString(R.string.frag_daon_enrollment_alert_reenrollment_title), getString(R.string.frag_daon_enrollment_alert_reenrollment_message),
                            getString(R.string.ok));
                    alert.setIconVisible(false);
                });
                moreInfoButton.setOnClickListener(enrollMoreInfo());
            }
            else if (daonEnrollmentModel.getProfileLocked()) {
                button.setText(getString(R.string.frag_daon_enrollment_alert_profilelocked_title));
                button.setOnClickListener(v -> {
                    CuaAlertDialog alert = new CuaAlertDialog(getActivity());
                    alert.setCenterClickListener(() -> {
                        alert.dismiss();
                        return null;
                    });
                    alert.setCancelListener(() -> {
                        return null;
                    });
                    alert.showAcknowledgement(getString(R.string.frag_daon_enrollment_alert_profilelocked_title), getString(R.string.frag_daon_enrollment_alert_profilelocked_message),
                            getString(R.string.ok));
                    alert.setIconVisible(false);
                });
                moreInfoButton.setOnClickListener(enrollMoreInfo());
            }
            else {
                // With no blocking flag set, the face enrolled flag decides between starting
                // enrollment and opening verification.
                if (!daonEnrollmentModel.getFaceEnrolled()) {
                    button.setText(getString(R.string.frag_daon_enrollment_button_enroll));
                    button.setOnClickListener( v -> {
                        // *** BLOCKED FEATURE CHECK *** //
                        if (showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_FACE_ENROLLMENT))) {
                            return;
                        }
                        // *** END BLOCKED FEATURE CHECK *** //

                        AuthenticateViewModel authModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                        // The method id is written before the screen request, both on the same
                        // activity-scoped view model.
                        authModel.setEnrollmentMethod(authMethod);
                        authModel.setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, null));
                    });
                    moreInfoButton.setOnClickListener(enrollMoreInfo());
                }
                else {
                    button.setText(getString(R.string.frag_daon_settings_verify_face));
                    button.setOnClickListener(v -> {

                        // *** BLOCKED FEATURE CHECK *** //
                        if (showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_FACE_VERIFICATION))) {
                            return;
                        }
                        // *** END BLOCKED FEATURE CHECK *** //

                        AuthenticateViewModel authModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                        // Verification asks for FragDaonFaceCaptureVerify directly and leaves the
                        // stored enrollment method unchanged.
                        authModel.setAuthFragRequest(new AuthFragRequest(FragDaonFaceCaptureVerify.class, null));
                    });
                    // The enrolled state uses its own info dialog. It matches enrollMoreInfo
                    // except for the verify message and its two button labels.
                    moreInfoButton.setOnClickListener(v -> {
                        CuaAlertDialog alert = new CuaAlertDialog(getActivity());
                        alert.setLeftClickListener(() -> {
                            alert.cancel();
                            Bundle bundle = new Bundle();
                            bundle.putString("CONTENT_TITLE", getResources().getString(R.string.verify_info_button_text));
                            bundle.putString("CONTENT_URL", String.format(getString(R.string.url_faq_login), getString(R.string.login_submit_button), getString(R.string.fragment_auth_pin),
                                    getString(R.string.fragment_auth_use_default), getString(R.string.reset_device_subtitle)));
                            getActivityNav().showScreen(FragWebform.class, R.id.fragment_holder_basic, bundle);
                            return null;
                        });
                        alert.setRightClickListener(() -> {
                            alert.dismiss();
                            return null;
                        });
                        alert.setCancelListener(() -> {
                            return null;
                        });
                        alert.showAlert(getString(R.string.faq_info_title), getString(R.string.faq_info_message_verify), getString(R.string.reset_device_location_faq),
                                getString(R.string.frag_auth_settings_settings));
                        alert.setIconVisible(false);
                    });
                }
            }
        }
        else {
            // no enrollment data, reset the login
            new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).resetLogin(getActivityNav());
        }
    }

    /**
     * Returns a new listener on each call, and each click builds a new dialog. The left action
     * cancels the dialog and opens FragWebform in fragment_holder_basic with a title and a
     * formatted FAQ URL. The right action only dismisses the dialog.
     */
    private View.OnClickListener enrollMoreInfo() {
        return v -> {
            CuaAlertDialog alert = new CuaAlertDialog(getActivity());
            alert.setLeftClickListener(() -> {
                alert.cancel();
                Bundle bundle = new Bundle();
                bundle.putString("CONTENT_TITLE", getResources().getString(R.string.verify_info_button_text));
                // String.format throws if url_faq_login has more placeholders than these four
                // strings, and ignores any extra arguments, so the pattern and this argument list
                // must change together.
                bundle.putString("CONTENT_URL", String.format(getString(R.string.url_faq_login), getString(R.string.login_submit_button), getString(R.string.fragment_auth_pin),
                        getString(R.string.fragment_auth_use_default), getString(R.string.reset_device_subtitle)));
                getActivityNav().showScreen(FragWebform.class, R.id.fragment_holder_basic, bundle);
                return null;
            });
            alert.setRightClickListener(() -> {
                alert.dismiss();
                return null;
            });
            alert.setCancelListener(() -> {
                return null;
            });
            // Unlike the verify dialog, this one shows faq_info_message and labels its buttons
            // with verify_info_button_text and ok.
            alert.showAlert(getString(R.string.faq_info_title), getString(R.string.faq_info_message), getString(R.string.verify_info_button_text), getString(R.string.ok));
            alert.setIconVisible(false);
        };
    }
}
