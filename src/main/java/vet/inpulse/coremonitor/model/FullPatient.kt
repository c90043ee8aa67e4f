/*
 * Groups a patient with its optional species and breed.
 */
package vet.inpulse.coremonitor.model

data class FullPatient(
    val patient: Patient,
    val species: Species? = null,
    val breed: Breed? = null,
)
