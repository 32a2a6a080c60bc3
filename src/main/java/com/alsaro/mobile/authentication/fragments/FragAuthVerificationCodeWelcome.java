/*
 * Collects a user id and an SSN, keeps the Next button enabled only while both are non-empty, and
 * on tap POSTs them with a ForgotCode flag to the OTP endpoint. On success it copies AccountBase,
 * SSN and the ContactOptions array from the reply into a Bundle. It then posts an activity-scoped
 * AuthFragRequest for FragAuthVerificationCodeSend. Failures are either recorded or reported, and
 * the child spinner is hidden on both reply paths.
 */
package com.alsaro.mobile.authentication.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaButtonPrimaryFontFilled;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.CuaInputBase;
import com.alsaro.mobile.customview.CuaInputBorderPrimary;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ContentType(type = "UpdateCredentials")
@AuthStyle(fullscreen = true)
public class FragAuthVerificationCodeWelcome extends FragmentBase {

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_auth_verification_code_welcome, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((CuaHeader)view.findViewById(R.id.header)).setCustomAction((e) -> getActivityNav().onBackPressed());

		((CuaInputBorderPrimary) view.findViewById(R.id.et_id)).getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
			// Each edit re-checks both fields, not only the one that changed, so clearing either
			// field disables Next again.
			validateFields();
			}
		});

		((CuaInputBorderPrimary) view.findViewById(R.id.et_ssn)).getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				validateFields();
			}
		});

		CuaButtonPrimaryFontFilled next = view.findViewById(R.id.btn_next);
		// Starts disabled because both fields begin empty; only validateFields turns it on, after
		// an edit to either field.
		next.setEnabled(false);
		next.setOnClickListener(e -> {
			try {
				getActivityNav().showChildSpinner();
				// Values are read at tap time, so the request carries the text as it stands when
				// Next is pressed.
				CuaInputBase userId = getView().findViewById(R.id.et_id);
				CuaInputBase ssn = getView().findViewById(R.id.et_ssn);

				JSONObject objApiBody = new JSONObject();
				objApiBody.put("AccountBase", userId.getText());
				objApiBody.put("SSN", ssn.getText());
				// ForgotCode is sent as true on every request from this screen.
				objApiBody.put("ForgotCode", true);

				JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
						getDataModel(OlbData.class).buildOlbUrl(getContext(), R.string.endpoint_otp),
						objApiBody,
						response -> {
							try {

								// getString throws JSONException when a key is absent, so a reply
								// missing any of the three keys skips navigation and lands in the
								// catch below.
								String accountBase = response.getString("AccountBase");
								String socialSecurityNumber = response.getString("SSN");
								// The array is turned back into JSON text because it travels in
								// the Bundle as a plain string; the receiving screen has to parse
								// it again.
								String contactOptions = response.getJSONArray("ContactOptions").toString();

								// WRAP DATA AS BUNDLE
								Bundle bundle = new Bundle();
								bundle.putString("BUNDLE_ID_ACNT", accountBase);
								bundle.putString("BUNDLE_ID_SSN", socialSecurityNumber);
								bundle.putString("BUNDLE_ID_CONTACT_OPTIONS", contactOptions);

								// The view model is scoped to the activity, so the request reaches
								// whatever observes it there rather than this fragment.
								AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
								authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragAuthVerificationCodeSend.class, bundle));
							} catch (JSONException exn) {
								String authGetOTPCodeJSONErrorMsg = "Error occurred reading JSON";
								FirebaseCrashlytics.getInstance().recordException(new Exception(authGetOTPCodeJSONErrorMsg, exn));
							}
							// Sits after the try/catch so the spinner is hidden whether or not the
							// reply parsed.
							getActivityNav().hideChildSpinner();
						},
						error -> {

							// The failure is reported under a "POST <endpoint>" label and the
							// spinner is hidden; no navigation happens, so the user stays on this
							// screen.
							NetworkResponse response = VolleySingleton.getNetworkResponse(error);
							ErrorManager errorManager = new ErrorManager();
							errorManager.reportVolleyError(getActivity(), "OLB", String.format("POST %s", getString(R.string.endpoint_otp)), response);
							getActivityNav().hideChildSpinner();
						}) {
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						OlbData data = getDataModel(OlbData.class);
						String url = data.buildOlbUrl(getContext(), R.string.endpoint_otp);
						// Volley asks for headers when it sends the request, so this map is built
						// then from the same OTP URL as the request, and the app key is added to
						// it.
						Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(url);
						headers.put("CU*Answers-AppKey", getDataModel(OlbData.class).getOlbApiKeyString());
						return headers;
					}
				};

				request.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
				// Tagging with this fragment instance lets queued requests from this screen be
				// matched by tag.
				request.setTag(FragAuthVerificationCodeWelcome.this);

				VolleySingleton.getInstance().addToRequestQueue(request);

			} catch (Exception exn) {
				// Catches failures while building or queuing the request, such as an error from
				// JSONObject.put, and only records them.
				FirebaseCrashlytics.getInstance().recordException(exn);
			}
		});
	}

	private void validateFields() {

		String userId = ((CuaInputBorderPrimary) getView().findViewById(R.id.et_id)).getText();
		String ssn = ((CuaInputBorderPrimary) getView().findViewById(R.id.et_ssn)).getText();
		// Only emptiness is checked, so a single space in each field enables Next; a null text
		// counts as empty.
		boolean valid = (userId != null && !userId.isEmpty()) && (ssn != null && !ssn.isEmpty());

		((CuaButtonPrimaryFontFilled) getView().findViewById(R.id.btn_next)).setEnabled(valid);
	}
}
