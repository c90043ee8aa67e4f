/*
 * Holds one stored establishment row as an immutable value with a multi-line toString, plus
 * adapters mapping its UUID fields to String columns.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter

import java.util.UUID

public data class EstablishmentEntity(
  public val id: UUID,
  public val name: String,
  public val address: String?,
  public val cnpj: String?,
  public val legalName: String?,
  public val phone: String?,
  public val orgId: UUID?,
  public val lastModified: Long,
  public val deleted: Boolean,
  public val logoUrl: String?,
) {
  override fun toString(): String =
      """
  |EstablishmentEntity [
  |  id: $id
  |  name: $name
  |  address: $address
  |  cnpj: $cnpj
  |  legalName: $legalName
  |  phone: $phone
  |  orgId: $orgId
  |  lastModified: $lastModified
  |  deleted: $deleted
  |  logoUrl: $logoUrl
  |]
  """.trimMargin()

  /**
   * Only id and orgId get adapters, since the other fields already have plain Kotlin types.
   */
  public class Adapter(
    public val idAdapter: ColumnAdapter<UUID, String>,
    public val orgIdAdapter: ColumnAdapter<UUID, String>,
  )
}
