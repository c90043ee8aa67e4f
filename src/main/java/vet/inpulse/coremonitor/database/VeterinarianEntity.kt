/*
 * Holds one veterinarian row as an immutable value with a field-per-line toString, plus an Adapter
 * bundle with the UUID-to-String column adapters that the id and orgId columns use.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter
import java.util.UUID

public data class VeterinarianEntity(
  public val id: UUID,
  public val name: String,
  public val crmv: String?,
  public val email: String?,
  public val phone: String?,
  public val orgId: UUID?,
  public val lastModified: Long,
  public val deleted: Boolean,
  public val signatureUrl: String?
) {
  public override fun toString(): String = """
  |VeterinarianEntity [
  |  id: $id
  |  name: $name
  |  crmv: $crmv
  |  email: $email
  |  phone: $phone
  |  orgId: $orgId
  |  lastModified: $lastModified
  |  deleted: $deleted
  |  signatureUrl: $signatureUrl
  |]
  """.trimMargin()

  /**
   * Both adapters store a UUID as TEXT. DatabaseMonitorImpl receives one Adapter instance through
   * newInstance.
   */
  public class Adapter(
    public val idAdapter: ColumnAdapter<UUID, String>,
    public val orgIdAdapter: ColumnAdapter<UUID, String>
  )
}
