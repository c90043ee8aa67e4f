/*
 * Builds an SpO2 element from a timestamp and a reading.
 */
package vet.inpulse.coremonitor.repository.implementation

import vet.inpulse.coremonitor.model.Spo2Element

internal object Spo2ElementFactory : (Long, Float) -> Spo2Element {
    /**
     * Arguments arrive as timestamp then value; named parameters match them correctly.
     */
    override fun invoke(timestamp: Long, value: Float): Spo2Element = Spo2Element(
        value = value,
        timestamp = timestamp,
    )
}
