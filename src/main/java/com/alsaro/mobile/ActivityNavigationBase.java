package com.alsaro.mobile;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.Navigation;

import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.activity.RequiresPrecheck;
import com.alsaro.mobile.authentication.AuthEventHandler;
import com.alsaro.mobile.authentication.AuthNudge;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.fragments.FragAuth;
import com.alsaro.mobile.authentication.fragments.FragAuthEulaRead;
import com.alsaro.mobile.authentication.fragments.FragDaonEula;
import com.alsaro.mobile.customview.NavbarButton;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.fragment.FragEmpty;
import com.alsaro.mobile.fragment.FragmentBase;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.alsaro.mobile.mobilealerts.BlockedFeatureTags;
import com.alsaro.mobile.mobilealerts.MobileAlertManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Activity navigation base. Provide common navigation screen functions
 */
public abstract class ActivityNavigationBase extends AppCompatActivity {
    private boolean _requestingPermissions = false;
    /**
     * Bundle key. When its value is true, required data models are loaded even if they are already
     * present. A missing key counts as false.
     */
    public final static String BUNDLE_ID_FORCE_DATAMODEL_LOAD = "BUNDLE_ID_FORCE_DATAMODEL_LOAD";
    protected boolean _showNavbar = true;
    private int _exitAnimation;
    private NetworkChangeReceiver _networkListener;

    /**
     * Continuation called once every navigation check has passed.
     */
    private interface Processing {
        void onSuccess();
    }

    private AuthEventHandler _authEventHandler;

    /** Shows a set Fragment subclass as a screen.
     * @param cls Fragment subclass type.
     * @param target An object to be used as a Fragment, and which the Fragment subclass is to be a part.
     * @param id The id of the action containing the destination.
     */
    public final void showScreen(Class<? extends FragmentFullBase> cls, Object target, final int id) {
        showScreen(cls, target, id, null);
    }

    /** Shows a set Fragment subclass as a screen.
     * @param cls Fragment subclass type.
     * @param id The id of the action containing the destination.
     */
    public final void showScreen(Class<? extends FragmentFullBase> cls, final int id) {
        showScreen(cls, this, id, null);
    }

    /** Shows a set Fragment subclass as a screen.
     * @param cls Fragment subclass type.
     * @param id The id of the action containing the destination.
     * @param bundle A bundle of passed in data to the target.
     */
    public final void showScreen(Class<? extends FragmentFullBase> cls, final int id, @Nullable final Bundle bundle) {
        showScreen(cls, this, id, bundle);
    }

