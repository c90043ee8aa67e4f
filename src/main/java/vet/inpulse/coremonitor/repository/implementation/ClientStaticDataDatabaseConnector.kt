/*
 * Reads and writes static reference data (breeds, species, drugs, drug classifications, drug
 * combinations and per-type database version numbers) through the database's generated static-data
 * queries. Loads map database rows to models with toModel. Each save checks every item for an
 * existing row, then updates or inserts it, and all items of one call share a single transaction.
 * Almost every operation is deferred inside an RxJava Single or Maybe and runs only on
 * subscription; loadDbVersion alone runs at once. Bulk loads delegate to companion functions that
 * take the connector, which lets them read its private queries.
 */
package vet.inpulse.coremonitor.repository.implementation

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import vet.inpulse.coremonitor.database.DatabaseMonitor
import vet.inpulse.coremonitor.database.StaticDataQueries
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.model.DbVersionType
import vet.inpulse.coremonitor.model.Drug
import vet.inpulse.coremonitor.model.DrugCombination
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.repository.StaticDataDatabaseConnector

class ClientStaticDataDatabaseConnector(db: DatabaseMonitor) : StaticDataDatabaseConnector {

    /**
     * One query object is shared by every method here and by the companion functions.
     */
    private val queries = db.staticDataQueries

    // Applies op to every item inside a single transaction and emits the original list.
    private inline fun <reified T> executeAll(list: List<T>, crossinline op: StaticDataQueries.(T) -> Unit): Single<List<T>> {
        // fromCallable defers the whole transaction until subscription, and an exception thrown by
        // any op becomes the Single's error instead of emitting the list.
        return Single.fromCallable { queries.transactionWithResult { list.forEach { op(queries, it) }; list } }
    }

    override fun loadBreed(breedId: Int?): Maybe<Breed> {
        // A null id returns an empty Maybe without touching the database.
        breedId ?: return Maybe.empty()
        return { queries.loadBreed(breedId) }.toMaybe().map { it.toModel() }
    }

    override fun loadBreeds(): Single<List<Breed>> {
        return Single.fromCallable { queryBreeds(this) }
    }

    /**
     * Runs the query immediately on the calling thread and returns null when no row exists for the
     * type; updateDbVersion relies on that null to choose insert over update.
     */
    override fun loadDbVersion(type: DbVersionType): Int? {
        return queries.loadDbVersion(type).executeAsOneOrNull()
    }

    override fun loadDbVersions(): Single<Map<DbVersionType, Int>> {
        return Single.fromCallable { queryDbVersions(this) }
    }

    override fun loadDrugClassifications(): Single<List<Drug.Classification>> {
        return Single.fromCallable { queryDrugClassifications(this) }
    }

    override fun loadDrugCombinations(): Single<List<DrugCombination>> {
        return Single.fromCallable { queryDrugCombinations(this) }
    }

    override fun loadDrugs(): Single<List<Drug>> {
        return Single.fromCallable { queryDrugs(this) }
    }

    override fun loadSpecies(speciesId: Int?): Maybe<Species> {
        speciesId ?: return Maybe.empty()
        return { queries.loadSpecies(speciesId) }.toMaybe().map { it.toModel() }
    }

    /**
     * This overload takes no id and returns every species.
     */
    override fun loadSpecies(): Single<List<Species>> {
        return Single.fromCallable { querySpecies(this) }
    }

    override fun saveBreeds(breedList: List<Breed>): Single<List<Breed>> {
        return executeAll(breedList) {
            // The let returns Unit, which is non-null, so the elvis branch runs only when the
            // existence check finds no row. For example, an existing id 7 is updated in place,
            // while an unknown id 9 is inserted from toDbEntity.
            queries.breedExists(it.id).executeAsOneOrNull()?.let { _ ->
                updateBreed(it.speciesId, it.pt, it.en, it.es, it.rawVariants, it.active, it.id)
            } ?: queries.insertBreed(it.toDbEntity())
        }
    }

