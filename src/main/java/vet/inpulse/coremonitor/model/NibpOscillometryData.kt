/*
 * Bundles raw blood pressure readings, a deflation start index and four float-array signals into
 * one value.
 */
package vet.inpulse.coremonitor.model

data class NibpOscillometryData(
    val rawBloodPressure: List<Float>,
    val startDeflationIndex: Int,
    val deflation: FloatArray,
    val oscillometry: FloatArray,
    val roughEnvelope: FloatArray,
    val envelope: FloatArray,
)
