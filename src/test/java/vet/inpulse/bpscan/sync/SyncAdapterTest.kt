/*
 * Each test registers and signs in a new vet against the servers that a class rule starts once. It
 * runs syncs by hand through runSync and reads the outcome through banner(). restartApp models a
 * cold process or, with a new database, a second install. After each test the WorkManager
 * delegate, the RxJava error handler and Koin are reset, so no test inherits another's state.
 */
package vet.inpulse.bpscan.sync

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Looper
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver
import stubs.server.StandInServers
import stubs.server.StandInServersRule
import vet.inpulse.bpscan.BpScanApplication
import vet.inpulse.bpscan.account.AndroidAuthSessionProvider
import vet.inpulse.bpscan.account.ShadowAuthenticatingAccountManager
import vet.inpulse.bpscan.utils.SyncError
import vet.inpulse.bpscan.utils.SyncNetworkError
import vet.inpulse.bpscan.utils.SyncResult
import vet.inpulse.bpscan.utils.SyncSuccess
import vet.inpulse.coremonitor.cloud.AccountApi
import vet.inpulse.coremonitor.cloud.CloudController
import vet.inpulse.coremonitor.cloud.MonitorApi
import vet.inpulse.coremonitor.model.Gender
import vet.inpulse.coremonitor.model.NibpRecord
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.model.SynchronizableType
import vet.inpulse.coremonitor.repository.ClientDataRepository
import vet.inpulse.coremonitor.streams.InPulseDeviceInfo
import vet.inpulse.coremonitor.streams.NibpStreamHeader

