package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.DaonAPI;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.ParallelLoader;
import com.alsaro.mobile.datamanagement.QueueLoader;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethod;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

/**
 * Shared confirmation screen for Daon enrollment. Subclasses supply the method ID (1 voice, 2 PIN,
 * 8 face) and say whether that method is already enrolled.
 */
@AuthStyle(fullscreen = true)
public abstract class FragDaonConfirmationBase extends FragmentBase {

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_auth_daon_confirmation_base, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Hides any keyboard still open from the previous screen.
		InputMethodManager imm = (InputMethodManager) getActivity().
				getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		((CuaHeader)view.findViewById(R.id.header)).setCustomAction((e) -> getActivityNav().onBackPressed());

		CuaButtonSecondaryFilled next = view.findViewById(R.id.btn_next);

		next.setOnClickListener(e -> {

			CuSpecificAuthMethod activeCuSpecificData = getDataModel(CuSpecificAuthMethod.class);
			// When a user agreement is required, the EULA screen runs first and receives the
			// method ID. The profile is not loaded on this path.
			if (activeCuSpecificData.isUserAgreementRequired()) {
				Bundle bundle = new Bundle();
				bundle.putInt("ENROLLMENT_ID", getAuthID());
				bundle.putBoolean("IS_ENROLLING", true);
				AuthenticateViewModel viewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
				viewModel.setAuthFragRequest(new AuthFragRequest(FragDaonEula.class, bundle));
			} else {
				next.showSpinner();

				// Pull down the user's profile.
				AppViewModel viewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);
				DaonProfile profile = new DaonProfile();
				// The new profile is stored in the shared AppViewModel before it loads.
				viewModel.putDataModel(profile);

				// A failed load closes the auth flow instead of running the follow-up decision.
				profile.loadData(getActivity(), this, true, (isLoadSuccessful, dm) -> {
					if (!isLoadSuccessful) {
						getActivityNav().hideAuth();
						return;
					}
					handleLoadDaonProfileFinished(profile);
				});
			}
		});
	}

	/**
	 * handleAddDeviceFinished executes every time a device enrollment call to Daon
	 * completes. It checks for errors, updates the dataModel, and redirects the
	 * user accordingly.
	 */
	private VolleyDelegate handleAddDeviceFinished() {
		// Profile and enrollment are reloaded in parallel whatever the response code, so the
		// checks below see fresh data.
		return (responseCode, responseBody) -> {

			// Get the enrollment data locally
			DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);

			// Execute a data load.
			QueueLoader loader = new ParallelLoader();
			loader.addDataModel(getDataModel(DaonProfile.class));
			loader.addDataModel(enrollment);

			loader.execute(getActivity(), this, results -> {
				if (responseCode == 200) {

					if (isEnrolled(enrollment)) {

						// Store the preferred authentication method and update the data model.
						enrollment.setPreferredAuthMethod(getAuthID());
						// The enrollment is saved on a background thread, and navigation does not
						// wait for it.
						Thread t = new Thread(enrollment::updateDaonEnrollment);
						t.start();

						// Go back to the authentication selector.
						AuthenticateViewModel viewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
						// Resets the enrollment method to 0 before returning to the selector.
						viewModel.setEnrollmentMethod(0);
						viewModel.setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, null));

					} else {
						// Forward to the appropriate registration screen.
						handleEnrollment();
					}

				} else {
					try {
						// A non-200 body that is not JSON, or has no ErrorCode, closes the auth
						// flow.
						JSONObject parsedError = new JSONObject(responseBody);
						if (parsedError.has("ErrorCode")) {
							String errorCode = parsedError.getString("ErrorCode");

							// Update the data model for tracking.
							AuthenticateViewModel viewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
							switch (errorCode) {
								// DA-741 flags re-enrollment and DA-746 flags a locked profile.
								// Both are saved in the background and return to the selector. Any
								// other code closes auth.
								case "DA-741":
									enrollment.setReenrollmentRequired(true);
									Thread t = new Thread(enrollment::updateDaonEnrollment);
									t.start();

									viewModel.setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, null));
									break;
								case "DA-746":
									enrollment.setProfileLocked(true);
									t = new Thread(enrollment::updateDaonEnrollment);
									t.start();

									viewModel.setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, null));
									break;
								default:
									getActivityNav().hideAuth();
									break;
							}

						} else {
							getActivityNav().hideAuth();
						}

					} catch (Exception e) {
						FirebaseCrashlytics.getInstance().recordException(e);
						getActivityNav().hideAuth();
					}
				}
			});
		};
	}

	/**
	 * handleEnrollment forwards the user to the appropriate enrollment method
	 * based on getAuthID().
	 */
	protected void handleEnrollment() {
		FragmentTransaction transact = getChildFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		Fragment frag;

		// Any ID other than 1, 2 or 8 leaves the transaction empty, so the commit changes nothing.
		switch (getAuthID()) {
			case 1:
				frag = new FragDaonVoice();
				transact.replace(R.id.frag_host, frag);
				break;
			case 2:
				// Opens the PIN screen in enrollment mode rather than login mode.
				bundle.putBoolean("IS_USER_LOGGING_IN", false);

				frag = new FragDaonPin();
				frag.setArguments(bundle);
				transact.replace(R.id.frag_host, frag);
				break;
			case 8:
				// Trigger face tips.
				bundle.putBoolean("SHOW_TIPS", true);

				frag = new FragDaonFaceCaptureRegister();
				frag.setArguments(bundle);
				transact.replace(R.id.frag_host, frag);
				break;
		}

		// Commits into frag_host in this fragment's child manager, not the activity's.
		transact.commit();
	}

	/**
	 * handleLoadDaonProfileFinished waits for the daon profile to load, then
	 * determines what should happen as the result of the profile request.
	 */
	private void handleLoadDaonProfileFinished(DaonProfile profile) {

		// Get the enrollment data locally
		DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);

		// Order matters: a profile mismatch ends auth first. Next, an enrolled user whose profile
		// lacks this device is offered to add it. Everyone else goes to enrollment.
		if (profile.getProfileMismatch(enrollment)) {
			// Tell the user about the profile mismatch, and hide auth.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.general_message_header));
			builder.setMessage(getString(R.string.mismatch_error));
			builder.setPositiveButton(getString(R.string.general_button_okay),
					(dialogInterface, i) -> getActivityNav().hideAuth());
			builder.show();

		} else if (profile.getUserEnrolled() && !profile.getProfileContainsDevice(getActivity())) {
			// Daon enabled user whose profile is not yet added to this device.
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			dialog.setTitle(R.string.general_message_header);
			dialog.setMessage(String.format(
					getString(R.string.daon_message_confirm_add_profile),
					getString(R.string.daon_enrollment_name),
					getString(R.string.daon_enrollment_name)));
			// Adding the device happens only on OK, and its result is handled by
			// handleAddDeviceFinished.
			dialog.setPositiveButton(R.string.general_button_okay, (dialogInterface, i) ->
					DaonAPI.addDaonDevice(getActivity(),
							handleAddDeviceFinished(),
							FragDaonConfirmationBase.this));
			dialog.show();

		} else {
			// Forward the user to the appropriate enrollment screen.
			handleEnrollment();
		}
	}

	/**
	 * getAuthID specifies the current enrollment method. The following options
	 * are currently available:
	 * - 1 = Voice authentication
	 * - 2 = PIN authentication
	 * - 8 = Face authentication
	 */
	protected abstract int getAuthID();

	/**
	 * isEnrolled determines whether the user is enrolled or not.
	 */
	protected abstract boolean isEnrolled(DaonEnrollment enrollModel);
}
