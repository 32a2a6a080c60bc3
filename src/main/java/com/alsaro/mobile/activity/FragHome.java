/*
 * Shows the home screen once the data models listed in its RequiredDataModel annotation have
 * loaded. dataModelsConfirmedLoaded then configures GliaHelper if needed, forces light mode when
 * dark mode is disabled, builds the component menu from NavHomeMenu data and sets up the banner
 * ViewPager. The pager loops by jumping from its first page to the second-to-last page and from
 * its last page to the second. It auto-scrolls every five seconds through a Handler that a touch
 * cancels and a release restarts. onCreate registers the launcher the menu uses for app updates,
 * and the view's lifetime sets and clears the AuthNudge handler that refreshes the secure header.
 */
package com.alsaro.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.appearancesettings.AppearanceSettings;
import com.alsaro.mobile.authentication.AuthNudge;
import com.alsaro.mobile.component.ComponentMenu;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.customview.CuaHeaderSecure;
import com.alsaro.mobile.customview.FrontPageAdAdapter;
import com.alsaro.mobile.datamanagement.applinking.AppLinking;
import com.alsaro.mobile.datamanagement.cufeature.CuFeature;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethod;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeatures;
import com.alsaro.mobile.datamanagement.homepage.Homepage;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavHomeMenu;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavMoreMenu;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavMoveMoney;
import com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMap;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.datamanagement.onboarding.Onboarding;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.glia.GliaHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;

/**
 * The home/landing page fragment
 */
@ContentType(type = "General")
@RequiredDataModel(
        models = {NavHomeMenu.class, NavModuleMap.class, Homepage.class, AppLinking.class,
                EnabledFeatures.class, OlbData.class, CuFeature.class, CuSpecificAuthMethod.class,
                DaonEnrollment.class, NavMoveMoney.class, NavMoreMenu.class, Onboarding.class},
        allowFailedModels = true,
        sequentialLoading = true
)
public class FragHome extends FragmentFullBase {

    private ViewPager _adViewPager;
    // The last selected page. It starts at 1, the item first shown, and is read after each
    // scroll-state change to decide whether to jump.
    private int _currPos = 1;
    private FrontPageAdAdapter _adapter;
    // Created lazily by initAutoScroll and set to null when a touch other than a release cancels
    // scrolling.
    private Handler _autoScrollHandler;
    // Registered in onCreate, before any view exists, and handed to the component menu so it can
    // start update flows.
    private ActivityResultLauncher<IntentSenderRequest> _appUpdateHandler;

    // Needs the view and the NavHomeMenu data, so it is called from dataModelsConfirmedLoaded and
    // from the update result callback. The first list passed holds the support and regulatory
    // component types, and the second holds pucks.
    private void buildComponentMenu() {

        NavHomeMenu menuModel = getDataModel(NavHomeMenu.class);
        JSONArray menuData = menuModel.getMenuData();
        ComponentMenu menu = getView().findViewById(R.id.component_menu);
        menu.updateHandler = _appUpdateHandler;
        menu.build((ActivityNavigation) getActivityNav(), this, getViewLifecycleOwner(), menuData,
                new ArrayList<>(Arrays.asList(ComponentMenu.ComponentType.SUPPORT, ComponentMenu.ComponentType.REGULATORY)),
                new ArrayList<>(Collections.singletonList(ComponentMenu.ComponentType.PUCKS))
        );

    }

