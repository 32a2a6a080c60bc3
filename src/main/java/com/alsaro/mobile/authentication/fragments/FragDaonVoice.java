/*
 * Records a spoken passphrase and either enrolls the user's voice from three samples that pass a
 * quality check or verifies identity from a single sample. The record button starts and stops an
 * AudioRecorder. When not enrolled, each sample is stored in _audioBuffer and checked by
 * DaonVoiceQuality, whose qualityComplete callback advances _enrollVoiceCount through updateDialog
 * until the third tick calls submitAudio. When enrolled, the one sample goes straight to
 * submitAudio. Results are routed by posting AuthFragRequest objects to the activity-scoped
 * AuthenticateViewModel, and _audioRecorder must be created in onViewCreated before onStop can
 * run.
 */
package com.alsaro.mobile.authentication.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.DaonAPI;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.customview.CuaButtonSecondaryOutline;
import com.alsaro.mobile.customview.VisualizerView;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethod;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.alsaro.mobile.fragment.FragmentBase;
import com.qualevik.sdk.voice.AudioRecorder;
import com.qualevik.sdk.voice.DaonVoiceQuality;
import com.qualevik.sdk.voice.DaonVoiceQualityCallback;
import com.qualevik.sdk.voice.IAudioRecorderListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@AuthStyle(fullscreen = false)
public class FragDaonVoice extends FragmentBase implements IAudioRecorderListener, DaonVoiceQualityCallback
{
	/**
	 * Created in onViewCreated; onStop calls stop on it without a null check, so it relies on the
	 * view having been created first.
	 */
	private AudioRecorder _audioRecorder;
   /**
    * Error code from the latest quality check; any nonzero value makes displayValidationResults
    * show a dialog, and onResume resets it to 0.
    */
   private int _errorCode;
	private String _errorMessage = null;
	private static final int REQUEST_MICROPHONE_PERMISSION = 1;
	/**
	 * A new instance is built on every onViewCreated after the previous one is closed, and the
	 * last one is closed in onDestroy.
	 */
	private DaonVoiceQuality _daonVoiceQuality = null;
	/**
	 * Count of samples accepted by the quality check, ranging from 0 to 3; it also indexes the
	 * slot in _audioBuffer that the next sample is written to.
	 */
	private int _enrollVoiceCount = 0;

	/**
	 * Three slots for enrollment samples, of which verification uses only slot 0. A rejected
	 * sample leaves the count unchanged, so the next recording overwrites the same slot.
	 */
	private final byte[][] _audioBuffer = new byte[3][];
   /**
    * Per-metric scores from the most recent quality check, replaced as a whole on each call to
    * processValidationResults.
    */
   private final HashMap<String, Double> _results = new HashMap<>();

