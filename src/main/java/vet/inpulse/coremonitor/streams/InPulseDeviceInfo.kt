package vet.inpulse.coremonitor.streams

import kotlinx.serialization.Serializable

/**
 * The device that recorded a stream, as stored in every stream header: its type (the protocol's
 * type byte and the type's name), MAC address and firmware version.
 */
@Serializable
data class InPulseDeviceInfo(
    val deviceTypeByte: Byte,
    val deviceTypeName: String,
    val macAddress: String,
    val firmwareVersion: Int,
)
