/*
 * Holds one stored drug infusion row as an immutable value with a multi-line toString. It also
 * groups the column adapters that turn its UUID and unit fields into String and Long column
 * values.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter

import java.util.UUID

import vet.inpulse.coremonitor.model.DrugDosageUnit
import vet.inpulse.coremonitor.model.InfusionTimeUnit
import vet.inpulse.coremonitor.model.LegacyDrugConcentrationUnit

public data class DrugInfusionEntity(
  public val id: UUID,
  public val recordId: UUID,
  public val amount: Float,
  public val constituentUnit: LegacyDrugConcentrationUnit?,
  public val continuous: Boolean,
  public val diluentUnit: LegacyDrugConcentrationUnit?,
  public val drugId: Int,
  public val finalTime: Long?,
  public val initialTime: Long,
  public val timeUnit: InfusionTimeUnit?,
  public val dosageUnit: DrugDosageUnit?,
) {
  /**
   * Each template line begins at a '|' margin, and trimMargin strips that margin, so the output
   * shows one field per line. Null units or a null finalTime print as "null".
   */
  override fun toString(): String =
      """
  |DrugInfusionEntity [
  |  id: $id
  |  recordId: $recordId
  |  amount: $amount
  |  constituentUnit: $constituentUnit
  |  continuous: $continuous
  |  diluentUnit: $diluentUnit
  |  drugId: $drugId
  |  finalTime: $finalTime
  |  initialTime: $initialTime
  |  timeUnit: $timeUnit
  |  dosageUnit: $dosageUnit
  |]
  """.trimMargin()

  /**
   * The constituent and diluent units share one enum type but get separate adapters. Units map to
   * Long, except dosageUnit, which maps to String.
   */
  public class Adapter(
    public val idAdapter: ColumnAdapter<UUID, String>,
    public val recordIdAdapter: ColumnAdapter<UUID, String>,
    public val constituentUnitAdapter: ColumnAdapter<LegacyDrugConcentrationUnit, Long>,
    public val diluentUnitAdapter: ColumnAdapter<LegacyDrugConcentrationUnit, Long>,
    public val timeUnitAdapter: ColumnAdapter<InfusionTimeUnit, Long>,
    public val dosageUnitAdapter: ColumnAdapter<DrugDosageUnit, String>,
  )
}
