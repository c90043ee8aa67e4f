/*
 * Read back with drugIds already decoded into a list by the adapter given to DatabaseMonitor.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter

/**
 * Named combination of drugs; the drug ids are packed into one text column by the adapter.
 */
public data class DrugCombinationEntity(
  public val id: Int,
  public val drugIds: List<Int>,
  public val name: String?,
) {
  override fun toString(): String = """
  |DrugCombinationEntity [
  |  id: $id
  |  drugIds: $drugIds
  |  name: $name
  |]
  """.trimMargin()

  /**
   * The ColumnAdapter decides the text format of the id list; changing it affects how rows already
   * stored are read.
   */
  public class Adapter(
    public val drugIdsAdapter: ColumnAdapter<List<Int>, String>,
  )
}
