/*
 * Optional quality scores for a measurement; every field is nullable, and the last four default to
 * null.
 */
package vet.inpulse.coremonitor.model

data class NibpMeasurementScores(
    val linearityScore: Double?,
    val systolicOutOfBounds: Boolean?,
    val pulseScore: Double? = null,
    val crestFactorScore: Double? = null,
    val correlationScore: Double? = null,
    val overall: Double? = null
)