   /**
    * With an error code of 0 nothing is shown, so the reset that onResume performs is silent; the
    * "try again" button only clears the waveform.
    */
   private void displayValidationResults()
	{
		if (_errorCode != 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.error));
			builder.setMessage(_errorMessage);
			builder.setPositiveButton(getString(R.string.voice_error_try_again), (dialog, which) -> {
				VisualizerView visualizerView = getView().findViewById(R.id.visualizerView);
				visualizerView.clear();
				visualizerView.invalidate();
			});
			builder.show();
		}
	}

	private void processAudio(byte[] buff)
	{
		try
		{
			// When three samples have already been accepted, index 3 is out of range, so this
			// store throws, no validation runs and the exception is reported instead of crashing.
			_audioBuffer[_enrollVoiceCount] = buff;
			// The result arrives asynchronously through qualityComplete, because this fragment is
			// passed as the callback.
			_daonVoiceQuality.setTextValidation(true);
			_daonVoiceQuality.setQuality(true);
			_daonVoiceQuality.validateAudioQuality(buff, this);
		}
		catch (ArrayIndexOutOfBoundsException ex)
		{
			FirebaseCrashlytics.getInstance().recordException(ex);
		}
	}

	private void processValidationResults(final HashMap<String, Double> results, final int errorCode, String errorMessage)
	{
		// The map is cleared before copying, so null results leave it empty rather than holding
		// the previous scores.
		_results.clear();
		if (results != null)
		{
			_results.putAll(results);
		}
		this._errorCode = errorCode;
		_errorMessage = errorMessage;
		displayValidationResults();
	}

	/**
	 * The icon ids are cleared in the same order updateDialog fills them: icon_1, then icon_3,
	 * then icon_2.
	 */
	private void resetIcons()
	{
		((ImageView) getView().findViewById(R.id.voice_enrollment_icon_1)).setImageDrawable(null);
		((ImageView) getView().findViewById(R.id.voice_enrollment_icon_3)).setImageDrawable(null);
		((ImageView) getView().findViewById(R.id.voice_enrollment_icon_2)).setImageDrawable(null);
	}

	private void submitAudio()
	{
		// The spinner is hidden on each failure path and on the EULA path, but not after a
		// successful verification, which moves on to the next step instead.
		CuaButtonSecondaryFilled cuaButtonSecondaryFilled = getView().findViewById(R.id.primary);
		cuaButtonSecondaryFilled.showSpinner();

		final DaonEnrollment daonEnrollment = getDataModel(DaonEnrollment.class);
		// The branch is chosen by the locally cached enrollment state: if not enrolled, all three
		// samples are uploaded to create a profile; otherwise slot 0 is sent for verification.
		if (!daonEnrollment.getVoiceEnrolled())
		{
			DaonProfile daonProfile = getDataModel(DaonProfile.class);

			// After the upload, enrollment data is reloaded, and the outcome is decided in order:
			// voice enrolled, then re-enrollment required, then profile locked, and otherwise a
			// generic error.
			daonProfile.setupDaonProfile(getActivity(), 1, _audioBuffer, (responseCode, responseData) ->
			{
				// Reload the enrollment state before deciding what to show
				daonEnrollment.loadData(getActivity(), this, true, (loaded, dataModel) ->
				{
					cuaButtonSecondaryFilled.hideSpinner();
					if (daonEnrollment.getVoiceEnrolled())
					{
						// On successful enrollment
						daonEnrollment.setPreferredAuthMethod(1);
						// Saving the preferred method runs on a new thread rather than the
						// callback's thread.
						new Thread(daonEnrollment::updateDaonEnrollment).start();

						AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
						authenticateViewModel.setEnrollmentMethod(0);
						// Tokens are removed only when neither the parent fragment nor its parent
						// is FragDaonSettingsEnroll; the same check guards the re-enrollment and
						// locked branches.
						if (!(getParentFragment() instanceof FragDaonSettingsEnroll) && !(getParentFragment().getParentFragment() instanceof FragDaonSettingsEnroll))
						{
							// Clear the daon tokens
							authenticateViewModel.removeTokens();
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle(getString(R.string.daonSuccess));
						builder.setMessage("You are now enrolled for Voice!");
						builder.setPositiveButton(getString(R.string.ok), (dialog1, which) ->
						{
							Bundle args = new Bundle();
							args.putBoolean("IGNORE_AUTOPROMPT_BUNDLE_ID", true);
							// Returns to FragAuthSelector with IGNORE_AUTOPROMPT_BUNDLE_ID set, as
							// the cancel button also does.
							new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, args));
						});
						builder.show();
					}
					else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						// Re-enrollment and a locked profile both end the auth flow through
						// hideAuth, whereas the generic error reloads this fragment.
						if (daonEnrollment.getReenrollmentRequired())
						{
							if (!(getParentFragment() instanceof FragDaonSettingsEnroll) && !(getParentFragment().getParentFragment() instanceof FragDaonSettingsEnroll))
							{
								// Clear the daon tokens
								new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).removeTokens();
							}

							builder.setTitle(getString(R.string.daonReenrollHeader));
							builder.setMessage(getString(R.string.daonReenrollBody));
							builder.setPositiveButton(getString(R.string.ok), (dialog12, which) -> getActivityNav().hideAuth());
						}

						else
						{
							if (daonEnrollment.getProfileLocked())
							{
								if (!(getParentFragment() instanceof FragDaonSettingsEnroll) && !(getParentFragment().getParentFragment() instanceof FragDaonSettingsEnroll))
								{
									// Clear the daon tokens
									new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).removeTokens();
								}

								builder.setTitle(getString(R.string.profile_locked_header));
								builder.setMessage(getString(R.string.enroll_profile_locked_body));
								builder.setPositiveButton(getString(R.string.ok), (dialog13, which) -> getActivityNav().hideAuth());
							}

							else
							{
								builder.setTitle(getString(R.string.error));
								builder.setMessage(getString(R.string.daonUnexpectedError));
								builder.setPositiveButton(getString(R.string.ok), (dialog14, which) ->
								{
									AuthenticateViewModel authenticateViewModel2 = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
									// Requesting FragDaonVoice again with no arguments restarts
									// the recording steps from the first sample.
									authenticateViewModel2.setAuthFragRequest(new AuthFragRequest(FragDaonVoice.class, null));
								});
							}
						}
						builder.show();
					}
				});
			}, this);
		}

		else
		{
			// Verification sends only the first buffer, which the record button fills directly
			// when the user is already enrolled.
			DaonAPI.verifyIdentity(getActivity(), 1, _audioBuffer[0], (int responseCode, String responseData) ->
			{
				CuSpecificAuthMethod userprofile = getDataModel(CuSpecificAuthMethod.class);

				// Any status other than 200 counts as a failure; a body with ErrorCode DA-741 or
				// DA-746 sets a flag on the enrollment model and returns to the selector, while
				// other codes show no dialog.
				if (responseCode != 200)
				{
					cuaButtonSecondaryFilled.hideSpinner();

					if (responseData != null)
					{
						try
						{
							JSONObject jsonRoot = new JSONObject(responseData);
							if (jsonRoot.has("ErrorCode"))
							{
								String errorCode = jsonRoot.getString("ErrorCode");
								if (errorCode.equals("DA-741"))
								{
									daonEnrollment.setReenrollmentRequired(true);
									new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, null));
								}

								if (errorCode.equals("DA-746"))
								{
									daonEnrollment.setProfileLocked(true);
									new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, null));
								}
							}
						}
						catch (JSONException e)
						{
							// A body that cannot be parsed is reported to Crashlytics together
							// with the raw response text.
							String errorMessage = "Error occurred reading JSON: " + responseData;
							FirebaseCrashlytics.getInstance().recordException(new Exception(errorMessage, e));
						}
					}
					else
					{
						// A null body is treated as a score below the threshold, and the dialog
						// offers only an "ignore" button.
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle(getString(R.string.verification_failed));
						builder.setMessage(getString(R.string.lower_than_threshold));
						builder.setPositiveButton(getString(R.string.ignore), null);
						builder.show();
					}
					// On every failure the waveform and the tick icons are reset, so the user can
					// record again.
					VisualizerView visualizerView = getView().findViewById(R.id.visualizerView);
					visualizerView.clear();
					visualizerView.invalidate();
					resetIcons();
				}
				else
				{
					// Even after a successful match, a required user agreement sends the user to
					// FragDaonEula with ENROLLMENT_ID 1 and IS_ENROLLING false before going any
					// further.
					if (userprofile.isUserAgreementRequired())
					{
						cuaButtonSecondaryFilled.hideSpinner();

						Bundle args = new Bundle();
						args.putInt("ENROLLMENT_ID", 1);
						args.putBoolean("IS_ENROLLING", false);
						AuthFragRequest authFragRequest = new AuthFragRequest(FragDaonEula.class, args);
						new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).setAuthFragRequest(authFragRequest);
					}

					else
					{
						// On successful verification
						daonEnrollment.setPreferredAuthMethod(1);
						new Thread(daonEnrollment::updateDaonEnrollment).start();

						AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
						authenticateViewModel.setEnrollmentMethod(0);
						// The next step comes from DaonAPI and is handed to the view model, which
						// drives navigation from here.
						authenticateViewModel.setNextStep(DaonAPI.getNextStep());
					}
				}
			}, this);
		}
	}

	/**
	 * The cases tick icon_1, then icon_3, then icon_2, changing the header for the next phrase.
	 * For example, count 3 ticks the last icon and submits all three samples. Any other count does
	 * nothing.
	 */
	private void updateDialog(final int count)
	{
		switch (count)
		{
			case 1:
				((ImageView) getView().findViewById(R.id.voice_enrollment_icon_1)).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.check_circle_success));
				((TextView) getView().findViewById(R.id.enrollmentHeaderTxt)).setText(getString(R.string.voiceEnrollMsg2));
				break;
			case 2:
				((ImageView) getView().findViewById(R.id.voice_enrollment_icon_3)).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.check_circle_success));
				((TextView) getView().findViewById(R.id.enrollmentHeaderTxt)).setText(getString(R.string.voiceEnrollMsg3));
				break;
			case 3:
				((ImageView) getView().findViewById(R.id.voice_enrollment_icon_2)).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.check_circle_success));
				submitAudio();
		}
	}

	private boolean verifyPermissions(final int[] grantResults)
	{
		// Check that all required permissions have been granted
		if (grantResults.length < 1)
		{
			// An empty result array, as for a cancelled request, counts as not granted.
			return false;
		}

		for (int result : grantResults)
		{
			if (result != PackageManager.PERMISSION_GRANTED)
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public void onAudioStoppedOnTimeout()
	{
		// Hides any spinner left running when the recorder reports a timeout, then shows an error
		// dialog whose button clears the waveform.
		CuaButtonSecondaryFilled cuaButtonSecondaryFilled = getView().findViewById(R.id.primary);
		cuaButtonSecondaryFilled.hideSpinner();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.error));
		builder.setMessage("Recording timed out.  Please try again.");
		builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
			VisualizerView visualizerView = getView().findViewById(R.id.visualizerView);
			visualizerView.clear();
			visualizerView.invalidate();
		});
		builder.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_daon_voice, container, false);
	}

	@Override
	public void onDestroy()
	{
		if (_daonVoiceQuality != null)
		{
			_daonVoiceQuality.close();
		}
		super.onDestroy();
	}

	@Override
	public void onError(Exception e)
	{
		// Any recorder error closes the whole authentication flow rather than allowing another
		// attempt.
		getActivityNav().hideAuth();
	}

	@Override
	public void onLevelChanged(final short level)
	{
		// Level updates may come from the recorder's thread, so drawing is posted to the UI
		// thread.
		getActivity().runOnUiThread(() -> {
			VisualizerView visualizerView = getView().findViewById(R.id.visualizerView);
			visualizerView.addAmplitude(level);
			visualizerView.invalidate();
		});
	}

	@Override
	public void onRecordingTimeTick(double secondsLeft)
	{

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		// A denied microphone request is not passed on
		if (requestCode != REQUEST_MICROPHONE_PERMISSION || verifyPermissions(grantResults))
		{
			// Results for other request codes are always forwarded to the base class.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Passing error code 0 clears the stored results and error without showing a dialog.
		processValidationResults(null, 0, "");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Stops recording whenever the fragment leaves the screen, so audio capture never outlives
		// visibility.
		_audioRecorder.stop();
	}

	/**
	 * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle) has returned, but before any saved state has been restored in to the view.
	 * This gives subclasses a chance to initialize themselves once they know their view hierarchy has been completely created.
	 *
	 * @param view               The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle)
	 * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
	 */
	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Check if microphone permission has been granted
		if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
		{
			// Permission is not granted
			getActivityNav().setRequestingPermissions(true);
			// The outcome arrives in onRequestPermissionsResult under
			// REQUEST_MICROPHONE_PERMISSION.
			requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, REQUEST_MICROPHONE_PERMISSION);
		}

		else
		{
			// Permission is granted
			getActivityNav().setRequestingPermissions(false);
		}

		// A recreated view starts again at the first sample, though _audioBuffer keeps its old
		// arrays until they are overwritten.
		_enrollVoiceCount = 0;
		String phraseText = null;
		try
		{
			// The previous quality checker is closed before being replaced, so that only one
			// instance is open at a time.
			if (_daonVoiceQuality != null)
			{
				_daonVoiceQuality.close();
				_daonVoiceQuality = null;
			}
			_daonVoiceQuality = new DaonVoiceQuality(getActivity(), "", null);
			_daonVoiceQuality.setLanguage("EnUs");
			_daonVoiceQuality.setPhraseId("P101");
			_daonVoiceQuality.setFrequency(16000);
			// The phrase is shown in quotes with a trailing period, e.g. "text."; if any setup
			// call throws, the exception message is shown in its place.
			phraseText = "\"" + _daonVoiceQuality.getPhraseText() + ".\"";
		}
		catch (Exception e)
		{
			phraseText = "Error : " + e.getMessage();
		}

		_audioRecorder = new AudioRecorder(this);

		// Set the phrase text
		TextView textView = view.findViewById(R.id.phraseTextView);
		textView.setTypeface(null, Typeface.ITALIC);
		textView.setText(phraseText);

		CuaButtonSecondaryFilled cuaButtonSecondaryFilledRecord = view.findViewById(R.id.primary);
		cuaButtonSecondaryFilledRecord.setOnClickListener(new View.OnClickListener()
		{
			// The listener is synchronized on itself, so overlapping clicks are handled one after
			// another.
			@Override
			public synchronized void onClick(View v)
			{
				CuaButtonSecondaryFilled cuaButtonSecondaryFilled = (CuaButtonSecondaryFilled) v;
				if (_audioRecorder.isRecording())
				{
					_audioRecorder.stop();
					cuaButtonSecondaryFilled.setText("Record");
					DaonEnrollment daonEnrollment = getDataModel(DaonEnrollment.class);

					// Already-enrolled users record once, with no quality check: the sample fills
					// slot 0 and is submitted at once.
					if (daonEnrollment.getVoiceEnrolled())
					{
						((ImageView) getView().findViewById(R.id.voice_enrollment_icon_3)).setImageResource(R.drawable.ic_voice_enrolled);
						_audioBuffer[0] = _audioRecorder.getWavData();
						submitAudio();
					}
					else
					{
						getView().findViewById(R.id.recycler2).setVisibility(View.VISIBLE);
						// Unenrolled samples must pass the quality check first, and only
						// qualityComplete advances the count.
						processAudio(_audioRecorder.getWavData());
					}
					VisualizerView visualizerView = getView().findViewById(R.id.visualizerView);
					visualizerView.clear();
					visualizerView.invalidate();
				}
				else
				{
					// Once three samples are accepted, pressing the button again resubmits them
					// instead of recording, which allows a retry after a failed upload.
					if (_enrollVoiceCount > 2)
					{
						submitAudio();
					}
					else
					{
						VisualizerView visualizerView = getView().findViewById(R.id.visualizerView);
						visualizerView.clear();
						visualizerView.invalidate();

						_audioRecorder.setMaxDuration(20);
						_audioRecorder.start();

						cuaButtonSecondaryFilled.setText("Stop");
					}
				}
			}
		});

		CuaButtonSecondaryOutline cuaButtonSecondaryOutlineCancel = view.findViewById(R.id.secondary);
		// Cancel stops any recording in progress and always returns to the selector.
		cuaButtonSecondaryOutlineCancel.setOnClickListener(button -> {
			if (_audioRecorder.isRecording())
			{
				_audioRecorder.stop();
				VisualizerView visualizerView = getView().findViewById(R.id.visualizerView);
				visualizerView.clear();
				visualizerView.invalidate();
			}
			Bundle args = new Bundle();
			args.putBoolean("IGNORE_AUTOPROMPT_BUNDLE_ID", true);
			new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, args));
		});

		// If already enrolled then hide the enroll icons row
		DaonEnrollment daonEnrollment = getDataModel(DaonEnrollment.class);
		if (daonEnrollment.getVoiceEnrolled())
		{
			view.findViewById(R.id.recycler2).setVisibility(View.GONE);
		}
	}

	@Override
	public void qualityComplete(final HashMap<String, Double> results, final int errorCode, final String errorMessage)
	{
		// The check can finish after the fragment has detached, when getActivity is null, so the
		// result is dropped.
		if (getActivity() == null)
		{
			return;
		}

		// Success on an unenrolled profile counts the sample; success on an enrolled profile
		// submits at once, on the callback's thread.
		if (errorCode == 0)
		{
			DaonEnrollment daonEnrollment = getDataModel(DaonEnrollment.class);
			boolean isEnrolled = daonEnrollment.getVoiceEnrolled();
			if (!isEnrolled)
			{
				getActivity().runOnUiThread(() -> {
					// The guard keeps the count from exceeding 3. For example, count 2 becomes 3,
					// and updateDialog(3) then submits.
					if (_enrollVoiceCount < _audioBuffer.length)
					{
						_enrollVoiceCount = _enrollVoiceCount + 1;
						updateDialog(_enrollVoiceCount);
					}
				});
			}
			else
			{
				submitAudio();
			}
		}
		else
		{
			// Failures are shown on the UI thread because the dialog is built there.
			getActivity().runOnUiThread(() -> processValidationResults(results, errorCode, errorMessage));
		}
	}
}
