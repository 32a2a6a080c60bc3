/*
 * Wraps the APIGuard library: it starts the library with an environment-specific raw
 * configuration, receives its callbacks, and builds request headers. One instance is kept in the
 * companion object, and getInstance returns null until initInstance has run. The success and
 * failure callbacks set isInitialized, which getOlbHeaders reads to decide whether to start
 * initialization again when header generation throws. Certificate checks requested by the library
 * go to the platform's default trust manager.
 */
package com.alsaro.mobile.appinit

import android.app.Application
import android.util.Log

import com.apiguard3.APIGuard
import com.alsaro.mobile.R
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.HashMap
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * This singleton is used to perform and store the APIGuard init
 */
class ApiGuardSingleton private constructor(private val context: Application) :
    APIGuard.InitializationCallback {
    /**
     * Starts false and changes only through the two initialization callbacks.
     */
    private var isInitialized : Boolean = false
    @Throws(IOException::class)
    override fun checkCertificates(certificates: List<Certificate>, host: String) {
        val chain = certificates.filterIsInstance<X509Certificate>().toTypedArray()
        // Rejects an empty list and any list holding a non-X.509 certificate, since the filter
        // above would otherwise pass on a shortened chain.
        if (chain.isEmpty() || chain.size != certificates.size) {
            throw IOException("Unexpected certificate chain for $host")
        }
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null keystore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init(null as KeyStore?)
            val trustManager = trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
                ?: throw IOException("No default trust manager available")
            // The leaf certificate's key algorithm, e.g. "RSA", is passed as the auth type; any
            // GeneralSecurityException is rethrown as IOException.
            trustManager.checkServerTrusted(chain, chain[0].publicKey.algorithm)
        } catch (e: GeneralSecurityException) {
            throw IOException("Certificate chain for $host is not trusted", e)
        }
    }


    override fun log(s: String) {
        Log.i("F5-BotDefense", s)
    }

    override fun onInitializationFailure(s: String) {
        isInitialized = false
        Log.w("F5-BotDefense", "APIGuard initialization failed!")
        FirebaseCrashlytics.getInstance().recordException(Exception(s))
    }

    override fun onInitializationSuccess() {
        isInitialized = true
        Log.i("F5-BotDefense", "APIGuard initialization successful!")
    }

    /**
     * Function obtains a generated header or initiates the API gaurd
     *
     */
    fun getOlbHeaders(url: String): MutableMap<String, String> {
        val headers: MutableMap<String, String>
        // On any exception the headers start empty and, if no success callback has arrived yet,
        // initialization starts again; the caller then gets only the fixed headers below.
        headers = try {
            APIGuard.getSharedInstance().getRequestHeaders(url, null)
        } catch (_: Exception) {
            HashMap<String, String>()
                .apply {
                    //May have just crashed because headers were not yet initiated
                    if (!isInitialized) {
                        initApiGuard()
                    }
                }
        }
        headers.run {
            // These three entries overwrite any entries of the same name returned by the library.
            putAll(
                mapOf(
                    "Cache-Control" to "no-cache",
                    "Accept" to "application/json",
                    "X-Mobile-Platform" to "android"
                )
            )
        }
        return headers
    }

    fun initApiGuard(){
        // The isprod boolean resource picks both the raw config file and the matching environment
        // label.
        val isProd = context.resources.getBoolean(R.bool.isprod)
        APIGuard.getSharedInstance().initialize(
            context,
            this,
            if (isProd) R.raw.prod else R.raw.qa,
            if (isProd) "prod" else "qa"
        )

    }

    companion object {
        private var instance: ApiGuardSingleton? = null

        @Synchronized
        fun getInstance(): ApiGuardSingleton? {
            return instance
        }

        /**
         * Each call replaces the stored instance and starts initialization again; unlike
         * getInstance it is not synchronized.
         */
        fun initInstance(context: Application) {
            instance = ApiGuardSingleton(context)
            getInstance()!!.initApiGuard() // Will not initiate unless called
        }
    }
}
