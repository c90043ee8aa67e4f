/*
 * Reads a named PPG pulse stream from a folder by reusing the generic long-stream reader with this
 * header's serializer and type id.
 */
package vet.inpulse.coremonitor.streams

import java.io.File
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.streams.internal.LongStreamReader

class PpgPulseStreamReader(folder: File, name: String) :
    LongStreamReader<PpgPulseStreamHeader>(folder, name, PpgPulseStreamHeader.serializer()) {
    override val headerType: Int
        get() = StreamDataType.PPG_PULSE_STREAM.headerTypeId
}
