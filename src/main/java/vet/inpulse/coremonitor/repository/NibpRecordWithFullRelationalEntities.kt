/*
 * Holds an NIBP record with its optional patient, clinic and responsible veterinarian, each null
 * unless supplied. toFullRecord extends this into a FullNibpRecord by adding results and a
 * measurement.
 */
package vet.inpulse.coremonitor.repository

import vet.inpulse.coremonitor.model.Establishment
import vet.inpulse.coremonitor.model.FullPatient
import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.model.NibpRecord
import vet.inpulse.coremonitor.model.NibpResultElement
import vet.inpulse.coremonitor.model.Veterinarian

data class NibpRecordWithFullRelationalEntities(

    val record: NibpRecord,
    val patient: FullPatient? = null,
    val clinic: Establishment? = null,
    val responsible: Veterinarian? = null

) {

    /**
     * Wraps this instance unchanged as recordWithEntities. With no arguments the result has an
     * empty result list and a null measurement, which matches FullNibpRecord's own defaults.
     */
    fun toFullRecord(results: List<NibpResultElement> = emptyList(), measurement: NibpCalculatorOutput.Success? = null): FullNibpRecord {
        return FullNibpRecord(
            recordWithEntities = this,
            nibpResults = results,
            nibpMeasurement = measurement
        )
    }
}
