package com.alsaro.mobile.webclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import androidx.activity.result.ActivityResultLauncher;

import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.fragment.FragWebform;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CUAWebChromeClient extends WebChromeClient {

    /**
     * Accept types are compared against these extensions whole and ignoring case, so a MIME type
     * such as "application/pdf" matches neither list.
     */
    private static final String[] DOC_TYPES = new String[] {
            ".pdf",
            ".docx",
            ".doc",
            ".odt",
            ".rtf",
            ".txt"
    };

    private static final String[] IMAGE_TYPES = new String[] {
            ".png",
            ".jpg",
            ".jpeg"
    };

    private ActivityResultLauncher _cameraLauncher;
    private ActivityResultLauncher _contentLauncher;

    /**
     * onShowFileChooser calls this without a null check, so a callback must be attached while a
     * loaded page may open a chooser.
     */
    private OnShowFileChooserCallback _callback;
    public void attachOnShowFileChooserCallback(OnShowFileChooserCallback callback){
        _callback = callback;
    }

    public void detachOnShowFileChooserCallback(){
        _callback = null;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg){

        final String CTX_EXTERNAL = "ext://";
        final String CTX_MAPS = "maps://";
        final String CTX_MAIL = "mailto:";
        final String CTX_PHONE = "tel:";
        final String CTX_SMS = "sms:";

        Context callerContext = view.getContext();
        String targetURLtoLoad = "";

        // requestFocusNodeHref fills the message's data bundle with the focused link's href under
        // the "url" key; the hit-test extra is the fallback when that is empty.
        Message message = view.getHandler().obtainMessage();
        view.requestFocusNodeHref(message);
        Bundle bundle = message.getData();
        targetURLtoLoad = bundle.getString("url");

        if (null == targetURLtoLoad || targetURLtoLoad.isEmpty()){
            targetURLtoLoad = view.getHitTestResult().getExtra();
        }
        // With no URL from either source, nothing is opened.
        if (null == targetURLtoLoad){
            return false;
        }
        // END BLOCK to capture the pressed URL

        if (targetURLtoLoad.contains("wv=1")) {

            if (targetURLtoLoad.contains(CTX_EXTERNAL)) {
                targetURLtoLoad = targetURLtoLoad.substring("ext://".length());
            }

            Bundle argSend = new Bundle();
            argSend.putString("CONTENT_TITLE", "");
            // The overlay gets an empty title and the URL passed through Utils.removeQueryParam
            // for wv=1; the calling context must be an ActivityNavigationBase for the cast below.
            argSend.putString("CONTENT_URL", Utils.removeQueryParam(targetURLtoLoad, "wv=1"));

            Fragment targetOverlayFragment = new FragWebform();
            targetOverlayFragment.setArguments(argSend);

            ((ActivityNavigationBase) callerContext).showOverlay(targetOverlayFragment, R.anim.from_bottom_in_overlay, R.anim.from_top_out_overlay);

            return false;
        }

        if (targetURLtoLoad.contains(CTX_EXTERNAL)) {

            targetURLtoLoad = targetURLtoLoad.substring("ext://".length());

            /*---CUSTOM context ext://----------------------------------------------------------------------------------------------------------------*/

            targetURLtoLoad = "https://www.google.com/maps/dir/?api=1&destination="+targetURLtoLoad;

            try {
                Uri uriToDirection = Uri.parse(targetURLtoLoad);
                Intent intent = new Intent(Intent.ACTION_VIEW, uriToDirection);
                Intent chooser = Intent.createChooser(intent, "Select an application");

                callerContext.startActivity(chooser);
            }
            catch(Exception exception){
                FirebaseCrashlytics.getInstance().recordException(exception);

                CuaAlertDialog dialog = new CuaAlertDialog((Activity)callerContext);
                dialog.setCenterClickListener(() -> {
                    dialog.dismiss();
                    return null;
                });
                dialog.showAcknowledgement(
                        callerContext.getString(R.string.alert_dialog_error_title)
                        , callerContext.getString(R.string.alert_dialog_error_content)
                        , callerContext.getString(R.string.alert_dialog_SA_closeBtn));
                dialog.setIconVisible(false);
            }

            return false;
        }

        if (targetURLtoLoad.contains(CTX_MAPS)) {
            // The first ten characters are dropped, and the rest becomes the daddr value of the
            // maps URL.
            targetURLtoLoad = targetURLtoLoad.substring(10);

            targetURLtoLoad = "http://maps.google.com/maps?daddr="+targetURLtoLoad;

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetURLtoLoad));

            try {
                // When resolveActivity finds no matching app, the tap does nothing.
                if (mapIntent.resolveActivity(callerContext.getPackageManager()) != null) {
                    callerContext.startActivity(mapIntent);
                }
            }
            catch (Exception e){
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            return false;
        }

        if (targetURLtoLoad.contains(CTX_MAIL)) {

            // The text after mailto: becomes the only recipient of a plain-text send intent.
            targetURLtoLoad = targetURLtoLoad.substring("mailto:".length());
            String[] recipients = new String[]{targetURLtoLoad};

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            intent.putExtra(Intent.EXTRA_EMAIL, recipients);

            try {
                if (intent.resolveActivity(callerContext.getPackageManager()) != null) {
                    callerContext.startActivity(intent);
                }
            }
            catch (Exception ex){
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

            return false;
        }

        if (targetURLtoLoad.contains(CTX_PHONE)) {

            Intent intent = new Intent(Intent.ACTION_DIAL);

            // On API level 34 and above, the URL is split at ':' into scheme and number and
            // rebuilt with the number wrapped in escaped quotes: "tel:5550100" becomes
            // tel:\"5550100\".
            if( Build.VERSION.SDK_INT > 33 ) {

                String []parts = targetURLtoLoad.split(":");

                targetURLtoLoad = parts[0].concat(":\\").concat("\"").concat(parts[1]).concat("\\").concat("\"");

                intent.setData(Uri.parse(targetURLtoLoad));

            } else {

                intent.setData(Uri.parse(targetURLtoLoad));

            }

            try {
                callerContext.startActivity(intent);
            }
            catch(Exception exception){
                FirebaseCrashlytics.getInstance().recordException(exception);

                // This cast requires the context to be an ActivityNavigationBase; the dialog
                // closes on its button or on cancel.
                ActivityNavigationBase navigationBase = (ActivityNavigationBase)callerContext;
                CuaAlertDialog dialog = new CuaAlertDialog(navigationBase);
                dialog.setCenterClickListener(() -> {
                    dialog.dismiss();
                    return null;
                });
                dialog.setCancelListener(() -> {
                    dialog.dismiss();
                    return null;
                });
                dialog.showAcknowledgement(
                          navigationBase.getString(R.string.alert_dialog_error_title)
                        , navigationBase.getString(R.string.alert_dialog_error_content2)
                        , navigationBase.getString(R.string.alert_dialog_SA_closeBtn));
            }

            return false;

        }

        if (targetURLtoLoad.contains(CTX_SMS)){

            // When a default SMS app exists, the intent is pinned to it; otherwise the system
            // resolves ACTION_SENDTO itself.
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(callerContext);

            Intent intent = new Intent(Intent.ACTION_SENDTO);

            intent.setData(Uri.parse(targetURLtoLoad));
            if (defaultSmsPackage != null){
                intent.setPackage(defaultSmsPackage);
            }
            try {
                callerContext.startActivity(intent);
            }
            catch (Exception ex){
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

            return false;
        }

        // Any other URL goes to whatever app handles a view intent for it; failures are only
        // recorded.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetURLtoLoad));

        try {
            callerContext.startActivity(browserIntent);
        }
        catch (Exception ex){
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        return false;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {

        boolean bHasTextElement = false;
        boolean bHasImageElement = false;

        // {".pdf"} gives TEXT, and {".png", ".JPG"} gives IMAGE. {".pdf", ".png"}, an empty list,
        // or only unknown types give ALL.
        for (String acceptedType : fileChooserParams.getAcceptTypes()) {

            for (String docType : DOC_TYPES){
                if (docType.equalsIgnoreCase(acceptedType)){
                    bHasTextElement = true;
                    break;
                }
            }

            for (String imageType : IMAGE_TYPES){
                if (imageType.equalsIgnoreCase(acceptedType)){
                    bHasImageElement = true;
                    break;
                }
            }
        }

        // The callback's return value goes back to the WebView unchanged, so the callback decides
        // whether the chooser request was taken.
        if (bHasTextElement && !bHasImageElement){

            return _callback.onShowFile(valueCallback, FileRequestType.TEXT);
        }
        else if (!bHasTextElement && bHasImageElement){

            return _callback.onShowFile(valueCallback, FileRequestType.IMAGE);
        }
        else{

            return _callback.onShowFile(valueCallback, FileRequestType.ALL);
        }
    }
}
