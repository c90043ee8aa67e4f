/*
 * Holds a veterinarian's name, contact fields and signature URL as a mutable record; id, deleted
 * flag and last-modified time come from Synchronizable and default to null, false and zero.
 */
package vet.inpulse.coremonitor.model

import java.util.UUID

data class Veterinarian(
    var name: String,
    var crmv: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var signatureUrl: String? = null,

    override var id: UUID?  = null,
    override var deleted: Boolean = false,
    override var lastModified: Long = 0L
) : Synchronizable() {
    override fun type(): SynchronizableType = SynchronizableType.VETERINARIAN
}
