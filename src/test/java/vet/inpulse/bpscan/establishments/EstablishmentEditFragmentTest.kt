package vet.inpulse.bpscan.establishments

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.SignedInScreenTest

class EstablishmentEditFragmentTest : SignedInScreenTest() {

    @Test
    fun anEstablishmentIsCreatedWithANameThenEditedAndDeleted() {
        selectTab(R.id.establishment_graph)
        view<FloatingActionButton>(R.id.fab).performClick()
        idle()
        setText(R.id.name, "  ")
        menuAction(R.id.save)
        assertEquals(activity.getString(R.string.name_must_not_be_empty), view<TextInputLayout>(R.id.name_layout).error)
        setText(R.id.name, "Clínica Sul")
        setText(R.id.address, "Rua A, 10")
        setText(R.id.phone, "1133334444")
        menuAction(R.id.save)
        waitForRows("Clínica Sul")
        assertEquals(listOf("Clínica Sul", "Rua A, 10", "1133334444", activity.getString(R.string.no_cnpj)), rows().single())

        rename("Clínica Sul", "Clínica Sul Centro")
        delete("Clínica Sul Centro")
    }
}
