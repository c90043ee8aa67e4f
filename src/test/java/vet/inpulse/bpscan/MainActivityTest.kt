/*
 * Drives MainActivity as a signed-in user. One test saves an item for each tab and checks each
 * tab's title and first row, then the drawer's version text. The other swipes the list down and
 * checks that a sync is requested and the spinner shows, then that the banner reports a sync
 * result set on the application.
 */
package vet.inpulse.bpscan

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowContentResolver
import vet.inpulse.bpscan.account.AndroidAuthSessionProvider
import vet.inpulse.bpscan.utils.Event
import vet.inpulse.bpscan.utils.SyncNetworkError
import vet.inpulse.coremonitor.model.Establishment
import vet.inpulse.coremonitor.model.NibpRecord
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.model.Veterinarian

class MainActivityTest : SignedInScreenTest() {

    @Test
    fun theFourTabsShowTheirListsAndTheDrawerShowsTheAppVersion() {
        saveDogBreeds()
        // Breed 2 comes from saveDogBreeds; the returned patient carries the id the record links
        // to.
        val rex = repo.savePatient(Patient("Rex", "Ana", speciesId = 1, breedId = 2)).blockingGet()
        repo.saveNibpRecord(NibpRecord("N-1", null, null, null, null, null, null, null,
            null, rex.id, null, null, 1_000, false, 0)).blockingGet()
        repo.saveVeterinarian(Veterinarian("Dra. Lima", email = "lima@example.com")).blockingGet()
        repo.saveEstablishment(Establishment("Clínica Sul")).blockingGet()

        // the records tab opens first
        waitForRows("N-1")
        assertEquals("Records", title)
        // The records tab comes last, so the loop ends where it began.
        listOf(Triple(R.id.patient_graph, "Patients", "Rex"), Triple(R.id.vet_graph, "Vets", "Dra. Lima"),
            Triple(R.id.establishment_graph, "Establishments", "Clínica Sul"), Triple(R.id.record_graph, "Records", "N-1"),
        ).forEach { (tab, tabTitle, firstRow) ->
            selectTab(tab)
            waitForRows(firstRow)
            assertEquals(tabTitle, title)
        }

        // The drawer's version label must match the build's version name.
        assertEquals(BuildConfig.VERSION_NAME, view<TextView>(R.id.app_version).text.toString())
    }

    @Test
    fun pullToRefreshRequestsASyncAndTheBannerShowsItsResult() {
        val account = koin.get<AndroidAuthSessionProvider>().account
        // Robolectric's ContentResolver shadow counts sync requests per account and authority.
        fun syncRequests() = ShadowContentResolver.getStatus(account, BpScanApplication.PROVIDER_AUTHORITY).syncRequests
        // one at start
        assertEquals(1, syncRequests())

        val swipeRefresh = view<SwipeRefreshLayout>(R.id.swipe_refresh)
        fun touch(action: Int, y: Float) =
            swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100f, y, 0))
        // A drag from y 10 to 610 in ten moves of 60 px, which the test requires to start a
        // refresh.
        touch(MotionEvent.ACTION_DOWN, 10f)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, 10f + it * 60) }
        touch(MotionEvent.ACTION_UP, 610f)
        // the spinner's move to its place ends (Robolectric draws no frames that would end it)
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(swipeRefresh.getChildAt(1))
        idle()

        // The swipe added one request to the one made at start.
        assertEquals(2, syncRequests())
        assertTrue(swipeRefresh.isRefreshing)
        // what the sync reports when it ends
        BpScanApplication.instance.syncStatus.value = false
        BpScanApplication.instance.syncResult.value = Event(SyncNetworkError)
        idle()
        // The spinner follows syncStatus, and the banner shows the error's text.
        assertFalse(swipeRefresh.isRefreshing)
        val banner = view<TextView>(R.id.sync_status)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(activity.getString(R.string.network_error_check_connectivity), banner.text.toString())
    }
}
