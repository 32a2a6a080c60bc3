/*
 * Shows the RDC enrollment agreement from RdcEulaStatus in a WebView and records the user's
 * acceptance. Accept shows the activity spinner and calls updateEulaStatus. Only an HTTP 200 reply
 * updates RdcStatus and moves on to the landing screen; any other code just hides the spinner. The
 * close button and the back key both open a cancel alert whose confirming button goes home. The
 * bottom navbar is hidden while this screen is resumed and shown again when it pauses.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.activity.FragHome;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.rdc.Accounts;
import com.alsaro.mobile.datamanagement.rdc.RdcData;
import com.alsaro.mobile.datamanagement.rdc.RdcEulaStatus;
import com.alsaro.mobile.datamanagement.rdc.RdcHandoff;
import com.alsaro.mobile.datamanagement.rdc.RdcSession;
import com.alsaro.mobile.datamanagement.rdc.RdcStatus;
import com.alsaro.mobile.fragment.FragmentFullBase;

import java.net.HttpURLConnection;

@ContentType(type = "RDC")
@RequiredDataModel(
        models = {MemberInfo.class, Accounts.class, RdcData.class, RdcHandoff.class, RdcSession.class, RdcStatus.class, RdcEulaStatus.class},
        allowFailedModels = true,
        sequentialLoading = true,
        secure = true)
public class FragRdcEula extends FragmentFullBase {

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rdc_eula, container, false);
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {

        final RdcEulaStatus eulaData = getDataModel(RdcEulaStatus.class);
        // Newlines are turned into spaces, and the bytes are Base64-encoded without padding.
        // loadData is then told the data is base64, so characters such as '#' or '%' in the HTML
        // are not read as URL syntax.
        String encodedEula = Base64.encodeToString(eulaData.getEulaText().replace("\n", " ").getBytes(), Base64.NO_PADDING);

        WebView eulaWebView = getView().findViewById(R.id.rdc_eula_webview);
        eulaWebView.loadData(encodedEula, "text/html", "base64");
        eulaWebView.getSettings().setJavaScriptEnabled(true);

        eulaWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, String url){
                // After the page loads, the first table is stretched to full width. If the text
                // has no table, the script's error stays inside the page, and the null callback
                // means no result comes back.
                webView.evaluateJavascript(
                        "var theTable = document.getElementsByTagName(\"table\")[0];" +
                                "theTable.style.width = \"100%\";", null);
            }
        });

        getView().findViewById(R.id.rdc_eula_actionbar_button_close).setOnClickListener(view -> showCancelAlert());

        // The listener keeps eulaData from the surrounding method, so the same model instance
        // receives the acceptance.
        requireView().findViewById(R.id.rdc_main_eula_accept_button)
                .setOnClickListener(view -> {
                    getActivityNav().showActivitySpinner();
                    eulaData.updateEulaStatus(getActivity(), (responseCode, errorMsg) -> {
                        // The reply can arrive after the fragment has detached; it is then dropped
                        // with the spinner still showing.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivityNav().hideActivitySpinner();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            // RdcStatus is updated locally before moving on to FragRdcLanding,
                            // which reads RdcStatus.isNeedsEula to decide whether to send the user
                            // back here.
                            RdcStatus rdcData = getDataModel(RdcStatus.class);
                            rdcData.updateLastAcceptedEulaId();
                            getActivityNav().showScreen(FragRdcLanding.class, R.id.nav_rdc_enroll_banking);
                        }
                    });
                });
    }

    // Custom "Cancel Enrollment" alert that returns to the home page
    private void showCancelAlert() {
        // The left button and cancel only dismiss; the right button dismisses and then leaves for
        // the home screen.
        final CuaAlertDialog alert = new CuaAlertDialog(getActivity());
        alert.setLeftClickListener(() -> {
            alert.dismiss();
            return null;
        });
        alert.setRightClickListener(() -> {
            alert.dismiss();
            getActivityNav().showScreen(FragHome.class, R.id.nav_home);
            return null;
        });
        alert.setCancelListener(() -> {
            alert.dismiss();
            return null;
        });
        alert.showAlert(getString(R.string.common_alert), getString(R.string.rdc_deposit_start_title), getString(R.string.rdc_are_you_sure), getString(R.string.rdc_continue_enrolling));
        alert.setIconVisible(false);
    }

    @Override
    public boolean allowNativeBack() {
        // Back is always intercepted and the base back action never runs, so this screen is left
        // only by accepting or by confirming the alert.
        showCancelAlert(); // Intercepts back button and uses showCancelAlert() function
        return false;
    }

    @Override
    public void onResume(){
        super.onResume();
        getActivityNav().setNavbarVisible(false);
    }

    @Override
    public void onPause(){
        super.onPause();
        getActivityNav().setNavbarVisible(true);
    }
}
