/*
 * Drives the establishment edit screen through the SignedInScreenTest helpers: it opens the add
 * form from the establishment tab, checks that a blank name is refused, saves, reads back the
 * single list row, and then renames and deletes the establishment.
 */
package vet.inpulse.bpscan.establishments

import org.junit.Assert.assertEquals
import org.junit.Test
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.SignedInScreenTest

class EstablishmentEditFragmentTest : SignedInScreenTest() {

    @Test
    fun anEstablishmentIsCreatedWithANameThenEditedAndDeleted() {
        addFromTab(R.id.establishment_graph)
        // Passing only spaces covers a name that is blank rather than empty.
        assertNameRequired("  ")
        setText(R.id.name, "Clínica Sul")
        setText(R.id.address, "Rua A, 10")
        setText(R.id.phone, "1133334444")
        menuAction(R.id.save)
        waitForRows("Clínica Sul")
        // No CNPJ is entered, so the row's fourth text is the no_cnpj string.
        assertEquals(listOf("Clínica Sul", "Rua A, 10", "1133334444", activity.getString(R.string.no_cnpj)), rows().single())

        rename("Clínica Sul", "Clínica Sul Centro")
        delete("Clínica Sul Centro")
    }
}
