/*
 * Wraps a timestamp and a Float value, unchanged and in that order, into one
 * LoadAllSpo2EntitiesFromRecord result.
 */
package vet.inpulse.coremonitor.database.database

import vet.inpulse.coremonitor.database.LoadAllSpo2EntitiesFromRecord

internal object Spo2EntityMapper : Function2<Long, Float, LoadAllSpo2EntitiesFromRecord> {
  override fun invoke(timestamp: Long, value: Float): LoadAllSpo2EntitiesFromRecord =
      LoadAllSpo2EntitiesFromRecord(
    timestamp,
    value
  )
}
