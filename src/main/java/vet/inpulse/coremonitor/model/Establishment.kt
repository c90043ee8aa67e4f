/*
 * Editable establishment details that take part in synchronization, carrying an id, deleted flag
 * and lastModified time, and reporting the ESTABLISHMENT type.
 */
package vet.inpulse.coremonitor.model

import java.util.UUID

data class Establishment(
    var name: String,
    var address: String? = null,
    var cnpj: String? = null,
    var legalName: String? = null,
    var phone: String? = null,
    var logoUrl: String? = null,
    override var id: UUID? = null,
    override var deleted: Boolean = false,
    override var lastModified: Long = 0,
) : Synchronizable() {
    override fun type() = SynchronizableType.ESTABLISHMENT
}
