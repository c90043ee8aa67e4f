/*
 * Metadata shared by stream headers, where modified is the only field that can change after
 * creation.
 */
package vet.inpulse.coremonitor.streams

import vet.inpulse.coremonitor.model.StreamDataType

interface StreamHeader {
    val device: InPulseDeviceInfo
    val coreVersion: String
    val headerVersion: Int
    val created: Long
    var modified: Long
    val type: StreamDataType
}
