/*
 * Holds one SpO2 sample as record id, timestamp and float value, with a multi-line toString.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter

import java.util.UUID

public data class Spo2Entity(
  public val recordId: UUID,
  public val timestamp: Long,
  public val value_: Float,
) {
  override fun toString(): String = """
  |Spo2Entity [
  |  recordId: $recordId
  |  timestamp: $timestamp
  |  value_: $value_
  |]
  """.trimMargin()

  /**
   * Carries the adapter that turns the UUID record id into a String column and back.
   */
  public class Adapter(
    public val recordIdAdapter: ColumnAdapter<UUID, String>,
  )
}
