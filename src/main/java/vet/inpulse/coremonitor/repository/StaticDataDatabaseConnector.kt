/*
 * Declares storage for reference data: species, breeds, drugs with their classifications and
 * combinations, and a version number for each DbVersionType. Every save method takes a list and
 * returns a list in a Single. The lookups by a single Int id take a nullable id and return a
 * Maybe. Versions can be read synchronously for one type as a nullable Int, or for all types as a
 * map in a Single.
 */
package vet.inpulse.coremonitor.repository

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.model.DbVersionType
import vet.inpulse.coremonitor.model.Drug
import vet.inpulse.coremonitor.model.DrugCombination
import vet.inpulse.coremonitor.model.Species

interface StaticDataDatabaseConnector {

    // Species handling

    fun loadSpecies(speciesId: Int?): Maybe<Species>
    fun loadSpecies(): Single<List<Species>>
    fun saveSpecies(species: List<Species>): Single<List<Species>>

    // Breed handling

    fun loadBreed(breedId: Int?): Maybe<Breed>
    /**
     * Filters breeds by a species id that must be non-null, unlike loadBreed.
     */
    fun loadBreedsFromSpecies(speciesId: Int): Single<List<Breed>>
    fun loadBreeds(): Single<List<Breed>>
    fun saveBreeds(breedList: List<Breed>): Single<List<Breed>>

    // Drug handling

    fun loadDrugs(): Single<List<Drug>>
    fun saveDrugs(drugList: List<Drug>): Single<List<Drug>>
    fun loadDrugClassifications(): Single<List<Drug.Classification>>
    fun saveDrugClassifications(list: List<Drug.Classification>): Single<List<Drug.Classification>>
    fun loadDrugCombinations(): Single<List<DrugCombination>>
    fun saveDrugCombinations(list: List<DrugCombination>): Single<List<DrugCombination>>

    // DB version handling

    fun loadDbVersion(type: DbVersionType): Int?
    fun loadDbVersions(): Single<Map<DbVersionType, Int>>
    /**
     * Returns a type and version pair in the Single rather than completion only.
     */
    fun updateDbVersion(type: DbVersionType, version: Int): Single<Pair<DbVersionType, Int>>

}
