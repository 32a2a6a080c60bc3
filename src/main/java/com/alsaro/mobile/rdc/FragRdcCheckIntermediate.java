/*
 * The screen between front and back capture. Once its required data models are loaded, it shows
 * the first tip from the RDC data's tips JSON. Its button then moves on to back-side capture.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.rdc.Accounts;
import com.alsaro.mobile.datamanagement.rdc.BusinessRules;
import com.alsaro.mobile.datamanagement.rdc.RdcData;
import com.alsaro.mobile.datamanagement.rdc.RdcEulaStatus;
import com.alsaro.mobile.datamanagement.rdc.RdcHandoff;
import com.alsaro.mobile.datamanagement.rdc.RdcSession;
import com.alsaro.mobile.datamanagement.rdc.RdcStatus;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONObject;

@ContentType(type = "RDC")
@RequiredDataModel(
    models =   { MemberInfo.class, Accounts.class, RdcData.class, RdcHandoff.class, RdcSession.class, RdcStatus.class, RdcEulaStatus.class, BusinessRules.class },
    secure = true,
    sequentialLoading = true
)
public class FragRdcCheckIntermediate extends FragmentFullBase {
	// The tip and the button are both set up only after the data models are confirmed loaded.
	@Override
	public void dataModelsConfirmedLoaded() throws Exception {
		// Show the first tip
		try{
			JSONObject json = getDataModel(RdcData.class).getRdcTipsJSON();
			// A missing tips key, an empty array, or a null JSON object throws here. The exception
			// is recorded and the tip text keeps its layout default.
			JSONArray array = json.getJSONArray("tips");

			TextView tvTips = (TextView)getView().findViewById(R.id.fragment_rdc_var_tv_varImage);
			tvTips.setText(array.getString(0));
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		// The button is wired even when loading the tip failed, so the flow can still continue.
		getView().findViewById(R.id.fragment_rdc_var_btn_varImage).setOnClickListener(view -> {
			getActivityNav().showScreen(FragRdcCheckCaptureBack.class, R.id.action_intermediate_to_capture_back);
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_rdc_var, container, false);
	}
}
