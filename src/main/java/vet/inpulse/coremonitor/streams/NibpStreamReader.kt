/*
 * Opens a stored NIBP stream by folder and name. Its header is decoded with NibpStreamHeader's
 * serializer and its body is read as floats by FloatStreamReader.
 */
package vet.inpulse.coremonitor.streams

import java.io.File
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.streams.internal.FloatStreamReader

/**
 * Reads back what NibpStreamWriter wrote: readAll gives the raw pressure samples.
 */
class NibpStreamReader(folder: File, name: String) :
    FloatStreamReader<NibpStreamHeader>(folder, name, NibpStreamHeader.serializer()) {
    /**
     * The same stream type that NibpStreamHeader reports as its type.
     */
    override val headerType: Int
        get() = StreamDataType.NIBP_STREAM.headerTypeId
}
