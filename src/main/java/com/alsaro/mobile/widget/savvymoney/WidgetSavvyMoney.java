package com.alsaro.mobile.widget.savvymoney;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.ParallelLoader;
import com.alsaro.mobile.datamanagement.QueueLoader;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.datamanagement.savvymoney.SavvyMoneyOffers;
import com.alsaro.mobile.datamanagement.savvymoney.SavvyMoneyScore;
import com.alsaro.mobile.datamanagement.savvymoney.SavvyMoneyStatus;
import com.alsaro.mobile.datamanagement.savvymoney.SavvyMoneyToken;
import com.alsaro.mobile.fragment.FragWebformSecure;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the token and status load up front. Score and offers are loaded on demand for enrolled
 * members in dataModelsConfirmedLoaded.
 */
@RequiredDataModel(models = {SavvyMoneyToken.class, SavvyMoneyStatus.class},
        allowFailedModels = true,
        sequentialLoading = true,
        secure = true,
        useSpinner = false)
public class WidgetSavvyMoney extends FragmentFullBase {
    // Receives the redirect URL, or null after any failure, so callers always get one call to hide
    // their spinner.
    private interface SavvyMoneyRedirectCallback {
        void finish(String url);
    }

    /**
     * Display the error view.
     */
    private void displayError() {
        LinearLayout ll_error = requireView().findViewById(R.id.ll_errorCreditScoreContainer);
        ll_error.setVisibility(View.VISIBLE);
    }

    /**
     * Flag the Savvy Money data models as stale so they are loaded again.
     */
    private void flagDataModelsAsStale() {
        // Any of these models may not exist yet. Only the ones present are flagged.
        SavvyMoneyStatus status = getDataModel(SavvyMoneyStatus.class);
        if (status != null) {
            status.flagDataAsStale();
        }
        SavvyMoneyScore score = getDataModel(SavvyMoneyScore.class);
        if (score != null) {
            score.flagDataAsStale();
        }
        SavvyMoneyOffers offers = getDataModel(SavvyMoneyOffers.class);
        if (offers != null) {
            offers.flagDataAsStale();
        }
    }

    /**
     * Start the Savvy Money registration and/or log in process by using the AppOLB API.
     *
     * @param offerUrl Offer URL, or null if the registration process.
     * @param callback Implement as lamba expression to receive the AppOLB response
     */
    private void invokeRedirect(@Nullable String offerUrl, SavvyMoneyRedirectCallback callback) {
        OlbData data = this.getDataModel(OlbData.class);
        String url = data.buildOlbUrl(getContext(), R.string.ga_savvy_money_redirect_url);

        // A null or empty offer URL both produce the plain registration or login redirect.
        if (offerUrl != null && !offerUrl.isEmpty()) {
            url += "&offerUrl=" + Uri.encode(offerUrl);
        }

        Request<?> redirectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                (JSONObject r) -> {
                    try {
                        // A response without "RedirectUrl" falls into the catch, is reported, and
                        // yields null.
                        callback.finish(r.getString("RedirectUrl"));
                    } catch (JSONException e) {
                        String msg = "Error occurred reading JSON: " + r;
                        FirebaseCrashlytics.getInstance()
                                .recordException(new Exception(msg, e));
                        callback.finish(null);
                    }
                },
                (VolleyError e) -> {
                    NetworkResponse response = VolleySingleton.getNetworkResponse(e);
                    String dataString = new String(response.data);
                    try {
                        // The error body is expected to be JSON with a "message" field. Otherwise
                        // a generic alert is shown instead of the error dialog.
                        JSONObject json = new JSONObject(dataString);
                        ErrorManager errorManager = new ErrorManager();
                        // Dismissing the error dialog navigates back off this screen.
                        errorManager.setPositiveListener((dialog, which) -> getActivityNav().onBackPressed());
                        errorManager.setApiArea("OLB");
                        errorManager.setErrorContext(String.format("GET %s", getString(R.string.ga_savvy_money_redirect_url)));
                        errorManager.setHttpResponse(response.statusCode);
                        errorManager.setErrorMessage(json.getString("message"));
                        errorManager.addAdditionalData("Response Time", response.networkTimeMs);
                        errorManager.reportError(getActivity());
                    } catch (JSONException jsonException) {
                        Utils.simpleAlert(getActivity(), getString(R.string.generic_error));
                        String msg = "Error occurred reading JSON: " + dataString;
                        FirebaseCrashlytics.getInstance()
                                .recordException(new Exception(msg, jsonException));
                    }
                    // Runs after both branches, so the caller is always told the request failed.
                    callback.finish(null);
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when the request is sent. The session and user tokens are read
                // from the activity's AuthenticateViewModel at that moment.
                final OlbData data = getDataModel(OlbData.class);
                final String url = data.buildOlbUrl(getContext(), R.string.ga_savvy_money_redirect_url);
                AuthenticateViewModel authenticationModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(url);
                headers.put("CU*Answers-AppKey", data.getOlbApiKeyString());
                headers.put("CU*Answers-Token", authenticationModel.getSessionToken());
                headers.put("CU*Answers-User", authenticationModel.getUserToken());
                return headers;
            }
        }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(this);

