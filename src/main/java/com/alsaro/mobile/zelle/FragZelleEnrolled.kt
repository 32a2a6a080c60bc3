/*
 * Shows the enrolled-member screen and routes its two tiles: face_account opens
 * FragZelleAccountSettings, and face_zelle opens either the single-sign-on web screen or the terms
 * screen. On a face_zelle tap, the host ActivityNavigationBase shows a spinner. A coroutine then
 * reads the OlbEulas data model from the activity-scoped AppViewModel and checks the ZELLE module.
 * If there is no EULA for that module, or it is already accepted, Zelle.sso fetches a packet whose
 * data goes to FragZelleSso. Otherwise the EULA HTML is loaded and passed to
 * FragZelleTermsConditions with acceptance offered, and the spinner is hidden once either request
 * returns.
 */
package com.alsaro.mobile.zelle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alsaro.mobile.ActivityNavigationBase
import com.alsaro.mobile.R
import com.alsaro.mobile.datamanagement.AppViewModel
import com.alsaro.mobile.datamanagement.members.OlbEulas
import kotlinx.coroutines.launch

class FragZelleEnrolled : Fragment() {
    public override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.frag_zelle_enrolled, viewGroup, false)
    }

    public override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        requireView().findViewById<View>(R.id.face_zelle).setOnClickListener {
            // The host activity must be an ActivityNavigationBase; any other host, or a fragment
            // no longer attached, throws here before the spinner appears.
            val activityNavigationBase = (this.getActivity() as ActivityNavigationBase?)!!
            activityNavigationBase.showActivitySpinner()
            // The work runs in the fragment's lifecycleScope, so it is cancelled if the fragment
            // is destroyed; each tap starts its own coroutine.
            lifecycleScope.launch {
                // ViewModelProvider is keyed on the activity, so this returns the same
                // AppViewModel instance that other fragments of this activity get.
                val appViewModel = ViewModelProvider(requireActivity()).get(AppViewModel::class.java)
                val eulas = appViewModel.getDataModel(OlbEulas::class.java) as OlbEulas
                val value = OlbEulas.ModuleId.ZELLE.value
                // Without a pending Zelle EULA go straight to SSO, otherwise show the terms first
                if (!eulas.hasEulaForModule(value) || eulas.isEulaAcceptedForModule(value)) {
                    val ssoPacket = Zelle.sso(requireActivity(), this@FragZelleEnrolled)
                    (this@FragZelleEnrolled.getActivity() as ActivityNavigationBase?)!!.hideActivitySpinner()
                    // A blank SSO payload leaves the user on this screen with the spinner hidden
                    // and no navigation.
                    if (!ssoPacket.data.isBlank()) {
                        val ssoBundle = Bundle()
                        ssoBundle.putString(
                            FragZelleSso.BUNDLE_ID_ZELLE_HTML, ssoPacket.data
                        )
                        (this@FragZelleEnrolled.getActivity() as ActivityNavigationBase?)!!.showScreen(
                            FragZelleSso::class.java, R.id.frag_zelle_sso, ssoBundle
                        )
                    }
                    return@launch
                }
                val eulaPacket = eulas.loadEulaHtml(requireActivity(), value)
                (this@FragZelleEnrolled.getActivity() as ActivityNavigationBase?)!!.hideActivitySpinner()
                // Only status 200 navigates; any other status just leaves the spinner hidden.
                // BUNDLE_ID_ZELLE_ACCEPT set to true makes the terms screen show its checkbox and
                // accept button, and no phone or account is passed, so accepting there does not
                // enroll.
                if (eulaPacket.status == 200) {
                    val eulaBundle = Bundle()
                    eulaBundle.putString(
                        FragZelleTermsConditions.BUNDLE_ID_ZELLE_EULA,
                        eulaPacket.data
                    )
                    eulaBundle.putBoolean(
                        FragZelleTermsConditions.BUNDLE_ID_ZELLE_ACCEPT, true
                    )
                    (this@FragZelleEnrolled.getActivity() as ActivityNavigationBase?)!!.showScreen(
                        FragZelleTermsConditions::class.java, R.id.frag_zelle_terms_conditions, eulaBundle
                    )
                }
            }
        }
        requireView().findViewById<View>(R.id.face_account).setOnClickListener {
            val activityNavigationBase = (this.getActivity() as ActivityNavigationBase?)!!
            activityNavigationBase.showScreen(
                FragZelleAccountSettings::class.java, R.id.frag_zelle_account_settings
            )
        }
    }
}
