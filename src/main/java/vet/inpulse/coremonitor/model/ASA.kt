package vet.inpulse.coremonitor.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * ASA physical status classification; [UNKNOWN] is used when no valid value is stored.
 */
enum class ASA(val dbValue: Int) {

	@JsonEnumDefaultValue UNKNOWN(0),

	I(1),

	II(2),

	III(3),

	IV(4),

	V(5),

	;
	companion object {

		/**
		 * Null or any unmatched number, e.g. 6, maps to UNKNOWN instead of throwing.
		 */
		@JvmStatic
		fun parse(dbValue: Int?): ASA {
			return values()
				.firstOrNull { it.dbValue == dbValue }
				?: UNKNOWN
		}
	}
}
