/*
 * Collects diagnostic data about the device, the host app and the current visitor and engagement.
 * Device fields come from Build and client fields come from the Context, through AppInfoProvider
 * and the telephony service. The visitor and engagement ids stay empty until observeIds hands over
 * the two streams, and they read as "N/A" until then.
 */
package com.zenrolix

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.util.Arrays
import java.util.Optional
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class DeviceInfoHolder(
    val device: VisitorDevice = VisitorDevice(),
    val volatileInfo: VisitorEngagementIds = VisitorEngagementIds(),
    val client: ClientData
) {
    /**
     * Both holders keep their default values, so the device fields are captured from Build when
     * this holder is created.
     */
    constructor(context: Context) : this(
        client = ClientData(context)
    )

    data class ClientData(
        val packageName: String?,
        val appVersion: String?,
        val isAppDebuggable: String?,
        val gliaCoreSdkVersion: String?,
        val gliaWidgetsSdkVersion: String?,
        val countryCode: String?
    ) {
        // Country code is null when the telephony service is missing or is not a TelephonyManager,
        // and the core SDK version is a fixed string rather than a value read at runtime.
        constructor(context: Context) : this(
            context.packageName,
            AppInfoProvider.getVersionName(context),
            AppInfoProvider.isAppDebuggable(context).toString(),
            "1.8.1",
            WidgetsVersion.getVersion(),
            (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkCountryIso
        )
    }

    data class VisitorDevice(
        val manufacturer: String? = Build.MANUFACTURER,
        val model: String? = Build.MODEL,
        val osVersion: String? = Build.VERSION.RELEASE,
        val apiLevel: String? = Build.VERSION.SDK_INT.toString(),
        val supportedAbis: String? = Arrays.toString(Build.SUPPORTED_ABIS)
    ) {
        /**
         * A null manufacturer or model is rendered as the text null inside the name.
         */
        val deviceName: String get() = "$manufacturer $model"
    }

    class VisitorEngagementIds {
        /**
         * Atomic references let subscription callbacks write the ids while other code reads them
         * through the getters below.
         */
        private val visitorId = AtomicReference<String?>()
        private val engagementId = AtomicReference<String?>()

        private object VisitorIdMapper : Function<VisitorAuth, String> {
            override fun apply(t: VisitorAuth): String {
                return t.id
            }
        }

        private object VisitorErrorSink : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                // ignore
            }
        }

        private object EngagementErrorSink : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                // ignore
            }
        }

        /**
         * Each stream is resubscribed up to five times after an error. A later error goes to a
         * sink that swallows it, so the last stored id stays in place.
         */
        fun observeVisitorAndEngagement(
            visitorObservable: Observable<VisitorAuth>,
            engagementObservable: Observable<Optional<Engagement2>>,
        ) {
            visitorObservable
                .map(VisitorIdMapper)
                .retry(5)
                .subscribe(
                    { id: String? -> visitorId.set(id) },
                    VisitorErrorSink
                )
            // An empty Optional stores null, so engagementIdValue reads N/A again after an
            // engagement goes away.
            engagementObservable
                .retry(5)
                .subscribe(
                    { o: Optional<Engagement2> ->
                        engagementId.set(
                            o
                                .map { engagementInfo: Engagement2 -> engagementInfo.id }
                                .orElse(null)
                        )
                    },
                    EngagementErrorSink
                )
        }

        /**
         * Both getters return N/A whenever no id is stored.
         */
        val visitorIdValue: String get() = visitorId.get() ?: "N/A"
        val engagementIdValue: String get() = engagementId.get() ?: "N/A"
    }

    fun observeIds(visitorObservable: Observable<VisitorAuth>, engagementObservable: Observable<Optional<Engagement2>>) {
        volatileInfo.observeVisitorAndEngagement(visitorObservable, engagementObservable)
    }
}
