/*
 * Hosts the app's top-level screen. It opens the Room database and hands it to DatabaseAccess,
 * builds the bottom navbar whose buttons switch screens through showScreen, and drives the
 * slide-in auth overlay. onCreate must run first, because it creates the keyboard height provider
 * that onResume, onPause and onDestroy later attach to, detach from and close. Shared ViewModels
 * from ViewModelProvider(this) carry enabled-feature and login state between showAuth,
 * authVisibilityChange, getMobileAlertQueryParams and updateUiForLogout. On logout, a screen whose
 * RequiredDataModel annotation is marked secure is replaced by FragHome.
 */
package com.alsaro.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.Room;

import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appearancesettings.AppearanceSettings;
import com.alsaro.mobile.authentication.AuthEventHandler;
import com.alsaro.mobile.authentication.AuthNudge;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaHeaderSecure;
import com.alsaro.mobile.customview.NavbarButton;
import com.alsaro.mobile.customview.NavbarButtonExtended;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.DatabaseBlackBox;
import com.alsaro.mobile.datamanagement.PrimaryDatabase;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeatures;
import com.alsaro.mobile.datamanagement.onboarding.Onboarding;
import com.alsaro.mobile.featurelinking.FeatureLinkViewModel;
import com.alsaro.mobile.fragment.FragEmpty;
import com.alsaro.mobile.glia.GliaHelper;
import com.alsaro.mobile.keyboardheightobserver.KeyboardHeightObserver;
import com.alsaro.mobile.keyboardheightobserver.KeyboardHeightProvider;
import com.alsaro.mobile.obtaccounts.FragAccountsLanding;
import com.alsaro.mobile.onboarding.OverlayOnboardingBubble;
import com.alsaro.mobile.rdc.FragRdcLanding;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.LinkedList;
import java.util.List;

/**
 * Main activity, handles top level stuff like the nav bar, the auth screen, etc...
 */
public class ActivityNavigation extends ActivityNavigationBase implements KeyboardHeightObserver {

    /**
     * Measures the soft keyboard. It is created in onCreate, has this activity as its observer
     * only between onResume and onPause, and is closed in onDestroy.
     */
    private KeyboardHeightProvider _keyboardHeightProvider;

    /**
     * Builds the navbar buttons in display order: home, deposit only when the
     * navbar_deposit_enabled resource is true, then accounts, move money and more. The list
     * therefore holds four or five buttons, and every index after home shifts by one when deposit
     * is off. Each click handler skips showScreen when that screen's fragment is already current,
     * so tapping the active tab does nothing.
     */
    private List<NavbarButton> getNavButtons() {

        List<NavbarButton> navButtons = new LinkedList<>();

        NavbarButtonExtended button = new NavbarButtonExtended(this);
        button.setId(-485185532); // note the id to use to select this button
        button.setImage(getDrawable(R.drawable.ic_nav_home));
        button.setText(getString(R.string.navbar_home));
        // Home is the only button set as not secure; every other button below is set secure.
        button.setSecure(false);
        button.setOnClickListener(v -> {
            if (!(getCurrentFragment() instanceof FragHome)) {
                showScreen(FragHome.class, R.id.action_global_home);
            }
        });
        navButtons.add(button);

        if (getResources().getBoolean(R.bool.navbar_deposit_enabled)) {
            button = new NavbarButtonExtended(this);
            button.setId(295190826); // note the id to use to select this button
            button.setImage(getDrawable(R.drawable.ic_nav_deposit));
            button.setText(getString(R.string.navbar_deposit));
            button.setSecure(true);
            button.setOnClickListener(v -> {
                if (!(getCurrentFragment() instanceof FragRdcLanding)) {
                    showScreen(FragRdcLanding.class, R.id.action_global_rdc_landing);
                }
            });
            navButtons.add(button);
        }

        button = new NavbarButtonExtended(this);
        button.setId(-2137146394); // note the id to use to select this button
        button.setImage(getDrawable(R.drawable.ic_nav_accounts));
        button.setText(getString(R.string.navbar_accounts));
        button.setSecure(true);
        button.setOnClickListener(v -> {
            if (!(getCurrentFragment() instanceof FragAccountsLanding)) {
                showScreen(FragAccountsLanding.class, R.id.action_global_accounts_landing);
            }
        });
        navButtons.add(button);

        button = new NavbarButtonExtended(this);
        button.setId(1081253775); // note the id to use to select this button
        button.setImage(getDrawable(R.drawable.ic_nav_move_money));
        button.setText(getString(R.string.navbar_move_money));
        button.setSecure(true);
        button.setOnClickListener(v -> {
            if (!(getCurrentFragment() instanceof FragMenuMoveMoney)) {
                showScreen(FragMenuMoveMoney.class, R.id.action_global_menu_move_money);
            }
        });
        navButtons.add(button);

        button = new NavbarButtonExtended(this);
        button.setId(-218194380); // note the id to use to select this button
        button.setImage(getDrawable(R.drawable.ic_nav_more));
        button.setText(getString(R.string.navbar_more));
        button.setSecure(true);
        button.setOnClickListener(v -> {
            if (!(getCurrentFragment() instanceof FragMenuMore)) {
                showScreen(FragMenuMore.class, R.id.action_global_menu_more);
            }
        });
        navButtons.add(button);

        return navButtons;

    }

