/*
 * Builds a PatientEntityItem from the ten values that ListAllNonDeletedPatientsCursorMapper reads
 * per row, passing each unchanged to the constructor in the same order; patient id and name are
 * the only non-null ones.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID


import vet.inpulse.coremonitor.database.PatientEntityItem

internal object PatientEntityMapper : Function10<UUID, String, String?, UUID?, Int?, Int?, String?, String?, String?, String?, PatientEntityItem> {
  override fun invoke(
    patientId: UUID,
    patientName: String,
    firstName: String?,
    orgId: UUID?,
    age: Int?,
    weight: Int?,
    species: String?,
    breed: String?,
    notes: String?,
    chipNumber: String?
  ): PatientEntityItem = PatientEntityItem(
    patientId,
    patientName,
    firstName,
    orgId,
    age,
    weight,
    species,
    breed,
    notes,
    chipNumber
  )
}
