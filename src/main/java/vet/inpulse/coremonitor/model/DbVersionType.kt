/*
 * Lists database version categories; parse maps a name to one, case-insensitively, returning
 * UNKNOWN instead of throwing for unrecognised names.
 */
package vet.inpulse.coremonitor.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import java.util.Locale

enum class DbVersionType {
	@JsonEnumDefaultValue UNKNOWN,
	SCHEMA,
	DRUG,
	SPECIES,
	BREED,
	DRUG_CLASSIFICATION,
	DRUG_COMBINATION,
	;

	companion object {

		@JvmStatic
		fun parse(str: String): DbVersionType {
			return try {
				valueOf(str.uppercase(Locale.getDefault()))
			} catch (e: IllegalArgumentException) {
				// For example, "foo" ends here.
				UNKNOWN
			}
		}
	}
}