    /** Shows a set Fragment subclass as a screen.
     * @param cls Fragment subclass type.
     * @param target An object to be used as a Fragment, and which the Fragment subclass is to be a part.
     * @param id The id of the action containing the destination.
     * @param bundle A bundle of passed in data to the target.
     */
    public final void showScreen(Class<? extends FragmentFullBase> cls, Object target, final int id,
                                 @Nullable final Bundle bundle) {

        AuthenticateViewModel authViewModel = new ViewModelProvider(this).get(AuthenticateViewModel.class);
        // Called on every showScreen attempt, before any check, so it still runs when navigation
        // is later blocked or denied.
        authViewModel.feedWatchDog(this);

        // Navigation runs only when the whole check chain reaches onSuccess. The order is:
        // blocking alerts for the class's tags, then authentication if the class is marked secure,
        // then required data models, then the RequiresPrecheck access check. Any step that stops
        // ends the request silently and navigation does not happen.
        processingBlockedFeatures(cls, target, bundle, () -> {
            additionalShowScreenWork();

            try {
                // Navigation exceptions are reported and swallowed, and the current screen stays.
                Navigation.findNavController(this, R.id.nav_host_fragment).navigate(id, bundle);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    /** Shows a set FragmentBase subclass as an overlay using the default animation.
     * @param fragment Fragment to show.
     */
    public final void showOverlay(FragmentBase fragment) {
        // The same value is used for both the in-animation and the out-animation.
        showOverlay(fragment, R.anim.overlay_default, R.anim.overlay_default);
    }

    /** Shows a set Fragment subclass as an overlay. The out-animation is used when the next overlay
     * replaces this one.
     * @param fragment Fragment to show.
     * @param inAnimation int res value of the in-animation.
     * @param outAnimation int res value of the out-animation.
     */
    public final void showOverlay(Fragment fragment, int inAnimation, int outAnimation) {
        processingBlockedFeatures(fragment.getClass(), this, null, () -> {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The exit animation is the outAnimation stored by the previous showOverlay call, so
            // an overlay's out-animation plays when the next overlay replaces it. Before any
            // overlay has been shown it is 0.
            ft.setCustomAnimations(inAnimation, _exitAnimation);
            ft.replace(R.id.frag_overlay, fragment, "CURRENT");
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            View overlayContainer = findViewById(R.id.frag_overlay);

            // FragEmpty acts as "no overlay". The container stays visible for 300 ms before it is
            // hidden, so the outgoing overlay stays on screen for that window.
            if (fragment instanceof FragEmpty) {
                new Handler().postDelayed(() -> overlayContainer.setVisibility(View.GONE), 300);

                View partialOverlayContainer = findViewById(R.id.frag_partial_overlay);
                // The partial overlay fades out on the same 300 ms timing, but only if it is
                // currently shown.
                if (partialOverlayContainer.getVisibility() == View.VISIBLE) {
                    partialOverlayContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fadeout));
                    new Handler().postDelayed(() -> partialOverlayContainer.setVisibility(View.GONE), 300);
                }
            }
            else {
                overlayContainer.setVisibility(View.VISIBLE);
            }

            // Stored only after the transaction, so it applies to the next overlay and not to this
            // one.
            _exitAnimation = outAnimation;
        });
    }

    /**
     * Hook for additional work done right before navigating to a screen.
     */
    public void additionalShowScreenWork() {}


    /**
     * Show a set FragmentBase subclass as a partial screen. When the container is touched, FragEmpty is shown.
     * @param fragment Fragment to show.
     * @param inAnimation int res value of the in-animation.
     * @param outAnimation int res value of the out-animation.
     */
    public final void showOverlayPartial(FragmentBase fragment, int inAnimation, int outAnimation) {
        View container = findViewById(R.id.frag_partial_overlay);
        // Tapping the partial container outside its fragment clears the overlay. The FragEmpty
        // path in showOverlay also hides this container.
        container.setOnClickListener((v) -> showOverlay(new FragEmpty()));
        container.setVisibility(View.VISIBLE);
        container.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));

        showOverlay(fragment, inAnimation, outAnimation);
    }

