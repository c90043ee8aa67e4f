package vet.inpulse.coremonitor.repository

import java.util.Locale
import java.util.TimeZone

import vet.inpulse.coremonitor.model.ASA
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.model.Drug
import vet.inpulse.coremonitor.model.DrugItem
import vet.inpulse.coremonitor.model.Gender
import vet.inpulse.coremonitor.model.Hydration
import vet.inpulse.coremonitor.model.Pain
import vet.inpulse.coremonitor.model.PatientState
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.model.Ventilation
import vet.inpulse.coremonitor.repository.internationalization.CommonStrings
import vet.inpulse.coremonitor.repository.internationalization.CommonStrings.AND
import vet.inpulse.coremonitor.repository.internationalization.CommonStrings.MONTH
import vet.inpulse.coremonitor.repository.internationalization.CommonStrings.MONTHS
import vet.inpulse.coremonitor.repository.internationalization.CommonStrings.YEAR
import vet.inpulse.coremonitor.repository.internationalization.CommonStrings.YEARS
import vet.inpulse.coremonitor.repository.internationalization.InternationalizedEnums
import vet.inpulse.coremonitor.repository.internationalization.languages.English
import vet.inpulse.coremonitor.repository.internationalization.languages.Portuguese
import vet.inpulse.coremonitor.repository.internationalization.languages.Spanish
import vet.inpulse.coremonitor.utils.formatAsTime
import vet.inpulse.coremonitor.utils.getPeriodBetween
import vet.inpulse.coremonitor.utils.shortDate

/**
 * Centralized repository to access application static strings.
 * All the strings should be accessed from this repository (e.g. converting enums from DB to user-facing names)
 */
class StringsRepository(locale: Locale) {
    /**
     * The full Locale is kept alongside the reduced language, because date and time formatting use
     * the region too. They must be changed together, which only changeLocale does.
     */
    var locale = locale
        private set
    /**
     * This is computed once here and again in changeLocale. Every translated lookup reads this
     * field rather than the locale.
     */
    private var language: AvailableLanguage = getAvailableLanguage(locale)

    /**
     * Generates a string corresponding to a readable age
     *
     * @param birthdate Timestamp of when the patient was born
     * @param refDate Timestamp of the reference date (when asking for the age).
     * Defaults to the current timestamp if not specified.
     * @return A readable [String] containing the patient age with the following format [X years and Y months]
     */
    fun getAge(birthdate: Long, refDate: Long = System.currentTimeMillis()): String {
        // Both parts are omitted when zero, so an age under one month (or a refDate before
        // birthdate, if the period comes back non-positive) gives an empty string. For example, 2
        // years 1 month gives "2 " + YEARS + " " + AND + " 1 " + MONTH, and 0 years 5 months gives
        // "5 " + MONTHS.
        val (y, m) = getPeriodBetween(birthdate, refDate)
        return buildString {
            if (y > 0) {
                append(y)
                append(" ")
                // The singular key is used only for exactly 1. Zero never gets here because of the
                // y > 0 check.
                append(get(if (y == 1) YEAR else YEARS))
                if (m > 0) {
                    // AND is added only when both a year part and a month part exist, so a lone
                    // part never has a dangling conjunction.
                    append(" ${get(AND)} ")
                    appendMonths(m)
                }
            } else if (m > 0) {
                appendMonths(m)
            }
        }
    }

    /**
     * This is shared by both month branches so the singular/plural rule for months stays in one
     * place.
     */
    private fun StringBuilder.appendMonths(m: Int) {
        append(m)
        append(" ")
        append(get(if (m == 1) MONTH else MONTHS))
    }

    /**
     * Returns a string representing all drugs in a combination separated by a "+" symbol
     */
    private fun getAllDrugNames(combined: DrugItem.Combined): String {
        return combined.drugs.joinToString(" + ") { getDrugName(it.drug) }
    }

    /**
     * Retrieves the update-to-date language available for a certain [Locale].
     * If a translation is not available, it returns as default the Portuguese translation.
     */
    private fun getAvailableLanguage(locale: Locale): AvailableLanguage {
        return when {
            // Only the language code is compared, so "pt_BR", "pt_PT" and plain "pt" all map to
            // PT. Any unsupported language falls back to PT rather than failing.
            locale.language == Locale("pt").language -> AvailableLanguage.PT
            locale.language == Locale("es").language -> AvailableLanguage.ES
            locale.language == Locale("en").language -> AvailableLanguage.EN
            else -> AvailableLanguage.PT
        }
    }

