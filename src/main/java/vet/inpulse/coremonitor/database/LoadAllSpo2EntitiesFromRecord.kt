/*
 * Holds one timestamp with its Float value_; toString lists both fields on separate lines.
 */
package vet.inpulse.coremonitor.database

data class LoadAllSpo2EntitiesFromRecord (
  val timestamp: Long,
  val value_: Float
) {
  override fun toString(): String = """
  |LoadAllSpo2EntitiesFromRecord [
  |  timestamp: $timestamp
  |  value_: $value_
  |]
  """.trimMargin()
}
