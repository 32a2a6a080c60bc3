package com.alsaro.mobile.authentication.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.TwoFaHelper;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.ParallelLoader;
import com.alsaro.mobile.datamanagement.QueueLoader;
import com.alsaro.mobile.datamanagement.cufeature.CuFeature;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.alsaro.mobile.datamanagement.members.OlbEulas;
import com.alsaro.mobile.datamanagement.membersettings.MemberSettings;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.datamanagement.profiledata.ProfileData;
import com.alsaro.mobile.datamanagement.twofactor.ConfirmationToken;
import com.alsaro.mobile.fragment.FragEmpty;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the authentication flow inside this fragment's own child fragment manager. Steps arrive as
 * codes through the view model's next step, and screens arrive as AuthFragRequest objects. Both
 * are observed in onViewCreated, so each step handler here only posts a value and the observers do
 * the navigation. Subclasses can override launchDaonAuth and nextStepGood.
 */
public abstract class FragAuthBase extends FragmentBase {

  /**
   * Configure and launch the 2FA authentication fragments.
   *
   * @param activity Activity context
   */
  private void launch2fa(FragmentActivity activity) {
    // Two chained calls: contact options are fetched only after the configuration call returns
    // 200. Any other code in either call ends silently with no screen change.
    TwoFaHelper.configuration(activity, this, (responseCode, response) -> {
      try {
        if (responseCode == 200) {
          // Gather device and user token details
          JSONObject jsonObject = new JSONObject(response);
          // getInt and getBoolean throw if either key is missing. The exception is recorded below
          // and no screen is requested.
          int tokenDurationDays = jsonObject.getInt("MobileConfirmationTokenDurationDays");
          boolean hasExpiration = jsonObject.getBoolean("MobileConfirmationTokenHasExpiration");
          TwoFaHelper.oneTimeMethods(activity, this, (responseCode2, response2) -> {
            if (responseCode2 == 200) {
              Bundle bundle = new Bundle();
              bundle.putString("BUNDLE_ID_CONTACT_OPTIONS", response2);
              AuthenticateViewModel viewModel =
                  new ViewModelProvider(activity).get(AuthenticateViewModel.class);
              // Expiring tokens without a duration go to verification; otherwise register.
              if (tokenDurationDays <= 0 && hasExpiration) {
                // For example, 0 days with expiration goes to verification. 30 days, or 0 days
                // without expiration, goes to registration.
                viewModel.setAuthFragRequest(
                    new AuthFragRequest(FragAuth2faSendVerification.class, bundle));
              } else {
                viewModel.setAuthFragRequest(
                    new AuthFragRequest(FragAuth2faSendRegistration.class, bundle));
              }
            }
          });
        }
      } catch (JSONException e) {
        FirebaseCrashlytics.getInstance().recordException(e);
      }
    });
  }

  /**
   * Report an error to the user that the Next Step code returned from the API was unrecognized
   * by the application.
   *
   * @param activity      Activity interface instance
   * @param nextStepCode  String code
   */
  private void nextStepInvalid(FragmentActivity activity, String nextStepCode) {
    ErrorManager errorManager = new ErrorManager();
    errorManager.setApiArea("OBT");
    errorManager.setErrorContext("Authenticate");
    errorManager.setErrorCode("Invalid Next Step");
    errorManager.setErrorMessage("Received an unrecognized Next Step command: " + nextStepCode);
    // The error is reported first, then the authentication view is closed. Closing it requires the
    // activity to be an ActivityNavigationBase.
    errorManager.reportError(activity);
    // Close the authentication view
    ActivityNavigationBase activityNav = (ActivityNavigationBase) activity;
    activityNav.hideAuth();
  }

