/*
 * Holds one row as read from the database; toString lists every column on its own line.
 */
package vet.inpulse.coremonitor.database

/**
 * Breed row of the static catalogue: names per language, the raw search variants, and whether the
 * breed is still offered.
 */
public data class BreedEntity(
  public val id: Int,
  public val speciesId: Int,
  public val pt: String,
  public val en: String,
  public val es: String,
  public val rawVariants: String,
  public val active: Boolean,
) {
  /**
   * trimMargin strips everything up to and including the | on each line, leaving an indented
   * block.
   */
  override fun toString(): String = """
  |BreedEntity [
  |  id: $id
  |  speciesId: $speciesId
  |  pt: $pt
  |  en: $en
  |  es: $es
  |  rawVariants: $rawVariants
  |  active: $active
  |]
  """.trimMargin()
}
