/*
 * Renders two oscillometry Epoxy models in a real EpoxyRecyclerView under Robolectric and checks
 * what their rows show. The first model carries waveform data, indices, a score and a pulse. The
 * second carries only colors and a delete listener, so it shows the empty state. The main looper
 * is idled so the model build runs, and a manual measure and layout at 1080x1920 then create the
 * child views that the asserts read.
 */
package vet.inpulse.bpscan.acquisition

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.airbnb.epoxy.EpoxyRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vet.inpulse.bpscan.R

@RunWith(RobolectricTestRunner::class)
class OscillometryModelTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun measurementRowShowsItsScoreAndPulseAndReportsItsDeleteClick() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val recyclerView = EpoxyRecyclerView(activity)
        activity.setContentView(recyclerView)
        // Ids are collected in click order, so the last assert checks both the order of the clicks
        // and that each row reports its own model.
        val deleted = mutableListOf<Long>()
        recyclerView.withModels {
            for (id in 1L..2L) oscillometry {
                id(id)
                systolicColor(Color.RED); meanColor(Color.GREEN); diastolicColor(Color.BLUE); unselectedColor(Color.GRAY)
                if (id == 1L) {
                    // Only model 1 gets data, a score and a pulse; model 2 keeps its defaults,
                    // which show "No Score" and hide the pulse view.
                    oscillometryData(List(50) { it % 7f }); pressureData(List(50) { 180f - 2 * it }); envelopeData(List(50) { 3f })
                    systolicIndex(10); meanIndex(20); diastolicIndex(30)
                    // The score 0.834 appears as "Score: 83%", so the fraction is shown as a whole
                    // percent.
                    score(0.834); nibpPulse(72); selected(true)
                }
                deleteListener { model, _, _, _ -> deleted += model.id() }
            }
        }
        // The paused main looper holds the pending model build; idling it lets the adapter update
        // run before layout.
        shadowOf(Looper.getMainLooper()).idle()
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 1080, 1920)

        // Children come in model order, so index 0 is id 1 with data and index 1 is id 2 without.
        val (measured, empty) = listOf(recyclerView.getChildAt(0), recyclerView.getChildAt(1))
        assertEquals("Score: 83%", measured.findViewById<TextView>(R.id.overall_score).text)
        assertEquals("72", measured.findViewById<TextView>(R.id.nibp_pulse).text)
        assertEquals(View.VISIBLE, measured.findViewById<TextView>(R.id.nibp_pulse).visibility)
        assertEquals("No Score", empty.findViewById<TextView>(R.id.overall_score).text)
        assertEquals(View.GONE, empty.findViewById<TextView>(R.id.nibp_pulse).visibility)

        // The empty row is clicked first, which is why the expected list is 2 then 1 and not the
        // build order.
        empty.findViewById<View>(R.id.delete).performClick()
        measured.findViewById<View>(R.id.delete).performClick()
        assertEquals(listOf(2L, 1L), deleted)
    }
}
