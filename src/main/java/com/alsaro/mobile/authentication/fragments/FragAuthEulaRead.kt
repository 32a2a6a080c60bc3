/*
 * Shows the end-user agreement in a full-screen web view and sends the user back to the acceptance
 * screen when they leave. onViewCreated wires the header action and the web view callbacks. If
 * OlbData is available, it then builds the agreement address from NavModuleMap and OlbEulas and
 * loads it with session headers taken from the activity-scoped AuthenticateViewModel. Both the
 * header action and the native back press go through goBack, which picks the return route from
 * ProfileJumpAccount.
 */
package com.alsaro.mobile.authentication.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.lifecycle.ViewModelProvider

import com.alsaro.mobile.Annotations.LogContentView
import com.alsaro.mobile.R
import com.alsaro.mobile.Utils
import com.alsaro.mobile.activity.profile.ProfileJumpAccount
import com.alsaro.mobile.authentication.AuthFragRequest
import com.alsaro.mobile.authentication.AuthStyle
import com.alsaro.mobile.authentication.AuthenticateViewModel
import com.alsaro.mobile.customview.CuaHeader
import com.alsaro.mobile.datamanagement.members.OlbEulas
import com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMap
import com.alsaro.mobile.datamanagement.olbdata.OlbData
import com.alsaro.mobile.fragment.FragmentBase

@LogContentView(enabled = false)
@AuthStyle(fullscreen = true)
class FragAuthEulaRead : FragmentBase()
{
	//--------------------------------
	// Custom Methods
	//--------------------------------
	private fun goBack()
	{
		// When jumped is set, the acceptance screen is shown again as an overlay. Otherwise the
		// request goes through the shared view model so the authentication flow swaps in
		// FragAuthEulaAcceptance.
		val profileJumpAccount = ProfileJumpAccount.getInstance(activity)
		if (profileJumpAccount.jumped)
		{
			// Go to previous overlay frag
			activityNav.showOverlay(FragAuthEulaAcceptance())
		}
		else
		{
			// Go to auth frag
			ViewModelProvider(requireActivity())
				.get(AuthenticateViewModel::class.java)
				.setAuthFragRequest(
					AuthFragRequest(FragAuthEulaAcceptance::class.java, null)
				)
		}
	}
	
	
	//--------------------------------
	// Android Overrides
	//--------------------------------
	override fun allowNativeBack(): Boolean
	{
		// Back presses take the same route as the header action, so the navigation is done here
		// before false is returned.
		goBack()
		return false
	}
	
	override fun onCreateView(inflater: LayoutInflater, vg: ViewGroup?, savedInstanceState: Bundle?): View? =
		inflater.inflate(R.layout.frag_auth_appeula_read, vg, false)
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		
		val header = requireView().findViewById<CuaHeader>(R.id.header)
		header.setTitle(getString(R.string.eula))
		header.setCustomAction {
			goBack()
		}
		
		val webView = requireView().findViewById<WebView>(R.id.webView)
		// requireView throws once the fragment's view is gone, so each callback is wrapped to drop
		// a page event that arrives after the view is destroyed. The loading view is hidden on
		// success and on error alike.
		Utils.setupWebView(activityNav, webView, null, { _, _ ->
			                   try
			                   {
				                   requireView().findViewById<View>(R.id.loadingView).visibility = View.GONE
			                   }
			                   catch (ignore: Exception)
			                   {
				
			                   }
		                   }, { _: String?, errorCode: Int ->
			                   try
			                   {
				                   requireView().findViewById<View>(R.id.loadingView).visibility = View.GONE
				
				                   // Don't show errorView if 403 or 400
				                   if (errorCode != 403 && errorCode != 400)
				                   {
					                   requireView().findViewById<View>(R.id.errorView).visibility = View.VISIBLE
				                   }
			                   }
			                   catch (ignore: Exception)
			                   {
				
			                   }
		                   })
		
		val olbData = getDataModel(OlbData::class.java)
		// Without OlbData nothing is loaded and the loading view stays visible.
		if (olbData != null)
		{
			val viewModel = ViewModelProvider(requireActivity()).get(
				AuthenticateViewModel::class.java)
			val headers = HashMap<String, String>()
			// The view model comes from the activity scope, so it is the same instance the other
			// fragments of that activity use, and its session and user tokens are the ones sent
			// here.
			headers["CU*Answers-AppKey"] = olbData.olbApiKeyString
			headers["CU*Answers-Token"] = viewModel.sessionToken
			headers["CU*Answers-User"] = viewModel.getUserToken()
			headers["Content-Type"] = "text/html"
			
			val navModuleMap = getDataModel(NavModuleMap::class.java) as NavModuleMap
			val olbEulas = getDataModel(OlbEulas::class.java) as OlbEulas
			// The mapped url for "mobile-eula-view" has its {eulaId} placeholder filled with the
			// agreement ID for module 0. For example, "eula/{eulaId}" with ID 7 becomes "eula/7",
			// and the next line joins it to the base string with a slash.
			val eulaUrl = navModuleMap.getModuleMappingFromKey(activity, "mobile-eula-view").url
					.replace("{eulaId}", olbEulas.getEulaIdForModule(0).toString())
			val fullUrl = String.format("%s/%s", getString(R.string.email_authentication_url), eulaUrl)
			webView.loadUrl(fullUrl, headers)
		}
	}
}