    override fun saveDrugClassifications(list: List<Drug.Classification>): Single<List<Drug.Classification>> {
        return executeAll(list) {
            // Same upsert rule as breeds: update when the id exists, insert otherwise.
            queries.drugClassificationExists(it.id).executeAsOneOrNull()?.let { _ ->
                queries.updateDrugClassification(it.pt, it.en, it.es, it.id)
            } ?: queries.insertDrugClassification(it.toDbEntity())
        }
    }

    override fun saveDrugCombinations(list: List<DrugCombination>): Single<List<DrugCombination>> {
        return executeAll(list) {
            // Same upsert rule, keyed on the combination id.
            queries.drugCombinationExists(it.id).executeAsOneOrNull()?.let { _ ->
                queries.updateDrugCombination(it.drugIds, it.name, it.id)
            } ?: queries.insertDrugCombination(it.toDbEntity())
        }
    }

    override fun saveDrugs(drugList: List<Drug>): Single<List<Drug>> {
        return executeAll(drugList) {
            // Same upsert rule; the update rewrites every localized name and variant field as well
            // as the classification ids and dosage unit.
            queries.drugExists(it.id).executeAsOneOrNull()?.let { _ ->
                queries.updateDrug(
                    it.namePT,
                    it.variantsPT,
                    it.nameEN,
                    it.variantsEN,
                    it.nameES,
                    it.variantsES,
                    it.isActive,
                    it.classificationIds,
                    it.suggestedDosageUnit,
                    it.id
                )
            } ?: queries.insertDrug(it.toDbEntity())
        }
    }

    override fun saveSpecies(species: List<Species>): Single<List<Species>> {
        return executeAll(species) {
            // Same upsert rule, keyed on the species id.
            queries.speciesExists(it.id).executeAsOneOrNull()?.let { _ ->
                updateSpecies(it.pt, it.en, it.es, it.id)
            } ?: queries.insertSpecies(it.toDbEntity())
        }
    }

    override fun updateDbVersion(
        type: DbVersionType,
        version: Int
    ): Single<Pair<DbVersionType, Int>> {
        return Single.fromCallable {
            loadDbVersion(type).let {
                // A missing row for this type is inserted; an existing row only has its version
                // number replaced.
                if (it == null) queries.insertDbVersion(type, version)
                else queries.updateDbVersion(version, type)
            }
            // Emits the requested pair whichever branch ran, without reading the row back.
            type to version
        }
    }

    override fun loadBreedsFromSpecies(speciesId: Int): Single<List<Breed>> {
        // Returns only the breeds whose species matches speciesId; an unmatched id yields an empty
        // list.
        return Single.fromCallable {
            queries.loadAllBreedsFromSpecies(speciesId).executeAsList().map { it.toModel() }
        }
    }

    companion object {
        @JvmStatic
        fun queryBreeds(connector: ClientStaticDataDatabaseConnector): List<Breed> =
            connector.queries.loadAllBreeds().executeAsList().map { it.toModel() }

        @JvmStatic
        fun queryDbVersions(connector: ClientStaticDataDatabaseConnector): Map<DbVersionType, Int> =
            connector.queries.loadAllDbVersions { type, version -> type to version }.executeAsList().toMap()

        @JvmStatic
        fun queryDrugClassifications(connector: ClientStaticDataDatabaseConnector): List<Drug.Classification> =
            connector.queries.loadAllDrugClassifications().executeAsList().map { it.toModel() }

        @JvmStatic
        fun queryDrugCombinations(connector: ClientStaticDataDatabaseConnector): List<DrugCombination> =
            connector.queries.loadAllDrugCombinations().executeAsList().map { it.toModel() }

        @JvmStatic
        fun queryDrugs(connector: ClientStaticDataDatabaseConnector): List<Drug> =
            connector.queries.loadAllDrugs().executeAsList().map { it.toModel() }

        @JvmStatic
        fun querySpecies(connector: ClientStaticDataDatabaseConnector): List<Species> =
            connector.queries.loadAllSpecies().executeAsList().map { it.toModel() }
    }
}
