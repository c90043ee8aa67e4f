/*
 * Builds a one-line, comma-separated patient summary: the name, then sex letter, species, breed,
 * age and weight. Each part is added only when present, using localized text from the strings
 * repository.
 */
package vet.inpulse.coremonitor.report

import vet.inpulse.coremonitor.model.FullPatient
import vet.inpulse.coremonitor.model.Gender
import vet.inpulse.coremonitor.repository.StringsRepository

fun FullPatient.toReportString(
    r: StringsRepository,
    referenceDateToDisplayAge: Long = System.currentTimeMillis()
): String {
    val sb = StringBuilder()

    sb.append(patient.name)

    when (patient.gender) {
        Gender.MALE -> sb.append(", M")
        Gender.FEMALE -> sb.append(", F")
        else -> {}
    }

    if (species != null) {
        sb.append(", ")
        sb.append(r.getSpecies(species))
    }

    if (breed != null) {
        sb.append(", ")
        sb.append(r.getBreed(breed))
    }

    // Age is measured against referenceDateToDisplayAge, so passing a fixed date gives the same
    // text on every call.
    patient.birthDate?.toLong()?.let {
        sb.append(", ")
        sb.append(r.getAge(
            birthdate = it,
            refDate = referenceDateToDisplayAge
        ))
    }

    patient.weight?.let {
        // A weight of zero or less is left out entirely.
        if (it > 0) {
            sb.append(", ")
            sb.append(r.getWeight(it))
        }
    }

    return sb.toString()
}
