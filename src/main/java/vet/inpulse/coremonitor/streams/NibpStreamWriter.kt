package vet.inpulse.coremonitor.streams

import java.io.File
import vet.inpulse.coremonitor.streams.internal.FloatStreamWriter
import vet.inpulse.coremonitor.streams.internal.SIZE_2MB

/**
 * Writes one NIBP measurement's raw pressure samples, one float each.
 */
class NibpStreamWriter(
    header: NibpStreamHeader,
    folder: File,
    name: String,
    maxPieceSizeBytes: Long = SIZE_2MB,
) : FloatStreamWriter<NibpStreamHeader>(folder, name, header, NibpStreamHeader.serializer(), maxPieceSizeBytes)
