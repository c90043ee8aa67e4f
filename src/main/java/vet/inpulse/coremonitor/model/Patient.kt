/*
 * Holds a patient's editable profile as a Synchronizable that carries an id, a deleted flag and
 * lastModified; every field except name is nullable or has a default.
 */
package vet.inpulse.coremonitor.model

import java.util.UUID

data class Patient (
    var name: String,
    var ownerName: String? = null,
    var gender: Gender = Gender.UNKNOWN,
    var speciesId: Int? = null,
    var breedId: Int? = null,
    var birthDate: Long? = null,
    var weight: Float? = null,
    override var id: UUID? = null,
    override var deleted: Boolean = false,
    override var lastModified: Long = 0L
) : Synchronizable() {

    override fun type() = SynchronizableType.PATIENT
}
