/*
 * Checks that the Koin graph BpScanApplication starts under Robolectric can build each type the
 * app asks for. Koin's get throws when a definition is missing or fails to construct, so each bare
 * get is an assertion.
 */
package vet.inpulse.bpscan

import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vet.inpulse.bpscan.account.AndroidAuthSessionProvider
import vet.inpulse.bpscan.acquisition.LocatorService
import vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.PpgParametersProvider
import vet.inpulse.coremonitor.cloud.AccountApi
import vet.inpulse.coremonitor.cloud.AuthSessionProvider
import vet.inpulse.coremonitor.cloud.CloudController
import vet.inpulse.coremonitor.cloud.MonitorApi
import vet.inpulse.coremonitor.cloud.PdfGeneratorApi
import vet.inpulse.coremonitor.cloud.SyncManager
import vet.inpulse.coremonitor.repository.ClientDataRepository
import vet.inpulse.coremonitor.repository.ClientOrgConfigurationRepository
import vet.inpulse.coremonitor.repository.StringsRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import med.inpulse.communication.core.locator.DeviceLocator
import vet.inpulse.coremonitor.utils.GeolocationService

/** The graph BpScanApplication starts: every type the app and its services ask Koin for. */
@RunWith(RobolectricTestRunner::class)
class BpScanApplicationTest {
    /**
     * Stops the application's Koin so the next test's application can start it again.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun startedGraphResolvesWhatTheAppAsksFor() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric creates the application named in the manifest, and instance() must return
        // that same object.
        assertSame(BpScanApplication.instance(), app)
        // Koin was started by the application itself; the test starts nothing.
        val koin = GlobalContext.get()
        koin.get<ClientDataRepository>()
        koin.get<StringsRepository>()
        koin.get<AccountApi>()
        koin.get<MonitorApi>()
        koin.get<SyncManager>()
        koin.get<PdfGeneratorApi>()
        koin.get<CloudController>()
        koin.get<ClientOrgConfigurationRepository>()
        koin.get<PpgParametersProvider>()
        koin.get<GeolocationService>()
        koin.get<LocatorService>()
        koin.get<DeviceLocator>()
        koin.get<FirebaseCrashlytics>()
        koin.get<FirebaseAnalytics>()
        // Both types resolve to one object, so whoever asks for the interface sees the session the
        // Android provider holds.
        assertSame(koin.get<AndroidAuthSessionProvider>(), koin.get<AuthSessionProvider>())
    }
}
