/*
 * Turns ten already-decoded establishment column values into an EstablishmentEntity by passing
 * each one, in order, straight to its constructor, and keeps no state of its own.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.EstablishmentEntity

/** @see vet.inpulse.coremonitor.database.database.SynchronizableQueriesImpl.loadEstablishments */
internal object EstablishmentEntityMapper : Function10<
    UUID, // id_
    String, // name
    String?, // animals
    String?, // address
    String?, // city
    String?, // cellPhone
    UUID?, // organizationId
    Long, // lastModified
    Boolean, // isSynchronized
    String?, // remoteModel
    EstablishmentEntity> {
  /**
   * Nothing is converted or checked here: nulls in the nullable columns pass through unchanged,
   * and the argument order must match the EstablishmentEntity constructor exactly, since several
   * neighbouring parameters share the type String? and a swap would still compile.
   */
  override fun invoke(
      id_: UUID,
      name: String,
      animals: String?,
      address: String?,
      city: String?,
      cellPhone: String?,
      organizationId: UUID?,
      lastModified: Long,
      isSynchronized: Boolean,
      remoteModel: String?,
  ): EstablishmentEntity =
      EstablishmentEntity(
          id_,
          name,
          animals,
          address,
          city,
          cellPhone,
          organizationId,
          lastModified,
          isSynchronized,
          remoteModel,
      )
}
