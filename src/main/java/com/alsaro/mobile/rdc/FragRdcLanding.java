/*
 * Serves as the RDC entry screen. It highlights navbar button 1 on start and, after the models
 * load, picks which child fragment fills the landing container. The choice comes from RdcData's
 * blocked flag and RdcStatus's enrollment status: register, deposit, pending, rejected or down. An
 * enrolled member who still needs the agreement is sent to FragRdcEula instead. Because
 * allowFailedModels is set, models may be missing; any failure while reading the status falls
 * through to the down view. A banner image and an onboarding intro are shown only on the non-EULA
 * path.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.toolbox.NetworkImageView;
import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.datamanagement.onboarding.Onboarding;
import com.alsaro.mobile.datamanagement.rdc.Accounts;
import com.alsaro.mobile.datamanagement.rdc.BusinessRules;
import com.alsaro.mobile.datamanagement.rdc.RdcData;
import com.alsaro.mobile.datamanagement.rdc.RdcEulaStatus;
import com.alsaro.mobile.datamanagement.rdc.RdcHandoff;
import com.alsaro.mobile.datamanagement.rdc.RdcSession;
import com.alsaro.mobile.datamanagement.rdc.RdcStatus;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.alsaro.mobile.mobilealerts.BlockedFeatureTags;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

@ContentType(type = "RDC")
@RequiredDataModel(
        models = {OlbData.class, MemberInfo.class, Accounts.class, RdcData.class, RdcHandoff.class, RdcSession.class, RdcStatus.class, RdcEulaStatus.class, BusinessRules.class},
        sequentialLoading = true,
        allowFailedModels = true,
        secure = true)
@BlockedFeatureTags(tags = BlockedFeature.RDC_ALL)
public class FragRdcLanding extends FragmentFullBase {

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rdc_landing, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivityNav().selectNavbarButton(1);
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {

        RdcData rdcData = getDataModel(RdcData.class);

        // This commit can be replaced by the second transaction below, which targets the same
        // container, unless the EULA redirect is taken.
        if (rdcData.getEnrollmentType().equalsIgnoreCase("NONE")) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.rdc_landing_pending_deposit_particles, new FragRdcLandingDown());
            ft.commit();
        }
        // determine the type of child view to render from the RDC enrollment status
        RdcStatus rdcJs = getDataModel(RdcStatus.class);
        String enrollStatus;
        // Blocked takes priority over the status. Any exception, such as a null model or a null
        // status string, gives "FAILED". Neither uppercase word matches a switch label, so both
        // reach the default down view.
        try {
            if (rdcData.isRdcBlocked()) {
                enrollStatus = "BLOCKED";
            } else {
                // The status is lowercased so server values like "E" or "Pending" match the
                // lowercase switch labels.
                enrollStatus = rdcJs.getRdcEnrollStatus().toLowerCase();
            }
        } catch (Exception e) {
            enrollStatus = "FAILED";
        }

        // For example, status "E" becomes "e". If isNeedsEula is true, the screen redirects and
        // skips the banner, the child fragment and onboarding.
        if (enrollStatus.equalsIgnoreCase("e") && rdcJs.isNeedsEula()) {
            getActivityNav().showScreen(FragRdcEula.class, R.id.nav_rdc_enroll_eula);
        } else {

            // load appropriate banner image for current EnrollStatus
            NetworkImageView feature_banner_img = getView().findViewById(R.id.rdc_landing_particles_banner_appropriate_for_state);
            String featureBannerImg = rdcData.getFeatureBannerImg();
            // A null or empty URL hides the banner view; otherwise the shared Volley image loader
            // fetches it.
            if (featureBannerImg == null || featureBannerImg.isEmpty()) {
                feature_banner_img.setVisibility(View.GONE);
            } else {
                feature_banner_img.setImageUrl(featureBannerImg, VolleySingleton.getInstance().getImageLoader());
            }

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();

            try {
                // For example, "" leads to Register, "p" or "pending" to Pending, "inactive" to
                // Rejected, and any unlisted value to Down.
                switch (enrollStatus) {
                    case "n":
                    case "u":
                    case "":
                        ft.replace(R.id.rdc_landing_pending_deposit_particles, new FragRdcLandingRegister());
                        break;
                    case "e":
                    case "active":
                        ft.replace(R.id.rdc_landing_pending_deposit_particles, new FragRdcLandingDeposit());
                        break;
                    case "p":
                    case "pending":
                        ft.replace(R.id.rdc_landing_pending_deposit_particles, new FragRdcLandingPending());
                        break;
                    case "inactive":
                    case "rejected":
                        ft.replace(R.id.rdc_landing_pending_deposit_particles, new FragRdcLandingRejected());
                        break;
                    default:
                        ft.replace(R.id.rdc_landing_pending_deposit_particles, new FragRdcLandingDown());
                        break;
                }
                // A failure in the transaction or commit is recorded to Crashlytics and leaves the
                // container with whatever it already holds.
                ft.commit();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // Onboarding is not among the @RequiredDataModel models, so it may be null, and the
            // intro is then skipped.
            Onboarding onboarding = getDataModel(Onboarding.class);
            if (onboarding != null) {
                onboarding.showOnboardingIntro(getActivityNav(), "balloon_rdc");
            }
        }

    }

}
