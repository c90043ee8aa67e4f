/*
 * Runs the account flows end to end against the servers that StandInServersRule holds for the
 * whole class. Each test first reaches AccountActivity through startWithoutAccount, which relies
 * on the account manager shadow to turn LaunchActivity's addAccount into a started intent.
 * awaitMain is the only way the tests wait: it spins the main looper and polls until a screen,
 * dialog or server record appears. The same fresh email then runs through the email check, the
 * register dialog or the login screen, and sync. stop() tears down per test so the next
 * application can start again.
 */
package vet.inpulse.bpscan.account

import android.accounts.AccountManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServersRule
import vet.inpulse.bpscan.BpScanApplication
import vet.inpulse.bpscan.LaunchActivity
import vet.inpulse.bpscan.MainActivity
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.sync.restartApp
import vet.inpulse.bpscan.sync.runSync
import vet.inpulse.coremonitor.cloud.AccountApi
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.repository.ClientDataRepository

/**
 * The start and sign-in, each from a start with no account (LaunchActivity asks the account manager, whose
 * authenticator opens AccountActivity), against the stand-in account server. The app's Rx work runs on its own
 * threads; the tests run the main looper until what they wait for shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAuthenticatingAccountManager::class])
class AccountScreensTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val servers = StandInServersRule()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Unique per test instance, because the servers outlive each test and a repeated email would
     * already be registered.
     */
    private val email = "vet-${UUID.randomUUID()}@example.com"
    /**
     * Set only once startWithoutAccount has built the activity; it stays null in tests that fail
     * before that.
     */
    private var accountScreens: ActivityController<AccountActivity>? = null

    @After
    fun stop() {
        // Answers a pending addAccount (cancelled), so LaunchActivity's wait ends
        accountScreens?.get()?.finish()
        // Each test gets a new application, which starts Koin again, so the previous global
        // context has to be stopped first.
        stopKoin()
    }

    /**
     * Polls every 10 ms for up to 20 s, idling the main looper before each try so callbacks posted
     * from the Rx threads run. It returns the first non-null value; after the deadline, check
     * throws IllegalStateException with "No <what>".
     */
    private fun <T : Any> awaitMain(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "No $what" }
            Thread.sleep(10)
        }
    }

    /**
     * Robolectric removes the intent it returns, so each call waits for a newly started activity.
     */
    private fun nextStartedActivity(): Intent = awaitMain("activity started") { shadowOf(app).nextStartedActivity }

    /**
     * LaunchActivity finds no account and asks the account manager, which starts AccountActivity
     * from it; that intent is reused so the new activity gets the same extras.
     */
    private fun startWithoutAccount(): AccountActivity {
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val intent = nextStartedActivity()
        assertEquals(AccountActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(AccountActivity::class.java, intent).setup().also { accountScreens = it }.get()
    }

    /**
     * The nav host's primary navigation fragment is the destination currently shown; it is null
     * until navigation has set it.
     */
    private fun AccountActivity.screen(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.account_nav_host)?.childFragmentManager?.primaryNavigationFragment

    private fun AccountActivity.checkEmail() = screen()!!.requireView().run {
        findViewById<EditText>(R.id.email).setText(email)
        findViewById<View>(R.id.verify_email).performClick()
    }

    /**
     * getLatestDialog keeps returning the last dialog, so the wait only ends on a showing dialog
     * that is a different instance from the one passed in.
     */
    private fun alertAfter(previous: AlertDialog?) =
        awaitMain("dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== previous && it.isShowing } }

    private val AlertDialog.message get() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun aStartWithNoAccountEndsOnTheWelcomeScreen() {
        assertTrue(startWithoutAccount().screen() is WelcomeScreenFragment)
    }

    @Test
    fun anUnknownEmailOffersAnAccountWhoseFormChecksItsRulesAndRegisters() {
        val screens = startWithoutAccount()
        screens.checkEmail()
        val offer = alertAfter(null)
        assertEquals(app.getString(R.string.create_a_new_account_using, email), offer.message)
        // Accepting the offer is what navigates to the account form.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val form = awaitMain("account form") { screens.screen() as? CreateAccountFragment }.requireView()
        fun fill(id: Int, text: String) = form.findViewById<EditText>(id).setText(text)
        fun error(id: Int) = form.findViewById<TextInputLayout>(id).error?.toString()
        fill(R.id.first_name, "Ana")
        fill(R.id.last_name, "Lima")
        fill(R.id.phone, "11999999999")
        fun submit(cpf: String, password1: String, password2: String) {
            fill(R.id.cpf, cpf)
            fill(R.id.password1, password1)
            fill(R.id.password2, password2)
            form.findViewById<View>(R.id.create_account).performClick()
        }

        // The first submission fails on two rules at once: the form rejects this CPF, and the
        // all-lowercase password gets the minimum-rules error.
        submit("11144477736", "secret12", "secret12")
        assertEquals(app.getString(R.string.invalid_cpf), error(R.id.cpf_layout))
        assertEquals(app.getString(R.string.password_must_have_at_least), error(R.id.password1_layout))
        // With the CPF fixed, its error is cleared, and the password error now reports the
        // mismatch instead.
        submit("11144477735", "Secret12", "Secret13")
        assertEquals(null, error(R.id.cpf_layout))
        assertEquals(app.getString(R.string.password_must_be_same), error(R.id.password1_layout))

        submit("11144477735", "Secret12", "Secret12")
        // Passing the offer dialog keeps the wait from accepting the dialog that is already on
        // screen.
        assertEquals("Account created for $email. You can sign in now.", alertAfter(offer).message)
    }

    /**
     * For an email the server already knows, the email check leads to the login screen instead of
     * the register offer.
     */
    private fun loginScreen(): View {
        val screens = startWithoutAccount()
        screens.checkEmail()
        return awaitMain("login screen") { screens.screen() as? LoginScreenFragment }.requireView()
    }

    /** A start with no account, in which the registered user signs in on the login screen, ends on the main screen. */
    private fun signInOnTheScreens() {
        val login = loginScreen()
        login.findViewById<EditText>(R.id.password).setText("Secret12")
        login.findViewById<View>(R.id.login).performClick()
        assertEquals(MainActivity::class.java.name, nextStartedActivity().component?.className)
    }

    /**
     * Registers through the API, bypassing the screens, with the same password that
     * signInOnTheScreens types, so the later login succeeds.
     */
    private fun register() =
        GlobalContext.get().get<AccountApi>().register(email, "Secret12", "Ana", "Lima", "11144477735", "11999999999").blockingGet()

    @Test
    fun forgotPasswordOpensTheAccountServerInTheBrowser() {
        register()
        loginScreen().findViewById<View>(R.id.forgot_password).performClick()
        val browser = nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(servers.servers.accountUrl, browser.dataString)
    }

    @Test
    fun aRegisteredUserLogsInAndTheNextStartOpensTheMainScreen() {
        register()
        signInOnTheScreens()

        // Now that an account exists, LaunchActivity goes straight to MainActivity.
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, nextStartedActivity().component?.className)
    }

    @Test
    fun aSignInOnASecondInstallThenItsFirstSyncGiveThePatientMadeOnTheFirst() {
        register()
        signInOnTheScreens()
        // single() also checks that signing in left exactly one account of the app's type.
        val account = AccountManager.get(app).getAccountsByType(BpScanApplication.BPSCAN_ACCOUNT_TYPE).single()
        var repo = GlobalContext.get().get<ClientDataRepository>()
        val breed = repo.loadBreeds().blockingGet().first()
        val mimi = repo.savePatient(Patient("Mimi", "Ana", speciesId = breed.speciesId, breedId = breed.id)).blockingGet()
        // The patient is synced under this account before the account is removed.
        runSync(account)

        // The second install: a new database and no account
        AccountManager.get(app).removeAccountExplicitly(account)
        restartApp(newInstall = true)
        signInOnTheScreens()
        runSync(account)

        // Fetched again because the restart replaced the first install's graph, so this repository
        // reads the new database.
        repo = GlobalContext.get().get<ClientDataRepository>()
        // Whole-object equality, so the synced patient must keep the id and fields it had on the
        // first install.
        assertEquals(mimi, repo.loadPatient(mimi.id).blockingGet())
    }

    @Test
    fun aPendingEmailShowsTheConfirmationDialogWhoseResendReachesTheServer() {
        // Marked pending before the check, so the email check answers with the confirmation
        // dialog.
        servers.servers.addPendingConfirmation(email)
        startWithoutAccount().checkEmail()
        val pending = alertAfter(null)
        assertEquals(app.getString(R.string.check_your_email_or_resend), pending.message)
        pending.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Returns the set only once it contains the email, which ends the wait.
        awaitMain("resent confirmation") { servers.servers.resentConfirmations.takeIf { email in it } }
    }
}
