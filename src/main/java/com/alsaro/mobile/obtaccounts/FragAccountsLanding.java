/*
 * Builds the accounts landing screen: a widget grid, a header with the member's name and actions
 * for opening an account and for e-statements, a horizontal strip of member messages, a list of
 * dashboard accounts with balances, and a list of quick links. dataModelsConfirmedLoaded reads
 * each model through getDataModel and attaches click listeners. Those listeners route through
 * showScreen, MasterNavLibrarian or a partial overlay drawer. Dismissing a message sends a DELETE
 * request through the shared Volley queue, tagged with this fragment. onPause clears the widgets
 * that dataModelsConfirmedLoaded built, and onStart highlights this screen's navbar button.
 */
package com.alsaro.mobile.obtaccounts;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.activity.FragObtModule;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.customview.CuaContainerDynamicBase;
import com.alsaro.mobile.customview.CuaRowArrow;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.applinking.AppLinking;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.CardCreditDetails;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.CardPlastics;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeatures;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.membersettings.MemberSettings;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavContextualMenu;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavOpenAccount;
import com.alsaro.mobile.datamanagement.navmodulemap.ModuleMapping;
import com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMap;
import com.alsaro.mobile.datamanagement.navmodulemap.NoSuchMappingException;
import com.alsaro.mobile.datamanagement.navwidgets.NavWidgets;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccount;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccounts;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtDashboardAccount;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtDashboardAccounts;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtQuickLink;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtQuickLinks;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.datamanagement.onboarding.Onboarding;
import com.alsaro.mobile.estatements.FragEstatements;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.masternavaction.MasterNavLibrarian;
import com.alsaro.mobile.messagecenter.ActivityMessageCenter;
import com.alsaro.mobile.widget.WidgetGridView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@ContentType(type = "OBT")
@RequiredDataModel(models = {
        NavContextualMenu.class,
        NavModuleMap.class,
        EnabledFeatures.class,
        ObtAccounts.class,
        AppLinking.class,
        MemberInfo.class,
        ObtQuickLinks.class,
        ObtDashboardAccounts.class,
        NavOpenAccount.class,
        NavWidgets.class,
        MemberSettings.class,
        MemberMessageList.class
},
secure = true)
public class FragAccountsLanding extends FragmentFullBase {

