/*
 * Shows the Zelle root screen and picks its content from the user's enrollment state. It inflates
 * a layout holding a header and a child host, and sends the header's custom action to back
 * navigation. Once data models are reported loaded, it watches the Zelle model's enrollment flag
 * and puts the matching child screen in the host.
 */
package com.alsaro.mobile.zelle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alsaro.mobile.Annotations.ContentType
import com.alsaro.mobile.Annotations.RequiredDataModel
import com.alsaro.mobile.R
import com.alsaro.mobile.customview.CuaHeader
import com.alsaro.mobile.datamanagement.members.OlbEulas
import com.alsaro.mobile.datamanagement.members.PersonalInformation
import com.alsaro.mobile.datamanagement.obtaccounts.ObtChecking
import com.alsaro.mobile.fragment.FragmentFullBase
import com.alsaro.mobile.mobilealerts.BlockedFeature
import com.alsaro.mobile.mobilealerts.BlockedFeatureTags

@BlockedFeatureTags(tags = [BlockedFeature.ZELLE_ALL])
@RequiredDataModel(models = [ObtChecking::class, OlbEulas::class, PersonalInformation::class, Zelle::class], secure = true)
@ContentType(type = "ZELLE")
class FragZelle : FragmentFullBase() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_zelle_root, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The action argument is ignored, so any custom header action acts as a back press through
        // activityNav.
        view.findViewById<CuaHeader>(R.id.frag_zelle_root_header).setCustomAction { action -> activityNav.onBackPressed() }
    }

    override fun dataModelsConfirmedLoaded() {
        (getDataModel(Zelle::class.java) as Zelle).isEnrolled.observe(viewLifecycleOwner) {
            // Each isEnrolled value replaces the child in frag_zelle_root_host with a new
            // instance: true shows FragZelleEnrolled and false shows FragZelleUnenrolled. The
            // observer is bound to viewLifecycleOwner.
            childFragmentManager.beginTransaction()
                .replace(R.id.frag_zelle_root_host, if (it) FragZelleEnrolled() else FragZelleUnenrolled())
                .commit()
        }
    }
}
