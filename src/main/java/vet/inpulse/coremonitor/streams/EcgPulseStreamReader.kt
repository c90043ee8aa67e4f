/*
 * Reads ECG pulse streams by giving the generic long stream reader this stream's header
 * serializer.
 */
package vet.inpulse.coremonitor.streams

import java.io.File

import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.streams.internal.LongStreamReader

class EcgPulseStreamReader (
    folder: File,
    name: String,
): LongStreamReader<EcgPulseStreamHeader>(
    folder,
    name,
    EcgPulseStreamHeader.serializer()
) {
    /**
     * This header type id is taken from the ECG pulse stream type.
     */
    override val headerType: Int
        get() = StreamDataType.ECG_PULSE_STREAM.headerTypeId
}
