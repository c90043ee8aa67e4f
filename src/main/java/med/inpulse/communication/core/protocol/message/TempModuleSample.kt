/*
 * One sample with two 16-bit Short values, rawTemp1 and rawTemp2.
 */
package med.inpulse.communication.core.protocol.message

data class TempModuleSample(
    val rawTemp1: Short,
    val rawTemp2: Short,
)
