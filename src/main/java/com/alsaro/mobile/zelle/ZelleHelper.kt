/*
 * Enrolls a user by chaining three asynchronous calls: phone number enrollment, enrollment of the
 * checking account matching a suffix, then a reload of the Zelle data model. Each step runs only
 * when the previous packet has status 200. Any other status stops the chain and returns that
 * step's packet, so the caller sees which step failed. Both data models come from the AppViewModel
 * scoped to the given activity.
 */
package com.alsaro.mobile.zelle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.alsaro.mobile.appinit.VolleyPacket
import com.alsaro.mobile.datamanagement.AppViewModel
import com.alsaro.mobile.datamanagement.obtaccounts.ObtChecking
import com.alsaro.mobile.datamanagement.obtaccounts.ObtCheckingAccount
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ZelleHelper {

    companion object {

        /**
         * Zelle requires a specific order to enroll a user.
         *
         * (1) Enroll Phone Number
         * (2) Enroll 1 checking account
         * (3) Load Zelle & store in AppViewModel
         */
        suspend fun enrollMember(activity: FragmentActivity,
                                 caller: Any,
                                 phoneNumber: String,
                                 acntSuffix: String): VolleyPacket {

            val packet = Zelle.enrollPhoneNumber(activity, caller, phoneNumber)

            return when(packet.status) {
                // On success the caller never gets this packet; the result comes from the later
                // account or reload step.
                200 -> enrollAcnt(activity, caller, acntSuffix)
                else -> packet
            }

        }

        private suspend fun enrollAcnt(activity: FragmentActivity, caller: Any, acntSuffix: String): VolleyPacket {

            // The suffix is resolved through the ObtChecking model held by the activity-scoped
            // AppViewModel, and only the matching account's accountId is sent for enrollment.
            val obtChecking = ViewModelProvider(activity)
                .get(AppViewModel::class.java)
                .getDataModel(ObtChecking::class.java) as ObtChecking
            val acnt: ObtCheckingAccount = obtChecking.getAccount(acntSuffix)
            val acntId = acnt.accountId

            val packet = Zelle.enrollAccount(activity, caller, acntId)
            return when(packet.status) {
                200 -> loadZelle(activity, caller)
                else -> packet
            }
        }

        // Resumes with status 200 when Zelle data was loaded, otherwise with status 0
        private suspend fun loadZelle(activity: FragmentActivity, caller: Any): VolleyPacket {
            // suspendCoroutine turns the loadData callback into a suspending result, so the
            // coroutine stays suspended until that callback fires; the callback's second argument
            // is ignored.
            return suspendCoroutine { cont ->

                (ViewModelProvider(activity)
                    .get(AppViewModel::class.java)
                    .getDataModel(Zelle::class.java) as Zelle)
                    .loadData(activity, caller, true) { success, _ ->
                        when(success) {
                            true -> cont.resume(VolleyPacket(200, ""))
                            else -> cont.resume(VolleyPacket(0, ""))
                        }
                    }

            }
        }
    }

}
