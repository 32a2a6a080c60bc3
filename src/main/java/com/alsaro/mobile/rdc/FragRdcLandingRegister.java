/*
 * Shows the unregistered screen and sends an enrollment request when the begin button is tapped.
 * The texts and the "more_info" string come from RdcData's unregistered JSON. The request goes
 * through the RdcStatus model, and its callback chooses between a success dialog and a direct
 * return to the RDC landing screen. An activity-wide spinner covers the wait and blocks input
 * until the callback runs.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.customview.CuaButtonSecondaryOutline;
import com.alsaro.mobile.datamanagement.rdc.RdcData;
import com.alsaro.mobile.datamanagement.rdc.RdcStatus;
import com.alsaro.mobile.fragment.FragmentBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Collections;

/*
  Shows the unregistered content and lets the user request enrollment
 */
public class FragRdcLandingRegister extends FragmentBase {

  /**
   * Set in onViewCreated and read when the learn dialog opens; it stays null if loading fails
   * before "more_info".
   */
  private String _moreInfo;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_rdc_landing_register, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    RdcData rdcData = getDataModel(RdcData.class);

    // Failures, including a null RdcData, are recorded and leave any texts already set in place.
    try {
      TextView heading = view.findViewById(R.id.register_heading);
      heading.setText(rdcData.getRdcUnregisteredJSON().getString("heading"));

      TextView description = view.findViewById(R.id.register_description);
      description.setText(rdcData.getRdcUnregisteredJSON().getString("description"));

      _moreInfo = rdcData.getRdcUnregisteredJSON().getString("more_info");
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }

    view.<CuaButtonSecondaryFilled>findViewById(R.id.begin_btn).setOnClickListener(v -> {
      // Feature blocked by an alert
      if (showBlockingAlerts(Collections.singletonList(BlockedFeature.RDC_REGISTRATION))) {
        return;
      }

      // Spin to indicate something is happening and prevent user action
      getActivityNav().showActivitySpinner();

      RdcStatus status = getDataModel(RdcStatus.class);
      // The callback hides the spinner before branching, so the spinner is cleared on both
      // outcomes.
      status.createEnrollmentRequest(getActivity(), this, (httpCode, statusReason) -> {
        // Stop indicating something is happening and allow user action
        getActivityNav().hideActivitySpinner();

        RdcData data = getDataModel(RdcData.class);

        // The success dialog appears only when the enrollment type equals "cua" in any letter case
        // and the HTTP code is exactly 200. For example, a 201, or any other type with 200, goes
        // straight back to the landing screen. RdcData is read again so the value current at
        // callback time is used.
        if (data.getEnrollmentType().equalsIgnoreCase("cua") && httpCode == 200) {
          //Show nominal alert and ACK button
          CuaAlertDialog cuaAlertDialog = new CuaAlertDialog(getActivity());
          // Not cancelable, so the only way out is the button, which dismisses the dialog and then
          // shows the landing screen.
          cuaAlertDialog.setCancelable(false);
          cuaAlertDialog.setCenterClickListener(() -> {
            cuaAlertDialog.dismiss();
            showScreen(FragRdcLanding.class, R.id.mainmenu_subgraph);
            return null;
          }); //OK Button
          cuaAlertDialog.showAcknowledgement(getString(R.string.alert_succuess_thanks), getString(R.string.alert_enrollment_submitted), getString(R.string.alert_got_it));

        } else {
          //Otherwise return to the landing screen
          showScreen(FragRdcLanding.class, R.id.mainmenu_subgraph);
        }

      });
    }); //End Begin Button Listener

    view.<CuaButtonSecondaryOutline>findViewById(R.id.learn_btn).setOnClickListener(v -> {
      CuaAlertDialog cuaAlertDialog = new CuaAlertDialog(getActivity());
      cuaAlertDialog.setCenterClickListener(() -> {
        cuaAlertDialog.dismiss();
        return null;
      }); //OK Button
      cuaAlertDialog.showAcknowledgement(getString(R.string.alert_whats_next), _moreInfo, getString(R.string.button_ok));
    });

  }

}
