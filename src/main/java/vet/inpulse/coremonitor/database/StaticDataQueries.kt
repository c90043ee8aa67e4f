/*
 * Declares the reads and writes for reference data: database versions per type, species, breeds,
 * drug classifications, drugs and drug combinations. Most tables follow one pattern: an exists
 * check by id, a load that yields the entity class, an overload taking a mapper that builds any
 * type from the same columns, an update keyed by id, and an insert taking a whole entity. Because
 * the interface extends Transacter, callers can wrap several of these calls in one transaction,
 * such as an exists check followed by the matching update or insert.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

import vet.inpulse.coremonitor.model.DbVersionType
import vet.inpulse.coremonitor.model.DrugDosageUnit

public interface StaticDataQueries : Transacter {
  /**
   * Each exists check returns a Query of Long rather than Boolean, so callers must test the number
   * themselves.
   */
  public fun speciesExists(id: Int): Query<Long>

  public fun breedExists(id: Int): Query<Long>

  public fun drugExists(id: Int): Query<Long>

  public fun loadAllDbVersions(): Query<DbVersion>

  /**
   * The mapper receives the row's columns in the order listed and may return any non-null type T,
   * while the overload above yields DbVersion rows.
   */
  public fun <T : Any> loadAllDbVersions(mapper: (type: DbVersionType, version: Int) -> T): Query<T>

  public fun loadDbVersion(versionType: DbVersionType): Query<Int>

  /**
   * The version comes before its type here but after it in insertDbVersion; the two types differ,
   * so swapping them fails to compile.
   */
  public fun updateDbVersion(
    version: Int,
    versionType: DbVersionType,
  )

  public fun insertDbVersion(
    versionType: DbVersionType,
    version: Int,
  )

  public fun loadAllSpecies(): Query<SpeciesEntity>

  public fun <T : Any> loadAllSpecies(mapper: (
    id: Int,
    pt: String,
    en: String,
    es: String,
  ) -> T): Query<T>

  public fun loadSpecies(id: Int): Query<SpeciesEntity>

  public fun <T : Any> loadSpecies(id: Int, mapper: (
    id: Int,
    pt: String,
    en: String,
    es: String,
  ) -> T): Query<T>

  /**
   * In each update keyed by id the id comes last, after the new column values, while each insert
   * takes the whole entity.
   */
  public fun updateSpecies(
    pt: String,
    en: String,
    es: String,
    id: Int,
  )

  public fun insertSpecies(species: SpeciesEntity)

  public fun loadAllBreedsFromSpecies(speciesId: Int): Query<BreedEntity>

  public fun <T : Any> loadAllBreedsFromSpecies(speciesId: Int, mapper: (
    id: Int,
    speciesId: Int,
    pt: String,
    en: String,
    es: String,
    variants: String,
    active: Boolean,
  ) -> T): Query<T>

  public fun loadAllBreeds(): Query<BreedEntity>

  public fun <T : Any> loadAllBreeds(mapper: (
    id: Int,
    speciesId: Int,
    pt: String,
    en: String,
    es: String,
    variants: String,
    active: Boolean,
  ) -> T): Query<T>

  public fun updateBreed(
    speciesId: Int,
    pt: String,
    en: String,
    es: String,
    rawVariants: String,
    active: Boolean,
    id: Int,
  )

  public fun insertBreed(breed: BreedEntity)

  public fun loadBreed(id: Int): Query<BreedEntity>

  public fun <T : Any> loadBreed(id: Int, mapper: (
    id: Int,
    speciesId: Int,
    pt: String,
    en: String,
    es: String,
    variants: String,
    active: Boolean,
  ) -> T): Query<T>

  public fun loadAllDrugClassifications(): Query<DrugClassificationEntity>

  /**
   * Unlike species, classification names are nullable in every language.
   */
  public fun <T : Any> loadAllDrugClassifications(mapper: (
    id: Int,
    pt: String?,
    en: String?,
    es: String?,
  ) -> T): Query<T>

  public fun drugClassificationExists(id: Int): Query<Long>

  public fun updateDrugClassification(
    pt: String?,
    en: String?,
    es: String?,
    id: Int,
  )

  public fun insertDrugClassification(drugClassification: DrugClassificationEntity)

  public fun loadAllDrugs(): Query<DrugEntity>

  public fun <T : Any> loadAllDrugs(mapper: (
    id: Int,
    pt: String?,
    ptVariants: String?,
    en: String?,
    enVariants: String?,
    es: String?,
    esVariants: String?,
    active: Boolean,
    classification: List<Int>,
    suggestedDosageUnit: DrugDosageUnit,
  ) -> T): Query<T>

  public fun loadAllDrugCombinations(): Query<DrugCombinationEntity>

  public fun <T : Any> loadAllDrugCombinations(mapper: (
    id: Int,
    drugIds: List<Int>,
    name: String?,
  ) -> T): Query<T>

  public fun drugCombinationExists(id: Int): Query<Long>

  public fun updateDrugCombination(
    drugIds: List<Int>,
    name: String?,
    id: Int,
  )

  public fun insertDrugCombination(drugCombination: DrugCombinationEntity)

  /**
   * Every name and variant parameter is nullable, so a drug may have no name or variants in any
   * language.
   */
  public fun updateDrug(
    pt: String?,
    variantsPt: String?,
    en: String?,
    variantsEn: String?,
    es: String?,
    variantsEs: String?,
    active: Boolean,
    classification: List<Int>,
    suggestedDosageUnit: DrugDosageUnit,
    id: Int,
  )

  public fun insertDrug(drug: DrugEntity)
}
