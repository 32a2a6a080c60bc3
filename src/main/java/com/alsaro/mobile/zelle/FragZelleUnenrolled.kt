/*
 * Lets a member choose a checking account and a phone number, then continue into Zelle enrollment.
 * onViewCreated reads the checking accounts and personal information from the activity-scoped
 * AppViewModel and fills two radio lists. The current choices are kept in two fields, which the
 * list callbacks overwrite. If either list is empty, its card is hidden, an info view is shown and
 * the continue button is disabled. Continue runs a coroutine that either loads the Zelle EULA for
 * the terms screen or enrolls directly with the chosen values.
 */
package com.alsaro.mobile.zelle

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaro.mobile.ActivityNavigationBase
import com.alsaro.mobile.R
import com.alsaro.mobile.customview.CuaAdapterPacket
import com.alsaro.mobile.customview.CuaAdapterRadio
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled
import com.alsaro.mobile.customview.CuaContainerCard
import com.alsaro.mobile.customview.CuaInfoCritical
import com.alsaro.mobile.datamanagement.AppViewModel
import com.alsaro.mobile.datamanagement.members.OlbEulas
import com.alsaro.mobile.datamanagement.members.PersonalInformation
import com.alsaro.mobile.datamanagement.obtaccounts.ObtChecking
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.text.NumberFormat
import java.util.Locale

class FragZelleUnenrolled : Fragment() {
  /**
   * Raw, unformatted number of the chosen phone. It starts as the first phone's number and stays
   * empty when the member has no phones.
   */
  private var _selectedPhoneNumber: String = ""
  /**
   * Key of the chosen checking account. It starts as the first key and stays empty when there are
   * no accounts.
   */
  private var _selectedAcntSuffix: String = ""

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.frag_zelle_unenrolled, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val model = ViewModelProvider(requireActivity()).get(AppViewModel::class.java).getDataModel(ObtChecking::class.java)
    val obtChecking = model as ObtChecking
    val memberInfo = ViewModelProvider(requireActivity()).get(AppViewModel::class.java)
      .getDataModel(PersonalInformation::class.java) as PersonalInformation
    val continueButton = requireView().findViewById<CuaButtonSecondaryFilled>(R.id.zelle_btn_continue)
    if (obtChecking.hasAccounts()) {
      val keys = obtChecking.getKeys()
      val currencyFormat = NumberFormat.getCurrencyInstance(Locale.US)
      val accountPackets = ArrayList<CuaAdapterPacket>()
      // Preselects the first account so that continue works without a tap. Indexing keys[0] relies
      // on hasAccounts() having returned true.
      _selectedAcntSuffix = keys[0]
      for (key in keys) {
        val transAccount = obtChecking.getAccount(key)
        val packet = CuaAdapterPacket()
        packet.key = key
        packet.title = transAccount.label
        // Shows the available balance in US currency, so 1234.5 appears as "$1,234.50".
        packet.info = currencyFormat.format(transAccount.availBalance)
        accountPackets.add(packet)
      }
      val adapter = CuaAdapterRadio()
      adapter.setData(accountPackets)
      // Selection is stored by account key rather than by position.
      adapter.attachCallback { _: Int, packet: CuaAdapterPacket? -> _selectedAcntSuffix = packet!!.key }
      val listView = requireView().findViewById<RecyclerView>(R.id.zelle_intro_cards)
      listView.setLayoutManager(LinearLayoutManager(context))
      listView.setItemAnimator(null)
      listView.setAdapter(adapter)
    } else {
      val cardView = view.findViewById<CuaContainerCard>(R.id.zelle_accounts_card)
      cardView.setVisibility(View.GONE)
      val infoUser = view.findViewById<CuaInfoCritical>(R.id.zelle_accounts_no_info)
      infoUser.setVisibility(View.VISIBLE)
      // Nothing in this fragment enables the button again. The phone section below can also
      // disable it, so continue works only when both lists have entries.
      continueButton.setEnabled(false)
    }
    val phoneCount = memberInfo.phoneCount
    if (phoneCount > 0) {
      _selectedPhoneNumber = memberInfo.getPhoneNumber(0).number
      val phonePackets = ArrayList<CuaAdapterPacket>()
      for (i in 0 until phoneCount) {
        val phone = memberInfo.getPhoneNumber(i)
        val packet = CuaAdapterPacket()
        // Only the displayed title is formatted, and these packets carry no key. The callback
        // therefore maps the clicked position back to memberInfo to get the raw number.
        packet.title = PhoneNumberUtils.formatNumber(phone.number)
        phonePackets.add(packet)
      }
      val adapter = CuaAdapterRadio()
      adapter.setData(phonePackets)
      // The position matches memberInfo's index because the packets were added in the same order,
      // 0 until phoneCount.
      adapter.attachCallback { position: Int, packet: CuaAdapterPacket? -> _selectedPhoneNumber = memberInfo.getPhoneNumber(position).number }
      val listView = requireView().findViewById<RecyclerView>(R.id.zelle_phone_numbers)
      listView.setLayoutManager(LinearLayoutManager(context))
      listView.setItemAnimator(null)
      listView.setAdapter(adapter)
    } else {
      val cardView = view.findViewById<CuaContainerCard>(R.id.zelle_phone_numbers_card)
      cardView.setVisibility(View.GONE)
      val infoUser = view.findViewById<CuaInfoCritical>(R.id.zelle_phone_numbers_no_info)
      infoUser.setVisibility(View.VISIBLE)
      continueButton.setEnabled(false)
    }
    continueButton.setOnClickListener { lifecycleScope.launch {
      val eulas = ViewModelProvider(requireActivity()).get(AppViewModel::class.java).getDataModel(OlbEulas::class.java)
      val eulaObj = eulas as OlbEulas
      val moduleId = OlbEulas.ModuleId.ZELLE.value
      // The terms screen is shown only when a Zelle EULA exists and has not been accepted. Every
      // other case enrolls directly.
      if (eulaObj.hasEulaForModule(moduleId) && !eulaObj.isEulaAcceptedForModule(moduleId)) {
        val response = eulaObj.loadEulaHtml(requireActivity(), moduleId)
        // Any status other than 200 does nothing, and the user stays on this screen.
        if (response.status == HttpURLConnection.HTTP_OK) {
          val eulaData = response.data
          val bundle = Bundle()
          // The terms screen receives the EULA HTML and both current selections under these keys.
          bundle.putString("BUNDLE_ID_ZELLE_EULA", eulaData)
          bundle.putString("BUNDLE_ID_ZELLE_PHN", _selectedPhoneNumber)
          bundle.putString("BUNDLE_ID_ZELLE_ACT", _selectedAcntSuffix)
          bundle.putBoolean("BUNDLE_ID_ZELLE_ACCEPT", true)
          val activity = getActivity() as ActivityNavigationBase?
          activity!!.showScreen(FragZelleTermsConditions::class.java, R.id.active_view_fragment, bundle)
        }
      } else {
        // Passes this fragment and both selections to ZelleHelper. If a list was empty, its
        // selection is still an empty string.
        ZelleHelper.enrollMember(requireActivity(), this@FragZelleUnenrolled,
          _selectedPhoneNumber, _selectedAcntSuffix)
      }
    } }
  }
}
