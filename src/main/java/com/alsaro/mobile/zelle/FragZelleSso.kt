/*
 * Hosts a WebView that renders the HTML payload passed under BUNDLE_ID_ZELLE_HTML and attaches an
 * SdkManager built over that same WebView. The manager's callback hides the activity spinner on a
 * STARTED event and goes back on a BACK_BUTTON event, matching the header's custom action. The
 * manager is created in onViewCreated and disposed in onDestroy, and a recreated view disposes the
 * previous manager before replacing it.
 */
package com.alsaro.mobile.zelle

import sdk.SdkManager
import sdkevent.SdkEventType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alsaro.mobile.Annotations.ContentType
import com.alsaro.mobile.Annotations.RequiredDataModel
import com.alsaro.mobile.R
import com.alsaro.mobile.customview.CuaHeader
import com.alsaro.mobile.fragment.FragmentFullBase
import com.alsaro.mobile.mobilealerts.BlockedFeature
import com.alsaro.mobile.mobilealerts.BlockedFeatureTags

@ContentType(type = "ZELLE")
@RequiredDataModel(models = [], secure = true)
@BlockedFeatureTags(tags = [BlockedFeature.ZELLE_ALL])
class FragZelleSso : FragmentFullBase() {
    /**
     * Assigned only in onViewCreated, while onDestroy calls dispose on it, so onDestroy relies on
     * a view having been created first.
     */
    private lateinit var _sdkManager: SdkManager

    companion object {
        const val BUNDLE_ID_ZELLE_HTML = "BUNDLE_ID_ZELLE_HTML"
    }

    public override fun dataModelsConfirmedLoaded() {
    }

    public override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.frag_zelle_sso, viewGroup, false)
    }

    public override fun onDestroy() {
        super.onDestroy();
        _sdkManager.dispose()
    }

    public override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        (view.findViewById<View>(R.id.Header) as CuaHeader).setCustomAction {
            activityNav.onBackPressed()
        }
        val webView = view.findViewById<View>(R.id.webkit) as WebView
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app, and JavaScript is then enabled for the loaded page.
        webView.setWebViewClient(android.webkit.WebViewClient())
        webView.getSettings().setJavaScriptEnabled(true)
        // Host names passed to SdkManager.create along with the WebView.
        val array = arrayOf<String>(
            "epayments-epayui-uat-3.money-movement.com",
            "ppl.money-movement.com",
            "ppl.ibanking-services.com"
        )
        val create = SdkManager.create(
            requireContext(),
            webView,
            array
        ) { sdkEvent ->
            if (sdkEvent.getType() === SdkEventType.STARTED) {
                activityNav.hideActivitySpinner()
            } else if (sdkEvent.getType() === SdkEventType.BACK_BUTTON) {
                activityNav.onBackPressed()
            }
        }
        // If the view is recreated while the fragment lives on, the earlier manager is disposed so
        // only the newest one stays attached to a WebView.
        if (this::_sdkManager.isInitialized) {
            _sdkManager.dispose()
        }
        this._sdkManager = create
        val string = arguments?.getString(BUNDLE_ID_ZELLE_HTML)
        // Without the argument, nothing is loaded into the WebView.
        if (string != null) {
            webView.loadDataWithBaseURL("", string, "text/html", "utf-8", null)
        }
    }
}
