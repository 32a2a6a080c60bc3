/*
 * Decides whether linking to a sibling app is allowed, and steers the user toward that sibling.
 * The sibling is chosen from the app_type string resource. Both public redirect methods look up
 * the sibling's display name, package id and fallback message, then show one of three dialogs.
 * With no package id configured they show a plain notice. When the package has no launch intent
 * they offer the Play Store listing. Otherwise they offer to open the installed app. The jump and
 * login paths differ only in wording, and each dialog is built fresh, with listeners attached
 * before it is shown.
 */
package com.alsaro.mobile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.alsaro.mobile.customview.CuaAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class BizLinkingHelper {

    /**
     * Since && binds tighter than ||, this is true in exactly two cases: linking enabled on an
     * "mbmobile" build, or linking disabled on a "mobile2" build. Case is ignored, so app_type
     * "MOBILE2" with the flag false gives true, and any other app_type gives false whatever the
     * flag.
     */
    public static boolean accessAllowed(FragmentActivity activity,
            boolean bizlinkingEnabled) throws Exception {
        return bizlinkingEnabled && activity.getString(R.string.app_type).equalsIgnoreCase(
                "mbmobile")
                || !bizlinkingEnabled && activity.getString(R.string.app_type)
                        .equalsIgnoreCase("mobile2");
    }

    /**
     * Single-button notice; both the close button and cancelling only dismiss it.
     */
    private static void alertNoSibling(FragmentActivity activity, String message) {
        CuaAlertDialog alertDialog = new CuaAlertDialog(activity);
        alertDialog.setCenterClickListener(() -> {
            alertDialog.dismiss();
            return null;
        });
        alertDialog.setCancelListener(() -> {
            alertDialog.dismiss();
            return null;
        });
        alertDialog.showAcknowledgement(activity.getString(R.string.title_information), message,
                activity.getString(R.string.button_close));
        alertDialog.setIconVisible(false);
    }

    /**
     * Reached only when the caller found a launch intent; the confirm button looks the intent up
     * again at click time rather than reusing the caller's.
     */
    private static void jumpAlertToApp(FragmentActivity activity, String name, String packageId) {
        CuaAlertDialog alertDialog = new CuaAlertDialog(activity);
        alertDialog.setCenterClickListener(() -> {
            Intent mIntent = activity.getPackageManager().getLaunchIntentForPackage(packageId);
            // NEW_TASK starts the sibling in its own task instead of on this app's back stack.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(mIntent);
            alertDialog.dismiss();
            return null;
        });
        alertDialog.setCancelListener(() -> {
            alertDialog.dismiss();
            return null;
        });
        alertDialog.showAcknowledgement(String.format(activity.getString(R.string.label_jump_title),
                name), String.format(activity.getString(R.string.label_jump_direction), name),
                activity.getString(R.string.label_go_to_other_app));
        alertDialog.setIconVisible(false);
    }

    /**
     * The left button and cancel only dismiss; the right button opens the sibling's store listing.
     */
    private static void jumpAlertToPlayStore(FragmentActivity activity, String name,
            String packageId) {
        CuaAlertDialog alertDialog = new CuaAlertDialog(activity);
        alertDialog.setLeftClickListener(() -> {
            alertDialog.dismiss();
            return null;
        });
        alertDialog.setCancelListener(() -> {
            alertDialog.dismiss();
            return null;
        });
        alertDialog.setRightClickListener(() -> {
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            // A market: URI needs an installed store app to resolve it. If none can, startActivity
            // throws ActivityNotFoundException, which is recorded instead of crashing, and the
            // dialog is still dismissed.
            mIntent.setData(Uri.parse("market://details?id=" + packageId));
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(mIntent);
            } catch (ActivityNotFoundException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
            alertDialog.dismiss();
            return null;
        });
        alertDialog.showAlert(String.format(activity.getString(R.string.label_jump_title), name),
                String.format(activity.getString(R.string.label_goto_playstore), name),
                activity.getString(R.string.button_yes), activity.getString(R.string.button_no));
        alertDialog.setIconVisible(false);
    }

    /**
     * A "mobile2" build, in any case, targets the mb variant resources; every other app_type
     * targets the i2 variant.
     */
    public static void jumpRedirectToOtherApp(FragmentActivity activity) {
        String variantName;
        String packageId;
        String noSiblingMessage;
        if (activity.getString(R.string.app_type).equalsIgnoreCase("mobile2")) {
            variantName = activity.getString(R.string.mb_variant_display_name);
            packageId = activity.getString(R.string.mb_variant_package_id);
            noSiblingMessage = activity.getString(R.string.no_mb_sibling_message);
        } else {
            variantName = activity.getString(R.string.i2_variant_display_name);
            packageId = activity.getString(R.string.i2_variant_package_id);
            noSiblingMessage = activity.getString(R.string.no_i2_sibling_message);
        }
        // An empty package id means no sibling is configured, so only the notice is shown and the
        // package manager is never queried.
        if (packageId.isEmpty()) {
            alertNoSibling(activity, noSiblingMessage);
        } else {
            PackageManager pm = activity.getPackageManager();
            // Null here means the package is not installed or has no launcher entry, which sends
            // the user to the store prompt.
            Intent mIntent = pm.getLaunchIntentForPackage(packageId);
            if (mIntent == null) {
                jumpAlertToPlayStore(activity, variantName, packageId);
            } else {
                jumpAlertToApp(activity, variantName, packageId);
            }
        }
    }

    /**
     * Same click behaviour as jumpAlertToApp, but the title comes from title_login and the body is
     * empty.
     */
    private static void loginAlertToApp(FragmentActivity activity, String name, String packageId) {
        CuaAlertDialog alertDialog = new CuaAlertDialog(activity);
        alertDialog.setCenterClickListener(() -> {
            Intent mIntent = activity.getPackageManager().getLaunchIntentForPackage(packageId);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(mIntent);
            alertDialog.dismiss();
            return null;
        });
        alertDialog.setCancelListener(() -> {
            alertDialog.dismiss();
            return null;
        });
        alertDialog.showAcknowledgement(String.format(activity.getString(R.string.title_login), name),
                "", activity.getString(R.string.label_go_to_other_app));
        alertDialog.setIconVisible(false);
    }

    /**
     * Same store launch and error handling as jumpAlertToPlayStore, with login-specific header,
     * message and confirm label.
     */
    private static void loginAlertToPlayStore(FragmentActivity activity, String name,
            String packageId) {
        CuaAlertDialog alertDialog = new CuaAlertDialog(activity);
        alertDialog.setLeftClickListener(() -> {
            alertDialog.dismiss();
            return null;
        });
        alertDialog.setCancelListener(() -> {
            alertDialog.dismiss();
            return null;
        });
        alertDialog.setRightClickListener(() -> {
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.setData(Uri.parse("market://details?id=" + packageId));
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(mIntent);
            } catch (ActivityNotFoundException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
            alertDialog.dismiss();
            return null;
        });
        alertDialog.showAlert(String.format(activity.getString(R.string.header_message), name),
                String.format(activity.getString(R.string.label_logindialog_message), name),
                activity.getString(R.string.label_switch_to_id), activity.getString(R.string.button_no));
        alertDialog.setIconVisible(false);
    }

    /**
     * Same sibling selection and three-way choice as jumpRedirectToOtherApp, ending in the
     * login-worded dialogs.
     */
    public static void loginRedirectToOtherApp(FragmentActivity activity) {
        String variantName;
        String packageId;
        String noSiblingMessage;
        if (activity.getString(R.string.app_type).equalsIgnoreCase("mobile2")) {
            variantName = activity.getString(R.string.mb_variant_display_name);
            packageId = activity.getString(R.string.mb_variant_package_id);
            noSiblingMessage = activity.getString(R.string.no_mb_sibling_message);
        } else {
            variantName = activity.getString(R.string.i2_variant_display_name);
            packageId = activity.getString(R.string.i2_variant_package_id);
            noSiblingMessage = activity.getString(R.string.no_i2_sibling_message);
        }
        if (packageId.isEmpty()) {
            alertNoSibling(activity, noSiblingMessage);
        } else {
            PackageManager pm = activity.getPackageManager();
            Intent mIntent = pm.getLaunchIntentForPackage(packageId);
            if (mIntent == null) {
                loginAlertToPlayStore(activity, variantName, packageId);
            } else {
                loginAlertToApp(activity, variantName, packageId);
            }
        }
    }
}
