/*
 * Fills the rejected screen's heading and description from RdcData's rejected JSON, reusing the
 * register screen's view ids. It keeps the "more_info" text for the learn button's dialog. The
 * begin button is disabled, so that dialog is the only action.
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
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/*
  Shows the rejected enrollment content
 */
public class FragRdcLandingRejected extends FragmentBase {

  /**
   * Null when loading fails before "more_info" is read; the dialog is then given null.
   */
  private String moreInfo;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_rdc_landing_rejected, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    RdcData rdcData = getDataModel(RdcData.class);

    // Each key is read from a fresh getRdcRejectedJSON call, in order. A failure keeps the earlier
    // texts and is only recorded.
    try {
      TextView heading = view.findViewById(R.id.register_heading);
      heading.setText(rdcData.getRdcRejectedJSON().getString("heading"));

      TextView description = view.findViewById(R.id.register_description);
      description.setText(rdcData.getRdcRejectedJSON().getString("description"));

      moreInfo = rdcData.getRdcRejectedJSON().getString("more_info");
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }


    view.<CuaButtonSecondaryFilled>findViewById(R.id.rejected_begin_btn).setEnabled(false);

    // moreInfo is read when the button is tapped, not when the listener is set.
    view.<CuaButtonSecondaryOutline>findViewById(R.id.learn_btn).setOnClickListener(v -> {
      CuaAlertDialog cuaAlertDialog = new CuaAlertDialog(getActivity());
      cuaAlertDialog.setCenterClickListener(() -> {
        cuaAlertDialog.dismiss();
        return null;
      }); //OK Button
      cuaAlertDialog.showAcknowledgement(getString(R.string.alert_whats_next), moreInfo, getString(R.string.button_ok));
    });

  }

}
