/*
 * Builds the secure Move Money menu screen after its required data models load, rendering the nav
 * model's menu JSON into a list-style menu component and a pucks menu component. The result of the
 * list build toggles two dividers in this fragment's own layout. An optional onboarding balloon is
 * then shown, and any pending feature link for this class is run. onStart highlights the matching
 * nav bar button, and onViewCreated titles the header.
 */
package com.alsaro.mobile.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.component.ComponentMenu;
import com.alsaro.mobile.customview.CuaHeaderSecure;
import com.alsaro.mobile.datamanagement.applinking.AppLinking;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeatures;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavMoveMoney;
import com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMap;
import com.alsaro.mobile.datamanagement.onboarding.Onboarding;
import com.alsaro.mobile.featurelinking.FeatureLinkViewModel;
import com.alsaro.mobile.fragment.FragmentFullBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

@ContentType(type="General")
@RequiredDataModel(models={NavMoveMoney.class, NavModuleMap.class, AppLinking.class, EnabledFeatures.class}, secure=true)
public class FragMenuMoveMoney extends FragmentFullBase
{

//---------------------------------------------------------------
// System override
//---------------------------------------------------------------

    @Override
    public void dataModelsConfirmedLoaded() throws Exception
    {
        // Get Data Model components
        NavMoveMoney navMoveMoney = getDataModel(NavMoveMoney.class);

        // Both builds below read this one array, and each filters it for its own component types.
        JSONArray menuData = navMoveMoney.getMenuData();

        // Menu component types other than pucks
        List<ComponentMenu.ComponentType> menuTypesNonPucks = new ArrayList<>(Arrays.asList(ComponentMenu.ComponentType.LIST,
                                                                                            ComponentMenu.ComponentType.MOBILE_ALERTS,
                                                                                            ComponentMenu.ComponentType.SOCIAL_MEDIA,
                                                                                            ComponentMenu.ComponentType.LINKS,
                                                                                            ComponentMenu.ComponentType.REGULATORY,
                                                                                            ComponentMenu.ComponentType.SUPPORT));

        // Generate items from LIST
        ComponentMenu menu = (ComponentMenu) getView().findViewById(R.id.nav_menu_move_money_nonpucks);
        // The boolean result shows both dividers when true and hides them with GONE when false, so
        // they take no space around an empty section.
        boolean hasMenuItems = menu.build((ActivityNavigation) getActivity(),
                this, getViewLifecycleOwner(), menuData, new ArrayList<>(), menuTypesNonPucks);

        getView().findViewById(R.id.nav_menu_move_money_top_divider).setVisibility(hasMenuItems ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.nav_menu_move_money_bottom_divider).setVisibility(hasMenuItems ? View.VISIBLE : View.GONE);

        // Generate menu items from PUCKS
        menu = (ComponentMenu) getView().findViewById(R.id.nav_menu_move_money_pucks);
        // This pucks menu is built without an update handler being set on it first.
        menu.build((ActivityNavigation) getActivity(), this, getViewLifecycleOwner(), menuData, new ArrayList<>(), new ArrayList<>(Collections.singletonList(ComponentMenu.ComponentType.PUCKS)));

        // Check if we should show intro
        Onboarding onboarding = getDataModel(Onboarding.class);
        // Onboarding is not listed in the required data models, so a null result is possible and
        // simply skips the balloon.
        if (onboarding != null)
        {
            onboarding.showOnboardingIntro(getActivityNav(), "balloon_movemoney");
        }

        // Link if necessary
        FeatureLinkViewModel viewModel = new ViewModelProvider(getActivity()).get(FeatureLinkViewModel.class);
        // The link view model is shared through the activity; a pending link is run against this
        // view only when it is keyed to this class.
        if (viewModel.hasFeatureLink(FragMenuMoveMoney.class))
        {
            viewModel.runFeatureLink(getView());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_menu_move_money, container, false);
    }

    // Selects index 3 in tablet mode and 2 otherwise, based on the TabletMode boolean resource.
    @Override
    public void onStart()
    {
        super.onStart();

        // Select the matching nav bar button
        getActivityNav().selectNavbarButton(getResources().getBoolean(R.bool.TabletMode) ? 3 : 2);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Configure the header
        CuaHeaderSecure header = (CuaHeaderSecure) view.findViewById(R.id.nav_menu_move_money_header);
        // The header is titled here, before data models load; the menu content arrives later.
        header.setTitle(getString(R.string.menu_move_money_button));
    }

}
