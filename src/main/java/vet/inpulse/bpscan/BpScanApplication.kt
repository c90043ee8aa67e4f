/*
 * Application subclass that prepares the process at startup and offers a manual sync trigger.
 * onCreate publishes the static instance, initializes Firebase and starts Koin with a module built
 * from the endpoint URLs, a private streams directory, the database name and the default locale.
 * Only after that does it fetch Crashlytics from Koin, plant a Timber tree and load native signal
 * processing. requestSync later asks the Android sync framework to sync for the signed-in account.
 */
package vet.inpulse.bpscan

import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale
import med.inpulse.signal_processing.SignalProcessing
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.startKoin
import timber.log.Timber
import vet.inpulse.bpscan.account.AndroidAuthSessionProvider
import vet.inpulse.bpscan.utils.Event
import vet.inpulse.bpscan.utils.SingleLiveEvent
import vet.inpulse.bpscan.utils.SyncResult

class BpScanApplication : Application(), KoinComponent {
    /**
     * Each URL comes from a JVM system property and falls back to the given default when that
     * property is unset.
     */
    val accountApiUrl: String = System.getProperty("bpscan.accountUrl", "https://account.service.example/")
    private val monitorApiUrl: String = System.getProperty("bpscan.monitorUrl", "https://monitor.service.example/")
    private val pdfGeneratorUrl: String = System.getProperty("bpscan.pdfUrl", "https://monitor.service.example/")
    private val streamsBaseUrl: String = System.getProperty("bpscan.streamsUrl", "https://spaces.service.example/")

    /**
     * Starts at false so observers get a value as soon as they subscribe.
     */
    val syncStatus = MutableLiveData<Boolean>().apply { value = false }

    val syncResult = SingleLiveEvent<Event<SyncResult>>()

    override fun onCreate() {
        super.onCreate()

        // Set first so that instance() already works for anything that runs during the rest of
        // onCreate.
        instance = this
        // Reads google_app_id etc. from the resources; on a device Firebase's merged init provider has
        // done it already, and this returns that app.
        FirebaseApp.initializeApp(this)

        startKoin {
            androidContext(this@BpScanApplication)
            modules(createAppModule(accountApiUrl, monitorApiUrl, pdfGeneratorUrl, streamsBaseUrl, getDir("streams", Context.MODE_PRIVATE), DB_NAME, Locale.getDefault()))
        }

        // This lookup needs the Koin context started just above; calling get before startKoin
        // would throw.
        val crashlytics = get<FirebaseCrashlytics>()
        crashlytics.setCrashlyticsCollectionEnabled(true)

        // Just use the debug tree instead
        if (BuildConfig.USE_STETHO) {
            Timber.plant(Timber.DebugTree())
        } else {
            // Use the crashlytics tree instead
            Timber.plant(object : Timber.Tree() {
                override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                    when {
                        // When a throwable is present, only its stack trace is recorded, under an
                        // E prefix, and the message is dropped.
                        t != null ->
                            crashlytics.log("E/$tag: ${Log.getStackTraceString(t)}")
                        else -> crashlytics.log("${getLogPriority(priority)}/$tag: $message")
                    }


                }
            }
            )
        }

        try {
            // A failure here is only logged, so startup continues without the native library.
            SignalProcessing.load()
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        System.setProperty("rx.ring-buffer.size", "128")
    }

    fun requestSync(): Boolean {
        val authSessionProvider = get<AndroidAuthSessionProvider>()
        // Without a signed-in account nothing is requested and false is returned; otherwise a sync
        // with an empty extras Bundle is queued.
        return if (authSessionProvider.account != null) {
            ContentResolver.requestSync(authSessionProvider.account, PROVIDER_AUTHORITY, Bundle())
            true
        } else {
            false
        }
    }

    fun getLogPriority(priority: Int): String {
        return when (priority) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            Log.ASSERT -> "A"
            else -> "V"
        }
    }

    companion object {
        @JvmField val BPSCAN_ACCOUNT_TYPE = "bpscan.incloud.vet"
        const val KEY_ACCOUNT_ID = "bpscan.account_id"
        const val KEY_ANDROID_TOKEN_TYPE = "bpscan.android_token_type"
        const val PROVIDER_AUTHORITY = "vet.inpulse.bpscan.provider"
        const val DB_NAME = "bpscan_db"
        const val KEY_LAST_NAME = "bpscan.user_last_name"
        const val KEY_FIRST_NAME = "bpscan.user_first_name"
        const val KEY_TOKEN_TYPE = "bpscan.token_type"

        /**
         * lateinit, so calling instance() before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        internal lateinit var instance: BpScanApplication

        fun instance() = instance
    }
}
