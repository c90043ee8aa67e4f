/*
 * Gives screen tests one setup, one teardown and a set of helpers. Each test signs a fresh user
 * in, then builds MainActivity; teardown destroys the activity and, even if that fails, clears the
 * WorkManager delegate and stops Koin. Helpers act on views, then run the main looper for 50 ms,
 * which also moves its clock so delayed posts in that span run. Waits poll a condition the same
 * way for up to 10 s, since background work posts its results back.
 */
package vet.inpulse.bpscan

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkManagerImpl
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.ClassRule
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
import stubs.server.StandInServers
import stubs.server.StandInServersRule
import vet.inpulse.bpscan.account.ShadowAuthenticatingAccountManager
import vet.inpulse.bpscan.sync.startTestWorkManager
import vet.inpulse.coremonitor.cloud.AccountApi
import vet.inpulse.coremonitor.cloud.CloudController
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.repository.ClientDataRepository

/**
 * MainActivity as the app opens it for a signed-in user: a new user registered on the stand-in
 * servers and signed in through CloudController (so AndroidAuthSessionProvider holds the session
 * and its account), then the activity set up. Helpers drive the screens through their views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAuthenticatingAccountManager::class])
abstract class SignedInScreenTest {
    companion object {
        /**
         * A class rule, so the servers stay up for every test of a subclass and start before its
         * application is built.
         */
        @get:ClassRule
        @JvmStatic
        val standIns = StandInServersRule()
        val servers: StandInServers get() = standIns.servers
    }

    /**
     * Read when the test instance is built, so Koin must already be started by then; repo comes
     * from the same graph the app uses.
     */
    protected val koin = GlobalContext.get()
    protected val repo: ClientDataRepository = koin.get()
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Valid only after signInAndOpenMainActivity has set the controller.
     */
    protected val activity: MainActivity get() = controller.get()

    @Before
    fun signInAndOpenMainActivity() {
        // A random address per test, so each test registers a user no earlier test has used on the
        // same servers.
        val email = "vet-${UUID.randomUUID()}@example.com"
        // blockingGet waits for the call, so the user exists before login.
        koin.get<AccountApi>().register(email, "Secret12", "Ana", "Lima", "11144477735", "11999999999").blockingGet()
        // Signed in before the activity is built, so it opens as the screen of a signed-in user.
        koin.get<CloudController>().login(email, "Secret12").blockingGet()
        startTestWorkManager(RuntimeEnvironment.getApplication())
        // granted, so the storage request MainActivity makes 2 s after it starts is not among the activities a test starts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // setup takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    @After
    fun close() {
        try {
            // Skipped when setup never assigned the controller; the lifecycle is ended in the
            // order pause, stop, destroy.
            if (::controller.isInitialized) controller.pause().stop().destroy()
        } finally {
            // In finally, so the next test gets no WorkManager delegate or Koin from this one even
            // when teardown throws.
            WorkManagerImpl.setDelegate(null)
            stopKoin()
        }
    }

    /** Species 1 (Dog) and its breeds 2 (Labrador Retriever) and 4 (Poodle), as the static data sync stores them. */
    protected fun saveDogBreeds() {
        // Species and breed ids match those the tests save patients with.
        repo.saveSpecies(listOf(Species(1, "Cão", "Dog", "Perro"))).blockingGet()
        repo.saveBreeds(listOf(Breed(2, 1, "Labrador", "Labrador Retriever", "Labrador", "", true),
            Breed(4, 1, "Poodle", "Poodle", "Caniche", "", true))).blockingGet()
    }

    /** Runs the main looper, frames included, for a moment. */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Runs the main looper until [done] holds (work on other threads posts back to it). */
    protected fun waitUntil(what: String, done: () -> Boolean) {
        // Fails after 10 s.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for $what")
            // The sleep gives other threads time; each pass then runs what they posted.
            Thread.sleep(10)
            idle()
        }
    }

    /** The fragment on screen in the selected tab. */
    protected val shownFragment: Fragment
        get() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    protected val toolbar: MaterialToolbar get() = activity.findViewById(R.id.toolbar)

    /** The screen's title, which the collapsing toolbar shows. */
    protected val title: String get() = activity.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title.toString()

    protected fun <T : View> view(id: Int): T = activity.findViewById(id)

    protected fun selectTab(graphId: Int) {
        // Selecting the item switches the tab as a tap would.
        view<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).selectedItemId = graphId
        idle()
    }

    /** Chooses an item of the toolbar's menu, as a tap on it does. */
    protected fun menuAction(itemId: Int) {
        // The menu is rebuilt first so it holds the shown fragment's current items.
        activity.invalidateOptionsMenu()
        idle()
        toolbar.menu.performIdentifierAction(itemId, 0)
        idle()
    }

    /** The rows of the list on screen, each as the texts it shows. */
    protected fun rows(list: RecyclerView = shownFragment.requireView() as RecyclerView): List<List<String>> =
        (0 until list.childCount).map { texts(list.getChildAt(it)) }

    /**
     * TextViews in depth-first order of the view tree, with EditTexts and Buttons included as
     * TextViews.
     */
    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Waits until the list on screen shows rows whose first texts are [firstTexts]. */
    protected fun waitForRows(vararg firstTexts: String) =
        waitUntil("a list with rows ${firstTexts.toList()}") {
            // The shown view must be a list. With no texts given, it waits for an empty list.
            shownFragment.view is RecyclerView && rows().map { it.first() } == firstTexts.toList()
        }

    /** Taps the row of the list on screen that shows [text]. */
    protected fun tapRow(text: String) {
        // The tap goes to the first laid-out row showing the text; first throws when there is
        // none.
        val list = shownFragment.requireView() as RecyclerView
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }.performClick()
        idle()
    }

    protected fun setText(id: Int, text: String) = view<EditText>(id).setText(text)

    /** Opens the edit screen for a new item from the list of the tab [graphId] with the FAB. */
    protected fun addFromTab(graphId: Int) {
        selectTab(graphId)
        view<FloatingActionButton>(R.id.fab).performClick()
        idle()
    }

    /** Saving with the name [name] is refused, the name field saying it must not be empty. */
    protected fun assertNameRequired(name: String) {
        setText(R.id.name, name)
        menuAction(R.id.save)
        // The error is read from the field's TextInputLayout and compared with the string
        // resource.
        assertEquals(activity.getString(R.string.name_must_not_be_empty), view<TextInputLayout>(R.id.name_layout).error)
    }

    /** Opens the row showing [name] in its edit screen, gives it [newName] and saves. */
    protected fun rename(name: String, newName: String) {
        tapRow(name)
        // The edit screen fills in the item after it opens, so the wait ends when the name field
        // shows it.
        waitUntil("the edit screen of $name") { view<EditText>(R.id.name).text.toString() == name }
        setText(R.id.name, newName)
        menuAction(R.id.save)
        waitForRows(newName)
    }

    /** Opens the row showing [name] in its edit screen and deletes it, confirming; the list is left empty. */
    protected fun delete(name: String) {
        tapRow(name)
        waitUntil("the edit screen of $name") { view<EditText>(R.id.name).text.toString() == name }
        // Delete opens a confirmation dialog, whose positive button is then clicked.
        menuAction(R.id.delete)
        (latestDialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // No texts given: waits for the list to have no rows.
        waitForRows()
    }

    /**
     * The last dialog shown in this test, taken from Robolectric's ShadowDialog.
     */
    protected val latestDialog: Dialog get() = ShadowDialog.getLatestDialog()

    /** The message of the latest dialog. */
    protected fun dialogMessage(): String = latestDialog.findViewById<TextView>(android.R.id.message).text.toString()
}
