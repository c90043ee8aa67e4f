/*
 * Holds one species row, an integer id with its pt, en and es names, none nullable.
 */
package vet.inpulse.coremonitor.database

public data class SpeciesEntity(
  public val id: Int,
  public val pt: String,
  public val en: String,
  public val es: String,
) {
  override fun toString(): String = """
  |SpeciesEntity [
  |  id: $id
  |  pt: $pt
  |  en: $en
  |  es: $es
  |]
  """.trimMargin()
}
