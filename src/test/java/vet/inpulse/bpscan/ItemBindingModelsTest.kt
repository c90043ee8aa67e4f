/*
 * Puts one of each list item model into an EpoxyRecyclerView and lays it out. It then checks that
 * each row shows its model's fields in order and that each click listener receives its own model.
 */
package vet.inpulse.bpscan

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ItemBindingModelsTest {
    @After
    fun stop() = stopKoin()

    /**
     * Depth first, so texts come in the order of the view tree.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun eachListRowShowsItsModelsFieldsAndReportsItsClick() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val recyclerView = EpoxyRecyclerView(activity)
        activity.setContentView(recyclerView)
        val clicked = mutableListOf<EpoxyModel<*>>()
        recyclerView.withModels {
            nibpRecordItem {
                // Each setter fills one field of the row; the ids let the click check tell the
                // models apart.
                id(1); refCode("N-7"); dateStarted("01/02/2024"); patientName("Rex"); ownerName("Ana"); breedName("Beagle")
                clickListener { model, _, _, _ -> clicked += model }
            }
            patientItem {
                id(2); name("Mia"); breedName("Siamese"); ownerName("João")
                clickListener { model, _, _, _ -> clicked += model }
            }
            vetItem {
                id(3); name("Dr. Lima"); email("lima@vet.example"); phone("5551234"); crmv("RS-123")
                clickListener { model, _, _, _ -> clicked += model }
            }
            establishmentItem {
                id(4); name("Clínica Sul"); address("Rua A, 1"); phone("5554321"); cnpj("12.345.678/0001-90")
                clickListener { model, _, _, _ -> clicked += model }
            }
        }
        // Runs the main looper so work posted by the model build is done before layout.
        shadowOf(Looper.getMainLooper()).idle()
        // Rows are created only by measure and layout; 1080 by 1920 px is room for all four.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 1080, 1920)

        val rows = (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }
        // Empty TextViews are dropped before comparing, so only the fields the models set are
        // compared, row by row in model order.
        assertEquals(listOf(
            listOf("N-7", "01/02/2024", "Rex", "Ana", "Beagle"),
            listOf("Mia", "Siamese", "João"),
            listOf("Dr. Lima", "lima@vet.example", "5551234", "RS-123"),
            listOf("Clínica Sul", "Rua A, 1", "5554321", "12.345.678/0001-90"),
        ), rows.map { texts(it).filter(String::isNotEmpty) })

        // Clicking in reverse order and getting ids 4 to 1 shows each listener received the model
        // of the row it was clicked on, not one shared value.
        rows.reversed().forEach { it.performClick() }
        assertEquals(listOf(4L, 3L, 2L, 1L), clicked.map { it.id() })
    }
}