    /**
     * Returns a [InternationalizedEnums] instance corresponding to a certain language.
     */
    private fun getEnumTranslation(): InternationalizedEnums {
        // The translation object is resolved on every call, so a changeLocale takes effect on the
        // very next lookup without rebuilding anything.
        return when (language) {
            AvailableLanguage.PT -> Portuguese
            AvailableLanguage.EN -> English
            AvailableLanguage.ES -> Spanish
        }
    }

    /**
     * The locale is updated before the language is derived from the new locale, so the two fields
     * never disagree after this returns.
     */
    fun changeLocale(newLocale: Locale) {
        locale = newLocale
        language = getAvailableLanguage(newLocale)
    }


    /**
     * A more generic method to get common strings used all throughout the application.
     *
     * @param key Enum value corresponding to the desired translation
     * @return A [String] containing the translation for this string
     */
    operator fun get(key: CommonStrings): String {
        return getEnumTranslation()[key]
    }

    /**
     * @return A [String] with the name of the [Breed] in the available language.
     * If some name is missing (or is null), it will default to an empty string.
     *
     * @param breed breed
     */
    fun getBreed(breed: Breed?): String {
        // A null breed or a null name for the active language both yield "", so callers never
        // receive null.
        breed ?: return ""
        return when (language) {
            AvailableLanguage.PT -> breed.pt
            AvailableLanguage.EN -> breed.en
            AvailableLanguage.ES -> breed.es
        } ?: ""
    }

    /**
     * @return A [String] of alternative spellings of the breed name (separated by ","), excluding the correct breed name
     *
     * @param breed breed
     */
    fun getBreedVariations(breed: Breed?): String {
        breed ?: return ""
        // Names are filtered against the localized name. If that name is missing it becomes "", so
        // nothing is removed unless allNames holds an empty entry. joinToString separates with ",
        // ", and an empty list yields "".
        return breed.allNames.filter { it != getBreed(breed) }.joinToString().orEmpty()
    }

    /**
     * @return A [String] of the [ASA] classification in the available language.
     *
     * @param asa asa classification
     */
    fun getClassificationASA(asa: ASA?): String = getEnumTranslation().asaClassification(asa)

    /**
     * @return A [String] with the date formatted as a short date for the current locale.
     *
     * @param msSinceEpoch Timestamp of the date
     */
    fun getDate(msSinceEpoch: Long?, timeZone: TimeZone = TimeZone.getDefault()): String {
        msSinceEpoch ?: return ""
        // This uses the full locale, so region-specific date order still applies even when the
        // language fell back to PT.
        return msSinceEpoch.shortDate(locale, timeZone).orEmpty()
    }

    /**
     * @return A [String] with the drug class name in the available language.
     * If some name is missing (or is null), it will default to an empty string.
     *
     * @param drugClassification drug classification
     */
    fun getDrugClassification(drugClassification: Drug.Classification?): String {
        // The same rule applies here: a null classification or a missing translation gives "".
        drugClassification ?: return ""
        return when (language) {
            AvailableLanguage.PT -> drugClassification.pt
            AvailableLanguage.EN -> drugClassification.en
            AvailableLanguage.ES -> drugClassification.es
        } ?: ""
    }

    /**
     * @return A [String] with the drug name in the available language.
     * If some name is missing (or is null), it will default to an empty string.
     *
     * @param drug drug object
     */
    fun getDrugName(drug: Drug?): String {
        // A null drug or a missing name in the active language gives "". A Combined item relying
        // on this can therefore show an empty slot between " + " separators.
        drug ?: return ""
        return when (language) {
            AvailableLanguage.PT -> drug.namePT
            AvailableLanguage.EN -> drug.nameEN
            AvailableLanguage.ES -> drug.nameES
        } ?: ""
    }

    /**
     * Maps a [DrugItem] to its corresponding string name.
     * For [DrugItem.Single], it retrieves the name of the drug.
     * For [DrugItem.Combined], if a custom name exists, it returns that;
     * otherwise, it retrieves the names of all drugs in the combination based on the available language.
     *
     * @param drugItem The [DrugItem] representing either a single drug or a combination of drugs.
     * @return A [String] containing the drug name(s), with names separated by "+" in the case of a combined drug.
     */
    fun getDrugName(drugItem: DrugItem?): String {
        drugItem ?: return ""
        // A custom name on a combination wins. Otherwise components are joined, e.g. drugs A and B
        // give "A + B". A combination with no drugs gives "".
        return when(drugItem) {
            is DrugItem.Combined -> drugItem.name ?: getAllDrugNames(drugItem)
            is DrugItem.Single -> getDrugName(drugItem.drug)
        }
    }