    /**
     * Handles auth (secure) screen visibility changes.
     * @param flag    True if being revealed, false when being hidden
     */
    @Override
    public void authVisibilityChange(final boolean flag) {

        final View container = findViewById(R.id.auth_screen_container);

        // When the overlay is revealed, a tap on the container clears the pending event handler,
        // hides auth and dismisses the soft keyboard from that view's window.
        if (flag) {
            container.setOnClickListener(v -> {
                clearEventHandler();
                hideAuth();
                ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            });
            container.setVisibility(View.VISIBLE);
            container.startAnimation(AnimationUtils.loadAnimation(this, R.anim.overlay_slide_in));
        } else {

            FragmentManager fm = getSupportFragmentManager();
            Fragment navHostFragment = fm.findFragmentById(R.id.nav_host_fragment);
            // The primary navigation fragment of the nav host's child manager is the screen
            // currently on display.
            Fragment currentFragment = navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
            AuthenticateViewModel authenticateViewModel = new ViewModelProvider(this).get(AuthenticateViewModel.class);

            // The profile onboarding bubble is considered only when the user is authenticated and
            // left on home. It is shown only if the Onboarding model is loaded and shouldShow
            // returns true for the balloon_profile key.
            if (currentFragment instanceof FragHome && authenticateViewModel.isAuthenticated()) {
                AppViewModel appModel = new ViewModelProvider(this).get(AppViewModel.class);
                Onboarding onboarding = appModel.getDataModel(Onboarding.class);
                if (onboarding != null && onboarding.shouldShow(this, "balloon_profile")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_ID_ONBOARDING_FEATURE_KEY", "balloon_profile");
                    Fragment profileOnboarding = new OverlayOnboardingBubble();
                    profileOnboarding.setArguments(bundle);
                    showOverlay(profileOnboarding, R.anim.overlay_slide_in, R.anim.overlay_slide_out);
                }
            }

            // An authenticated hide pushes visitor info through GliaHelper; a hide without
            // authentication clears any stored feature links instead.
            if (authenticateViewModel.isAuthenticated()) {
                GliaHelper.updateVisitorInfo(this);
            } else {
                new ViewModelProvider(this).get(FeatureLinkViewModel.class).clearFeatureLinks();
            }

            // Removing the tap listener stops taps on the container from calling hideAuth again
            // while it slides out.
            container.setOnClickListener(null);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.overlay_slide_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    // The container is set GONE only after the slide-out ends, so it stays visible
                    // while it animates.
                    findViewById(R.id.auth_screen_container).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }
            });
            container.startAnimation(anim);

        }

    }

    @Override
    public String getMobileAlertQueryParams() {
        // Builds a query string of three fixed parameters plus one 0/1 flag per enabled feature.
        // For example, with card controls and e-statements on and the others off, it ends in
        // &cc=1&pn=0&es=1&scores=0. If the EnabledFeatures model is not loaded, only the three
        // fixed parameters are returned.
        String queryStr = String.format("?ver=%s", "4.13.1");
        queryStr += String.format("&rdc=%s", "1");
        queryStr += String.format("&daon=%s", "1");
        AppViewModel appModel = new ViewModelProvider(this).get(AppViewModel.class);
        EnabledFeatures model = appModel.getDataModel(EnabledFeatures.class);
        if (model != null) {
            queryStr += String.format("&cc=%s", model.isCardControlsEnabled() ? "1" : "0");
            queryStr += String.format("&pn=%s", model.isPushNotificationsEnabled() ? "1" : "0");
            queryStr += String.format("&es=%s", model.isEStatementsEnabled() ? "1" : "0");
            queryStr += String.format("&scores=%s", model.isCreditScoreEnabled() ? "1" : "0");
        }

        return queryStr;

    }

    /**
     * Hide any open modal menus.
     */
    public void hideOpenMenus() {
        // Hides auth, then replaces any overlay with an empty fragment using no animations, which
        // removes whatever menu was shown.
        hideAuth();
        showOverlay(new FragEmpty(), 0, 0);
    }

    /**
     * Sets up the theme, the database, keyboard height tracking and the navbar
     * @param savedInstanceState    The Bundle in question
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        AppearanceSettings.updateTheme(this);

        // Builds the database with the 98-to-99 migration and installs its wrapper in
        // DatabaseAccess before the AppViewModel is created below.
        PrimaryDatabase db = Room.databaseBuilder(this,
                PrimaryDatabase.class, "cua-mobile-database").allowMainThreadQueries()
                .addMigrations(PrimaryDatabase.MIGRATION_98_99).build();
        DatabaseAccess.setBlackBox(new DatabaseBlackBox<>(db));

        // get an instance of the ViewModel so that we have it fully loaded before things start
        new ViewModelProvider(this).get(AppViewModel.class);

        _keyboardHeightProvider = new KeyboardHeightProvider(this);
        final View rootView = findViewById(R.id.nav_graph);
        // start is posted to the root view's message queue, so it runs after onCreate returns
        // rather than during it.
        rootView.post(() -> _keyboardHeightProvider.start());

        // configure navbar
        setNavbar(getNavButtons());
        // Index 0 is the home button, which getNavButtons always adds first.
        selectNavbarButton(0);

        AuthNudge.setEnabled(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _keyboardHeightProvider.close();
    }

    /**
     * Required override for the keyboard height observer, intentionally blank
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because the observer is detached here and reattached in onResume, keyboard height
        // callbacks reach this activity only while it is resumed.
        _keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        _keyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * @see ActivityNavigationBase#showAuth(AuthEventHandler)
     * @param eventHandler  The event handler to trigger on success
     */
    @Override
    public void showAuth(AuthEventHandler eventHandler) {
        // Copies the self-enrollment flag into AuthenticateViewModel before auth is shown. Any
        // failure is only recorded in Crashlytics, so the nudge check and super.showAuth still
        // run.
        try {
            AppViewModel appModel = new ViewModelProvider(this).get(AppViewModel.class);
            EnabledFeatures featureModel = appModel.getDataModel(EnabledFeatures.class);
            if (featureModel != null) {
                AuthenticateViewModel model = new ViewModelProvider(this).
                        get(AuthenticateViewModel.class);
                model.setSelfEnrollmentEnabled(featureModel.isSelfEnrollmentEnabled());
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // auth is only shown here while nudge enroll is off
        if (!AuthNudge.getInstance().getNudgeEnroll()) {
            super.showAuth(eventHandler);
        }
    }

    /**
     * UI updates relating to the user being logged out
     */
    @Override
    public void updateUiForLogout() {

        // if current fragment is secure, move them away from that screen
        Class<?> currentFragmentClass = getCurrentFragment().getClass();
        // A screen without the RequiredDataModel annotation, or with secure set to false, is left
        // in place.
        if (currentFragmentClass.isAnnotationPresent(RequiredDataModel.class)) {
            RequiredDataModel rdmAnnotation = currentFragmentClass.getAnnotation(RequiredDataModel.class);
            if (rdmAnnotation.secure()) {
                showScreen(FragHome.class, R.id.action_global_home);
            }
        }

        // If findViewById finds no secure header, nothing is refreshed. Exceptions from the
        // refresh are recorded, not rethrown.
        try {
            CuaHeaderSecure headerSecure = findViewById(R.id.cua_header_secure);
            if (headerSecure != null) {
                headerSecure.refreshHeaderForLogout(this);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

}
