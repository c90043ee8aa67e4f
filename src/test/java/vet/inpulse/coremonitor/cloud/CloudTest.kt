/*
 * Runs against the servers that StandInServersRule starts once for the class, using the Koin graph
 * already running when each test's application came up. Each test instance registers its own
 * random address, so tests never share an account. One test covers login and a refused password.
 * One syncs a patient up and then down into a second, empty TestRepository. One spoils the access
 * token and checks that a request renews it.
 */
package vet.inpulse.coremonitor.cloud

import java.util.UUID
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import stubs.server.StandInServersRule
import vet.inpulse.bpscan.account.ShadowAuthenticatingAccountManager
import vet.inpulse.coremonitor.model.Gender
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.repository.ClientDataRepository
import vet.inpulse.coremonitor.repository.TestRepository

/** Sign-in, sync and token renewal through the graph BpScanApplication starts, against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAuthenticatingAccountManager::class])
class CloudTest {
    companion object {
        /**
         * As a class rule, the servers start once before all tests and stop after the last.
         */
        @get:ClassRule
        @JvmStatic
        val standIns = StandInServersRule()
        private val servers get() = standIns.servers
    }

    private val koin = GlobalContext.get()
    private val accountApi = koin.get<AccountApi>()
    /**
     * A random UUID makes every test register an address that is not yet taken.
     */
    private val email = "vet-${UUID.randomUUID()}@example.com"

    @After
    fun stop() = stopKoin()

    private fun register() =
        assertEquals(1, accountApi.register(email, "Secret12", "Ana", "Lima", "11144477735", "11999999999").blockingGet().code)

    @Test
    fun registeredUserLogsInAndAWrongPasswordIsRefused() {
        register()
        assertEquals(1, accountApi.checkEmail(email).blockingGet().code)

        val session = accountApi.login(email, "Secret12").blockingGet()
        assertEquals(listOf(email, "Ana", "Lima", "Bearer"), listOf(session.email, session.firstName, session.lastName, session.tokenType))

        // A wrong password surfaces as a Retrofit HttpException carrying HTTP 401.
        val refused = assertThrows(HttpException::class.java) { accountApi.login(email, "Wrong123").blockingGet() }
        assertEquals(401, refused.code())
    }

    @Test
    fun syncSendsALocalPatientAndAFreshDatabaseGetsItBack() {
        register()
        koin.get<CloudController>().login(email, "Secret12").blockingGet()
        val rex = koin.get<ClientDataRepository>().savePatient(Patient("Rex", "Ana", Gender.MALE, weight = 30.5f)).blockingGet()
        // toList drains the sync stream, so the upload has finished before the fresh database
        // syncs.
        koin.get<SyncManager>().synchronizeDatabase().toList().blockingGet()

        TestRepository().use { fresh ->
            CloudController(fresh.repo, koin.get(), accountApi, koin.get()).login(email, "Secret12").blockingGet()
            // Built by hand so downloaded stream files go to the fresh repository's own folder.
            val sync = SyncManager(koin.get<OkHttpClient>(), servers.streamsUrl, fresh.streamFolder, koin.get(), fresh.repo)
            val elements = sync.synchronizeDatabase().toList().blockingGet()

            // Filtering out the successes makes any failed element show up in the assertion
            // message.
            assertEquals(emptyList<SyncElement>(), elements.filter { it !is SyncElement.Success })
            // The downloaded patient must equal the local one, id included.
            assertEquals(rex, fresh.repo.loadPatient(rex.id).blockingGet())
        }
    }

    @Test
    fun aRequestRefusedForItsTokenSignsInAgainAndIsRetried() {
        register()
        koin.get<CloudController>().login(email, "Secret12").blockingGet()
        val sessions = koin.get<AuthSessionProvider>()
        // Replaces the access token with one the server does not accept.
        sessions.updateToken("expired")

        // blockingGet throws unless the refused request is signed in again and retried
        // successfully.
        koin.get<MonitorApi>().getServerDatabaseVersion().blockingGet()

        assertNotEquals("expired", sessions.currentSession()!!.accessToken)
    }
}
