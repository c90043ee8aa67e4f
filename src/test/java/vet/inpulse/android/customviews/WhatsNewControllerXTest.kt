/*
 * Shows a WhatsNewControllerX from a plain FragmentActivity for one version after another and
 * checks when it reappears. After its done button a version is not shown again, while a dialog
 * dismissed any other way is shown again.
 */
package vet.inpulse.android.customviews

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vet.inpulse.android.whatsnew.R

@RunWith(RobolectricTestRunner::class)
class WhatsNewControllerXTest {
    @After
    fun stop() = stopKoin()

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val manager = activity.supportFragmentManager

    private fun showIfNeeded(version: String): WhatsNewControllerX? {
        WhatsNewControllerX.Builder().title(R.string.app_name).buttonText(R.string.done).versionCode(version)
            .addItem(R.string.app_name, R.string.done).build()
            .showIfNeeded(activity, manager, "whats-new")
        // The show is a fragment transaction, so it must run before the fragment can be found by
        // its tag.
        manager.executePendingTransactions()
        // Null means showIfNeeded chose not to show.
        return manager.findFragmentByTag("whats-new") as WhatsNewControllerX?
    }

    @Test
    fun showsEachVersionsNotesUntilTheyAreDone() {
        val shown = showIfNeeded("1.13.2")!!
        // The title is the title string followed by the version.
        assertEquals("${activity.getText(R.string.app_name)} 1.13.2", shown.requireView().findViewById<TextView>(R.id.title).text.toString())
        shown.requireView().findViewById<Button>(R.id.done_button).performClick()
        manager.executePendingTransactions()
        assertNull(manager.findFragmentByTag("whats-new"))

        // The same version stays hidden after done.
        assertNull(showIfNeeded("1.13.2"))
        showIfNeeded("1.14.0")!!.dismissNow()
        // closed without done: shown again
        showIfNeeded("1.14.0")!!
    }
}
