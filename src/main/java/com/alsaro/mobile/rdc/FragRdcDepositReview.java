/*
 * Runs the deposit review screen. Once the required data models have loaded, it fills the amount
 * and account rows from the activity-scoped RdcViewModel and sets a tip from the RDC tips JSON. It
 * also wires an edit button back to the landing screen and a submit button that runs the deposit.
 * On submit it locks orientation, shows a spinner overlay and calls depositCheck. The deposit ends
 * in one of four callbacks. Each one first swaps the spinner for a FragEmpty overlay, then reports
 * an error, shows a rejection dialog or moves to the submitted screen. Back is refused while the
 * view model says a deposit is in process.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.customview.CuaButtonSecondaryOutline;
import com.alsaro.mobile.customview.CuaRowText;
import com.alsaro.mobile.customview.OverlaySpinner;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.rdc.Accounts;
import com.alsaro.mobile.datamanagement.rdc.BusinessRules;
import com.alsaro.mobile.datamanagement.rdc.DepositHistory;
import com.alsaro.mobile.datamanagement.rdc.RdcData;
import com.alsaro.mobile.datamanagement.rdc.RdcEulaStatus;
import com.alsaro.mobile.datamanagement.rdc.RdcHandoff;
import com.alsaro.mobile.datamanagement.rdc.RdcSession;
import com.alsaro.mobile.datamanagement.rdc.RdcStatus;
import com.alsaro.mobile.fragment.FragEmpty;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONObject;

@ContentType(type = "RDC")
@RequiredDataModel(
        models = {MemberInfo.class, Accounts.class, RdcData.class, RdcHandoff.class, RdcSession.class, RdcStatus.class, RdcEulaStatus.class, BusinessRules.class},
        sequentialLoading = true,
        secure = true)
public class FragRdcDepositReview extends FragmentFullBase {

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rdc_deposit_review, container, false);
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {

        // The view model is scoped to the activity, so this is the same instance
        // FragRdcDepositSubmitted reads _amount, _status and _accountDesc from later in the flow.
        RdcViewModel vm = new ViewModelProvider(getActivity()).get(RdcViewModel.class);

        CuaRowText amountCuaRowText = getView().findViewById(R.id.deposit_review_amount);
        amountCuaRowText.setInfo(vm._amount);

        CuaRowText accountCuaRowText = getView().findViewById(R.id.deposit_review_account);
        accountCuaRowText.setInfo(vm._accountDesc);

        // Any failure here is recorded to Crashlytics and the tip view keeps its layout text. That
        // includes a null model, a missing "tips" key or an array with fewer than two entries.
        try {
            RdcData data = getDataModel(RdcData.class);
            JSONObject obj = data.getRdcTipsJSON();
            JSONArray tipsArray = obj.getJSONArray("tips");
            TextView tips = getView().findViewById(R.id.textView_rdcDepositReview_someTips);
            // Index 1 selects the second tip; the submitted screen shows index 2.
            tips.setText(tipsArray.getString(1));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        CuaButtonSecondaryOutline editBtn = getView().findViewById(R.id.deposit_button_edit);
        editBtn.setOnClickListener(view -> {
            showScreen(FragRdcLanding.class, R.id.nav_rdcLanding);
        });

        CuaButtonSecondaryFilled reviewBtn = getView().findViewById(R.id.deposit_button_review);
        reviewBtn.setOnClickListener(view -> {
            // A click delivered after the fragment has detached returns before locking orientation
            // or showing the spinner.
            if (getActivity() == null) {
                return;
            }

            // The screen stays in its current orientation while the deposit runs; onResume
            // releases this lock on phones by setting full-sensor orientation.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

            getActivityNav().showOverlay(new OverlaySpinner(), R.anim.rdc_fade_in, R.anim.rdc_fade_out);

            RdcViewModel vm1 = new ViewModelProvider(getActivity()).get(RdcViewModel.class);

            // Each callback checks getActivity() first, since the result can arrive after the
            // fragment has left its activity.
            vm1.depositCheck(getActivity(), new RdcViewModel.DepositCompleted() {
                @Override
                public void onErrorNetwork() {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivityNav().showOverlay(new FragEmpty());

                    ErrorManager eMgr = new ErrorManager();
                    eMgr.setApiArea("EDOC");
                    eMgr.setErrorContext("POST deposits {action: SAVEDEPOSIT_AE}");
                    // The network case passes -1 and an empty message, while onErrorServer passes
                    // 200 with the server's message; both use the same area and context strings.
                    eMgr.setHttpResponse(-1);
                    eMgr.setErrorCode("false");
                    eMgr.setErrorMessage("");
                    // Dismissing the error with the positive button sends the user to account
                    // selection under the retry navigation id.
                    eMgr.setPositiveListener((dialog1, which1) -> showScreen(FragRdcDepositAccountSelect.class, R.id.nav_rdcDepositRetry));
                    eMgr.reportError(getActivity());
                }

                @Override
                public void onErrorServer(String errorMessage) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivityNav().showOverlay(new FragEmpty());

                    ErrorManager eMgr = new ErrorManager();
                    eMgr.setApiArea("EDOC");
                    eMgr.setErrorContext("POST deposits {action: SAVEDEPOSIT_AE}");
                    eMgr.setHttpResponse(200);
                    eMgr.setErrorCode("false");
                    eMgr.setErrorMessage(errorMessage);
                    eMgr.setPositiveListener((dialog, which) -> showScreen(FragRdcDepositAccountSelect.class, R.id.nav_rdcDepositRetry));
                    eMgr.reportError(getActivity());

                }

                @Override
                public void onRejection(String rejectionReason) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivityNav().showOverlay(new FragEmpty());

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.rdc_deposit_rejected_error_title));
                    builder.setMessage(rejectionReason);
                    // A rejection uses a plain AlertDialog with the server's reason rather than
                    // ErrorManager, but its OK button leads to the same retry destination.
                    builder.setPositiveButton(getString(R.string.common_alert_button_ok), (dialog, which) -> showScreen(FragRdcDepositAccountSelect.class, R.id.nav_rdcDepositRetry));
                    builder.show();
                }

                @Override
                public void onSuccess() {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivityNav().showOverlay(new FragEmpty());

                    // DepositHistory is not among the @RequiredDataModel models, so getDataModel
                    // may return null here and the stale flag is then skipped.
                    DepositHistory dh = getDataModel(DepositHistory.class);

                    if (dh != null) {
                        dh.flagDataAsStale();
                    }

                    getActivityNav().showScreen(FragRdcDepositSubmitted.class, R.id.nav_rdcAccountSelect);

                }
            });

        });
    }

    @Override
    public boolean allowNativeBack() {
        // While a deposit is running, back shows a toast and returns false; otherwise the base
        // class decides.
        RdcViewModel vm = new ViewModelProvider(getActivity()).get(RdcViewModel.class);

        if (vm.isDepositInProcess()) {
            Toast.makeText(getContext(), "Please wait for your deposit to finish processing.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return super.allowNativeBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tablets keep whatever orientation they have, and phones return to full-sensor rotation,
        // which also undoes the lock set when a deposit is submitted.
        if (getActivity() == null) {
            return;
        } else if (getResources().getBoolean(R.bool.isTablet)) {
            // do nothing
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }
}
