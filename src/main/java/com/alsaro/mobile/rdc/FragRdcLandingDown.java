/*
 * Fills the deactivated screen's heading and description from the JSON that RdcData supplies for
 * that state; the screen has no buttons or navigation.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaro.mobile.datamanagement.rdc.RdcData;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

/*
  Shows the deactivated content
 */
public class FragRdcLandingDown extends FragmentBase {

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_rdc_landing_down, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    TextView heading = view.findViewById(R.id.heading);
    TextView description = view.findViewById(R.id.description);

    // Failures, including a null RdcData or a missing key, are only recorded. The text views stay
    // visible with the layout's own text, and a missing "description" leaves an already-set
    // heading in place.
    try {
      RdcData rdcData = getDataModel(RdcData.class);
      JSONObject landingDown = rdcData.getRdcDeactivatedJSON();
      heading.setText(landingDown.getString("heading"));
      description.setText(landingDown.getString("description"));
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

}
