package med.inpulse.communication.core.device.module.impl

import med.inpulse.communication.core.device.module.CustomizationModule
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.protocol.message.FriendlyName
import med.inpulse.communication.core.protocol.message.GetFriendlyName
import med.inpulse.communication.core.protocol.message.GetSerialNumber
import med.inpulse.communication.core.protocol.message.SerialNumber
import med.inpulse.communication.core.protocol.message.SetFriendlyName
import med.inpulse.communication.core.protocol.message.SetSerialNumber

/**
 * Turns each customization call into one protocol message sent through the injected interactor.
 */
class CustomizationModuleImpl(private val interactor: Interactor) : CustomizationModule {
    /**
     * gets the user friendly name of the device
     * @return [Result<String>]
     */
    override suspend fun getFriendlyName(): Result<String> {
        // The cast relies on the predicate admitting only FriendlyName replies; if the two drift
        // apart, Result.map rethrows the ClassCastException to the caller instead of returning a
        // failure.
        return interactor.sendAndWaitForResponse(
            message = GetFriendlyName,
            predicate = { it is FriendlyName },
            1L,
            1000L
        ).map { it.message as FriendlyName }.map { it.friendlyName }
    }

    /**
     * gets the serial number of the device
     * @return [Result<String>]
     */
    override suspend fun getSerialNumber(): Result<String> {
        // Same pairing as the friendly-name query: the predicate and the cast must name the same
        // message type.
        return interactor.sendAndWaitForResponse(
            message = GetSerialNumber,
            predicate = { it is SerialNumber },
            1L,
            1000L
        ).map { it.message as SerialNumber }.map { it.serialNumber }
    }

    /**
     * sets the user friendly name of the device
     * @param friendlyName [String] the user friendly name of the device
     * @return [Result<Boolean>]
     */
    override suspend fun setFriendlyName(friendlyName: String): Result<Boolean> {
        return interactor.sendAndCheckAckOrNack(
            message = SetFriendlyName(friendlyName = friendlyName)
        )
    }

    /**
     * sets the serial number of the device
     * @param serialNumber [String] the serial number of the device
     * @return [Result<Boolean>]
     */
    override suspend fun setSerialNumber(serialNumber: String): Result<Boolean> {
        return interactor.sendAndCheckAckOrNack(
            message = SetSerialNumber(serialNumber = serialNumber)
        )
    }
}
