/*
 * Reads and writes the reference tables for species, breeds, drugs, drug classifications, drug
 * combinations and database versions through a SqlDriver, and maps cursor rows into entity
 * objects. Each read returns a Query that holds its mapper and joins one of the per-statement
 * listener lists below once it is observed. Each insert or update runs its statement directly and
 * then calls notifyQueries with every list whose results the write can change, so observed queries
 * re-execute. List, dosage-unit and version-type columns pass through adapters held on database,
 * and the same adapter encodes on write and decodes on read.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import vet.inpulse.coremonitor.database.BreedEntity
import vet.inpulse.coremonitor.database.DbVersion
import vet.inpulse.coremonitor.database.DrugClassificationEntity
import vet.inpulse.coremonitor.database.DrugCombinationEntity
import vet.inpulse.coremonitor.database.DrugEntity
import vet.inpulse.coremonitor.database.SpeciesEntity
import vet.inpulse.coremonitor.database.StaticDataQueries
import vet.inpulse.coremonitor.model.DbVersionType
import vet.inpulse.coremonitor.model.DrugDosageUnit

/**
 * Builds on TransacterImpl, which supplies notifyQueries and transactions. database gives access
 * to the sibling query object and the column adapters, and driver runs every statement.
 */
internal class StaticDataQueriesImpl(
  internal val database: DatabaseMonitorImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), StaticDataQueries {
  /**
   * Each list collects the live Query objects for one select statement. A Query adds itself to its
   * list when it gains its first listener, and notifyQueries walks these lists after a write. The
   * copy-on-write list lets that walk go on while queries are being added or removed.
   */
  internal val loadAllSpecies: MutableList<Query<*>> = copyOnWriteList()

  internal val loadSpecies: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Shares invalidation with loadSpecies and loadAllSpecies, because every species insert or
   * update notifies all three lists.
   */
  internal val speciesExists: MutableList<Query<*>> = copyOnWriteList()

  internal val loadAllBreeds: MutableList<Query<*>> = copyOnWriteList()

  internal val loadAllBreedsFromSpecies: MutableList<Query<*>> = copyOnWriteList()

  internal val loadBreed: MutableList<Query<*>> = copyOnWriteList()

  internal val breedExists: MutableList<Query<*>> = copyOnWriteList()

  internal val loadAllDrugs: MutableList<Query<*>> = copyOnWriteList()

  internal val drugExists: MutableList<Query<*>> = copyOnWriteList()

  internal val loadAllDrugClassifications: MutableList<Query<*>> = copyOnWriteList()

  internal val drugClassificationExists: MutableList<Query<*>> = copyOnWriteList()

  internal val loadAllDrugCombinations: MutableList<Query<*>> = copyOnWriteList()

  internal val drugCombinationExists: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Both insertDbVersion and updateDbVersion notify this list and loadAllDbVersions.
   */
  internal val loadDbVersion: MutableList<Query<*>> = copyOnWriteList()

  internal val loadAllDbVersions: MutableList<Query<*>> = copyOnWriteList()

  /**
   * The query runs SELECT * and reads columns by position, so the mapper arguments follow the
   * table's column order: id, pt, en, es. The !! asserts make a NULL in any column throw during
   * mapping. The id column is read as a Long and narrowed with toInt, which keeps only its low 32
   * bits.
   */
  override fun <T : Any> loadAllSpecies(mapper: (
    id: Int,
    pt: String,
    en: String,
    es: String,
  ) -> T): Query<T> = Query(532087120, loadAllSpecies, driver, "StaticData.sq",
      "loadAllSpecies", "SELECT * FROM SpeciesEntity",
      { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  })

  /**
   * Hands the four mapped columns straight to the SpeciesEntity constructor. Other row types can
   * be produced by calling the generic overload with a different mapper.
   */
  override fun loadAllSpecies(): Query<SpeciesEntity> = loadAllSpecies { id, pt, en, es ->
    SpeciesEntity(
      id,
      pt,
      en,
      es
    )
  }

  /**
   * The SQL lives in LoadSpeciesQuery, so the bound id is applied again each time the query
   * re-executes after a notification. A missing id yields an empty cursor, not an error.
   */
  override fun <T : Any> loadSpecies(id: Int, mapper: (
    id: Int,
    pt: String,
    en: String,
    es: String,
  ) -> T): Query<T> = LoadSpeciesQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  override fun loadSpecies(id: Int): Query<SpeciesEntity> = loadSpecies(id) { id_, pt, en, es ->
    SpeciesEntity(
      id_,
      pt,
      en,
      es
    )
  }

  /**
   * The statement selects the constant 1, so a present row maps to 1L. An absent id gives no rows,
   * which callers see as an empty result, for example null from executeAsOneOrNull.
   */
  override fun speciesExists(id: Int): Query<Long> = SpeciesExistsQuery(id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * The INSERT names no columns, so all four values are bound by position in table order.
   * Afterwards, the three species lists are notified under the same identifier used for the
   * statement.
   */
  override fun insertSpecies(entity: SpeciesEntity) {
    driver.execute(-992883980, """INSERT INTO SpeciesEntity VALUES (?, ?, ?, ?)""", 4) {
          bindLong(1, entity.id.toLong())
          bindString(2, entity.pt)
          bindString(3, entity.en)
          bindString(4, entity.es)
        }
    notifyQueries(-992883980) {
      database.staticDataQueries.loadSpecies + database.staticDataQueries.loadAllSpecies +
          database.staticDataQueries.speciesExists
    }
  }

  /**
   * Parameters arrive in placeholder order with id last, matching the WHERE binding at index 4. An
   * id with no row updates nothing, but the notification still fires.
   */
  override fun updateSpecies(
    pt: String,
    en: String,
    es: String,
    id: Int,
  ) {
    driver.execute(-1977326876, """UPDATE SpeciesEntity SET pt=?, en=?, es=? WHERE id=?""", 4) {
          bindString(1, pt)
          bindString(2, en)
          bindString(3, es)
          bindLong(4, id.toLong())
        }
    notifyQueries(-1977326876) {
      database.staticDataQueries.loadSpecies + database.staticDataQueries.loadAllSpecies +
          database.staticDataQueries.speciesExists
    }
  }

  /**
   * Column 6 holds an integer flag, and only the value 1 maps to true. For example, 0 or 2 both
   * read as false. Column 5, rawVariants, is passed through as the raw string without parsing.
   */
  override fun <T : Any> loadAllBreeds(mapper: (
    id: Int,
    speciesId: Int,
    pt: String,
    en: String,
    es: String,
    rawVariants: String,
    active: Boolean,
  ) -> T): Query<T> = Query(1749074667, loadAllBreeds, driver, "StaticData.sq", "loadAllBreeds",
      "SELECT * FROM BreedEntity", { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getLong(1)!!.toInt(),
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!! == 1L
    )
  })

  override fun loadAllBreeds(): Query<BreedEntity> = loadAllBreeds { id, speciesId, pt, en, es,
      rawVariants, active ->
    BreedEntity(
      id,
      speciesId,
      pt,
      en,
      es,
      rawVariants,
      active
    )
  }

  /**
   * Filters on speciesId in LoadAllBreedsFromSpeciesQuery and maps the same seven columns as
   * loadAllBreeds.
   */
  override fun <T : Any> loadAllBreedsFromSpecies(speciesId: Int, mapper: (
    id: Int,
    speciesId: Int,
    pt: String,
    en: String,
    es: String,
    rawVariants: String,
    active: Boolean,
  ) -> T): Query<T> = LoadAllBreedsFromSpeciesQuery(speciesId) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getLong(1)!!.toInt(),
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!! == 1L
    )
  }

  /**
   * speciesId_ is the row's own column value, and it equals the argument on every returned row.
   */
  override fun loadAllBreedsFromSpecies(speciesId: Int): Query<BreedEntity> =
      loadAllBreedsFromSpecies(speciesId) { id, speciesId_, pt, en, es, rawVariants, active ->
    BreedEntity(
      id,
      speciesId_,
      pt,
      en,
      es,
      rawVariants,
      active
    )
  }

  /**
   * An unknown id gives an empty result. A known id selects rows by primary id through
   * LoadBreedQuery.
   */
  override fun <T : Any> loadBreed(id: Int, mapper: (
    id: Int,
    speciesId: Int,
    pt: String,
    en: String,
    es: String,
    rawVariants: String,
    active: Boolean,
  ) -> T): Query<T> = LoadBreedQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getLong(1)!!.toInt(),
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!! == 1L
    )
  }

  override fun loadBreed(id: Int): Query<BreedEntity> = loadBreed(id) { id_, speciesId, pt, en, es,
      rawVariants, active ->
    BreedEntity(
      id_,
      speciesId,
      pt,
      en,
      es,
      rawVariants,
      active
    )
  }

  override fun breedExists(id: Int): Query<Long> = BreedExistsQuery(id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * active is written as 1 or 0, the inverse of the == 1L check in the load mappers, so a round
   * trip preserves the flag. The notification also reaches several synchronizableQueries lists for
   * patients, anesthetic records and Nibp records, so observers of those lists re-run whenever
   * breed data changes.
   */
  override fun insertBreed(entity: BreedEntity) {
    driver.execute(-2018905812, """INSERT INTO BreedEntity VALUES (?, ?, ?, ?, ?, ?, ?)""", 7) {
          bindLong(1, entity.id.toLong())
          bindLong(2, entity.speciesId.toLong())
          bindString(3, entity.pt)
          bindString(4, entity.en)
          bindString(5, entity.es)
          bindString(6, entity.rawVariants)
          bindLong(7, if (entity.active) 1L else 0L)
        }
    notifyQueries(-2018905812) {
      database.staticDataQueries.loadAllBreedsFromSpecies +
          database.synchronizableQueries.listAllNonDeletedAnestheticRecords +
          database.synchronizableQueries.loadPatientItem + database.staticDataQueries.breedExists +
          database.synchronizableQueries.loadAnestheticRecordItem +
          database.synchronizableQueries.listAllNonDeletedNibpRecords +
          database.synchronizableQueries.loadNibpRecordItem +
          database.synchronizableQueries.listAllNonDeletedPatients +
          database.staticDataQueries.loadBreed + database.staticDataQueries.loadAllBreeds
    }
  }

  /**
   * Rewrites every column except id, which is bound last at index 7 for the WHERE clause. It
   * notifies the same lists as insertBreed, so a change to one notify set needs the same change in
   * the other to keep observers consistent.
   */
  override fun updateBreed(
    speciesId: Int,
    pt: String,
    en: String,
    es: String,
    rawVariants: String,
    active: Boolean,
    id: Int,
  ) {
    driver.execute(1805763868,
        """UPDATE BreedEntity SET speciesId=?, pt=?, en=?, es=?, rawVariants=?, active=? WHERE id=?""",
        7) {
          bindLong(1, speciesId.toLong())
          bindString(2, pt)
          bindString(3, en)
          bindString(4, es)
          bindString(5, rawVariants)
          bindLong(6, if (active) 1L else 0L)
          bindLong(7, id.toLong())
        }
    notifyQueries(1805763868) {
      database.staticDataQueries.loadAllBreedsFromSpecies +
          database.synchronizableQueries.listAllNonDeletedAnestheticRecords +
          database.synchronizableQueries.loadPatientItem + database.staticDataQueries.breedExists +
          database.synchronizableQueries.loadAnestheticRecordItem +
          database.synchronizableQueries.listAllNonDeletedNibpRecords +
          database.synchronizableQueries.loadNibpRecordItem +
          database.synchronizableQueries.listAllNonDeletedPatients +
          database.staticDataQueries.loadBreed + database.staticDataQueries.loadAllBreeds
    }
  }

  /**
   * Columns 1 to 6 (names and variants) are read without !! and may be null. id, active,
   * classification and suggestedDosageUnit must be non-null. Columns 8 and 9 are stored as strings
   * and become a List<Int> and a DrugDosageUnit through adapters on database. A failing decode
   * propagates out of the mapper while results are read.
   */
  override fun <T : Any> loadAllDrugs(mapper: (
    id: Int,
    pt: String?,
    variantsPt: String?,
    en: String?,
    variantsEn: String?,
    es: String?,
    variantsEs: String?,
    active: Boolean,
    classification: List<Int>,
    suggestedDosageUnit: DrugDosageUnit,
  ) -> T): Query<T> = Query(335378919, loadAllDrugs, driver, "StaticData.sq", "loadAllDrugs",
      "SELECT * FROM DrugEntity", { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getLong(7)!! == 1L,
      database.drugEntityAdapter.classificationAdapter.decode(cursor.getString(8)!!),
      database.drugEntityAdapter.suggestedDosageUnitAdapter.decode(cursor.getString(9)!!)
    )
  })

  override fun loadAllDrugs(): Query<DrugEntity> = loadAllDrugs { id, pt, variantsPt, en,
      variantsEn, es, variantsEs, active, classification, suggestedDosageUnit ->
    DrugEntity(
      id,
      pt,
      variantsPt,
      en,
      variantsEn,
      es,
      variantsEs,
      active,
      classification,
      suggestedDosageUnit
    )
  }

  /**
   * All three name columns may be null here, unlike species, where each name must be present.
   */
  override fun <T : Any> loadAllDrugClassifications(mapper: (
    id: Int,
    pt: String?,
    en: String?,
    es: String?,
  ) -> T): Query<T> = Query(-923738207, loadAllDrugClassifications, driver, "StaticData.sq",
      "loadAllDrugClassifications", "SELECT * FROM DrugClassificationEntity", { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3)
    )
  })

  override fun loadAllDrugClassifications(): Query<DrugClassificationEntity> =
      loadAllDrugClassifications { id, pt, en, es ->
    DrugClassificationEntity(
      id,
      pt,
      en,
      es
    )
  }

  /**
   * drugIds is stored in one string column and decoded by drugIdsAdapter, while name may be null.
   */
  override fun <T : Any> loadAllDrugCombinations(mapper: (
    id: Int,
    drugIds: List<Int>,
    name: String?,
  ) -> T): Query<T> = Query(1242450352, loadAllDrugCombinations, driver, "StaticData.sq",
      "loadAllDrugCombinations", "SELECT * FROM DrugCombinationEntity", { cursor ->
    mapper(
      cursor.getLong(0)!!.toInt(),
      database.drugCombinationEntityAdapter.drugIdsAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)
    )
  })

  override fun loadAllDrugCombinations(): Query<DrugCombinationEntity> = loadAllDrugCombinations {
      id, drugIds, name ->
    DrugCombinationEntity(
      id,
      drugIds,
      name
    )
  }

  /**
   * Returns only the version number. The mapper reads column 0 because LoadDbVersionQuery selects
   * just the version column. An unknown versionType gives an empty result.
   */
  override fun loadDbVersion(versionType: DbVersionType): Query<Int> = LoadDbVersionQuery(versionType) { cursor ->
    cursor.getLong(0)!!.toInt()
  }

  /**
   * Column 0 holds the encoded versionType, decoded by the same adapter that encodes it for
   * inserts, updates and lookups.
   */
  override fun <T : Any> loadAllDbVersions(mapper: (versionType: DbVersionType, version: Int) -> T): Query<T> = Query(-1456543579, loadAllDbVersions, driver, "StaticData.sq",
      "loadAllDbVersions", "SELECT * FROM DbVersion", { cursor ->
    mapper(
      database.dbVersionAdapter.versionTypeAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1)!!.toInt()
    )
  })

  override fun loadAllDbVersions(): Query<DbVersion> = loadAllDbVersions { versionType, version ->
    DbVersion(
      versionType,
      version
    )
  }

  /**
   * Ten placeholders are bound in table column order, and nullable names bind as SQL NULL.
   * classification and suggestedDosageUnit use the adapters that loadAllDrugs decodes with, so the
   * two directions must stay paired. Only drugExists and loadAllDrugs are notified.
   */
  override fun insertDrug(entity: DrugEntity) {
    driver.execute(1181860072, """INSERT INTO DrugEntity VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""",
        10) {
          bindLong(1, entity.id.toLong())
          bindString(2, entity.pt)
          bindString(3, entity.variantsPt)
          bindString(4, entity.en)
          bindString(5, entity.variantsEn)
          bindString(6, entity.es)
          bindString(7, entity.variantsEs)
          bindLong(8, if (entity.active) 1L else 0L)
          bindString(9, database.drugEntityAdapter.classificationAdapter.encode(entity.classification))
          bindString(10, database.drugEntityAdapter.suggestedDosageUnitAdapter.encode(entity.suggestedDosageUnit))
        }
    notifyQueries(1181860072) {
      database.staticDataQueries.drugExists + database.staticDataQueries.loadAllDrugs
    }
  }

  /**
   * trimMargin strips the leading bars and the surrounding blank lines. The line break falls
   * between two SET assignments, so the statement text stays one valid UPDATE. id is bound last at
   * index 10.
   */
  override fun updateDrug(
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
  ) {
    driver.execute(-80236808,
        """
        |UPDATE DrugEntity SET pt=?, variantsPt=?, en=?, variantsEn=?, es=?, variantsEs=?, active=?, classification=?,
        |suggestedDosageUnit=? WHERE id=?
        """.trimMargin(), 10) {
          bindString(1, pt)
          bindString(2, variantsPt)
          bindString(3, en)
          bindString(4, variantsEn)
          bindString(5, es)
          bindString(6, variantsEs)
          bindLong(7, if (active) 1L else 0L)
          bindString(8, database.drugEntityAdapter.classificationAdapter.encode(classification))
          bindString(9, database.drugEntityAdapter.suggestedDosageUnitAdapter.encode(suggestedDosageUnit))
          bindLong(10, id.toLong())
        }
    notifyQueries(-80236808) {
      database.staticDataQueries.drugExists + database.staticDataQueries.loadAllDrugs
    }
  }

  override fun drugExists(id: Int): Query<Long> = DrugExistsQuery(id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Notifies only the two classification lists, so observers of loadAllDrugs are not re-run by
   * this insert.
   */
  override fun insertDrugClassification(entity: DrugClassificationEntity) {
    driver.execute(-2041902354, """INSERT INTO DrugClassificationEntity VALUES (?, ?, ?, ?)""", 4)
        {
          bindLong(1, entity.id.toLong())
          bindString(2, entity.pt)
          bindString(3, entity.en)
          bindString(4, entity.es)
        }
    notifyQueries(-2041902354) {
      database.staticDataQueries.drugClassificationExists +
          database.staticDataQueries.loadAllDrugClassifications
    }
  }

  /**
   * id is bound at index 4, after the three nullable names, to match the WHERE clause.
   */
  override fun updateDrugClassification(
    pt: String?,
    en: String?,
    es: String?,
    id: Int,
  ) {
    driver.execute(-1731257090, """UPDATE DrugClassificationEntity SET pt=?,en=?,es=? WHERE id=?""", 4)
        {
          bindString(1, pt)
          bindString(2, en)
          bindString(3, es)
          bindLong(4, id.toLong())
        }
    notifyQueries(-1731257090) {
      database.staticDataQueries.drugClassificationExists +
          database.staticDataQueries.loadAllDrugClassifications
    }
  }

  override fun drugClassificationExists(id: Int): Query<Long> = DrugClassificationExistsQuery(id) {
      cursor ->
    cursor.getLong(0)!!
  }

  /**
   * drugIds is encoded into the single string column at index 2, and a null name is bound as SQL
   * NULL.
   */
  override fun insertDrugCombination(entity: DrugCombinationEntity) {
    driver.execute(1789788359, """INSERT INTO DrugCombinationEntity VALUES (?, ?, ?)""", 3) {
          bindLong(1, entity.id.toLong())
          bindString(2, database.drugCombinationEntityAdapter.drugIdsAdapter.encode(entity.drugIds))
          bindString(3, entity.name)
        }
    notifyQueries(1789788359) {
      database.staticDataQueries.drugCombinationExists +
          database.staticDataQueries.loadAllDrugCombinations
    }
  }

  override fun updateDrugCombination(
    drugIds: List<Int>,
    name: String?,
    id: Int,
  ) {
    driver.execute(463579319, """UPDATE DrugCombinationEntity SET drugIds=?, name=? WHERE id=?""", 3) {
          bindString(1, database.drugCombinationEntityAdapter.drugIdsAdapter.encode(drugIds))
          bindString(2, name)
          bindLong(3, id.toLong())
        }
    notifyQueries(463579319) {
      database.staticDataQueries.drugCombinationExists +
          database.staticDataQueries.loadAllDrugCombinations
    }
  }

  override fun drugCombinationExists(id: Int): Query<Long> = DrugCombinationExistsQuery(id) { cursor
      ->
    cursor.getLong(0)!!
  }

  /**
   * Unlike the other inserts, this one names its columns, so it binds only versionType, through
   * its adapter, and version. Both version lists are notified afterwards.
   */
  override fun insertDbVersion(versionType: DbVersionType, version: Int) {
    driver.execute(1672034866, """INSERT INTO DbVersion(versionType, version) VALUES (?,?)""", 2) {
          bindString(1, database.dbVersionAdapter.versionTypeAdapter.encode(versionType))
          bindLong(2, version.toLong())
        }
    notifyQueries(1672034866) {
      database.staticDataQueries.loadAllDbVersions + database.staticDataQueries.loadDbVersion
    }
  }

  /**
   * Matches rows by the encoded versionType, so the encoding must be the same as the one used on
   * insert. If no row has that type, nothing changes and loadDbVersion keeps returning an empty
   * result.
   */
  override fun updateDbVersion(version: Int, versionType: DbVersionType) {
    driver.execute(515216930, """UPDATE DbVersion SET version=? WHERE versionType=?""", 2) {
          bindLong(1, version.toLong())
          bindString(2, database.dbVersionAdapter.versionTypeAdapter.encode(versionType))
        }
    notifyQueries(515216930) {
      database.staticDataQueries.loadAllDbVersions + database.staticDataQueries.loadDbVersion
    }
  }

  /**
   * Parameterised queries are inner classes so they can reach driver and the listener lists.
   * Passing loadSpecies to the Query constructor is what places instances there for notification.
   * execute runs the SQL again with the stored id each time results are requested.
   */
  internal inner class LoadSpeciesQuery<out T : Any>(
    public val id: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(loadSpecies, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-115186585,
        """SELECT * FROM SpeciesEntity WHERE id = ?""", 1) {
      bindLong(1, id.toLong())
    }

    /**
     * Names the query by file and label when the object is printed or logged.
     */
    override fun toString(): String = "StaticData.sq:loadSpecies"
  }

  /**
   * Selects the constant 1 for a matching id. Registers in speciesExists, which both species
   * writes notify.
   */
  internal inner class SpeciesExistsQuery<out T : Any>(
    public val id: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(speciesExists, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(538626921,
        """SELECT 1 FROM SpeciesEntity WHERE id=?""", 1) {
      bindLong(1, id.toLong())
    }

    override fun toString(): String = "StaticData.sq:speciesExists"
  }

  /**
   * Binds speciesId rather than id. insertBreed and updateBreed notify its list.
   */
  internal inner class LoadAllBreedsFromSpeciesQuery<out T : Any>(
    public val speciesId: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(loadAllBreedsFromSpecies, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1905253817,
        """SELECT * FROM BreedEntity WHERE speciesId = ?""", 1) {
      bindLong(1, speciesId.toLong())
    }

    override fun toString(): String = "StaticData.sq:loadAllBreedsFromSpecies"
  }

  internal inner class LoadBreedQuery<out T : Any>(
    public val id: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(loadBreed, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1646807903,
        """SELECT * FROM BreedEntity WHERE id = ?""", 1) {
      bindLong(1, id.toLong())
    }

    override fun toString(): String = "StaticData.sq:loadBreed"
  }

  /**
   * Registers in breedExists, which insertBreed and updateBreed notify along with the other breed
   * and synchronizable lists.
   */
  internal inner class BreedExistsQuery<out T : Any>(
    public val id: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(breedExists, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-117779999,
        """SELECT 1 FROM BreedEntity WHERE id=?""", 1) {
      bindLong(1, id.toLong())
    }

    override fun toString(): String = "StaticData.sq:breedExists"
  }

  /**
   * Registers in drugExists, which both drug writes notify. A present id yields a single row
   * holding 1.
   */
  internal inner class DrugExistsQuery<out T : Any>(
    public val id: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(drugExists, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1088276725,
        """SELECT 1 FROM DrugEntity WHERE id=?""", 1) {
      bindLong(1, id.toLong())
    }

    override fun toString(): String = "StaticData.sq:drugExists"
  }

  /**
   * Registers in drugClassificationExists, which is refreshed by both classification writes.
   */
  internal inner class DrugClassificationExistsQuery<out T : Any>(
    public val id: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(drugClassificationExists, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1713736623,
        """SELECT 1 FROM DrugClassificationEntity WHERE id=?""", 1) {
      bindLong(1, id.toLong())
    }

    override fun toString(): String = "StaticData.sq:drugClassificationExists"
  }

  /**
   * Registers in drugCombinationExists. Combination inserts and updates notify it with
   * loadAllDrugCombinations.
   */
  internal inner class DrugCombinationExistsQuery<out T : Any>(
    public val id: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(drugCombinationExists, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-150467076,
        """SELECT 1 FROM DrugCombinationEntity WHERE id=?""", 1) {
      bindLong(1, id.toLong())
    }

    override fun toString(): String = "StaticData.sq:drugCombinationExists"
  }

  /**
   * The key is bound as a string through versionTypeAdapter, the same path the DbVersion writes
   * use. That shared encoding is what lets lookups find rows written by insertDbVersion.
   */
  internal inner class LoadDbVersionQuery<out T : Any>(
    public val versionType: DbVersionType,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(loadDbVersion, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-969325851,
        """SELECT version FROM DbVersion WHERE versionType = ?""", 1) {
      bindString(1, database.dbVersionAdapter.versionTypeAdapter.encode(versionType))
    }

    override fun toString(): String = "StaticData.sq:loadDbVersion"
  }
}
