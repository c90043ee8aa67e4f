/*
 * Writes ECG pulse streams through the generic long writer, splitting them into pieces of at most
 * 2,097,152 bytes by default.
 */
package vet.inpulse.coremonitor.streams

import java.io.File

import vet.inpulse.coremonitor.streams.internal.LongStreamWriter

class EcgPulseStreamWriter(
    header: EcgPulseStreamHeader,
    folder: File,
    name: String,
    maxPieceSizeBytes: Long = 2L * 1024 * 1024, // 2 MB
): LongStreamWriter<EcgPulseStreamHeader>(
    folder,
    name,
    header,
    EcgPulseStreamHeader.serializer(),
    maxPieceSizeBytes
)
