/*
 * Shows the enrollment face image kept in the activity's AuthenticateViewModel as a rotated
 * circular preview and offers continue, cancel or retake. Continue uploads the image through
 * DaonProfile.setupDaonProfile, reloads DaonEnrollment and branches on its flags in order:
 * enrolled, re-enrollment required, profile locked, otherwise retake. Tokens are removed after the
 * first three outcomes unless the parent fragment is FragDaonSettingsEnroll. With no stored image,
 * only a dialog that closes the flow is shown.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.alsaro.mobile.fragment.FragmentBase;
import com.qualevik.sdk.face.BitmapTools;

@LogContentView(enabled = false)
@AuthStyle(fullscreen = false)
public class FragDaonFacePreview extends FragmentBase {

    /**
     * Rotated full image decoded in onViewCreated; the continue handler uploads this, not the
     * circular display copy.
     */
    private Bitmap facePreview;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_daon_face_preview, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AuthenticateViewModel model =
                new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);

        // Read from the activity-scoped view model, so the bytes are shared with any fragment of
        // the same activity that uses this model.
        byte[] previewImage = model.getFacePreviewImage();

        // With no image, the buttons are never wired and OK closes the auth flow.
        if(previewImage == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.face_auth_title));
            builder.setMessage(getString(R.string.face_no_preview_message));
            builder.setPositiveButton(getString(R.string.dialog_ok),
                    (dialog, which) -> getActivityNav().hideAuth());
            builder.show();
        }
        else {

            CuaButtonSecondaryFilled button = view.findViewById(R.id.primary_btn_continue);
            // The spinner stays visible until the enrollment reload finishes; the single image is
            // wrapped in a one-element array for setupDaonProfile.
            button.setOnClickListener((view2) -> {
                button.showSpinner();

                byte[][] faceImage = new byte[1][];
                faceImage[0] = Utils.convertBitmapToByteArray(facePreview);

                DaonProfile daonProfile = this.getDataModel(DaonProfile.class);
                // The upload's status code and body are not read; the outcome is judged only by
                // the enrollment data reloaded afterwards.
                daonProfile.setupDaonProfile(getActivity(), 8, faceImage,
                        (httpResponseCode, jsonResponse) -> {

                            DaonEnrollment daonEnrollment = this.getDataModel(DaonEnrollment.class);
                            daonEnrollment.loadData(getActivity(), this, false, (success, loadedModel) -> {

                                // Hidden before branching, so every outcome restores the button.
                                button.hideSpinner();

                                if (daonEnrollment.getFaceEnrolled()) {

                                    // Records 8 as the preferred method, saves it on a new thread
                                    // and resets the enrollment method to 0.
                                    daonEnrollment.setPreferredAuthMethod(8);
                                    new Thread(() -> daonEnrollment.updateDaonEnrollment()).start();

                                    model.setEnrollmentMethod(0); // reset
                                    Fragment fragment = getParentFragment();
                                    // Tokens are removed except when this preview is hosted by
                                    // FragDaonSettingsEnroll; the same rule repeats in the
                                    // re-enrollment and locked branches.
                                    if(! (fragment instanceof FragDaonSettingsEnroll)) {
                                        // not enrolling from settings, so clear the tokens
                                        model.removeTokens();
                                    }

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(getString(R.string.face_enroll_success_title));
                                    builder.setMessage(getString(R.string.face_enroll_success_message));
                                    // OK returns to FragAuthSelector without auto-prompt; the
                                    // fresh ViewModelProvider lookup returns the same
                                    // activity-scoped model as the one above.
                                    builder.setPositiveButton(getString(R.string.dialog_ok), (dialog, which) -> {
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("IGNORE_AUTOPROMPT_BUNDLE_ID", true);
                                        AuthenticateViewModel viewModel =
                                                new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                                        AuthFragRequest request = new AuthFragRequest(FragAuthSelector.class, bundle);
                                        viewModel.setAuthFragRequest(request);
                                    });
                                    builder.show();
                                }
                                else {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                    if (daonEnrollment.getReenrollmentRequired()) {

                                        Fragment fragment = getParentFragment();
                                        if(! (fragment instanceof FragDaonSettingsEnroll)) {
                                            // not enrolling from settings, so clear the tokens
                                            model.removeTokens();
                                        }

                                        builder.setTitle(getString(R.string.face_reenrollment_required_title));
                                        builder.setMessage(getString(R.string.face_reenrollment_required_message));
                                        builder.setPositiveButton(getString(R.string.dialog_ok), (dialog, which) -> getActivityNav().hideAuth());
                                    }
                                    else if (daonEnrollment.getProfileLocked()) {

                                        Fragment fragment = getParentFragment();
                                        if(! (fragment instanceof FragDaonSettingsEnroll)) {
                                            // not enrolling from settings, so clear the tokens
                                            model.removeTokens();
                                        }

                                        builder.setTitle(getString(R.string.face_profile_locked_title));
                                        builder.setMessage(getString(R.string.face_profile_locked_message));
                                        builder.setPositiveButton(getString(R.string.dialog_ok), (dialog, which) -> getActivityNav().hideAuth());
                                    }
                                    else {

                                        // Any other failure offers a retake, which reopens
                                        // FragDaonFaceCaptureRegister with tips hidden and keeps
                                        // the tokens.
                                        builder.setTitle(getString(R.string.face_auth_title));
                                        builder.setMessage(getString(R.string.face_retake_message));
                                        builder.setPositiveButton(getString(R.string.face_retake_button), (dialog, which) -> {
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("SHOW_TIPS", false);
                                            AuthFragRequest request = new AuthFragRequest(FragDaonFaceCaptureRegister.class, bundle);
                                            model.setAuthFragRequest(request);
                                        });
                                    }

                                    builder.show();
                                }

                            });
                        }, this);
            });

            view.findViewById(R.id.primary_btn_cancel).setOnClickListener((view2) -> {
                // Cancel goes back through the activity's navigation rather than closing the auth
                // flow.
                getActivityNav().onBackPressed();
            });

            byte[] bitmapBytes = previewImage;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
            // Decoded and rotated 270 degrees before display and upload, so the preview matches
            // the stored image's orientation.
            facePreview = BitmapTools.rotate(bitmap, 270);

            ImageView photoImageView = view.findViewById(R.id.photoImageView);
            // The circular crop is for display only.
            photoImageView.setImageBitmap(Utils.getCircleBitmap(getActivity(), facePreview));
            // Tapping the photo starts a retake the same way the retake dialog button does.
            photoImageView.setOnClickListener((view2) -> {
                Bundle bundle = new Bundle();
                bundle.putBoolean("SHOW_TIPS", false);
                AuthFragRequest request = new AuthFragRequest(FragDaonFaceCaptureRegister.class, bundle);
                model.setAuthFragRequest(request);
            });
        }

    }
}
