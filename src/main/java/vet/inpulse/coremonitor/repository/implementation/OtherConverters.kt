/*
 * Maps between domain model classes and SQLDelight entity rows in both directions. toDbEntity
 * copies a model into its table entity, and toModel builds models back from entities or from
 * joined list rows. The list-row converters need a StringsRepository, which turns a breed built
 * from the row's name columns into breedName and the start timestamp into dateStarted. Nullable
 * text columns in drug and classification entities are filled with orEmpty on the way back, so
 * those models get non-null names.
 */
package vet.inpulse.coremonitor.repository.implementation

import vet.inpulse.coremonitor.database.AnestheticRecordEntityItem
import vet.inpulse.coremonitor.database.BreedEntity
import vet.inpulse.coremonitor.database.DrugClassificationEntity
import vet.inpulse.coremonitor.database.DrugCombinationEntity
import vet.inpulse.coremonitor.database.DrugEntity
import vet.inpulse.coremonitor.database.NibpRecordEntityItem
import vet.inpulse.coremonitor.database.PatientEntityItem
import vet.inpulse.coremonitor.database.SpeciesEntity
import vet.inpulse.coremonitor.domain.AnestheticRecordItem
import vet.inpulse.coremonitor.domain.NibpRecordItem
import vet.inpulse.coremonitor.domain.PatientItem
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.model.Drug
import vet.inpulse.coremonitor.model.DrugCombination
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.repository.StringsRepository

fun Breed.toDbEntity() = BreedEntity(
    id = id,
    speciesId = speciesId,
    pt = pt,
    en = en,
    es = es,
    rawVariants = rawVariants,
    active = active,
)

fun Drug.Classification.toDbEntity() = DrugClassificationEntity(
    id = id,
    pt = pt,
    en = en,
    es = es,
)

fun DrugCombination.toDbEntity() = DrugCombinationEntity(
    id = id,
    drugIds = drugIds,
    name = name,
)

/**
 * Property names differ between model and entity: namePT goes to pt, variantsPT to variantsPt,
 * isActive to active and classificationIds to classification. DrugEntity.toModel below reverses
 * the same pairs.
 */
fun Drug.toDbEntity() = DrugEntity(
    id = id,
    pt = namePT,
    variantsPt = variantsPT,
    en = nameEN,
    variantsEn = variantsEN,
    es = nameES,
    variantsEs = variantsES,
    active = isActive,
    classification = classificationIds,
    suggestedDosageUnit = suggestedDosageUnit,
)

fun Species.toDbEntity() = SpeciesEntity(
    id = id,
    pt = pt,
    en = en,
    es = es,
)

/**
 * When breedId is null, no Breed is built and getBreed receives null, because the second call is a
 * plain let. Otherwise the Breed carries only the joined name and variant columns, with id and
 * speciesId set to 0 and active set to true.
 */
fun AnestheticRecordEntityItem.toModel(r: StringsRepository): AnestheticRecordItem {
    return AnestheticRecordItem(
        recordId = id,
        ownerName = ownerName,
        breedName = breedId
            ?.let { _ ->
                Breed(
                    id = 0,
                    speciesId = 0,
                    pt = breedPt.orEmpty(),
                    en = breedEn.orEmpty(),
                    es = breedEs.orEmpty(),
                    rawVariants = breedVariants.orEmpty(),
                    active = true,
                )
            }
            .let { breed -> r.getBreed(breed) },
        refCode = refCode,
        patientName = patientName,
        speciesId = speciesId,
        dateStarted = r.getDate(recordStart),
        dateStartedLong = recordStart,
        clinicId = establishmentId,
    )
}

/**
 * Uses the same breed lookup as the anesthetic converter, but this item also keeps breedId.
 * dateStartedLong keeps the raw recordStart next to the string from getDate.
 */
fun NibpRecordEntityItem.toModel(r: StringsRepository): NibpRecordItem {
    return NibpRecordItem(
        recordId = id,
        ownerName = ownerName,
        breedName = breedId
            ?.let { _ ->
                Breed(
                    id = 0,
                    speciesId = 0,
                    pt = breedPt.orEmpty(),
                    en = breedEn.orEmpty(),
                    es = breedEs.orEmpty(),
                    rawVariants = breedVariants.orEmpty(),
                    active = true,
                )
            }
            .let { breed -> r.getBreed(breed) },
        refCode = refCode,
        patientName = patientName,
        dateStarted = r.getDate(recordStart),
        dateStartedLong = recordStart,
        clinicId = establishmentId,
        breedId = breedId,
        speciesId = speciesId,
    )
}

fun PatientEntityItem.toModel(r: StringsRepository): PatientItem {
    // The breed is resolved before construction with the same null handling, so a null breedId
    // leads to getBreed(null).
    val breed = breedId
        ?.let { _ ->
            Breed(
                id = 0,
                speciesId = 0,
                pt = breedPt.orEmpty(),
                en = breedEn.orEmpty(),
                es = breedEs.orEmpty(),
                rawVariants = breedVariants.orEmpty(),
                active = true,
            )
        }
        .let { breed -> r.getBreed(breed) }
    return PatientItem(
        id = patientId,
        name = patientName,
        ownerName = ownerName,
        breedName = breed,
        speciesId = speciesId,
        breedId = breedId,
    )
}

fun BreedEntity.toModel() = Breed(
    id = id,
    speciesId = speciesId,
    pt = pt,
    en = en,
    es = es,
    rawVariants = rawVariants,
    active = active,
)

/**
 * Nullable name columns are made non-null with orEmpty, whereas BreedEntity and SpeciesEntity
 * names are copied as they are.
 */
fun DrugClassificationEntity.toModel() = Drug.Classification(
    id = id,
    pt = pt.orEmpty(),
    en = en.orEmpty(),
    es = es.orEmpty(),
)

fun DrugEntity.toModel() = Drug(
    id = id,
    namePT = pt.orEmpty(),
    variantsPT = variantsPt.orEmpty(),
    nameEN = en.orEmpty(),
    variantsEN = variantsEn.orEmpty(),
    nameES = es.orEmpty(),
    variantsES = variantsEs.orEmpty(),
    isActive = active,
    classificationIds = classification,
    suggestedDosageUnit = suggestedDosageUnit,
)

fun DrugCombinationEntity.toModel() = DrugCombination(
    id = id,
    drugIds = drugIds,
    name = name,
)

fun SpeciesEntity.toModel() = Species(
    id = id,
    pt = pt,
    en = en,
    es = es,
)
