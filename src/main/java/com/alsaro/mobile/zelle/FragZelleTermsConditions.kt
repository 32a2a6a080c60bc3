/*
 * Displays EULA HTML in a WebView and, when the caller asks for it, lets the user accept it. The
 * HTML arrives under BUNDLE_ID_ZELLE_EULA and is Base64-encoded before loading, and after each
 * load a script widens the first table to full width. With BUNDLE_ID_ZELLE_ACCEPT true, the accept
 * button is enabled only while the checkbox is checked, and a tap runs acceptEula in
 * lifecycleScope. Otherwise the checkbox row and button are hidden, so the screen is read-only.
 * acceptEula records acceptance through OlbEulas, enrolls the member when both phone and account
 * arguments were passed, then opens FragZelle.
 */
package com.alsaro.mobile.zelle

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.alsaro.mobile.Annotations.ContentType
import com.alsaro.mobile.Annotations.RequiredDataModel
import com.alsaro.mobile.R
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled
import com.alsaro.mobile.customview.CuaHeader
import com.alsaro.mobile.datamanagement.members.OlbEulas
import com.alsaro.mobile.fragment.FragmentFullBase
import com.alsaro.mobile.mobilealerts.BlockedFeature
import com.alsaro.mobile.mobilealerts.BlockedFeatureTags
import kotlinx.coroutines.launch

@ContentType(type = "ZELLE")
@RequiredDataModel(models = [OlbEulas::class], secure = true)
@BlockedFeatureTags(tags = [BlockedFeature.ZELLE_ALL])
class FragZelleTermsConditions : FragmentFullBase() {
    /**
     * Argument keys: the EULA HTML, whether acceptance is offered, and the phone and account used
     * for enrollment after acceptance.
     */
    companion object {
        const val BUNDLE_ID_ZELLE_ACCEPT = "BUNDLE_ID_ZELLE_ACCEPT"
        const val BUNDLE_ID_ZELLE_ACT = "BUNDLE_ID_ZELLE_ACT"
        const val BUNDLE_ID_ZELLE_EULA = "BUNDLE_ID_ZELLE_EULA"
        const val BUNDLE_ID_ZELLE_PHN = "BUNDLE_ID_ZELLE_PHN"
    }

    /**
     * Shows the spinner, then calls updateEulaStatus for the ZELLE module. On status 200 it
     * enrolls only when both BUNDLE_ID_ZELLE_PHN and BUNDLE_ID_ZELLE_ACT are present, then opens
     * FragZelle. On any other status it only hides the spinner and stays on this screen.
     */
    suspend fun acceptEula() {
        activityNav.showActivitySpinner()
        val eulas = getDataModel(OlbEulas::class.java) as OlbEulas
        val value = OlbEulas.ModuleId.ZELLE.value
        val updatePacket = eulas.updateEulaStatus(requireActivity(), value)
        if (updatePacket.status == 200 ) {
            val phone = arguments?.getString(BUNDLE_ID_ZELLE_PHN)
            val account = arguments?.getString(BUNDLE_ID_ZELLE_ACT)
            if (phone != null && account != null) {
                // The return value of enrollMember is not read, so FragZelle opens after the call
                // returns whatever its outcome.
                ZelleHelper.enrollMember(
                    requireActivity(),
                    this@FragZelleTermsConditions,
                    phone,
                    account
                )
            }
            activityNav.hideActivitySpinner()
            activityNav.showScreen(
                FragZelle::class.java,
                R.id.frag_zelle
            )
        } else {
            activityNav.hideActivitySpinner()
        }
    }

    override fun dataModelsConfirmedLoaded() {
    }

    public override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.frag_zelle_terms_conditions, viewGroup, false)
    }

    public override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        (view.findViewById<View?>(R.id.terms_header) as CuaHeader).setCustomAction {
            activityNav.onBackPressed()
        }
        // The arguments Bundle and the EULA string are required; if either is missing, this
        // throws. Newlines become spaces before encoding.
        val eula = requireArguments().getString(BUNDLE_ID_ZELLE_EULA)
        val bytes = eula!!.replace("\n", " ").toByteArray()
        val encodeToString = Base64.encodeToString(bytes, 1)
        val webView = requireView().findViewById<View>(R.id.terms_condition) as WebView
        // Passing Base64 with the "base64" encoding keeps loadData from reading characters such as
        // '#' or '%' in the HTML as URL syntax.
        webView.loadData(encodeToString, "text/html", "base64")
        webView.getSettings().setJavaScriptEnabled(true)
        webView.setWebViewClient(object : WebViewClient() {
            // Runs after every finished load and sets the width of the document's first table
            // element to 100%.
            public override fun onPageFinished(view: WebView, url: String) {
                view.evaluateJavascript("var theTable = document.getElementsByTagName(\"table\")[0];theTable.style.width = \"100%\";", null)
            }
        })
        val cuaButtonSecondaryFilled = view.findViewById<CuaButtonSecondaryFilled>(R.id.action_accept)
        // getBoolean defaults to false, so a caller that omits this key gets the read-only layout.
        if (requireArguments().getBoolean(BUNDLE_ID_ZELLE_ACCEPT)) {
            (view.findViewById<View?>(R.id.checkBox) as CheckBox).setOnCheckedChangeListener { _, isChecked -> cuaButtonSecondaryFilled.setEnabled(isChecked) }
            cuaButtonSecondaryFilled.setOnClickListener {
                lifecycleScope.launch {
                    acceptEula()
                }
            }
            // The button starts disabled until the checkbox is checked, and the return skips the
            // hiding of the controls below.
            cuaButtonSecondaryFilled.setEnabled(false)
            return
        }
        view.findViewById<LinearLayout>(R.id.checkBox_container).setVisibility(View.GONE)
        cuaButtonSecondaryFilled.visibility = View.GONE
    }
}
