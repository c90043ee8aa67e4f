/*
 * Bundles an NIBP record and its related entities with its results, which default to an empty
 * list, and an optional successful calculator output, which defaults to null.
 */
package vet.inpulse.coremonitor.repository

import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.model.NibpResultElement

data class FullNibpRecord(
    val recordWithEntities: NibpRecordWithFullRelationalEntities,
    val nibpResults: List<NibpResultElement> = listOf(),
    val nibpMeasurement: NibpCalculatorOutput.Success? = null
)
