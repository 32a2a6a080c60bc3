/*
 * Turns navigation menu items into actions. Each item is a JSON object with a "type" field, and
 * the actions are: opening a URL in an in-app web form or a browser, launching another Android app
 * or its store page, opening forms that may need a server-issued token, running native features,
 * or showing module screens. Click listeners from createOnClickListener and the direct runAction
 * call dispatch on the same set of types. Both fall back to an alert dialog when nothing handles
 * the item. Native features come from NativeActionBook instances registered on the single shared
 * instance from getInstance. Account data, menus, module mappings and authentication state come
 * from view models obtained through ViewModelProvider on the activity.
 */
package com.alsaro.mobile.masternavaction;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.activity.FragObtModule;
import com.alsaro.mobile.analytics.Analytics;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthNudge;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.CardCreditDetails;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.CardPlastics;
import com.alsaro.mobile.datamanagement.membersettings.MemberSettings;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavContextualMenu;
import com.alsaro.mobile.datamanagement.navmodulemap.ModuleMapping;
import com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMap;
import com.alsaro.mobile.datamanagement.navmodulemap.NoSuchMappingException;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccount;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccounts;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtLoans;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.fragment.FragWebform;
import com.alsaro.mobile.obtaccounts.AccountsDrawer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has a private constructor and is reached only through getInstance, so every caller shares one
 * registry of native action books.
 */
public final class MasterNavLibrarian {
    /**
     * Registered books are searched in the order they were added, and the first book that holds a
     * key handles it. Any later book with the same key is never reached.
     */
    private final LinkedList<NativeActionBook> _nativeActionLibrary = new LinkedList<>();

    /**
     * These are item types that isFeatureSupported accepts without any further lookup, compared
     * ignoring case. "feature" is not listed because it is only supported when a registered book
     * holds the item's key.
     */
    private static final String[] _featureTypes = {"app_linking", "external", "form", "module"};

    private static MasterNavLibrarian _instance = null;

