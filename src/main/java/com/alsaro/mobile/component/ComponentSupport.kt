/*
 * Builds the support screen panel from a JSON descriptor. It shows the heading and version labels
 * and checks Google Play for an app update. When one is available, the labels are recoloured and
 * tapping the update bar starts an immediate update. Up to two square buttons and four round pucks
 * are filled from JSON arrays. The logout button asks for confirmation and then wipes preferences,
 * fingerprint data, view-model data and database tables. Touch on the window is blocked during
 * that reset, and it is restored on failure or on the next build.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alsaro.mobile.R
import com.alsaro.mobile.activity.ActivityNavigation
import com.alsaro.mobile.activity.FragHome
import com.alsaro.mobile.authentication.AuthenticateViewModel
import com.alsaro.mobile.authentication.FingerprintAuthentication
import com.alsaro.mobile.cuamodal.CuaDialogAlert
import com.alsaro.mobile.cuamodal.CuaDialogCallback
import com.alsaro.mobile.datamanagement.AppViewModel
import com.alsaro.mobile.datamanagement.DatabaseAccess
import com.alsaro.mobile.datamanagement.PrimaryDatabase
import com.alsaro.mobile.datamanagement.olbdata.OlbData
import com.alsaro.mobile.mobilealerts.MobileAlertManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONObject

class ComponentSupport(context: Context) : RelativeLayout(context) {

    init{
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.component_support, this, true)
    }

    fun build(activity: ActivityNavigation, tag: Any, json: JSONObject, updateHandler : ActivityResultLauncher<IntentSenderRequest> ) {
        val headingLabel = this.findViewById<TextView>(R.id.component_support_heading)
        // A missing "heading" key leaves the label empty.
        headingLabel.setText(json.optString("heading", ""))

        val divider = this.findViewById<View>(R.id.component_support_divider)
        // Clipping to the outline makes the divider draw inside its background's outline shape.
        divider.setClipToOutline(true)

        val supportVersion = "4.13.1"
        val labelSupportVersion = this.findViewById<TextView>(R.id.component_support_version_app)
        // The string resource must take the version name and the build number as its two format
        // arguments, in that order.
        labelSupportVersion.setText(
            String.format(
                activity.getString(R.string.component_support_version_app),
                supportVersion,
                20065
            )
        )

        val labelApplicationVersion = this.findViewById<TextView>(R.id.component_support_version_market)
        labelApplicationVersion.setText(String.format(activity.getString(R.string.component_support_version_market), "8", 0))

        // This view is looked up here so the asynchronous update callback below can reveal it.
        val divider2 = this.findViewById<View>(R.id.component_support_version_divider)

        val appUpdateManager = AppUpdateManagerFactory.create(context)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // The check is asynchronous and has only a success listener. When no update is available
        // or the check fails, the labels keep their default text and colour, and the bar has no
        // click action.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                divider2.setVisibility(VISIBLE)

                val labelUpdateStatus = this.findViewById<TextView>(R.id.component_support_version_status)
                val updateStatus = context.getString(R.string.component_support_version_status_ready)
                labelUpdateStatus.setText(updateStatus)
                val updateStatusColor = ContextCompat.getColor(context, R.color.icon_importantvalue_light)
                labelUpdateStatus.setTextColor(updateStatusColor)
                labelSupportVersion.setTextColor(updateStatusColor)
                labelApplicationVersion.setTextColor(updateStatusColor)

                val updateBarView = this.findViewById<View>(R.id.component_support_version_update_background)
                // The immediate flow reports its result through the caller-supplied launcher. It
                // reuses the appUpdateInfo from this check, so the bar only works after the check
                // succeeded.
                updateBarView.setOnClickListener{ view: View ->
                    val appUpdateOptions = AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateHandler, appUpdateOptions)
                }
            }
        }

        // Without "support_buttons", both square buttons stay as the layout declares them.
        if(json.has("support_buttons")) {
            val buttonDescriptors = json.getJSONArray("support_buttons")

            val buttonComponents = arrayOf<ComponentWireButtonSquare?>(
                this.findViewById<ComponentWireButtonSquare>(R.id.component_support_button1),
                this.findViewById<ComponentWireButtonSquare>(R.id.component_support_button2))
            // Only two slots exist, so extra descriptors are ignored. With one descriptor, only
            // button1 is built and made visible.
            val buttonCount = 2

            for (buttonIdx in 0 until buttonCount) {
                try
                {
                    // A button becomes visible only after build succeeds. A descriptor missing
                    // "icon_char" or "label" throws, is recorded, and leaves that button unchanged
                    // without stopping the next one.
                    if(buttonIdx < buttonDescriptors.length()) {
                        val buttonDescriptor = buttonDescriptors.getJSONObject(buttonIdx)
                        buttonComponents[buttonIdx]?.build(activity, tag, buttonDescriptor)
                        buttonComponents[buttonIdx]?.visibility = View.VISIBLE
                    }
                }
                catch (ex:Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }
        }

        if(json.has("support_pucks")) {
            val rowDescriptors = json.getJSONArray("support_pucks")

            val rowComponents = arrayOf<ComponentWireButtonRound?>(
                this.findViewById<ComponentWireButtonRound>(R.id.component_support_puck1),
                this.findViewById<ComponentWireButtonRound>(R.id.component_support_puck2),
                this.findViewById<ComponentWireButtonRound>(R.id.component_support_puck3),
                this.findViewById<ComponentWireButtonRound>(R.id.component_support_puck4))

            // The pucks follow the same rule with four slots: for example, six descriptors fill
            // all four and drop the last two.
            val rowCount = 4

            for (rowIdx in 0 until rowCount) {
                try {
                    if(rowIdx < rowDescriptors.length()) {
                        val buttonDescriptor = rowDescriptors.getJSONObject(rowIdx)
                        rowComponents[rowIdx]?.build(activity, tag, buttonDescriptor)
                        rowComponents[rowIdx]?.visibility = View.VISIBLE
                    }
                }
                catch (ex:Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }
        }
        // This clears the not-touchable flag that the reset below sets, so rebuilding the panel
        // makes the window respond to touch again.
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        val logoutView =  this.findViewById<LinearLayout>(R.id.component_support_logout_button)

        // The cancel callback does nothing. The OK callback runs the reset, and the last argument
        // is the colour resource passed to the dialog.
        logoutView.setOnClickListener{ view:View ->
            val confirmAlert = CuaDialogAlert(
                activity,
                null,
                activity.getString(R.string.are_you_sure),
                activity.getString(R.string.reset_app_data),
                activity.getString(R.string.cancel),
                object : CuaDialogCallback{ override fun onFinish(){} },
                activity.getString(R.string.OK),
               object : CuaDialogCallback {
                   override fun onFinish(){
                       // Touch is blocked for the whole reset, so no input reaches screens whose
                       // data is being torn down. Every failure path below clears the flag again.
                       activity.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                       try{
                           val preferencesEditor = PreferenceManager.getDefaultSharedPreferences(activity).edit()
                           preferencesEditor.clear()
                           // apply() writes asynchronously, but the in-memory preferences are
                           // empty as soon as it returns.
                           preferencesEditor.apply()
                           val fingerprintAuth = FingerprintAuthentication(activity)
                           fingerprintAuth.clearData()

                           // Mobile alerts are reloaded with the activity's current query
                           // parameters right after preferences are cleared.
                           val mobileAlertMgr = ViewModelProvider(activity).get(MobileAlertManager::class.java)
                           (mobileAlertMgr as MobileAlertManager).load(activity, activity.getMobileAlertQueryParams())

                           val appVM = ViewModelProvider(activity).get(AppViewModel::class.java)
                           // If no OlbData model is stored, this cast throws, the rest of the
                           // reset is skipped, and the catch below restores touch.
                           val olbData = (appVM as AppViewModel).getDataModel(OlbData::class.java) as OlbData
                           (appVM as AppViewModel).removeAllDataModels()
                           olbData.flagDataAsStale()
                           (appVM as AppViewModel).putDataModel(olbData)

                           // Room refuses database access on the main thread, so the tables are
                           // cleared on a worker thread. The logout and navigation are posted back
                           // to the UI thread only after clearing finishes.
                           val logoutThread = Thread {
                               (DatabaseAccess.getInstance().getDatabase() as PrimaryDatabase).clearAllTables()
                               activity.runOnUiThread{
                                   val auth2 = ViewModelProvider(activity).get(AuthenticateViewModel::class.java)
                                   (auth2 as AuthenticateViewModel).logout(activity)
                                   auth2.authIsHidden()
                                   // Navigation to FragHome happens last, after the authentication
                                   // state has been logged out and hidden.
                                   activity.showScreen(FragHome::class.java, R.id.logoff_layout)
                               }
                           }
                           // This handler covers only exceptions thrown on the worker thread. An
                           // exception inside the runOnUiThread block occurs on the UI thread
                           // instead.
                           logoutThread.setUncaughtExceptionHandler{ thread:Thread, ex:Throwable ->
                               // Give touch input back if clearing the database fails
                               activity.runOnUiThread {
                                   activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                               }
                           }
                           logoutThread.start()
                       }catch(ex:Exception){
                           activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                       }
                   }}
                , R.color.icon_warningbackground_light  )
            confirmAlert.show()
        }

    }
}
