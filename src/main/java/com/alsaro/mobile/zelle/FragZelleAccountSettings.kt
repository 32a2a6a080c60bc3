/*
 * Lets the user choose a checking account to enroll in Zelle, and open the Zelle terms if there
 * are any. When the view is created, the header and Cancel go back, and the EULA row either loads
 * and opens the terms or is hidden. After data models load, ObtChecking accounts become radio rows
 * with formatted balances, and the chosen key is tracked in _selectedAcntSuffix. Continue sends an
 * enrollment request for that account and confirms success with a dialog.
 */
package com.alsaro.mobile.zelle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alsaro.mobile.Annotations.ContentType
import com.alsaro.mobile.Annotations.RequiredDataModel
import com.alsaro.mobile.R
import com.alsaro.mobile.customview.CuaAdapterPacket
import com.alsaro.mobile.customview.CuaAdapterRadio
import com.alsaro.mobile.customview.CuaHeader
import com.alsaro.mobile.customview.CuaRowArrow
import com.alsaro.mobile.cuamodal.CuaDialogAcknowledgement
import com.alsaro.mobile.datamanagement.AppViewModel
import com.alsaro.mobile.datamanagement.members.OlbEulas
import com.alsaro.mobile.datamanagement.obtaccounts.ObtChecking
import com.alsaro.mobile.fragment.FragmentFullBase
import com.alsaro.mobile.mobilealerts.BlockedFeature
import com.alsaro.mobile.mobilealerts.BlockedFeatureTags

import java.text.NumberFormat
import java.util.Locale

import kotlinx.coroutines.launch

@BlockedFeatureTags(tags = [BlockedFeature.ZELLE_ALL])
@RequiredDataModel(models = [ObtChecking::class, OlbEulas::class, Zelle::class], secure = true)
@ContentType(type = "ZELLE")
class FragZelleAccountSettings : FragmentFullBase() {

    /**
     * Holds the key of the chosen ObtChecking account, set first in dataModelsConfirmedLoaded and
     * again by each radio tap.
     */
    private var _selectedAcntSuffix: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_zelle_account_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CuaHeader>(R.id.frag_zelle_root_header).setCustomAction { action -> activityNav.onBackPressed() }
        requireView().findViewById<View>(R.id.frag_zelle_account_settings_cancel).setOnClickListener { activityNav.onBackPressed() }
        val eulaBtn = view.findViewById<CuaRowArrow>(R.id.frag_zelle_account_settings_eula)

        // OlbEulas comes from the activity-scoped AppViewModel, so it is the same instance other
        // fragments of this activity get.
        val olbEulas = ViewModelProvider(requireActivity()).get(AppViewModel::class.java).getDataModel(OlbEulas::class.java) as OlbEulas
        if (olbEulas.hasEulaForModule(OlbEulas.ModuleId.ZELLE.value)) {
            eulaBtn.setOnClickListener {
                lifecycleScope.launch {
                    val packet = olbEulas.loadEulaHtml(requireActivity(), OlbEulas.ModuleId.ZELLE.value)
                    // Only status 200 opens the terms screen; any other status leaves the screen
                    // unchanged with no message.
                    if (packet.status == 200) {
                        val bundle = Bundle().apply {
                            // The EULA HTML and a false accept flag are passed under these keys to
                            // the terms screen in activity_navhost_zelle.
                            putString("BUNDLE_ID_ZELLE_EULA", packet.data)
                            putBoolean("BUNDLE_ID_ZELLE_ACCEPT", false)
                        }
                        activityNav.showScreen(FragZelleTermsConditions::class.java, R.id.activity_navhost_zelle, bundle)
                    }
                }
            }
        } else {
            // Without a Zelle EULA the row is removed from layout and gets no click listener.
            eulaBtn.visibility = View.GONE
        }
    }

    override fun dataModelsConfirmedLoaded() {
        val obtChecking = (getDataModel(ObtChecking::class.java) as ObtChecking)

        // The order of keys sets the row order and which account is preselected.
        val keys = obtChecking.keys
        // US currency formatting, e.g. a balance of 1234.5 is shown as "$1,234.50".
        val nf = NumberFormat.getCurrencyInstance(Locale.US)
        val data = arrayListOf<CuaAdapterPacket>()
        keys.forEach {
            val account = obtChecking.getAccount(it)
            val packet = CuaAdapterPacket().apply {
                // The account key is stored on the row so a tap can map back to the account
                // through getAccount.
                key = it
                title = account.label
                info = nf.format(account.availBalance)
            }
            data.add(packet)
        }
        // The first listed account is preselected so Continue works without a tap. This needs at
        // least one key in obtChecking; with none, Continue stays disabled.
        _selectedAcntSuffix = data.firstOrNull()?.key ?: ""
        requireView().findViewById<View>(R.id.frag_zelle_account_settings_continue).isEnabled = data.isNotEmpty()

        val adapter = CuaAdapterRadio().apply {
            setData(data)
            // Only the payload's key is kept, replacing the preselected suffix.
            attachCallback { _, payload ->
                _selectedAcntSuffix = payload!!.key
            }
        }
        requireView().findViewById<RecyclerView>(R.id.frag_zelle_accounts_recycler).apply {
            layoutManager = LinearLayoutManager(this@FragZelleAccountSettings.context)
            // Item animations are turned off, so rows update without animation.
            itemAnimator = null
            this.adapter = adapter
        }
        requireView().findViewById<View>(R.id.frag_zelle_account_settings_continue).setOnClickListener {
            lifecycleScope.launch {
                // The account is looked up at tap time, so the latest radio choice is the one
                // enrolled.
                val acnt = (getDataModel(ObtChecking::class.java) as ObtChecking).getAccount(_selectedAcntSuffix)
                // The spinner covers only the enrollment request and is hidden before the status
                // is checked.
                activityNav.showActivitySpinner()
                val packet = Zelle.enrollAccount(requireActivity(), this@FragZelleAccountSettings, acnt.accountId)
                activityNav.hideActivitySpinner()
                // Only status 200 shows the acknowledgement; other statuses show nothing, and the
                // screen stays as it was.
                if (packet.status == 200) {
                    // The dialog uses the verification icon, the primary colour, the account-added
                    // message and an okay button; no navigation follows it.
                    CuaDialogAcknowledgement(
                        requireContext(),
                        AppCompatResources.getDrawable(requireContext(), R.drawable.verification_header_icon),
                        R.color.primary,
                        "",
                        getString(R.string.zelle_this_account_added),
                        getString(R.string.okay)
                    ).show()
                }
            }
        }
    }
}