    /**
     * @return A [String] with the variant names of a drug in the available language.
     * If some name is missing (or is null), it will default to an empty string.
     *
     * @param drug drug object
     */
    fun getDrugVariants(drug: Drug?): String {
        // A missing variants field for the active language gives "" rather than falling back to
        // another language.
        drug ?: return ""
        return when (language) {
            AvailableLanguage.PT -> drug.variantsPT
            AvailableLanguage.EN -> drug.variantsEN
            AvailableLanguage.ES -> drug.variantsES
        } ?: ""
    }

    /**
     * Maps a [DrugItem] to its corresponding variants string.
     * For [DrugItem.Single], it retrieves the variants of the drug.
     * For [DrugItem.Combined], it returns an empty string if no custom name is provided;
     * otherwise, it retrieves the names of all drugs in the combination as variants based on the available language.
     *
     * @param drugItem The [DrugItem] representing either a single drug or a combination of drugs.
     * @return A [String] containing the drug variants, with names separated by "+" in the case of a combined drug.
     */
    fun getDrugVariants(drugItem: DrugItem?): String {
        drugItem ?: return ""
        // Components are listed as variants only when a custom name hides them. Without a custom
        // name getDrugName already shows the joined components, so repeating them here would
        // duplicate it.
        return when(drugItem) {
            is DrugItem.Combined -> if (drugItem.name != null) getAllDrugNames(drugItem) else ""
            is DrugItem.Single -> getDrugVariants(drugItem.drug)
        }
    }

    /**
     * @return A [String] with the name of the [Gender] in the available language.
     *
     * @param gender gender
     */
    fun getGender(gender: Gender?): String = getEnumTranslation().gender(gender)

    /**
     * @return A [String] of the [Hydration] status of a patient in the available language.
     *
     * @param hydration hydration status.
     */
    fun getHydration(hydration: Hydration?): String = getEnumTranslation().hydration(hydration)

    /**
     * @return A [String] of the [Pain] status of a patient in the available language.
     *
     * @param pain pain status.
     */
    fun getPain(pain: Pain?): String = getEnumTranslation().pain(pain)

    /**
     * @return A [String] of the [PatientState] of a patient in the available language.
     *
     * @param state patient state.
     */
    fun getPatientState(state: PatientState?): String = getEnumTranslation().patientState(state)

    /**
     * @return A [String] with the name of the [Species] in the available language.
     * If some name is missing (or is null), it will default to an empty string.
     *
     * @param species species
     */
    fun getSpecies(species: Species?): String {
        // A null species or a missing translation gives "".
        species ?: return ""
        return when (language) {
            AvailableLanguage.PT -> species.pt
            AvailableLanguage.EN -> species.en
            AvailableLanguage.ES -> species.es
        } ?: ""
    }

    /**
     * @return A [String] representing a timestamp in a time format (per specified locale).
     *
     * @param msSinceEpoch Timestamp of the date
     */
    fun getTime(msSinceEpoch: Long?, timeZone: TimeZone = TimeZone.getDefault()): String {
        msSinceEpoch ?: return ""
        // This uses the stored locale and the given time zone. The time zone defaults to the
        // device's, not the patient's or clinic's.
        return msSinceEpoch.formatAsTime(locale, timeZone).orEmpty()
    }

    /**
     * @return A [String] of the [Ventilation] on a patient in the available language.
     *
     * @param ventilation ventilation status.
     */
    fun getVentilation(ventilation: Ventilation?): String = getEnumTranslation().ventilation(ventilation)

    /**
     * @return A [String] of the weight in the available language.
     *
     * @param weight weight.
     */
    fun getWeight(weight: Float?): String {
        weight ?: return ""
        // String.format without a Locale uses the JVM default locale, not this.locale, for the
        // decimal separator. For example, 12.34f gives "12.3 kg" or "12,3 kg" depending on that
        // default. The unit is always "kg" and is not translated.
        return String.format("%.1f kg", weight)
    }

}