    /**
     * When openInApp is true, the URL opens in FragWebform in the full-screen container with an
     * empty title, and the caller's tag is passed along. Otherwise an ACTION_VIEW intent hands the
     * URL to whatever app the system picks.
     */
    private static void external(final ActivityNavigation activity, final Object tag, final String url, final boolean openInApp) {
        if (openInApp) {
            final Bundle bundle = new Bundle();
            bundle.putString("CONTENT_TITLE", "");
            bundle.putString("CONTENT_URL", url);

            activity.showScreen(FragWebform.class, tag, R.id.fragment_container_full, bundle);
        } else {
            final Intent intent_link = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            // If no app can take the intent, or launching fails, the failure is logged and sent to
            // Crashlytics instead of crashing the click.
            try {
                activity.startActivity(intent_link);
            } catch (final Exception ex) {
                Log.w("Master Navigation", String.format("Error launching external browser on URL: %s", url));
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    /**
     * Builds a listener that reads the item's fields only when clicked, so changes made to the
     * JSON object after creation still apply. Every exception inside the click, including a
     * missing required key, is caught and recorded rather than thrown.
     */
    private View.OnClickListener handleOnClick(final ActivityNavigation activity, final Object tag, final JSONObject contextualMenuItem, final boolean logEvent, final String category, final String label) throws JSONException {
        return view -> {
            try {
                final String type = contextualMenuItem.getString("type");

                // The analytics event is logged before dispatch, so it is recorded even for types
                // that end in the "not handled" dialog.
                if (logEvent)
                    Analytics.logEvent(activity, "button_click", category, label);

                switch (type) {
                    case "external":
                        // "open_in_app" is optional and counts as false when absent; "url" is
                        // required, and its absence lands in the catch below.
                        external(activity, tag, contextualMenuItem.getString("url"), contextualMenuItem.has("open_in_app") && contextualMenuItem.getBoolean("open_in_app"));
                        break;
                    case "app_linking":
                        appLinking(activity, contextualMenuItem.getString("android_app_id"));
                        break;
                    case "feature":
                        boolean runNative = false;
                        // This is the same first-match search over books as nativeFeature, run
                        // inline inside the listener.
                        for (NativeActionBook actionBook : _nativeActionLibrary) {
                            if (actionBook.runNativeFeature(activity, tag, contextualMenuItem.getString("key"), contextualMenuItem.getString("label"))) {
                                runNative = true;
                                break;
                            }
                        }

                        if (!runNative) {
                            Log.w("Master Navigation", String.format("Unidentified Feature: %s", contextualMenuItem.getString("key")));
                            FirebaseCrashlytics.getInstance().log(String.format("Unidentified Feature: %s", contextualMenuItem.getString("key")));
                            noActionFound(activity);
                        }
                        break;
                    case "form":
                        // The optional flags default to false and a missing "url" becomes an empty
                        // string, so only "type" must be present for a form item.
                        form(activity, tag, contextualMenuItem.has("require_auth") && contextualMenuItem.getBoolean("require_auth"), contextualMenuItem.has("open_in_app") && contextualMenuItem.getBoolean("open_in_app"), contextualMenuItem.has("url") ? contextualMenuItem.getString("url") : "");
                        break;
                    case "module":
                        launchModule(activity, contextualMenuItem);
                        break;
                    default:
                        Log.w("Master Navigation", String.format("Unidentified Type: %s", type));
                        FirebaseCrashlytics.getInstance().log(String.format("Unidentified Type: %s", type));
                        noActionFound(activity);
                        break;
                }
            } catch (final Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        };
    }

    private MasterNavLibrarian() {}

    private void appLinking(final ActivityNavigation activity, final String androidAppId) {
        Intent appLinkIntent = activity.getPackageManager().getLaunchIntentForPackage(androidAppId);

        if (appLinkIntent == null) {
            appLinkIntent = new Intent(Intent.ACTION_VIEW);
            appLinkIntent.setData(Uri.parse("market://details?id=" + androidAppId));
        }

        // The new-task flag is added to both the app launch intent and the store intent.
        appLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(appLinkIntent);
        } catch (final ActivityNotFoundException ex) {
            Log.w("Master Navigation", String.format("Error launching app link for: %s", androidAppId));
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Shows the shared "cannot handle request" acknowledgement with an alert icon; its single
     * center button only dismisses it.
     */
    private void noActionFound(final ActivityNavigation activity) {
        final CuaAlertDialog alertDialog = new CuaAlertDialog(activity);
        // The listener must return a value, and null is returned once the dialog is dismissed.
        alertDialog.setCenterClickListener(() -> {
            alertDialog.dismiss();
            return null;
        });
        alertDialog.showAcknowledgement(activity.getString(R.string.obt_modules_cannot_handle_request_title), activity.getString(R.string.obt_modules_cannot_handle_request_message), activity.getString(R.string.caa_dialog_button_ok));
        alertDialog.setIcon(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_caa_circle_alert_orange));
        alertDialog.setIconVisible(true);
    }



    /**
     * When the token is non-empty it is appended as a query string in braces, so "/apply" with
     * token "abc" becomes "/apply?itsme_validation_token={abc}". An empty token leaves the URL
     * unchanged.
     */
    private void openCustomForm(final ActivityNavigation activity, final boolean openInApp, final String URL, final String encrypt) {
        String fullUrl = URL;

        if (!encrypt.isEmpty())
            fullUrl += "?itsme_validation_token={" + encrypt + "}";

        if (openInApp) {
            final Bundle bundle = new Bundle();
            bundle.putString("CONTENT_TITLE", "");
            bundle.putString("CONTENT_URL", fullUrl);

            // Unlike external, this overload of showScreen is called without a tag.
            activity.showScreen(FragWebform.class, R.id.fragment_container_full, bundle);
        }
        else {
            final Intent intent_link = new Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl));
            activity.startActivity(intent_link);
        }
    }

    /**
     * Fills only the first placeholder kind found, checked in the order accountid, cardnumber,
     * offerid. Every occurrence of that kind is replaced, and other kinds are left untouched. For
     * example "/acct/{accountid}" with accountid "42" gives "/acct/42". A placeholder whose field
     * is missing from the definition throws JSONException.
     */
    private String populateParameters(final JSONObject obtModuleDefinition, final String url) throws JSONException {
        if (url.contains("{accountid}"))
            return url.replace("{accountid}", obtModuleDefinition.getString("accountid"));

        if (url.contains("{cardnumber}"))
            return url.replace("{cardnumber}", obtModuleDefinition.getString("cardnumber"));

        if (url.contains("{offerid}"))
            return url.replace("{offerid}", obtModuleDefinition.getString("offerid"));

        return url;
    }

    /**
     * This variant never logs analytics.
     */
    public View.OnClickListener createOnClickListener(final ActivityNavigation activity, final Object tag, final JSONObject contextualMenuItem) throws JSONException {
        return handleOnClick(activity, tag, contextualMenuItem, false, null, null);
    }

    public View.OnClickListener createOnClickListener(final ActivityNavigation activity, final Object tag, final JSONObject contextualMenuItem, final boolean logEvent, final String category, final String label) throws JSONException {
        return handleOnClick(activity, tag, contextualMenuItem, logEvent, category, label);
    }

    /**
     * Books should be added before items are shown, because every lookup only sees books already
     * in the list.
     */
    public synchronized void addActionLibrary(final NativeActionBook nativeActionBook) {
        _nativeActionLibrary.add(nativeActionBook);
    }

    /**
     * Forms that need authentication first fetch a key from the online banking endpoint and pass
     * its "Value" to openCustomForm as the token. Forms that do not need authentication open
     * directly without a token.
     */
    private void form( final ActivityNavigation activity, final Object tag, final boolean requireAuth, final boolean openInApp, final String URL) {
        if (requireAuth) {
            if (new ViewModelProvider(activity).get(AuthenticateViewModel.class).isAuthenticated()) {
                // The spinner is shown here and is hidden in the success path, the failure path
                // and the error callback alike.
                activity.showActivitySpinner();
                final OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);
                final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, olbData.buildOlbUrl(activity, R.string.api_path_olb_key), null, response -> {
                    try {
                        openCustomForm(activity, openInApp, URL, response.getString("Value"));
                        activity.hideActivitySpinner();
                    } catch (final Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        activity.hideActivitySpinner();
                    }
                }, volleyError -> {
                    activity.hideActivitySpinner();

                    final NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(volleyError);
                    final ErrorManager errorManager = new ErrorManager();
                    errorManager.setShowAlertDialog(false);
                    errorManager.reportVolleyError(activity, "OLB", String.format("GET %s", activity.getString(R.string.api_path_olb_key)), networkResponse);
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        final OlbData olbDataModel = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);
                        final AuthenticateViewModel authenticateViewModel = new ViewModelProvider(activity).get(AuthenticateViewModel.class);

                        final ApiGuardSingleton apiGuardSingleton = ApiGuardSingleton.Companion.getInstance();
                        final Map<String, String> headers= apiGuardSingleton.getOlbHeaders(olbData.buildOlbUrl(activity, R.string.api_path_olb_key));
                        headers.put("CU*Answers-AppKey", olbDataModel.getOlbApiKeyString());
                        headers.put("CU*Answers-Token", authenticateViewModel.getSessionToken());
                        headers.put("CU*Answers-User", authenticateViewModel.getUserToken());

                        return headers;
                    }
                };
                request.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
                // Tagging the request with the caller's tag lets Volley cancel it together with
                // the caller's other requests.
                request.setTag(tag);
                VolleySingleton.getInstance().addToRequestQueue(request);
            } else {
                // When the user is not signed in, the nudge is shown and then authentication runs
                // on the UI thread. Afterwards authentication is checked again, and form is
                // re-entered only on success; otherwise nothing opens.
                AuthNudge.getInstance().show(activity, () -> activity.runOnUiThread(() -> activity.showAuth(() -> {
                    if (new ViewModelProvider(activity).get(AuthenticateViewModel.class).isAuthenticated())
                        form(activity, tag, requireAuth, openInApp, URL);
                })));
            }
        } else {
            openCustomForm(activity, openInApp, URL, "");
        }
    }

    /**
     * For "feature", support means some registered book holds the item's key. For any other type,
     * support means the type appears in _featureTypes. An unknown type, or a feature key no book
     * holds, returns false. A missing "type" or feature "key" throws JSONException to the caller.
     */
    public boolean isFeatureSupported(final JSONObject contextualMenuItem) throws JSONException {
        final String type = contextualMenuItem.getString("type");

        if (type.equalsIgnoreCase("feature")) {
            final String key = contextualMenuItem.getString("key");
            for (NativeActionBook actionBook : _nativeActionLibrary)
                if (actionBook.containsFeatureDefinition(key)) {
                    return true;
                }
        }
        else
            for (String featureType : _featureTypes)
                if (featureType.equalsIgnoreCase(type))
                    return true;

        return false;
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still produce one instance.
     */
    public static synchronized MasterNavLibrarian getInstance() {
        if (_instance == null)
            _instance = new MasterNavLibrarian();

        return _instance;
    }

    /**
     * Checks only the key against registered books, with no "type" involved.
     */
    public boolean isNativeFeature(final String key) {
        for (NativeActionBook actionBook : _nativeActionLibrary)
            if (actionBook.containsFeatureDefinition(key))
                return true;

        return false;
    }

    /**
     * Picks which contextual menu to show for an account and opens it in a drawer overlay. If the
     * menu has no entry for the account's type, or the JSON cannot be read, the "cannot handle
     * request" dialog is shown instead.
     */
    public void launchContextualMenu(final ActivityNavigation activity, final String accountKey) {
        try {
            final ObtAccount obtAccount = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(ObtAccounts.class).getAccount(accountKey);
            String accountType;

            // Accounts outside the normal set are keyed by product: product "INVS" maps to the
            // "INVS" menu and product "LOAN" maps to "OTBLOAN", both ignoring case. Every other
            // account uses its own account type.
            if (obtAccount.isOtbAccount() && obtAccount.getOtbProduct().equalsIgnoreCase("INVS")) {
                accountType = "INVS";
            } else {
                if (obtAccount.isOtbAccount() && obtAccount.getOtbProduct().equalsIgnoreCase("LOAN")) {
                    accountType = "OTBLOAN";
                } else {
                    accountType = obtAccount.getAccountType();
                }
            }

            final NavContextualMenu navContextualMenu = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(NavContextualMenu.class);
            final JSONObject jsonContextualMenu = navContextualMenu.getMenuData();

            if (jsonContextualMenu.has(accountType)) {
                // The menu array goes to AccountsDrawer as a JSON string in the bundle, together
                // with the account key.
                final String drawerContent = jsonContextualMenu.getJSONArray(accountType).toString();
                final Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_ID_DRAWER_CONTENT", drawerContent);
                bundle.putString("BUNDLE_ID_ACCOUNT_KEY", accountKey);
                final AccountsDrawer accountsDrawer = new AccountsDrawer();
                accountsDrawer.setArguments(bundle);
                activity.showOverlayPartial(accountsDrawer, R.animator.drawer_slide_in, R.animator.drawer_slide_out);
            } else {
                // The log message records the account key rather than the resolved account type.
                Log.w("Master Navigation", String.format("Unidentified Account Type: %s", accountKey));
                FirebaseCrashlytics.getInstance().log(String.format("Unidentified Account Type: %s", accountKey));
                final CuaAlertDialog alertDialog = new CuaAlertDialog(activity);
                alertDialog.setCenterClickListener(() -> {
                    alertDialog.dismiss();
                    return null;
                });
                alertDialog.showAcknowledgement( activity.getString(R.string.obt_modules_cannot_handle_request_title), activity.getString(R.string.obt_modules_cannot_handle_request_message), activity.getString(R.string.caa_dialog_button_ok));
            }
        } catch (final JSONException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            final CuaAlertDialog alertDialog = new CuaAlertDialog(activity);
            alertDialog.setCenterClickListener(() -> {
                alertDialog.dismiss();
                return null;
            });
            alertDialog.showAcknowledgement( activity.getString(R.string.obt_modules_cannot_handle_request_title), activity.getString(R.string.obt_modules_cannot_handle_request_message), activity.getString(R.string.caa_dialog_button_ok));
        }
    }

    /**
     * Runs the first book that holds the key, passing labelOverride through. When no book claims
     * the key, the miss is logged and the user sees the "cannot handle request" dialog.
     */
    public void nativeFeature(final ActivityNavigation activity, final Object tag, final String key, final String labelOverride) {
        for (NativeActionBook actionBook : _nativeActionLibrary)
            if (actionBook.runNativeFeature(activity, tag, key, labelOverride))
                return;

        Log.w("Master Navigation", String.format("Unidentified Feature: %s", key));
        FirebaseCrashlytics.getInstance().log(String.format("Unidentified Feature: %s", key));
        noActionFound(activity);
    }

    /**
     * Marks cached data stale before looking up the module mapping, so the stale flags are set
     * even when no mapping exists.
     */
    public void launchModule(final ActivityNavigation activity, final JSONObject obtModuleDefinition) {
        try {
            final String key = obtModuleDefinition.getString("key");

            processModule(activity, key);

            //collect UrlSuffix
            try {
                ModuleMapping moduleMapping = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(NavModuleMap.class).getModuleMappingFromKey(activity, key);
                final Bundle bundle = new Bundle();
                final String desc = moduleMapping.getDesc();
                // A "label" on the item overrides the mapping's description as the screen title.
                bundle.putString("BUNDLE_ID_TITLE", obtModuleDefinition.has("label") ? obtModuleDefinition.getString("label") : desc);
                // Placeholders in the mapped URL are filled from the item itself. For example
                // "{cardnumber}" is filled from the item's "cardnumber" field.
                bundle.putString("BUNDLE_ID_URL_SUFFIX", populateParameters(obtModuleDefinition, moduleMapping.getUrl()));
                activity.showScreen(FragObtModule.class, R.id.action_global_obt_module, bundle);
            } catch (NoSuchMappingException ex) {
                // No module mapping for this key; nothing is shown.
            }
        } catch (final JSONException ex) {
            // A missing "key" or a missing placeholder field ends here, and no screen is shown.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Same flow as the JSON overload, but the title is always the mapping description and the
     * mapped URL is used without filling placeholders.
     */
    public void launchModule(final ActivityNavigation activity, final String key) {
        processModule(activity, key);

        // collect UrlSuffix
        try {
            ModuleMapping moduleMapping = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(NavModuleMap.class).getModuleMappingFromKey(activity, key);
            final Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_ID_TITLE", moduleMapping.getDesc());
            bundle.putString("BUNDLE_ID_URL_SUFFIX", moduleMapping.getUrl());
            activity.showScreen(FragObtModule.class, R.id.action_global_obt_module, bundle);
        } catch (NoSuchMappingException ex) {
            // No module mapping for this key; nothing is shown.
        }
    }

    /**
     * Modules that change money movement or rates mark the account, card and loan data stale. The
     * profile and statement modules mark member settings stale. Any other key changes nothing, and
     * a model is skipped when getDataModel returns null.
     */
    public void processModule(final ActivityNavigation activity,final String moduleKey) {
        switch (moduleKey) {
            case "payment":
            case "quick-transfer":
            case "ach-transactions":
            case "account-nicknames":
            case "check-withdrawal":
            case "loan-rate-board":
            case "certificate-rate-board":
            case "share-rate-board":
                final ObtAccounts obtAccounts = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(ObtAccounts.class);
                if (obtAccounts != null)
                    obtAccounts.flagDataAsStale();

                final CardPlastics cardPlastics = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(CardPlastics.class);
                if (cardPlastics != null)
                    cardPlastics.flagDataAsStale();

                final CardCreditDetails cardCreditDetails = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(CardCreditDetails.class);
                if (cardCreditDetails != null)
                    cardCreditDetails.flagDataAsStale();

                final ObtLoans obtLoans = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(ObtLoans.class);
                if (obtLoans != null)
                    obtLoans.flagDataAsStale();
                break;
            case "e-statements":
            case "personal-information":
                final MemberSettings memberSettings = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(MemberSettings.class);
                if (memberSettings != null)
                    memberSettings.flagDataAsStale();
                break;
        }
    }

    /**
     * Dispatches an item immediately with the same types as the click listener, but without
     * analytics. "feature" items are delegated to nativeFeature. A missing required field throws
     * JSONException to the caller instead of being recorded.
     */
    public void runAction(final ActivityNavigation activity, final Object tag, final JSONObject menuItem) throws JSONException {
        final String type = menuItem.getString("type");

        switch (type) {
            case "external":
                external(activity, tag, menuItem.getString("url"), menuItem.has("open_in_app") && menuItem.getBoolean("open_in_app"));
                break;
            case "app_linking":
                appLinking(activity, menuItem.getString("android_app_id"));
                break;
            case "feature":
                nativeFeature(activity, tag, menuItem.getString("key"), menuItem.getString("label"));
                break;
            case "form":
                form(activity, tag, menuItem.has("require_auth") && menuItem.getBoolean("require_auth"), menuItem.has("open_in_app") && menuItem.getBoolean("open_in_app"), menuItem.has("url") ? menuItem.getString("url") : "");
                break;
            case "module":
                launchModule(activity, menuItem);
                break;
            default:
                Log.w("Master Navigation", String.format("Unidentified Type: %s", type));
                FirebaseCrashlytics.getInstance().log(String.format("Unidentified Type: %s", type));
                noActionFound(activity);
                break;
        }
    }


}