    /*
     * Setup the callback for when the new account button is clicked
     */
    private View.OnClickListener handleNewAccount() {

        // The menu data is read when the button is tapped, not when the listener is created. Any
        // failure, such as a missing model or an activity that is not an ActivityNavigation, is
        // recorded to Crashlytics instead of crashing the tap.
        return view -> {
            try {
                // Load the data for the menu
                NavOpenAccount navData = getDataModel(NavOpenAccount.class);

                Bundle args = new Bundle();
                // The drawer receives the whole open-account menu as a serialized string, with an
                // empty title.
                args.putString("BUNDLE_DRAWER_CONTENT", navData.getMenuData().toString());
                args.putString("BUNDLE_TITLE", "");

                OpenAccountDrawer oad = new OpenAccountDrawer();
                oad.setArguments(args);

                ActivityNavigation activity = (ActivityNavigation) getActivityNav();

                activity.showOverlayPartial(oad, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        };
    }

    // The adapter is built and the strip expanded only when the list is non-null and non-empty.
    // Otherwise the recycler view is left exactly as it was.
    private void setupMemberMessaging(MemberMessageList messages) {
        if (messages != null && messages.getMessageList() != null && !messages.getMessageList().isEmpty()) {
            // There is one or more messages, lets load into adapter, and set listener
            MemberMessageListAdapter adapter = new MemberMessageListAdapter();
            adapter.setMemberMessageList(messages.getMessageList());
            adapter.setMemberMessageOnClickListener(new MemberMessageListAdapter.MemberMessageOnClickListener() {
                @Override
                public void onPrimaryClick(MemberMessage message) {
                    // Both click handlers first collapse the strip, so it closes even when no
                    // navigation follows.
                    MemberMessageRecyclerView recyclerView = getView().findViewById(R.id.fragAccountLanding_memberMessageRecyclerView);
                    recyclerView.collapse();

                    // On click, take them to message, but if its one of ours, take them directly, else fetch URL
                    if (message.getAffirmType().equalsIgnoreCase("link")) {
                        if (message.getType().equalsIgnoreCase("messagecenter")) {
                            Bundle args = new Bundle();
                            // getParams returns an empty map rather than null when the URL has no
                            // query. For example, "x?filter=unread" gives {filter=unread}, while a
                            // URL without a filter parameter puts a null filter into the bundle.
                            Map<String, String> qsHash = getParams(message.getAffirmUrl());

                            if (qsHash != null)
                                args.putString("message_center_filter", qsHash.get("filter"));

                            showScreen(ActivityMessageCenter.class, R.id.action_global_message_center, args);
                        } else if (message.getType().equalsIgnoreCase("offer")) {
                            // Erase any stale Obt data models
                            DataModelVolatile model;
                            // Balances
                            model = getDataModel(ObtAccounts.class);

                            // Offers mark the balance model and both card models stale before the
                            // module screen opens. Each lookup can return null, so each one is
                            // checked before flagging.
                            if (model != null)
                                model.flagDataAsStale();

                            // The card models are read from the activity-scoped AppViewModel
                            // directly, not through getDataModel.
                            model = new ViewModelProvider(getActivity()).get(AppViewModel.class).getDataModel(CardPlastics.class);

                            if (model != null)
                                model.flagDataAsStale();

                            model = new ViewModelProvider(getActivity()).get(AppViewModel.class).getDataModel(CardCreditDetails.class);

                            if (model != null)
                                model.flagDataAsStale();

                            Bundle args = new Bundle();

                            args.putString("BUNDLE_ID_URL_SUFFIX", message.getAffirmUrl());
                            // Only offers pass this download flag, as the string "true".
                            args.putString("ENABLE_DOWNLOAD", "true");

                            showScreen(FragObtModule.class, R.id.action_global_obt_module, args);
                        } else {
                            // Any other link type opens its affirm URL in the generic module
                            // screen, without touching cached models.
                            Bundle args = new Bundle();
                            args.putString("BUNDLE_ID_URL_SUFFIX", message.getAffirmUrl());

                            showScreen(FragObtModule.class, R.id.action_global_obt_module, args);
                        }
                    }
                }

                @Override
                public void onSecondaryClick(MemberMessage message) {
                    MemberMessageRecyclerView recyclerView = getView().findViewById(R.id.fragAccountLanding_memberMessageRecyclerView);
                    recyclerView.collapse();

                    // A request is sent only for the "delete" dismiss type with a non-empty
                    // dismiss URL. Any other dismiss just collapses the strip.
                    if (message.getDismissType().equalsIgnoreCase("delete") && !message.getDismissUrl().isEmpty()) {
                        // The full URL is the url_suffix string resource followed directly by the
                        // message's dismiss path, with no separator added.
                        final String url = String.format("%s%s", getString(R.string.url_suffix), message.getDismissUrl());

                        // Generate a Volley request with callbacks
                        Response.Listener<JSONObject> successListener = response -> {
                            // Nothing to do on success
                        };

                        // The error body is parsed as JSON and must contain ErrorCode and
                        // DisplayMessage. It is reported without an alert dialog. A parse failure
                        // or a missing key is only recorded to Crashlytics.
                        Response.ErrorListener errorListener = error -> {
                            NetworkResponse response = VolleySingleton.getNetworkResponse(error);
                            // The raw response bytes are decoded with the platform default
                            // charset.
                            String jsonError = new String(response.data);

                            try {
                                JSONObject responseObject = new JSONObject(jsonError);

                                ErrorManager errorManager = new ErrorManager();

                                errorManager.setApiArea("OBT");
                                errorManager.setErrorContext("Message Dismiss");
                                errorManager.setHttpResponse(response.statusCode);
                                errorManager.setErrorCode(responseObject.getString("ErrorCode"));
                                errorManager.setErrorMessage(responseObject.getString("DisplayMessage"));
                                errorManager.setShowAlertDialog(false);

                                errorManager.reportError(getActivity());
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        };

                        // Headers are built on each send. The guard headers for this URL come
                        // first, then the app key, session token and user token are added to the
                        // same map.
                        JsonObjectRequest request = new JsonObjectRequest(Request.Method.DELETE, url, null, successListener, errorListener) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                // Set Olb Headers
                                OlbData olbData = getDataModel(OlbData.class);
                                AuthenticateViewModel authViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                                // The returned map is modified with put, so it has to be mutable.
                                Map<String, String> hashmap = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(url);

                                hashmap.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
                                hashmap.put("CU*Answers-Token", authViewModel.getSessionToken());
                                hashmap.put("CU*Answers-User", authViewModel.getUserToken());

                                return hashmap;
                            }
                        };

                        // The fragment tag lets Volley cancel this fragment's requests as a group
                        // with cancelAll(tag).
                        request.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(FragAccountsLanding.this);

                        VolleySingleton.getInstance().addToRequestQueue(request);
                    }
                }
            });

            // The strip scrolls horizontally, nested scrolling is turned off, and expand() reveals
            // it only after the adapter is in place.
            MemberMessageRecyclerView recyclerView = getView().findViewById(R.id.fragAccountLanding_memberMessageRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.expand();
        }
    }

    /*
     * Populates the view once the required data models are loaded.
     */
    @Override
    public void dataModelsConfirmedLoaded() throws Exception {

        /* *********************************************************************************************
         * Handle Widgets
         ********************************************************************************************/
        NavWidgets navWidgetsModel = getDataModel(NavWidgets.class);
        // This grid is cleared again in onPause.
        WidgetGridView wgv = getView().findViewById(R.id.fragAccountLandingWgv);

        int orientation = getResources().getConfiguration().orientation;
        int numColumns = 2;

        // The grid uses one column when the app is portrait-only or the device is in portrait. It
        // uses two columns only for landscape on a configuration that allows it.
        if (getResources().getBoolean(R.bool.portrait_only) || orientation == Configuration.ORIENTATION_PORTRAIT) {
            numColumns = 1;
        }

        wgv.buildView(getChildFragmentManager(), navWidgetsModel.getWidgetClassList(), numColumns);

        /* *********************************************************************************************
         * Handle Header
         ********************************************************************************************/
        AccountsHeader header = getView().findViewById(R.id.fragAccountLanding_accountsHeader);

        // The header footer opens the full list of accounts.
        header.setFooterOnClickListener(arg -> {
            showScreen(FragAccountsAll.class, R.id.action_global_accounts_all);
        });

        // A failure while reading the member's name is recorded but does not stop the rest of the
        // screen from building.
        try {
            // Set the name in the header
            MemberInfo memberInfo = getDataModel(MemberInfo.class);
            header.setName(Utils.toTitleCase(memberInfo.getDisplayName()));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Figure out if we should be showing add account link by checking if nav data has items
        NavOpenAccount navOpenAccountModel = getDataModel(NavOpenAccount.class);

        // The add-account action is attached only when the open-account menu data is non-empty.
        // Otherwise no listener is set.
        if (navOpenAccountModel.getMenuData().length() > 0)
            header.setAddAccountListener(handleNewAccount());

        EnabledFeatures enabledFeatures = getDataModel(EnabledFeatures.class);

        // Figure out how we should setup Estatements
        if (enabledFeatures.isEStatementsEnabled()) {
            // Three states follow. If the member is enrolled with a valid email, the enrolled icon
            // shows and its dialog leads to FragEstatements. If the email is invalid, the off icon
            // shows and its dialog leads to "personal-information", whatever the enrollment. If
            // the member is not enrolled but the email is valid, the off icon shows and its dialog
            // leads to "e-statements".
            header.setEstatementsVisibile(true);

            MemberSettings memberSettings = getDataModel(MemberSettings.class);
            MemberInfo memberInfo = getDataModel(MemberInfo.class);

            if (memberSettings.getEnrolledForEStatements() && !memberInfo.getHasInvalidEmailAddress()) {
                header.setEstatementsIcon(AppCompatResources.getDrawable(getContext(), R.drawable.ic_icon_account_estatements));
                header.setEstatementsOnClickListener(arg -> {
                    final CuaAlertDialog dialog = new CuaAlertDialog(getActivity());

                    // The dialog callbacks must return a value, so each one returns null after
                    // doing its work.
                    dialog.setLeftClickListener(() -> {
                        dialog.dismiss();
                        return null;
                    });
                    dialog.setRightClickListener(() -> {
                        dialog.dismiss();

                        showScreen(FragEstatements.class, R.id.action_global_estatements);
                        return null;
                    });

                    dialog.showAlert(getString(R.string.global_estatements_become_enrolled),
                            getString(R.string.fragAccountLanding_become_enrolled_body),
                            getString(R.string.global_button_cancel),
                            getString(R.string.dialog_continue));
                });
            } else if (memberInfo.getHasInvalidEmailAddress()) {
                header.setEstatementsIcon(AppCompatResources.getDrawable(getContext(), R.drawable.ic_icon_account_estatements_off));
                header.setEstatementsOnClickListener(arg -> {
                    final CuaAlertDialog dialog = new CuaAlertDialog(getActivity());

                    dialog.setLeftClickListener(() -> {
                        dialog.dismiss();
                        return null;
                    });
                    dialog.setRightClickListener(() -> {
                        dialog.dismiss();
                        MasterNavLibrarian.getInstance().launchModule((ActivityNavigation) getActivity(), "personal-information");
                        return null;
                    });

                    dialog.showAlert(getActivity().getString(R.string.fragConfirmChanges_updateEmailAddressModal_title),
                            getActivity().getString(R.string.fragConfirmChanges_updateEmailAddressModal_text),
                            getActivity().getString(R.string.global_button_cancel),
                            getActivity().getString(R.string.dialog_continue));
                });
            } else {
                header.setEstatementsIcon(AppCompatResources.getDrawable(getContext(), R.drawable.ic_icon_account_estatements_off));
                header.setEstatementsOnClickListener(arg -> {
                    final CuaAlertDialog dialog = new CuaAlertDialog(getActivity());

                    dialog.setLeftClickListener(() -> {
                        dialog.dismiss();
                        return null;
                    });
                    dialog.setRightClickListener(() -> {
                        dialog.dismiss();
                        MasterNavLibrarian.getInstance().launchModule((ActivityNavigation) getActivity(), "e-statements");
                        return null;
                    });

                    dialog.showAlert(getString(R.string.fragAccountLanding_estatements_disabled_title),
                            getString(R.string.fragAccountLanding_estatements_disabled_body),
                            getString(R.string.fragAccountLanding_estatements_disabled_cancel),
                            getString(R.string.dialog_continue));
                });
            }
        }

        /* *********************************************************************************************
         * Handle Member Messaging
         ********************************************************************************************/
        MemberMessageList memberMessagesModel = getDataModel(MemberMessageList.class);

        // setupMemberMessaging handles a null or empty model itself.
        setupMemberMessaging(memberMessagesModel);

        /* *********************************************************************************************
         * Handle OBT Account List
         ********************************************************************************************/
        CuaContainerDynamicBase accountsContainer = getView().findViewById(R.id.fragAccountLanding_cardAccounts);
        // The container is emptied before rows are added, so earlier rows are never kept alongside
        // new ones.
        accountsContainer.removeRows();

        ObtAccounts obtAccountsModel = getDataModel(ObtAccounts.class);
        ObtDashboardAccounts obtDashboardAccountsModel = getDataModel(ObtDashboardAccounts.class);
        List<String> keys = obtDashboardAccountsModel.getKeys();

        // The placeholder row is never added. It only gives borderVisible below a target when no
        // account row is created.
        CuaRowArrow rowArrow = new CuaRowArrow(getContext());

        for (int i = 0; i < keys.size(); ++i) {
            String key = keys.get(i);
            ObtDashboardAccount dashboardAccount = obtDashboardAccountsModel.getAccount(key);

            // If no dashboard account is enabled, every key is shown. Otherwise only enabled ones
            // are shown. With keys A, B and C where only B is enabled, only B appears; with none
            // enabled, all three appear. Keys that have no matching ObtAccount are skipped.
            if (!obtDashboardAccountsModel.isAtLeastOneEnabled() || dashboardAccount.isEnabled()) {
                ObtAccount account = obtAccountsModel.getAccount(key);

                if (account != null) {
                    rowArrow = new CuaRowArrow(getContext());
                    rowArrow.setTitle(account.getLabel());
                    rowArrow.setInfo(account.getBalanceLabel(getContext()));

                    // The balance is formatted as US currency, so 1234.5 becomes "$1,234.50".
                    NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
                    rowArrow.setValue(format.format(account.getBalanceForAccountType()));
                    rowArrow.valueVisible(true);

                    rowArrow.iconVisible(false);

                    rowArrow.setOnClickListener(arg -> {

                        try {
                            // A failed contextual-menu launch is recorded, an error
                            // acknowledgement is shown, and the screen then navigates back.
                            MasterNavLibrarian.getInstance().launchContextualMenu((ActivityNavigation) getActivity(), key);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            final CuaAlertDialog dialog = new CuaAlertDialog(getActivity());

                            dialog.setCenterClickListener(() -> {
                                dialog.dismiss();
                                return null;
                            });
                            dialog.setCancelListener(() -> null);
                            dialog.showAcknowledgement(getString(R.string.alert_error_title),
                                    getString(R.string.alert_error_body),
                                    getString(R.string.global_button_cancel));
                            getActivityNav().onBackPressed();
                        }
                    });

                    accountsContainer.addRow(rowArrow);
                }
            }
        }

        // This hides the border of the last account row added, or of the unused placeholder when
        // no row was added.
        rowArrow.borderVisible(false);

        // The dashboard model is flagged stale before the "favorite-accounts" module opens. If no
        // mapping exists for that key, the tap does nothing.
        accountsContainer.setSettingsOnClickListener(arg -> {
            try {
                // Figure out what module we should link with
                getDataModel(ObtDashboardAccounts.class).flagDataAsStale();

                NavModuleMap navModuleMapModel = getDataModel(NavModuleMap.class);

                ModuleMapping mapping = navModuleMapModel.getModuleMappingFromKey(getActivity(), "favorite-accounts");

                Bundle args = new Bundle();

                args.putString("BUNDLE_ID_TITLE", mapping.getDesc());
                args.putString("BUNDLE_ID_URL_SUFFIX", mapping.getUrl());

                showScreen(FragObtModule.class, R.id.action_global_obt_module, args);
            } catch (NoSuchMappingException e) {
                // Don't do anything
            }
        });

        // The footer is hidden on both cards. Only their settings actions remain.
        accountsContainer.setFooterVisibile(false);

        /* *********************************************************************************************
         * Handle Quicklink Array
         ********************************************************************************************/
        CuaContainerDynamicBase quickLinkContainer = getView().findViewById(R.id.fragAccountLanding_cardDynamicQuickLinks);
        // Emptying first keeps earlier quick-link rows from being kept alongside new ones.
        quickLinkContainer.removeRows();

        ObtQuickLinks obtQuickLinksModel = getDataModel(ObtQuickLinks.class);

        LinkedList<ObtQuickLink> quicklinks = obtQuickLinksModel.getQuicklinks();

        // Resetting to null lets the check after the loop tell whether any enabled quick link
        // produced a row.
        rowArrow = null;

        for (int i = 0; i < quicklinks.size(); ++i) {
            ObtQuickLink link = quicklinks.get(i);

            final String key = link.getKey();
            final String desc = link.getDesc();

            // Vet each quicklink for local feature, or obt feature
            if (link.isEnabled()) {
                rowArrow = new CuaRowArrow(getContext());
                rowArrow.setTitle(link.getDesc());

                rowArrow.iconVisible(false);

                // Native features run inside the app with this fragment and the link description.
                // Every other key is launched as a module.
                if (MasterNavLibrarian.getInstance().isNativeFeature(key)) {
                    rowArrow.setOnClickListener(arg -> {
                        MasterNavLibrarian.getInstance().nativeFeature((ActivityNavigation) getActivity(), this, key, desc);
                    });
                } else {
                    rowArrow.setOnClickListener(arg -> {
                        MasterNavLibrarian.getInstance().launchModule((ActivityNavigation) getActivity(), key);
                    });
                }

                quickLinkContainer.addRow(rowArrow);
            }
        }

        // If no enabled quick link was found, the card shows its no-content state instead of a
        // border change.
        if (rowArrow != null) {
            rowArrow.borderVisible(false);
        } else {
            quickLinkContainer.setNoContentVisible(true);
        }

        // This mirrors the accounts settings action, using the quick-links model and the
        // "favorite-features" mapping.
        quickLinkContainer.setSettingsOnClickListener(arg -> {
            try {
                // Figure out what module we should link with
                getDataModel(ObtQuickLinks.class).flagDataAsStale();

                NavModuleMap navModuleMapModel = getDataModel(NavModuleMap.class);
                ModuleMapping mapping = navModuleMapModel.getModuleMappingFromKey(getActivity(), "favorite-features");

                Bundle args = new Bundle();

                args.putString("BUNDLE_ID_TITLE", mapping.getDesc());
                args.putString("BUNDLE_ID_URL_SUFFIX", mapping.getUrl());

                showScreen(FragObtModule.class, R.id.action_global_obt_module, args);
            } catch (NoSuchMappingException e) {
                // Don't do anything
            }
        });

        quickLinkContainer.setFooterVisibile(false);

        // The onboarding model may be absent, so the intro is shown only when the lookup returns
        // it.
        Onboarding onboarding = getDataModel(Onboarding.class);

        if (onboarding != null) {
            onboarding.showOnboardingIntro(getActivityNav(), "balloon_accounts");
        }
    }

    // Only the text between the first and second '?' is parsed, and values are not URL-decoded. A
    // pair is kept only when it splits into exactly two parts, and a later duplicate key
    // overwrites an earlier one. For example, "p?a=1&b&c=2=3&a=4" gives {a=4}.
    public Map<String, String> getParams(String url) {
        // Query string after '?', if any
        String[] urlParts = url.split("\\?");
        String params = urlParts.length > 1 ? urlParts[1] : null;
        Map<String, String> map = new HashMap<String, String>();
        if (params != null) {
            final String[] arrParams = params.split("&");
            for (String tempParam : arrParams) {
                final String[] pair = tempParam.split("=");
                if (pair.length == 2) {
                    map.put(pair[0], pair[1]);
                }
            }
        }

        return map;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it. The fragment framework adds the returned
        // view to the container.
        return inflater.inflate(R.layout.frag_accounts_landing, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Tell all widgets to unbind
        WidgetGridView wgv = getView().findViewById(R.id.fragAccountLandingWgv);
        // The widgets built by dataModelsConfirmedLoaded are released whenever the screen pauses,
        // so they must be built again when the screen returns.
        wgv.clearWidgets(getChildFragmentManager());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Select the navbar button for this screen
        getActivityNav().selectNavbarButton(getResources().getBoolean(R.bool.navbar_deposit_enabled) ? 2 : 1);
    }
}
