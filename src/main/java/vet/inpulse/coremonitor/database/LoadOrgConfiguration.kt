/*
 * Wraps a single nullable String value_; a null value prints as "null" in toString.
 */
package vet.inpulse.coremonitor.database

data class LoadOrgConfiguration (
  val value_: String?
) {
  override fun toString(): String = """
  |LoadOrgConfiguration [
  |  value_: $value_
  |]
  """.trimMargin()
}