        VolleySingleton.getInstance().addToRequestQueue(redirectRequest);
    }

    /**
     * Loads the Savvy Money page in a webform so the user can log into Savvy Money.
     *
     * @param url Savvy Money authenticated URL.
     */
    private void launchSavvyMoneyWebform(String url) {
        // Flagged before leaving so that coming back from the webform reloads status, score and
        // offers, and reflects any enrollment done there.
        flagDataModelsAsStale();

        Bundle bundle = new Bundle();
        bundle.putString("CONTENT_TITLE", getString(R.string.ga_title_card_management));
        bundle.putString("CONTENT_URL", url);
        showScreen(FragWebformSecure.class, R.id.secure_container, bundle);
    }

    /**
     * When data is available, update or display the appropriate score/offer or error screen
     */
    private void processData() {
        // Any exception here, including a null score model, shows the error view and is recorded.
        try {
            // Get offers and score model.
            SavvyMoneyOffers offers = getDataModel(SavvyMoneyOffers.class);
            SavvyMoneyScore score = getDataModel(SavvyMoneyScore.class);

            // Update score meter.
            if (score.hasData()) {
                updateScore(score);
            }
            // If there is score but no data, display error.
            else {
                displayError();
                return;
            }

            // Display offers when offers model has data and the offer list isn't empty
            if (offers != null && offers.hasData() && offers.getList() != null && !offers.getList().isEmpty()) {
                showOffers(offers);
            }
            // If no offers, hide the offers flipper.
            else {
                View cv_offersFlipper = requireView().findViewById(R.id.cv_offersFlipper);
                cv_offersFlipper.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            displayError();

            // Firebase Crashlytics.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Add the notification count to pre-determined field.
     *
     * @param count The number to display on the page.
     */
    private void setNotificationCount(int count) {
        TextView badge = requireView().findViewById(R.id.tv_notificationsCount);
        // A count of 0 gets black and a positive count gets black_light. The displayed number is
        // clamped, so -3 shows "0".
        badge.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(count == 0 ? R.color.black : R.color.black_light)));
        badge.setText(String.format("%s", Math.max(count, 0))); // Stop negative numbers from appearing.

        // Redo the tint for background if there are no notifications.
        if (count <= 0) {
            badge.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.backbar)));
        }
    }

    /**
     * Create the adapter for the offers cards. Which are organized as flipper cards.
     *
     * @param offers Offers to display.
     */
    private void showOffers(SavvyMoneyOffers offers) {
        // Create the adapter and set the offers list.
        SavvyMoneyOffersListAdapter adapter = new SavvyMoneyOffersListAdapter();
        adapter.setList(offers.getList());
        // Each offer opens the redirect with its own application URL, then the webform.
        adapter.setSavvyMoneyOffersOnClickListener(offer -> {
            getActivityNav().showActivitySpinner();

            invokeRedirect(offer.getApplicationURL(), (String url) -> {
                // User could have canceled out before this executes.
                if (getActivity() == null)
                    return;

                // The spinner is hidden only while still attached. A detached fragment returns
                // above without touching it.
                getActivityNav().hideActivitySpinner();
                // Open web view if response was good.
                if (url != null) {
                    launchSavvyMoneyWebform(url);
                }
            });
        });

        // Set up page indicator dots.
        int mActiveColor = ContextCompat.getColor(requireContext(), R.color.primaryDark);
        int mInactiveColor = ContextCompat.getColor(requireContext(), R.color.neutral_400);

        // Set up view to hold adapter and add it.
        RecyclerView rv_offers;
        rv_offers = requireView().findViewById(R.id.rv_offers);
        rv_offers.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv_offers.setAdapter(adapter);

        // Disable nested scrolling on the offers list.
        rv_offers.setNestedScrollingEnabled(false);

        // Set up indicator dots.
        SavvyMoneyDotPagerIndicatorDecoration pageIndicator = new SavvyMoneyDotPagerIndicatorDecoration(12, 36, Utils.convertDpToPixels(requireContext(), 48), mInactiveColor, mActiveColor);

        // Swipe controller that is necessary if you plan to use indicator dots or paging with recycler views.
        if (rv_offers.getOnFlingListener() == null) {
            // attachToRecyclerView throws if a different fling listener is already set, so a snap
            // helper is attached only to a list that has none.
            final PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(rv_offers);
        }

        // Radius 12px and padding 36px give a 60px dot pitch. The indicator height is 48dp in
        // pixels.
        rv_offers.addItemDecoration(pageIndicator);

        // Show the flipper card layout.
        View cv_offersFlipper = requireView().findViewById(R.id.cv_offersFlipper);
        cv_offersFlipper.setVisibility(View.VISIBLE);
    }

    /**
     * Display Savvy Money registration page.
     */
    private void showRegistration() {
        // Draw empty credit score meter graphic with text.
        CuaUnenrolledCreditScoreMeter creditScoreMeter = requireView().findViewById(R.id.csm_savvyMoneyContainer);
        // The unenrolled meter is drawn empty. Only the enrolled meter gets values and trimming.
        creditScoreMeter.createScoreMeter();
        creditScoreMeter.getImageView().setImageBitmap(creditScoreMeter.getBitmap());

        // Add onclick listener for registration button.
        View registration = requireView().findViewById(R.id.mb_connectToSavvyMoney);
        registration.setOnClickListener(view -> {
            getActivityNav().showActivitySpinner();
            invokeRedirect(null, (String url) -> {
                // User could have canceled out before this executes.
                if (getActivity() == null)
                    return;

                getActivityNav().hideActivitySpinner();
                // Open web view if response was good.
                if (url != null) {
                    launchSavvyMoneyWebform(url);
                }
            });
        });

        // Display the view.
        LinearLayout registrationContainer = requireView().findViewById(R.id.ll_registrationContainer);
        registrationContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Update the credit score meter with a credit score and any extra content.
     *
     * @param score Score and content to display on meter.
     */
    private void updateScore(SavvyMoneyScore score) {
        // Set up values and draw credit score meter graphic.
        CuaEnrolledCreditScoreMeter creditScoreMeter = requireView().findViewById(R.id.cuaECSM_savvyMoneyContainer);
        creditScoreMeter.createScoreMeter();
        creditScoreMeter.setValues(score.getScoreValue(), score.getScoreRating(), score.getScoreChange(), score.getScoreDisplayDate());
        creditScoreMeter.getImageView().setImageBitmap(creditScoreMeter.trimBitmap(creditScoreMeter.getBitmap()));

        // Display the notifications count.
        setNotificationCount(score.getNotificationsCount());

        // Scan for full credit report button and apply onclick listener.
        View full = requireView().findViewById(R.id.mb_getFullReport);
        if (full != null) {
            full.setOnClickListener(view -> {
                // Only this click path checks for a null navigation host before showing the
                // spinner.
                if (getActivityNav() != null) {
                    getActivityNav().showActivitySpinner();
                }

                invokeRedirect(null, (String url) -> {
                    // User could have canceled out before this executes.
                    if (getActivity() == null)
                        return;

                    getActivityNav().hideActivitySpinner();
                    // Open web view if response was good.
                    if (url != null) {
                        launchSavvyMoneyWebform(url);
                    }
                });
            });
        }

        // Display the view.
        LinearLayout eligible_root = requireView().findViewById(R.id.cl_creditScoreContainer);
        eligible_root.setVisibility(View.VISIBLE);
    }

    @Override
    public void dataModelsConfirmedLoaded() {
        // Hides the spinner shown in onCreateView.
        getActivityNav().hideActivitySpinner();

        SavvyMoneyStatus status = getDataModel(SavvyMoneyStatus.class);

        // A status without data, including a failed load, shows the error view instead of
        // registration.
        if (status.hasData()) {
            // Enrolled members get their score and offers.
            if (status.getUserEnrolled()) {
                // Get anything that's been stored in the view model.
                AppViewModel vm = new ViewModelProvider(getActivity()).get(AppViewModel.class);
                SavvyMoneyScore score = vm.getDataModel(SavvyMoneyScore.class);
                SavvyMoneyOffers offers = vm.getDataModel(SavvyMoneyOffers.class);

                // Create and store the score model if it doesn't exist yet.
                if (score == null) {
                    score = new SavvyMoneyScore();
                    vm.putDataModel(score);
                }

                // Create and store the offers model if it doesn't exist yet.
                if (offers == null) {
                    offers = new SavvyMoneyOffers();
                    vm.putDataModel(offers);
                }

                // Load the score and offers models in parallel if either needs loading.
                if (score.requiresLoading() || offers.requiresLoading()) {
                    // Both models load together. processData runs whether or not either one
                    // failed, and handles missing data there.
                    QueueLoader loader = new ParallelLoader();
                    loader.addDataModel(score);
                    loader.addDataModel(offers);
                    loader.execute(getActivity(), this, fails -> {
                        processData();
                    });
                }
                // Otherwise process the data right away.
                else {
                    processData();
                }
            }
            // Drop down to registration display if user is not already registered.
            else {
                showRegistration();
            }
        } else {
            displayError();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newView = inflater.inflate(R.layout.vw_fragment_savvy_money, container, false);
        // Stays visible until dataModelsConfirmedLoaded hides it.
        getActivityNav().showActivitySpinner();

        return newView;
    }
}