/**
 * SyncAdapter and StreamDataUploadWorker against the stand-in servers. Robolectric records
 * ContentResolver.requestSync but runs no sync adapter, so the tests call onPerformSync as the
 * framework's sync thread does, with the client of the SyncProvider the authority names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAuthenticatingAccountManager::class])
class SyncAdapterTest {
    companion object {
        /**
         * As a class rule the servers start once and are shared by every test method, so each test
         * uses its own random email to avoid meeting an earlier test's account.
         */
        @get:ClassRule
        @JvmStatic
        val standIns = StandInServersRule()
        /**
         * This is read through a getter every time because the server-down test replaces
         * standIns.servers with a restarted instance.
         */
        private val servers get() = standIns.servers
    }

    private val app = RuntimeEnvironment.getApplication() as BpScanApplication
    private val accounts = AccountManager.get(app)
    private val email = "vet-${UUID.randomUUID()}@example.com"

    @After
    fun stop() {
        // Clearing the delegate means each test begins without the WorkManager of the test before
        // it.
        WorkManagerImpl.setDelegate(null)
        // This restores the default handler after the test that silences it.
        RxJavaPlugins.setErrorHandler(null)
        stopKoin()
    }

    /**
     * The account is registered with the password that signIn and storeStaleSession use.
     */
    private fun register() =
        GlobalContext.get().get<AccountApi>().register(email, "Secret12", "Ana", "Lima", "11144477735", "11999999999").blockingGet()

    /** Signs in as the app's login screen does, and gives the account it stores. */
    private fun signIn(): Account {
        GlobalContext.get().get<CloudController>().login(email, "Secret12").blockingGet()
        // The session provider exposes the account that login stored; !! fails the test if login
        // stored none.
        return GlobalContext.get().get<AndroidAuthSessionProvider>().account!!
    }

    /** Signs in, then stores for the account a token the servers don't know, and [password]. */
    private fun storeStaleSession(password: String = "Secret12"): Account {
        register()
        // The planted token was not issued by the servers, so a sync has to obtain a new one with
        // the stored password, which only the refused-session test changes.
        return signIn().also {
            accounts.setPassword(it, password)
            accounts.setAuthToken(it, BpScanApplication.KEY_ANDROID_TOKEN_TYPE, "token")
        }
    }

    /** What the main screen's banner shows for the last sync. */
    private fun banner(): SyncResult? {
        // Idling lets values posted to the main thread land; syncStatus then has to be false,
        // meaning no sync is still shown as running.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, app.syncStatus.value)
        return app.syncResult.value?.getContentIfNotHandled()
    }

    @Test
    fun aPatientCreatedOnOneInstallAppearsOnAnotherAfterBothSync() {
        register()
        val account = signIn()
        val rex = GlobalContext.get().get<ClientDataRepository>()
            .savePatient(Patient("Rex", "Ana", Gender.MALE, weight = 30.5f)).blockingGet()
        // Robolectric only records the request, so syncRequests is 1 and the sync itself is run by
        // runSync.
        assertTrue(app.requestSync())
        assertEquals(1, ShadowContentResolver.getStatus(account, BpScanApplication.PROVIDER_AUTHORITY).syncRequests)
        runSync(account)
        assertEquals(SyncSuccess, banner())

        // The other install: the app starts on a new database, and the same vet signs in there.
        restartApp(newInstall = true)
        // The sign-in on the new database stores the account again, and this sync has to pull the
        // patient saved on the first install.
        runSync(signIn())

        assertEquals(SyncSuccess, banner())
        val repo = GlobalContext.get().get<ClientDataRepository>()
        // Comparing whole Patient objects shows that every field survived the round trip.
        assertEquals(rex, repo.loadPatient(rex.id).blockingGet())
        // The sync on the new install also fills the species, breed and drug lists.
        assertEquals(listOf(4, 9, 4), listOf(repo.loadSpecies(), repo.loadBreeds(), repo.loadDrugs()).map { it.blockingGet().size })
    }

    @Test
    fun aRenameReachesTheServerThroughASyncInAProcessNoScreenOpened() {
        register()
        val account = signIn()
        val mimi = GlobalContext.get().get<ClientDataRepository>().savePatient(Patient("Mimi", "Ana")).blockingGet()
        // The first sync uploads Mimi, so the rename that follows exists only locally.
        runSync(account)
        GlobalContext.get().get<ClientDataRepository>().savePatient(mimi.copy(name = "Mimi Souza")).blockingGet()

        // Without newInstall the database is kept, so the local rename survives the restart and
        // the second sync has to send it.
        restartApp()
        runSync(account)

        assertEquals(SyncSuccess, banner())
        val served = GlobalContext.get().get<MonitorApi>()
            .retrieveEntities(SynchronizableType.PATIENT, Patient::class, listOf(mimi.id!!)).blockingGet()
        assertEquals(listOf("Mimi Souza"), served.map { it.name })
    }

    @Test
    fun aRefreshedTokenIsStoredWhereTheNextSyncReadsIt() {
        val account = storeStaleSession()
        runSync(account)

        assertEquals(SyncSuccess, banner())
        // This reads the token from the account, where the next sync would look for it.
        val token = accounts.peekAuthToken(account, BpScanApplication.KEY_ANDROID_TOKEN_TYPE)
        assertNotEquals("token", token)
        // The token stored in the account must be the access token of the current session, not
        // only some new value.
        assertEquals(GlobalContext.get().get<AndroidAuthSessionProvider>().currentSession()!!.accessToken, token)
    }

    @Test
    fun aSyncWithTheServerDownShowsTheNetworkErrorAndKeepsTheSession() {
        val account = storeStaleSession()
        // The servers are stopped before the sync, and finally restarts them on the same port, so
        // the URLs the app and later tests use stay valid even if runSync throws.
        servers.stop()
        try {
            runSync(account)
        } finally {
            standIns.servers = StandInServers.start(servers.port)
        }

        assertEquals(SyncNetworkError, banner())
        // The account is still listed, so a network failure leaves the session in place.
        assertEquals(listOf(account), accounts.getAccountsByType(BpScanApplication.BPSCAN_ACCOUNT_TYPE).toList())
    }

    @Test
    @Config(shadows = [ShadowSyncCancellingAccountManager::class])
    fun aSessionTheServerRefusesShowsTheErrorAndEndsTheSession() {
        // The periodic upload work is queued before the sync so that the test can see it cancelled
        // when the session ends.
        val work = startTestWorkManager(app)
        work.enqueueUniquePeriodicWork(
            "stream-data-upload", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<StreamDataUploadWorker>(1, TimeUnit.HOURS).build()
        )
        // With a password the servers don't accept, the token refresh is refused.
        val account = storeStaleSession(password = "Unknown1")
        // The sync's cancel cuts invalidateSession's wait before exitProcess short; the error
        // handler would report that InterruptedException as undeliverable.
        RxJavaPlugins.setErrorHandler { }

        runSync(account)

        assertEquals(SyncError, banner())
        // Ending the session removed the account and cancelled the unique upload work.
        assertEquals(0, accounts.getAccountsByType(BpScanApplication.BPSCAN_ACCOUNT_TYPE).size)
        assertEquals(listOf(WorkInfo.State.CANCELLED), work.getWorkInfosForUniqueWork("stream-data-upload").get().map { it.state })
    }

    @Test
    fun theUploadWorkerSendsAStreamFileTheServerLacks() = uploadAStreamFile(freshProcess = false)

    @Test
    fun theUploadWorkerInAProcessNoScreenOpenedSendsAStreamFile() = uploadAStreamFile(freshProcess = true)

    /**
     * Saves a record, writes 200 samples to its NIBP stream file and saves the stream's header
     * row. It can restart the app before running the upload worker once. Afterwards every local
     * stream file has to be served with the same bytes.
     */
    private fun uploadAStreamFile(freshProcess: Boolean) {
        register()
        signIn()
        // This is a var because after restartApp the repository has to be fetched again from the
        // new Koin context.
        var repo = GlobalContext.get().get<ClientDataRepository>()
        val recordId = repo.saveNibpRecord(NibpRecord(null, null, null, null, null, null, null, null,
            null, null, null, null, 1_000, false, 0)).blockingGet().id!!
        val writer = repo.nibpStreamWriter(NibpStreamHeader(InPulseDeviceInfo(7, "BPSCAN", "00:07:80:AA:BB:CC", 12), 0), recordId, "1")
        // The samples fall from 180 in steps of 0.5, so the last one is 180 - 199 * 0.5 = 80.5;
        // use closes the writer before its header is built.
        writer.use { it.writeSamples(List(200) { 180f - it * 0.5f }) }
        repo.saveStreamDataHeader(writer.createDbHeader(recordId)).blockingGet()
        if (freshProcess) {
            restartApp()
            repo = GlobalContext.get().get<ClientDataRepository>()
        }

        val work = startTestWorkManager(app)
        val upload = OneTimeWorkRequestBuilder<StreamDataUploadWorker>().build()
        work.enqueue(upload)
        // Idling the main looper lets pending work and callbacks run before the work state is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfoById(upload.id).get().state)
        val files = repo.listStreamFiles(recordId, StreamDataType.NIBP_STREAM, "1").blockingGet()
        assertTrue(files.isNotEmpty())
        val client = GlobalContext.get().get<OkHttpClient>()
        files.forEach { file ->
            val served = client.newCall(Request.Builder().url("${servers.streamsUrl}streams/${file.path}").build()).execute()
            // The served body must match the local file under the controller's base folder byte
            // for byte.
            assertArrayEquals(repo.streamingController.baseFolder.resolve(file.path).readBytes(), served.body!!.bytes())
        }
    }
}
