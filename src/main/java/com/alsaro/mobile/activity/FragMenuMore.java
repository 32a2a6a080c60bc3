/*
 * Builds the secure More menu screen once its required data models are loaded, rendering the nav
 * model's menu JSON into two menu components: one for list-style sections and one for pucks. An
 * activity-result launcher registered in onCreate is handed to the pucks menu before it builds, so
 * its support section can start the app update flow. After building, the screen may show an
 * onboarding balloon and then runs any pending feature link aimed at this class. onStart
 * highlights the matching nav bar button, and onViewCreated titles the header.
 */
package com.alsaro.mobile.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.component.ComponentMenu;
import com.alsaro.mobile.customview.CuaHeaderSecure;
import com.alsaro.mobile.datamanagement.applinking.AppLinking;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeatures;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavMoreMenu;
import com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMap;
import com.alsaro.mobile.datamanagement.onboarding.Onboarding;
import com.alsaro.mobile.featurelinking.FeatureLinkViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

@ContentType(type="General")
@RequiredDataModel(models={NavMoreMenu.class, NavModuleMap.class, AppLinking.class, EnabledFeatures.class, MemberInfo.class}, secure=true)
public class FragMenuMore extends FragMenuBase
{
    // Launcher for the app update intent sender; it is registered in onCreate and consumed by the
    // pucks menu in dataModelsConfirmedLoaded.
    private ActivityResultLauncher<IntentSenderRequest> _appUpdateHandler;

//---------------------------------------------------------------
// System override
//---------------------------------------------------------------

    @Override
    public void dataModelsConfirmedLoaded() throws Exception
    {
        // Get Data Model components
        NavMoreMenu navMoreMenu = getDataModel(NavMoreMenu.class);

        // Both builds below read this same array, and each one is given a different list of
        // component types to pick out of it.
        JSONArray menuData = navMoreMenu.getMenuData();

        // Menu component types other than pucks
        List<ComponentMenu.ComponentType> menuTypesNonPucks = new ArrayList<>(Arrays.asList(ComponentMenu.ComponentType.LIST,
                                                                                            ComponentMenu.ComponentType.MOBILE_ALERTS,
                                                                                            ComponentMenu.ComponentType.SOCIAL_MEDIA,
                                                                                            ComponentMenu.ComponentType.LINKS,
                                                                                            ComponentMenu.ComponentType.REGULATORY,
                                                                                            ComponentMenu.ComponentType.SUPPORT));

        // Generate items from LIST
        ComponentMenu menu = (ComponentMenu) getView().findViewById(R.id.nav_menu_more_more);
        // The returned flag drives both settings dividers, which are shown only when this build
        // returns true, so an empty list section leaves no stray lines.
        boolean hasMenuItems = menu.build((ActivityNavigation) getActivity(),
                this, getViewLifecycleOwner(), menuData, new ArrayList<>(), menuTypesNonPucks);

        // These dividers are looked up on the navigation activity rather than on this fragment's
        // view.
        getActivityNav().findViewById(R.id.nav_menu_drawer_settings_divider_top).setVisibility(hasMenuItems ? View.VISIBLE : View.GONE);
        getActivityNav().findViewById(R.id.nav_menu_drawer_settings_divider_below).setVisibility(hasMenuItems ? View.VISIBLE : View.GONE);

        // Generate menu items from PUCKS
        menu = (ComponentMenu) getView().findViewById(R.id.nav_menu_more_pucks);
        // This build holds the support section, which starts the app update flow through this launcher.
        menu.updateHandler = _appUpdateHandler;
        menu.build((ActivityNavigation) getActivity(), this, getViewLifecycleOwner(), menuData, new ArrayList<>(), new ArrayList<>(Collections.singletonList(ComponentMenu.ComponentType.PUCKS)));

        // Check if we should show intro
        Onboarding onboarding = getDataModel(Onboarding.class);
        // Onboarding is not among the required data models, so it may be absent and is checked for
        // null.
        if (onboarding != null)
        {
            onboarding.showOnboardingIntro(getActivityNav(), "balloon_more");
        }

        // Link if necessary
        FeatureLinkViewModel viewModel = new ViewModelProvider(getActivity()).get(FeatureLinkViewModel.class);
        // The view model is scoped to the activity, so a link queued by another screen is visible
        // here; it runs only when it targets this class, and only after both menus are built.
        if (viewModel.hasFeatureLink(FragMenuMore.class))
        {
            viewModel.runFeatureLink(getView());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // registerForActivityResult must be called before the fragment is created, so registration
        // happens here rather than when the menu is built; the update result is ignored.
        _appUpdateHandler = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> { });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_menu_more, container, false);
    }

    // The nav bar index depends on the TabletMode boolean resource: 4 when true, 3 otherwise.
    @Override
    public void onStart()
    {
        super.onStart();

        // Select the matching nav bar button
        getActivityNav().selectNavbarButton(getResources().getBoolean(R.bool.TabletMode) ? 4 : 3);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Configure header
        CuaHeaderSecure header = (CuaHeaderSecure) view.findViewById(R.id.nav_menu_more_header_secure);
        // The header title comes from a string resource; the menu content is filled in later by
        // dataModelsConfirmedLoaded.
        header.setTitle(getString(R.string.menu_more_button));
    }

}
