/*
 * Calls AcquisitionController.startAcquisition, swapping in a default for each optional argument
 * whose bit is set in mask, the way Kotlin default parameters are resolved.
 */
package vet.inpulse.coremonitor.acquisition;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import med.inpulse.communication.core.device.types.Device;
import med.inpulse.communication.core.protocol.message.EcgSamplingRate;

import vet.inpulse.coremonitor.model.Species;

public final class AcquisitionControllerDefaults {
    // each set bit of mask replaces the matching argument with its default value
    public static Object startAcquisitionWithDefaults(AcquisitionController acquisitionController, CoroutineScope coroutineScope, Device device, Species.Type type, AcquisitionModuleRequest acquisitionModuleRequest, EcgSamplingRate ecgSamplingRate, boolean flag, Continuation continuation, int mask, Object handler) {
        // A non-null handler is rejected outright, so callers must always pass null.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startAcquisition");
        }
        // Bit 8 swaps in a request with all four flags true, bit 16 passes a null sampling rate,
        // and bit 32 forces the flag to true. For example, mask 24 uses the full request and no
        // rate but keeps the caller's flag. Bits 1, 2 and 4 are ignored, so the scope, device and
        // type are always used as given.
        if ((mask & 8) != 0) {
            acquisitionModuleRequest = new AcquisitionModuleRequest(true, true, true, true);
        }
        return acquisitionController.startAcquisition(coroutineScope, device, type, acquisitionModuleRequest, (mask & 16) != 0 ? null : ecgSamplingRate, (mask & 32) != 0 ? true : flag, continuation);
    }
}