  /**
   * Update the member to the current settings policies.
   *
   * @param activity  Activity context
   * @param tag       Request tag
   */
  private void nextStepPIB(FragmentActivity activity, Object tag) {
    try {
      // Build API request accepting the default settings
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("AcceptDefaultSettings", true);
      OlbData olbData = getDataModel(OlbData.class);
      String apiUrl = olbData.buildOlbUrl(activity, R.string.olb_authenticate_update);
      JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, apiUrl,
          jsonObject, response -> {
        try {
          AuthenticateViewModel viewModel = new ViewModelProvider(activity)
              .get(AuthenticateViewModel.class);
          // The returned code goes back into the observed next step, continuing the flow through
          // processNextStep.
          viewModel.setNextStep(response.getString("NextStepCode"));
        } catch (JSONException e) {
          FirebaseCrashlytics.getInstance().recordException(e);
        }
      },
          error -> {
            NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
            ErrorManager errorManager = new ErrorManager();
            errorManager.reportVolleyError(activity, "OLB",
                String.format("POST %s", getString(R.string.olb_authenticate_update)), networkResponse);
          }) {

        // Volley asks for headers when the request is sent. The session and user tokens are
        // therefore read from the view model at that moment, not when the request is built.
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
          OlbData olbData1 = getDataModel(OlbData.class);
          AuthenticateViewModel viewModel = new ViewModelProvider(activity)
              .get(AuthenticateViewModel.class);
          // The guard headers are built for the same URL the request targets. The three CU*Answers
          // headers are added on top of them.
          Map<String, String> authHeaders = ApiGuardSingleton.Companion.getInstance()
              .getOlbHeaders(olbData.buildOlbUrl(activity, R.string.olb_authenticate_update));
          authHeaders.put("CU*Answers-AppKey", olbData1.getOlbApiKeyString());
          authHeaders.put("CU*Answers-Token", viewModel.getSessionToken());
          authHeaders.put("CU*Answers-User", viewModel.getUserToken());
          return authHeaders;
        }
      };
      jsonObjectRequest.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
      // The tag lets all requests from one caller be cancelled together through the Volley queue.
      jsonObjectRequest.setTag(tag);
      VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    } catch (Exception e) {
      // Also covers the JSONObject put and the URL building. A failure here is only recorded, and
      // no next step is posted.
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  /**
   * Start the security questions fragment to answer server's challenge.
   *
   * @param activity  Activity context
   */
  private void nextStepSecurityQuestions(FragmentActivity activity) {
    OlbData olbData = getDataModel(OlbData.class);
    String apiUrl = olbData.buildOlbUrl(activity, R.string.olb_authenticate_security_questions);
    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, apiUrl, null,
        response -> {
          try {
            // Both Sequence and Question must be in the response. If either is missing, the
            // exception is recorded and no question screen opens.
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_ID_SECURITY_SEQUENCE", response.getString("Sequence"));
            bundle.putString("BUNDLE_ID_SECURITY_QUESTION", response.getString("Question"));
            AuthenticateViewModel viewModel =
                new ViewModelProvider(activity).get(AuthenticateViewModel.class);
            viewModel.setAuthFragRequest(
                new AuthFragRequest(FragAuthSecurityQuestion.class, bundle));
          } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
          }
        },
        error -> {
          NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
          ErrorManager errorManager = new ErrorManager();
          // Close the authentication view once the error dialog is dismissed.
          errorManager.setPositiveListener((dialog, which) -> {
            try {
              ActivityNavigationBase activityNav = (ActivityNavigationBase) activity;
              activityNav.hideAuth();
            } catch (Exception e) {
              // Ignored; the authentication view could not be hidden.
            }
          });
          // Cancelling the dialog also closes authentication, so every way out of the error leaves
          // the view hidden.
          errorManager.setOnCancelListener(dialog -> {
            try {
              ActivityNavigationBase activityNav = (ActivityNavigationBase) activity;
              activityNav.hideAuth();
            } catch (Exception e) {
              // Ignored; the authentication view could not be hidden.
            }
          });
          errorManager.reportVolleyError(activity, "OLB",
              String.format("GET %s", activity.getString(R.string.olb_authenticate_security_questions)),
              networkResponse);
        }) {

      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        OlbData olbData1 = getDataModel(OlbData.class);
        AuthenticateViewModel viewModel =
            new ViewModelProvider(activity).get(AuthenticateViewModel.class);
        Map<String, String> authHeaders = ApiGuardSingleton.Companion.getInstance()
            .getOlbHeaders(olbData.buildOlbUrl(activity, R.string.olb_authenticate_security_questions));
        authHeaders.put("CU*Answers-AppKey", olbData1.getOlbApiKeyString());
        authHeaders.put("CU*Answers-Token", viewModel.getSessionToken());
        authHeaders.put("CU*Answers-User", viewModel.getUserToken());
        return authHeaders;
      }
    };
    jsonObjectRequest.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
    // Tagged with this fragment so its requests can be cancelled together by tag.
    jsonObjectRequest.setTag(FragAuthBase.this);
    VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
  }

  /**
   * Check for a valid confirmation token and authenticate the token with the API. If no token
   * is available, begin or continue the 2FA process to obtain a new token.
   *
   * @param activity  Activity context
   */
  private void nextStepTwoFactor(FragmentActivity activity) {
    // The token lookup and everything after it run on a new thread, so launch2fa and
    // authenticateToken are started from that thread rather than the main one.
    new Thread(() -> {
      ConfirmationToken roomObject = ConfirmationToken.getRoomObject();
      // A stored token that is not active is treated the same as no token.
      if (roomObject == null || !roomObject.isActive()) {
        // Token not found or flagged as invalid. Attempt new or remaining flow.
        launch2fa(activity);
      } else {
        try {
          // Token found for use. Authenticate with server.
          TwoFaHelper.authenticateToken(activity, roomObject.getConfirmationToken(), this,
              false, (responseCode, response) -> {
                if (responseCode == 200) {
                  try {
                    JSONObject jsonObject = new JSONObject(response);
                    AuthenticateViewModel viewModel =
                        new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                    // Feeds the server's next code back into the observed next step, so
                    // processNextStep runs again with it.
                    viewModel.setNextStep(jsonObject.getString("NextStepCode"));
                  } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                  }
                } else {
                  // The token did not authenticate. Delete and attempt new or remaining flow.
                  new Thread(roomObject::deleteRoomObject).start();
                  // The delete runs on its own thread and is not awaited, so launch2fa may start
                  // before the stored token is gone.
                  launch2fa(activity);
                }
              });
        } catch (JSONException e) {
          FirebaseCrashlytics.getInstance().recordException(e);
        }
      }
    }).start();
  }

  /**
   * Start the fragment required for creating or updating security questions.
   *
   * @param create  flag to create questions and answers (true) or update (false)
   */
  private void nextStepUpdateSecurityQuestions(boolean create) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("CREATE_SECURITY_QUESTIONS", create);
    AuthenticateViewModel viewModel =
        new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
    viewModel.setAuthFragRequest(
        new AuthFragRequest(FragAuthSecurityQuestionsUpdate.class, bundle));
  }

  /**
   * Replace the current fragment with the requested one, placing it in the full screen or the
   * top space depending on its style.
   *
   * @param authFragRequest Object containing the class and bundle arguments for the next step frag
   */
  private void processNextFrag(AuthFragRequest authFragRequest) {
    try {
      // Handle authentication view fragments
      FragmentManager fragmentManager = getChildFragmentManager();
      // Read before any transaction, so the animation choice reflects what was on screen before
      // this request.
      Fragment currentFrag = fragmentManager.findFragmentById(R.id.bottom_nav_space_frame_layout);
      // newInstance needs a public no-argument constructor, and the class must extend
      // FragmentBase. Otherwise the request is dropped by the catch below.
      FragmentBase nextFrag = (FragmentBase) authFragRequest.getFragClass().newInstance();
      nextFrag.setArguments(authFragRequest.getBundle());
      // Determine the fragment transaction type.
      AuthStyle annotation = authFragRequest.getFragClass().getAnnotation(AuthStyle.class);
      // Every requested class must carry @AuthStyle. Without it the annotation is null, the
      // exception is caught below, and no transition happens.
      if (annotation.fullscreen()) {
        // Full screen fragment.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Slide up when the full screen slot is empty or holds FragEmpty, and also when FragEmpty
        // itself is requested. Only a real fragment replacing another real fragment slides
        // sideways.
        if (currentFrag == null || currentFrag instanceof FragEmpty
            || authFragRequest.getFragClass().equals(FragEmpty.class)) {
          // No current fragment. Setup the first instance animation.
          transaction.setCustomAnimations(R.anim.slide_up_in, R.anim.slide_down_out);
          transaction.replace(R.id.bottom_nav_space_frame_layout, nextFrag);
        } else {
          // Replace the existing full screen fragment.
          transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
          transaction.replace(R.id.bottom_nav_space_frame_layout, nextFrag);
        }
        transaction.commit();
      } else {
        // Non full screen fragment. Send the new view to the top space.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentById(R.id.top_nav_space) == null) {
          // No current fragment. Setup the first instance animation.
          transaction.setCustomAnimations(0, 0);
          transaction.replace(R.id.top_nav_space, nextFrag);
        } else {
          // Replace the existing top fragment.
          transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
          transaction.replace(R.id.top_nav_space, nextFrag);
        }
        transaction.commit();
        // A top space screen and a full screen screen are not left showing together. Any real
        // fragment still in the full screen slot is swapped for FragEmpty in a second, separate
        // commit.
        if (currentFrag != null && !(currentFrag instanceof FragEmpty)) {
          // Replace the remaining full screen fragment with an empty one.
          FragmentTransaction transaction2 = fragmentManager.beginTransaction();
          transaction2.setCustomAnimations(R.anim.slide_up_in, R.anim.slide_down_out);
          transaction2.replace(R.id.bottom_nav_space_frame_layout, new FragEmpty());
          transaction2.commit();
        }
      }
    } catch (Exception e) {
      Log.e("FragAuthBase", "Error processing AuthFragRequest.");
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  /**
   * Process the response code from the latest API call.
   *
   * @param activity        Activity context
   * @param nextStepCode    String response from API
   */
  private void processNextStep(FragmentActivity activity, String nextStepCode) {
    // A null activity means the fragment is no longer attached. The step is dropped without
    // reporting.
    if (activity == null) {
      return;
    }
    // Link to the ViewModel to communicate with other fragments in this activity
    AuthenticateViewModel viewModel = new ViewModelProvider(activity).get(AuthenticateViewModel.class);
    // A null code is reported as an invalid step named NULL, which also closes authentication.
    if (nextStepCode == null) {
      nextStepInvalid(activity, "NULL");
    } else {
      switch (nextStepCode) {
        // Conditional codes
        case "ANCQ": nextStepSecurityQuestions(activity); break;
        // RESET is accepted but changes nothing.
        case "RESET": break;
        case "S2FA": nextStepTwoFactor(activity); break;
        case "SECA": nextStepUpdateSecurityQuestions(false); break;
        case "SECQ": nextStepUpdateSecurityQuestions(true); break;
        // Conditional update codes
        case "EMAL": viewModel.setAuthFragRequest(
            new AuthFragRequest(FragAuthEmailUpdate.class, null)); break;
        case "EULA": viewModel.setAuthFragRequest(
            new AuthFragRequest(FragAuthEula.class, null)); break;
        case "PIBP": nextStepPIB(activity, this); break;
        // Both branches end with break, so PSWD never falls through into UNAM. CuFeature must
        // already be in AppViewModel; this path does not load it.
        case "PSWD":
          AppViewModel appViewModel = new ViewModelProvider(activity).get(AppViewModel.class);
          CuFeature cuFeature = appViewModel.getDataModel(CuFeature.class);

          if (cuFeature.getComplexPasswordRequired()) {
              viewModel.setAuthFragRequest(
                      new AuthFragRequest(FragAuthPasswordComplexUpdate.class, null)); break;
          } else {
            viewModel.setAuthFragRequest(
                    new AuthFragRequest(FragAuthPasswordSimpleUpdate.class, null)); break;
          }
        case "UNAM": viewModel.setAuthFragRequest(
            new AuthFragRequest(FragAuthUsernameUpdate.class, null)); break;
        // Final approval codes
        case "GOOD": nextStepGood(activity, this); break;
        // INTERRUPT comes from allowNativeBack and is only logged.
        case "INTERRUPT": Log.i("AUTH INTERRUPT", "Interrupt flag thrown during authentication");
          break;
        // Unknown response
        default: nextStepInvalid(activity, nextStepCode); break;
      }
    }
  }

  /**
   * Interrupt the authentication workflow when the native back action is used.
   *
   * @return Boolean
   */
  @Override
  public boolean allowNativeBack() {
    AuthenticateViewModel viewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
    // Posts INTERRUPT so the step observer sees the back action. The current screen and requests
    // are left as they are.
    viewModel.setNextStep("INTERRUPT");
    return true;
  }

  /**
   * Launch the Daon authentication for users whose enrollment method is not 0. Does nothing by
   * default.
   *
   * @param activity  Activity context
   */
  protected void launchDaonAuth(FragmentActivity activity) {
  }

  /**
   * The activity process has completed. Check if user needs to accept new EULA's and start
   * accept EULA process.
   *
   * @param activity Activity context
   * @param tag      Request tag
   */
  protected void nextStepGood(FragmentActivity activity, Object tag) {
    // Load data for the cu_features used in this flow.
    DaonProfile daonProfile = new DaonProfile();
    MemberSettings memberSettings = new MemberSettings();
    ProfileData profileData = new ProfileData();
    OlbEulas olbEulas = new OlbEulas();

    AppViewModel appViewModel = new ViewModelProvider(activity).get(AppViewModel.class);
    // Clear the previous cu_feature data.
    appViewModel.removeVolatileDataModels();

    // The previous volatile models were removed first, so these new instances are the ones
    // registered. The same instances are handed to the loader below.
    appViewModel.putDataModel(daonProfile);
    appViewModel.putDataModel(memberSettings);
    appViewModel.putDataModel(profileData);
    appViewModel.putDataModel(olbEulas);

    QueueLoader queueLoader = new ParallelLoader();
    queueLoader.addDataModel(daonProfile);
    queueLoader.addDataModel(memberSettings);
    queueLoader.addDataModel(profileData);
    queueLoader.addDataModel(olbEulas);

    queueLoader.execute(activity, tag, list -> {
      AuthenticateViewModel authenticateViewModel = new ViewModelProvider(activity)
          .get(AuthenticateViewModel.class);
      AppViewModel appViewModel1 = new ViewModelProvider(activity).get(AppViewModel.class);
      OlbEulas olbEulas1 = appViewModel1.getDataModel(OlbEulas.class);
      // Only enrollment method 0 checks EULAs here, and only for module 0. Any other method goes
      // to launchDaonAuth, which does nothing in this class, so without an override the flow stops
      // after loading.
      if (authenticateViewModel.getEnrollmentMethod() == 0) {
        // User with enrolling methods of 0. Start the EULA process
        if (olbEulas1.hasEulaForModule(0) && !olbEulas1.isEulaAcceptedForModule(0)) {
          // There are EULA's to agree to!
          authenticateViewModel.setAuthFragRequest(
              new AuthFragRequest(FragAuthEulaAcceptance.class, null));
        } else {
          // User accepted all current EULAs. Forward to main entrance.
          authenticateViewModel.completeLogin(activity);
        }
      } else {
        launchDaonAuth(activity);
      }
    });
  }

  /**
   * Inflate the shared authentication layout.
   *
   * @param inflater LayoutInflater
   * @param container ViewGroup
   * @param savedInstanceState Bundle
   * @return Interface to be inflated
   */
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the view to the container itself.
    return inflater.inflate(R.layout.frag_base_authenticate, container, false);
  }

  /**
   * Choose the first authentication fragment and observe the next step and fragment requests.
   *
   * @param view The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
   * @param savedInstanceState If non-null, this fragment is being re-constructed
   * from a previous saved state as given here.
   */
  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Tells the hosting activity the authentication view is showing before the first screen is
    // requested.
    getActivityNav().authVisibilityChange(true);

    AuthenticateViewModel viewModel
        = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
    // The first request is set before the observers below are attached. LiveData hands its latest
    // value to a new observer once the view lifecycle is started, so this screen is still shown.
    // The new member flag is cleared so the welcome screen opens only once.
    if (viewModel.isNewMemberRequest()) {
      viewModel.setAuthFragRequest(
          new AuthFragRequest(FragAuthVerificationCodeWelcome.class, null));
      viewModel.setNewMemberRequest(false);
    } else if (viewModel.isAuthenticated()){
      // Authenticated member. Present the user with the logout fragment.
      viewModel.setAuthFragRequest(
          new AuthFragRequest(FragAuthLogout.class, null));
    } else {
      // New authentication event.
      viewModel.setAuthFragRequest(
          new AuthFragRequest(FragAuthSelector.class, getArguments()));
    }

    // Link to the ViewModel to communicate with other fragments
    viewModel.getLiveNextStep().observe(getViewLifecycleOwner(),
        s -> processNextStep(getActivity(), (String) s));
    // Link to the ViewModel to communicate with other fragments
    viewModel.getAuthFragRequest().observe(getViewLifecycleOwner(),
        o -> processNextFrag(o));
  }

}
