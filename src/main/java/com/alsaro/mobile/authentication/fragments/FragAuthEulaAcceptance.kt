/*
 * Shows the licence agreement step of authentication: a review button opens the full text, a
 * checkbox enables the accept button, and accepting reports the acceptance and moves the flow on.
 * Most steps branch on ProfileJumpAccount.jumped: when set, the fragment navigates itself through
 * activityNav overlays and screens; otherwise it passes the next step to the activity-scoped
 * AuthenticateViewModel. Back navigation follows the same split, either jumping back or logging
 * out.
 */
package com.alsaro.mobile.authentication.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.alsaro.mobile.Annotations.LogContentView
import com.alsaro.mobile.R
import com.alsaro.mobile.activity.profile.ProfileJumpAccount
import com.alsaro.mobile.authentication.AuthFragRequest
import com.alsaro.mobile.authentication.AuthStyle
import com.alsaro.mobile.authentication.AuthenticateViewModel
import com.alsaro.mobile.customview.CuaButtonPrimaryFontBorder
import com.alsaro.mobile.customview.CuaButtonPrimaryFontFilled
import com.alsaro.mobile.customview.CuaHeader
import com.alsaro.mobile.datamanagement.members.OlbEulas
import com.alsaro.mobile.fragment.FragEmpty
import com.alsaro.mobile.fragment.FragmentBase
import com.alsaro.mobile.obtaccounts.FragAccountsLanding
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.launch

@AuthStyle(fullscreen = true)
@LogContentView(enabled = false)
class FragAuthEulaAcceptance : FragmentBase() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_auth_eula_acceptance, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		//Custom Header Back Button
		view.findViewById<CuaHeader>(R.id.eula_acceptance_header).setCustomAction {
			activityNav.onBackPressed()
		}

		//Hide softinput when going to a new fragment
		try {
			// Any exception here, e.g. from requireActivity when the fragment is not attached, is
			// ignored so the rest of the view setup still runs.
			val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			imm.hideSoftInputFromWindow(view.windowToken, 0)
		} catch (_: Exception){
		}

		view.findViewById<CuaButtonPrimaryFontBorder>(R.id.eula_btn_review).setOnClickListener {
			//Open the read page
			if (ProfileJumpAccount.getInstance(activity).jumped) {
				activityNav.showOverlay(FragAuthEulaRead())
			} else {
				val authViewModel: AuthenticateViewModel =
					ViewModelProvider(requireActivity())[AuthenticateViewModel::class.java]
				authViewModel.setAuthFragRequest(
					AuthFragRequest(FragAuthEulaRead::class.java, null))
			}
		}

		// Ties the accept button's enabled state to the checkbox; the button starts disabled
		// below, so accepting needs the box ticked first.
		view.findViewById<AppCompatCheckBox>(R.id.eula_ck_confirm).setOnCheckedChangeListener { _, isChecked ->
			requireView().findViewById<View>(R.id.eula_btn_accept).isEnabled = isChecked
		}

		val acceptButton = view.findViewById<CuaButtonPrimaryFontFilled>(R.id.eula_btn_accept)
		acceptButton.isEnabled = false
		acceptButton.setOnClickListener {
			//This call will update local data and jump along if they are currently guest
			lifecycleScope.launch { // Launch a coroutine in the lifecycleScope
				acceptEula()
			}
		}

		view.findViewById<CuaButtonPrimaryFontBorder>(R.id.eula_btn_bottom_itsme).setOnClickListener {
			try {
				// If no installed app can open the link, ActivityNotFoundException is recorded
				// instead of crashing the screen.
				startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://onlinebanking.example/Help/Content/What_Is_This_Form.htm")))
			} catch (e: ActivityNotFoundException) {
				FirebaseCrashlytics.getInstance().recordException(e)
			}
		}
	}

	private suspend fun acceptEula() {
		//Say they agree, if still in auth success if not resume any pending requests
		activityNav.showActivitySpinner()
		// The spinner is hidden before the status is checked, so it goes away on every outcome
		// where the update call returns.
		val status = (getDataModel(OlbEulas::class.java) as OlbEulas)
			.updateEulaStatus(requireActivity(), 0)


		activityNav.hideActivitySpinner()
		// Only status 200 counts as success; any other value, e.g. 500, closes the authentication
		// flow through hideAuth.
		if (status.status == 200) {
			//If guest, log in at this point
			if (ProfileJumpAccount.getInstance(activity).jumped) {
				// An empty overlay is shown, login is completed, and the accounts landing screen
				// is shown in the main container, in that order.
				activityNav.showOverlay(FragEmpty())
				with(requireActivity()) {
					ViewModelProvider(this)[AuthenticateViewModel::class.java].completeLogin(
						activity
					)
					activityNav.showScreen(FragAccountsLanding::class.java, R.id.obt_main_container)
				}
			} else {
				// When not jumped, "GOOD" is the step value handed to the view model.
				ViewModelProvider(requireActivity())[AuthenticateViewModel::class.java]
					.setNextStep("GOOD")
			}
		} else {//something went wrong
			activityNav.hideAuth()
		}
	}

	override fun allowNativeBack(): Boolean {
		// TODO add in error intepretation,
		//possibly create an overlay to navigate to in the case there is a failure
		if (ProfileJumpAccount.getInstance(activity).jumped) {
			// When jumped, a successful jump back shows an empty overlay and a failure does
			// nothing; otherwise the user is logged out, and false is returned in both cases.
			ProfileJumpAccount.getInstance(activity).jumpBack(activityNav,
				{ _: Int, _: String? -> activityNav.showOverlay(FragEmpty()) })
			{} //failure callback
		} else {
			ViewModelProvider(requireActivity())[AuthenticateViewModel::class.java].logout(
				requireActivity()
			)
		}
		return false
	}
}
