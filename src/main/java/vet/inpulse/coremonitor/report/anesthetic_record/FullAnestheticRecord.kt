/*
 * Combines an anesthetic record and its optional patient, staff and establishment details with
 * lists of monitor samples, events and drug infusions, and finds the time span those lists cover.
 * The lists are vars with empty defaults, so they can be set after construction. Both time methods
 * read the lists at call time and take each list's first entry as its earliest and its last entry
 * as its latest.
 */
package vet.inpulse.coremonitor.report.anesthetic_record

import vet.inpulse.coremonitor.model.AnestheticRecord
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.model.DrugInfusionElement
import vet.inpulse.coremonitor.model.Establishment
import vet.inpulse.coremonitor.model.MonitorEventElement
import vet.inpulse.coremonitor.model.NibpResultElement
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.model.Veterinarian
import vet.inpulse.coremonitor.streams.Spo2Sample
import vet.inpulse.coremonitor.streams.TempSample

data class FullAnestheticRecord(
    val record: AnestheticRecord,
    val patient: Patient?,
    val patientSpecies: Species?,
    val patientBreed: Breed?,
    val auxiliary1: Veterinarian?,
    val auxiliary2: Veterinarian?,
    val establishment: Establishment?,
    val responsible: Veterinarian?,
    val surgeon: Veterinarian?,
    var ecgPulseList: List<Long> = listOf(),
    var ppgPulseList: List<Long> = listOf(),
    var spo2List: List<Spo2Sample> = listOf(),
    var nibpList: List<NibpResultElement> = listOf(),
    var tempList: List<TempSample> = listOf(),
    var eventList: List<MonitorEventElement> = listOf(),
    var drugInfusionList: List<DrugInfusionElement> = listOf(),
) {
    /**
     * Pulse lists hold raw times and the other lists give a timestamp. Empty lists add nothing, so
     * all-empty data returns null. For example, ECG starting at 1000 and SpO2 at 800 gives 800.
     */
    fun getFirstRecordDataTime(): Long? {
        val allTimes = mutableListOf<Long>()

        ecgPulseList.firstOrNull()?.let { allTimes.add(it) }
        ppgPulseList.firstOrNull()?.let { allTimes.add(it) }
        spo2List.firstOrNull()?.timestamp?.let { allTimes.add(it) }
        nibpList.firstOrNull()?.timestamp?.let { allTimes.add(it) }
        tempList.firstOrNull()?.timestamp?.let { allTimes.add(it) }
        eventList.firstOrNull()?.timestamp?.let { allTimes.add(it) }
        drugInfusionList.firstOrNull()?.timestamp?.let { allTimes.add(it) }

        return allTimes.minOrNull()
    }

    fun getLastRecordDataTime(): Long? {
        val allTimes = mutableListOf<Long>()

        ecgPulseList.lastOrNull()?.let { allTimes.add(it) }
        ppgPulseList.lastOrNull()?.let { allTimes.add(it) }
        spo2List.lastOrNull()?.timestamp?.let { allTimes.add(it) }
        nibpList.lastOrNull()?.timestamp?.let { allTimes.add(it) }
        tempList.lastOrNull()?.timestamp?.let { allTimes.add(it) }
        eventList.lastOrNull()?.timestamp?.let { allTimes.add(it) }
        drugInfusionList.lastOrNull()?.timestamp?.let { allTimes.add(it) }
        // Only the last infusion's final time counts, so one ending at 9000 after samples up to
        // 8000 gives 9000. A null final time adds nothing.
        drugInfusionList.lastOrNull()?.finalTime?.let { allTimes.add(it) }

        return allTimes.maxOrNull()
    }
}