    /**
     * init auto scrolling of ad adapter
     */
    private void initAutoScroll() {

        // Auto-scroll is skipped entirely whenever Utils.accessibilityEnable reports true.
        if (Utils.accessibilityEnable(requireContext())) {
            return;
        }

        try {

            // sets autoscroll and loop viewpager
            final int adCount = _adapter.getCount();

            if (_autoScrollHandler == null) {
                _autoScrollHandler = new Handler();
            }

            // The runnable reposts itself, so scrolling continues until the handler's callbacks
            // are removed.
            _autoScrollHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int next = _adViewPager.getCurrentItem() + 1;
                    if (next == adCount) {
                        next = 0;
                    }
                    _adViewPager.setCurrentItem(next, true);
                    _autoScrollHandler.postDelayed(this, 5000); // 5 sec wait
                }
            }, 5000);

        } catch (Exception ex) {
            // issues here shouldn't disrupt any other functionality
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {

        // Once configure runs, updateGliaAsInitialized marks the model, so a later call with the
        // same model skips configure.
        EnabledFeatures enabledFeatures = getDataModel(EnabledFeatures.class);
        if (enabledFeatures.isGliaEnabled() && !enabledFeatures.isGliaInitialized()) {
            GliaHelper.configure(
                    getActivity().getApplicationContext(),
                    getString(R.string.company_name),
                    enabledFeatures.getGliaApiKeyId(),
                    enabledFeatures.getGliaApiKeySecret(),
                    enabledFeatures.getGliaSiteId()
            );
            enabledFeatures.updateGliaAsInitialized();
        }

        // When dark mode is disabled, LIGHT is applied both to the theme and to the app display
        // mode for this activity.
        if (!enabledFeatures.isDarkModeEnabled()) {
            AppearanceSettings.INSTANCE.updateTheme(AppearanceSettings.DisplayMode.LIGHT);
            AppearanceSettings.INSTANCE.setAppDisplayMode(getActivity(), AppearanceSettings.DisplayMode.LIGHT);
        }

        buildComponentMenu();

        Homepage model = getDataModel(Homepage.class);

        _adViewPager = getView().findViewById(R.id.homepage_banners);
        _adapter = new FrontPageAdAdapter(getChildFragmentManager(), model.getBanners());
        _adViewPager.setAdapter(_adapter);
        // Starts at item 1, matching the initial _currPos, because item 0 and the last item are
        // the loop's jump points.
        _adViewPager.setCurrentItem(1);
        // keep all ad view pages in memory at once
        _adViewPager.setOffscreenPageLimit(_adapter.getCount());

        initAutoScroll();

        _adViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
                // empty
            }
            @Override
            public void onPageSelected(int position) {
                _currPos = position;
            }
            // Loop example: with 5 pages, settling on 0 jumps without animation to 3, and settling
            // on 4 jumps to 1, so only pages 1 to 3 stay on screen.
            @Override
            public void onPageScrollStateChanged(int state) {
                if(_currPos == 0) {
                    _adViewPager.setCurrentItem(_adapter.getCount()-2,false);
                }
                if(_currPos == _adapter.getCount()-1) {
                    _adViewPager.setCurrentItem(1,false);
                }
            }
        });


        // Any touch other than a release cancels pending scrolls and drops the handler, and a
        // release starts a fresh five-second cycle. Returning false leaves the event to the
        // ViewPager so swipes still work.
        _adViewPager.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                initAutoScroll();
            } else if (_autoScrollHandler != null) {
                _autoScrollHandler.removeCallbacksAndMessages(null);
                _autoScrollHandler = null;
            }
            return false;
        });

        // Calls loadData with an empty callback; the banners above were already built from the
        // data the model held at that point.
        model.loadData(getActivity(), this, false, (success, loadedModel) -> {
            // empty
        });

        // With null or empty banners, both the pager and the banner_lock view are hidden.
        if (model.getBanners() == null || model.getBanners().length == 0) {
            getView().findViewById(R.id.homepage_banners).setVisibility(View.GONE);
            getView().findViewById(R.id.banner_lock).setVisibility(View.GONE);
        }

    }

    @Override
    public void handleDataModelsConfirmedLoadedException() {

        // Shows a generic error acknowledgement, and both the OK button and cancel only dismiss
        // it.
        final CuaAlertDialog alertDialog = new CuaAlertDialog(getActivity());
        alertDialog.setCenterClickListener(() -> {
            alertDialog.dismiss();
            return null;
        });
        alertDialog.setCancelListener(() -> {
            alertDialog.dismiss();
            return null;
        });
        alertDialog.showAcknowledgement(getString(R.string.generic_error_title),
                getString(R.string.generic_error_message), getString(R.string.dialog_ok));

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuild the menu when the update flow did not finish with RESULT_OK
        _appUpdateHandler = registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                result -> {
                    if (result.getResultCode() != Activity.RESULT_OK) {
                        buildComponentMenu();
                    }
                }
        );
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_home, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replaces the handler with a no-op, so auth events after the view is destroyed do not
        // touch this fragment's view.
        AuthNudge.getInstance().setAuthEventHandler(() -> { });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops pending auto-scroll but keeps the handler. Scrolling resumes only when
        // initAutoScroll runs again, such as after a touch is released.
        if (_autoScrollHandler != null) {
            _autoScrollHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Highlights the home button, index 0 in the activity's navbar, every time this fragment
        // starts.
        getActivityNav().selectNavbarButton(0);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView is checked because the handler can fire when this fragment has no view. In that
        // case the secure header is left alone.
        AuthNudge.getInstance().setAuthEventHandler(() -> {
            if (getView() != null) {
                CuaHeaderSecure headerSecure = getView().findViewById(R.id.cua_header_secure);
                if (headerSecure != null) {
                    headerSecure.refreshHeader(getActivity());
                }
            }
        });
    }

}
