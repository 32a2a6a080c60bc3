/*
 * Maps navigation keys to native screens or to outside apps. The constructor builds one
 * NativeActionPage per key and passes each to addPage of the base book. Each page holds a handler
 * that receives the ActivityNavigation, an opaque data object and a description. Simple keys open
 * a fixed screen class with its menu id. Assist and branch info build a web-form URL. Card
 * controls and the person-to-person payment key read the AppLinking data model from the activity's
 * AppViewModel to choose between an external app, the Play Store and an in-app screen.
 */
package com.alsaro.mobile.masternavaction;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.LoginHistory.ActivityLoginHistory;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.activity.FragObtModule;
import com.alsaro.mobile.authentication.fragments.FragDaonSettings;
import com.alsaro.mobile.cardcontrol.FragCardControlList;
import com.alsaro.mobile.creditscore.ActivityCreditScore;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.applinking.AppLinking;
import com.alsaro.mobile.datamanagement.navmodulemap.ModuleMapping;
import com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMap;
import com.alsaro.mobile.datamanagement.navmodulemap.NoSuchMappingException;
import com.alsaro.mobile.estatements.FragEstatements;
import com.alsaro.mobile.fragment.FragWebform;
import com.alsaro.mobile.messagecenter.ActivityMessageCenter;
import com.alsaro.mobile.rdc.FragRdcLanding;
import com.alsaro.mobile.zelle.FragZelle;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class NativeActionBookMain extends NativeActionBook {
    public NativeActionBookMain() {
        // Both assist keys share one handler, so they open the same web form; only the desc passed
        // in, which becomes the form title, can differ between them.
        addPage(new NativeActionPage("assist", this::assist));
        addPage(new NativeActionPage("profile-assist", this::assist));

        // A failure to open the settings screen is not rethrown; it is only written as a warning
        // to the log and to Crashlytics under the fixed feature name.
        addPage(new NativeActionPage("authentication-options", (nav, data, desc) -> {
            try {
                nav.showScreen(FragDaonSettings.class, R.id.fragmentSettings);
            } catch (Exception ex) {
                Log.w("Master Navigation", String.format("Unidentified Feature: %s", "authentication-options"));
                FirebaseCrashlytics.getInstance().log(String.format("Unidentified Feature: %s", "authentication-options"));
            }
        }));

        addPage(new NativeActionPage("branchinfo",this::branchInfo));

        addPage(new NativeActionPage("cardcontrolscuanswers", (nav, data, desc) -> {
            cardControls(nav, data);
        }));

        addPage(new NativeActionPage("credit-score", (nav, data, desc) -> {
            nav.showScreen(ActivityCreditScore.class, R.id.nav_credit_score);
        }));

        addPage(new NativeActionPage("depositcheck", (nav, data, desc) -> {
            nav.showScreen(FragRdcLanding.class, R.id.nav_dep_check);
        }));

        addPage(new NativeActionPage("estatements", (nav,data,desc) -> {
            nav.showScreen(FragEstatements.class, R.id.nav_estatements);
        }));

        addPage(new NativeActionPage("login-history", (nav, data, desc) -> {
            nav.showScreen(ActivityLoginHistory.class, R.id.nav_login_history);
        }));

        addPage(new NativeActionPage("message-center", (nav, data, desc) -> {
            nav.showScreen(ActivityMessageCenter.class, R.id.nav_message_center);
        }));

        addPage(new NativeActionPage("payveris-p2-p", (nav, data, desc) -> {
            payveris(nav, data);
        }));

        addPage(new NativeActionPage("zelle", (nav, data, desc) -> {
            nav.showScreen(FragZelle.class, R.id.nav_zelle);
        }));
    }

    /**
     * The LANDER_BRANCH_PATH string is used as a format pattern, filled with the service, source,
     * extension and assist-path strings in that order, so their order must match its placeholders.
     * The module query parameters are appended after formatting.
     */
    private void assist(ActivityNavigation nav, Object data, String desc) {
        String tacInquiryUrl = String.format(nav.getString(R.string.LANDER_BRANCH_PATH),
                nav.getString(R.string.LEGACY_SERVICE),
                nav.getString(R.string.LANDER_SOURCE),
                nav.getString(R.string.LANDER_TEXT_EXTENSION),
                nav.getString(R.string.LANDER_TAC_PATH))
                + Utils.getModuleQueryParams(nav);

        Bundle bundle = new Bundle();
        bundle.putString("CONTENT_TITLE", desc);
        bundle.putString("CONTENT_URL", tacInquiryUrl);
        // FragWebform gets desc as CONTENT_TITLE and the built URL as CONTENT_URL, along with the
        // caller's data object.
        nav.showScreen(FragWebform.class, data, R.id.nav_webform, bundle);
    }

    /**
     * Same construction as assist, except that the fifth format argument is the branch-info path,
     * so only the final path segment of the URL differs.
     */
    private void branchInfo(ActivityNavigation nav, Object data,String desc){
        String firststr = nav.getString(R.string.LANDER_BRANCH_PATH);
        String secondstr = nav.getString(R.string.LEGACY_SERVICE);
        String thirdstr = nav.getString(R.string.LANDER_SOURCE);
        String fourthstr = nav.getString(R.string.LANDER_TEXT_EXTENSION);
        String fifthstr = nav.getString(R.string.LANDER_BRANCH_INFO_PATH);

        String formattedStr = String.format(firststr,secondstr,thirdstr,fourthstr,fifthstr);

        String formattedStrWParams = formattedStr + Utils.getModuleQueryParams(nav);

        final Bundle bundle = new Bundle();
        bundle.putString("CONTENT_TITLE", desc);
        bundle.putString("CONTENT_URL", formattedStrWParams);
        nav.showScreen(FragWebform.class, data, R.id.nav_webform, bundle);
    }

    private void cardControls(ActivityNavigation nav, Object data){
        // The ViewModelProvider is scoped to the navigation activity, so this AppLinking is the
        // instance shared by that activity's other screens; a null model means no linking data is
        // available.
        AppViewModel model = new ViewModelProvider(nav).get(AppViewModel.class);
        AppLinking linking = model.getDataModel(AppLinking.class);

        if(linking != null && linking.isAppLinkEnabled()){
            // getLaunchIntentForPackage returns null when no launchable app with that package name
            // is found, so the else branch instead points a VIEW intent at the market details page
            // for the same package.
            Intent launchIntent = nav.getPackageManager().getLaunchIntentForPackage(linking.getPackageName());
            if(launchIntent != null ) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setData(Uri.parse("market://details?id=" + linking.getPackageName()));
            }
            // If no activity can handle the chosen intent, for example when no store app is
            // present, the failure is only logged and nothing opens.
            try {
                nav.startActivity(launchIntent);
            } catch (android.content.ActivityNotFoundException anfe) {
                Log.w("Master Navigation", "No activity found for card control app link");
            }
        } else {
            // With no linking data, or with app linking disabled, the in-app card control list is
            // shown instead.
            nav.showScreen(FragCardControlList.class, data, R.id.nav_card_control);
        }
    }

    private void payveris(ActivityNavigation nav, Object data){
        AppViewModel model = new ViewModelProvider(nav).get(AppViewModel.class);
        AppLinking linking = model.getDataModel(AppLinking.class);

        // The in-app path runs when linking data is absent or the pay-anyone link is off. It looks
        // up the "payveris-p2-p" mapping and passes the mapping's desc and url to FragObtModule;
        // if no mapping exists, nothing opens.
        if(linking == null || !linking.isPayanyoneAppLinkEnabled()) {
            try {
                ModuleMapping moduleMapping = model.getDataModel(NavModuleMap.class).getModuleMappingFromKey(nav, "payveris-p2-p");
                final Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_ID_TITLE", moduleMapping.getDesc());
                bundle.putString("BUNDLE_ID_URL_SUFFIX", moduleMapping.getUrl());
                nav.showScreen(FragObtModule.class, data, R.id.nav_obt_module, bundle);
            } catch (NoSuchMappingException e) { }
        } else {
            final String PAYVERIS_PAYANYONE = linking.getPayanyonePackageName();

            // Any exception from the direct launch sends control to the catch, which builds a
            // dialog from the texts held by the linking model.
            try {
                nav.startActivity(nav.getPackageManager().getLaunchIntentForPackage(PAYVERIS_PAYANYONE));
            }catch (Exception ex) {
                final String PAYVERIS_TITLE = linking.getPayanyoneModalHeading();
                final String PAYVERIS_MESSAGE = linking.getPayanyoneModalBody();
                final String PAYVERIS_ACCEPT = linking.getPayanyonePrimaryButtonLabel();
                final String PAYVERIS_GO_BACK = linking.getPayanyoneSecondaryButtonLabel();
                final String PAYVERIS_PLAYSTORE_URL = linking.getPayanyoneStoreUrl();
                final boolean IS_ROUTINE_REQUIRED = linking.getPayanyoneForceAppUsage();

                //Launch Play Store
                AlertDialog.Builder builder = new AlertDialog.Builder(nav);
                builder.setTitle(PAYVERIS_TITLE);
                builder.setMessage(PAYVERIS_MESSAGE);
                // Accept first tries the market details URI; if no activity handles it, it opens
                // the configured store URL instead, and does nothing when that string is empty.
                builder.setPositiveButton(PAYVERIS_ACCEPT, (dialogInterface, i) -> {
                    try {
                        nav.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PAYVERIS_PAYANYONE)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        if (!PAYVERIS_PLAYSTORE_URL.isEmpty()) {
                            nav.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PAYVERIS_PLAYSTORE_URL)));
                        }
                    }
                });
                // When app usage is forced, go back only closes the dialog. Otherwise it opens the
                // same in-app module from the same mapping key as the disabled-link path.
                builder.setNegativeButton(PAYVERIS_GO_BACK, (dialogInterface, i) -> {
                    if (!IS_ROUTINE_REQUIRED) {
                        try {
                            ModuleMapping moduleMapping = model.getDataModel(NavModuleMap.class).getModuleMappingFromKey(nav, "payveris-p2-p");
                            final Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_ID_TITLE", moduleMapping.getDesc());
                            bundle.putString("BUNDLE_ID_URL_SUFFIX", moduleMapping.getUrl());
                            nav.showScreen(FragObtModule.class, R.id.nav_obt_module, bundle);
                        } catch (NoSuchMappingException e) { }
                    }
                });
                builder.show();
            }
        }

    }
}
