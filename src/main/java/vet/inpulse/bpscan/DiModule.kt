/*
 * Builds the app's Koin dependency graph by joining the shared monitor module from
 * AndroidDIModuleBuilder with an app module of singletons: an HTTP client, one record cache per
 * RecordDataCacheType, Firebase analytics and crash reporting, the auth session provider and a
 * device locator that combines several interface scanners. Koin singles are created lazily on
 * first lookup, so each side effect inside a definition, such as Stetho setup or reading the
 * virtual-device system property, runs only then, and only once.
 */
package vet.inpulse.bpscan

import com.facebook.stetho.Stetho
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.util.Locale
import med.inpulse.communication.android.bluetooth.AndroidBluetoothScanner
import med.inpulse.communication.android.usb.AndroidUsbScanner
import med.inpulse.communication.core.locator.DeviceLocator
import med.inpulse.communication.core.locator.DeviceLocatorImpl
import med.inpulse.communication.core.locator.InterfaceScanner
import med.inpulse.communication.core.locator.network.mdns.MdnsScanner
import med.inpulse.communication.stubs.VirtualBpScanScanner
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import vet.inpulse.bpscan.account.AndroidAuthSessionProvider
import vet.inpulse.bpscan.acquisition.LocatorService
import vet.inpulse.coremonitor.android.AndroidDIModuleBuilder
import vet.inpulse.coremonitor.android.RecordDataCache
import vet.inpulse.coremonitor.cloud.AuthSessionProvider

/**
 * The result of `+` on two Koin modules is a list of modules. Note the argument order at the
 * builder call: locale is passed before databaseName, which differs from this function's own
 * parameter order.
 */
fun createAppModule(
    accountApiUrl: String,
    monitorApiUrl: String,
    pdfGeneratorUrl: String,
    streamsBaseUrl: String,
    streamsFolder: File,
    databaseName: String?,
    locale: Locale
) =
    AndroidDIModuleBuilder.build(
        accountApiUrl,
        monitorApiUrl,
        pdfGeneratorUrl,
        streamsBaseUrl,
        streamsFolder,
        locale,
        databaseName,
        false
    ) + module {
        // When USE_STETHO is set, Stetho is initialized inside this definition, so it starts only
        // when the client is first resolved.
        single {
            OkHttpClient.Builder().apply {
                if (BuildConfig.USE_STETHO) {
                    Stetho.initializeWithDefaults(androidApplication())
                    addNetworkInterceptor(StethoInterceptor())
                }
            }.build()
        }

        // One cache per type, qualified by the lowercased enum name
        RecordDataCacheType.values().forEach { type ->
            single(qualifier = named(type)) {
                // The size is turned from megabytes into bytes before the Long conversion; for
                // example, sizeInMb 50 gives 50 * 1024 * 1024 = 52,428,800 bytes.
                RecordDataCache(
                    File(androidApplication().cacheDir, type.relativeFolder),
                    (type.sizeInMb * 1024 * 1024).toLong(),
                    29
                )
            }
        }

        single {
            FirebaseAnalytics.getInstance(androidApplication())
        }

        single {
            FirebaseCrashlytics.getInstance()
        }

        // The bind lets callers that ask for AuthSessionProvider get this same Android instance.
        single { AndroidAuthSessionProvider(androidApplication()) } bind AuthSessionProvider::class
        // The virtual scanner is added only when the JVM system property bpscan.virtualDevice
        // equals "true", ignoring case. The property is read once, when the locator is first
        // resolved.
        single {
            DeviceLocatorImpl(
                listOf<InterfaceScanner>(
                    AndroidBluetoothScanner(androidApplication()),
                    AndroidUsbScanner(androidApplication()),
                    MdnsScanner()
                ) + if (java.lang.Boolean.getBoolean("bpscan.virtualDevice")) listOf(VirtualBpScanScanner()) else emptyList()
            )
        } bind DeviceLocator::class
        single { LocatorService(androidApplication()) }
    }