    /** Gets the current fragment in the main content area.
     * @return Screen Fragment.
     */
    public Fragment getCurrentFragment()
    {
            // The first child of the nav host's child fragment manager is taken as the current
            // screen.
            return ((NavHostFragment)getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                    .getChildFragmentManager()
                    .getFragments()
                    .get(0);
    }

    /**
     * Shows the child spinner.
     */
    public final void showChildSpinner() {
        showChildSpinner(false);
    }

    /**
     * Shows the activity spinner.
     */
    public final void showActivitySpinner() {
        showSpinner(R.id.launch_spinner, false);
    }


    /**
     * Hide the activity spinner.
     */
    public final void hideActivitySpinner() {
        hideSpinner(R.id.launch_spinner);
    }

    /**
     * Shows the child spinner.
     * @param delay When false, the soft keyboard is hidden first.
     */
    public final void showChildSpinner(boolean delay) {
        showSpinner(R.id.spinner_view, delay);
    }

    /**
     * Hide child spinner.
     */
    public final void hideChildSpinner() {
        hideSpinner(R.id.spinner_view);
    }

    /**
     * Hide spinner.
     * @param id The id of the spinner view.
     */
    private void hideSpinner(int id) {
        findViewById(id).setVisibility(View.GONE);
    }

    /** Loads the data models required by a Fragment through AppViewModel, then continues processing.
     * @param cls Class of the fragment to be created.
     * @param target An object to be used as a Fragment, and which the Fragment subclass is to be a part.
     * @param bundle A bundle of passed in data to the target.
     * @param processing For internal use only
     */

    private void processRequiredDataModels(final Class<? extends Fragment> cls,
                                           final Object target,
                                           @Nullable final Bundle bundle,
                                           final Processing processing) {

        // The spinner is shown before loading and hidden in the callback whatever the result, so a
        // failed load does not leave it up.
        showActivitySpinner();

        boolean force = false;
        if (bundle != null && bundle.containsKey(BUNDLE_ID_FORCE_DATAMODEL_LOAD)){
            force = bundle.getBoolean(BUNDLE_ID_FORCE_DATAMODEL_LOAD);
        }

        new ViewModelProvider(this).get(AppViewModel.class)
                .processRequiredDataModels(this, cls, bundle, target, force, (success) -> {

            hideActivitySpinner();

            if (success) {
                DataModelLoadingComplete(cls, bundle, processing);
            }
            else {
                // proceed anyway
                if (cls.getAnnotation(RequiredDataModel.class).allowFailedModels()) {
                    DataModelLoadingComplete(cls, bundle, processing);
                }
            }
        });
    }

    /**
     * Required data models loading complete.
     * @param classOfFragment Class of the fragment to be created.
     * @param bundle A bundle of passed in data to the target.
     * @param processing For internal use only
     */
    private void DataModelLoadingComplete(final Class<? extends Fragment> classOfFragment, @Nullable final Bundle bundle, final Processing processing) {

        // Classes implementing RequiresPrecheck must declare static checkForAccess and
        // handleDenial methods that take a FragmentActivity. They are invoked with a null receiver and with
        // this activity as the argument, and checkForAccess must return boolean.
        if (RequiresPrecheck.class.isAssignableFrom(classOfFragment)) {
            try {
                boolean valid =  (boolean) classOfFragment.getMethod("checkForAccess", FragmentActivity.class).invoke(null, this);
                if (valid) {
                    processing.onSuccess();
                }
                else {
                    classOfFragment.getMethod("handleDenial", FragmentActivity.class).invoke(null, this);
                }

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        else {
            processing.onSuccess();
        }
    }

    /**
     * Checks to see if a blocking alert is needed prior to showing a Fragment. If one is not needed, processing continues.
     * @param modalClass Class of the fragment to be created.
     * @param target An object to be used as a Fragment, and which the Fragment subclass is to be a part.
     * @param bundle A bundle of passed in data to the target.
     * @param processing For internal use only
     */
    private void processingBlockedFeatures(final Class<? extends Fragment> modalClass, final Object target,
                                           @Nullable final Bundle bundle, final Processing processing) {
        // Blocking alerts are checked before authentication and data loading. A true result means
        // an alert was shown, and navigation ends.
        if (modalClass.isAnnotationPresent(BlockedFeatureTags.class)) {
            List<BlockedFeature> blockedTagsFromAnnotation = Arrays.asList(modalClass.getAnnotation(BlockedFeatureTags.class).tags());
            if (new ViewModelProvider(this).get(MobileAlertManager.class).showBlockingAlerts(this, blockedTagsFromAnnotation)) return;
        }

        processingSecure(modalClass, target, bundle, processing);
    }

    /**
     * Checks to see if authentication is required for a Fragment. If authentication is not required, processing continues.
     * @param cls Class of the fragment to be created.
     * @param target An object to be used as a Fragment, and which the Fragment subclass is to be a part.
     * @param bundle A bundle of passed in data to the target.
     * @param processing For internal use only
     */
    private void processingSecure(final Class<? extends Fragment> cls, final Object target,
                                  @Nullable final Bundle bundle, final Processing processing) {

        // Classes without RequiredDataModel skip authentication and data loading and go straight
        // to the precheck.
        if (!cls.isAnnotationPresent(RequiredDataModel.class)) {
            DataModelLoadingComplete(cls, bundle, processing);
        }
        else {

            final AuthenticateViewModel authViewModel = new ViewModelProvider(this).get(AuthenticateViewModel.class);

            if (cls.getAnnotation(RequiredDataModel.class).secure()) {
                // An unauthenticated user first gets APP_LOGIN blocking alerts. If one is shown,
                // the request ends without an auth prompt.
                if (!authViewModel.isAuthenticated()) {

                    List<BlockedFeature> blockedTagsFromAnnotation = Collections.singletonList(BlockedFeature.APP_LOGIN);
                    if (new ViewModelProvider(this).get(MobileAlertManager.class).showBlockingAlerts(this, blockedTagsFromAnnotation)) return;
                }
                else {
                    processRequiredDataModels(cls, target, bundle, processing);
                    return;
                }

                // The nudge's callback is posted to the UI thread before showAuth runs. The
                // handler passed to showAuth runs when the auth overlay closes through hideAuth.
                AuthNudge.getInstance().show(this, () -> runOnUiThread(() -> showAuth(() -> {

                    // Authentication is read again at close time. If the overlay was closed
                    // without signing in, the request is dropped.
                    if (new ViewModelProvider(this).get(AuthenticateViewModel.class).isAuthenticated()) {
                        processRequiredDataModels(cls, target, bundle, processing);
                    }
                })));
            } else {
                processRequiredDataModels(cls, target, bundle, processing);
            }
        }
    }

    /**
     * Shows the spinner.
     * @param id The id of the spinner.
     * @param delay When false, the soft keyboard is hidden first.
     */
    private void showSpinner(int id, boolean delay) {
        if (!delay) {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        findViewById(id).setVisibility(View.VISIBLE);
    }

    /**
     * Update UI.
     */
    @Deprecated
    public void updateUI(){}

    /**
     * Update UI to reflect that the user has been logged out.
     */
    public abstract void updateUiForLogout();


    /**
     * Shows the authentication overlay.
     * An AuthEventHandler can be attached to handle events in the parent of the overlay.
     * @param handler An AuthEventHandler.
     */
    public void showAuth(AuthEventHandler handler) {
        // Only one handler is kept. A handler from an earlier showAuth call is replaced without
        // its onClose being called.
        _authEventHandler = handler;

        showActivitySpinner();
        new ViewModelProvider(this).get(AppViewModel.class)
                .processRequiredDataModels(this, FragAuth.class, null, this, (success) -> {

            hideActivitySpinner();

            if (success)
            {
                Utils.changeAnimatorDurationScaleToDefault();

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);

                    ft.replace(R.id.frag_auth, new FragAuth(), "CURRENT");
                    ft.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Cleans up an attached event handler of the parent.
     */
    protected void clearEventHandler() {
        _authEventHandler = null;
    }

    /**
     * Closes the authentication overlay and cleans up attached event handler if present.
     */
    public void hideAuth() {

        // getCurrentFocus can be null. The exception is ignored so that closing the overlay still
        // goes ahead.
        try {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        catch(Exception e) {
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        ft.replace(R.id.frag_auth, new FragEmpty(), "CURRENT");
        ft.commitAllowingStateLoss();

        // onClose runs after the replacing transaction is committed. The handler is then cleared,
        // so one hideAuth call notifies it at most once.
        if (_authEventHandler != null) {
            _authEventHandler.onClose();
        }
        _authEventHandler = null;
        authVisibilityChange(false);
    }

    /**
     * Handler for auth visibility changes.
     * @param visible True if the auth fragment is visible. False if it is hidden.
     */
    public void authVisibilityChange(boolean visible){ }

    /**
     * onBackPressed override. The activity's behavior will be dependent on the overlays currently visible.
     */
    @Override
    public void onBackPressed() {

        FragmentManager mgr = getSupportFragmentManager();
        Fragment authFragment = mgr.findFragmentById(R.id.frag_auth);

        // The auth overlay counts as open whenever frag_auth holds anything other than FragEmpty.
        if (authFragment != null && authFragment instanceof FragEmpty == false) {

            // Inside Auth area
            Fragment fragment = authFragment.getChildFragmentManager().findFragmentById(R.id.bottom_nav_space_frame_layout);
            // On the EULA screens back never closes the auth overlay. The screen's allowNativeBack
            // is consulted, and back is consumed either way.
            if (fragment instanceof FragDaonEula || fragment instanceof FragAuthEulaRead) {
                if (((FragmentBase)fragment).allowNativeBack() == false)
                {
                    return;
                }
            }
            else {
                ((FragmentBase)authFragment).allowNativeBack();
                hideAuth();
            }
        }
        else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frag_overlay);
            if (fragment != null && fragment instanceof FragEmpty == false) {
                // A FragmentBase overlay can veto closing. Any other fragment type is always
                // closed.
                if (fragment instanceof FragmentBase)
                {
                    if (((FragmentBase) fragment).allowNativeBack()) {
                        showOverlay(new FragEmpty());
                    }
                }
                else
                {
                    showOverlay(new FragEmpty());
                }
            }
            else {

                Fragment controllerFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
                // Back reaches the activity only when the nav host's primary fragment is a
                // FragmentFullBase that allows it. Otherwise the press is consumed.
                Fragment base = controllerFragment.getChildFragmentManager().getPrimaryNavigationFragment();

                if (base instanceof FragmentFullBase && ((FragmentFullBase)base).allowNativeBack()) {
                    try {
                        super.onBackPressed();
                    } catch (IllegalStateException e) {
                    // An IllegalStateException from the default back handling is reported, and the
                    // whole task is finished instead.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    finishAndRemoveTask();
                }
                }
            }
        }
    }

    /**
     * onCreate override.
     * @param savedInstanceState Saved instance state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // Cookies and web storage are cleared on every onCreate, so no web session state carries
        // over from an earlier instance.
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // An empty list hides the navbar container until a subclass supplies buttons.
        setNavbar(new ArrayList<>());

        MobileAlertManager mobileAlerts = new ViewModelProvider(this).get(MobileAlertManager.class);
        // Each alert update re-checks APP_LOGIN blocking and enables secure navbar buttons only
        // when nothing blocks. Every child of navbar_container is cast to NavbarButton, so it must
        // be one.
        mobileAlerts.getMobileAlerts().observe(this, (alerts) -> {
            synchronized (ActivityNavigationBase.this) {

                MobileAlertManager mobileAlerts2 = new ViewModelProvider(ActivityNavigationBase.this).get(MobileAlertManager.class);
                List<BlockedFeature> blockedTagsFromAnnotation = Collections.singletonList(BlockedFeature.APP_LOGIN);
                boolean blocked = mobileAlerts2.showBlockingAlerts(ActivityNavigationBase.this, blockedTagsFromAnnotation);

                LinearLayout navbar_container = (LinearLayout) findViewById(R.id.navbar_container);
                for (int i = 0; i < navbar_container.getChildCount(); i++) {
                    NavbarButton nb = (NavbarButton) navbar_container.getChildAt(i);
                    if (nb.isSecure()) {
                        nb.setEnabled(!blocked);
                    }
                }
            }
        });
    }

    /**
     * onPause override.
     */
    @Override
    public void onPause() {

        super.onPause();
        AuthenticateViewModel authViewModel = new ViewModelProvider(this).get(AuthenticateViewModel.class);
        // The session is paused on every onPause and resumed in onResume.
        authViewModel.pauseSession(this);

        OlbData olbData = new ViewModelProvider(this).get(AppViewModel.class)
                .getDataModel(OlbData.class);
        if(olbData != null) {
            // Data is marked stale on every pause, whether or not it changed.
            olbData.flagDataAsStale();
        }

        // unregisterReceiver throws if the receiver is not registered. That is ignored so onPause
        // always finishes.
        try {
            unregisterReceiver(_networkListener);
        } catch (Exception e) { }
    }

    /**
     * onResume override.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Set a listener for edge to edge
        findViewById(R.id.nav_host_fragment_container).setOnApplyWindowInsetsListener( new View.OnApplyWindowInsetsListener() {
            @Override
            @NonNull
            public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {

                // Only top and bottom system insets become padding, and left and right are set to
                // 0. The insets are returned unchanged, so children still receive them.
                v.setPadding(0,
                        insets.getSystemWindowInsetTop(),
                        0,
                        insets.getSystemWindowInsetBottom());

                return insets;
            }
        });

        // The offline view is set right away instead of waiting for a connectivity broadcast.
        View offlineView = findViewById(R.id.network_off_view);
        if (Utils.isNetworkAvailable(this)) {
            offlineView.setVisibility(View.GONE);
        } else {
            offlineView.setVisibility(View.VISIBLE);
        }

        // Listen for network connectivity changes
        _networkListener = new NetworkChangeReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                View offlineView = findViewById(R.id.network_off_view);
                if (Utils.isNetworkAvailable(ActivityNavigationBase.this)) {
                    offlineView.setVisibility(View.GONE);
                } else {
                    offlineView.setVisibility(View.VISIBLE);
                }
            }
        };
        registerReceiver(_networkListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        AuthenticateViewModel authViewModel = new ViewModelProvider(this).get(AuthenticateViewModel.class);
        authViewModel.resumeSession(this);

        MobileAlertManager alertManager = new ViewModelProvider(this).get(MobileAlertManager.class);
        // Mobile alerts are reloaded on every resume, using the subclass's query parameters.
        alertManager.load(this, getMobileAlertQueryParams());
    }

    /**
     * Returns the query params used to load the mobile alerts.
     * @return The mobile alert query params.
     */
    public abstract String getMobileAlertQueryParams();

    /**
     * Sets the navigation bar buttons.
     * @param buttons A list of NavbarButtons.
     */
    public void setNavbar(List<NavbarButton> buttons) {
        LinearLayout navbarContainer = (LinearLayout)findViewById(R.id.navbar_container);
        // The weight sum equals the button count and each button has weight 1, so the widths are
        // equal. With 4 buttons, each gets a quarter of the width.
        navbarContainer.setWeightSum(buttons.size());

        // Buttons are appended, and children already in the container are kept.
        if (!buttons.isEmpty()) {
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            for (NavbarButton button: buttons) {
                // One LayoutParams instance is shared by every button.
                button.setLayoutParams(buttonParams);
                button.setGravity(Gravity.CENTER);
                navbarContainer.addView(button);
            }

            navbarContainer.setVisibility(View.VISIBLE);
        } else {
            navbarContainer.setVisibility(View.GONE);
        }
    }

    /** Selects a navbar button.
     * @param index Index of the button to select.
     */
    public void selectNavbarButton(int index) {
        LinearLayout navbarContainer = (LinearLayout)findViewById(R.id.navbar_container);
        for (int i = 0; i < navbarContainer.getChildCount(); i++) {
            NavbarButton button = (NavbarButton)navbarContainer.getChildAt(i);
            // An index outside 0 to childCount minus 1 hides every selector.
            button.setSelectorVisibility(index == i? View.VISIBLE: View.GONE);
        }
    }

    /**
     * Shows or hides the navigation bar.
     * @param visible True will show the navigation bar. False will hide the navigation bar.
     */
    public void setNavbarVisible(boolean visible) {
        View navbar = findViewById(R.id.navbar);
        // The field is updated before the view, so code reading _showNavbar sees the new state.
        _showNavbar = visible;
        if (_showNavbar) {
            navbar.setVisibility(View.VISIBLE);
        } else {
            navbar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the requesting permissions flag.
     * @return True if permissions are currently being requested.
     */
    public boolean isRequestingPermission() {
        return _requestingPermissions;
    }

    /**
     * Set requesting permission flag.
     * @param requestingPermissions True if permissions are currently being requested.
     */
    public void setRequestingPermissions(boolean requestingPermissions) {
        _requestingPermissions = requestingPermissions;
    }
}
