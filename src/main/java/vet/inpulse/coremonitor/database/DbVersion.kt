/*
 * One row per version type; the adapter converts the type to and from the stored text.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter
import vet.inpulse.coremonitor.model.DbVersionType

/**
 * Version of one catalogue (or of the schema itself), keyed by its type stored as text.
 */
public data class DbVersion(
  public val versionType: DbVersionType,
  public val version: Int,
) {
  override fun toString(): String = """
  |DbVersion [
  |  versionType: $versionType
  |  version: $version
  |]
  """.trimMargin()

  /**
   * Passed to DatabaseMonitor's invoke; its column adapter decides the text each DbVersionType is
   * stored as.
   */
  public class Adapter(
    public val versionTypeAdapter: ColumnAdapter<DbVersionType, String>,
  )
}
