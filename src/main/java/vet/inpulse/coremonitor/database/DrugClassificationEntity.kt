/*
 * Any language's name can be null, so callers need a fallback when the wanted language is missing.
 */
package vet.inpulse.coremonitor.database

/**
 * Drug classification row of the static catalogue, named per language.
 */
public data class DrugClassificationEntity(
  public val id: Int,
  public val pt: String?,
  public val en: String?,
  public val es: String?,
) {
  override fun toString(): String = """
  |DrugClassificationEntity [
  |  id: $id
  |  pt: $pt
  |  en: $en
  |  es: $es
  |]
  """.trimMargin()
}
