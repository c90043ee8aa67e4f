/*
 * Immutable record of one sample: red and infrared readings with their light values, gains and LED
 * settings, plus ambdac.
 */
package vet.inpulse.coremonitor.streams.samples

data class PpgFullSample(
    val red: Int,
    val redLight: Int,
    val infrared: Int,
    val infraredLight: Int,
    val gainRed1: Int,
    val gainRed2: Int,
    val ledRed: Int,
    val gainIR1: Int,
    val gainIR2: Int,
    val ledIR: Int,
    val ambdac: Int
)
