/*
 * Lets gap filling do arithmetic without unwrapping nulls.
 */
package med.inpulse.communication.core.interpolation

// Null-propagating arithmetic for PpgGapFiller's optional raw PPG values: a null operand gives null.

internal fun interpolatePpgDataMinus(value: Int?, that: Int?): Int? =
    if (value == null || that == null) null else value - that

internal fun interpolatePpgDataPlus(value: Int?, that: Int?): Int? =
    if (value == null || that == null) null else value + that

/**
 * Integer division truncates toward zero, so 7 and 2 give 3; a zero divisor throws
 * ArithmeticException.
 */
internal fun interpolatePpgDataDiv(value: Int?, that: Int?): Int? =
    if (value == null || that == null) null else value / that
